/*
 * A non-cancelable, full-screen dialog fragment whose message comes from its arguments;
 * showBlockingViewDialog shows it under the tag "blocking_view".
 */
package com.belroto.meb.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.belroto.meb.R

/** Covers the whole screen with a message and can't be closed: the app waits for a forced update. */
class BlockingViewDialog : DialogFragment() {
    init {
        // Set at construction, so neither back nor a touch outside dismisses it.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen).apply {
            setContentView(R.layout.dialog_blocking_view)
            // The message is read from the arguments, so it survives the fragment being recreated.
            // requireArguments throws if no arguments were set.
            findViewById<TextView>(R.id.blocking_message)?.text = requireArguments().getString("message")
        }
}

fun showBlockingViewDialog(fragmentManager: FragmentManager, message: String) =
    BlockingViewDialog().apply { arguments = bundleOf("message" to message) }.show(fragmentManager, "blocking_view")
