package unnamed

/** The smaller of two numbers, for the reader's layout code. */
object MathUtils {
    @JvmStatic
    fun minInt(a: Int, b: Int): Int = kotlin.math.min(a, b)

    /**
     * NaN in either argument gives NaN, and -0.0 counts as smaller than 0.0.
     */
    @JvmStatic
    fun min(a: Double, b: Double): Double = kotlin.math.min(a, b)
}

/** The number rounded down to an Int; NaN gives 0 and infinities the Int limits. */
fun Double.safeToInt(): Int = if (isNaN()) 0 else toInt()
