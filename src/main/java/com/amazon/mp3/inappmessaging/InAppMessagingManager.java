/*
 * Connects the app to InAppMessageClientApi by building a shared static client with credential,
 * device-information and deeplink vendors. With that client it either preloads the app start
 * message or, once the first feature flag update arrives, shows a requested message on the current
 * activity. Outcomes of throttled displays and failures go to a static BehaviorSubject exposed by
 * getIamShownObservable, so late subscribers get the latest result. The constructor registers a
 * receiver that keeps message splashes and the voice UI from staying on screen together, and
 * onDestroy must unregister it. The static sIsInitialized flag marks that an attempt began;
 * forceRefresh clears it.
 */
package com.amazon.mp3.inappmessaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.activity.BootstrapSingletonTask;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.capability.FeatureFlagsProvider;
import com.amazon.mp3.config.ApplicationAttributes;
import com.amazon.mp3.environment.Environment;
import com.amazon.mp3.ftu.FTUSettingsUtil;
import com.amazon.mp3.navigation.DeeplinkHandlerActivity;
import com.amazon.mp3.store.html5.map.MAPCookiesManager;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp4.R;
import com.amazon.music.featureflag.FeatureFlagUnavailableException;
import com.amazon.music.inappmessaging.external.DeviceInformationVendor;
import com.amazon.music.inappmessaging.external.IAMCredentialsVendor;
import com.amazon.music.inappmessaging.external.IAMRequest;
import com.amazon.music.inappmessaging.external.IAMRequestBuilder;
import com.amazon.music.inappmessaging.external.IAMWebViewDeeplinkHandler;
import com.amazon.music.inappmessaging.external.InAppMessageClientApi;
import com.amazon.music.inappmessaging.external.model.Stage;
import com.amazon.music.voice.VoiceManagerSingleton;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public class InAppMessagingManager {
    private static final String TAG = InAppMessagingManager.class.getSimpleName();
    /**
     * Static and shared by all instances. Each run of initialize replaces it, and it is null until
     * the first run.
     */
    private static InAppMessageClientApi iamMessageApi;
    /**
     * Set before initialization is tried and not reset on failure or skip. loadInAppMessage
     * therefore does not retry until forceRefresh clears it.
     */
    private static boolean sIsInitialized;
    /**
     * BehaviorSubject replays its latest value to new subscribers. Before the first emission,
     * subscribers receive nothing until one arrives.
     */
    private static BehaviorSubject<Boolean> sIamSubject = BehaviorSubject.create();
    private final Context mContext;
    /**
     * Set by displayInAppMessage and cleared by onDestroy. The receiver and the feature flag
     * callback read it at the moment they run.
     */
    private FragmentActivity mFragmentActivity;

    /**
     * Handles two actions. When the voice UI opens, visible message splashes are dismissed. When a
     * splash is displayed, the voice UI is closed if it is visible. Together they keep the two
     * from staying on screen at once.
     */
    private final BroadcastReceiver mAlexaBroadcastReceiver = new BroadcastReceiver() {
        private static final String ACTION_UI_OPENED = "com.amazon.mp3.wakewordcommand.alexa.ui.opened";
        private static final String ACTION_SPLASH_DISPLAYED = "splash_displayed";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                Log.warning(TAG, "The intent action is null for InAppMessagingManager receiver. Doing nothing.");
                return;
            }
            switch (action) {
                case ACTION_UI_OPENED: {
                    // Both checks are needed, because the client may not be built yet and
                    // onDestroy may already have cleared the activity.
                    if (iamMessageApi != null && mFragmentActivity != null) {
                        Log.info(TAG, "Dismissing visible InAppMessaging splashes");
                        iamMessageApi.dismissVisibleSplash(mFragmentActivity.getSupportFragmentManager());
                    }
                    break;
                }
                case ACTION_SPLASH_DISPLAYED:
                    // Holding the class lock keeps the initialized check, the visibility check and
                    // the close together as one step for any other code that locks the same class.
                    synchronized (VoiceManagerSingleton.class) {
                        if (VoiceManagerSingleton.isInitialized() && VoiceManagerSingleton.getInstance().isAlexaUiVisible()) {
                            Log.info(TAG, "Splash displayed, dismissing visible AlexaUI");
                            VoiceManagerSingleton.getInstance().closeAlexaUi();
                        }
                    }
                    break;
            }
        }
    };

    public InAppMessagingManager(Context context)
    {
        // Registers on the application context, so the receiver stays active until onDestroy
        // unregisters it rather than ending with any activity.
        mContext = context.getApplicationContext();
        registerReceiver();
    }

    /**
     * Does nothing when the feature is off. Otherwise, clearing sIsInitialized lets the next
     * loadInAppMessage build the client again.
     */
    public static void forceRefresh() {
        if (!supportsInAppMessaging()) {
            return;
        }
        sIsInitialized = false;
        InAppMessageClientApi.forceRefresh();
    }

    private String getIamEndpointUrl() throws Exception {
        // Returns the developer-set endpoint when custom endpoints are enabled, otherwise null.
        if (SettingsUtil.isCustomEndpointEnabled(mContext)) {
            String customEndpointKey = mContext.getString(R.string.setting_key_dev_iam_endpoint);
            // A missing preference gives null, which is passed to InAppMessageClientApi as it is.
            String customEndpointUrl = SettingsUtil.getPrefs(mContext).getString(customEndpointKey, null);

            return customEndpointUrl;
        }

        return null;
    }

    /**
     * Every call builds a new client and replaces the static one, even if one already exists.
     * loadInAppMessage guards against repeats with sIsInitialized, while displayInAppMessage calls
     * this on every display. The null check on the result decides whether the caller goes on to
     * load or display.
     */
    private boolean initialize() throws Exception {
        IAMCredentialsVendor credentialsVendor =
                new IAMCredentialsVendorImpl(AccountCredentialStorage.get(mContext),
                AmazonApplication.getAuthInfoMAPR5(),
                MAPCookiesManager.getCookiesManager(),
                AccountDetailUtil.get(mContext),
                ApplicationAttributes.getInstance(mContext));

        DeviceInformationVendor deviceInformationVendor = new IAMDeviceInformationVendorImpl(mContext);

        String messageEndpoint = getIamEndpointUrl();
        IAMWebViewDeeplinkHandler iamWebViewDeeplinkHandler = new IAMWebViewDeeplinkHandlerImpl(mContext);
        iamMessageApi = InAppMessageClientApi.newInstance(credentialsVendor, deviceInformationVendor, messageEndpoint, shouldUseCustomDynMsgEndpoint(), iamWebViewDeeplinkHandler, mContext, AccountDetailUtil.get(mContext).getHomeMarketPlace().getObfuscatedId(), AccountDetailUtil.getMusicTerritoryOfResidence());

        Log.debug(TAG, "IAM endpoint URL is set to " + messageEndpoint);
        return iamMessageApi != null;
    }

    /**
     * Initialize the in app messaging api.
     * Throttled requests are skipped when the app was opened from a deeplink that should not show an IAM.
     */
    private boolean initializeInAppMessaging(IAMRequest iamRequest) throws Exception {
        // For example, a throttled appStart request made while the app was opened from a deeplink,
        // with the FTU flag off, returns false. A non-throttled request in the same situation
        // still initializes.
        final boolean shouldTrottle = iamRequest.shouldThrottle();

        if (DeeplinkHandlerActivity.isAppOpenedFromDeeplink() && !FTUSettingsUtil.shouldShowIAMForFTUDeeplink() && shouldTrottle) {
            Log.debug(TAG, "Not initializing IAM due to non-IAM deeplink");
            return false;
        }
        // Clearing the FTU flag once the check passes means it covers a single initialization.
        // Later throttled requests in an app opened from a deeplink are skipped again.
        FTUSettingsUtil.setShowIAMForFTUDeeplink(false);

        Log.debug(TAG, "Initializing In-App Messaging");
        return initialize();
    }

    /**
     * These action strings must match the cases in the receiver's switch. An action added here but
     * not handled there is ignored.
     */
    private void registerReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.amazon.mp3.wakewordcommand.alexa.ui.opened");
        intentFilter.addAction("splash_displayed");
        mContext.registerReceiver(mAlexaBroadcastReceiver, intentFilter);
    }

    /**
     * Applies the same rule as DynamicMessagingManager.shouldUseCustomEndpoint, but reads settings
     * through the global application context.
     */
    private boolean shouldUseCustomDynMsgEndpoint() {
        return SettingsUtil.isCustomEndpointEnabled(AmazonApplication.getContext()) &&
                Stage.GAMMA.toString().equals(Environment.DYNMSG_URL.getCurrentOverrideId());
    }

    /**
     * If the real provider is unavailable, the no-op provider's answer is returned instead of an
     * exception.
     */
    public static boolean supportsInAppMessaging() {
        try {

            return FeatureFlagsProvider.getFeatureFlagProvider().supportsInAppMessaging();
        } catch (FeatureFlagUnavailableException exception) {
            Log.error(TAG, "Feature flag provider unavailable", exception);
            return FeatureFlagsProvider.getNoOpProvider().supportsInAppMessaging();
        }
    }

    /**
     * Builds the throttled app start request. Because it is throttled, it goes through the
     * deeplink check in initializeInAppMessaging, and its display result is published to the shown
     * observable.
     */
    public IAMRequest appStartIAMRequest() {
        return new IAMRequestBuilder()
                .shouldThrottle(true)
                .withTrigger("appStart")
                .build();
    }

    /**
     * Runs asynchronously: the work waits for the first feature flag update from
     * BootstrapSingletonTask. The activity is read from the field when that update arrives, so a
     * later call or onDestroy can replace or clear it first.
     */
    public void displayInAppMessage(FragmentActivity fragmentActivity, IAMRequest iamRequest, Boolean isFTU) {
        mFragmentActivity = fragmentActivity;

        // Fall back to the generic app start request when the caller gives none
        if (iamRequest == null) {
            iamRequest = appStartIAMRequest();
        }

        // Copies the request into a final local so the anonymous Action1 can capture it.
        final IAMRequest finalIamRequest = iamRequest;
        BootstrapSingletonTask.get(mContext)
                .registerFeatureFlagObserver()
                .take(1)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(final Void featureFlagUpdate) {
                        if (supportsInAppMessaging()) {
                            Log.debug(TAG, "In-App Messaging feature is on");

                            try {
                                // If the activity was cleared before the flags arrived, nothing is
                                // shown and no value is emitted.
                                if (mFragmentActivity != null) {
                                    sIsInitialized = true;

                                    if (initializeInAppMessaging(finalIamRequest)) {
                                        // Any splash already visible is dismissed before the new
                                        // message is requested.
                                        iamMessageApi.dismissVisibleSplash(mFragmentActivity.getSupportFragmentManager());

                                        // Only throttled requests publish their outcome to
                                        // sIamSubject. The other branch does not subscribe to the
                                        // returned observable, so its outcome never reaches
                                        // sIamSubject.
                                        if (finalIamRequest.shouldThrottle()) {
                                            iamMessageApi.displayInAppMessage(mFragmentActivity.getSupportFragmentManager(), mContext, finalIamRequest, UserSubscriptionUtil.getUserSubscription().isNightwingOnly(), isFTU).subscribe(new Action1<Boolean>() {
                                                @Override
                                                public void call(Boolean isPresented) {
                                                    sIamSubject.onNext(isPresented);
                                                }
                                            });
                                        } else {
                                            iamMessageApi.displayInAppMessage(mFragmentActivity.getSupportFragmentManager(), mContext, finalIamRequest, UserSubscriptionUtil.getUserSubscription().isNightwingOnly(), isFTU);
                                        }
                                    } else {
                                        // A skipped initialization, such as a throttled request in
                                        // an app opened from a deeplink, is reported as not shown.
                                        sIamSubject.onNext(false);

                                    }
                                }
                            } catch (Exception e) {
                                Log.error(TAG, "Failed to initialize in app messaging", e);
                                sIamSubject.onNext(false);
                            }
                        } else {
                            // Nothing is emitted here, so subscribers to the shown observable
                            // receive no value for this call.
                            Log.debug(TAG, "In-App Messaging feature is off");
                        }
                    }
                });
    }

    /**
     * Returns the shared subject typed as an Observable. Its values can come from displays started
     * by any instance.
     */
    public Observable<Boolean> getIamShownObservable() {
        return sIamSubject;
    }

    /**
     * Initializes IAM and preloads the app start message without displaying it.
     */
    public void loadInAppMessage() {
        Log.debug(TAG, "loadInAppMessage()");
        if (sIsInitialized) {
            Log.debug(TAG, "IAM is already initialized");
            return;
        }

        Log.debug(TAG, "In-App Messaging feature is on");

        try {
            // Set before initializing, so a failed or skipped attempt is not repeated until
            // forceRefresh runs.
            sIsInitialized = true;
            final IAMRequest iamRequest = appStartIAMRequest();

            if (initializeInAppMessaging(iamRequest)) {
                // Preloads only when initialization went ahead. A skip caused by a deeplink leaves
                // nothing loaded.
                iamMessageApi.loadInAppMessage(iamRequest);
            }

        } catch (Exception e) {
            Log.error(TAG, "Failed to initialize in app messaging", e);
        }
    }

    /**
     * The receiver is unregistered whether or not the feature is on, since the constructor
     * always registered it.
     */
    public void onDestroy() {
        if (!supportsInAppMessaging()) {
            mContext.unregisterReceiver(mAlexaBroadcastReceiver);
            mFragmentActivity = null;
            return;
        }
        mContext.unregisterReceiver(mAlexaBroadcastReceiver);
        mFragmentActivity = null;
    }
}
