package com.belroto.meb.view

/** The app's binding adapters. */
object MyBindingAdapter {
    /** Image URLs that failed to load; they are not tried again until the app's UI is hidden. */
    private val errorUrls = HashSet<String>()

    @JvmStatic
    fun clearErrorUrl() = synchronized(errorUrls) { errorUrls.clear() }
}
