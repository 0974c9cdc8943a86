/*
 * Request carrying a token, and the nullable profile fields that userGetProfile parses from the
 * data part of ResponseBody.
 */
package com.belroto.meb.dataaccess.webservice.t1p

import com.belroto.meb.asynctask.webservice.BaseRequest
import java.util.Date

internal class UserGetProfile {

    class Request(
            val token: String
    ) : BaseRequest()

    class Response(
            val t1c_card_no: String?,
            val total_balance_point: Int?,
            val expiring_point: Int?,
            val expiring_date: Date?
    )

}
