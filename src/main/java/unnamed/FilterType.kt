/*
 * Filter kinds, each paired with its lowercase string form.
 */
package unnamed

enum class FilterType(val type: String) {
    CATEGORY("category"),
    TAG("tag"),
    ALL("all")
}
