package com.belroto.meb.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.belroto.meb.ASKActivity
import com.belroto.meb.R
import com.belroto.meb.webview.model.WebViewPageInitialData

/** A web page of the app (my devices, my stamps, contact us): opened, or posted its form data, with its title. */
class WebViewActivityNew : ASKActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view_new)
        // Without the page data there is nothing to load, so the screen closes at once.
        val data = intent.getParcelableExtra<WebViewPageInitialData>(EXTRA_INITIAL_DATA) ?: return finish()
        data.pageTitle?.let { title = it }
        // Only one view of that id is looked for. A layout without it throws here.
        val webView = findViewById<WebView>(R.id.web_view)!!
        webView.settings.javaScriptEnabled = true
        // The cache is cleared before any load, so this page is fetched fresh.
        if (data.clearCache) webView.clearCache(true)
        // A page opened outside the app hands its links to the browser
        if (data.isOpenInternal()) webView.webViewClient = WebViewClient()
        val postData = data.postData
        // With form data the URL is posted as a body of the string's default-charset bytes.
        // Without it, the URL is loaded by GET.
        if (postData != null) webView.postUrl(data.authenticatedUrl, postData.toByteArray()) else webView.loadUrl(data.authenticatedUrl)
    }

    companion object {
        private const val EXTRA_INITIAL_DATA = "initialData"

        @JvmStatic
        fun newIntent(context: Context, initialData: WebViewPageInitialData): Intent =
            Intent(context, WebViewActivityNew::class.java).putExtra(EXTRA_INITIAL_DATA, initialData)
    }
}
