/*
 * Defines the two cloud menu entries, deleting all free books and restoring all books. The caller
 * passes whether each one is enabled.
 */
package unnamed

import com.belroto.meb.R

sealed class MyCloudMenuItem(
  title: String,
  isEnabled: Boolean
) : OptionMenuItem(
  title = title,
  isEnabled = isEnabled
) {
  class DeleteAllFreeMenuItem(isEnabled: Boolean) : MyCloudMenuItem(
    title = "Delete all free books",
    isEnabled = isEnabled
  ) {
    /**
     * Looked up on each read, falling back to the English text when the resource lookup gives
     * null.
     */
    override val title: String
      get() = ResourceUtils.getStringOrNull(
        resId = R.string.menu_item_my_cloud_delete_all_free
      ) ?: "Delete all free books"
  }

  class RestoreAllMenuItem(isEnabled: Boolean) : MyCloudMenuItem(
    title = "Restore all books",
    isEnabled = isEnabled
  ) {
    override val title: String
      get() = ResourceUtils.getStringOrNull(
        resId = R.string.menu_item_my_cloud_restore_all
      ) ?: "Restore all books"
  }
}
