package com.amazon.mp3.hawkfire.upsell;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.BaseWebActivity;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.dialog.dialogtarget.DialogTarget;
import com.amazon.mp3.dialog.fragment.DialogFragmentListener;
import com.amazon.mp3.dialog.fragment.HawkfireUpsellDialogFragment;
import com.amazon.mp3.dialog.fragment.HawkfireUpsellDialogFragmentV2;
import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.prime.upsell.nightwing.UpsellManager;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellInformation;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.web.WebEvent;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.mp4.R;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.inappmessaging.external.DynamicMessageDialogFragmentListener;
import com.amazon.music.inappmessaging.external.model.DynamicMessageMetricsAttributes;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;

/**
 * The UnlimitedUpsellActivity renders the Unlimited web upsell, or an upsell dialog, inside an
 * activity.
 *
 * Note: The intent carries either a WebTarget or a DialogTarget.
 */
public class UnlimitedUpsellActivity extends BaseWebActivity implements DialogFragmentListener, DynamicMessageDialogFragmentListener {

    /**
     * The constant names must match WebEvent ids exactly, because handleWebEvent() looks them up
     * with valueOf().
     */
    public static enum UpsellWebEventEnum {
        CUSTOMER_UPGRADED,
        CUSTOMER_DEFERRED,
        LISTEN_NOW;
    }

    private static final String TAG = UnlimitedUpsellActivity.class.getSimpleName();

    // For restoring instance
    private static final String TAG_FORM_FRAGMENT = "UnlimitedUpsellActivity.TAG_FORM_FRAGMENT";

    private HawkfireUpsellFormFragment mFormFragment;

    private PlaybackController mPlaybackController = PlaybackControllerProvider.getController(ControlSource.APP_UI);

    /**
     * Private preferences file shared by the static autoplay-flag getter and setter.
     */
    private static final String SHARED_PREF_FILE = "concurrentStreamingSharedPrefs";
    private static final String AUTOPLAY_FLAG = "hawkfireUpsellSuccessAutoplayFlag";

    /**
     * Retrieves the flag used to determine if the call for hawkfire upsell will
     * auto play when successful.
     * @param context
     * @return autoplay flag
     */
    public static boolean getAndClearHawkfireUpsellAutoplayFlag(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(SHARED_PREF_FILE, Context.MODE_PRIVATE);
        boolean retVal = prefs.getBoolean(AUTOPLAY_FLAG, false);
        setHawkfireUpsellAutoplayFlag(context, false);
        return retVal;
    }

    /**
     * Extracts the relevant info from the DialogTarget that will be needed to construct a
     * DialogFragment.
     * Returns an appropriate dialog from the provided target upon success.
     * Returns a default dialog upon exception
     */
    private DialogFragment getDialogFragmentFromDialogTarget(DialogTarget passedInDialogTarget) {
        try {
            // Dialog upsells always use a fixed default ASIN, a deeplink-signup reason and an
            // unknown source entity.
            UpsellInformation information = UpsellUtil.getUpsellInformation("DEFAULT_ASIN", UpsellReason.DEEPLINK_SIGNUP,  UpsellSourceEntity.UNKNOWN_ENTITY);

            DynamicMessageMetricsAttributes attributes = new DynamicMessageMetricsAttributes(PageType.NOW_PLAYING.getMetricValue(), information.getUpsellReason().getValue());


            // A V2 fragment is swapped for Nightwing's blocking upsell fragment, which may be null
            // when a dynamic message shows the dialog instead.
            if ((passedInDialogTarget.getDialogFragment()) instanceof HawkfireUpsellDialogFragmentV2) {
                // Nightwing will handle showing blocking dialog
                return UpsellManager.getInstance().getBlockingUpsellFragment(this, information, attributes);
            } else {
                // otherwise show hawkfire upsell purchase dialog
                return passedInDialogTarget.getDialogFragment();
            }
        } catch (DialogTarget.GetDialogFragmentException e) {
            Log.error(TAG, "The dialog target provided was unrecognized. Showing default dialog." +
                    "Exception message: %s. Cause: %s", e.getMessage(), e.getCause());
            // An unrecognized target falls back to the basic dialog with empty arguments instead
            // of failing.
            return HawkfireUpsellDialogFragment.newInstance(new Bundle());
        }
    }

