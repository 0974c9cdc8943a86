/*
 * Builds a popup list dialog from the option menu items, drawing each with the multi-option menu
 * item layout.
 */
package unnamed

import android.content.Context

import com.belroto.meb.R

class MultiOptionMenuFactory(private val context: Context) {
  fun createMultiOptionMenu(items: List<OptionMenuItem>): OptionMenuDialog<OptionMenuItem> {
    val builder = PopupListDialog.Builder<OptionMenuItem>(context)
    builder.setItems(OptionMenuItems.toMenuOptions(items))
    builder.setItemLayout(R.layout.dialog_multi_option_menu_item)
    return builder.build()
  }
}
