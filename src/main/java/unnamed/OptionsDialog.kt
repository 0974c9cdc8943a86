package unnamed

import android.app.Dialog
import android.content.Context

/** A dialog of the reader's options. */
open class OptionsDialog(context: Context) : Dialog(context)
