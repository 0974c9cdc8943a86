package unnamed

import androidx.fragment.app.DialogFragment

/** Base of the app's dialog fragments. */
open class DialogBase : DialogFragment()
