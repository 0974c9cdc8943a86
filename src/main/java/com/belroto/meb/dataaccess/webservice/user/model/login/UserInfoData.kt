/*
 * Plain holder of user profile fields with no behavior. Every field is nullable except
 * news_letter, and the is_* flags are nullable Ints, not Booleans.
 */
package com.belroto.meb.dataaccess.webservice.user.model.login

class UserInfoData(
    val user_id: String?,
    val user_type: String?,
    val username: String?,
    val display_name: String?,
    val user_firstname: String?,
    val user_lastname: String?,
    val user_gender: String?,
    val user_birthday: String?,
    val phone: String?,
    val email: String?,
    val news_letter: Int,
    val t1c_email: String?,
    val facebook_id: String?,
    val is_line_match: Int?,
    val is_match_apple: Int?,
    val is_activate_coin_account: Int?,
    val is_match_the1: Int?
)
