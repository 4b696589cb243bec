/*
 * Builds the URLs for the embedded account validation and device authorization web flows, then
 * turns how those flows end into callbacks and error dialogs. The retrieve*URL methods start from
 * the BMWV endpoint and add a feature path, a URL-encoded nonce, and platform, marketplace, locale
 * and device query parameters. When a page finishes, processPageFinished reads done, canceled or
 * error markers from the path and a reason from the query, and calls at most one WebViewResult
 * callback. On an error that callback also gets a RESULT_WEBVIEW_* code, which isWebViewError
 * recognises and the two dialog builders turn into strings chosen by flow. The static sets and the
 * map are filled once at class load and are only read after that.
 */
package com.amazon.mp3.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.activity.settings.LastViewedScreenUtil;
import com.amazon.mp3.environment.url.EndPointURL;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.library.activity.BaseAccountValidationWebView;
import com.amazon.mp3.library.activity.LibraryDeviceAuthorizationWebViewActivity;
import com.amazon.mp3.prime.DeviceAuthorizationManager;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp4.R;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.DataNotReadyException;
import com.amazon.music.account.MusicAccountNotCreatedException;
import com.amazon.music.account.User;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Provides utility functions for WebView classes
 */
public final class WebViewUtil {

    /**
     * The various Flows for Web view
     */
    public enum FlowType {
        /**
         * Each string is sent as the "flow" query value by retrieveAccountValidationURL. Both
         * purchase flows can get the payment_method path, and every flow except LIBRARY gets a
         * marketplaceId.
         */
        PURCHASE("purchase"),
        PURCHASE_FREE("purchase_free"),
        /**
         * The query value for LIBRARY is "cloudplayer", not its constant name.
         * isAccountValidationValid requires account verification only for this flow.
         */
        LIBRARY("cloudplayer");

        private final String mFlowType;

        FlowType(String flow) {
            mFlowType = flow;
        }

        public String getString() {
            return mFlowType;
        }
    }

    /**
     * Result types for web view
     */
    public enum WebViewResultType {
        /**
         * Each string is matched as a path segment with a leading slash, so a path containing
         * "/done" yields DONE. NONE means no marker matched, and processPageFinished then does
         * nothing.
         */
        NONE("none"),
        CANCELED("canceled"),
        DONE("done"),
        ERROR("error");

        private final String mResultType;

        WebViewResultType(String resultType) {
            mResultType = resultType;
        }

        public String toString() {
            return mResultType;
        }
    }

    /**
     * Reason codes for web view
     */
    public enum WebViewReasonType {
        /**
         * These strings are compared, ignoring case, with the "reason" query parameter of an error
         * URL. processURL produces NONE only for results that are not errors, and NONE has no
         * entry in sWebViewResultMap.
         */
        NONE("none"),
        TOKEN("token"),
        INVALID_REQUEST("invalid_request"),
        SERVICE("service"),
        INTERNAL("internal"),
        FAILED_GEOCHECK("failed_geocheck"),
        UNKNOWN("unknown");

        private final String mReasonType;

        WebViewReasonType(String reasonType) {
            mReasonType = reasonType;
        }

        public String toString() {
            return mReasonType;
        }
    }

    /**
     * Provides the info of what the reason was the web view returned or
     * timed out
     */
    public static final class WebViewReturnInfo {

        private final WebViewResultType mWebViewResultType;
        private final WebViewReasonType mWebViewReasonType;

        /**
         * The constructor is package-private, so instances come from processURL. That method
         * starts from NONE/NONE, so it never passes null for either field.
         */
        WebViewReturnInfo(WebViewResultType resultType, WebViewReasonType reasonType) {
            mWebViewResultType = resultType;
            mWebViewReasonType = reasonType;
        }

        public WebViewReasonType getReason() {
            return mWebViewReasonType;
        }

        public WebViewResultType getResult() {
            return mWebViewResultType;
        }
    }

    /**
     * An abstract class to be overridden to process the result of the web view flow
     */
    public abstract static class WebViewResult {
        /**
         * processPageFinished calls at most one callback per finished page. A done path calls done
         * or doneTimedOut, a cancel path calls cancelled or cancelledTimedOut, and an error path
         * calls error only if the timer has not fired.
         */
        public abstract void done();

        /**
         * Called instead of done when the timer had timed out before we could hit the done url.
         */
        public void doneTimedOut() {
            // The default implementation does nothing.
        }

        public abstract void cancelled();

        /**
         * Called instead of cancelled when the timer had timed out before we could hit the cancel url.
         */
        public void cancelledTimedOut() {
            // The default implementation does nothing.
        }

        /**
         * results is the RESULT_WEBVIEW_* code that sWebViewResultMap holds for the reason. From
         * processPageFinished it is never null: every reason except NONE is mapped, and an error
         * path never yields NONE.
         */
        public abstract void error(WebViewReasonType reason, Integer results);
    }

    /**
     * Holds the string resource ids for the purchase flow's account validation dialog. The class
     * is final with a protected constructor, so it is used only through its static getters.
     * createAccountValidationErrorDialog picks it only for FlowType.PURCHASE.
     */
    public static final class PurchaseAccountValidation {

        protected PurchaseAccountValidation() {
        }

        public static int getTitleStringId() {
            return R.string.dmusic_purchase_account_validation_error_title;
        }

        public static int getPositiveButtonId() {
            return R.string.dmusic_purchase_account_validation_positive_button;
        }

        public static int getContactUsId() {
            return R.string.dmusic_purchase_account_validation_contact_us;
        }

        public static int getNetworkErrorStringId() {
            return R.string.dmusic_purchase_account_validation_network_error;
        }

