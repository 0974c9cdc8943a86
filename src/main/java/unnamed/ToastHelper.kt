package unnamed

import android.content.Context
import android.widget.Toast

/** Short messages at the foot of the screen. */
object ToastHelper {
    @JvmStatic
    fun show(context: Context, message: String) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
