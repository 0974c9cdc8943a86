package unnamed

/**
 * Generic interface extending GV0 whose implementations are called with no arguments and return R.
 */
interface pX0<R> : GV0<R> {
    operator fun invoke(): R
}