        public static int getUnknownErrorStringId() {
            return R.string.dmusic_purchase_account_validation_unknown_error;
        }

        public static int getInvalidRequestErrorStringId() {
            return R.string.dmusic_purchase_account_validation_invalid_request_error;
        }

        public static int getServiceErrorStringId() {
            return R.string.dmusic_purchase_account_validation_service_error;
        }

        public static int getInternalErrorStringId() {
            return R.string.dmusic_purchase_account_validation_internal_error;
        }

        public static int getSSLErrorStringId() {
            return R.string.dmusic_purchase_account_validation_ssl_error;
        }

        public static int getMaxTokenRequestedErrorStringId() {
            return R.string.dmusic_purchase_account_validation_max_token_requested_error;
        }

        /**
         * Only the purchase holder has a geocheck message. For other flows the dialog falls back
         * to the library unknown-error string.
         */
        public static int getFailedGeocheckErrorStringId() {
            return R.string.dmusic_purchase_account_validation_failed_geocheck_error;
        }
    }

    /**
     * Library counterpart that createAccountValidationErrorDialog uses for every flow except
     * PURCHASE, PURCHASE_FREE included.
     */
    public static final class LibraryAccountValidation {

        protected LibraryAccountValidation() {
        }

        public static int getTitleStringId() {
            return R.string.dmusic_library_cloud_account_validation_error_title;
        }

        public static int getPositiveButtonId() {
            return R.string.dmusic_library_cloud_account_validation_positive_button;
        }

        public static int getContactUsId() {
            return R.string.dmusic_library_cloud_account_validation_contact_us;
        }

        public static int getNetworkErrorStringId() {
            return R.string.dmusic_library_cloud_account_validation_network_error;
        }

        public static int getUnknownErrorStringId() {
            return R.string.dmusic_library_cloud_account_validation_unknown_error;
        }

        public static int getInvalidRequestErrorStringId() {
            return R.string.dmusic_library_cloud_account_validation_invalid_request_error;
        }

        public static int getServiceErrorStringId() {
            return R.string.dmusic_library_cloud_account_validation_service_error;
        }

        public static int getInternalErrorStringId() {
            return R.string.dmusic_library_cloud_account_validation_internal_error;
        }

        public static int getSSLErrorStringId() {
            return R.string.dmusic_library_cloud_account_validation_ssl_error;
        }

        public static int getMaxTokenRequestedErrorStringId() {
            return R.string.dmusic_library_cloud_account_validation_max_token_requested_error;
        }
    }

    /**
     * Strings for the device authorization dialog; only createDeviceAuthorizationErrorDialog uses
     * them.
     */
    public static final class LibraryDeviceAuthorization {

        protected LibraryDeviceAuthorization() {
        }

        public static int getTitleStringId() {
            return R.string.dmusic_library_device_authorization_error_title;
        }

        public static int getPositiveButtonId() {
            return R.string.dmusic_library_device_authorization_positive_button;
        }

        public static int getContactUsId() {
            return R.string.dmusic_library_device_authorization_contact_us;
        }

        public static int getNetworkErrorStringId() {
            return R.string.dmusic_library_device_authorization_network_error;
        }

        public static int getUnknownErrorStringId() {
            return R.string.dmusic_library_device_authorization_unknown_error;
        }

        public static int getInvalidRequestErrorStringId() {
            return R.string.dmusic_library_device_authorization_invalid_request_error;
        }

        public static int getServiceErrorStringId() {
            return R.string.dmusic_library_device_authorization_service_error;
        }

        public static int getInternalErrorStringId() {
            return R.string.dmusic_library_device_authorization_internal_error;
        }

        public static int getSSLErrorStringId() {
            return R.string.dmusic_library_device_authorization_ssl_error;
        }

        public static int getMaxTokenRequestedErrorStringId() {
            return R.string.dmusic_library_device_authorization_max_token_requested_error;
        }

        /**
         * The choice is made each time this is called, so the message follows
         * ConnectivityUtil.isWifiOnlyDevice() at the moment a dialog is built.
         */
        public static int getNoConnectionStringId() {
            return ConnectivityUtil.isWifiOnlyDevice() ?
                       R.string.dmusic_no_connection_desc_wifi_only :
                       R.string.dmusic_no_connection_desc_generic;
        }
    }

    /**
     * Each code is the negation of the next value from UniqueCodeUtil, taken once at class load in
     * declaration order. The dialog builders compare with == and isWebViewError looks values up in
     * a set, so only these exact values are recognised.
     */
    public static final int RESULT_WEBVIEW_NETWORK_ERROR = -1 * UniqueCodeUtil.nextUniqueCode();
    public static final int RESULT_WEBVIEW_UNKNOWN_ERROR = -1 * UniqueCodeUtil.nextUniqueCode();
    public static final int RESULT_WEBVIEW_INVALID_REQUEST_ERROR = -1 * UniqueCodeUtil.nextUniqueCode();
    public static final int RESULT_WEBVIEW_SERVICE_ERROR = -1 * UniqueCodeUtil.nextUniqueCode();
    public static final int RESULT_WEBVIEW_INTERNAL_ERROR = -1 * UniqueCodeUtil.nextUniqueCode();
    public static final int RESULT_WEBVIEW_SSL_ERROR = -1 * UniqueCodeUtil.nextUniqueCode();
    public static final int RESULT_WEBVIEW_MAX_TOKEN_REQUESTED = -1 * UniqueCodeUtil.nextUniqueCode();
    public static final int RESULT_WEBVIEW_FAILED_GEOCHECK = -1 * UniqueCodeUtil.nextUniqueCode();
    public static final int RESULT_WEBVIEW_NO_NETWORK_CONNECTION_ERROR = -1 * UniqueCodeUtil.nextUniqueCode();

