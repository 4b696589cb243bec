/*
 * Shows a TouchPoint activity page full screen in a WebView taken from the shared
 * TouchPointActivity, built from the distUrl and alwaysShow intent extras. onCreate attaches that
 * WebView, loads the URL when needed and schedules visitor tracking four seconds later. On a back
 * press, the pending call is cancelled, the visitor script is sent if it has not finished, and the
 * collapsed-activity script runs before the activity is marked seen. Both scripts are skipped
 * without network.
 */
package com.mimelor.touchpointkit.ui

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.mimelor.touchpointkit.R
import com.mimelor.touchpointkit.commons.TouchPointCommon
import com.mimelor.touchpointkit.utils.TouchPointActivity

internal class TouchPointWebViewActivity : AppCompatActivity(R.layout.touchpoint_webview) {

    /**
     * Set only inside the evaluateJavascript callback, so it turns true once the visitor script
     * has run, not when it is queued.
     */
    private var isVisitorEventSent = false
    private val tag = "TouchPointWebViewActivity"
    private var alwaysShow = false
    private var distUrl = ""

    private lateinit var webView: WebView
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Tracks the close event before the default back handling.
    */
    override fun onBackPressed() {
        handleCloseButtonEvent()
        super.onBackPressed()
    }

    /**
     * Handle the close button/back events to track cancelled events
     * Runs java script to track the event in TouchPoint according to the close button event
     * Marks the activity as seen.
     */
    private fun handleCloseButtonEvent() {
        // Drops the delayed setVisitor call from onCreate, so it cannot run after closing.
        handler.removeCallbacksAndMessages(null)

        // Sends the visitor script here if the delayed one has not finished, so a close shortly
        // after opening still records the visit.
        if(!isVisitorEventSent){
            setVisitor()
        }
        // Do not proceed without network.
        if (!TouchPointActivity.shared.isNetworkAvailable){
            return
        }

        val script = TouchPointCommon().getActivityCollapsedScript(distUrl)
        webView.evaluateJavascript(script) {}

        // Only reached with network, so an offline close leaves the activity unmarked.
        TouchPointActivity.shared.setActivitySeen(distUrl)
    }

    private fun setVisitor() {
        if (!TouchPointActivity.shared.isNetworkAvailable){
            return
        }

        val script = TouchPointCommon().getVisitorTrackerScript(distUrl)
        webView.evaluateJavascript(script) {
            isVisitorEventSent = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val distUrl = intent.getStringExtra("distUrl")
        alwaysShow = intent.getBooleanExtra("alwaysShow", false)

        if (distUrl != null) {
            this.distUrl = distUrl
        }

        val webViewContainer: FrameLayout = findViewById(R.id.ll_webView)
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        // Checking if our shared object preconfigured WebView
        val completeUrl =
            TouchPointCommon().getParameterisedActivityUrlString(distUrl, alwaysShow)
        // The Boolean in the returned pair decides below whether the URL is loaded again.
        val pair = TouchPointActivity.shared.webView(completeUrl)

        val myWebView: WebView = pair.first
        val isReloadRequired: Boolean = pair.second

        // A view can have only one parent, and adding a still-attached shared WebView would throw,
        // so it is first removed from its old container.
        if (myWebView.parent != null) {
            (myWebView.parent as ViewGroup).removeView(myWebView)
        }

        webView = myWebView
        webViewContainer.removeView(myWebView)
        webView.layoutParams = layoutParams

        webView.webViewClient = MyWebViewClient(this)

        webViewContainer.addView(webView)
        /*
           if caching is disabled by the client or
           WebView is not loaded than load this url again.
        */
        if (TouchPointActivity.shared.disableCaching || !isReloadRequired) {
            webView.loadUrl(completeUrl)
        }

        // Runs on the main looper about four seconds after creation, unless handleCloseButtonEvent
        // removes it first.
        handler.postDelayed(
            { setVisitor() },
            4000
        )
    }

    class MyWebViewClient(context: Activity) : WebViewClient() {
        private val activity: Activity = context
        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            // Shown for each failed resource request the WebView reports, using the error object's
            // string form.
            Toast.makeText(
                activity,
                "Got Error! $error", Toast.LENGTH_SHORT
            )
                .show()
        }
    }

}
