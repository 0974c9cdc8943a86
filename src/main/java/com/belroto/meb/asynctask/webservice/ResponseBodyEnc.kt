package com.belroto.meb.asynctask.webservice

import unnamed.AES
import unnamed.HashUtils
import unnamed.CharsetConstants

/**
 * Decrypts data_enc of this response and parses the resulting json into a ResponseBody
 */
internal inline fun <reified D> ResponseBodyEnc.decrypt(api: String, method: String): ResponseBody<D> {
    return if (this.status.success && this.data_enc != null) {
        // Each step runs in runCatching, so a missing key, bad base64, a failed AES decrypt or an
        // undecodable byte array all end as null instead of throwing.
        val decryptedData = APIConnector.generateDecryptDataKey()?.let { key ->
            this.data_enc?.let { base64Data ->
                // do decrypt and resolve the real json String here
                base64Data.runCatching { HashUtils.decode(this) }
                        .getOrNull()
                        ?.runCatching { AES.aes_decrypt(key.toByteArray(CharsetConstants.KEY_CHARSET), this) }
                        ?.getOrNull()
                        ?.runCatching { String(this, CharsetConstants.TEXT_CHARSET) }
                        ?.getOrNull()
            }
        }
        // A null here means decryption failed, so the caller gets a decrypt-fail status in place
        // of the server's success status and no data.
        if (decryptedData != null) {
            ResponseBody<D>().apply {
                status = this@decrypt.status
                data = decryptedData.parse<D>()
            }
        }
        else {
            ResponseBody<D>().apply {
                status = Status.getDecryptFailStatus(api, method)
            }
        }
    }
    else {
        // If success = false, no data.
        // If data_enc = null -> it can be a success response but just do not have data
        ResponseBody<D>().apply {
            status = this@decrypt.status
        }
    }
}
