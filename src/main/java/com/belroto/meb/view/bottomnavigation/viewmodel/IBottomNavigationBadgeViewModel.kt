package com.belroto.meb.view.bottomnavigation.viewmodel

/** A badge on a bottom navigation item, drawn by its own data-binding layout. */
interface IBottomNavigationBadgeViewModel {
    /**
     * The layout resource addBadge inflates; this model becomes its viewModel variable.
     */
    val layoutId: Int
}
