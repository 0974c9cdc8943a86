/*
 * Request takes no fields and Data holds a url. Every Fail carries an Int code, which is fixed at
 * -1, -2 and -7 for three cases and given by the caller for Unknown.
 */
package com.belroto.meb.dataaccess.webservice.user.model.login

class UserGetLibPasswordStrength {
    class Request()

    class Data(val url: String)

    sealed class Fail(val code: Int) {
        object ConnectionTimeOut : Fail(code = -1)
        class GsonError(val description: String) : Fail(code = -2)
        class Unknown(code: Int, val description: String) : Fail(code)
        object NoInternet : Fail(code = -7)
    }
}
