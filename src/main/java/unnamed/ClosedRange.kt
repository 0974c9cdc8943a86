package unnamed

/**
 * A range of values.
 *
 * @param T the type of this range's endpoints.
 */
public interface InclusiveRange<T : Comparable<T>> {
    /**
     * The lower bound of the range.
     */
    public val start: T

    /**
     * The upper bound of the range.
     *
     * In a *closed* range, this value is *included* in the range, and any value in the range is
     * less than or equal to this value.
     */
    public val endInclusive: T

    /**
     * Checks whether the specified [value] belongs to the range between the [start] and [endInclusive] values of that range.
     */
    public operator fun contains(value: T): Boolean = value >= start && value <= endInclusive

    /**
     * Checks whether the range is empty.
     *
     * The range is empty if its start value is greater than the end value.
     *
     * @return true if the range is empty, false otherwise.
     */
    public fun isEmpty(): Boolean = start > endInclusive
}
