package com.belroto.meb.pinlock

import android.app.Activity
import android.content.Intent
import unnamed.LockManager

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
    private var listener: PageListener? = AppLockPageListener()

    @JvmStatic
    fun setListener(listener: PageListener?) {
        this.listener = listener
    }

    @JvmStatic
    fun getPageListener(): PageListener? = listener
}

/** The app lock's listener: a main screen that starts anew (the app opened again) asks for the passcode first, once one is set. */
class AppLockPageListener : PageListener {
    override fun onActivityCreated(activity: Activity) {
        val lock = LockManager.getInstance().appLock
        if (!lock.isPasscodeSet) return
        if (lock.skipNext) {
            lock.skipNext = false
            return
        }
        activity.startActivity(Intent(activity, AppLockActivity::class.java).putExtra("type", 1))
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstance(activity: Activity) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
