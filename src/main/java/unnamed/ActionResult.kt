package unnamed

/**
 * Empty sealed base for action outcomes. Its subclasses must be declared in the same package and
 * module.
 */
sealed class ActionResult()
