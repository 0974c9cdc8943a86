package unnamed

import java.io.Serializable

/**
 * A Serializable pair. Serialization only succeeds when both values are serializable too.
 */
data class Pair2<A, B>(
    val first: A,
    val second: B,
) : Serializable {
    override fun toString(): String = "($first, $second)"
}
