package unnamed

import com.belroto.meb.asynctask.webservice.ApiConnectorSuspend

/** Why a partner-card (T1P) call gave no answer. */
sealed class UserLevel {
    /** No answer came (OnePointErrorCoroutine tells it as a connection failure). */
    open class ConnectionFailure : UserLevel()

    /**
     * A request that could not be made; as a ConnectionFailure it is told as no answer.
     */
    class RequestFailure(val failure: ApiConnectorSuspend.Failure) : ConnectionFailure()

    /**
     * The server answered, with its error code and message.
     */
    class ApiFailure(val code: Int, val message: String) : UserLevel()

    /** An answer the app could not read. */
    open class OtherFailure : UserLevel()

    object Unknown : OtherFailure()

    class MissingData(val field: String) : OtherFailure()

    class MissingField(val field: String) : OtherFailure()

    /** A failure of no kind above; none of the app's calls gives it. */
    object GenericFailure : UserLevel()
}
