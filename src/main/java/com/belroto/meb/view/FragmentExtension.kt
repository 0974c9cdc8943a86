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
    fun <T : androidx.databinding.ViewDataBinding> getBinding(fragment: Fragment, layoutId: Int, container: android.view.ViewGroup?): T =
        androidx.databinding.DataBindingUtil.inflate(fragment.layoutInflater, layoutId, container, false)

    /** The activity's view model of that class, shared by the activity's fragments. */
    @JvmStatic
    fun <T : ViewModel> viewModelOfActivity(fragment: Fragment, cls: Class<T>): T = ViewModelProvider(fragment.requireActivity()).get(cls)

    @JvmStatic
    fun <T : ViewModel> viewModelOfActivity(fragment: Fragment, cls: kotlin.reflect.KClass<T>): T = viewModelOfActivity(fragment, cls.java)

    /** Observes the data while the fragment's view lives; null values are skipped. */
    @JvmStatic
    fun <T> observeNotNull(fragment: Fragment, data: androidx.lifecycle.LiveData<T>, onChanged: (T) -> Unit) =
        data.observe(fragment.viewLifecycleOwner) { value -> value?.let(onChanged) }

    @JvmStatic
    fun <T> observe(fragment: Fragment, data: androidx.lifecycle.LiveData<T>, onChanged: (T?) -> Unit) =
        data.observe(fragment.viewLifecycleOwner) { onChanged(it) }

    /** The page's toolbar in the container, as createToolbar. */
    @JvmStatic
    fun createToolbar(fragment: Fragment, container: android.view.ViewGroup, viewModel: unnamed.ToolbarViewModel) =
        fragment.createToolbar(container, viewModel)

    /** True once the fragment's view is made and until it is destroyed. */
    @JvmStatic
    fun isCreated(fragment: Fragment) = fragment.view != null && fragment.isAdded
}
