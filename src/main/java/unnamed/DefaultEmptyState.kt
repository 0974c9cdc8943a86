/*
 * One shared EmptyStateBase instance that adds no members of its own.
 */
package unnamed

object DefaultEmptyState : EmptyStateBase()
