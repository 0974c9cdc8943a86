package unnamed

/** What a finished request hands its ResultListener. */
class RequestResult

/** Why a request failed, or may be retried, as its ResultListener hears it. */
class RequestError
