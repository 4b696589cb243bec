/*
 * Hosts a WebView that loads a contact import page and exposes this fragment to that page's
 * JavaScript as the object "Android". Each bridge method receives the names of a success and an
 * error JavaScript function. Results come from the contacts SDK observables or the injected
 * providers, are turned into strings by Gson or JSONObject, and are returned through onComplete,
 * which calls the named function on the UI thread. Navigation results, load errors and the load
 * timeout go to webEventPublisher for the host activity. The order is: onAttach injects the
 * providers, onCreateView builds the SDK wrapper and the WebView, and onResume starts the load
 * timer that page progress cancels.
 */
package com.amazon.music.connect.contacts

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import com.amazon.music.account.AccountManagerSingleton
import com.amazon.music.connect.R
import com.amazon.music.platform.Outcome
import com.amazon.music.platform.metrics.event.FlexWrapper
import com.amazon.music.platform.providers.AuthenticationProvider
import com.amazon.music.platform.providers.BuildInfoProvider
import com.amazon.music.platform.providers.DeviceInfoProvider
import com.amazon.music.platform.providers.MetricsProvider
import com.amazon.music.share.ProfileShareProvider
import com.dalbera.app.contacts.interfaces.models.apis.getaccounts.GetAccountsRequest
import com.dalbera.app.contacts.interfaces.models.apis.getcontacts.getcontactsv2.GetContactsV2QueryConfig
import com.dalbera.app.contacts.interfaces.models.apis.getcontacts.getcontactsv2.GetContactsV2Request
import com.dalbera.app.contacts.interfaces.models.apis.getpnvurl.GetPhoneNumberVerificationURLBody
import com.dalbera.app.contacts.interfaces.models.apis.getpnvurl.GetPhoneNumberVerificationURLRequest
import com.dalbera.app.contacts.interfaces.models.apis.getpreferenceforowner.GetPreferenceForOwnerQueryConfig
import com.dalbera.app.contacts.interfaces.models.apis.getpreferenceforowner.GetPreferenceForOwnerRequest
import com.dalbera.app.contacts.interfaces.models.apis.setpreferenceforowner.SetPreferenceForOwnerQueryConfig
import com.dalbera.app.contacts.interfaces.models.apis.setpreferenceforowner.SetPreferenceForOwnerRequest
import com.dalbera.app.contacts.interfaces.models.apis.synccontacts.ContactsUpSyncRequest
import com.dalbera.app.contacts.interfaces.models.data.enums.OwnerIdType
import com.dalbera.app.contacts.interfaces.models.data.enums.PreferenceNameSpace
import com.dalbera.app.contacts.interfaces.models.data.preference.contactownerpreference.ContactOwnerPreference
import com.dalbera.app.contacts.interfaces.models.data.preference.contactownerpreference.ContactOwnerPreferenceKey
import com.google.gson.Gson

import dagger.android.support.AndroidSupportInjection

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import org.json.JSONObject

import rx.Observable
import rx.subjects.PublishSubject

/**
 * Contact Import Web View
 */
class ContactImportWebViewFragment() : Fragment() {
    // The values travel in the arguments, so a fragment that the fragment manager rebuilds through
    // the no-argument constructor keeps them. The publisher cannot go in a Bundle: a rebuilt
    // fragment has a publisher nobody listens to, and the host activity replaces it with a new one.
    private var webEventPublisher: PublishSubject<ContactImportEvent> = PublishSubject.create()

    constructor(
        customerId: String?,
        musicDomain: String?,
        musicTerritory: String?,
        path: String?,
        refMarker: String?,
        webEventPublisher: PublishSubject<ContactImportEvent>
    ) : this() {
        // bundleOf stores a null String for a null argument, so the getters below return null for
        // it.
        arguments = bundleOf("customerId" to customerId, "musicDomain" to musicDomain,
            "musicTerritory" to musicTerritory, "path" to path, "refMarker" to refMarker)
        this.webEventPublisher = webEventPublisher
    }

    /**
     * Each getter reads the arguments Bundle on every access and returns null when no arguments
     * were set, as with the no-argument constructor alone.
     */
    private val customerId get() = arguments?.getString("customerId")
    private val musicTerritory get() = arguments?.getString("musicTerritory")
    private val path get() = arguments?.getString("path")
    private val refMarker get() = arguments?.getString("refMarker")

