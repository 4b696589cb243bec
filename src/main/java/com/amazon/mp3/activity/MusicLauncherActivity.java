/*
 * Decides which screen the app opens on at launch and starts it, usually finishing itself right
 * after. onCreate records any deep link, whether from the Branch SDK callback or from an intent
 * extra, into mExternalUri and starts background setup. onResume and onNewIntent both go through
 * onIntentReceived, handleNewIntent and handleNewNonNullIntent, which choose a LaunchVector;
 * handleLaunch turns that vector into an activity start. Child users first pass through an
 * asynchronous benefits step whose outcome is kept in state. Results from the first-time-use (FTU)
 * and sign-in activities come back through onActivityResult, which may store a vector in
 * mLaunchVector for the next resume to act on once.
 */
package com.amazon.mp3.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.AccountRequestUtil;
import com.amazon.mp3.account.activity.SignInFlowLauncherActivity;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.account.signintasks.AddHawkFireBenefitsForChildUser;
import com.amazon.mp3.activity.settings.LastViewedScreenUtil;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.bottomnavbar.BottomNavigationBarContainer;
import com.amazon.mp3.config.AssociateTag;
import com.amazon.mp3.find.view.SearchTabFragmentHost;
import com.amazon.mp3.ftu.FTUActivity;
import com.amazon.mp3.ftu.FTUSettingsUtil;
import com.amazon.mp3.inappmessaging.DynamicMessagingManager;
import com.amazon.mp3.inappmessaging.InAppMessagingManager;
import com.amazon.mp3.init.ForegroundLaunchInitializationTask;
import com.amazon.mp3.init.InitializationHandler;
import com.amazon.mp3.library.dialog.BlockChildUserFlowDialog;
import com.amazon.mp3.library.dialog.NetworkFailureWithSettingsDialog;
import com.amazon.mp3.library.provider.InactivityProvider;
import com.amazon.mp3.navigation.BranchManager;
import com.amazon.mp3.navigation.DeeplinkHandlerActivity;
import com.amazon.mp3.prime.DeviceAuthorizationManager;
import com.amazon.mp3.prime.activity.PrimeActivityFactory;
import com.amazon.mp3.prime.upsell.PrimeUpsellSettingsUtil;
import com.amazon.mp3.service.metrics.AppsflyerAppstartMetricLogger;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.store.activity.HTMLStoreActivityFactory;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.LogFiles;
import com.amazon.mp3.util.PlatformUtil;
import com.amazon.mp3.util.StorageInfo;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp3.util.WebViewUtil;
import com.amazon.mp3.util.health.AppHealthUtil;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.music.curate.skyfire.Curate;
import com.amazon.music.deeplink.DeeplinksManager;
import com.amazon.music.destination.SignupDestination;
import com.amazon.music.destination.core.Destination;
import com.amazon.music.media.playback.util.ThreadUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MusicLauncherActivity extends Activity {
	/**
	 * Set only by the FTU branch of onActivityResult. handleNewNonNullIntent launches it and then
	 * clears it, so an FTU result is acted on once; the FTU fallback paths instead pass it
	 * straight to handleLaunch.
	 */
	private LaunchVector mLaunchVector;
    /**
     * Compared against the sign-in flow's result code, where it finishes this activity just as
     * RESULT_CANCELED does. The value comes from UniqueCodeUtil when the class is initialised
     * rather than from a literal.
     */
    public static final int RESULT_FINISH = UniqueCodeUtil.nextUniqueCode();
    private static final String TAG = MusicLauncherActivity.class.getSimpleName();
    /**
     * Holds the deep link that routing acts on. Every call to
     * setExternalUriAndUpdateDeeplinkAssociateTag replaces it, a null one included, so whichever
     * of the Branch callback and the intent-extra read runs last decides the value.
     */
    private Uri mExternalUri;
    /**
     * Tracks the child-user benefits step. It is reset to SUBSCRIPTION_NOT_REQUIRED in onCreate,
     * moved to SUBSCRIBING by handleNewIntent and set to success or failure by the task listener;
     * the failure value makes handleNewNonNullIntent show the blocking dialog.
     */
    private AddHawkFireBenefitsForChildUser.HawkfireBenefitStatus state;
    /**
     * Assigned inside the computation-thread map step and read in the later subscriber, so the
     * null check there depends on the map having run first.
     */
    private InAppMessagingManager mInAppMessagingManager;
    private DynamicMessagingManager mDynamicMessagingManager;

    /**
     * Collects the messaging and bootstrap subscriptions so onDestroy can unsubscribe them
     * together.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on every creation, so a recreated activity treats the benefits step as not needed
        // until handleNewIntent finds a child user.
        state = AddHawkFireBenefitsForChildUser.HawkfireBenefitStatus.SUBSCRIPTION_NOT_REQUIRED;
        final Context context = getApplicationContext();

        // Branch SDK returns the deep link data the user arrived with, if any.
        BranchManager branchManager = new BranchManager();
        // For a URI found by Branch, this gathers a referrer, logs the arrival and stores the base
        // link and referrer on DeeplinkHandlerActivity for later metric calls. Only after that
        // does it make the URI the activity's external link.
        branchManager.getUriFromBranchReferringParameters(this).subscribe(new Action1<Uri>() {
            @Override
            public void call(Uri uri) {

                // Stays null below API 22, because Activity.getReferrer was added in that release.
                Uri referrer = null;

                // Get the referrer, if present. API 22 or later only.
                if (PlatformUtil.isVersionOrGreater(android.os.Build.VERSION_CODES.LOLLIPOP_MR1)) {
                    referrer = getReferrer();
                }

                // Send metric for deep link.
                MetricsLogger.sendDeeplinkIntentReceivedFlexEvent(uri, referrer, true);

                // Prefer a referrer already stored by the deep link handler.
                if(null != DeeplinkHandlerActivity.getDeeplinkRefererUri()) {
                    referrer = DeeplinkHandlerActivity.getDeeplinkRefererUri();
                }

                // The shortened base link is stored statically, and not the full URI.
                // PostDeeplinkHandlingTask and the fallback metric read it back from
                // DeeplinkHandlerActivity later.
                Uri baseUri = DeeplinksManager.get(MusicLauncherActivity.this).getBaseDeeplinkUrl(uri);
                DeeplinkHandlerActivity.setDeeplinkUri(baseUri);
                DeeplinkHandlerActivity.setDeeplinkRefererUri(referrer);

                MetricsLogger.sendDeeplinkInteractionEvent(baseUri, baseUri, referrer, "deeplinkInvoked",
                        DeeplinkHandlerActivity.getBranchLink());

                // The "Branch SDK" label appears only in the debug log, where it tells this source
                // apart from "App Launch".
                setExternalUriAndUpdateDeeplinkAssociateTag(uri, "Branch SDK");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any other throwable type is dropped without being logged.
                if(throwable instanceof BranchManager.BranchReturnedNoUriException) {
                    Log.debug(TAG, "Branch returned no data for this session. " +
                            "This is expected if app was already installed on this device at time of deep link click." +
                            "Message : %s", throwable.getMessage());
                }
            }
        });

        // Make sure the database can be opened
        if(!StorageInfo.canOpenDatabase(context)) {
            // The dialog is shown through the application context, because the activity finishes
            // at once.
            StorageInfo.createSQLOutOfSpaceDialog(context);

            // Calling finish inside onCreate sends the framework straight to onDestroy. onResume,
            // and with it all routing, never runs, and none of the setup below happens either.
            finish();
            return;
        }
        // The health helper and the init task share the default shared preferences.
        // initializeOnNewThread keeps the foreground initialisation off the main thread.
        final AppHealthUtil appHealthUtil = new AppHealthUtil(PreferenceManager.getDefaultSharedPreferences(this));
        ForegroundLaunchInitializationTask initTask = new ForegroundLaunchInitializationTask(this,appHealthUtil);
        InitializationHandler handler = new InitializationHandler(initTask);
        handler.initializeOnNewThread();
        /*
         * Activate In App Messaging if the device supports it.
         */
        Subscription iamSubscription = BootstrapSingletonTask.get(context).registerUserObserver()
                .observeOn(Schedulers.computation())
                .map(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(final Object notUsed) {

                        // Runs on a computation thread once the user observer emits, so the
                        // manager is never built on the main thread.
                        mInAppMessagingManager = new InAppMessagingManager(context);

                        return InAppMessagingManager.supportsInAppMessaging();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(final Boolean supported) {
                        // The load itself is switched back to the Android main thread by the
                        // observeOn above.
                        if (mInAppMessagingManager != null && supported) {
                            mInAppMessagingManager.loadInAppMessage();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable error) {
                        Log.warning(TAG, "Not initializing IAM due to BootstrapSingletonTask error: " + error.getMessage());
                    }
                });
        compositeSubscription.add(iamSubscription);

        /*
         * Initialize dynamic messaging off the main thread if the device supports it.
         */
        Subscription dynMsgSubscription = BootstrapSingletonTask.get(context).registerUserObserver()
                .observeOn(Schedulers.computation())
                .map(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(final Object notUsed) {

                        // Same pattern as in-app messaging, except that the final initializeDynMsg
                        // call runs on an IO thread instead of the main thread.
                        mDynamicMessagingManager = new DynamicMessagingManager(context);

                        return DynamicMessagingManager.isDynamicMessagingSupported();
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(final Boolean supported) {
                        if (mDynamicMessagingManager != null && supported) {
                            mDynamicMessagingManager.initializeDynMsg();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable error) {
                        // A bootstrap error only skips dynamic messaging and does not stop the
                        // launch.
                        Log.error(TAG, "Not initializing Dynamic Message due to BootstrapSingletonTask error: ", error);
                    }
                });
        compositeSubscription.add(dynMsgSubscription);

        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The flag defaults to true when absent. On a fresh install, or after preferences are
        // cleared, the inactivity state is reset exactly once, and the flag is then saved as
        // false.
        if (sharedPrefs.getBoolean("com.amazon.mp3_key_is_first_browse_home_build", true)) {
            InactivityProvider.reset(this);
            sharedPrefs.edit().putBoolean("com.amazon.mp3_key_is_first_browse_home_build", false).apply();
        }

        // The layout is set only after the database check has passed.
        setContentView(com.amazon.mp4.R.layout.upsell_container);

        SettingsUtil.updateSettings(this);

        // On the initial launch intent this reads the external URI extra; the result may be null
        // and still replaces whatever value mExternalUri held.
        Uri uri = getExternalUri(getIntent());
        setExternalUriAndUpdateDeeplinkAssociateTag(uri, "App Launch");

        // Upload device logs if needed
        LogFiles.uploadDeviceLogsIfNeeded(context, sharedPrefs);

        // Runs on every successful creation, after the deep link has been recorded.
        Curate.onStart(context);

        // Send AppsFlyer App Start event
        ThreadUtils.runInBackground(() -> {
                    // The context here is the application context captured above.
                    if (context != null) {
                        AppsflyerAppstartMetricLogger.logAppStartEvent(context);
                    }
                }
        );
    }

    /**
     * Stores the given URI as the launch deep link. For a non-null URI it also marks the app as
     * opened from a deep link and derives the associate tag from it. A null URI only clears
     * mExternalUri; the earlier side effects stay in place.
     */
    private void setExternalUriAndUpdateDeeplinkAssociateTag(Uri uri, String setSource) {
        mExternalUri = uri;
        if (mExternalUri != null) {
            Log.debug(TAG, String.format("Saving deep link URI from %s: %s", setSource, mExternalUri.toString()));

            DeeplinkHandlerActivity.appOpenedFromDeeplink();

            AssociateTag.getInstance(this).setAssociateTagFromDeeplink(mExternalUri);
        }
    }

    /**
     * Routes the new intent right away. handleNewIntent also stores it with setIntent, so the
     * onResume that the framework calls next reads the same intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onIntentReceived(intent);
    }

    /**
     * Routing runs on every resume, including the return from FTU or sign-in. onActivityResult
     * runs before onResume, which is how a vector it stores gets launched here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onIntentReceived(getIntent());
    }

    /**
     * Activity.RESULT_OK is -1 and RESULT_CANCELED is 0, so the FTU codes 1 and 2 do not collide
     * with them. Any other FTU code keeps the LIBRARY_CLOUD default below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FTUActivity.REQUEST_CODE) {
            LaunchVector launchVector = LaunchVector.LIBRARY_CLOUD;
            switch (resultCode) {
                case RESULT_OK:
                case RESULT_CANCELED:
                    // A pending deep link wins over the FTU outcome. Without one, a skipped step
                    // goes to FIND, and otherwise the marketplace decides.
                    if (mExternalUri != null) {
                        launchVector = LaunchVector.NAVIGATE_TO_OPENING_DEEPLINK;
                    } else if (FTUSettingsUtil.customerSkippedATC(this)) {
                        launchVector = LaunchVector.FIND;
                    } else {
                        // When browse is supported this gives PRIME_MUSIC. Otherwise a customer
                        // with cloud tracks gets LIBRARY_CLOUD, one with only device tracks gets
                        // DEVICE_ARTISTS, and so on.
                        launchVector = getLaunchVectorForMarketplace(LaunchVector.PRIME_MUSIC, launchVectorForNonPrimeMarket());
                    }
                    break;

                case 1: {
                    // Exit application if launched from deep link and does not present deeplinked page
                    if (getIntent().getBooleanExtra("com.amazon.mp3_key_back_exits_app", false)) {
                        finish();
                    } else {
                        // Open local tab.
                        startActivity(getLibraryDeviceIntent());
                        finish();
                    }
                    return;
                }

                case 2: {
                    // Open local tab.
                    startActivity(getLibraryDeviceIntent());
                    finish();
                    return;
                }
            }

            // It is not launched here. The following onResume passes it to handleLaunch through
            // handleNewNonNullIntent, or the FTU fallback callers launch it directly.
            mLaunchVector = launchVector;
        }

        else if (requestCode == SignInFlowLauncherActivity.REQUEST_CODE) {
            Log.info(TAG, "Returning to onActivityResult after SignInFlowLauncherActivity with result code: " + resultCode);
            // Cancelling sign-in, or the flow asking to finish, closes the launcher.
            if (resultCode == RESULT_CANCELED || resultCode == RESULT_FINISH) {
                finish();
                return;
            } else if (resultCode == 3) {
                return;
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Each vector leads to one activity start, and most branches finish the launcher right away.
     * SIGN_IN, a started FTU and an unauthorised deep link keep it open while their flows run. A
     * null vector, KINDLE_HOME and the unlisted SSO_WELCOME_SCREEN only finish.
     */
    protected void handleLaunch(LaunchVector launchVector) {
        if (launchVector == null) {
            finish();
            return;
        }

        switch (launchVector) {
            case LIBRARY_DEVICE:
                navigateToLibraryDevice();
                finish();
                break;
            case PRIME_PLAYLISTS: {
                Intent playlistsIntent = PrimeActivityFactory.getPlaylistsIntent(this);
                checkCallingIntent(playlistsIntent);
                startActivity(playlistsIntent);
                finish();
                break;
            }
            case PRIME_MUSIC:
                navigateToPrimeMusic();
                finish();
                break;
            case KINDLE_HOME:
                finish();
                break;
            case LIBRARY_CLOUD:
                Intent libCloudIntent = getLibraryCloudIntent();
                checkCallingIntent(libCloudIntent);
                startActivity(libCloudIntent);
                finish();
                break;
            case DEVICE_ARTISTS:
                // DEVICE_ARTISTS differs from LIBRARY_DEVICE only by the tab-position extra put on
                // the same device library intent.
                Intent libDevIntent = getLibraryDeviceIntent();
                libDevIntent.putExtra("com.amazon.mp3.library.fragment.EXTRA_TAB_POSITION_TO_OPEN", 2);
                checkCallingIntent(libDevIntent);
                startActivity(libDevIntent);
                finish();
                break;
            case STORE_MAIN: {
                Intent storeIntent = getStoreIntent();
                checkCallingIntent(storeIntent);
                startActivity(storeIntent);
                finish();
                break;
            }
            case FIND: {
                navigateToFind();
                finish();
                break;
            }
            case SIGN_IN: {
                // No finish here; the launcher waits for this flow's result in onActivityResult.
                Intent signInFlowIntent = new Intent(getApplicationContext(), SignInFlowLauncherActivity.class);
                startActivityForResult(signInFlowIntent, SignInFlowLauncherActivity.REQUEST_CODE);
                break;
            }
            case FIRST_TIME_USE:
                // FTUActivity.start returning false means FTU did not open. A synthetic cancel
                // result then computes mLaunchVector, and that vector is launched at once.
                if (!FTUActivity.start(this)) {
                    // If FTU cannot launch, fall back to launching another activity.
                    onActivityResult(FTUActivity.REQUEST_CODE, RESULT_CANCELED, null);
                    handleLaunch(mLaunchVector);
                }
                break;
            case NAVIGATE_TO_OPENING_DEEPLINK:
                // if the user is not authorized, must complete the authorization because some deeplinks are authorization-required
                if (!DeviceAuthorizationManager.getInstance().isAuthorized()) {
                    startDeviceAuthorizationActivity();
                    return;
                }
                handleDeeplinkHelper(this);
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // clear unsubscribes every collected subscription, so pending bootstrap callbacks do not
        // route a destroyed activity.
        compositeSubscription.clear();
    }

    /**
     * Posts to the application's background handler, ahead of anything already queued. If
     * WebViewUtil supplies an authorisation intent, that screen is started first; the deep link is
     * then handled and the launcher finished.
     */
    private void startDeviceAuthorizationActivity() {
        AmazonApplication.getBackgroundHandler().postAtFrontOfQueue(new Runnable() {

            @Override
            public void run() {
                Intent intent = WebViewUtil.getDeviceAuthorizationIntent(getApplicationContext());
                if (intent != null) {
                    startActivity(intent);
                }
                handleDeeplinkHelper(MusicLauncherActivity.this);
                MusicLauncherActivity.this.finish();
            }
        });
    }

    /**
     * Resolves the stored external URI to a Destination and hands it to DeeplinksManager, together
     * with a task that logs the landing metric. If any step throws, the fallback metric is sent
     * and launch continues with the default marketplace route.
     */
    private void handleDeeplinkHelper(MusicLauncherActivity context) {
        try {
            DeeplinksManager deeplinksManager = DeeplinksManager.get(context);

            // Sanitize the url for any characters that might break the SDK
            Uri sanitizedUri = deeplinksManager.getSanitizedExternalUri(mExternalUri);

            Destination destination = deeplinksManager.getDestination(sanitizedUri);
            deeplinksManager.handle(destination, new PostDeeplinkHandlingTask(destination));

            // If this deep link is for Signup, automatically turn off settings flag for FTU.
            if(isSignupDeeplink(mExternalUri)) {
                // Opening a signup link counts as having seen FTU, so a later launch is not routed
                // into FTU again.
                FTUSettingsUtil.setFTUShown(getApplicationContext());
            }

            finish();
        } catch (Exception e) {
            Log.error(TAG, "Cannot open deeplink, proceeding with usual route", e);
            // There is an invalid deep link.  Just go to the main route.
            MetricsLogger.sendDeeplinkInteractionEvent(DeeplinkHandlerActivity.DEFAULT_FALLBACK_URI, DeeplinkHandlerActivity.getDeeplinkUri(),
                    DeeplinkHandlerActivity.getDeeplinkRefererUri(), "deeplinkLanding",
                    DeeplinkHandlerActivity.getBranchLink());

            // Example: on a device where browse is unsupported and with no library content, this
            // ends at LIBRARY_DEVICE or STORE_MAIN, depending on the bottom bar.
            handleLaunch(getLaunchVectorForMarketplace(LaunchVector.PRIME_MUSIC, launchVectorForNonPrimeMarket()));
        }
    }

    /**
     * Sends the "deeplinkLanding" metric once the deep link has been handled. Being a static
     * class, it keeps no reference to the activity, and it reads the stored URIs when it runs
     * rather than when it is built.
     */
    static class PostDeeplinkHandlingTask implements Runnable {

        private Destination destination;

        PostDeeplinkHandlingTask(Destination destination) {
            this.destination = destination;
        }

        @Override
        public void run() {

            // On success, the landing and the requested link are the same stored URI. On failure,
            // the default fallback URI is reported as the landing page.
            if (destination.isSuccess()) {
                MetricsLogger.sendDeeplinkInteractionEvent(DeeplinkHandlerActivity.getDeeplinkUri(),
                        DeeplinkHandlerActivity.getDeeplinkUri(),
                        DeeplinkHandlerActivity.getDeeplinkRefererUri(), "deeplinkLanding",
                        DeeplinkHandlerActivity.getBranchLink());
            } else {
                MetricsLogger.sendDeeplinkInteractionEvent(DeeplinkHandlerActivity.DEFAULT_FALLBACK_URI,
                        DeeplinkHandlerActivity.getDeeplinkUri(),
                        DeeplinkHandlerActivity.getDeeplinkRefererUri(), "deeplinkLanding",
                        DeeplinkHandlerActivity.getBranchLink());
            }
        }
    }

    /**
     * Maps the saved last screen, and for the library its cloud or device source, to a vector
     * through fromScreen.
     */
    private LaunchVector launchVectorFromLastScreen() {
        return LaunchVector.fromScreen(LastViewedScreenUtil.getLastViewedScreen(this),
                                       LastViewedScreenUtil.getLastViewedSource(
                                               this, LastViewedScreenUtil.LastViewedSource.CLOUD));
    }

    /**
     * Chooses the vector for a signed-in user. Offline users go to their last screen, or to the
     * device library if inactive, and an invalid account also goes to the device library. FTU or
     * inactive users are routed by marketplace, FTU splash group or deep link; everyone else
     * returns to their last screen. Example: online, valid account, not in FTU, not inactive, last
     * screen STORE gives STORE_MAIN.
     */
    private LaunchVector launchVectorWhenSignedIn() {
        // The connectivity and inactivity checks are read fresh each time, so the first two tests
        // may call them more than once.
        if (!ConnectivityUtil.hasAnyInternetConnection() && !InactivityProvider.isInactive(this)) {
            return launchVectorFromLastScreen();
        }

        if (!AccountRequestUtil.isAccountValid(this)
                || (!ConnectivityUtil.hasAnyInternetConnection() && InactivityProvider.isInactive(this))) {
            return LaunchVector.LIBRARY_DEVICE;
        }

        if (FTUSettingsUtil.isUserFTUByBusinessDefinition(getApplicationContext())
                || InactivityProvider.isInactive(this)) {

            if (!FTUSettingsUtil.isUserFTUByBusinessDefinition(getApplicationContext())
                    && InactivityProvider.isInactive(this)) {
                // A returning but inactive user is sent to the marketplace default rather than the
                // last screen.
                return getLaunchVectorForMarketplace(LaunchVector.PRIME_MUSIC, launchVectorForNonPrimeMarket());
            }

            if (!FTUSettingsUtil.isUserFTUByBusinessDefinition(getApplicationContext()) && isSignupDeeplink(mExternalUri)) {
                // Navigate to action taken from the deeplink.
                return LaunchVector.NAVIGATE_TO_OPENING_DEEPLINK;
            }

            if (FTUSettingsUtil.isUserFTUByBusinessDefinition(getApplicationContext())
                    && mExternalUri != null) {
                // User has been determined to be in FTU by business definition and has arrived here via
                // a deeplink
                FTUSettingsUtil.setShowIAMForFTUDeeplink(true);
                FTUSettingsUtil.setSuppressHomeForFTUDeeplink(true);
            }

            // Mark FTU as shown
            FTUSettingsUtil.setFTUShown(getApplicationContext());

            if (FTUSettingsUtil.isUserInFTUSplashScreenTreatmentGroup()) {
                // Even in the splash treatment group, a marketplace without browse support gets
                // the non-Prime vector instead of FIRST_TIME_USE.
                return getLaunchVectorForMarketplace(LaunchVector.FIRST_TIME_USE, launchVectorForNonPrimeMarket());
            } else if (mExternalUri != null) {
                Log.verbose(TAG, "Handling external deep link URI: %s ", mExternalUri.toString());
                return LaunchVector.NAVIGATE_TO_OPENING_DEEPLINK;
            }
        } else {
            return launchVectorFromLastScreen();
        }

        // Reached by an FTU user who is outside the splash group and has no deep link.
        return getLaunchVectorForMarketplace(LaunchVector.PRIME_MUSIC, launchVectorForNonPrimeMarket());
    }

    /**
     * Reports whether the URI resolves to a signup destination. A null URI, or any failure to
     * resolve it, gives false, so callers never see an exception.
     */
    private boolean isSignupDeeplink(Uri externalUri) {
        if(externalUri == null) {
            return false;
        }
        try {
            DeeplinksManager deeplinksManager = DeeplinksManager.get(this);
            Destination destination = deeplinksManager.getDestination(externalUri);
            return destination instanceof SignupDestination;
        } catch (Exception e) {
            Log.error(TAG, "Could not get destination from url", e);
            return false;
        }
    }

    /**
     * Used where browse is not supported. Cloud content is checked before device content, and with
     * neither the bottom bar decides. The result is passed as an argument, so callers of
     * getLaunchVectorForMarketplace evaluate it even when the Prime vector is chosen.
     */
    private LaunchVector launchVectorForNonPrimeMarket() {
        if (customerHasCloudContent()) {
            return LaunchVector.LIBRARY_CLOUD;
        }

        if (customerHasDeviceContent()) {
            return LaunchVector.DEVICE_ARTISTS;
        }

        return BottomNavigationBarContainer.getInstance().isEnabled()
                ? LaunchVector.LIBRARY_DEVICE
                : LaunchVector.STORE_MAIN;
    }

    /**
     * The choice rests only on whether the application's capabilities support browse.
     */
    private LaunchVector getLaunchVectorForMarketplace(LaunchVector primeMarketLaunchVector,
           LaunchVector nonPrimeMarketLaunchVector) {
        return AmazonApplication.getCapabilities().shouldBrowseBeSupported()
                ? primeMarketLaunchVector : nonPrimeMarketLaunchVector;
    }

    private Intent getStoreIntent() {
        return HTMLStoreActivityFactory.getStartIntent(this);
    }

    private Intent getLibraryCloudIntent() {
        return getLibraryIntent("cirrus");
    }

    private Intent getLibraryDeviceIntent() {
        return getLibraryIntent("cirrus-local");
    }

    /**
     * Both library entry points open the same MusicHomeActivity fragment. Only the source id
     * differs: "cirrus" for cloud and "cirrus-local" for device.
     */
    private Intent getLibraryIntent(final String source) {
        final String myLibraryFragmentName = MusicHomeActivity.getMyLibraryHomeFragmentName();
        return MusicHomeActivity.getStartIntent(this)
                .putExtra("com.amazon.mp3.fragment.extra", myLibraryFragmentName)
                .putExtra("com.amazon.mp3.library.EXTRA_SOURCE_ID", source);
    }

    /**
     * Utility method to determine if the customer has any cloud content.
     * @return
     *        True if the customer has any content, false otherwise
     */
    private boolean customerHasCloudContent() {
        Boolean hasCloudTrack = PrimeUpsellSettingsUtil.hasCloudTracks(this);
        // A null result, meaning the answer is unknown, is treated as no cloud content.
        return hasCloudTrack != null && hasCloudTrack;
    }

    /**
     * Utility method to determine if the customer has any content associated
     * with the device.
     *
     * @return
     *        True if the customer has content on the device, false otherwise
     */
    private boolean customerHasDeviceContent() {
        Boolean hasDeviceTrack = PrimeUpsellSettingsUtil.hasDeviceTracks(this);
        // As with cloud content, a null answer counts as no device content.
        return hasDeviceTrack != null && hasDeviceTrack;
    }

    /**
     * Unlike the other handleLaunch branches, this helper does not finish; the LIBRARY_DEVICE case
     * calls finish itself.
     */
    private void navigateToLibraryDevice() {
        Intent libDevIntent = getLibraryDeviceIntent();
        checkCallingIntent(libDevIntent);
        startActivity(libDevIntent);
    }

    private void checkCallingIntent(final Intent intent) {
        // Propagate the LOADCURRENT flag from the calling intent
        if (getIntent().getBooleanExtra("com.amazon.mp3.launch.LOADCURRENT", false)) {
            intent.putExtra("com.amazon.mp3.launch.LOADCURRENT", true);
        }
    }

    private void navigateToPrimeMusic() {
        Intent primeIntent = PrimeActivityFactory.getPrimeSectionIntent(this);
        checkCallingIntent(primeIntent);
        startActivity(primeIntent);
    }

    private void navigateToFind() {
        Intent findIntent = SearchTabFragmentHost.getFindIntent(this, null);
        checkCallingIntent(findIntent);
        startActivity(findIntent);
    }

    /**
     * Storing the intent with setIntent lets later getIntent calls, in the child-user listener and
     * in onActivityResult, see the intent being routed. For a child user, routing pauses until the
     * benefits task calls back into handleNewNonNullIntent.
     */
    protected void handleNewIntent(Intent intent) {
        setIntent(intent);
        if (intent == null) {
            finish();
            return;
        }
        Log.debug(TAG, "Music launched with action: %s, flags: %s. - vector: %s",
                intent.getAction(), intent.getFlags(), mLaunchVector);

        if (ChildUserUtil.INSTANCE.isChildUser(getApplicationContext())) {
            Log.verbose(TAG, "Applying hawkfire benefits for child user");

            // Initiate hawkfire subscription flow for child users only.
            state = AddHawkFireBenefitsForChildUser.HawkfireBenefitStatus.SUBSCRIBING;

            if (!isHawkfireSubscriptionCompletedForChildUser()) {
                applyHawkFireBenefitsForChildUser();
            }
        } else {
            // Not a child user; continue without adding Hawkfire subscription.
            handleNewNonNullIntent(intent, false);
        }
    }

    // Method will be called when
    // a. Adding Hawkfire benefits is complete
    // b. A new intent arrives for a user who is not a child user
    private void handleNewNonNullIntent(final Intent intent, boolean accountFull) {
        // Once the child-user step has failed, no route is chosen. The blocking dialog opens and
        // the launcher finishes.
        if (state == AddHawkFireBenefitsForChildUser.HawkfireBenefitStatus.SUBSCRIPTION_FAILED_WITH_ERROR) {
            showCannotProceedDialog(accountFull);
            return;
        }
        // A vector left by an FTU result takes priority over fresh routing. Clearing it means the
        // next resume decides again.
        if (mLaunchVector != null) {
            handleLaunch(mLaunchVector);
            mLaunchVector = null;
            return;
        }

        final boolean signedIn = isSignedIn();

        FTUSettingsUtil.setUpgradeCustomer(this, signedIn);

        LaunchVector launchVector;

        // The signed-in route is used when sign-in is complete, or when the credential storage
        // says no sign-in tasks are needed.
        if (AccountCredentialUtil.get(this).isSignInComplete() || !AccountCredentialStorage.get(this).shouldPerformSignInTasks()) {
            WebTarget webTarget = (WebTarget)(intent.getSerializableExtra("com.amazon.mp3.extra.WebTargetKey.EXTRA_WEB_TARGET"));

            if (webTarget != null) {
                // If the FTU is unable to launch, treat it as a cancellation and fall back to our
                // default (non-FTU) logic.
                if (!FTUActivity.start(this, webTarget)) {
                    onActivityResult(FTUActivity.REQUEST_CODE, RESULT_CANCELED, null);
                    handleLaunch(mLaunchVector);
                }
                // The extra is removed so that the next resume, which reads the same intent, does
                // not start FTU again.
                intent.removeExtra("com.amazon.mp3.extra.WebTargetKey.EXTRA_WEB_TARGET");
                return;
            }

            launchVector = launchVectorWhenSignedIn();

        } else {
            // A user who is not signed in cannot sign in offline, so a settings dialog opens and
            // the launcher finishes.
            if (!ConnectivityUtil.hasAnyInternetConnection()) {
                showNetworkFailureDialog();
                return;
            }

            launchVector = LaunchVector.SIGN_IN;
        }

        handleLaunch(launchVector);
    }

    private boolean isSignedIn() {
        AccountCredentialUtil credentialUtil = AccountCredentialUtil.get(this);
        return credentialUtil.isSignedIn();
    }

    /**
     * The dialog is started as its own activity, and the launcher finishes behind it.
     */
    private void showNetworkFailureDialog() {
        Intent networkFailureIntent = new Intent(this, NetworkFailureWithSettingsDialog.class);
        startActivity(networkFailureIntent);
        finish();
    }

    private void showCannotProceedDialog(final boolean accountFull) {
        Intent cannotProceedIntent = new Intent(this, BlockChildUserFlowDialog.class);
        // Tells the dialog whether the failure was caused by a full account.
        cannotProceedIntent.putExtra("accountFull", accountFull);
        startActivity(cannotProceedIntent);
        finish();
    }

    /**
     * Starts the benefits task for a child user. The listener records the outcome in state, then
     * continues routing with the current intent; accountFull is passed on so the dialog can
     * explain the failure.
     */
    private void applyHawkFireBenefitsForChildUser() {
        AddHawkFireBenefitsForChildUser task =
                new AddHawkFireBenefitsForChildUser(getApplicationContext(),
                        new AddHawkFireBenefitsForChildUser.AddHawkFireListener() {

                    @Override
                    public void onSuccess() {
                        Log.verbose(TAG, "Hawkfire benefits applied successfully to child user.");
                        state = AddHawkFireBenefitsForChildUser.HawkfireBenefitStatus.SUBSCRIPTION_SUCCESS;
                        handleNewNonNullIntent(getIntent(), false);
                    }

                    @Override
                    public void onFailure(boolean accountFull) {
                        Log.error(TAG, "Adding Hawkfire benefits to child user failed.");
                        state = AddHawkFireBenefitsForChildUser.HawkfireBenefitStatus.SUBSCRIPTION_FAILED_WITH_ERROR;
                        handleNewNonNullIntent(getIntent(), accountFull);
                    }
                });

        task.execute();
    }

    /**
     * A step that was never required, or one that succeeded, counts as completed; SUBSCRIBING and
     * failure do not.
     */
    private boolean isHawkfireSubscriptionCompletedForChildUser() {
        return (state == AddHawkFireBenefitsForChildUser.HawkfireBenefitStatus.SUBSCRIPTION_NOT_REQUIRED ||
            state == AddHawkFireBenefitsForChildUser.HawkfireBenefitStatus.SUBSCRIPTION_SUCCESS);
    }

    /**
     * A user whose sign-in is complete is routed only after the feature-flag bootstrap emits.
     * Otherwise routing starts at once, so the sign-in decision does not wait for flags.
     */
    private void onIntentReceived(final Intent intent) {
        AccountCredentialUtil credentialUtil = AccountCredentialUtil.get(this);
        if (credentialUtil.isSignInComplete()) {
            bootstrapHandleNewIntent(intent);
        } else {
            handleNewIntent(intent);
        }
    }

    private void bootstrapHandleNewIntent(Intent intent) {
        // take(1) routes only on the first emission, so repeated flag updates do not launch
        // screens again. On error the warning is logged and no routing happens.
        Subscription subscription = BootstrapSingletonTask.get(getApplicationContext()).registerFeatureFlagObserver().
                take(1).subscribe(params -> {
                    handleNewIntent(intent);
        }, error -> Log.warning(TAG, "BootstrapSingletonTask error: " + error.getMessage()));
        compositeSubscription.add(subscription);
    }

    /**
     * Returns null when the intent has no extras or no external URI string. Uri.parse does not
     * validate, so a malformed string still gives a Uri.
     */
    private Uri getExternalUri(Intent intent) {
        if (intent.getExtras() != null) {
            String uriStr = intent.getExtras().getString("com.amazon.mp3.extra.EXTERNAL_URI");
            if (uriStr != null) {
                return Uri.parse(uriStr);
            }
        }
        return null;
    }

    /**
     * Every screen the launcher can route to. handleLaunch has no case of its own for
     * SSO_WELCOME_SCREEN, so it falls into the default branch, which finishes.
     */
    public enum LaunchVector {
        DEVICE_ARTISTS,
        LIBRARY_CLOUD,
        LIBRARY_DEVICE,
        FIRST_TIME_USE,
        KINDLE_HOME,
        STORE_MAIN,
        PRIME_MUSIC,
        PRIME_PLAYLISTS,
        FIND,
        SIGN_IN,
        SSO_WELCOME_SCREEN,
        NAVIGATE_TO_OPENING_DEEPLINK;

        /**
         * CLOUD maps to LIBRARY_CLOUD and DEVICE to LIBRARY_DEVICE, and any other source falls
         * back to cloud. A null source throws NullPointerException from the enum switch.
         */
        private static LaunchVector fromLibrarySource(LastViewedScreenUtil.LastViewedSource source) {
            LaunchVector launch;
            switch (source) {
                case CLOUD:
                    launch = LIBRARY_CLOUD;
                    break;
                case DEVICE:
                    launch = LIBRARY_DEVICE;
                    break;
                default:
                    launch = LIBRARY_CLOUD;
                    break;
            }
            return launch;
        }

        /**
         * Example: SEARCH gives FIND, and LIBRARY with a DEVICE source gives LIBRARY_DEVICE. Any
         * unlisted screen falls back to LIBRARY_CLOUD, and a null screen throws from the switch.
         */
        public static LaunchVector fromScreen(LastViewedScreenUtil.LastViewedScreen screen,
                                              LastViewedScreenUtil.LastViewedSource source) {
            LaunchVector launch;
            switch (screen) {
                case LIBRARY:
                    launch = fromLibrarySource(source);
                    break;
                case STORE:
                    launch = STORE_MAIN;
                    break;
                case PRIME_MUSIC:
                    launch = PRIME_MUSIC;
                    break;
                case SEARCH:
                    launch = FIND;
                    break;
                default:
                    launch = LIBRARY_CLOUD;
                    break;
            }
            return launch;
        }
    }

}