    private static volatile boolean sBlueMoonWebViewShown = false;

    /**
     * Set used to indicate that a given error code is web view related
     */
    private static HashSet<Integer> sWebViewErrors = new HashSet<Integer>();

    /**
     * The third static block fills this map with the six reasons other than NONE, so get returns
     * null for NONE. processPageFinished uses it to turn a parsed reason into the code passed to
     * WebViewResult.error.
     */
    private static HashMap<WebViewReasonType, Integer> sWebViewResultMap;

    static {
        // Static initializers run in textual order after the RESULT constants declared above them,
        // so every add sees the constant's final value. The set holds all nine codes, which is
        // what isWebViewError tests against.
        sWebViewErrors.add(RESULT_WEBVIEW_NETWORK_ERROR);
        sWebViewErrors.add(RESULT_WEBVIEW_UNKNOWN_ERROR);
        sWebViewErrors.add(RESULT_WEBVIEW_INVALID_REQUEST_ERROR);
        sWebViewErrors.add(RESULT_WEBVIEW_SERVICE_ERROR);
        sWebViewErrors.add(RESULT_WEBVIEW_INTERNAL_ERROR);
        sWebViewErrors.add(RESULT_WEBVIEW_SSL_ERROR);
        sWebViewErrors.add(RESULT_WEBVIEW_MAX_TOKEN_REQUESTED);
        sWebViewErrors.add(RESULT_WEBVIEW_FAILED_GEOCHECK);
        sWebViewErrors.add(RESULT_WEBVIEW_NO_NETWORK_CONNECTION_ERROR);
    }

    /**
     * Set of non free purchase handled errors
     */
    private static HashSet<Integer> sNonFreePurchaseHandledErrorSet = new HashSet<Integer>();

    static {
        // Holds twelve purchase partner-service string resource ids. The entries are resource ids,
        // not RESULT_WEBVIEW_* codes.
        sNonFreePurchaseHandledErrorSet.add(R.string.dmusic_purchase_partnersvc_error_12);
        sNonFreePurchaseHandledErrorSet.add(R.string.dmusic_purchase_partnersvc_error_13);
        sNonFreePurchaseHandledErrorSet.add(R.string.dmusic_purchase_partnersvc_error_14);
        sNonFreePurchaseHandledErrorSet.add(R.string.dmusic_purchase_partnersvc_error_15);
        sNonFreePurchaseHandledErrorSet.add(R.string.dmusic_purchase_partnersvc_error_16);
        sNonFreePurchaseHandledErrorSet.add(R.string.dmusic_purchase_partnersvc_error_17);
        sNonFreePurchaseHandledErrorSet.add(R.string.dmusic_purchase_partnersvc_error_18);
        sNonFreePurchaseHandledErrorSet.add(R.string.dmusic_purchase_partnersvc_error_19);
        sNonFreePurchaseHandledErrorSet.add(R.string.dmusic_purchase_partnersvc_error_20);
        sNonFreePurchaseHandledErrorSet.add(R.string.dmusic_purchase_partnersvc_error_21);
        sNonFreePurchaseHandledErrorSet.add(R.string.dmusic_purchase_partnersvc_error_22);
        sNonFreePurchaseHandledErrorSet.add(R.string.dmusic_purchase_partnersvc_error_23);
    }

    static {
        // Example: a URL with reason=token maps to RESULT_WEBVIEW_MAX_TOKEN_REQUESTED. The
        // network, SSL and no-connection codes have no reason here, so processPageFinished never
        // sends them to error callbacks.
        sWebViewResultMap = new HashMap<WebViewReasonType, Integer>();
        sWebViewResultMap.put(WebViewReasonType.TOKEN, RESULT_WEBVIEW_MAX_TOKEN_REQUESTED);
        sWebViewResultMap.put(WebViewReasonType.UNKNOWN, RESULT_WEBVIEW_UNKNOWN_ERROR);
        sWebViewResultMap.put(WebViewReasonType.INVALID_REQUEST, RESULT_WEBVIEW_INVALID_REQUEST_ERROR);
        sWebViewResultMap.put(WebViewReasonType.SERVICE, RESULT_WEBVIEW_SERVICE_ERROR);
        sWebViewResultMap.put(WebViewReasonType.INTERNAL, RESULT_WEBVIEW_INTERNAL_ERROR);
        sWebViewResultMap.put(WebViewReasonType.FAILED_GEOCHECK, RESULT_WEBVIEW_FAILED_GEOCHECK);
    }

    /**
     * Blue Moon is currently shown for all users
     */
    public static boolean isBlueMoon(final Context context) {
        // Returns true for every context; nothing is read.
        return true;
    }

    /**
     * Returns true if the user has an active account
     */
    public static boolean isBlueMoonAndAccountActive(final Context context) {
        // Starts as false, so either caught exception leaves the answer as not active. This method
        // does not call isBlueMoon and does not read the context.
        boolean isActive = false;
        try {
            User user = AccountManagerSingleton.get().getUser();
            // Active means the account is valid and not locked, so a valid but locked account
            // gives false.
            isActive = user.isAccountValid() && !user.isAccountLocked();
        } catch (DataNotReadyException e) {
            // Data isn't ready. The value of isActive is already set.
        } catch (MusicAccountNotCreatedException e) {
            // The user must be signed in already to read the account, so just skip if an exception occurs.
        }

        return isActive;
    }

