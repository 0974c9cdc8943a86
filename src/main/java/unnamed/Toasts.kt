package unnamed

import android.content.Context

/** Shows the text as a short toast. */
fun String.toast(context: Context) = ToastHelper.show(this, context)
