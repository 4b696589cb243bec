/*
 * Routes a user through the FTU flow. onCreate calls init, which checks connectivity and sign-in,
 * registers three broadcast receivers, and then lets startUIActivity pick a branch: cookie
 * consent, an IAM splash, the ATC web screen, or the web target shown through PrimeUpsellActivity.
 * Results from sign-in, cookie consent and PrimeUpsellActivity come back through onActivityResult,
 * which either resumes the routing or finishes with a result code. The receivers resume the flow
 * after IAM or deeplink message broadcasts by opening ATC when shouldShowATC still holds.
 * isShowingIAM and the two messaging managers are set only in showIAMScreen, and the receivers and
 * onDestroy read them.
 */
package com.amazon.mp3.ftu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.amazon.mp3.account.AccountRequestUtil;
import com.amazon.mp3.account.activity.SignInFlowLauncherActivity;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.activity.ATCWebActivity;
import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.activity.CookieConsentActivity;
import com.amazon.mp3.cookieconsent.CookieConsentManager;
import com.amazon.mp3.environment.MusicTerritory;
import com.amazon.mp3.featuregate.Feature;
import com.amazon.mp3.inappmessaging.DynamicMessagingManager;
import com.amazon.mp3.inappmessaging.InAppMessagingManager;
import com.amazon.mp3.library.dialog.NetworkErrorDialog;
import com.amazon.mp3.navigation.DeeplinkHandlerActivity;
import com.amazon.mp3.prime.upsell.PrimeUpsellActivity;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.SplashScreen;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.mp4.R;
import com.amazon.music.inappmessaging.external.IAMRequest;
import com.amazon.music.inappmessaging.external.WeblabHelper;
import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent;
import com.amazon.music.inappmessaging.external.model.DynamicMessageMetricsAttributes;
import com.amazon.music.inappmessaging.external.model.Trigger;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.FeatureGateProvider;
import com.amazon.music.subscription.UserSubscription;

import rx.functions.Action1;

/**
 * This activity acts as a router to other FTU activities.
 */
public class FTUActivity extends BaseActivity {
    private static final String TAG = FTUActivity.class.getSimpleName();
    /**
     * Computed once per process by UniqueCodeUtil, so callers compare result codes against this
     * field rather than a literal.
     */
    public static final int REQUEST_CODE = UniqueCodeUtil.nextUniqueCode();
    /**
     * A boxed Boolean returned by getIsShowingIAM. It is true from showIAMScreen until
     * showATCScreen clears it.
     */
    private Boolean isShowingIAM = false;
    private InAppMessagingManager mInAppMessagingManager;
    private DynamicMessagingManager mDynamicMessagingManager;

