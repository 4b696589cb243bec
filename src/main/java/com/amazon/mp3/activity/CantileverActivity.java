/*
 * Shows a customer-service web flow inside a WebView and feeds device and app details to it
 * through cookies. onCreate picks the start URL from the launch intent, an experiment flag, a
 * developer setting and the account marketplace. It then sets cookies scoped to that URL, and
 * onStart loads it. The inner client decides for each navigation whether it stays in the WebView,
 * is dropped, or goes to an external app. On a page whose path contains "thankyou" it records a
 * support contact and submits a diagnostic report. mIsResume and mOnThankYouPage are shared
 * between the lifecycle methods and the client to control resume and back behaviour.
 */
package com.amazon.mp3.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.amazon.identity.auth.device.api.MAPAndroidWebViewClient;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.det.DetUploader;
import com.amazon.mp3.det.report.CustomerServiceReport;
import com.amazon.mp3.environment.MusicTerritory;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.library.dialog.NetworkFailureWithSettingsDialog;
import com.amazon.mp3.util.CantileverUtil;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.EmailUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PlatformUtil;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.WebViewUtil;
import com.amazon.mp3.util.health.AppHealthEventMonitor;
import com.amazon.mp3.util.health.AppHealthUtil;
import com.amazon.mp4.R;

import java.util.Locale;

import okhttp3.HttpUrl;

/**
 * CantileverActivity presents a WebView with Customer Service.
 */
public class CantileverActivity extends BaseActivity {
    private static final String TAG = CantileverActivity.class.getSimpleName();

    /**
     * Start URL built by decideURLToLoad; initWebView, setCantileverCookies and loadWebView all
     * read it, so it must be set before they run.
     */
    private String mUrl;
    private ProgressBar mProgressBar;
    private WebView mWebView;
    /**
     * True while the last finished page had "thankyou" in its path; onBackPressed then leaves the
     * activity instead of going back through WebView history.
     */
    private boolean mOnThankYouPage = false;
    private AppHealthEventMonitor mAppHealthEventMonitor;
    /**
     * Set in onResume when a page is already loaded; the next call to shouldOverrideUrlLoading
     * swallows that navigation and clears the flag.
     */
    private boolean mIsResume = false;
    private Toolbar mToolbar;

    /**
     * Navigation policy for the WebView: it tracks the thank-you page, handles load failures and
     * routes URLs to the WebView, nowhere, or an external app.
     */
    private class CantileverWebViewClient extends MAPAndroidWebViewClient {

        public CantileverWebViewClient(Activity activity) {
            super(activity);
        }

