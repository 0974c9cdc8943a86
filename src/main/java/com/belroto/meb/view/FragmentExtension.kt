package com.belroto.meb.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

object FragmentExtension {
    /** The fragment's own view model of that class, made on first use. */
    @JvmStatic
    fun <T : ViewModel> viewModelOfFragment(fragment: Fragment, cls: Class<T>): T = ViewModelProvider(fragment).get(cls)

    /** The layout inflated for the fragment and bound, or null when no binding is known for it. */
    @JvmStatic
    fun <T : androidx.databinding.ViewDataBinding> getBinding(fragment: Fragment, layoutId: Int, container: android.view.ViewGroup?): T? =
        androidx.databinding.DataBindingUtil.inflate(fragment.layoutInflater, layoutId, container, false)
}
