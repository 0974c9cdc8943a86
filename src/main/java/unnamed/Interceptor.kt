/*
 * Interception contract in which an implementation reads the chain's request and can pass a
 * request on through proceed to obtain an OkHttp Response.
 */
package unnamed

import okhttp3.Request
import okhttp3.Response

interface Interceptor {
    companion object

    fun intercept(chain: Chain): Response

    interface Chain {
        fun request(): Request
        fun proceed(request: Request): Response
    }
}
