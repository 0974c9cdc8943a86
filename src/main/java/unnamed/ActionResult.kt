package unnamed

/**
 * Empty sealed base for action outcomes. Its subclasses must be declared in the same package and
 * module.
 */
sealed class ActionResult()

/** Why a shelf book did not open (OpenBookFailureHandler); EmptyState2: no internet to fetch it. */
object BookNotSupported : ActionResult()

object NetworkError : ActionResult()

object ServerError : ActionResult()

object DownloadRequired : ActionResult()

object EmptyRequired : ActionResult()

object UpdateRequired : ActionResult()
