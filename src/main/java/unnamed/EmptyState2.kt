/*
 * Singleton ActionResult that carries no data of its own.
 */
package unnamed

object EmptyState2 : ActionResult()
