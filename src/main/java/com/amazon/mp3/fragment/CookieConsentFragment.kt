/*
 * Shows a cookie-consent page in a WebView and reports its outcome through the inherited web-event
 * publisher. newInstance stores a WebTarget in the arguments, and initWebView turns on JavaScript
 * before loadWebView loads that target's URL or publishes an error. The WebViewClient swaps the
 * progress bar for the page once loading finishes. Any navigation to a URL containing "iphone"
 * publishes the workflow-done event instead of loading. Separately, onActivityCreated starts a MAP
 * cookie fetch whose failure is also published as an error.
 */
package com.amazon.mp3.fragment

import android.content.Context
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import com.amazon.mp3.activity.CookieConsentActivity
import com.amazon.mp3.store.html5.bridge.JavascriptBridge
import com.amazon.mp3.store.html5.bridge.Message
import com.amazon.mp3.store.html5.map.MAPCookiesCallback
import com.amazon.mp3.store.html5.map.MAPCookiesUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.WebViewUtil
import com.amazon.mp3.web.BasicWebEvent
import com.amazon.mp3.web.webtarget.WebTarget

/**
 * Fragment which displays the cookie consent web page.
 */
class CookieConsentFragment : BaseWebFragment() {
    /**
     * Tag used for the SSL warning and in the cookie-error message.
     */
    val TAG: String = CookieConsentFragment::class.java.simpleName
    /**
     * Named after the workflow-done constant so subscribers can match it by name; published only
     * from shouldOverrideUrlLoading.
     */
    private val mConsentFlowDone: BasicWebEvent =
        BasicWebEvent(CookieConsentActivity.CookieConsentWebEventEnum.WORKFLOW_DONE.name)

    private fun loadWebView() {
        // Reads the key that newInstance writes; requireArguments throws if the fragment was built
        // without arguments, so create it through newInstance.
        val webTarget =
            requireArguments().getSerializable("com.amazon.mp3.extra.WebTargetKey.EXTRA_WEB_TARGET") as WebTarget?
        if (webTarget == null) {
            // Without a target nothing is loaded and subscribers receive the error instead.
            mWebEventPublisher.onError(Exception("Cannot call webview loader fragment without a web target."))
        } else {
            mWebView.loadUrl(webTarget.url)
        }
    }

    override fun createJavascriptBridge(): JavascriptBridge {
        return JavascriptBridge("DMSubsJSBridge")
    }

    override fun createWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // The page becomes visible only after loading finishes, replacing the progress
                // indicator.
                mProgressBar.visibility = View.GONE
                mWebView.visibility = View.VISIBLE
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Cancelling stops the load; the error is then logged and WebViewUtil gets the
                // view's context and settings.
                handler.cancel()
                Log.warning(TAG, "SSL Error: $error")
                WebViewUtil.handleSslError(view.context, view.settings)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // The substring may appear anywhere in the URL, including the query. Returning
                // true keeps the WebView from navigating there, while every other URL returns
                // false and loads normally.
                var isUrlContainsIphone: Boolean = url.contains("iphone")
                if (isUrlContainsIphone) {
                    mWebEventPublisher.onNext(mConsentFlowDone)
                    return true
                }
                return false
            }
        }
    }

    /**
     * Bridge messages are ignored by this screen.
     */
    override fun handleMessage(message: Message) {
        // No-op
    }

    override fun initWebView() {
        super.initWebView()

        mWebView.settings.javaScriptEnabled = true
        mWebView.overScrollMode = View.OVER_SCROLL_NEVER
        // Disabling web contents debugging
        WebView.setWebContentsDebuggingEnabled(false)

        // Loading runs last, so the first page already has JavaScript enabled.
        loadWebView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val isLowLatencyUrlNeeded = true
        // The cookie fetch passes true as its low-latency flag, and its result arrives through
        // CookiesCallback.
        MAPCookiesUtil.fetchCookies(CookiesCallback(application.applicationContext), isLowLatencyUrlNeeded)
    }

    /**
     * Callback to handle getting MAP cookies when setting up WebView.
     */
    inner class CookiesCallback(context: Context) : MAPCookiesCallback(context) {
        /**
         * After the base handling, a failure surfaces to subscribers as an exception; success
         * defers entirely to the base class.
         */
        override fun onError(errorBundle: Bundle) {
            super.onError(errorBundle)
            mWebEventPublisher.onError(Exception("invokeGeneralErrorCallback in ${TAG} called"))
        }

        override fun onSuccess(successBundle: Bundle) {
            super.onSuccess(successBundle)
        }
    }

    companion object {
        /**
         * Creates a new instance of this fragment with the given web target.
         */
        @JvmStatic
        fun newInstance(webTarget: WebTarget): CookieConsentFragment {
            // The target is stored under the same key that loadWebView reads back.
            val fragment = CookieConsentFragment()
            val args = Bundle()
            args.putSerializable("com.amazon.mp3.extra.WebTargetKey.EXTRA_WEB_TARGET", webTarget)
            fragment.arguments = args
            return fragment
        }
    }
}
