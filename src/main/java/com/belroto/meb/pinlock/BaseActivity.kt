package com.belroto.meb.pinlock

import android.app.Activity

/** Hears the screens' lifecycle for the app lock: it asks for the pin when the app comes back. */
interface PageListener {
    fun onActivityCreated(activity: Activity)
    fun onActivityStarted(activity: Activity)
    fun onActivityResumed(activity: Activity)
    fun onActivityPaused(activity: Activity)
    fun onActivityStopped(activity: Activity)
    fun onActivitySaveInstance(activity: Activity)
    fun onActivityDestroyed(activity: Activity)
}

/** The app lock's hold on the screens: the listener the screens report their lifecycle to. */
object BaseActivity {
    private var listener: PageListener? = null

    @JvmStatic
    fun setListener(listener: PageListener?) {
        this.listener = listener
    }

    @JvmStatic
    fun getPageListener(): PageListener? = listener
}
