package unnamed

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** Asks for runtime permissions and runs the caller's code once all of them are granted. */
object PermissionRequester {
    /** The outcome of one request. */
    class PermissionResult(val permissions: List<String>, val denied: List<String>) {
        /**
         * An empty request counts as not granted, even though nothing was denied.
         */
        val isGranted: Boolean get() = permissions.isNotEmpty() && denied.isEmpty()
    }

    /** The code waiting for the request on screen; one request is asked at a time. */
    private var pending: (() -> Unit)? = null

    /** Runs onGranted at once when everything is granted already, else after the user grants it. */
    @JvmStatic
    fun request(activity: Activity, permissions: List<String>, requestCode: Int, onGranted: () -> Unit) {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            onGranted()
            return
        }
        // A new request replaces any code still waiting, and that code then never runs.
        pending = onGranted
        ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), requestCode)
    }

    /**
     * A permission with no matching grant result counts as denied.
     */
    @JvmStatic
    fun buildResult(activity: Activity, permissions: Array<out String>, grantResults: IntArray): PermissionResult =
        PermissionResult(permissions.toList(), permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED })

    /** Runs the code waiting for the request, when every permission was granted. */
    @JvmStatic
    fun handlePermissionResult(activity: Activity, permissions: Array<out String>, grantResults: IntArray) {
        val onGranted = pending ?: return
        // Cleared before the check, so the waiting code runs at most once, and is dropped when
        // something is denied.
        pending = null
        if (buildResult(activity, permissions, grantResults).isGranted) onGranted()
    }
}
