/*
 * DialogBuilder writes a new fragment's title, text and presenter straight into its fields, and
 * onCreateDialog turns them into an AlertDialog. Each button forwards to the presenter's positive
 * or negative handler. None of these fields goes into a Bundle. The fragment therefore relies on
 * retainInstance to keep them through a configuration change. A listener given with
 * setOnDismissListener hears each dismissal after the fragment's own handling.
 */
package unnamed

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.belroto.meb.util.migrateStorage.IManageStorageFileDialogPresenter

/** A dialog's text and the words on its two buttons. */
class DialogViewConfiguration(
    val message: String,
    val primaryButtonText: String? = null,
    val secondaryButtonText: String? = null
)

fun interface OnDialogDismissListener {
    fun onDismiss()
}

/** A dialog with a title, a text and two buttons that answer its presenter. */
class CustomDialogFragment : DialogFragment() {
    private var title: String? = null
    private var config: DialogViewConfiguration? = null
    private var presenter: IManageStorageFileDialogPresenter? = null
    private var dismissListener: OnDialogDismissListener? = null

    class DialogBuilder {
        /**
         * Each builder holds one fragment, so build returns that same instance every time it is
         * called.
         */
        private val fragment = CustomDialogFragment()

        fun setTitle(title: String) {
            fragment.title = title
        }

        fun setGravity(gravity: Int) {}

        fun setContentView(config: DialogViewConfiguration, layoutId: Int, presenter: IManageStorageFileDialogPresenter) {
            fragment.config = config
            fragment.presenter = presenter
        }

        fun build() = fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining the instance keeps the unsaved title, config and presenter across a rotation.
        retainInstance = true
        // a restored process makes the dialog anew, without its title, text and presenter: it closes
        if (presenter == null) dismissAllowingStateLoss()
    }

    fun setOnDismissListener(listener: OnDialogDismissListener) {
        dismissListener = listener
    }

    /**
     * With no presenter set, a tap on either button closes the dialog and nothing else happens.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?) = AlertDialog.Builder(requireContext())
        .setTitle(title)
        .setMessage(config?.message)
        .setPositiveButton(config?.primaryButtonText) { _, _ -> presenter?.onClickPositiveButton() }
        .setNegativeButton(config?.secondaryButtonText) { _, _ -> presenter?.onClickNegativeButton() }
        .create()

    override fun onDismiss(dialog: DialogInterface) {
        // The base dismissal runs first, so the fragment is already being removed when the
        // listener hears of it.
        super.onDismiss(dialog)
        dismissListener?.onDismiss()
    }
}