    private val TAG = ContactImportWebViewFragment::class.java.simpleName
    private val CONTACT_IMPORT_WEBVIEW_TIMEOUT = "ContactImportWebviewTimeout"
    /**
     * Base URL of the page: initWebView appends path to it, and both onComplete and
     * shouldOverrideUrlLoading compare URLs against it, so changing it changes which pages can
     * receive callbacks.
     */
    private val WEBVIEW_DOMAIN = "https://webhost.example/"
    private val gson = Gson()
    /**
     * Falls back to a fixed domain when the argument is missing or null; setCookies and the
     * redirect mapping both derive URLs from this value.
     */
    private val musicDomain get() = arguments?.getString("musicDomain") ?: "music.amazon.com"
    /**
     * Empty until getPhoneNumberVerificationURL stores the rewritten redirect;
     * shouldOverrideUrlLoading matches it only by exact string equality.
     */
    private var phoneVerificationRedirectUrl: String = ""
    /**
     * Created once in onResume; the null check there stops later resumes from starting a second
     * timer.
     */
    private var timeoutTimer: CountDownTimer? = null

    /**
     * Assigned in initWebView only when onCreateView had a context; touching a lateinit before
     * assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var mWebView: WebView
    /**
     * Built in onCreateView; every SDK-backed bridge method reads it, so they depend on
     * onCreateView having run with a context.
     */
    private lateinit var contactsSDKWrapper: ContactsSDKWrapper

    /**
     * All injected fields are filled by AndroidSupportInjection in onAttach.
     */
    @Inject
    lateinit var authenticationProvider: AuthenticationProvider

    @Inject
    lateinit var contactImportAppInterface: ContactImportProvider

    @Inject
    lateinit var deviceInfoProvider: DeviceInfoProvider

    @Inject
    lateinit var buildInfoProvider: BuildInfoProvider

    @Inject
    lateinit var metricsProvider: MetricsProvider

    /**
     * Subscribes to the SDK observable and sends each emitted item, turned into JSON by Gson, to
     * successCallback, and a failure's message to errorCallback. A null message becomes the text
     * "null" through toString in onComplete, so the page receives the string "null".
     */
    private fun <T> handleResponse(
        response: Observable<T>,
        successCallback: String,
        errorCallback: String
    ) {
        response.subscribe(
            { data ->
                onComplete(gson.toJson(data), successCallback);
            }
        ) {
            error ->
                onComplete(error.message, errorCallback);
        }
    }

