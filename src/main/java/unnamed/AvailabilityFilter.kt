/*
 * Three availability filter choices, each paired with a lowercase string type.
 */
package unnamed

enum class AvailabilityFilter(val type: String) {
    ALL("all"),
    AVAILABLE("available"),
    SOLD_OUT("sold_out");
}
