package com.belroto.meb.view

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import unnamed.ToolbarViewModel

/** The view model of that class kept by the fragment's activity (shared by its fragments). */
fun <T : ViewModel> Fragment.viewModelOfActivity(cls: Class<T>): T = ViewModelProvider(requireActivity()).get(cls)

/** The view model of that class kept by the fragment. */
fun <T : ViewModel> Fragment.viewModelOfFragment(cls: Class<T>): T = ViewModelProvider(this).get(cls)

/** The fragment's toolbar: its title, shown when the view model says so. */
fun Fragment.createToolbar(container: ViewGroup, viewModel: ToolbarViewModel) {
    // Title and visibility are read once; later changes to the view model do not update the
    // toolbar.
    container.addView(TextView(container.context).apply {
        text = viewModel.title.get()
        textSize = 22f
        gravity = Gravity.CENTER_VERTICAL
        // The padding is in pixels, not dp.
        setPadding(32, 24, 32, 24)
        visibility = if (viewModel.getTitleVisibility.get()) android.view.View.VISIBLE else android.view.View.GONE
    })
}

/** The e-ink toolbar: the same title. */
fun Fragment.createToolbarEink(container: ViewGroup, viewModel: ToolbarViewModel) = createToolbar(container, viewModel)
