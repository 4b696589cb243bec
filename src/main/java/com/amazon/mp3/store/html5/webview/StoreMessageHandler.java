/*
 * Receives messages from the store page and answers them through the store web view's JavaScript
 * bridge. handleBroadcast and handleRequest map each message name through MessageType.fromString
 * to one protected hook; many hooks are empty or give a default answer so that subclasses can
 * supply behaviour. Replies go through respondToRequest, which packs key/value pairs into a JSON
 * body. The constructor builds a device profile once and returns it for every GetProfile request.
 * Some answers are sent later: ClearView and Invalidate post theirs to the default handler, and
 * PermissionRequest answers only after background validation.
 */
package com.amazon.mp3.store.html5.webview;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.capability.Capabilities;
import com.amazon.mp3.service.metrics.BaseMetricsRecorder;
import com.amazon.mp3.service.metrics.IMetricsRecorder;
import com.amazon.mp3.store.html5.bridge.Message;
import com.amazon.mp3.store.html5.bridge.MessageType;
import com.amazon.mp3.store.html5.map.CookiesManager;
import com.amazon.mp3.store.html5.map.MAPCookiesCallback;
import com.amazon.mp3.store.html5.map.MAPCookiesManager;
import com.amazon.mp3.store.html5.util.StoreUtil;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.music.validator.ValidatorRegistry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An abstract class that handles inbound messages from our store. This class should be minimally fleshed
 * out, but should always delegate to one of the provided methods for each type when modifications are
 * needed.
 * 
 *
 */
public abstract class StoreMessageHandler {
    private static final String TAG = "StoreMessageHandler";

    private final Context mContext;
    private final StoreWebView mWebView;
    private final CookiesManager mMapCookiesManager;
    /**
     * Built once by initProfile during construction and returned unchanged for every GetProfile
     * request.
     */
    private JSONObject mProfile;
    
    public StoreMessageHandler(Context context) {
        mMapCookiesManager = MAPCookiesManager.getCookiesManager();
        mContext = context.getApplicationContext();
        // mWebView must be set before initProfile runs, because the profile reads display metrics
        // through the web view's context.
        mWebView = StoreWebView.getInstance(mContext);
        initProfile();
    }
    
