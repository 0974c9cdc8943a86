/*
 * Returns the user's balance point, using the value cached on the current user unless forceApi is
 * set. A network call fetches the T1P profile with the access token and writes the balance back
 * onto the current user. BalancePointUpdatedEvent is posted only when a balance arrives.
 */
package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.t1p.T1PAPI

/**
 * Use case for executing T1P api request and get points.
 */
internal class GetTheOnePoint(
    private val api: T1PAPI = T1PAPI,
    private val userMngr: UserApi = AppContainer.userManager(),
) {

    suspend fun execute(forceApi: Boolean): Result<UserLevel, Int> {
        if (forceApi) {
            return callApiAndCacheResult()
        }

        // A null cached value, or no current user, falls through to the API call.
        return getCachedBalancePoint()?.let {
            asSuccess<UserLevel, Int>(it)
        } ?: callApiAndCacheResult()
    }

    private fun getCachedBalancePoint(): Int? {
        return userMngr.getCurrentUser()?.balancePoint
    }

    private fun setCachedBalancePoint(balance: Int?) {
        userMngr.getCurrentUser()?.balancePoint = balance
    }

    private suspend fun callApiAndCacheResult(): Result<UserLevel, Int> {
        val result = api.userGetProfile(userMngr.getAccessToken() ?: "")

        if (result.isFailure) {
            return asFailure(result.failure!!)
        }

        val balance = result.success?.total_balance_point
        // The write happens even when balance is null, which clears any earlier cached value.
        setCachedBalancePoint(balance)

        return if (balance != null) {
            EventBus.post(BalancePointUpdatedEvent())
            asSuccess(balance)
        } else {
            asFailure(UserLevel.MissingField("total_balance_point"))
        }
    }
}
