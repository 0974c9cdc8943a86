/*
 * Carries a login token together with an optional customer_mobile_id and temp_token.
 */
package com.belroto.meb.dataaccess.webservice.user.model.login

import com.belroto.meb.asynctask.webservice.BaseRequest

class UserLoginStartMebAndT1CData(
        val token: String,
        val customer_mobile_id: String?,
        val temp_token: String?
) : BaseRequest()
