package com.belroto.meb.dataaccess.webservice.user.model.login

/** The partner-card member's profile, sent with a failed sign-in when the member has no store account yet. */
class TheOneUserInfoData(
    val firstname_th: String?,
    val lastname_th: String?,
    val firstname_en: String?,
    val lastname_en: String?,
    val customer_mobile_id: String?
)
