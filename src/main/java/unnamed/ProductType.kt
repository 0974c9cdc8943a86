/*
 * Maps stored integer codes to product kinds. fromData returns SERIES for any unmatched code, such
 * as 0 or 3.
 */
package unnamed

enum class ProductType(val data: Int) {
    SERIES(1),
    MAGAZINE(2);


    companion object {
        fun fromData(value: Int): ProductType {
            for (f in values()) {
                if (f.data == value) {
                    return f
                }
            }
            return SERIES
        }
    }

}
