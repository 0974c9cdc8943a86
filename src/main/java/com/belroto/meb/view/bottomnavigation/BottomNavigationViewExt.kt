package com.belroto.meb.view.bottomnavigation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.belroto.meb.BR
import com.belroto.meb.view.bottomnavigation.viewmodel.IBottomNavigationBadgeViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * The item views are the children of the navigation view's first child; any other layout gives no
 * items.
 */
private val BottomNavigationView.itemViews get() = (getChildAt(0) as? ViewGroup)?.children.orEmpty()

/** Puts the badge's layout, bound to it, on top of the item at [index]. */
fun BottomNavigationView.addBadge(index: Int, viewModel: IBottomNavigationBadgeViewModel) {
    // An index out of range, or an item that is not a ViewGroup, adds nothing.
    val item = itemViews.elementAtOrNull(index) as? ViewGroup ?: return
    // attachToParent is true, so the badge joins the item at once. A layout without data binding
    // gives null, and no variable is set.
    DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), viewModel.layoutId, item, true)
        ?.setVariable(BR.viewModel, viewModel)
}

fun BottomNavigationView.removePadding() = itemViews.forEach { it.setPadding(0, 0, 0, 0) }

/** Without the theme tint the icons keep their own colours. */
fun BottomNavigationView.setEnableThemeColorTint(enabled: Boolean) {
    // Passing true leaves the current tint as it is.
    if (!enabled) itemIconTintList = null
}
