package com.belroto.meb.asynctask.webservice

import com.google.gson.annotations.SerializedName
import unnamed.ErrorLogger

/**
 * The "status" object of every reply. The client makes its own for failures met before a reply
 * is read: -1 the connection or HTTP call failed, -2 the body could not be read.
 */
class Status(
    val success: Boolean = false,
    @SerializedName("code") val errorCode: Int = 0,
    val message: String = "",
    val description: String = ""
) {
    companion object {
        @JvmStatic
        fun getNetworkExceptionStatus(e: Throwable) =
            Status(false, -1, e.javaClass.simpleName, e.message ?: e.toString())

        /** The reply's data could not be decrypted (-3). */
        @JvmStatic
        fun getDecryptFailStatus(api: String, method: String) = Status(false, -3, "DecryptFail", "Cannot read the data of $api.$method")

        @JvmStatic
        fun getGsonExceptionStatus(api: String, method: String, request: String, e: Throwable) =
            Status(false, -2, "GsonError", "Cannot read the reply of $api.$method").also {
                ErrorLogger.logException("${it.description}, request $request", e)
            }
    }
}
