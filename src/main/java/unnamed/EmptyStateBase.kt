package unnamed

/**
 * The base of empty states such as DefaultEmptyState.
 */
abstract class EmptyStateBase
