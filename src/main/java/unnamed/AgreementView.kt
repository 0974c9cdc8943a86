/*
 * Declares what a login-related screen offers for agreement dialogs, progress, loading, toasts,
 * links and closing; showEmptyView alone has a default, which does nothing.
 */
package unnamed

import android.app.Activity

interface AgreementView : LoginView {
    fun getActivity2(): Activity

    fun dismissAll()

    fun refreshView()

    fun setRefreshing(isRefresh: Boolean)

    fun showTitle(title: String)

    /**
     * The right and left suppliers are callbacks with no arguments; dismissListener defaults to
     * null and isAutoMode to false.
     */
    fun showAgreementDialog(
        agreementList: List<BookSummary>, autoReadWordPerMinute: Map<String, Int>,
        rightSupplier: () -> Unit, leftSupplier: () -> Unit,
        dismissListener: DismissListener? = null, isAutoMode: Boolean = false
    )

    fun hideProgress()

    fun showLoading()

    fun showEmptyView() {}

    fun showToast(msg: String)

    fun openLink(link: String, title: String)

    fun finish()
}
