/*
 * Builds JSON payloads from account, subscription, referrer and visibility state and pushes them
 * to the store page through the JavaScript bridge of the web view returned by
 * StoreWebView.getInstance. It also steers that web view to store URLs chosen from intent extras.
 * Each broadcast helper builds its payload before looking up the web view, so a JSONException is
 * logged and nothing is sent. The class keeps no state of its own; every method is static and
 * reads what it needs when it is called.
 */
package com.amazon.mp3.store.html5.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebChromeClient;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.credentials.MapAccount;
import com.amazon.mp3.capability.FeatureFlagsProvider;
import com.amazon.mp3.config.AssociateTag;
import com.amazon.mp3.store.html5.bridge.MessageType;
import com.amazon.mp3.store.html5.webview.StoreWebView;
import com.amazon.mp3.store.purchase.PurchaseUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.authentication.AdpInfo;
import com.amazon.music.subscription.BrowseMode;
import com.amazon.music.subscription.UserSubscription;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Util class for Store.
 * 
 *
 */
public abstract class StoreUtil {
    private static final String TAG = "StoreUtil";

    /**
     * Sets hawkfireUser to false only when the current browse mode is PRIME, and to true for every
     * other mode. A new BrowseMode is built on each call, so the flag reflects the account and
     * feature flags at that moment.
     */
    private static void appendHawkfireCredentials(JSONObject curContent) throws JSONException{
        BrowseMode browseMode = new BrowseMode(AccountManagerSingleton.get(), FeatureFlagsProvider.getFeatureFlagProvider());
        if(browseMode.getBrowseMode().equals(BrowseMode.Mode.PRIME)){
            curContent.put("hawkfireUser", false);
        } else {
            curContent.put("hawkfireUser", true);
        }

    }

    /**
     * Sends credentials without portal cookies; the empty array makes the two-argument overload
     * leave the portalCookies key out entirely.
     */
    public static void broadcastCredentials(Context context) {
        broadcastCredentials(context, new JSONArray());
    }

    public static void broadcastCredentials(Context context, JSONArray portalCookies) {

        try {
            final AccountCredentialStorage credentialStorage = AccountCredentialStorage.get(context);
            final UserSubscription userSubscription = UserSubscriptionUtil.getUserSubscription();
            MapAccount mapAccount = new MapAccount(context);
            AdpInfo adpTokenInfo = mapAccount.getADPToken();
            // Collects the ADP token and its request signing key, the device id and type, and the
            // prime flag (sent as isRobinUser). The hawkfire flag and the optional keys are added
            // before the SetCredentials broadcast goes out.
            final JSONObject content = new JSONObject()
                .put("deviceToken", adpTokenInfo.adpToken)
                .put("deviceId", credentialStorage.getDeviceId())
                .put("deviceType", credentialStorage.getDeviceType())
                .put("isRobinUser", userSubscription.isPrime())
                .put("requestSigningKey", adpTokenInfo.privateKeyString);
            appendHawkfireCredentials(content);

            // Cookies are attached only when at least one is given, so the store sees no
            // portalCookies key rather than an empty list.
            if (portalCookies.length() > 0) {
                content.put("portalCookies", portalCookies);
            }

            String associateTag = AssociateTag.getInstance(context).getAssociateTag();
            // A null or empty associate tag is left out of the payload altogether.
            if (associateTag != null && associateTag.length() > 0) {
                content.put("associateTag", associateTag);
            }

            final StoreWebView webView = StoreWebView.getInstance(context);
            webView.getJavascriptBridge().broadcast(MessageType.SetCredentials.getName(), content);

        } catch (JSONException e) {
            Log.error(TAG, "Unable to generate credentials json for store.", e);
        }
    }

    public static void broadcastReferrer(Context context) {
        try {
            final String referringApp = PurchaseUtil.getReferrerPackageName();
            final long expires = PurchaseUtil.getReferrerExpireTimeout();
            // The referrer is sent only when a package name is known and the timeout is positive;
            // otherwise the method returns without broadcasting anything.
            if (referringApp != null && expires > 0) {
                final JSONObject content = new JSONObject();
                content.put("referrer", referringApp);
                content.put("expires", expires);

                final StoreWebView webView = StoreWebView.getInstance(context);
                webView.getJavascriptBridge().broadcast(MessageType.SetReferringApplication.getName(), content);
            }
        } catch (JSONException e) {
            Log.error(TAG, "Unable to generate referrer json for store.", e);
        }
    }

