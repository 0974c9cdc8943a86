/*
 * Request carrying a token and nullable token pair parsed from the refresh call's JSON response.
 */
package com.belroto.meb.dataaccess.webservice.t1p

import com.belroto.meb.asynctask.webservice.BaseRequest

internal class RefreshAccessToken {

    class Request(
            val token: String
    ) : BaseRequest()

    data class Response(val access_token: String?, val refresh_token: String?)

}
