/*
 * Shelf entry data; its unique key joins the normalized, lowercased name with its order.
 */
package unnamed

import java.util.Locale

class ShelfItem {

    var name: String? = null
    var order: Int = 0
    var description: String? = null
    var max: Int = 0
    var min: Int = 0
    var code: String? = null

    fun getUniqueKey(): String =
            name.normalized().lowercase(Locale.getDefault()) + order

}
