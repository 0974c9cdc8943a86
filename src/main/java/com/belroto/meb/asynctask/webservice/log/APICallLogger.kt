/*
 * Counts the API calls passed to log and reports each one with the running total and the
 * milliseconds since the first logged call. The report goes to a toast or to the app log,
 * depending on the fixed LOG_TYPE. The counter and both timestamps live on this singleton for the
 * life of the process and are never reset.
 */
package com.belroto.meb.asynctask.webservice.log

import unnamed.AppLogger
import unnamed.AppScopes
import unnamed.DateTimeUtils
import unnamed.ToastHelper
import unnamed.launchCoroutine

/**
 * For debug logging
 */
object APICallLogger {
    /**
     * LOG_TYPE is a constant, so choosing toast, log or silence means editing this value. With
     * NONE, log returns before touching any counter.
     */
    private val LOG_TYPE: LogType = LogType.LOG

    private var firstCallTime = 0L
    private var lastCallTime = 0L
    private var count = 0

    enum class LogType {
        TOAST,
        LOG,
        NONE
    }

    fun log(api: String, method: String) {
        if (LOG_TYPE == LogType.NONE) {
            return
        }
        // firstCallTime is set only while count is 0. For example, calls at 1000 and 1250 ms
        // report "total called 2 within 250ms".
        if (count == 0) {
            // Only change time at first called
            firstCallTime = DateTimeUtils.now().time
        }
        count++
        lastCallTime = DateTimeUtils.now().time
        when(LOG_TYPE) {
            LogType.TOAST -> {
                // The message is built when the coroutine runs, so it reads count and lastCallTime
                // at that moment rather than at the call.
                AppScopes.main.launchCoroutine {
                    ToastHelper.show("APICallLogger > $api:$method called" +
                            " --- total called $count within ${lastCallTime - firstCallTime}ms",
                            AppLogger.appContext())
                }
            }
            LogType.LOG -> {
                AppLogger.log("APICallLogger",
                        "$api:$method called --- total called $count within ${lastCallTime - firstCallTime}ms")
            }
            LogType.NONE -> {}
        }
    }
}
