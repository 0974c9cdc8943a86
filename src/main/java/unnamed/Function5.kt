package unnamed

/** A [Function5] that takes five arguments and returns a result.  */
interface Function5<
P1, P2, P3, P4, P5, out R> : Invocable<R> {
    /**
     * Receives all five arguments in order and returns R.
     */
    operator fun invoke(arg1: P1, arg2: P2, arg3: P3, arg4: P4, arg5: P5): R
}
