package unnamed

import com.belroto.meb.dataaccess.webservice.t1p.T1PAPI

/** Renews the user's partner-card access, then fetches the point balance anew. */
internal class TheOnePointSyncUseCase(private val userApi: UserApi, private val api: T1PAPI) {
    suspend fun execute() {
        // Without a stored token, nothing is renewed or fetched.
        val token = userApi.getAccessToken() ?: return
        // Points are fetched only after the renewal succeeds.
        if (api.refreshAccessToken(token).isSuccess) userApi.getTheOnePoints(true)
    }
}
