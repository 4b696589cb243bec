/*
 * Base activity that other screens extend, tying shared app behavior to the Android lifecycle.
 * onCreate attaches a playback error listener that lives until onDestroy, while onResume registers
 * broadcast receivers and a second playback error listener that onPause removes again, so most
 * error dialogs come only from the foreground screen. Static low- and full-memory flags are shared
 * by every instance: a set full-memory flag makes each BaseActivity finish when it resumes. The
 * class also routes Bluetooth keys, sizes modal-themed windows, shows storage, ghost-listening,
 * concurrency and track-deletion feedback, and handles sign-in, FTU and SD card permission
 * results.
 */
package com.amazon.mp3.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.activity.SignInFlowLauncherActivity;
import com.amazon.mp3.account.activity.SsoWelcomeActivity;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.activity.settings.LastViewedScreenUtil;
import com.amazon.mp3.bluetooth.BluetoothKeyHandler;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.dialog.StorageDialog;
import com.amazon.mp3.dialog.TryOurWidgetDialogManager;
import com.amazon.mp3.dialog.fragment.GhostListeningDialogFragment;
import com.amazon.mp3.dialog.fragment.PrimeContentExpiredDialogFragment;
import com.amazon.mp3.ftu.FTUActivity;
import com.amazon.mp3.ftu.FTUSettingsUtil;
import com.amazon.mp3.hawkfire.upsell.ConcurrentStreamingUnlimitedFamilyUpsell;
import com.amazon.mp3.hawkfire.upsell.SubscriptionManagerSingleton;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.dialog.CirrusErrorDialogs;
import com.amazon.mp3.library.provider.InactivityProvider;
import com.amazon.mp3.library.provider.source.local.DeleteListener;
import com.amazon.mp3.library.provider.source.local.DeleteTracksContract;
import com.amazon.mp3.library.provider.source.local.DeleteTracksPresenter;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.navigation.FindDestinationHandler;
import com.amazon.mp3.playback.PlayStateMutationReason;
import com.amazon.mp3.playback.activity.ConcurrencyErrorDialogActivity;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.fragment.PersistentPlayerFragment;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.playback.service.exception.PlaybackErrorHandler;
import com.amazon.mp3.prime.activity.PrimeActivityFactory;
import com.amazon.mp3.service.ComponentCheckService;
import com.amazon.mp3.service.job.JobSessionActivity;
import com.amazon.mp3.service.metrics.BaseMetricsRecorder;
import com.amazon.mp3.service.metrics.CampaignMetrics;
import com.amazon.mp3.store.html5.webview.StoreWebView;
import com.amazon.mp3.util.AccessibilityUtil;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.util.StorageInfo;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.util.extensions.MediaItemExtensions;
import com.amazon.mp3.voice.VoiceManagerFactory;
import com.amazon.mp3.voice.wakeword.WakeWordHelper;
import com.amazon.mp4.R;
import com.amazon.music.destination.FindDestination;
import com.amazon.music.events.NavigationAppEvent;
import com.amazon.music.ghostlistening.GhostListeningDialog;
import com.amazon.music.inappmessaging.external.DynamicMessageFragmentFactory;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.GhostListeningException;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.NetworkUnavailableException;
import com.amazon.music.media.playback.NoPlayableContentException;
import com.amazon.music.media.playback.OnPlaybackErrorListener;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.concurrency.ConcurrencyException;
import com.amazon.music.media.playback.concurrency.ConcurrentDeviceInfo;
import com.amazon.music.media.playback.util.ThreadUtils;
import com.amazon.music.voice.VoiceManager;
import com.amazon.music.voice.VoiceManagerSingleton;

import java.util.HashMap;
import java.util.Objects;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Base Activity.
 */
public abstract class BaseActivity extends JobSessionActivity implements DeleteTracksContract.View {
    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Last orientation passed to onConfigurationChanged; it stays ORIENTATION_UNDEFINED until the
     * first configuration change arrives.
     */
    private int mOrientation = Configuration.ORIENTATION_UNDEFINED;

    /**
     * Dialogs passed to showFragmentDialog, keyed by dialog id; onCreateDialog removes an entry as
     * it hands it to the framework, so each dialog is returned once, and onDestroy clears whatever
     * is left.
     */
    private final HashMap<Integer, Dialog> mFragmentDialogs = new HashMap<Integer, Dialog>();

    private boolean mFinishOnResume = false;

    /**
     * Resource id of the last theme applied in onApplyThemeResource; onConfigurationChanged
     * compares it with the modal theme to decide whether margins must be recomputed after a
     * rotation.
     */
    private int mCurrentTheme;

    /**
     * Persistent player fragment returned by getPersistentPlayer; it may be null, and each use in
     * this class checks for null first.
     */
    private PersistentPlayerFragment mPlayer;

    /**
     * Set at the start of onDestroy, before super.onDestroy, and reported by the isDestroyed
     * override.
     */
    private boolean mIsDestroyed;

    /**
     * Passed to ContentAccessUtil for non-video NoPlayableContentException errors; a subclass can
     * set it to false to change how that error is reported.
     */
    protected boolean isShowErrorDialog = true;

    /**
     * Read from capabilities in initializeAlexa and false until that runs; it gates the voice UI
     * handling in back-button, onPause and onSaveInstanceState.
     */
    protected boolean mIsAlexaEnabled;

    /**
     * Static, so it is shared by every BaseActivity; written by setLowMemory and by the
     * low-storage warning's button.
     */
    private static boolean sIsLowMemory;

