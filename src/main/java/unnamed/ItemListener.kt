/*
 * Contract for adding and removing PromotionEvent listeners.
 */
package unnamed

interface ItemListener {
    fun addListener(item: PromotionEvent)
    fun removeListener(item: PromotionEvent)

}
