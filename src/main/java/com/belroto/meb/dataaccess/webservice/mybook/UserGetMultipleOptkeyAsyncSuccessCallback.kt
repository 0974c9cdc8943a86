/*
 * Handles a successful multiple-optkey reply whose data arrives encrypted. The envelope is parsed
 * first. Its data_enc is then decoded and AES-decrypted with a key from APIConnector, and the
 * plain JSON is parsed into the book list. The waiting coroutine is resumed with a Success holding
 * that list or a Failure holding a status description. Decode, key or decrypt problems become a
 * decrypt-fail status instead of an exception. JSON parse errors become a Gson exception status
 * built from the method and the request.
 */
package com.belroto.meb.dataaccess.webservice.mybook

import com.belroto.meb.asynctask.webservice.APIConnector
import com.belroto.meb.asynctask.webservice.OnSuccessCallback
import com.belroto.meb.asynctask.webservice.ResponseBody
import com.belroto.meb.asynctask.webservice.ResponseBodyEnc
import com.belroto.meb.asynctask.webservice.Status
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.mybook.model.UserGetMultipleOptkeyBookData
import com.belroto.meb.dataaccess.webservice.mybook.model.UserGetMultipleOptkeyData
import com.belroto.meb.dataaccess.webservice.mybook.model.UserGetMultipleOptkeyRequest
import com.dorvoza.android.lib.gsonx.JsonParseException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import unnamed.AES
import unnamed.HashUtils
import unnamed.Json
import unnamed.toJson

@Suppress("UNCHECKED_CAST")
class UserGetMultipleOptkeyAsyncSuccessCallback<T>(private val method: String, private val cont: Continuation<T>, private val request: UserGetMultipleOptkeyRequest) : OnSuccessCallback<String> {
    override fun onSuccess(it: String) {
        var responseBody: ResponseBody<*>
        try {
            val responseBodyEnc = Json.fromJson<ResponseBodyEnc>(it, UserGetMultipleOptkeyAsyncEncType().type)
            // Decryption runs only when the status reports success and data_enc is present;
            // otherwise the envelope's own status is kept with no data.
            responseBody = if (responseBodyEnc.status.success && responseBodyEnc.data_enc != null) {
                val dataEnc = responseBodyEnc.data_enc

                // Returns null when decoding or decryption fails, or when no key is available
                fun decrypt(): String? {
                    var cipherText: ByteArray? = null
                    try {
                        // A decode failure leaves cipherText null, which skips decryption below.
                        cipherText = HashUtils.decode(dataEnc)
                    } catch (ignore: Exception) {
                    }

                    val key = APIConnector.generateDecryptDataKey()
                    if (key != null && cipherText != null) {
                        try {
                            // The key string is turned into UTF-8 bytes, and the decrypted bytes
                            // are read back as UTF-8 text.
                            return AES.aes_decrypt(key.toByteArray(), cipherText).toString(Charsets.UTF_8)
                        } catch (ignore: Exception) {
                        }
                    }

                    return null
                }

                // Decrypted text keeps the envelope's status and gets the parsed data; if the text
                // parses to null, data stays null and the success status leads to a Failure below.
                decrypt()?.let {
                    ResponseBody<Any?>().apply {
                        status = responseBodyEnc.status
                        data = Json.fromJson(it, UserGetMultipleOptkeyAsyncDecryptType().type)
                    }
                } ?: ResponseBody<Any?>().apply {
                    // When decrypt returns null, the body gets a decrypt-fail status with no data,
                    // so the caller receives that status's description.
                    status = Status.getDecryptFailStatus("MyBook", method)
                }
            } else {
                ResponseBody<Any?>().apply {
                    this.status = responseBodyEnc.status
                }
            }
            val status = responseBody.status
            // A success status with data yields its book list, or an empty list when book is null;
            // for example, data without book resumes with Success(emptyList).
            cont.resume(
                if (status.success && responseBody.data != null) ((responseBody.data as UserGetMultipleOptkeyData?)?.book ?: emptyList<UserGetMultipleOptkeyBookData>()).asSuccess() as T
                else status.description.asFailure() as T
            )
        } catch (e: JsonParseException) {
            val errorStatus = Status.getGsonExceptionStatus("MyBook", method, request.toJson(), e)
            // As on the success path, the Failure is cast unchecked to T.
            cont.resume(errorStatus.description.asFailure() as T)
        }
    }
}

/** The name MyBookAPI gives it. */
typealias UserGetMultipleOptkeyAsyncSuccess<T> = UserGetMultipleOptkeyAsyncSuccessCallback<T>