    /**
     * Static and shared; when true, every BaseActivity calls finish() in onResume. Written by
     * setFullMemory and by the full-storage dialog's button.
     */
    private static boolean sIsFullMemory;

    /**
     * Rx subscription made by showGhostListeningDialog; onDestroy unsubscribes it so the callback
     * stops touching a destroyed activity.
     */
    private Subscription mUserSubscription;

    // a listener used to handle the on focus changed event of the persistent player
    private ViewTreeObserver.OnGlobalFocusChangeListener mOnGlobalFocusChangeListener;

    /**
     * Created in onCreate and then paused and resumed with the activity; the cirrus error receiver
     * uses it to show account error dialogs.
     */
    private CirrusErrorDialogs mErrorDialogs;

    /**
     * Records whether the widget receiver is registered, so unregisterTryOurWidgetReceiver only
     * unregisters after a matching registration.
     */
    private boolean mTryOurWidgetBroadcastReceiverRegistered = false;

    private TryOurWidgetDialogManager.TryOurWidgetBroadcastReceiver mTryOurWidgetBroadcastReceiver;

    /**
     * Created only when the SD card permission screen returns; onDestroy detaches it so deletion
     * results are not delivered to a destroyed view.
     */
    private DeleteTracksContract.Presenter deleteTracksPresenter;

    /**
     * Runs on every onResume, but starts initialization only for a signed-in user in the Hawkfire
     * marketplace whose subscription manager is not yet initialized; the work goes to AsyncTask's
     * shared executor so the main thread is not blocked.
     */
    private void initializeSubscriptionManager() {
        boolean isUserAuthenticated =
                AccountCredentialUtil.get(this).isSignedIn();
        boolean isHawkFirePrimeCustomer =
                AccountDetailUtil.get(this).isUserInHawkfireMarketplace();
        boolean isSubscriptionManagerUninitialized =
                !SubscriptionManagerSingleton.isInitialized();
        if (isUserAuthenticated && isHawkFirePrimeCustomer && isSubscriptionManagerUninitialized) {
            AsyncTask.execute(new Runnable() {
                // Initialized off the main thread
                public void run() {
                    SubscriptionManagerSingleton.initialize(BaseActivity.this);
                }
            });
        }
    }

