/*
 * Hosts the payment page in a WebView. onCreate first wipes web storage, cookies, cache, form
 * data, history and SSL choices, then decodes a base URL from encodedHome and loads it with the
 * "peurl" query from PEFlow appended. Navigation stays inside the WebView, except links containing
 * the decoded encodedExternal text, which open through an ACTION_VIEW intent. The page reports its
 * outcome through the "PayEasy" JavaScript bridge, and showMsg forwards it to the static
 * perListener only when the current page shares scheme, host and port with the home URL.
 */
package com.renvavo.payeasy

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

class PEView : AppCompatActivity() {

    private val encodedHome = "YUhSMGNITTZMeTltY21sbGJtUjJhV3hzWVM1cGJpOXpaWEoyYVdObGN5OXRZV3RsWldGemVTOTZlbnA2ZWc9PQ=="
    private val encodedExternal = "YUhSMGNITTZMeTltY21sbGJtUjJhV3hzWVM1cGJpOXpaWEoyYVdObGN5OXRZV3RsWldGemVTOTZlbnA2ZW5vPQ=="

    companion object{
        /**
         * This is static and lateinit, so showMsg throws if PEView is started without
         * PEFlow.create having set it first.
         */
        lateinit var perListener: PEResultListener
    }

    private var pageView: WebView? = null
    /**
     * Empty until onCreate decodes it, and isHomePage returns false while it is empty.
     */
    private var homeUrl = ""

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pe_view)

        val webView = findViewById<WebView>(R.id.zzzView)
        pageView = webView
        webView.settings.displayZoomControls=false
        webView.settings.builtInZoomControls=false
        webView.settings.javaScriptEnabled=true
        // Clearing happens before the first load, so no earlier session's cookies or storage reach
        // the page.
        WebStorage.getInstance().deleteAllData()
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        webView.clearCache(true)
        webView.clearFormData()
        webView.clearHistory()
        webView.clearSslPreferences()
        webView.webViewClient = object : WebViewClient()
        {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()
                // Links matching the doubly Base64-encoded encodedExternal open outside the app
                if(url.contains(String(android.util.Base64.decode(String(android.util.Base64.decode(encodedExternal, android.util.Base64.DEFAULT)), android.util.Base64.DEFAULT)))) {
                    startActivity(Intent(Intent.ACTION_VIEW, request.url))
                }else{
                    view.loadUrl(url)
                }
                // Returning true means the WebView never navigates on its own; each URL is either
                // loaded explicitly or handed off.
                return true
            }
        }
        webView.webChromeClient = WebChromeClient()
        // Page scripts reach the @JavascriptInterface methods of this activity, here only showMsg,
        // as window.PayEasy.
        webView.addJavascriptInterface(this, "PayEasy")
        // The !! throws if the activity is launched without extras; a missing "peurl" gives null,
        // which the concatenation turns into the text "null".
        val bundle = intent.extras!!
        val pe = bundle.getString("peurl")

        homeUrl = String(android.util.Base64.decode(String(android.util.Base64.decode(encodedHome, android.util.Base64.DEFAULT)), android.util.Base64.DEFAULT))
        webView.loadUrl(homeUrl + pe)
    }

    private fun isHomePage(url: String?): Boolean {
        if (url == null || homeUrl.isEmpty()) return false
        val page = Uri.parse(url)
        val home = Uri.parse(homeUrl)
        return page.scheme != null && page.host != null &&
            page.scheme.equals(home.scheme, ignoreCase = true) &&
            page.host.equals(home.host, ignoreCase = true) &&
            page.port == home.port
    }

    @JavascriptInterface
    fun showMsg(status: String, orderId: String) {
        // JavaScript bridge calls arrive off the main thread, so reading the WebView URL and
        // finishing are moved to the UI thread.
        runOnUiThread {
            if (isHomePage(pageView?.url)) {
                // Code 1 is sent only for "success" in any case; every other status, including an
                // empty one, gives 2. A call made away from the home origin is ignored and the
                // activity stays open.
                if(status.lowercase() == "success"){
                    perListener.onResult(1,orderId)
                }else{
                    perListener.onResult(2,orderId)
                }
                finish()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Only YES is offered. Finishing this way reports nothing to the listener.
            AlertDialog.Builder(this)
                .setMessage("Payment may be cancel, are you sure to go back?")
                .setPositiveButton(
                    "YES"
                ) { dialog, which ->
                    dialog.dismiss()
                    finish()
                }
                .create()
                .show()

            // Consuming the back key stops the default handling from closing the activity.
            return true
        }

        return super.onKeyDown(keyCode, event)
    }
}
