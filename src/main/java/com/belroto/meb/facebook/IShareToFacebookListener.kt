package com.belroto.meb.facebook

/** A screen that hears when the Facebook share window opens over it. */
interface IShareToFacebookListener {
    /**
     * Carries no result, only that the share window appeared.
     */
    fun onShareWindowShow()
}
