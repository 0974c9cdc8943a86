package unnamed

/**
 * The base of shared stateless states such as DefaultState.
 */
abstract class BaseState