    /**
     * Start the service Intent corresponding to the provided KeyEvent,
     * or navigate to search for the search key.
     *
     * @param keyCode  integer representing the key that was pressed
     * @param event corresponding KeyEvent
     * @return true if we handled the Bluetooth key, otherwise the result of the default key handling
     */
    private boolean onBluetoothKeyDown(int keyCode, KeyEvent event)  {
        // getAction maps the key code to an action string, or returns null; a null action skips
        // the switch and falls through to default key handling.
        String action = BluetoothKeyHandler.getAction(keyCode);
        if (action != null) {
            switch (action) {
                // The search action is handled only when the search capability is enabled;
                // otherwise break leaves the switch and the key goes to super.onKeyDown.
                case "https://music.amazon.com/search?source=keyCodeSearch":
                    if (AmazonApplication.getCapabilities().isSanidineSearchEnabled()) {
                        return onBluetoothSearchKeyDown(keyCode, event, action);
                    }
                    break;
                default:
                    // Any other action is used as a service intent action, tagged with the
                    // Bluetooth mutation reason and limited to the app's own package; returning
                    // true consumes the key.
                    Intent intent = new Intent(action);
                    intent.putExtra(
                            "com.amazon.mp3.playstate_mutation_reason",
                            PlayStateMutationReason.BLUETOOTH_KEY_CONTROL);
                    intent.setPackage("com.amazon.mp3");
                    startService(intent);
                    return true;
            }
        }

        // We didn't handle this KeyEvent
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Parses the action into a FindDestination and navigates to it; any exception from parsing or
     * navigation is logged, and the key then goes to default handling, so a bad destination never
     * crashes key input.
     */
    private boolean onBluetoothSearchKeyDown(int keyCode, KeyEvent event, String action) {
        try {
            FindDestination findDestination = new FindDestination(Uri.parse(action));
            FindDestinationHandler findDestinationHandler = new FindDestinationHandler();
            findDestinationHandler.navigateTo(this, findDestination);
            return true;
        } catch (Exception e) {
            Log.debug(TAG, "onKeyDown() unable to handle FindDestination: %s", e.getMessage());
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Called from onCreate and onNewIntent, so both a fresh launch and a reused instance receiving
     * a new intent can record a campaign open; an empty referrer source means no campaign launched
     * the app.
     */
    private void recordCampaignAppOpen() {
        // Check to see if the activity was launched by a campaign
        String campaign = CampaignMetrics.loadCampaignReferrer(this).getSource();
        if (!"".equals(campaign)) {
            // Launched by a campaign, record app open.
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                // A fresh install is detected when the first install time equals the last update
                // time, meaning the package has not been updated since it was installed; if the
                // package lookup fails, nothing is recorded.
                boolean freshInstall = packageInfo.firstInstallTime == packageInfo.lastUpdateTime;
                BaseMetricsRecorder.getMetricsRecorder(getApplicationContext()).getReferralAndCampaignMetrics().recordCampaignOpen(campaign, freshInstall);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
    }

    /**
     * Does nothing once the widget dialog has been shown. Otherwise it sets the flag, builds a
     * receiver holding the fragment manager so it can show the dialog, and registers it as not
     * exported, so only broadcasts from within the app reach it.
     */
    private void registerTryOurWidgetReceiver() {
        if (TryOurWidgetDialogManager.INSTANCE.wasDialogAlreadyShowed()) {
            return;
        }
        mTryOurWidgetBroadcastReceiverRegistered = true;
        mTryOurWidgetBroadcastReceiver = new TryOurWidgetDialogManager.TryOurWidgetBroadcastReceiver(this.getSupportFragmentManager());
        Log.debug(TAG, "Registering TryOurWidgetReceiver");
        ContextCompat.registerReceiver(
                this,
                mTryOurWidgetBroadcastReceiver,
                new IntentFilter("com.amazon.mp3.action.TRY_OUR_WIDGET_DIALOG_REQUIRED"),
                ContextCompat.RECEIVER_NOT_EXPORTED
        );
        // This is necessary to handle use case where an intent is sent before following code executes
        TryOurWidgetDialogManager.INSTANCE.broadcastTryOurDialogReceiverIfMissed();
    }

    /**
     * Insets the content view inside a full-display window by a percentage of the display, split
     * evenly between opposite sides. Example: width 1000 and horizontalPercent 20 give 0.2 × 1000
     * = 200, halved to a 100 px margin on the left and on the right.
     */
    private void setContentViewLayoutMargin(int verticalPercent, int horizontalPercent) {
        final Display display = getWindowManager().getDefaultDisplay();

        int height = display.getHeight();
        int width = display.getWidth();

        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, 
                ViewGroup.MarginLayoutParams.MATCH_PARENT);

        // The decor view is made to match its parent and the window is sized to the full display,
        // so the margins are measured against the whole screen and not the window's default size.
        getWindow().getDecorView().setLayoutParams(lp);
        getWindow().setLayout(width, height);

        // Assumes the content view's layout params are MarginLayoutParams; any other type makes
        // this cast throw ClassCastException.
        ViewGroup.MarginLayoutParams contentViewLayoutParams = 
            (ViewGroup.MarginLayoutParams) findViewById(android.R.id.content).getLayoutParams();

        int horizontalMargin = (int) ((horizontalPercent / 100.0) * width) / 2;
        // The percentage product is truncated to int before halving, so odd totals lose a pixel;
        // for example, 15% of 1001 is 150.15, which becomes 150 and then 75.
        int verticalMargin = (int) ((verticalPercent / 100.0) * height) / 2;

        contentViewLayoutParams.setMargins(
                horizontalMargin,
                verticalMargin,
                horizontalMargin,
                verticalMargin
            );
    }

    /**
     * Set the full memory state.
     *
     * @param source -
     *            source must be one of: {@link StorageInfo#class},
     *            {@link LauncherActivity#class},
     *            {@link IntentProxyActivity} and
     *            {@link ExternalLauncherActivity#class}
     * @param isFullMemory -
     *            a boolean indicating if there is not enough memory on the device
     */
    public static void setFullMemory(Class<?> source, boolean isFullMemory) {
        // Only the four listed classes may change the flag; any other class, including a null
        // source, fails every equals check and gets a RuntimeException wrapping an
        // IllegalAccessException.
        if (!StorageInfo.class.equals(source)
                && !LauncherActivity.class.equals(source)
                && !IntentProxyActivity.class.equals(source)
                && !ExternalLauncherActivity.class.equals(source)) {

            throw new RuntimeException(new IllegalAccessException("setFullMemory can only be accessed by " +
                    "StorageInfo, LaunchActivity, ExternalLauncherActivity and IntentProxyActivity"));
        }

        // Static assignment, so the new value applies to every BaseActivity, and a true value
        // finishes each one at its next onResume.
        sIsFullMemory = isFullMemory;
    }

    /**
     * Set the low memory state.
     *
     * @param source -
     *            source must be one of: {@link StorageInfo#class},
     *            {@link LauncherActivity#class},
     *            {@link IntentProxyActivity} and
     *            {@link ExternalLauncherActivity#class}
     * @param isLowMemory -
     *            a boolean indicating if there is low memory on the device
     */
    public static void setLowMemory(Class<?> source, boolean isLowMemory) {
        // Same four-class check as setFullMemory; any other source, including null, throws before
        // the flag changes.
        if (!StorageInfo.class.equals(source)
                && !LauncherActivity.class.equals(source)
                && !IntentProxyActivity.class.equals(source)
                && !ExternalLauncherActivity.class.equals(source)) {

            throw new RuntimeException(new IllegalAccessException("setLowMemory can only be accessed by " +
                    "StorageInfo, LaunchActivity, ExternalLauncherActivity and IntentProxyActivity"));
        }

        sIsLowMemory = isLowMemory;
    }

    /**
     * Checks to see if we should respond to focus changes by hiding / showing the Persistent player
     * @return TRUE if we're dealing with a normal or small screen, False otherwise
     */
    private boolean shouldHidePersistentPlayerOnSoftKeyboard() {
        // This single check decides both whether onPostCreate installs the focus listener and
        // whether updatePersistentPlayerVisibility does anything.
        return ScreenUtil.isNormalOrSmallScreen();
    }

    /**
     * Chooses which dialog to launch for a concurrency error. With no device list, the standard
     * dialog opens with an empty device name. Otherwise the upsell paths are checked in order
     * (Prime-only, Nightwing-only, Hawkfire all-devices), the first eligible one supplies the
     * intent, and if none is eligible the standard dialog names the first device.
     */
    private void showConcurrencyErrorDialogOrUpsellDialog(ConcurrencyException ex) {
        Context context = getApplicationContext();
        Intent intent;
        // Show standard concurrency error dialog when no devices
        if (ex.getDevices() == null || ex.getDevices().size() == 0) {
            intent = ConcurrencyErrorDialogActivity.getIntent(context, "");
        } else {
            ConcurrentStreamingUnlimitedFamilyUpsell
                    concurrentStreamingUnlimitedFamilyHelper = new ConcurrentStreamingUnlimitedFamilyUpsell(context);
            // The streaming-limit counter is updated whenever a device list exists, before the
            // upsell capability is checked, so it also counts when upsells are disabled.
            concurrentStreamingUnlimitedFamilyHelper.updateConcurrentStreamingReachedCounter();
            if (!AmazonApplication.getCapabilities().isConcurrentFamilyUpsellEnabled()) {
                intent = ConcurrencyErrorDialogActivity.getIntent(context, "");
            } else if (concurrentStreamingUnlimitedFamilyHelper.isEligibleForConcurrencyFamilyUpsell(UserSubscriptionUtil
                    .getUserSubscription()
                    .isPrimeOnly())) {
                // show upsell dialogs
                intent = concurrentStreamingUnlimitedFamilyHelper.handleConcurrencyErrorForPrimeAndGetIntent(context, ex);
            } else if (concurrentStreamingUnlimitedFamilyHelper.isEligibleForConcurrencyFamilyOneClickUpsell(UserSubscriptionUtil
                    .getUserSubscription()
                    .isNightwingOnly())) {
                intent = concurrentStreamingUnlimitedFamilyHelper.handleConcurrencyErrorForNightWingAndGetIntent(context, ex);
            } else if (concurrentStreamingUnlimitedFamilyHelper.isEligibleForConcurrencyFamilyOneClickUpsell(UserSubscriptionUtil
                    .getUserSubscription()
                    .isHawkfireAllDevices())) {
                intent = concurrentStreamingUnlimitedFamilyHelper.handleConcurrencyErrorForHawkfireAndGetIntent(context, ex);
            } else {
                // Show the standard Concurrency error dialogs when no upsell dialogs are eligible
                intent = ConcurrencyErrorDialogActivity.getIntent(context,
                        ex.getDevices().get(0).getName());
            }
        }
        // Launched from the application context, not this activity.
        context.startActivity(intent);
    }

    /**
     * Subscribes to the bootstrap task's user observer. On each emission the dialog is shown only
     * if the show flag is still set and the activity is not paused; the flag is cleared first, so
     * later emissions do not show it again. While the activity is paused the flag stays set, so
     * the next onResume tries again. Errors are only logged.
     */
    private void showGhostListeningDialog() {
        BootstrapSingletonTask bootstrapSingletonTask =
            BootstrapSingletonTask.get(BaseActivity.this);
        mUserSubscription = bootstrapSingletonTask.registerUserObserver().subscribe(
            new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (GhostListeningDialogFragment.shouldShow()) {
                        if (!isPaused()) {
                            GhostListeningDialogFragment.setShouldShow(false);
                            DialogFragment newFragment = new GhostListeningDialogFragment();
                            newFragment.show(getSupportFragmentManager(), GhostListeningDialog.TAG);
                            NavigationAppEvent.builder("ghostListeningDialog")
                                .withOrientation(ScreenUtil.getScreenOrientation(BaseActivity.this))
                                .publish();
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Log.debug(TAG,
                            "Error displaying ghost listening dialog: " + throwable);
                }
            }
        );
    }

    /**
     * Clears the flag before unregistering; the unregisterReceiver override in this class also
     * ignores a receiver that is not registered.
     */
    private void unregisterTryOurWidgetReceiver() {
        if (mTryOurWidgetBroadcastReceiverRegistered) {
            mTryOurWidgetBroadcastReceiverRegistered = false;
            Log.debug(TAG, "Unregistering TryOurWidgetReceiver");
            unregisterReceiver(mTryOurWidgetBroadcastReceiver);
        }
    }

    /**
     * Updates the visibility of the Persistent player according to whether or not keyboard was
     * opened on small devices
     */
    private void updatePersistentPlayerVisibility(View v) {
        // if we should not hide persistent player, skip this method execution
        if (!shouldHidePersistentPlayerOnSoftKeyboard())
            return;
        // Visibility changes only when the hardware keyboard is hidden and the player has a view:
        // then the player is hidden if the newly focused view is an EditText and shown otherwise.
        // With a hardware keyboard present, visibility is left unchanged.
        boolean needHidePlayer;
        // get an instance of a persistent player
        PersistentPlayerFragment persistentPlayer = getPersistentPlayer();
        // check to see if hardware keyboard is hidden
        needHidePlayer = (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES);
        // check to see if persistent player already exists and if it has a view
        if (needHidePlayer && persistentPlayer != null && persistentPlayer.getView() != null) {
            // A null focus, as getCurrentFocus can return in onResume, is not an EditText, so the
            // player is made visible.
            needHidePlayer = v instanceof EditText;
            persistentPlayer.getView().setVisibility(needHidePlayer ?View.GONE : View.VISIBLE);
        }
    }

    /**
     * @return true to force starting {@link UpdateCheckActivity} to look for updates on resume
     */
    protected boolean automaticallyCheckForUpdates() { 
        // Subclasses return false to skip the UpdateCheckActivity check that onResume runs.
        return true;
    }

    /**
     * A full partition is checked before a low one, so at most one dialog appears per call. The
     * low warning is offered only while hasDisplayedLowMemoryWarning is false. Either branch may
     * get a null dialog from StorageDialog.create, in which case nothing is shown.
     */
    protected void checkStorageSpace() {
        if (StorageInfo.isDataPartitionFull()) {
            Dialog dialog = StorageDialog.create(this, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                        // A failure to cancel the notification is logged and does not stop the
                        // steps that follow.
                        notificationManager.cancel(1005);
                    } catch (Exception e) {
                        Log.error(TAG, "Unable to dismiss notification", e);
                    }

                    Intent intent = new Intent(BaseActivity.this, ComponentCheckService.class);
                    BaseActivity.this.stopService(intent);

                    dialog.cancel();
                    // Setting the shared flag makes every BaseActivity finish on its next resume,
                    // not just this one.
                    sIsFullMemory = true;
                    BaseActivity.this.finish();
                }
            }, StorageDialog.LOW_STORAGE_ERROR);
            if (dialog != null) {
                dialog.show();
            }
        } else if (!AmazonApplication.hasDisplayedLowMemoryWarning() && StorageInfo.isDataPartitionLow()) {
            Dialog dialog = StorageDialog.create(this, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                        notificationManager.cancel(1005);
                    } catch (Exception e) {
                        Log.error(TAG, "Unable to dismiss notification", e);
                    }

                    dialog.cancel();
                    // Only the flag is set; unlike the full-storage case, the activity keeps
                    // running.
                    sIsLowMemory = true;
                }
            }, StorageDialog.LOW_STORAGE_WARNING);
            if (dialog != null) {
                dialog.show();
                // The warning is marked as displayed only when a dialog was actually shown, so a
                // null dialog lets the warning be tried again on the next resume.
                AmazonApplication.setDisplyedLowMemoryWarning(true);
            }
        }
    }

    /**
     * Get the PersistentPlayer fragment, if it exists.
     * @return The PersistentPlayer fragment, if it exists, null otherwise.
     */
    public PersistentPlayerFragment getPersistentPlayer() {
        return mPlayer;
    }

    //If Alexa is visible and user hits back button then Alexa UI is closed
    /**
     * @return true, if the Alexa UI was closed, else false
     */
    protected boolean handleBackButtonForAlexa() {
        // All three conditions must hold; returning true tells the caller the back press closed
        // the voice UI and should not go further.
        if (mIsAlexaEnabled &&
                VoiceManagerSingleton.isInitialized() &&
                VoiceManagerSingleton.getInstance().isAlexaUiVisible()) {
            VoiceManagerSingleton.getInstance().closeAlexaUi();
            return true;
        }
        return false;
    }

    /**
     * Reads the capability again on every call. The voice manager is initialized or refreshed when
     * needed, then, if initialized, reopened if required, attached to the content view and allowed
     * to resume wake-word listening; because it attaches to android.R.id.content, call it after
     * the content view exists.
     */
    protected void initializeAlexa() {
        mIsAlexaEnabled = AmazonApplication.getCapabilities().isAlexaEnabled();
        if (mIsAlexaEnabled) {
            if (!VoiceManagerSingleton.isInitialized() || VoiceManagerFactory.shouldRefresh()) {
                VoiceManagerFactory.initializeVoiceManager(getApplicationContext());
            }
        }

        if (mIsAlexaEnabled && VoiceManagerSingleton.isInitialized()) {
            if (VoiceManagerSingleton.getInstance().isInitRequired()) {
                VoiceManagerSingleton.getInstance().handleReopenMusicApp(getApplicationContext());
            }
            VoiceManagerSingleton.getInstance().attachView(this, 
                    (ViewGroup) findViewById(android.R.id.content));
            WakeWordHelper.resumeWakeWordService(this, true);
        }
    }

    @Override
    public boolean isDestroyed() {
        // Returns this class's own flag, set in onDestroy, rather than the platform's value.
        return mIsDestroyed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SignInFlowLauncherActivity.REQUEST_CODE) {
            AccountCredentialStorage credStorage = AccountCredentialStorage.get(this);
            // Cancelling sign-in finishes this activity; a successful return shows the SSO welcome
            // screen only while credential storage says it has not been shown yet.
            if (resultCode == RESULT_CANCELED) {
                Log.error(TAG, "%s tried to register with SSO, but failed. finishing...",
                        this.getClass());
                finish();
            } else if (!credStorage.hasShownSsoWelcome()) {
                // if we just returned from registering from sign in flow, and haven't
                // shown the sso welcome screen, then show it.
                Intent i = SsoWelcomeActivity.createIntent(this);
                startActivityForResult(i, SsoWelcomeActivity.REQUEST_CODE);
            }
        } else if (requestCode == FTUActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            //send user directly to home
            startActivity(PrimeActivityFactory.getHomeIntent(this));
        } else if (requestCode == GrantSDCardPermissionMainPageActivity.SDCARD_PERMISSION_MAIN_PAGE_REQUEST_CODE) {
            // The SD card permission result must carry extras with the tracks URI; a null data
            // intent or missing extras throws NullPointerException here. The presenter deletes on
            // the current thread and reports back through showTracksDeletionResult.
            String uri = Objects.requireNonNull(data.getExtras()).getString("com.amazon.mp3.tracksuri");
            deleteTracksPresenter = new DeleteTracksPresenter(this);
            deleteTracksPresenter.executeDeletionOnCurrentThread(uri);
        }
    }

    @Override
    protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        super.onApplyThemeResource(theme, resid, first);

        // Only the modal theme gets display-relative margins, chosen from portrait or landscape
        // resource integers by the current orientation.
        if (resid == R.style.Theme_AmazonMP3_ModalActivity) {

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setContentViewLayoutMargin(
                    getResources().getInteger(R.integer.layout_vertical_margin_percent_portrait),
                    getResources().getInteger(R.integer.layout_horizontal_margin_percent_portrait)
                    );
            }
            else {
                setContentViewLayoutMargin(
                    getResources().getInteger(R.integer.layout_vertical_margin_percent_landscape),
                    getResources().getInteger(R.integer.layout_horizontal_margin_percent_landscape)
                    );
            }
        }

        // Recorded for every theme so onConfigurationChanged can tell later whether the modal
        // margins must be recomputed.
        mCurrentTheme = resid;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Track the current screen orientation.
        if (mOrientation != newConfig.orientation) {
            mOrientation = newConfig.orientation;
        }

        // Margins are recomputed after a rotation using the new orientation's percentages, so a
        // modal window keeps its proportions in both orientations.
        if (mCurrentTheme == R.style.Theme_AmazonMP3_ModalActivity) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                setContentViewLayoutMargin(
                    getResources().getInteger(R.integer.layout_vertical_margin_percent_portrait),
                    getResources().getInteger(R.integer.layout_horizontal_margin_percent_portrait)
                    );
            }
            else {
                setContentViewLayoutMargin(
                    getResources().getInteger(R.integer.layout_vertical_margin_percent_landscape),
                    getResources().getInteger(R.integer.layout_horizontal_margin_percent_landscape)
                    );
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before any other lifecycle step uses it, because onPause, onResume and the
        // cirrus receiver all call into it.
        mErrorDialogs = new CirrusErrorDialogs(this);

        recordCampaignAppOpen();
        // The persistent listener stays attached from here until onDestroy, so ghost-listening
        // errors are caught even while the activity is paused.
        Playback.getInstance().getPlaybackController(ControlSource.APP_UI)
                .addOnPlaybackErrorListener(mPersistentOnPlaybackErrorListener);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The entry is removed as it is handed out, so the map never keeps a dialog the framework
        // now owns; ids showFragmentDialog did not supply go to the default handling.
        Dialog d = mFragmentDialogs.remove(id);
        if (d != null) {
            return d;
        }

        return super.onCreateDialog(id);
    }

    @Override
    protected void onDestroy() {
        // Teardown order: detach the focus listener, stop the ghost-listening subscription, mark
        // destroyed, drop pending dialogs, detach the delete presenter and remove the persistent
        // error listener, all before super.onDestroy.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(mOnGlobalFocusChangeListener);
        if (mUserSubscription != null) {
            mUserSubscription.unsubscribe();
        }
        mIsDestroyed = true;
        mFragmentDialogs.clear();
        if (deleteTracksPresenter != null) {
            deleteTracksPresenter.detachView();
        }
        PlaybackControllerProvider.getController(ControlSource.APP_UI).removeOnPlaybackErrorListener(mPersistentOnPlaybackErrorListener);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only events the handler treats as Bluetooth key events, given the current focus, take
        // the Bluetooth path; the rest get default handling.
        if (BluetoothKeyHandler.shouldHandleBluetoothKeyEvent(event, getCurrentFocus())) {
            return onBluetoothKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        recordCampaignAppOpen();
    }

    @Override
    protected void onPause() {
        super.onPause();

        //if alexa is visible and it goes into background then alexa ui will be closed
        if( mIsAlexaEnabled && VoiceManagerSingleton.isInitialized() &&
                !this.isChangingConfigurations() &&
                VoiceManagerSingleton.getInstance().isAlexaUiVisible()) {
            VoiceManagerSingleton.getInstance().softCloseAlexaUi();
        }

        // Activity is paused so update the player state
        AmazonApplication.getApplication().setPausedState(true);

        mErrorDialogs.onPause();
        CacheManager.getInstance().onActivityPaused();
        // These three unregister calls undo the registrations made in onResume; the
        // unregisterReceiver override tolerates receivers that were never registered.
        unregisterTryOurWidgetReceiver();
        unregisterReceiver(mCloudCirrusErrorReceiver);
        unregisterReceiver(mDynamicMessageReceiver);
        // Removing the per-resume listener means concurrency, network and content error dialogs
        // come only from a resumed activity.
        PlaybackControllerProvider.getController(ControlSource.APP_UI).removeOnPlaybackErrorListener(mOnPlaybackErrorListener);
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The focus listener is installed only on normal or small screens, where the persistent
        // player is hidden while an EditText has focus.
        if (shouldHidePersistentPlayerOnSoftKeyboard()) {
            // add a keyboard visibility listener that controls whether the persistent player should be
            // visible if there's a Software keyboard visible on a small device
            mOnGlobalFocusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
                @Override
                public void onGlobalFocusChanged(View oldView, View newView) {
                    updatePersistentPlayerVisibility(newView);
                }
            };
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(mOnGlobalFocusChangeListener);
        }
        // Defaults to false when the launching intent lacks the extra; onResume reads the same
        // extra.
        boolean arriveFromExternalApp = getIntent().getBooleanExtra("com.amazon.mp3.launch.EXTERNAL", false);
        //Don't register if user is FTU, unless launched from an external app.
        if (!FTUSettingsUtil.isUserFTUByBusinessDefinition(this) || arriveFromExternalApp) {
            // Register the device if it is not already registered.
            AccountCredentialUtil.get(this).synchronizeWithDeviceRegistration(this, shouldEnsureRegistration());
        }

        BaseMetricsRecorder.getMetricsRecorder(getApplicationContext()).getFirstTimeUseMetrics().recordFirstAppOpen();
    }

    @Override
    protected void onResume() {
        // Check if we definitely don't have enough memory, exit the activity if so
        if (sIsFullMemory) {
            Log.info(TAG, "Finishing %s due to full memory", getClass().getName());
            finish();
        }

        boolean arriveFromExternalApp = getIntent().getBooleanExtra("com.amazon.mp3.launch.EXTERNAL", false);

        //show FTU screen for new user
        if(FTUSettingsUtil.isUserFTUByBusinessDefinition(this) && !arriveFromExternalApp) {
            // Runs on every resume while the user still counts as first-time and did not arrive
            // from an external app.
            FTUActivity.start(this);
        }

        // Activity is resumed so update the player state
        AmazonApplication.getApplication().setPausedState(false);
        InactivityProvider.updateActivity(this);

        mErrorDialogs.onResume();
        registerTryOurWidgetReceiver();
        CacheManager.getInstance().onActivityResumed();
        checkStorageSpace();
        // super.onResume runs only after the paused state, receivers, cache and storage checks are
        // updated; update checks, player visibility, toasts and dialogs follow it.
        super.onResume();
        if (automaticallyCheckForUpdates()) {
            UpdateCheckActivity.showIfUpdateIsAvailable(this);
        }
        updatePersistentPlayerVisibility(getCurrentFocus());

        FailedToAddPrimeTrackToastUtil.showToastIfNecessaryAndPossible(this);

        // Picks up a ghost-listening dialog that was flagged while the activity was paused.
        if(GhostListeningDialogFragment.shouldShow()) {
            showGhostListeningDialog();
        }

        // Both receivers are registered as not exported and removed again in onPause, so
        // broadcasts arrive only while the activity is resumed.
        ContextCompat.registerReceiver(this, mDynamicMessageReceiver,
                new IntentFilter("display_blocking_dynamic_message"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, mCloudCirrusErrorReceiver,
                new IntentFilter("com.amazon.mp3.ACTION_CIRRUS_ACCOUNT_ERROR"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // Checked on every resume, so a user who signs in later gets the subscription manager on
        // their next resume.
        initializeSubscriptionManager();
        Playback.getInstance().getPlaybackController(ControlSource.APP_UI)
                .addOnPlaybackErrorListener(mOnPlaybackErrorListener);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {

        super.onSaveInstanceState(outState);

        //if alexa is initialized and visible then onSavedInstanceState will be called.
        if( mIsAlexaEnabled && VoiceManagerSingleton.isInitialized()) {
            VoiceManager voiceManager = VoiceManagerSingleton.getInstance();
            if(voiceManager.isAlexaUiVisible()) {
                voiceManager.onSaveInstanceState();
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        
        // Free up memory while the UI is still visible
        if (level < TRIM_MEMORY_UI_HIDDEN) {
            Log.info(TAG, "On trim memory called %d", level);
            
            // Clear the images and pause the image cache when memory is critically low
            if (level >= TRIM_MEMORY_RUNNING_CRITICAL) {
                CacheManager.getInstance().clearImages();
                CacheManager.getInstance().pause();
            }
            else if (level >= TRIM_MEMORY_RUNNING_LOW) {
                CacheManager.getInstance().weakenCache();
                // The instance check keeps this step from creating the store web view only to free
                // its memory.
                if (StoreWebView.instanceCreated()) {
                    StoreWebView.getInstance(this).freeMemory();
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Window focus changes are forwarded to the persistent player when one is present.
        if (mPlayer != null) {
            mPlayer.onWindowFocusChanged(hasFocus);
        }
    }

    @Deprecated
    public void removeFragmentDialog(int id) {
        mFragmentDialogs.remove(id);

        try {
            removeDialog(id);
        } catch (Exception e) {
            Log.debug(TAG, "removeFragmentDialog threw: %s", e.getMessage());
        }
    }

    /**
     * Only return true for testing purposes.
     */
    public boolean shouldDisplayBluemoonExceptions() {
        return false;
    }

    protected boolean shouldEnsureRegistration() {
        // Returns false only when the last viewed screen is the library and its source is the
        // device; every other combination asks synchronizeWithDeviceRegistration to enforce
        // registration.
        return !(LastViewedScreenUtil.getLastViewedScreen(this) == LastViewedScreenUtil.LastViewedScreen.LIBRARY &&
                LastViewedScreenUtil.getLastViewedSource(this) == LastViewedScreenUtil.LastViewedSource.DEVICE);
    }

    @Deprecated
    public void showFragmentDialog(int id, Dialog d) {
        // remove any previously-known dialog of this type
        try {
            // Removing the old dialog first makes the framework call onCreateDialog again for this
            // id, and that call returns the dialog stored below, so the put must come before
            // showDialog.
            removeDialog(id);
        } catch (Exception e) {
            Log.debug(TAG, "showFragmentDialog threw: %s", e.getMessage());
        }

        mFragmentDialogs.put(id, d);
        showDialog(id);
    }

    @Override
    public void showTracksDeletionResult(DeleteListener.DeletionResult deletionResult) {
        String deletionResultMessage;
        // Picks one of four messages. Success with a total of 1 gives the single-song text;
        // success otherwise formats deleted and total counts, such as 3 of 3; failure with a total
        // of 1 gives the single-failure text; failure otherwise formats a partial count, such as 2
        // of 5.
        if (deletionResult.isSuccess()) {
            if (deletionResult.getTotal() == 1) {
                deletionResultMessage =
                        getString(R.string.sdcard_storage_permission_activity_song_removed_from_sdcard);
            } else {
                deletionResultMessage = String.format(
                        getString(R.string.sdcard_storage_permission_activity_songs_removed_successfully),
                        deletionResult.getTotalDeleted(),
                        deletionResult.getTotal()
                );
            }
        } else {
            if (deletionResult.getTotal() == 1) {
                deletionResultMessage = getString(R.string.sdcard_storage_permission_song_unsuccessfully_removed);
            } else {
                deletionResultMessage = String.format(
                        getString(R.string.sdcard_storage_permission_song_partly_removed),
                        deletionResult.getTotalDeleted(),
                        deletionResult.getTotal()
                );
            }
        }

        final String finalDdeletionResultMessage = deletionResultMessage;
        // The toast is posted to the main thread, while the accessibility announcement is made on
        // the calling thread.
        ThreadUtils.postOnMainThread(() -> BauhausToastUtils.showTextToast(this, finalDdeletionResultMessage, Toast.LENGTH_LONG));
        AccessibilityUtil.announceForAccessibility(this.getApplicationContext(), deletionResultMessage);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            // Catches IllegalArgumentException for a receiver that is not registered, and
            // IllegalStateException, so repeated or early unregister calls from this class or
            // subclasses do not crash.
            super.unregisterReceiver(receiver);
        } catch (final IllegalArgumentException e) {
            // This is thrown if the "receiver" hasn't been registered, usually already unregistered.
            Log.debug(TAG, "IllegalArgumentException thrown by unregisterReceiver()");
        } catch (final IllegalStateException e) {
            Log.debug(TAG, "IllegalStateException thrown by unregisterReceiver()");
        }
    }

    /**
     * The factory may return null, in which case nothing is shown; show() can throw
     * IllegalStateException, which is logged instead of crashing the receiver.
     */
    private final BroadcastReceiver mDynamicMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DialogFragment dialogFragment =
                DynamicMessageFragmentFactory.createDynamicMessageFragment(intent.getExtras(), true);
            if (dialogFragment != null) {
                try {
                    dialogFragment.show(BaseActivity.this.getSupportFragmentManager(), null);
                } catch (IllegalStateException e) {
                    Log.info(TAG, "IllegalStateException occurs when trying to show dynamic message dialog: ", e.toString());
                }
            }
        }
    };

    /**
     * Each account error broadcast asks mErrorDialogs to check for errors and show a dialog if one
     * is needed.
     */
    private BroadcastReceiver mCloudCirrusErrorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mErrorDialogs.checkForErrorsAndShowDialogIfNecessary();
        }
    };

    /**
     * Attached between onResume and onPause, so only the foreground activity reacts with dialogs.
     */
    private final OnPlaybackErrorListener mOnPlaybackErrorListener = new OnPlaybackErrorListenerImpl();

    /**
     * Attached from onCreate to onDestroy; it reacts only to ghost-listening errors.
     */
    private final OnPlaybackErrorListener mPersistentOnPlaybackErrorListener = new PersistentOnPlaybackErrorListenerImpl();

    /**
     * Errors are matched in order: concurrency, network unavailable, no playable content, expired
     * DRM license, then any other error except ghost listening, which the persistent listener
     * handles. Because the type checks come first, a concurrency exception always takes the
     * concurrency path, whatever its error code.
     */
    private class OnPlaybackErrorListenerImpl implements OnPlaybackErrorListener {

        @Override
        public void onPlaybackError(PlaybackException playbackException) {
            if (playbackException instanceof ConcurrencyException) {
                showConcurrencyErrorDialogOrUpsellDialog((ConcurrencyException) playbackException);
            } else if (playbackException instanceof NetworkUnavailableException) {
                if (NowPlayingUtil.isAlexaPlaying()) {
                    // When the voice session is the one playing, playback is paused through the
                    // NONE control source before the error is handled.
                    PlaybackControllerProvider.getController(ControlSource.NONE).pause();
                }
                PlaybackErrorHandler.handlePlaybackError(getApplicationContext(), null, playbackException);
            } else if (playbackException instanceof NoPlayableContentException) {
                MediaItem mediaItem = playbackException.getMediaItem();
                // Video items pass the media item to ContentAccessUtil; other items pass
                // isShowErrorDialog.
                if (MediaItemExtensions.isVideo(mediaItem)) {
                    ContentAccessUtil.canContinueContentUnavailableReason(BaseActivity.this,
                            MediaItemHelper.getContentUnavailableReason(
                                    playbackException.getMediaItem()), false, mediaItem);
                } else {
                    ContentAccessUtil.canContinueContentUnavailableReason(BaseActivity.this,
                            MediaItemHelper.getContentUnavailableReason(
                                    playbackException.getMediaItem()), false, isShowErrorDialog);
                }
            } else if (playbackException.getPlaybackError() == PlaybackException.PlaybackError.DrmLicenseExpired) {
                DialogFragment dialogFragment = new PrimeContentExpiredDialogFragment();
                dialogFragment.show(getSupportFragmentManager(), null);
            } else if (!(playbackException instanceof GhostListeningException)) {
                PlaybackErrorHandler.handlePlaybackError(getApplicationContext(), null, playbackException);
            }
        }
    }

    private class PersistentOnPlaybackErrorListenerImpl implements OnPlaybackErrorListener {

        @Override
        public void onPlaybackError(PlaybackException playbackException) {
            // Sets the flag before showing, so if the activity is paused the dialog is deferred
            // until onResume sees the flag.
            if (playbackException instanceof GhostListeningException) {
                GhostListeningDialogFragment.setShouldShow(true);
                showGhostListeningDialog();
            }
        }
    }
}