    /**
     * Handles the two splash broadcasts registered in init. It clears the FTU deeplink home
     * suppression and, if the ATC conditions still hold, opens ATC and finishes this activity.
     */
    private final BroadcastReceiver mIAMBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null action is logged and ignored, so the equals calls below never see null.
            if (action == null) {
                Log.warning(TAG, "The intent action is null for FTUActivity receiver. Doing nothing.");
                return;
            }
            if (action.equals("non_fullscreen_splash") ||
                    action.equals("splash_dismissed")) {
                Log.warning(TAG, "inappmessaging." + action + " broadcast received");
                FTUSettingsUtil.setSuppressHomeForFTUDeeplink(false);
                if(shouldShowATC(context)) {
                    showATCScreen(context.getApplicationContext());
                }
            }
        }
    };

    /**
     * Shows the APP_START dynamic message on this activity. The manager exists only after
     * showIAMScreen, so an earlier broadcast is ignored. subscribe() starts the display, and no
     * result is handled here.
     */
    private final BroadcastReceiver mDisplayDeeplinkDynamicMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mDynamicMessagingManager != null) {
                mDynamicMessagingManager.displayDynamicMessage(FTUActivity.this,
                        new DynamicMessageEvent(Trigger.APP_START),
                        new DynamicMessageMetricsAttributes(null, null, true))
                        .subscribe();
            }
        }
    };

    /**
     * Falls back to ATC when the deeplink dynamic message fails, under the same shouldShowATC
     * check as the splash receiver.
     */
    private final BroadcastReceiver mDeeplinkDynamicMessageFailureReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(shouldShowATC(context)) {
                showATCScreen(context.getApplicationContext());
            }
        }
    };

    /**
     * Initialize the FTU screens.
     */
    private void init(Context context) {
        // Each early return skips receiver registration and startUIActivity. The network dialog's
        // retry runs init again. The sign-in result, arriving with
        // SignInFlowLauncherActivity.REQUEST_CODE, goes straight to ATC or FTU in onActivityResult
        // and never registers the receivers.
        if (!ConnectivityUtil.hasAnyInternetConnection()) {
            handleNetworkError();
            return;
        }

        if (!AccountCredentialUtil.get().isSignedIn()) {
            AccountCredentialUtil.get(context).synchronizeWithDeviceRegistration(this, shouldEnsureRegistration());
            return;
        }

        // Create overall FTU receiver for In-app Messaging, deep link, and App Start paths.
        // If FTU is loaded due to a deep link, display the deep link message.
        // If FTU is loaded due to App Start, check for IAMs.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("non_fullscreen_splash");
        intentFilter.addAction("splash_dismissed");
        // Registration comes before startUIActivity, which may start the IAM display whose
        // broadcasts these receivers wait for.
        registerReceiver(mIAMBroadcastReceiver, intentFilter);

        IntentFilter deeplinkIntentFilter = new IntentFilter("display_deeplink_dynamic_message");
        registerReceiver(mDisplayDeeplinkDynamicMessageReceiver, deeplinkIntentFilter);
        IntentFilter deeplinkIntentFailureFilter =
                new IntentFilter("display_failure_deeplink_dynamic_message");
        registerReceiver(mDeeplinkDynamicMessageFailureReceiver, deeplinkIntentFailureFilter);

        startUIActivity(context);
    }

    private void handleNetworkError() {
        // Dismiss and cancel both end the activity with result code 2 through onGeneralError. Only
        // retry runs init again, and init shows this dialog again if the device is still offline.
        NetworkErrorDialog.create(this, new NetworkErrorDialog.INetworkErrorDialogHandler() {

            @Override
            public void onDialogDismiss() {
                onGeneralError();
            }

            @Override
            public void onConnectionErrorDialogCancel() {
                onGeneralError();
            }

            @Override
            public void onRetryConnection() {
                init(getApplicationContext());
            }

        }).show();
    }

    private void onGeneralError() {
        Log.warning(TAG, "Received an error while loading the FTU screen");
        // Result code 2 is the same value onActivityResult passes through when PrimeUpsellActivity
        // returns 2.
        setResult(2);
        finish();
    }

    /**
     * All five checks must pass: not a child user, ATC not completed, app not opened from a
     * deeplink, no recents history, and the artist_taste_collection feature available. The result
     * is recomputed on each call, so a receiver firing later can get a different answer than
     * startUIActivity did.
     */
    private static boolean shouldShowATC(final Context context) {
        return !ChildUserUtil.INSTANCE.isChildUser(context)
                && !FTUSettingsUtil.customerCompletedATC(context)
                && !DeeplinkHandlerActivity.isAppOpenedFromDeeplink()
                && FTUSettingsUtil.hasNoRecentsHistory(context)
                && Providers.INSTANCE.get(FeatureGateProvider.class)
                                        .isFeatureAvailable(Feature.artist_taste_collection);
    }

    /**
     * Marks FTU and its splash as shown, then starts ATCWebActivity and finishes. The caller gets
     * RESULT_CANCELED unless setResult ran earlier.
     */
    private void showATCScreen(Context context) {
        isShowingIAM = false;
        Log.debug(TAG, "ATC triggered");
        SplashScreen.FTU.setShown(null);
        FTUSettingsUtil.setFTUShown(this);
        startActivity(ATCWebActivity.start(context));
        finish();
    }

    /**
     * Any exception from the consent check or from starting the UI ends the activity with result
     * code 2 instead of propagating.
     */
    private void showCookieConsentIfRequiredElseRestartUI() {
        try {
            if (CookieConsentManager.instance.shouldRequestUserForConsent()) {
                showCookieConsentScreen();
            } else {
                startUIActivity(getApplicationContext());
            }
        } catch (Exception e) {
            Log.error(TAG, "Failed to show cookie consent UI");
            onGeneralError();
        }
    }

    private void showCookieConsentScreen() {
        SplashScreen.FTU.setShown(null);
        // The result comes back to onActivityResult, which reruns startUIActivity whatever the
        // result code.
        startActivityForResult(CookieConsentActivity.getStartIntent(this),
                CookieConsentActivity.getREQUEST_CODE());
    }

    private void showCookieConsentUIAndFetchStatusIfNeeded () {
        CookieConsentManager cookieConsentManager = CookieConsentManager.instance;
        // If the status is not yet known, the subscription callback defers the decision until the
        // status arrives; a fetch error ends the activity with result code 2.
        if (cookieConsentManager.isCookieConsentStatusAvailable()) {
            showCookieConsentIfRequiredElseRestartUI();
        } else {
            cookieConsentManager.cookieConsentSubscription(() -> {
                showCookieConsentIfRequiredElseRestartUI();
            }, e -> {
                String errorMsg = "Failed to fetch cookie consent, error: ";
                Log.error(TAG, errorMsg, e);
                onGeneralError();
            });
        }
    }

    /**
     * Show the regular FTU screen
     */
    private void showFTUScreen(Context context) {
        Bundle bundle = this.getIntent().getExtras();
        WebTarget webTarget = null;
        if (bundle != null) {
            webTarget = (WebTarget) bundle.getSerializable("com.amazon.mp3.extra.WebTargetKey.EXTRA_WEB_TARGET");
        }
        // Without a WebTarget extra there is nothing to show, so FTU is still marked shown and the
        // activity finishes.
        if (webTarget == null) {
            Log.debug(TAG, "webTarget in extras is null, not showing FTU screen");
            FTUSettingsUtil.setFTUShown(this);
            SplashScreen.FTU.setShown(null);
            finish();
            return;
        }

        // Outside Brazil the activity stays open waiting for the PrimeUpsellActivity result, which
        // onActivityResult turns into this activity's result before finishing.
        if (!AccountDetailUtil.getMusicTerritoryOfResidence().equals(MusicTerritory.BRAZIL.value)) {
            Log.debug(TAG, "Not brazil, show welcome splash page");
            // Display the Prime Upsell flow
            startActivityForResult(PrimeUpsellActivity.getWebIntent(this, webTarget), PrimeUpsellActivity.REQUEST_CODE);
            FTUSettingsUtil.setFTUShown(this);
            SplashScreen.FTU.setShown(null);
        } else {
            Log.debug(TAG, "this is brazil, skip ftu");
            FTUSettingsUtil.setFTUShown(this);
            SplashScreen.FTU.setShown(null);
            finish();
        }
    }

    /**
     * Show the In-App Messaging Splash Screen and setup listeners
     */
    private void showIAMScreen(Context context) {
        isShowingIAM = true;
        mInAppMessagingManager = new InAppMessagingManager(this);
        mDynamicMessagingManager = new DynamicMessagingManager(this);

        final String requestString = getIntent().getStringExtra("com.amazon.mp3.iam.IAM_REQUEST");
        final IAMRequest request;

        // Use the request passed as a JSON string extra, if any
        if (requestString != null) {
            request = IAMRequest.fromJson(requestString);
        } else {
            request = mInAppMessagingManager.appStartIAMRequest();
        }

        // With splash V2 off, the older path displays the request and waits for the first iamShown
        // value; take(1) ends the subscription after that value, and only a false value can lead
        // to ATC. With V2 on, the dynamic message loader takes over, and its outcome arrives later
        // through the deeplink broadcasts.
        if (!WeblabHelper.getInstance().isSplashV2Enabled()) {
            mInAppMessagingManager.displayInAppMessage(this, request, isShowingIAM);

            mInAppMessagingManager.getIamShownObservable()
                    .take(1)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean iamShown) {
                            if (!iamShown && shouldShowATC(context)) {
                                showATCScreen(context.getApplicationContext());
                            }
                        }
                    });
        }
        else {
            mDynamicMessagingManager.loadDeeplinkDynamicMessage(new DynamicMessageEvent(Trigger.APP_START), true);
        }
    }

    /**
     * Starts FTU when in-app messaging is unsupported or ATC applies. Otherwise it returns false
     * and starts nothing, leaving the caller to continue.
     */
    public static boolean start(Activity activity) {
        if (!InAppMessagingManager.supportsInAppMessaging() || shouldShowATC(activity)) {
            return start(activity, null);
        }
        return false;
    }

    public static boolean start(Activity activity, WebTarget webTarget) {
        // Returns false without starting anything when the account is not valid; true means the
        // activity was launched for REQUEST_CODE.
        if (AccountRequestUtil.isAccountValid(activity)) {
            Intent intent = new Intent(activity, FTUActivity.class);
            intent.putExtra("STARTED_FROM_FTU", true); // indicate FTUActivity started from static method
            if (webTarget != null) {
                intent.putExtra("com.amazon.mp3.extra.WebTargetKey.EXTRA_WEB_TARGET", webTarget);
            }
            activity.startActivityForResult(intent, REQUEST_CODE);
            return true;
        }
        return false;
    }

    private void startUIActivity(Context context) {
        // Cookie consent comes first, and after its result onActivityResult calls this method
        // again. Otherwise IAM is chosen only when ATC applies and the subscription is not
        // isHawkfireAllDevices. For example, ATC true with that flag true goes to ATC directly,
        // and ATC false goes to FTU whatever the flag.
        if (CookieConsentManager.instance.shouldStartCookieConsentFlow()) {
            showCookieConsentUIAndFetchStatusIfNeeded();
        } else {
            // If cookie consent not required, continue with normal logic
            UserSubscription userSubscription = UserSubscriptionUtil.getUserSubscription();
            boolean shouldShowATC = shouldShowATC(context);
            boolean shouldShowIAM = shouldShowATC && !userSubscription.isHawkfireAllDevices();
            if (shouldShowIAM) {
                showIAMScreen(context);
            } else if (shouldShowATC) {
                showATCScreen(context);
            } else {
                showFTUScreen(context);
            }
        }
    }

    public Boolean getIsShowingIAM() {
        return isShowingIAM;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful sign-in the route skips cookie consent and IAM, choosing only between
        // ATC and FTU.
        if (requestCode == SignInFlowLauncherActivity.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (shouldShowATC(getApplicationContext())) {
                    showATCScreen(getApplicationContext());
                } else {
                    showFTUScreen(getApplicationContext());
                }
            } else {
                Log.warning(TAG, "Unable to register account for FTU");
                onGeneralError();
            }
        } else if (requestCode == PrimeUpsellActivity.REQUEST_CODE) {
            // A 2 from PrimeUpsellActivity is passed through unchanged. Otherwise the upsell
            // result extra maps to OK, 1 or CANCELED, and when no data comes back it defaults to
            // UPSELL_BACK_BUTTON, giving result 1.
            if (resultCode == 2) {
                setResult(2);
            } else {
                PrimeUpsellActivity.PrimeUpsellResult primeUpsellResult = PrimeUpsellActivity.PrimeUpsellResult.UPSELL_BACK_BUTTON;

                if (data != null) {
                    primeUpsellResult = (PrimeUpsellActivity.PrimeUpsellResult)data.getSerializableExtra("com.amazon.mp3.extra.PrimeUpsellActivity.PrimeUpsellResult");
                }

                switch (primeUpsellResult) {
                    case UPSELL_SUCCESS:
                    case EXPLORE_PRIME_MUSIC:
                        setResult(Activity.RESULT_OK);
                        break;
                    case UPSELL_BACK_BUTTON:
                        setResult(1);
                        break;
                    default:
                        setResult(Activity.RESULT_CANCELED);
                        break;
                }
            }

            // Every PrimeUpsellActivity result ends FTU here, including code 2.
            finish();
        } else if (requestCode == CookieConsentActivity.getREQUEST_CODE()) {
            startUIActivity(getApplicationContext());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getIntent().getExtras();
        // A missing STARTED_FROM_FTU flag is only logged; the flow still runs.
        if (bundle == null || !bundle.getBoolean("STARTED_FROM_FTU")) {
            Log.warning(TAG, "FTUActivity was not started through the static FTUActivity.start() methods");
        }

        setContentView(R.layout.activity_ftu);
        // init receives the application context, while registerReceiver and the activity starts
        // inside it use this activity.
        init(getApplication().getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager's receiver stays registered, holding this activity, until it is released.
        if (mInAppMessagingManager != null) {
            mInAppMessagingManager.onDestroy();
        }
    }
}