    /**
     * Resolves the BMWV endpoint and adds a path for the feature. Only the two feature keys below
     * add a path; any other key returns the bare endpoint. Any exception, from the endpoint lookup
     * or the marketplace check, is rethrown as an unchecked RuntimeException.
     */
    private static EndPointURL getURL(String feature) {
        try {
            EndPointURL url = new EndPointURL(EndpointsProvider.get().getBMWVEndpoint());

            if ("url_account_validation".equals(feature)) {
                // Row marketplaces get a short path. Others get a path under
                // /gp/dmusic/device/manage, a prefix that shouldOpenBrowser keeps inside the web
                // view.
                if (AccountDetailUtil.get().isRowMarketplace()) {
                    url.appendPath("/account_validate");
                } else {
                    url.appendPath("gp/dmusic/device/manage/account_validate");
                }
            } else if ("url_device_auth".equals(feature)) {
                if (AccountDetailUtil.get().isRowMarketplace()) {
                    url.appendPath("/device_auth");
                } else {
                    url.appendPath("gp/dmusic/device/manage/device_auth");
                }
            }

            return url;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the full flow URL: the feature path, an optional extra path, then query parameters in
     * this order: token, platform, marketplaceId (only for flows other than LIBRARY), locale,
     * platformVersion, deviceType. retrieveAccountValidationURL appends flow and deviceId after
     * these.
     */
    private static EndPointURL buildURL(final Context context,
                                        final String feature,
                                        final String endPath,
                                        final FlowType flowType) {
        final EndPointURL baseURL = getURL(feature);

        // A null or empty endPath leaves the feature path unchanged. retrieveAccountValidationURL
        // passes either "payment_method" or null here.
        if (endPath != null && endPath.length() > 0) {
            baseURL.appendPath(endPath);
        }

        String token = AccountCredentialStorage.get(context).getCirrusNonce();

        // URL-encode the token
        try {
            // The nonce is percent-encoded as UTF-8. The one-argument overload is only a fallback
            // for the checked UnsupportedEncodingException, which the platform's required UTF-8
            // support does not raise in practice.
            token = URLEncoder.encode(token, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            token = URLEncoder.encode(token);
        }

        baseURL.appendQueryParameter("token", token);

        // Add the platform param
        if (ScreenUtil.isNormalXXHdpiDisplay()) {
            baseURL.appendQueryParameter("platform", "default-xxhdpi");
        } else {
            baseURL.appendQueryParameter("platform", "default");
        }


        // For non-library flows, add the home marketplace ID.
        // We skip the marketplaceID for the library flows.
        if (flowType != null && flowType != FlowType.LIBRARY) {
            baseURL.appendQueryParameter("marketplaceId", AccountDetailUtil.get(context).getHomeMarketPlaceId());
        }

        addCommonQueryParameters(baseURL);

        return baseURL;
    }

    /**
     * buildURL appends these to every URL it builds. platformVersion is the build's incremental
     * version string.
     */
    private static void addCommonQueryParameters(final EndPointURL baseURL) {
        baseURL.appendQueryParameter("locale", AmazonApplication.getLocale()
                .toString());
        baseURL.appendQueryParameter("platformVersion", Build.VERSION.INCREMENTAL);
        baseURL.appendQueryParameter("deviceType",
                AccountCredentialStorage.get().getDeviceType());
    }

    /**
     * Returns an intent for device authorization if it is needed and cannot be done
     * automatically. Else return null.
     */
    public static Intent getDeviceAuthorizationIntent(final Context context) {
        // Null means no web view is needed: cloud is unsupported, the account is unverified or
        // inactive, or automatic authorization succeeded.
        Intent intent = null;

        if (AmazonApplication.getCapabilities().shouldCloudBeSupported()) {
            AccountDetailStorage storage = AccountDetailStorage.get(context);

            // Do the following checks before creating an Intent for the
            // WebViewActivity; if any of them fails, we just skip this.
            if (storage.isAccountVerified() && isBlueMoonAndAccountActive(context)) {
                // autoAuthorize runs only after the checks above pass. True means no intent is
                // returned; false means the user must authorize through
                // LibraryDeviceAuthorizationWebViewActivity.
                if (DeviceAuthorizationManager.getInstance().autoAuthorize(context)) {
                    // The device is already authorized, do nothing
                } else {
                    intent = LibraryDeviceAuthorizationWebViewActivity.getStartIntent(context);
                }
            }
        }

        return intent;
    }

    /**
     * Builds the URL from which we can start the account validation and
     * T and C acceptance process
     */
    public static String retrieveAccountValidationURL(final Context context, final FlowType flowType, final boolean isPayPos) {
        // Example: PURCHASE_FREE with isPayPos true appends "payment_method". LIBRARY with
        // isPayPos true, or PURCHASE with isPayPos false, appends nothing.
        String includeParam = isPayPos && ((flowType == FlowType.PURCHASE) || (flowType == FlowType.PURCHASE_FREE)) ? "payment_method" : null;
        EndPointURL baseURL = buildURL(context, "url_account_validation", includeParam, flowType);

        // flowType must not be null here, because getString is called on it. The value sent is
        // "purchase", "purchase_free" or "cloudplayer".
        baseURL.appendQueryParameter("flow", flowType.getString());
        baseURL.appendQueryParameter("deviceId", AccountCredentialStorage.get(context).getDeviceId());
        return baseURL.toString();
    }

    /**
     * Builds the URL from which we can start the device authorization process
     */
    public static String retrieveDeviceAuthorizationURL(final Context context) {
        // Always uses LIBRARY, so the device authorization URL has no marketplaceId, and it has no
        // flow or deviceId parameters either.
        return buildURL(context, "url_device_auth", null, FlowType.LIBRARY).toString();
    }

    /**
     * Determine if the url should be handled by the web view or opened in a new browser
     *
     * @param url the url to determine the result value for
     * @return true only if the supplied url needs to be opened in an external browser
     */
    public static boolean shouldOpenBrowser(String url) {
        // A null url, or a path containing any of the listed fragments, keeps the page in the web
        // view.
        boolean result = false;

        if (url != null) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                // Some URLs, such as opaque ones, have a null path, which is treated as an empty
                // path.
                String path = uri.getPath() != null ? uri.getPath() : "";
                // Only the path is tested, by substring; the host and query are ignored. Example:
                // "/gp/dmusic/device/manage/done" stays in the web view, while "/help/page" opens
                // a browser. Any path containing "/settings" stays, which also covers the two
                // longer settings entries.
                if (!path.contains("/gp/dmusic/device/manage") &&
                        !path.contains("/gp/dmusic/shared/messaging") &&
                        !path.contains("/ap/signin") &&
                        !path.contains("/gp/redirect.html") &&
                        !path.contains("/BMWV/device_auth") &&
                        !path.contains("/gp/dmusic/player/settings") &&
                        !path.contains("/music/settings") &&
                        !path.contains("/BMWV/account_validate") &&
                        !path.contains("/settings")) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Parses the result and reason from a web view URL
     */
    private static WebViewReturnInfo processURL(String url)
    {
        // Both start at NONE, so a path with no marker yields NONE/NONE and processPageFinished
        // ignores it.
        WebViewResultType webViewResultType = WebViewResultType.NONE;
        WebViewReasonType webViewReasonType = WebViewReasonType.NONE;

        Uri uri;
        try {
            uri = Uri.parse(url);
            String path = uri.getPath();
            if (path != null) {
                // Order matters: a path containing both "/done" and "/error" counts as DONE, and
                // "/canceled" wins over "/error". Because this is substring matching, longer
                // segments that begin with a marker, such as "/doneX", also match.
                if (path.contains("/" + WebViewResultType.DONE.toString())) {
                    webViewResultType = WebViewResultType.DONE;
                } else if (path.contains("/" + WebViewResultType.CANCELED.toString())) {
                    webViewResultType = WebViewResultType.CANCELED;
                } else if (path.contains("/" + WebViewResultType.ERROR.toString())) {
                    webViewResultType = WebViewResultType.ERROR;
                    // An error defaults to UNKNOWN, and only a recognised reason parameter
                    // replaces it. Example: a path ending in "/error" with reason=Service gives
                    // SERVICE, while reason=foo or no reason at all stays UNKNOWN.
                    webViewReasonType = WebViewReasonType.UNKNOWN;

                    String value = uri.getQueryParameter("reason");
                    if (value != null) {
                        if (value.compareToIgnoreCase(WebViewReasonType.TOKEN.toString()) == 0) {
                            webViewReasonType = WebViewReasonType.TOKEN;
                        } else if (value.compareToIgnoreCase(WebViewReasonType.INVALID_REQUEST.toString()) == 0) {
                            webViewReasonType = WebViewReasonType.INVALID_REQUEST;
                        } else if (value.compareToIgnoreCase(WebViewReasonType.SERVICE.toString()) == 0) {
                            webViewReasonType = WebViewReasonType.SERVICE;
                        } else if (value.compareToIgnoreCase(WebViewReasonType.INTERNAL.toString()) == 0) {
                            webViewReasonType = WebViewReasonType.INTERNAL;
                        } else if (value.compareToIgnoreCase(WebViewReasonType.UNKNOWN.toString()) == 0) {
                            webViewReasonType = WebViewReasonType.UNKNOWN;
                        } else if (value.compareToIgnoreCase(WebViewReasonType.FAILED_GEOCHECK.toString()) == 0) {
                            webViewReasonType = WebViewReasonType.FAILED_GEOCHECK;
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            // Treat an unparseable URL as an unknown error
            webViewResultType = WebViewResultType.ERROR;
            webViewReasonType = WebViewReasonType.UNKNOWN;
        }

        // Both values are logged at debug level for every parsed URL, including NONE results that
        // are then ignored.
        Log.debug("BlueMoon_WebViewUtil", "processURL: result=%s, reason=%s", webViewResultType.toString(), webViewReasonType.toString());
        return new WebViewReturnInfo(webViewResultType, webViewReasonType);
    }

    /**
     * Processes the finished signal and signals back to the registered class what the reason for the
     * finish was, if required.
     */
    public static void processPageFinished(String url, boolean isTimedOut, WebViewUtil.WebViewResult webViewResult) {
        // A null callback skips parsing entirely, so nothing is logged.
        if (webViewResult == null) {
            return;
        }

        WebViewReturnInfo webViewReturnInfo = WebViewUtil.processURL(url);
        WebViewUtil.WebViewResultType resultType = webViewReturnInfo.getResult();

        if (WebViewUtil.WebViewResultType.NONE != resultType) {
            Log.debug("BlueMoon_WebViewUtil", "processPageFinished: result type is %s", resultType.toString());

            if (resultType == WebViewUtil.WebViewResultType.DONE) {
                // isTimedOut picks the timed-out variant. The timed-out callbacks do nothing
                // unless a subclass overrides them.
                if (!isTimedOut) {
                    webViewResult.done();
                } else {
                    Log.warning("BlueMoon_WebViewUtil", "The timer time out before the page finished via the done URL");
                    webViewResult.doneTimedOut();
                }
            } else if (resultType == WebViewUtil.WebViewResultType.CANCELED) {
                if (!isTimedOut) {
                    webViewResult.cancelled();
                } else {
                    Log.warning("BlueMoon_WebViewUtil", "The timer time out before the page finished via the cancel URL");
                    webViewResult.cancelledTimedOut();
                }
            } else if (resultType == WebViewUtil.WebViewResultType.ERROR && !isTimedOut) {
                WebViewReasonType reasonType = webViewReturnInfo.getReason();
                Log.error("BlueMoon_WebViewUtil", "processPageFinished: result type is %s and the reason type is %s", resultType.toString(), reasonType.toString());
                // Example: reason SERVICE passes RESULT_WEBVIEW_SERVICE_ERROR, which either dialog
                // builder below can turn into a message.
                webViewResult.error(reasonType, sWebViewResultMap.get(reasonType));
            }
        }
    }

    /**
     * Checks to see if the account is verified and the terms and conditions have been accepted
     */
    public static boolean isAccountValidationValid(final Context context) {
        // Defaults to LIBRARY, the stricter check, which needs both verification and acceptance of
        // the terms of use.
        return isAccountValidationValid(context, FlowType.LIBRARY);
    }

    /**
     * Checks to see if the account is verified and the terms and conditions have been accepted
     */
    public static boolean isAccountValidationValid(final Context context, FlowType flowType) {
        final AccountDetailStorage storage = AccountDetailStorage.get(context);
        // We only care about account verification for library flows
        boolean areTermsAccepted = true;
        // Despite its name, areTermsAccepted holds the verification result here, and terms
        // acceptance is checked below. Example: PURCHASE with the terms accepted but the account
        // unverified returns true; LIBRARY in the same state returns false.
        if (flowType == FlowType.LIBRARY) {
            areTermsAccepted = storage.isAccountVerified();
        }

        return areTermsAccepted && storage.hasAcceptedTermsOfUse();
    }

    /**
     * On API 24 and newer the dialog uses the upgrade-browser strings and the first market URI;
     * older versions use the upgrade-webview strings and the second. With
     * closeParentActivityAfterClick set, context must be an Activity, because it is cast before
     * finish is called.
     */
    private static void showDialog(final Context context, final boolean closeParentActivityAfterClick) {
        int messageResourceId;
        int buttonResourceId;

        if (PlatformUtil.isVersionOrGreater(24)) {
            messageResourceId = R.string.dmusic_error_upgrade_chrome_message;
            buttonResourceId = R.string.dmusic_error_upgrade_chrome_button;
        } else {
            messageResourceId = R.string.dmusic_error_upgrade_webview_message;
            buttonResourceId = R.string.dmusic_error_upgrade_webview_button;
        }

        new BauhausDialogBuilder(context)
                .setTitle(R.string.dmusic_error_upgrade_webview_title)
                .setMessage(messageResourceId)
                .setPositiveButton(buttonResourceId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(PlatformUtil.isVersionOrGreater(24) ? "market://details?id=com.android.chrome" : "market://details?id=com.google.android.webview"));
                        // NEW_TASK lets the store intent start even when context is not an
                        // Activity, which handleSslError accepts.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        
                        // Only the sign-in path sets this flag. It dismisses the dialog and
                        // finishes the host activity after opening the store.
                        if (closeParentActivityAfterClick) {
                            dialog.dismiss();

                            Log.info("BlueMoon_WebViewUtil", "Closing parent activity of web view error dialog.");

                            ((Activity) context).finish();
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Sends a metrics event named "userHasWebviewSslBug". flexStr1 is set to the first matching
     * version marker, checking 53 before 54, or to the sign-in label. A string that matches none
     * is sent without flexStr1.
     */
    private static void sendFlexEvent(String useragent) {
        FlexEvent.Builder builder = FlexEvent.builder("userHasWebviewSslBug");

        if (useragent.contains("Chrome/53.")) {
            builder.withFlexStr1("Chrome/53.");
        } else if (useragent.contains("Chrome/54.")) {
            builder.withFlexStr1("Chrome/54.");
        } else if (useragent.equals("MAPSignInWebView")) {
            builder.withFlexStr1("MAPSignInWebView");
        }

        FlexEvent event = builder.build();

        MetricsLogger.sendEvent(event);
    }

    /**
     * Does nothing when settings or the user agent is null, or when the user agent has neither
     * version marker. Otherwise it shows the upgrade dialog, keeping the parent activity open, and
     * records the metric. The full user agent is logged at debug level first.
     */
    public static void handleSslError(Context context, WebSettings settings) {
        if (settings != null && settings.getUserAgentString() != null) {
            String useragent = settings.getUserAgentString();

            Log.debug("BlueMoon_WebViewUtil", useragent);

            if (useragent.contains("Chrome/53.") || useragent.contains("Chrome/54.")) {
                showDialog(context, false);
                sendFlexEvent(useragent);
            }
        }
    }

    /**
     * Has no condition: it always shows the dialog with close-on-click and records the sign-in
     * label, so context must be an Activity.
     */
    public static void handleSslErrorWithMapSignInWebView(Context context) {
        showDialog(context, true);
        sendFlexEvent("MAPSignInWebView");
    }

    /**
     * Starts the browser and directs the Activity to the correct page.
     */
    public static void startBrowserActivity(Context context, String url) {
        // A null or empty url is ignored. No FLAG_ACTIVITY_NEW_TASK is set, and the platform needs
        // that flag to start from a non-Activity context, so context is expected to be an
        // Activity.
        if (url != null && url.length() > 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        }
    }

    /**
     * Return whether or not the supplied error code is an error we want to exit out of
     * the web view activity with an error
     */
    public static boolean isWebViewError(int errorCode) {
        // True only for the nine RESULT_WEBVIEW_* codes in sWebViewErrors; any other integer gives
        // false.
        return sWebViewErrors.contains(Integer.valueOf(errorCode));
    }

    /**
     * Create an error message for the WebView flow
     *
     * @param activity   The activity through which this dialog will be shown
     * @param flowType   The various Flows for Web view
     * @param errorCode  The error code (the error getting reported through the result type)
     * @return           The dialog box that explains the error
     *
     */
    public static Dialog createAccountValidationErrorDialog(final Activity activity,
            final FlowType flowType,
            final int errorCode) {
        // Zero means not chosen yet. Valid resource ids are never zero, so the title check below
        // can use it as a marker.
        int titleStringId = 0;
        int messageStringId = 0;
        int positiveButtonId = 0;
        int negativeButtonId = 0;

        // Each branch uses the purchase string only for FlowType.PURCHASE; PURCHASE_FREE, LIBRARY
        // and null use the library string. Example: PURCHASE_FREE with
        // RESULT_WEBVIEW_SERVICE_ERROR gets the library service message, title and buttons.
        if (errorCode == RESULT_WEBVIEW_NETWORK_ERROR) {
            messageStringId = (flowType == FlowType.PURCHASE) ? PurchaseAccountValidation.getNetworkErrorStringId() :
                    LibraryAccountValidation.getNetworkErrorStringId();
        } else if (errorCode == RESULT_WEBVIEW_UNKNOWN_ERROR) {
            messageStringId = (flowType == FlowType.PURCHASE) ? PurchaseAccountValidation.getUnknownErrorStringId() :
                    LibraryAccountValidation.getUnknownErrorStringId();
        } else if (errorCode == RESULT_WEBVIEW_INVALID_REQUEST_ERROR) {
            messageStringId = (flowType == FlowType.PURCHASE) ? PurchaseAccountValidation.getInvalidRequestErrorStringId() :
                    LibraryAccountValidation.getInvalidRequestErrorStringId();
        } else if (errorCode == RESULT_WEBVIEW_SERVICE_ERROR) {
            messageStringId = (flowType == FlowType.PURCHASE) ? PurchaseAccountValidation.getServiceErrorStringId() :
                    LibraryAccountValidation.getServiceErrorStringId();
        } else if (errorCode == RESULT_WEBVIEW_INTERNAL_ERROR) {
            messageStringId = (flowType == FlowType.PURCHASE) ? PurchaseAccountValidation.getInternalErrorStringId() :
                    LibraryAccountValidation.getInternalErrorStringId();
        } else if (errorCode == RESULT_WEBVIEW_SSL_ERROR) {
            messageStringId = (flowType == FlowType.PURCHASE) ? PurchaseAccountValidation.getSSLErrorStringId() :
                    LibraryAccountValidation.getSSLErrorStringId();
        } else if (errorCode == RESULT_WEBVIEW_MAX_TOKEN_REQUESTED) {
            messageStringId = (flowType == FlowType.PURCHASE) ? PurchaseAccountValidation.getMaxTokenRequestedErrorStringId() :
                    LibraryAccountValidation.getMaxTokenRequestedErrorStringId();
            // When tokens run out, the flow title is replaced by the shared cloud player error
            // title.
            titleStringId = R.string.dmusic_cloud_player_error;
        } else if (errorCode == RESULT_WEBVIEW_FAILED_GEOCHECK) {
            messageStringId = (flowType == FlowType.PURCHASE) ? PurchaseAccountValidation.getFailedGeocheckErrorStringId() :
                    LibraryAccountValidation.getUnknownErrorStringId();
        } else {
            // Any code not listed returns null, RESULT_WEBVIEW_NO_NETWORK_CONNECTION_ERROR
            // included, so callers must handle a missing dialog.
            return null;
        }

        if (titleStringId == 0) {
            titleStringId = (flowType == FlowType.PURCHASE) ? PurchaseAccountValidation.getTitleStringId() :
                    LibraryAccountValidation.getTitleStringId();
        }

        positiveButtonId = (flowType == FlowType.PURCHASE) ? PurchaseAccountValidation.getPositiveButtonId() :
                LibraryAccountValidation.getPositiveButtonId();

        // This builder always adds a contact-us button, unlike the device authorization builder.
        negativeButtonId = (flowType == FlowType.PURCHASE) ? PurchaseAccountValidation.getContactUsId() :
                LibraryAccountValidation.getContactUsId();

        return createErrorDialog(activity, titleStringId, messageStringId, positiveButtonId, negativeButtonId);
    }

    /**
     * Handles all nine RESULT_WEBVIEW_* codes with LibraryDeviceAuthorization strings; any other
     * code returns null. The dialog is returned without being shown.
     */
    public static Dialog createDeviceAuthorizationErrorDialog(final Activity activity,
            final int errorCode) {
        int titleStringId = 0;
        int messageStringId;
        int positiveButtonId;
        int negativeButtonId;

        if (errorCode == RESULT_WEBVIEW_NETWORK_ERROR) {
            messageStringId = LibraryDeviceAuthorization.getNetworkErrorStringId();
        } else if (errorCode == RESULT_WEBVIEW_UNKNOWN_ERROR) {
            messageStringId = LibraryDeviceAuthorization.getUnknownErrorStringId();
        } else if (errorCode == RESULT_WEBVIEW_INVALID_REQUEST_ERROR) {
            messageStringId = LibraryDeviceAuthorization.getInvalidRequestErrorStringId();
        } else if (errorCode == RESULT_WEBVIEW_SERVICE_ERROR) {
            messageStringId = LibraryDeviceAuthorization.getServiceErrorStringId();
        } else if (errorCode == RESULT_WEBVIEW_INTERNAL_ERROR) {
            messageStringId = LibraryDeviceAuthorization.getInternalErrorStringId();
        } else if (errorCode == RESULT_WEBVIEW_SSL_ERROR) {
            messageStringId = LibraryDeviceAuthorization.getSSLErrorStringId();
        } else if (errorCode == RESULT_WEBVIEW_MAX_TOKEN_REQUESTED) {
            messageStringId = LibraryDeviceAuthorization.getMaxTokenRequestedErrorStringId();
            titleStringId = R.string.dmusic_cloud_player_error;
        } else if (errorCode == RESULT_WEBVIEW_FAILED_GEOCHECK) {
            // A geocheck failure reuses the unknown-error message, because this holder has no
            // geocheck string.
            messageStringId = LibraryDeviceAuthorization.getUnknownErrorStringId();
        } else if (errorCode == RESULT_WEBVIEW_NO_NETWORK_CONNECTION_ERROR) {
            messageStringId = LibraryDeviceAuthorization.getNoConnectionStringId();
        } else {
            return null;
        }

        // Fall back to the device authorization title when no specific title was chosen
        titleStringId = (titleStringId == 0) ? LibraryDeviceAuthorization.getTitleStringId() : titleStringId;

        positiveButtonId = LibraryDeviceAuthorization.getPositiveButtonId();

        // A zero id tells createErrorDialog to leave out the contact-us button, so the
        // no-connection dialog has only the positive button.
        negativeButtonId = errorCode == RESULT_WEBVIEW_NO_NETWORK_CONNECTION_ERROR ?
                0 :
                LibraryDeviceAuthorization.getContactUsId();

        return createErrorDialog(activity, titleStringId, messageStringId, positiveButtonId, negativeButtonId);
    }

    /**
     * Shared by both error builders; it returns the dialog without showing it. The dialog is not
     * cancelable, so the back key cannot close it and the user must pick a button.
     */
    private static Dialog createErrorDialog(
            final Activity activity,
            final int titleStringId,
            final int messageStringId,
            final int positiveButtonId,
            final int negativeButtonId) {
        BauhausDialogBuilder builder = new BauhausDialogBuilder(activity);
        builder.setTitle(titleStringId);
        builder.setMessage(messageStringId);
        builder.setCancelable(false);
        builder.setPositiveButton(positiveButtonId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button finishes this activity and opens the music home screen with
                // DEVICE as the last-viewed source.
                activity.finish();

                Intent intent = MusicHomeActivity.getStartIntent(activity, LastViewedScreenUtil.LastViewedSource.DEVICE);

                activity.startActivity(intent);
            }
        });
        // A zero id skips the negative button. Otherwise that button opens contact with customer
        // support and finishes the activity.
        if (negativeButtonId != 0) {
            builder.setNegativeButton(negativeButtonId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EmailUtil.contactCustomerSupport(activity);
                    activity.finish();
                }
            });
        }

        return builder.create();
    }

    /**
     * Create a progress bar for the WebView flows
     *
     * @return returns the view for the progress bar
     */
    public static WebViewProgressBar createWebViewProgressBar(Activity activity) {
        // A null activity gives null instead of a dialog, so callers must check the result before
        // using it.
        return (activity == null) ? null : new WebViewProgressBar(activity);
    }

    public static boolean isWebViewActivity(BaseActivity baseActivity) {
        // instanceof also matches subclasses of either activity; a null argument gives false.
        return (baseActivity != null) &&
                (baseActivity instanceof BaseAccountValidationWebView ||
                        baseActivity instanceof LibraryDeviceAuthorizationWebViewActivity);
    }

    /**
     * Progress bar with text used around account validation and
     * other web view flows.
     */
    public static class WebViewProgressBar extends Dialog {
        /**
         * Kept so showProgressBar can skip show() once the activity is finishing. It is non-null
         * when built through createWebViewProgressBar.
         */
        private Activity mActivity = null;

        protected WebViewProgressBar(Activity activity) {
            super(activity, R.style.Theme_Dialog_windowNoTitle_progressbar_general);
            mActivity = activity;

            // The no-title feature must be requested before setContentView, as the platform
            // requires for window features.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            this.setContentView(R.layout.common_webview_progressbar);

            // Not cancelable, so the back key cannot close it; only dismissProgressBar hides it.
            setCancelable(false);
        }

        public void dismissProgressBar() {
            if (isShowing()) {
                // dismiss can throw IllegalArgumentException when the window is no longer
                // attached; this is logged and ignored. The finally block hides the spinner either
                // way, so showProgressBar must make it visible again.
                try {
                    dismiss();
                } catch (IllegalArgumentException e) {
                    // The dialog may no longer be attached to the window manager.
                    Log.warning("BlueMoon_WebViewUtil", "IllegalArgumentException trying to dismiss the dialog");
                } finally {
                    findViewById(R.id.progress).setVisibility(View.GONE);
                }
            }
        }

        public void showProgressBar() {
            // -1 hides the message text and shows only the spinner.
            showProgressBar(-1);
        }

        public void showProgressBar(final int stringId) {
            // The text view is looked up by the androidx.media R id. If the layout has no such
            // view, the message step is skipped and only the spinner shows.
            TextView message = (TextView) this.findViewById(androidx.media.R.id.text);
            if (message != null) {
                // Ids above zero are treated as string resources; zero or negative ids hide the
                // text.
                if (stringId > 0) {
                    message.setText(getContext().getString(stringId));
                    message.setVisibility(View.VISIBLE);
                } else {
                    message.setVisibility(View.GONE);
                }
            }
            // Dismissing first restarts a dialog that is already showing. dismissProgressBar also
            // sets the spinner to GONE, which is why the next line makes it visible before show.
            dismissProgressBar();

            findViewById(R.id.progress).setVisibility(View.VISIBLE);

            // If mActivity is finishing/destroyed, the call to show() causes a BadTokenException
            if (!mActivity.isFinishing()) {
                show();
            }
        }
    }
}
