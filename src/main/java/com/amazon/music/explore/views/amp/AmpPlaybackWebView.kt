/*
 * Sets up a hardware-layered WebView that runs JavaScript, plays media without a tap and appends a
 * suffix to its user agent. It only loads a bound URL when that URL differs from the page it
 * already shows.
 */
package com.amazon.music.explore.views.amp

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView

import com.amazon.music.explore.R

/**
 * A wrapper view for playing Amp Playback Webview
 */
class AmpPlaybackWebView(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    init {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        //Important: always enable JS for this view
        settings.run {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            loadWithOverviewMode = true
            // Media can start without a user tap, so playback can begin as soon as the page loads.
            mediaPlaybackRequiresUserGesture = false
            userAgentString = userAgentString + "AmazonMusic"
        }
        setBackgroundColor(resources.getColor(R.color.black))
    }

    @Suppress("unused")
    fun bindWithUrl(url: String) {
        // originalUrl is the URL the current page was first requested with, so binding the same
        // URL again keeps the page instead of reloading it.
        if (originalUrl == null || originalUrl != url) {
            loadUrl(url)
        }
    }

    override fun onPause() {
        super.onPause()
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            loadUrl("") //on API 23 and below, unload the page on pause
        }
    }

    @Suppress("unused")
    fun setDebug(isDebug: Boolean) {
        // This is a static WebView switch, so it affects every WebView in the process, not only
        // this one.
        WebView.setWebContentsDebuggingEnabled(isDebug)
    }

}
