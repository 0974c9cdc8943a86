package unnamed

/**
 * Represents a function with 8 parameters.
 */
interface KX0<in P1, in P2, in P3, in P4, in P5, in P6, in P7, in P8, out R> : GV0<R> {
}
