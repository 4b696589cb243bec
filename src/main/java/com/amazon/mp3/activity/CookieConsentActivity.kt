/*
 * Hosts a web fragment that loads the EU cookie consent page and finishes once the page reports
 * completion. The start intent carries a web target for that URL under an extra key. onCreate and
 * onNewIntent both read it back and put in a new fragment wired to the web event publisher. When a
 * WORKFLOW_DONE event arrives, the consent screen is marked as shown and home is started if this
 * activity is its task's root. The activity then returns RESULT_OK and finishes.
 */
package com.amazon.mp3.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.amazon.mp3.cookieconsent.CookieConsentManager
import com.amazon.mp3.environment.url.ConfigurableURLs
import com.amazon.mp3.fragment.CookieConsentFragment
import com.amazon.mp3.prime.activity.PrimeActivityFactory
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.UniqueCodeUtil
import com.amazon.mp3.web.WebEvent
import com.amazon.mp3.web.webtarget.BasicWebTarget
import com.amazon.mp3.web.webtarget.WebTarget
import com.amazon.mp4.R

import java.io.Serializable

class CookieConsentActivity : BaseWebActivity() {

    companion object {
        /**
         * Taken from UniqueCodeUtil once, when the companion is first loaded.
         */
        @JvmStatic
        val REQUEST_CODE = UniqueCodeUtil.nextUniqueCode()

        /**
         * Read once at companion initialisation, so every start intent uses the same URL.
         */
        private val URL = ConfigurableURLs.COOKIE_CONSENT_EU_URL.value.toString()

        @JvmStatic
        fun getStartIntent(context: Context): Intent {
            return BaseWebActivity.getTargetStartEvent(
                context,
                CookieConsentActivity::class.java,
                BasicWebTarget(URL) as Serializable,
                "com.amazon.mp3.extra.WebTargetKey.EXTRA_WEB_TARGET"
            )
        }
    }

    private val TAG_WEB_FRAGMENT = "CookieConsentActivity.${"TAG_WEB_FRAGMENT"}"

    private lateinit var mFragment: CookieConsentFragment

    /**
     * Back presses go only to the fragment, and super is not called, so back does not finish the
     * activity here.
     */
    override fun onBackPressed() {
        mFragment.onBackPressed();
    }

    enum class CookieConsentWebEventEnum {
        WORKFLOW_DONE
    }

    private fun onConsentFlowCompletion() {
        CookieConsentManager.instance.markCookieConsentScreenAsShownToUser()
        shouldLaunchBrowseHome()
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun onReceivedIntent(intent: Intent) {
        // The cast throws if the extra is missing or is not a WebTarget.
        val webTarget: WebTarget =
            intent.getSerializableExtra("com.amazon.mp3.extra.WebTargetKey.EXTRA_WEB_TARGET") as WebTarget
        setupNewFragment(webTarget)
    }

    private fun setupNewFragment(webTarget: WebTarget) {
        // Each call makes a new fragment and replaces the old one under the same tag, so mFragment
        // is the one being shown.
        mFragment = CookieConsentFragment.newInstance(webTarget)
            .apply {
                setPublisher(mWebEventPublisher)
            }
        supportFragmentManager.beginTransaction()
            .replace(R.id.FragmentContainer, mFragment, TAG_WEB_FRAGMENT)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before init, which passes mWebEventPublisher to the new fragment.
        setupPublisherForJSBridge()
        init()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Storing the new intent keeps getIntent in line with the target now loaded.
        this.intent = intent
        onReceivedIntent(intent)
    }

    override fun init() {
        // A missing connection is reported, but the fragment is still set up.
        if (!ConnectivityUtil.hasAnyInternetConnection()) {
            handleNetworkError()
        }
        onReceivedIntent(intent)
    }

    override fun handleWebEvent(webEvent: WebEvent) {
        if (CookieConsentWebEventEnum.WORKFLOW_DONE.name == webEvent.id()) {
            onConsentFlowCompletion()
        }
    }

    private fun shouldLaunchBrowseHome() {
        // Home is started in a cleared new task only when no other activity sits below this one in
        // its task.
        if (isTaskRoot) {
            startHomeActivity()
        }
    }

    private fun startHomeActivity() {
        startActivity(
            PrimeActivityFactory.getHomeIntent(this@CookieConsentActivity).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        )
    }

}