    /**
     * The extra key must match the one onReceivedIntent() reads for dialog targets.
     */
    public static Intent getStartIntent(Context context, DialogTarget dialogTarget) {
        return getTargetStartEvent(context, UnlimitedUpsellActivity.class,
                dialogTarget, DialogTarget.BUNDLE_KEY);
    }

    /**
     * This literal key must match the one onReceivedIntent() reads; the two places have to change
     * together.
     */
    public static Intent getStartIntent(Context context, WebTarget webTarget) {
        return getTargetStartEvent(context, UnlimitedUpsellActivity.class,
                webTarget, "com.amazon.mp3.extra.WebTargetKey.EXTRA_WEB_TARGET");
    }

    private void onCustomerDeferred() {
        Log.debug(TAG, "Customer deferred");
        // Account and subscription refreshes run in the background so the activity can finish at
        // once.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Customer never upgraded, simply update userInfo
                Log.debug(TAG, "Initiate account refresh");
                AccountManagerSingleton.get().updateUser();

                // Refresh the subscription manager as well, if it is available.
                if (SubscriptionManagerSingleton.isInitialized()) {
                    SubscriptionManagerSingleton.getInstance().update();
                }
            }
        });
        shouldLaunchBrowseHome();
        finish();
    }

    private void onCustomerUpgradeSuccess(boolean isAutoplayFlagSet) {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Customer did upgrade, update userInfo
                AccountManagerSingleton.get().updateUser();

                // When the refresh capability applies, the background task opens the prime section
                // and finishes this activity itself.
                if (AmazonApplication.getCapabilities().shouldForceRefreshButNotOverATC(getApplicationContext())) {
                    MusicHomeActivity.startPrimeSectionWithRefresh(UnlimitedUpsellActivity.this);

                    finish();
                }
            }
        });
        // Must agree with the background check: in the refresh case the activity is left open for
        // that task to finish it.
        if (AmazonApplication.getCapabilities().shouldForceRefreshButNotOverATC(getApplicationContext())) {
            return;
        } else {
            shouldLaunchBrowseHome();
            if (isAutoplayFlagSet) {
                mPlaybackController.play();
            }

            finish();
        }
    }

    private void onReceivedIntent(Intent intent, boolean isNewIntent) {
        WebTarget target = (WebTarget) intent.getSerializableExtra("com.amazon.mp3.extra.WebTargetKey.EXTRA_WEB_TARGET");
        DialogTarget passedInDialogTarget = (DialogTarget) intent.getSerializableExtra(DialogTarget.BUNDLE_KEY);

        // validate() may call finish() but does not return early, so the code below still runs.
        validate(target, passedInDialogTarget);

        // Clear out DialogTarget after validation
        // so it is not re-sent to this activity.
        intent.removeExtra(DialogTarget.BUNDLE_KEY);

        if (passedInDialogTarget != null) {
            showDialog(passedInDialogTarget);
        } else {
            showUpsellWebview(target, isNewIntent);
        }
    }

    /**
     * Sets the flag used to determine if the call for hawkfire upsell will
     * auto play when successful.
     * @param context
     * @param shouldPlayUponSuccess
     */
    public static void setHawkfireUpsellAutoplayFlag(Context context, boolean shouldPlayUponSuccess) {
        final SharedPreferences sharedPrefs = context.getSharedPreferences(SHARED_PREF_FILE, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(AUTOPLAY_FLAG, shouldPlayUponSuccess);
        // apply() writes in the background; a read right after in this process still sees the new
        // value.
        editor.apply();
    }

    private void setUpNewFragment(WebTarget target) {
        mFormFragment = HawkfireUpsellFormFragment.newInstance(target);
        getSupportFragmentManager().beginTransaction().add(R.id.FragmentContainer, mFormFragment,
                TAG_FORM_FRAGMENT).commit();
    }

    /**
     * The guard looks up R.id.container while the removal uses R.id.FragmentContainer.
     */
    private void setUpRefreshFragment(WebTarget target) {
        // Remove the current form first, so don't have malformed look when the remove (due to refresh) and add occurs around same time.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            getSupportFragmentManager().beginTransaction().
                    remove(getSupportFragmentManager().findFragmentById(R.id.FragmentContainer)).
                    commit();
        }
        mFormFragment = HawkfireUpsellFormFragment.newInstance(target);
        getSupportFragmentManager().beginTransaction().replace(R.id.FragmentContainer, mFormFragment,
                TAG_FORM_FRAGMENT).commit();
    }

    private void shouldLaunchBrowseHome() {
        // If this activity is the root of its task, navigate to home.
        if (isTaskRoot()) {
            BrushFragmentNavigation.navigateToHome(UnlimitedUpsellActivity.this);
        }
    }

    private void showDialog(DialogTarget dialogTarget) {
        DialogFragment fragment = getDialogFragmentFromDialogTarget(dialogTarget);
        if (fragment != null){
            fragment.show(getSupportFragmentManager(), null);
        } else {
            Log.info(TAG, "The dialogFragment returns null when trying to showDialog. It's expected if dialog is supposed to show by dynamic message.");
        }
    }

    private void showUpsellWebview(WebTarget target, boolean isNewIntent) {

        // Looked up by tag so a fragment restored after recreation is reused and not duplicated.
        mFormFragment = (HawkfireUpsellFormFragment) getSupportFragmentManager().findFragmentByTag(TAG_FORM_FRAGMENT);

        if (mFormFragment == null) {
            setUpNewFragment(target);
        } else {
            // Now let's determine if we need to fully refresh the web component or not
            if (isNewIntent) {
                setUpRefreshFragment(target);
            }
        }

        // The publisher is set again every time because a restored fragment does not keep it.
        mFormFragment.setPublisher(mWebEventPublisher);
    }

    /**
     * Launch the given web target portal, inside the UnlimitedUpsellActivity.
     * @param caller is the activity that wishes to launch the web target portal.
     * @param target is the middleware defined web endpoint to be rendered.
     */
    public static void start(Activity caller, WebTarget target) {
        caller.startActivity(getStartIntent(caller, target));
    }

    private void validate(WebTarget target, DialogTarget dialogTarget) {
        if (target == null && dialogTarget == null) {
            Log.error(TAG,"UnlimitedUpsellActivity needs a web target or dialog target to render. Finishing.");
            finish();
        } else if (target != null && dialogTarget != null) {
            Log.error(TAG, "UnlimitedUpsellActivity needs either one web target to render or one dialog target to render, but you provided both. Finishing.");
            finish();
        }
    }

    @Override
    protected void handleWebEvent(WebEvent webEvent) {
        // valueOf throws IllegalArgumentException for any event id not in UpsellWebEventEnum.
        UpsellWebEventEnum uwee = UpsellWebEventEnum.valueOf(webEvent.id());
        // The flag is consumed on every web event, including deferral, so it never carries over to
        // a later upgrade.
        boolean is_autoplay = getAndClearHawkfireUpsellAutoplayFlag(getApplicationContext());
        switch (uwee) {
            case CUSTOMER_UPGRADED:
            case LISTEN_NOW:
                onCustomerUpgradeSuccess(is_autoplay);
                break;
            // Falls through to default, which only breaks, so the behaviour matches having a
            // break.
            case CUSTOMER_DEFERRED:
                onCustomerDeferred();
            default:
                break;
        }
    }

    @Override
    protected void init() {
        // A missing connection triggers the network error handling, but the intent is still
        // processed.
        if (!ConnectivityUtil.hasAnyInternetConnection()) {
            handleNetworkError();
        }
        onReceivedIntent(getIntent(), false);
    }

    @Override
    public void onBackPressed() {
        if(mFormFragment != null &&
                (mFormFragment.handleBackPress())) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Get DialogTarget bundle from activity intent
        DialogTarget passedInDialogTarget = (DialogTarget) getIntent().getSerializableExtra(DialogTarget.BUNDLE_KEY);

        super.onCreate(savedInstanceState);

        init();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View v = super.onCreateView(name, context, attrs);
        // Runs for every view inflated through this activity, not once.
        setupPublisherForJSBridge();
        return v;
    }


    /**
     * When the upsell dialog is dismissed, this activity should be finished
     * @param dialog
     */
    @Override
    public void onDismissClickEvent(DialogInterface dialog) {
        if (isTaskRoot()) {
            BrushFragmentNavigation.navigateToHome(getApplicationContext());
        }
        finish();
    }

    /**
     * When user click negative button, this activity should be finished
     * @param dialog
     */
    @Override
    public void onNegativeButtonClicked(DialogInterface dialog) {
        if (isTaskRoot()) {
            BrushFragmentNavigation.navigateToHome(getApplicationContext());
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one so that later getIntent() calls and init() see
        // the latest target.
        setIntent(intent);
        onReceivedIntent(getIntent(), true);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        return;
    }
}
