package unnamed

import androidx.fragment.app.Fragment
import com.belroto.meb.view.dialog.showAlertDialog

/** An error alert over the fragment's screen. */
fun Fragment.showErrorAlert(title: String, message: String? = null) {
    // Does nothing once the fragment is detached and context is null.
    context?.let { showAlertDialog(it, title, message) }
}