    /**
     * Decides whether a PermissionRequest needs purchase validation. Only a permission option of
     * freePurchase or nonFreePurchase needs it. Null options, a missing permission key (getString
     * throws, and the exception is caught) or any other value skips validation and counts as
     * allowed.
     */
    private void checkForPurchasePermissionAndHandleRequest(final Message message) {
        boolean isPurchaseRequest;

        final JSONObject options = message.getOptions();
        if( options != null) {
            try {
                String permissionStr = options.getString("permission");
                if( permissionStr != null ) {
                    final boolean isFreePurchaseRequest = "freePurchase".equals(permissionStr);
                    final boolean isNonFreePurchaseRequest = "nonFreePurchase".equals(permissionStr);
                    if( isFreePurchaseRequest || isNonFreePurchaseRequest) {
                        isPurchaseRequest = true;
                    } else {
                        isPurchaseRequest = false;
                    }
                } else {
                    isPurchaseRequest = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                isPurchaseRequest = false;
            }
        } else {
            isPurchaseRequest = false;
        }
        // Copied into a final local so that the anonymous AsyncTask can read it.
        final boolean shouldValidatePurchase = isPurchaseRequest;

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Runs on a background thread; the Purchase validator is consulted only for
                // purchase permissions.
                Log.debug(TAG,"Executing purchase validation");
                if( shouldValidatePurchase) {
                    return ValidatorRegistry.getInstance().getValidator("Purchase").isAllowed(true);
                } else {
                    return true;
                }
            }

            protected void onPostExecute(Boolean isAllowed) {
                // Runs back on the main thread. When validation refuses, no response is sent to
                // the store for this request. Allowed requests go to
                // handleRequestPermissionRequest, whose base form answers granted false, so a
                // subclass must override it to grant anything.
                Log.debug(TAG, "Received purchase validation result:"+isAllowed);
                if(isAllowed) {
                    handleRequestPermissionRequest(message);
                }
            }
        }.execute();
    }

    protected void fetchCookiesFromMap(MAPCookiesCallback callback, boolean shouldForceRefresh) {
        // shouldForceRefresh is passed to the MAP cookie manager unchanged.
        mMapCookiesManager.fetchCookies(callback, shouldForceRefresh);
    }

    protected void handleAudioFocusReleasedBroadcast(final Message message) {}
    protected void handleBridgeOpened() {
        // When the bridge opens, the store is sent fresh credentials without portal cookies.
        StoreUtil.broadcastCredentials(mContext);
    }

    /**
     * Base implementation of handleBroadcast, it will delegate calls to
     * handle$MessageType$Broadcast based on the name of the message. That
     * said, usually you should implement that method instead of overriding
     * this one.
     * 
     */
    protected void handleBroadcast(final Message message) {
        // None of the base handlers reached from here sends a response on the bridge. Names that
        // are not listed are only logged.
        switch(MessageType.fromString(message.getName())) {
        case Initialized:
            // The web view is marked Loaded before the subclass hook runs, so overrides already
            // see the loaded state.
            mWebView.setState(StoreWebView.State.Loaded);
            handleInitializedBroadcast(message);
            break;
        case TopLevelControllerStarted:
            handleTopLevelControllerStartedBroadcast(message);
            break;
        case SetSoftKeyboardVisibility:
            handleSetSoftKeyboardVisibilityBroadcast(message);
            break;
        case BridgeOpened:
            handleBridgeOpened();
            break;
        case Metric:
            handleMetricBroadcast(message);
            break;
        case LogRequestFailure:
            handleLogRequestFailure(message);
            break;
        case PurchaseCompleted:
            handlePurchaseCompletedBroadcast(message);
            break;
        case RefreshRobinStatus:
            handleRefreshRobinStatusBroadcast(message);
            break;
        case ShowLibrary:
            handleShowLibraryBroadcast(message);
            break;
        case ShowInLibrary:
            handleShowInLibraryBroadcast(message);
            break;
        case ShowPrimeBrowse:
            handleShowPrimeBrowse(message);
            break;
        case Cached:
            handleCachedBroadcast(message);
            break;
        case StoreOffline:
            handleStoreOfflineBroadcast(message);
            break;
        case PlayVideo:
            handlePlayVideoBroadcast(message);
            break;
        case ShowDetailPage:
            handleShowDetailPageBroadcast(message);
            break;
        case SearchStateChanged:
            handleSearchStateChanged(message);
            break;
        case ShortLivedTokenExpired:
            handleShortLivedTokenBroadcast(message);
            break;
        case RefineMenuVisibility:
            handleRefineMenuVisibilityBroadcast(message);
            break;
        case UpdateViewTitles:
            handleUpdateViewTitlesBroadcast(message);
            break;
        case AudioFocusReleased:
            handleAudioFocusReleasedBroadcast(message);
            break;
        default:
            Log.debug(TAG, "Unhandled broadcast from store: %s", message.getName());
        }
    }

    /**
     * Handle a cache refresh message from the store. When a cache refresh occurs, we
     * will check to see if a reload was specified in the options of the message. If
     * it was, we will flag the webview as having an updated application cache.
     * 
     * @param message The message received.
     */
    protected void handleCacheRefreshed(final Message message) {
        final JSONObject options = message.getOptions();
        // optBoolean yields false when reload is absent, and false is then passed on. The base
        // request switch sends no response for this message.
        mWebView.setAppCacheUpdated(options.optBoolean("reload"));
    }

    protected void handleCachedBroadcast(final Message message) {}

    protected void handleClearView(final Message message) {
        // Clear the view first, then respond on a later pass of the main handler.
        mWebView.clearView();
        AmazonApplication.getDefaultHandler().post(new Runnable() {
            public void run() {
                respondToRequest(message);
            }
        });
    }
    
    public void handleEnableLoggingRequest(Message message) {
        // Turns on non-critical native logging and confirms with enabled true, then routes page
        // console output into the log.
        Log.setNonCriticalLoggingEnabled(true);
        respondToRequest(message, "enabled",true);
        StoreUtil.setWebViewLoggingEnabled(mContext);
    }

    protected void handleGetConnectivityTypeRequest(final Message message) {
        String connectivityType = "wifi";
        // Reports wifi when the active connection type is Wi-Fi. For any other type, such as a
        // cellular connection, the carrier name is sent instead.
        if (ConnectivityUtil.getConnectionType() != ConnectivityManager.TYPE_WIFI) {
            connectivityType = ConnectivityUtil.getCarrierName();
        }
        respondToGetConnectivityTypeRequest(message, connectivityType);
    }

    protected void handleGetProfileRequest(final Message message) {
        respondToRequest(message, "profile", mProfile);
    }

    protected void handleInitializedBroadcast(final Message message) {
        // Removes earlier pages from back history and clears the web view's background drawable.
        mWebView.clearHistory();
        mWebView.setBackgroundDrawable(null);
    }

    protected void handleInvalidate(final Message message) {
        final JSONObject options = message.getOptions();
        // optInt reads any missing edge as 0. The edges are then passed to invalidate in left,
        // top, right, bottom order.
        int left = options.optInt("left");
        int right = options.optInt("right");
        int top = options.optInt("top");
        int bottom = options.optInt("bottom");
        mWebView.invalidate(left, top, right, bottom);
        // The response is posted to the default handler, so it goes out on a later pass after the
        // invalidate call.
        AmazonApplication.getDefaultHandler().post(new Runnable() {
            public void run() {
                respondToRequest(message);
            }
        });
    }

    protected void handleLogRequestFailure(final Message message) {
        try {
            JSONObject options = message.getOptions();
            // Logs only when options exist. If endpoint, operation or requestId is missing,
            // getString throws and the generic error is logged instead.
            if (options != null) {
                Log.error(TAG,"Store request failed against %s, with operation %s. Request ID: %s",
                        options.getString("endpoint"),
                        options.getString("operation"),
                        options.getString("requestId"));
            }
        } catch (JSONException e) {
            Log.error(TAG,"handleLogRequestFailure passed invalid parameters, unable to log failure.");
        }

    }

    protected void handleMetricBroadcast(final Message message) {}

    protected void handlePlayVideoBroadcast(final Message message) {}

    /**
     * Record metrics for a completed purchase.
     * 
     * @param message The message received.
     */
    protected void handlePurchaseCompletedBroadcast(final Message message) {
        // Records first-use buy, campaign purchase and referral completion metrics; the message
        // contents are not read.
        IMetricsRecorder metricsRecorder = BaseMetricsRecorder.
                getMetricsRecorder(mContext.getApplicationContext());
        metricsRecorder.getFirstTimeUseMetrics().recordFirstCloudImportOrBuy();
        
        metricsRecorder.getReferralAndCampaignMetrics().recordCampaignPurchase();
        metricsRecorder.getReferralAndCampaignMetrics().recordReferralPurchaseComplete();
    }

    protected void handleRefineMenuVisibilityBroadcast(final Message message) {}

    protected void handleRefreshRobinStatusBroadcast(final Message message) {}

    protected void handleRequest(final Message message) {
        // Each request name maps to one handler that is expected to answer through
        // respondToRequest. PermissionRequest must first pass purchase validation. Unknown names
        // are logged with no response.
        switch(MessageType.fromString(message.getName())) {
        case GetProfile:
            handleGetProfileRequest(message);
            break;
        case SignIn:
            handleSignInRequest(message);
            break;
        case PermissionRequest:
            checkForPurchasePermissionAndHandleRequest(message);
            break;
        case SyncCloudLibrary:
            handleSyncCloudLibraryRequest(message);
            break;
        case GetConnectivityType:
            handleGetConnectivityTypeRequest(message);
            break;
        case RequestAudioFocus:
            handleRequestAudioFocusRequest(message);
            break;
        case EnableLogging:
            handleEnableLoggingRequest(message);
            break;
        case ClearView:
            handleClearView(message);
            break;
        case Invalidate:
            handleInvalidate(message);
            break;
        case CacheRefreshed:
            handleCacheRefreshed(message);
            break;
        default:
            Log.debug(TAG, "Unhandled request from store: %s", message.getName());
        }
    }

    protected void handleRequestAudioFocusRequest(final Message message) {
        // This needs to be paused before responding
        Intent pauseIntent = new Intent("com.amazon.mp3.playerservicecommand.pause");
        // The pause is broadcast and not waited for before granted true is sent back.
        mContext.sendBroadcast(pauseIntent);
        respondToRequestAudioFocusRequest(message, true);
    }

    protected void handleRequestPermissionRequest(final Message message) {
        // Denies by default; reached only after checkForPurchasePermissionAndHandleRequest has
        // allowed the request.
        respondToRequestPermissionRequest(message, false);
    }

    protected void handleResponse(final Message message) {}

    protected void handleSearchStateChanged(final Message message) {}

    public void handleSetSoftKeyboardVisibilityBroadcast(final Message message) {
        final InputMethodManager imeManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing visible option reads as false and hides the keyboard.
        boolean visible = message.getOptions().optBoolean("visible");
        if (visible) {
            imeManager.showSoftInput(mWebView, 0);
        } else {
            imeManager.hideSoftInputFromWindow(mWebView.getWindowToken(), 0);
        }
    }
    
    protected void handleShortLivedTokenBroadcast(final Message message) {
        // Cookies are force-refreshed only for a signed-in account; otherwise the broadcast is
        // ignored.
        if (AccountCredentialUtil.get(mContext).isSignedIn()) {
            Log.verbose(TAG, "Fetching cookies refreshed cookies");
            fetchCookiesFromMap(new MAPCookiesCallback(mContext), true);
        }
    }

    protected void handleShowDetailPageBroadcast(final Message message) {}
    protected void handleShowInLibraryBroadcast(final Message message) {}
    protected void handleShowLibraryBroadcast(final Message message) {}
    protected void handleShowPrimeBrowse(final Message message) {}

    protected void handleSignInRequest(final Message message) {
        // Sign-in and, below, cloud sync report failure in the base class; subclasses supply the
        // real work.
        respondToSignInRequest(message, false);
    }

    protected void handleStoreOfflineBroadcast(final Message message) {}

    protected void handleSyncCloudLibraryRequest(final Message message) {
        respondToSyncCloudLibraryRequest(message, false);
    }

    public void handleTopLevelControllerStartedBroadcast(final Message message){
        final JSONObject options = message.getOptions();
        // optString returns an empty string when route is absent, so only a real route is logged.
        String topRoute = options.optString("route");
        if(!"".equals(topRoute)) {
            Log.verbose(TAG, "most recent route based on broadcast : %s", topRoute);
        }
    }

    protected void handleUpdateViewTitlesBroadcast(final Message message) {}

    /**
     * Initialize the messaging profile that will be sent to the store.
     */
    protected void initProfile() {
        // Builds the schema-1 profile from the OS release, the build's incremental version, the
        // platform name, display metrics and capability flags; several values are fixed constants.
        // A JSONException is rethrown as RuntimeException, so a failure here stops the handler
        // from being constructed.
        try {
            Capabilities capabilities = AmazonApplication.getCapabilities();
            
            JSONObject os = new JSONObject()
                .put("type", "Android").put("version", Build.VERSION.RELEASE);

            JSONObject device = new JSONObject()
                .put("type", capabilities.getPlatformName()).put("version", Build.VERSION.INCREMENTAL);

            DisplayMetrics dm = mWebView.getContext().getResources().getDisplayMetrics();
            JSONObject display = new JSONObject().put("density", dm.densityDpi)
                .put("width", dm.widthPixels).put("height", dm.heightPixels);
            
            JSONObject prime = new JSONObject().put("nativePrimeBrowse", true);
          
            JSONObject auth = new JSONObject()
              .put("atMainSupported", capabilities.isAppToWebSSOEnabled())
              .put("appToWebSSO", false);
            		
            JSONObject capabilitiesJSON = new JSONObject().put("display", display)
                    .put("input", new JSONObject().put("touch", true))
                    .put("browser", new JSONObject().put("iframes", false).put("pushState", false))
                    .put("usesMultipleConnectivityTypes", !ConnectivityUtil.isWifiOnlyDevice())
                    .put("auth", auth)
                    .put("prime", prime);
            
            JSONObject custom = new JSONObject()
                .put("purchaseRequiresPermission", true)
                .put("purchaseRequiresSync", true)
                .put("startupRequiresCredentials", true)
                .put("validationTheme", "kindle_fire")
                .put("clearViewOnSwap", true)
                .put("buyVsOwnEnabled", true)
                .put("robinEnabled", AccountDetailUtil.get().isPrimeMusicSupported());

            // Underscores in the locale become hyphens, so en_US is sent as en-US.
            mProfile = new JSONObject()
                .put("locale", AmazonApplication.getLocale().toString().replace('_', '-'))
                .put("os", os)
                .put("device", device)
                .put("capabilities", capabilitiesJSON)
                .put("custom", custom)
                .put("schemaVersion", 1);

            Log.debug(TAG, mProfile.toString());
        } catch (final JSONException e) {
            throw new RuntimeException("Unable to initialize profile", e);
        }
    }

    protected void respondToGetConnectivityTypeRequest(final Message message, final String connectivityType) {
        respondToRequest(message, "connectivityType", connectivityType);
    }

    /**
     * Convenience protected method for all subclasses.
     * 
     * @param message The original message for which this is a response
     * @param attributes A variable length series of pairs. The 0th is the key, the odd are values.
     */
    protected void respondToRequest(final Message message, Object... attributes) {
        try {
            final JSONObject body = new JSONObject();
            // Attributes are read as key, value pairs, so respondToRequest(msg, "granted", true)
            // sends a body of granted true and no attributes send an empty body. An odd count
            // throws ArrayIndexOutOfBoundsException, and a non-String key throws
            // ClassCastException.
            for (int i = 0; i < attributes.length; i+=2) {
                body.put((String) attributes[i], attributes[i+1]);
            }
            // The response reuses the request's own name as its type.
            mWebView.getJavascriptBridge().respond(message, message.getName(), body);
        } catch (JSONException e) {
            // JSON errors are not swallowed here; they surface to the caller as RuntimeException.
            throw new RuntimeException("Error responding to " + message.getName(), e);
        }
    }

    protected void respondToRequestAudioFocusRequest(final Message message, final boolean postCallback) {
        // The postCallback flag is the value the store receives as granted.
        respondToRequest(message, "granted", postCallback);
    }

    protected void respondToRequestPermissionRequest(final Message message, final boolean shouldGrant) {
        respondToRequest(message, "granted", shouldGrant);
    }
    
    protected void respondToSignInRequest(final Message message, final boolean isSuccessful) {
        respondToRequest(message, "successful", isSuccessful);
    }

    protected void respondToSyncCloudLibraryRequest(final Message message, final boolean isSuccessful) {
        respondToRequest(message, "successful", isSuccessful);
    }
}
