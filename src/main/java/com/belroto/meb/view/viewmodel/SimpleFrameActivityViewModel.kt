package com.belroto.meb.view.viewmodel

/** A screen that holds one page in a plain frame: its title, back button, and the page's tag. */
class SimpleFrameActivityViewModel(
    val disableOpenDrawer: Boolean = false,
    val tag: String? = null,
    val applyBackButton: Boolean = false,
    val pageTitle: String? = null
)