    /**
     * Tells the store page whether the refine menu is shown, as a single visible flag on the
     * RefineMenuVisibility channel.
     */
    public static void broadcastRefineMenuVisibility(Context context, boolean isVisible) {
        try {
            JSONObject refineVisibility = new JSONObject().put("visible", isVisible);

            StoreWebView.getInstance(context).getJavascriptBridge()
                .broadcast(MessageType.RefineMenuVisibility.getName(), refineVisibility);
        } catch (JSONException e) {
            Log.error(TAG, "Error setting refine menu visibility", e);
        }
    }

    /**
     * Broadcast the message that the store host is or has become visible.
     * 
     * @param activity The store activity.
     * @param vis True if the host is visible to the user.
     */
    public static void broadcastStoreHostVisibilityChanged(Activity activity, boolean vis) {
        try {
            JSONObject content = new JSONObject().put("visible", vis);
            StoreWebView.getInstance(activity).getJavascriptBridge()
                .broadcast(MessageType.HostVisibilityChanged.getName(), content);
        } catch (JSONException e) {
            Log.error(TAG, "Internal error setting visibility", e);
        }
    }

    /**
     * Quick helper method for navigating to a url within the store given the bundle of extras provided from the intent
     * 
     * @param context The current context
     * @param extras The extras supplied by the intent
     */
    public static void navigateFromBundle(Context context, Bundle extras) {
        StoreWebView webView = StoreWebView.getInstance(context);

        // With no store web view the method returns at once, and the extras are not read.
        if (webView == null) {
            return;
        }

        //By default just load the base url
        int requestId = extras.getInt("com.amazon.mp3.store.html5.LAUNCH_TYPE", 0);
        // The launch type read from the extras selects which StoreUrls builder produces the
        // address, and most builders receive the whole extras bundle to fill in details. A missing
        // key reads as 0 and, like any code not listed, falls to the base URL.
        switch (requestId) {
            case 12:
                webView.loadUrl(StoreUrls.getBestsellersAll());
                break;
            case 5:
                webView.loadUrl(StoreUrls.getBestsellersUrl(extras));
                break;
            case 10:
                webView.loadUrl(StoreUrls.getNewReleasesUrl(extras));
                break;
            case 9:
                webView.loadUrl(StoreUrls.getGenresUrl());
                break;
            case 11:
                webView.loadUrl(StoreUrls.getDeepLinkUrl(extras));
                break;
            case 6:
                webView.loadUrl(StoreUrls.getGenreDetailUrl(extras));
                break;
            case 3:
                webView.loadUrl(StoreUrls.getAlbumDetailUrl(extras));
                break;
            case 1:
                webView.loadUrl(StoreUrls.getSearchUrl(extras));
                break;
            case 7:
                webView.loadUrl(StoreUrls.getTrackDetailUrl(extras));
                break;
            case 4:
                webView.loadUrl(StoreUrls.getArtistDetailUrl(extras));
                break;
            case 8:
                webView.loadUrl(StoreUrls.getCampaignDetailUrl(extras));
                break;
            case 13:
                webView.loadUrl(StoreUrls.getRecommendedForYouUrl(extras));
                break;
            case 16:
                webView.loadUrl(StoreUrls.getRouteUrl(extras));
                break;
            case 15:
                webView.loadUrl(StoreUrls.getPrimePlaylistsUrl(extras));
                break;
            default:
                webView.loadUrl(StoreUrls.getBaseUrl());
        }

        //Clear history if we should
        if (extras.getBoolean("com.amazon.mp3.extra.EXTRA_CLEAR_HISTORY", false)) {
            webView.clearHistory();
        }
    }

    /**
     * Request audio focus from store
     */
    public static void requestAudioFocusFromStore() {
        // Unlike the broadcast helpers, this sends a request on the bridge. It uses the
        // application context, so callers need not supply one.
        StoreWebView.getInstance(AmazonApplication.getContext()).getJavascriptBridge()
            .request(MessageType.RequestAudioFocus.getName());
    }

    /**
     * Enabled console logging from javascript through adb
     * 
     * @param context Context to get store webview
     */
    public static void setWebViewLoggingEnabled(Context context) {
        // Installs a new WebChromeClient on the store web view, replacing whichever client it had,
        // so page console output reaches the app log at warning level under its own tag.
        StoreWebView.getInstance(context).setWebChromeClient(new WebChromeClient() {
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                Log.warning("StoreUtil.javascript", "(line %d): %s", lineNumber, message);
            }
        });
    }
}