        /**
         * Called when a thank-you page finishes loading; a missing session id is only logged, and
         * the report is still submitted with null.
         */
        private void uploadLogs(String dtsSessionId) {
            Context context = getApplicationContext();

            if (dtsSessionId == null) {
                Log.warning(TAG, "No DTS Session ID found in thankyou url");
            } else {
                Log.info(TAG, "DTS Session ID found: " + dtsSessionId);
            }

            EmailUtil.getDebugInformation(context);

            CustomerServiceReport csReport = new CustomerServiceReport(context);
            DetUploader.submitReport(context, csReport, dtsSessionId);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the progress bar and shows the WebView once any page completes, including
            // pages reached after the first load.
            super.onPageFinished(view, url);
            mProgressBar.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);

            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            // Matching is on the path only, so a "thankyou" in the query string does not count;
            // every other finished page resets the flag.
            if (path != null && path.contains("thankyou")) {
                mOnThankYouPage = true;
                mAppHealthEventMonitor.customerSupportContacted();
                uploadLogs(uri.getQueryParameter("dtsSessionId"));
            } else {
                mOnThankYouPage = false;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            // Records a support contact on every reported load error, even before deciding how to
            // handle it.
            mAppHealthEventMonitor.customerSupportContacted();
            // Connection and DNS failures replace this screen with the network-settings dialog;
            // other error codes fall through to the parent client's handling.
            if (errorCode == WebViewClient.ERROR_CONNECT
                    || errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                Intent dialog = new Intent(CantileverActivity.this,
                        NetworkFailureWithSettingsDialog.class);
                startActivity(dialog);
                finish();
            } else {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            mAppHealthEventMonitor.customerSupportContacted();
            // Cancels the load so the page is never shown over a certificate error; WebViewUtil is
            // then given the context and settings to react.
            handler.cancel();
            Log.warning(TAG, "SSL Error: " + error);
            WebViewUtil.handleSslError(view.getContext(), view.getSettings());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true cancels this navigation, so the first navigation after a resume is
            // dropped.
            if (mIsResume) {
                Log.debug(TAG, "Resuming on: " + url);
                mIsResume = false;
                return true;
            }

            Log.debug(TAG, "Url being loaded: " + url);
            // Any URL containing this marker closes the activity instead of loading.
            if (url.contains("webViewComplete")) {
                Log.debug(TAG, "Exit button pressed on Survey thankyou page or url was to amazon root.");
                finish();
                return true;
            }

            // Add the Amazon app info cookie, if it's an Amazon URL.
            if (url.matches("^(|http|https)://(|[\\w\\.-]+\\.)amazon\\.(com|com.au|com.br|ca|cn|de|es|fr|co.id|in|it|co.jp|com.mx|nl|ru|co.uk)($|/.*)")) {
                // The cookie is set before the routing decision below, so even Amazon URLs that
                // end up blocked get the cookie for their top private domain.
                addAmazonAppInfoCookie(url);
            }

            // Customer service and supported forum URLs are loaded in the webview.
            if (url != null && !url.matches("^https?://[a-zA-Z\\d\\.-]+\\.amazon(\\.com|\\.co\\.jp|\\.co\\.uk|\\.cn)/((ap|csad|message-us|gp/help/survey)).*")
                    && !isSupportedUrlForForum(url)) {
                // Other Amazon URLs are blocked; anything else is opened externally.
                if (url.matches("^(|http|https)://(|[\\w\\.-]+\\.)amazon\\.(com|com.au|com.br|ca|cn|de|es|fr|co.id|in|it|co.jp|com.mx|nl|ru|co.uk)($|/.*)")) {
                    return true;
                }
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            return false;
        }
    }

    /**
     * Overloads Activity.getIntent() by parameter list; the no-argument getIntent() calls in this
     * class still return the intent that started the activity.
     */
    public static Intent getIntent(Context context){
        return new Intent(context, CantileverActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Check if we have internet connection, if not, prompt them to connect.
        if (!ConnectivityUtil.hasAnyInternetConnection(this)) {
            Intent dialog = new Intent(this, NetworkFailureWithSettingsDialog.class);
            startActivity(dialog);
            finish();
        }
        // Views are looked up before decideURLToLoad and initWebView, which both depend on them or
        // on its result.
        setContentView(R.layout.fragment_cantilever);
        mProgressBar = (ProgressBar)findViewById(R.id.ProgressBar);
        mWebView = (WebView)findViewById(R.id.WebView);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        boolean isEmailLog = getIntent()
                .getBooleanExtra("com.amazon.mp3.extra.CantileverActivity.EXTRA_LAUNCH_FEEDBACK_FORM", false);
        final boolean isCSV2Experiment = CantileverUtil.isCantileverV2WeblabEnabled();
        final boolean isChatRedirect = isChatRedirect(getIntent());
        // Must run before initWebView, because setCantileverCookies scopes every cookie to mUrl.
        decideURLToLoad(isEmailLog, isCSV2Experiment, isChatRedirect);
        initAppHealthEventMonitor();
        initActionBar(isEmailLog, isCSV2Experiment);
        initWebView();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);

        // Only a chat redirect reloads the page; any other new intent leaves the current page as
        // it is.
        final boolean isChatRedirect = isChatRedirect(newIntent);

        if (isChatRedirect) {
            // Reads the feedback flag from the activity's current intent, not from newIntent,
            // because setIntent is not called here.
            final boolean isEmailLog = getIntent().getBooleanExtra(
                    "com.amazon.mp3.extra.CantileverActivity.EXTRA_LAUNCH_FEEDBACK_FORM", false);
            final boolean isCSV2Experiment = CantileverUtil.isCantileverV2WeblabEnabled();

            decideURLToLoad(isEmailLog, isCSV2Experiment, isChatRedirect);

            // Rebuilds mUrl and reloads it, but the cookies set in initWebView are not set again
            // for the new URL.
            loadWebView();
        }
    }

    private boolean isChatRedirect(final Intent intent) {
        // True only when the "target" extra is exactly "chat"; a missing extra or any other value
        // gives false.
        final boolean isChatRedirect = intent.hasExtra("target") &&
                "chat".equals(intent.getStringExtra("target"));

        return isChatRedirect;
    }

    /**
     * Builds mUrl: the feedback form path when isEmailLog is set, otherwise a workflow path chosen
     * by experiment and marketplace plus an optional chat query.
     */
    private void decideURLToLoad(boolean isEmailLog, boolean isCSV2Experiment, boolean isChatRedirect) {
        if (isEmailLog) {
            // The developer endpoint setting is not used for the feedback form; the path is always
            // appended to the configured endpoint.
            mUrl = EndpointsProvider.get().getCantileverEndpoint() +
                "csad/contactus/feedback/off/MusicCantilever/CantileverMusicForAndroid";
        } else {
            mUrl = EndpointsProvider.get().getCantileverEndpoint();

            // Check if user has set up an url through Settings.
            String cantileverUrl = SettingsUtil.getStringPref(
                    this.getApplicationContext(),
                    R.string.setting_key_dev_cantilever_endpoint);
            if (!StringUtil.isNullOrWhiteSpaces(cantileverUrl)) {
                // The setting replaces only the base, and the workflow path is still appended
                // directly, so the base needs a trailing slash to form a valid URL.
                mUrl = cantileverUrl;
            }

            // Example: experiment on and chat target gives base + experiment workflow +
            // "?isChatRedirect=true"; without the experiment the chat target adds nothing.
            final String isChatRedirectQueryParam = (isCSV2Experiment && isChatRedirect) ?
                    "?isChatRedirect=true" : "";

            // The experiment path is the same in both branches; marketplace only changes the path
            // used when the experiment is off.
            if (AccountDetailUtil.get().isRowMarketplace()) {
                if (isCSV2Experiment) {
                    mUrl += "csad/workflow/3b5fce32-529e-4ac4-a3de-f3713f52b60b";
                } else {
                    mUrl += "csad/workflow/ab5427ad";
                }
            } else {
                if (isCSV2Experiment) {
                    mUrl += "csad/workflow/3b5fce32-529e-4ac4-a3de-f3713f52b60b";
                } else {
                    mUrl += "csad/workflow/ab5427ad/c09b4fa3";
                }
            }

            Log.debug(TAG, "Appending isChatRedirect param:" + isChatRedirectQueryParam);
            mUrl += isChatRedirectQueryParam;
            Log.debug(TAG, "final URL:" + mUrl);
        }
    }

    private void initActionBar(boolean isEmailLog, boolean isCSV2Experiment) {
        // The toolbar must be installed as the support action bar before getSupportActionBar() can
        // return it for setting the title.
        setSupportActionBar(mToolbar);

        if (isEmailLog) {
            getSupportActionBar().setTitle(R.string.dmusic_logging_email_logfile_title);
        } else {
            if (isCSV2Experiment) {
                getSupportActionBar().setTitle(R.string.dmusic_setting_help_and_feedback_title);
            } else {
                getSupportActionBar().setTitle(R.string.dmusic_setting_contact_us_title);
            }
        }

        mToolbar.setNavigationIcon(R.drawable.btn_close);
        mToolbar.setNavigationContentDescription(R.string.close_button_content_description);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon ends the activity directly, without going back through WebView
                // history.
                finish();
            }
        });
    }

    private void initAppHealthEventMonitor() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // The monitor is built before any page loads, because every client callback that records a
        // support contact uses it.
        mAppHealthEventMonitor = new AppHealthUtil(settings);
    }

    private void initWebView() {
        mWebView.setWebViewClient(new CantileverWebViewClient(this));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With multiple windows enabled, target="_blank" links and window.open go to
        // onCreateWindow below instead of replacing the current page.
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                    boolean isUserGesture, Message resultMsg) {
                // The hit-test result under the last touch supplies the link being opened, since
                // no URL is passed to this callback.
                WebView.HitTestResult result = view.getHitTestResult();
                String data = result.getExtra();
                if (!TextUtils.isEmpty(data)) {
                    if (isSupportedUrlForForum(data)) {
                        // Allowed forum links load in the existing WebView, so no new window is
                        // created.
                        loadUrlOnWebView(data);
                        return true;
                    } else if (data.matches("^(|http|https)://(|[\\w\\.-]+\\.)amazon\\.(com|com.au|com.br|ca|cn|de|es|fr|co.id|in|it|co.jp|com.mx|nl|ru|co.uk)($|/.*)")) {
                        // Other Amazon links are dropped: returning true without sending resultMsg
                        // opens nothing.
                        return true;
                    }
                }
                // Other anchor links go to an external app; the catch only logs when no app can
                // handle them, and false reports that no window was created.
                if (result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                    try {
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data)));
                    } catch (ActivityNotFoundException e) {
                        Log.info(TAG, "No app can open link: " + data);
                    }
                    return false;
                }
                return true;
            }
        });
        // Appends a marker to the default user agent so the server can recognise requests from
        // this screen.
        String ua = mWebView.getSettings().getUserAgentString() + "(CLVR)";
        mWebView.getSettings().setUserAgentString(ua);
        setCantileverCookies(this);
    }

    private void loadUrlOnWebView(String url) {
        mWebView.loadUrl(url);
    }

    /**
     * Checks whether the passed url is allowed to load in CantileverActivity
     * @param url String
     * @return boolean
     */
    private boolean isSupportedUrlForForum(String url) {
        // Empty or null URLs are never supported; the forum experiment must also be on before any
        // pattern is checked.
        boolean shouldOpenInCantileverActivity = !TextUtils.isEmpty(url);
        // If the experiment which allows forum URLs to be opened in CantileverActivity is not enabled,
        // just return.
        if (shouldOpenInCantileverActivity && !CantileverUtil.isCantileverAmazonForumsWeblabEnabled()) {
            shouldOpenInCantileverActivity = false;
            Log.debug(TAG, "Forum access not enabled");
        } else if (shouldOpenInCantileverActivity) {
            // Allow forum hosts, the forum auth callback and the Amazon sign-in/help pages
            // used during forum authentication, but never the music site itself.
            shouldOpenInCantileverActivity = url.matches("^https?://([\\w\\.-]+\\.)?amazonforum\\.com/.*")
                    ||
                    url.matches("^https?://[\\w\\.-]+\\.salesforce\\.com/services/authcallback/.*")
                    ||
                    url.matches("^https?://(|[\\w\\.-]+\\.)amazon\\.(com|com.au|com.br|ca|cn|de|es|fr|co.id|in|it|co.jp|com.mx|nl|ru|co.uk)(/help/.*/forum.*|/gp/redirect\\.html.*|/ap.*|/gp/help/customer/display\\.html.*)")
                    && !url.matches("^https?://music.amazon\\.(com|com.au|com.br|ca|cn|de|es|fr|co.id|in|it|co.jp|com.mx|nl|ru|co.uk)/.*");
        }

        return shouldOpenInCantileverActivity;
    }

    private void loadWebView() {
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onBackPressed() {
        mIsResume = false;
        // mIsResume is cleared above so a back navigation is not swallowed as a resume load.
        if (!mWebView.canGoBack() || mOnThankYouPage) {
            super.onBackPressed();
        } else {
            mWebView.goBack();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On resume of an already loaded page, the next load request is swallowed
        // in shouldOverrideUrlLoading.
        if (mWebView != null && !TextUtils.isEmpty(mWebView.getOriginalUrl())) {
            // On a first launch the WebView has no original URL yet, so the flag stays false and
            // nothing is swallowed.
            mIsResume = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreate and on every return to the foreground, so mUrl is reloaded each time
        // the activity becomes visible.
        loadWebView();
    }

    private String getBaseUrl(String url) {
        HttpUrl httpUrl = HttpUrl.get(url);
        return httpUrl.topPrivateDomain();
    }

    /**
     * Adds the Amazon app info cookie for the domain of the URL
     * @param url String representing URL
     */
    private void addAmazonAppInfoCookie(String url) {
        if (TextUtils.isEmpty(url)) {
            Log.warning(TAG, "URL to add the app info cookie cannot be empty");
        } else if (CantileverUtil.isCantileverAmazonForumsWeblabEnabled()) {
            CookieManager manager = CookieManager.getInstance();
            String domain = getBaseUrl(url);
            // The cookie is keyed by the bare top private domain, and its domain attribute makes
            // it apply to that domain's subdomains as well.
            manager.setCookie(domain, getAmazonAppInfo(domain));
        } else {
            Log.warning(TAG, "Forum access not enabled");
        }
    }

    /**
     * Returns the Amazon app info cookie for an Amazon app
     * @param domain Domain I.e. amazon.com
     * @return the cookie string for the given domain
     */
    private String getAmazonAppInfo(String domain) {
        // On Android with domain amazon.com, the result is
        // "amzn-app-info=name=music&os=android&store=google-play; Path=/; domain=amazon.com".
        String os;
        String store;
        if (PlatformUtil.isFireOS()) {
            os = "FireOS";
            store = "amazon";
        } else {
            os = "Android";
            store = "google-play";
        }

        String mapSupportedAppName = "music";
        return String.format("amzn-app-info=name=%s&os=%s&store=%s; Path=/; domain=%s",
                mapSupportedAppName, os.toLowerCase(Locale.ENGLISH), store, domain);
    }

    /**
     * Add the required Cookies to the Cantilever WebView.
     *
     * @param context context used to read app and device details
     */
    private void setCantileverCookies(Context context) {
        // Setup the credential storage object
        AccountCredentialStorage storage = AccountCredentialStorage.get(context);
        CookieManager cookieManager = CookieManager.getInstance();

        // Every cookie here is set against mUrl with Path=/csad, so the browser sends them only on
        // that host's /csad pages.
        cookieManager.setCookie(mUrl, String.format("appName=%s; Path=/csad", context.getPackageName()));
        cookieManager.setCookie(mUrl, String.format("appVersionCode=%s; Path=/csad", getAppVersionCode(context)));
        cookieManager.setCookie(mUrl, String.format("osVersion=%s; Path=/csad", Build.VERSION.SDK_INT));

        if (PlatformUtil.isFireOS()) {
             cookieManager.setCookie(mUrl, String.format("osName=%s; Path=/csad", "FireOS"));
        } else {
             cookieManager.setCookie(mUrl, String.format("osName=%s; Path=/csad", "Android"));
        }

        cookieManager.setCookie(mUrl, String.format("deviceName=%s; Path=/csad", Build.MODEL));
        cookieManager.setCookie(mUrl, String.format("deviceType=%s; Path=/csad", storage.getDeviceType()));
        cookieManager.setCookie(mUrl, String.format("deviceSerialNumber=%s; Path=/csad", storage.getDeviceId()));
        cookieManager.setCookie(mUrl, String.format("manufacturer=%s; Path=/csad", Build.MANUFACTURER));
        cookieManager.setCookie(mUrl, String.format("connectivity=%s; Path=/csad", getTypeName(context)));
        cookieManager.setCookie(mUrl, String.format("appMarketplace=%s; Path=/csad", AccountDetailUtil.get(this).getHomeMarketPlaceId()));
        cookieManager.setCookie(mUrl, String.format("appCountry=%s; Path=/csad", AccountDetailUtil.getMusicTerritoryOfResidence()));
        cookieManager.setCookie(mUrl, String.format("theme=%s; Path=/csad", "dark"));
        cookieManager.setCookie(mUrl, String.format("serviceName=%s; Path=/csad", "MusicCantilever"));
        cookieManager.setCookie(mUrl, String.format("clientName=%s; Path=/csad", "CantileverMusicForAndroid"));

        // Beta builds report isBeta=true unless the debug contact us setting is on.
        if (!AmazonApplication.BETA || SettingsUtil.getBooleanPref(context, R.string.setting_key_dev_debug_contact_us_pref)) {
            Log.debug(TAG, "Setting isBeta: fasle");
            cookieManager.setCookie(mUrl, String.format("isBeta=%s; Path=/csad", "false"));
        } else {
            Log.debug(TAG, "Setting isBeta: true");
            cookieManager.setCookie(mUrl, String.format("isBeta=%s; Path=/csad", "true"));
        }

        // The chat cookie is added only with the V2 experiment on; otherwise no isChatSupported
        // cookie is set.
        if (CantileverUtil.isCantileverV2WeblabEnabled()) {
            cookieManager.setCookie(mUrl, String.format("isChatSupported=%s; Path=/csad", "true"));
        }

        // Special cases for Australia/New Zealand which may request "en_AU"
        String territory = AccountDetailUtil.getMusicTerritoryOfResidence();
       // Only an Australia or New Zealand territory combined with device locale en_NZ is sent as
       // en_AU. Every other case sends Locale.toString(), for example en_US.
       if ((MusicTerritory.AUSTRALIA.equalsIgnoreCase(territory) ||
                MusicTerritory.NEW_ZEALAND.equalsIgnoreCase(territory)) &&
                getResources().getConfiguration().locale.toString().equals("en_NZ")) {
            cookieManager.setCookie(mUrl, String.format("displayLocale=%s; Path=/csad", "en_AU"));
        } else {
            cookieManager.setCookie(mUrl, String.format("displayLocale=%s; Path=/csad", getResources().getConfiguration().locale));
        }
    }

    private static String getAppVersionCode(Context context) {
        // Stays -1 when the package lookup fails, so the cookie then carries "-1".
        int versionCode = -1;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.warning(TAG, "Package name not found", e);
        }
        return String.valueOf(versionCode);
    }

    private static String getTypeName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // An empty string means no active network; otherwise it is the network's type name, such
        // as WIFI or MOBILE.
        return (ni == null) ? "" : ni.getTypeName();
    }
}
