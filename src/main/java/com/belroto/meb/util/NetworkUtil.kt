/*
 * Answers whether the device is online from a cached flag, which a default-network callback keeps
 * current while it is registered. Before registerNetworkCallback or after
 * unRegisterNetworkCallback, each query asks ConnectivityManager directly. isNetworkAvailable and
 * isOnline both just return isConnected.
 */
package com.belroto.meb.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network

/** Whether the device is online, kept up to date by a network callback while the app runs. */
object NetworkUtil {
    /**
     * Volatile because the callback writes it on a system thread while other threads read it. null
     * means no callback is registered.
     */
    @Volatile
    private var available: Boolean? = null

    private val connectivity get() = unnamed.AppLogger.appContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            available = true
        }

        override fun onLost(network: Network) {
            // Another network may still be active after one is lost, so the flag is re-read rather
            // than set to false.
            available = isActiveConnected()
        }
    }

    @Suppress("DEPRECATION")
    private fun isActiveConnected(): Boolean = connectivity.activeNetworkInfo?.isConnected == true

    @JvmStatic
    fun registerNetworkCallback() {
        // Seeded before registering, so queries made before the first callback still return a real
        // answer.
        available = isActiveConnected()
        connectivity.registerDefaultNetworkCallback(callback)
    }

    @JvmStatic
    fun unRegisterNetworkCallback() {
        connectivity.unregisterNetworkCallback(callback)
        // Reset to null so later checks fall back to a live query.
        available = null
    }

    @JvmStatic
    fun isConnected(): Boolean = available ?: isActiveConnected()

    @JvmStatic
    fun isNetworkAvailable(): Boolean = isConnected()

    fun isOnline(): Boolean = isConnected()


    /** The connection is mobile data. */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun isCellular(): Boolean = connectivity.activeNetworkInfo?.type == ConnectivityManager.TYPE_MOBILE
}
