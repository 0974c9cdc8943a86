/*
 * Checks the main presenter's deep-link handling with a MainView built as a
 * java.lang.reflect.Proxy. The proxy records the first argument of each handleScannedUri call and
 * returns null for every method.
 */
package com.belroto.meb.main.presenter

import android.net.Uri
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AppConfig
import unnamed.AppLogger
import unnamed.MainView

@RunWith(RobolectricTestRunner::class)
class MainPresenterTest {
    @Test
    fun promoCodeLinkOpensTheScannerWithItsCode() {
        // App paths and the logger are set up before the presenter is made, with no activity
        // built.
        AppConfig.initPaths(RuntimeEnvironment.getApplication())
        AppLogger.init(RuntimeEnvironment.getApplication())
        val scanned = mutableListOf<Any?>()
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MainView::class.java)) { _, method, args ->
            if (method.name == "handleScannedUri") scanned += args[0]
            null
        } as MainView
        val presenter = MainPresenter().apply { this.view = view }

        // Only a promocode link that carries a code returns true and reaches the scanner. A link
        // without a code, or with another host, returns false, so the list ends holding only
        // ABC123.
        assertTrue(presenter.handleDeepLink(Uri.parse("meb://promocode/ABC123")))
        assertFalse(presenter.handleDeepLink(Uri.parse("meb://promocode")))
        assertFalse(presenter.handleDeepLink(Uri.parse("meb://store/ABC123")))
        assertEquals(listOf("ABC123"), scanned)
    }
}
