package com.belroto.meb.util

import android.app.Activity

/** Runtime permissions. */
class Permission {
    /** An activity that passes permission results on to a callback set by the code that asked. */
    interface IPermissionActivity {
        fun getActivity(): Activity?

        fun getPermissionResultCallback(): PermissionResultCallback?

        fun setPermissionResultCallback(callback: PermissionResultCallback?)

        /**
         * Receives the request's results under the code it was asked with.
         */
        interface PermissionResultCallback {
            fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
        }
    }
}
