/*
 * Signals an adapter about one inserted position or about a full data change.
 */
package unnamed

interface AdapterNotifier {

    fun notifyItemInserted(position: Int)
    fun notifyDataSetChanged()

}
