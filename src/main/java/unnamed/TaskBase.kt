package unnamed

/**
 * The base of tasks such as CustomTaskBase.
 */
open class TaskBase