    /**
     * Sets up the WebView in a fixed order: JavaScript on, clients attached, bridge object added,
     * and only then the page URL loaded, so the bridge exists for the first page.
     */
    private fun initWebView(view: View) {
        mWebView = view.findViewById(R.id.WebView)
        mWebView.settings.javaScriptEnabled = true
        mWebView.overScrollMode = View.OVER_SCROLL_NEVER

        // Progress updates drive both the visibility of the WebView and the cancelling of the load
        // timer.
        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                onWebChromeClientProgressChanged(newProgress)
            }
        }

        mWebView.webViewClient = object : WebViewClient() {
            // The exact redirect match has to be checked first: the rewritten redirect starts with
            // the music domain and could otherwise be taken for the completion URL below and end
            // the import.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                /** Redirect the phone verification redirect URL back to the webview domain **/
                if (phoneVerificationRedirectUrl == url) {
                    view.loadUrl(
                        url.replace(
                            "https://${musicDomain}/",
                            WEBVIEW_DOMAIN,
                            ignoreCase = false
                        )
                    );
                    /** Prevent WebView from loading the URL **/
                    return true
                }
                /** Return Back to Native Music Application on finishing Contact Import **/
                if (url.startsWith("https://music.amazon.")) {
                    // The full completion URL travels in the event, and the host activity decides
                    // how to leave the WebView.
                    webEventPublisher.onNext(
                        ContactImportEvent(ContactImportWebViewActivity.CUSTOMER_COMPLETED_CONTACT_IMPORT, url)
                    )
                    /** Prevent WebView from loading the URL **/
                    return true
                }
                /** Allow WebView to load the URL **/
                return false
            }
        }

        /** Enable WebView Debugging on debug builds **/
        WebView.setWebContentsDebuggingEnabled(buildInfoProvider.isDebug)

        /** Inject Java Object **/
        mWebView.addJavascriptInterface(this, "Android")

        /** Load Contact Import **/
        mWebView.loadUrl("$WEBVIEW_DOMAIN${path}")
    }

    /** write response to invoke callback **/
    private fun onComplete(value: String?, callback: String) {
        // post runs the block on the UI thread, which WebView calls require. Bridge methods run on
        // a WebView background thread, and observables may emit on any thread. Example: callback
        // onOk with value a"b runs onOk("a\"b").
        mWebView.post {
            /** Only deliver results to pages served from the webview domain **/
            if (mWebView.url?.startsWith(WEBVIEW_DOMAIN) != true) {
                Log.w(TAG, "Ignoring callback for page outside of the webview domain")
                // The result is dropped without calling either callback, so a page on another host
                // never receives it.
                return@post
            }
            /** Pass the value as an escaped JS string literal **/
            mWebView.evaluateJavascript("$callback(${JSONObject.quote(value.toString())})", null)
        }
    }

    /**
     * Receives the load percentage from 0 to 100 and reveals the page once it goes past 70.
     */
    private fun onWebChromeClientProgressChanged(newProgress: Int) {
        // Stays hidden at 70 or below, so a page that stops there lets the timer fire and report a
        // timeout.
        if (newProgress > 70) {
            /** Cancel Timer once the page has mostly loaded **/
            timeoutTimer?.cancel()
            /** Show the WebView **/
            mWebView.visibility = View.VISIBLE
        }
    }


    /**
     * Fetches the auth cookies while blocking the calling thread and writes each one for the music
     * domain's www host. On failure it only logs, so the later request goes on without cookies.
     */
    private fun setCookies() {
        when (val authCookiesResponse = authenticationProvider.getAuthCookiesBlocking()) {
            is Outcome.Success -> {
                val authCookies = authCookiesResponse.value
                val cookieManager: CookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)
                /** Setup Host URL for Cookies **/
                for (cookie in authCookies.cookies) {
                    val musicDomainHost = musicDomain.replace("music", "", ignoreCase = false)
                    val host = "https://www${musicDomainHost}/"
                    val musicDomainCookie = "Domain=${musicDomainHost}"
                    // Secure, Domain and Path are appended to each raw cookie string before it is
                    // stored for the host.
                    cookieManager.setCookie(host, "$cookie; Secure; $musicDomainCookie; Path=/")
                }
                // Writes the cookies to persistent storage so that later page loads can send them.
                cookieManager.flush()
            }
            else -> {
                Log.e(TAG, "Failed to fetch auth cookies from MAP")
            }
        }
    }

    /**
     * Requests the accounts through the identity manager of the SDK; the result arrives
     * asynchronously through handleResponse.
     */
    @JavascriptInterface
    fun getAccount(successCallback: String, errorCallback: String) {
        /** Request SDK for Accounts **/
        val accountsResponse = contactsSDKWrapper
            .contactsApiComponent
            .getCustomerIdentityManager()
            .getAccounts(GetAccountsRequest())
        handleResponse(accountsResponse, successCallback, errorCallback)
    }

    /**
     * Starts a contacts down-sync for the signed-in user and sends the result to the page as JSON.
     */
    @JavascriptInterface
    fun getContacts(successCallback: String, errorCallback: String) {
        /** Payload Construction **/
        val getContactRequest = GetContactsV2Request()
        // The user id comes from AccountManagerSingleton, not from the customerId fragment
        // argument.
        getContactRequest.setUserId(AccountManagerSingleton.get().user.customerId)
        getContactRequest.setQueryConfig(GetContactsV2QueryConfig())
        getContactRequest.queryConfig.ownerIdType = OwnerIdType.CUSTOMER_ID
        /** Request SDK **/
        val contactsResponse = contactsSDKWrapper
            .contactsSyncComponent
            .contactsSyncManager
            .startContactsDownSync(getContactRequest)
        handleResponse(contactsResponse, successCallback, errorCallback)
    }

    /**
     * Blocks the bridge thread while it fetches the OAuth info, then sends the page a JSON string
     * that it has to parse itself.
     */
    @JavascriptInterface
    fun getCustomerInfo(successCallback: String, errorCallback: String) {
        when (val responseAuthInfo = authenticationProvider.oAuthInfoBlocking) {
            is Outcome.Success -> {
                val customerInfo = JSONObject()
                customerInfo.put("oAuthToken", responseAuthInfo.value.accessToken)
                // JSONObject.put with a null value removes the key, so a missing argument leaves
                // customerId or musicTerritory out of the JSON.
                customerInfo.put("customerId", customerId)
                customerInfo.put("musicTerritory", musicTerritory)
                customerInfo.put("deviceId", deviceInfoProvider.deviceIdentity.deviceId)
                customerInfo.put("deviceType", deviceInfoProvider.deviceIdentity.deviceTypeId)
                // first() throws NoSuchElementException if the device reports no locales.
                customerInfo.put("locale", deviceInfoProvider.locales.first())
                onComplete(customerInfo.toString(), successCallback)
            }
            else -> {
                onComplete("Failed to fetch access token", errorCallback)
            }
        }
    }

    /**
     * Sets cookies before the request, so the verification page later loaded in the WebView can
     * use the auth cookies.
     */
    @JavascriptInterface
    fun getPhoneNumberVerificationURL(
        successCallback: String,
        errorCallback: String,
        actorId: String,
        redirectURL: String
    ) {
        setCookies()
        // Uses OAuth info for the given actor rather than for the signed-in user.
        when (val responseAuthInfo = contactImportAppInterface.getOAuthInfoForActor(actorId)) {
            is Outcome.Success -> {
                /** Point the redirect at the music domain; shouldOverrideUrlLoading maps it back to the WebView */
                phoneVerificationRedirectUrl = redirectURL.replace(
                    WEBVIEW_DOMAIN,
                    "https://${musicDomain}/",
                    ignoreCase = false
                )
                // The rewritten redirect goes to the SDK and also stays in
                // phoneVerificationRedirectUrl, so both sides hold the same string for the exact
                // match.
                val phoneVerificationResponse = contactsSDKWrapper
                    .contactsApiComponent
                    .getCustomerIdentityManager()
                    .getPhoneNumberVerificationURL(
                        GetPhoneNumberVerificationURLRequest(
                            GetPhoneNumberVerificationURLBody(
                                responseAuthInfo.value.accessToken,
                                actorId,
                                phoneVerificationRedirectUrl
                            ))
                    )
                handleResponse(phoneVerificationResponse, successCallback, errorCallback)
            } else -> {
                // The log and the errorCallback get the same message.
                Log.e(TAG, "Failed to fetch Actor OAuth Info from MAP")
                onComplete("Failed to fetch Actor OAuth Info from MAP", errorCallback)
            }
        }
    }

    /**
     * valueOf throws IllegalArgumentException when key names no ContactOwnerPreferenceKey
     * constant, and neither callback runs then.
     */
    @JavascriptInterface
    fun getPreferenceForOwner(successCallback: String, errorCallback: String, key: String, target: String) {
        val preferenceKey = ContactOwnerPreferenceKey.valueOf(key)
        val getPreferenceForOwnerRequest = GetPreferenceForOwnerRequest(preferenceKey)
        getPreferenceForOwnerRequest.setUserId(AccountManagerSingleton.get().user.customerId)
        getPreferenceForOwnerRequest.setQueryConfig(GetPreferenceForOwnerQueryConfig())
        getPreferenceForOwnerRequest.queryConfig.ownerIdType = OwnerIdType.CUSTOMER_ID
        // target goes into the query config as the page supplied it.
        getPreferenceForOwnerRequest.queryConfig.target = target
        /** Request SDK **/
        val contactsResponse = contactsSDKWrapper
            .contactsApiComponent
            .getPreferenceManager()
            .getPreferenceForOwner(getPreferenceForOwnerRequest)
        handleResponse(contactsResponse, successCallback, errorCallback)
    }

    /**
     * Injection runs before super.onAttach, so the providers are set before any later lifecycle
     * step reads them.
     */
    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    /**
     * Without a context the view is still returned, but neither the SDK wrapper nor the WebView is
     * set up, and only the error event is sent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.contact_import_webview_fragment, container, false)
        /** Show Error **/
        if (context == null) {
            Log.w(TAG, "Missing Context on Initializing Contact Import Webview")
            webEventPublisher.onNext(ContactImportEvent(ContactImportWebViewActivity.CONTACT_IMPORT_ON_ERROR))
        } else {
            /** Instantiate Contacts SDK **/
            contactsSDKWrapper = ContactsSDKWrapper(
                requireContext(),
                authenticationProvider,
                metricsProvider
            )
            initWebView(view)
        }
        return view
    }

    /**
     * Cancelling here stops onFinish from sending a timeout event after the fragment is gone.
     */
    override fun onDestroy() {
        /** Clear Timeout Timer **/
        timeoutTimer?.cancel()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Starts a single 10-second timer. Cancelling it does not clear the field, so it is never
        // recreated on later resumes.
        if (timeoutTimer == null) {
            /** Cancelled on onWebChromeClientProgressChanged() **/
            timeoutTimer = object : CountDownTimer(TimeUnit.SECONDS.toMillis(10),
                TimeUnit.SECONDS.toMillis(10)
            ) {
                // Records a timeout metric, then reports the timeout to the host through the
                // publisher.
                override fun onFinish() {
                    /** Timeout Metric **/
                    val metricsWrapper = FlexWrapper.Builder().withName(CONTACT_IMPORT_WEBVIEW_TIMEOUT).build()
                    metricsProvider.sendMetricsEvent(metricsWrapper)
                    Log.w(TAG, "Timed out while trying to load Contact Import WebView")
                    webEventPublisher.onNext(ContactImportEvent(ContactImportWebViewActivity.CONTACT_IMPORT_LOAD_TIMED_OUT))
                }
                // Left empty: interval and duration are both 10 seconds, so onFinish is what
                // matters.
                override fun onTick(l: Long) {
                }
            };
            timeoutTimer?.start()
        }
    }

    /**
     * Opens the system details screen for this app, then reports "Success" at once, without
     * waiting for the user to come back.
     */
    @JavascriptInterface
    fun openOSAppSettings(successCallback: String, errorCallback: String) {
        context?.let { context ->
            val intent = Intent()
            val uri = Uri.parse("package:" + context.packageName)
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = uri
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack
            // and the recent apps list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent)
            onComplete("Success", successCallback)
        } ?: run {
            /** Show Error **/
            Log.w(TAG, "Missing Context on Initializing Contact Import Webview")
            onComplete("Missing Context on Initializing Contact Import Webview", errorCallback)
        }
    }

    /**
     * Passes the request to the app interface. The callback returns "Success" when the permission
     * is granted, or a JSON array of the denied permission names.
     */
    @JavascriptInterface
    fun requestOSContactsPermissions(successCallback: String, errorCallback: String) {
        val contactsPermissionsCallback = object: ContactImportProvider.ContactsPermissionsCallback {
            override fun onGranted() {
                onComplete("Success", successCallback)
            }

            override fun onDenied(deniedPermissions: Array<out String>) {
               onComplete(gson.toJson(deniedPermissions), errorCallback)
            }
        }
        contactImportAppInterface.requestContactPermissionsIfNotGranted(contactsPermissionsCallback)
    }

    /**
     * Builds a preference from the key and value strings of the page and saves it for the
     * signed-in user's customer id under the AMAZON namespace.
     */
    @JavascriptInterface
    fun setPreferenceForOwner(
        successCallback: String,
        errorCallback: String,
        key: String,
        target: String,
        value: String
    ) {
        // How key and value are parsed into a preference is left to ContactOwnerPreference.
        val preference = ContactOwnerPreference.getContactPreferenceForKeyAndValue(key, value)
        val setPreferenceForOwnerRequest =
            SetPreferenceForOwnerRequest(preference, target, PreferenceNameSpace.AMAZON)
        setPreferenceForOwnerRequest.setUserId(AccountManagerSingleton.get().user.customerId)
        setPreferenceForOwnerRequest.queryConfig = SetPreferenceForOwnerQueryConfig()
        setPreferenceForOwnerRequest.queryConfig.ownerIdType = OwnerIdType.CUSTOMER_ID
        val setPreferenceResponse = contactsSDKWrapper
            .contactsApiComponent
            .getPreferenceManager()
            .setPreferenceForOwner(setPreferenceForOwnerRequest)
        handleResponse(setPreferenceResponse, successCallback, errorCallback)
    }

    /**
     * Starts the profile share for the music domain and reports "Success" once it has started.
     */
    @JavascriptInterface
    fun shareProfile(
        successCallback: String,
        errorCallback: String,
        profileId: String,
        profileName: String
    ) {
        context?.let { context ->
            ProfileShareProvider(context, musicDomain, profileId, profileName).startShare()
            onComplete("Success", successCallback)
        } ?: run {
            Log.w(TAG, "Missing Context on Initializing Contact Import Webview")
            onComplete("Missing Context on Initializing Contact Import Webview", errorCallback)
        }
    }

    /**
     * Starts an upload sync of the device contacts for the signed-in user's customer id; the
     * result arrives through handleResponse.
     */
    @JavascriptInterface
    fun startContactsUpSync(successCallback: String, errorCallback: String) {
        val request = ContactsUpSyncRequest("")
        request.setOwnerId(AccountManagerSingleton.get().user.customerId)
        request.ownerIdType = OwnerIdType.CUSTOMER_ID
        val syncResponse = contactsSDKWrapper
            .contactsSyncComponent
            .contactsSyncManager
            .startContactsUpSync(request)
        handleResponse(syncResponse, successCallback, errorCallback)
    }
}
