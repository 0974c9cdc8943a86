/*
 * Holds a response status with the payload still encrypted; data_enc may be null.
 */
package com.belroto.meb.dataaccess.webservice.mybook.model

import com.belroto.meb.asynctask.webservice.Status

class BookDownloadStartMebEncryptedResponse(val status:Status, val data_enc:String?)
