/*
 * Lists three verification kinds for a T1C request; only Otp carries data, an optional mobile
 * number.
 */
package com.belroto.meb.dataaccess.webservice.store.model.theone

sealed class TheOneRequestVerifyType {
    object Pin : TheOneRequestVerifyType()
    data class Otp(val mobileNo: String?) : TheOneRequestVerifyType()
    object Password : TheOneRequestVerifyType()
}
