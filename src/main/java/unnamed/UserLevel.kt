package unnamed

import com.belroto.meb.asynctask.webservice.ApiConnectorSuspend

/** Why a partner-card (T1P) call gave no answer. */
sealed class UserLevel {
    class RequestFailure(val failure: ApiConnectorSuspend.Failure) : UserLevel()

    class ApiFailure(val code: Int, val message: String) : UserLevel()

    object Unknown : UserLevel()

    class MissingData(val field: String) : UserLevel()

    class MissingField(val field: String) : UserLevel()
}
