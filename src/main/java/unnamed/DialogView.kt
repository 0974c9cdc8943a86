/*
 * A dialog driven by its DialogPresenter implements this contract, which covers title and header,
 * enabled, loading and progress state, confirm prompts and messages, and listeners for confirm and
 * select results.
 */
package unnamed

import com.belroto.meb.view.IConnectingWifiDialog

interface DialogView : IConnectingWifiDialog {
    val presenter: DialogPresenter

    fun setTitle(title: String)
    fun setEnabled(enabled: Boolean)
    /**
     * Both header values default to null when omitted.
     */
    fun setHeader(title: String? = null, icon: Int? = null)
    fun setCancelable(isCancelable: Boolean)
    fun showConfirmDialog(title: String, message: String, positive: String, negative: String, callback: () -> Unit)
    fun showMessage(message: Int)

    fun setOnConfirmListener(sub: ((ConfirmResult) -> Unit)?)
    fun setOnSelectListener(listener: ((SelectedOption) -> Unit)?)

    fun showProgress()
    fun hideProgress()

    fun setLoading(isLoading: Boolean)
    fun setSelectedIndex(index: Int)

    fun setVisible(isVisible: Boolean)

    fun getHeaderIcon(): Int?

    fun dismiss()
    fun clearContent()
}
