/*
 * Routes an incoming deep link URI to an app screen and reports deep link metrics along the way.
 * onCreate starts app initialization and then hands the intent to onIntentReceived, which
 * onNewIntent also uses. For child users, the Hawkfire benefits task runs first, and its callbacks
 * continue the flow; everyone else goes straight to handleNewNonNullIntent. That step waits for
 * one bootstrap feature-flag emission, shows a blocking dialog, or posts to the background
 * handler. Branch links are resolved later by onStart's Branch lookup; other links go through
 * handleDeeplink and handleDeepLinkHelper to a DeeplinksManager destination, a legacy handler or
 * home. Static URI and referrer fields carry state across instances and are read by
 * FinishActivityTask's metrics.
 */
package com.amazon.mp3.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.account.signintasks.AddHawkFireBenefitsForChildUser;
import com.amazon.mp3.activity.BootstrapSingletonTask;
import com.amazon.mp3.catalog.fragment.VideoLandingPageBrushFragment;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.config.AssociateTag;
import com.amazon.mp3.external.api.AmznUriHandler;
import com.amazon.mp3.init.ForegroundLaunchInitializationTask;
import com.amazon.mp3.init.InitializationHandler;
import com.amazon.mp3.library.dialog.BlockChildUserFlowDialog;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.prime.DeviceAuthorizationManager;
import com.amazon.mp3.prime.activity.PrimeActivityFactory;
import com.amazon.mp3.service.error.CirrusError;
import com.amazon.mp3.service.error.CirrusErrorLogger;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PlatformUtil;
import com.amazon.mp3.util.WebViewUtil;
import com.amazon.mp3.util.health.AppHealthUtil;
import com.amazon.mp4.R;
import com.amazon.music.deeplink.DeeplinksManager;
import com.amazon.music.destination.HomeDestination;
import com.amazon.music.destination.core.Destination;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.functions.Action1;

public class DeeplinkHandlerActivity extends Activity {

    /**
     * Reported as the landing URI in metrics whenever navigation did not reach the intended
     * destination.
     */
    public static final Uri DEFAULT_FALLBACK_URI = Uri.parse("https://music.amazon.com/");
    private static final String TAG = DeeplinkHandlerActivity.class.getSimpleName();
    /**
     * Shared by all instances; nothing in this class resets it to false once onIntentReceived sets
     * it.
     */
    private static boolean sIsAppOpenedFromDeeplink;
    /**
     * Base deeplink URI recorded by handleDeeplink and read by the landing metrics in the helper's
     * catch path and in FinishActivityTask.
     */
    private static Uri sDeeplinkUri;
    /**
     * Cleared at the start of each received intent; when set by Branch before handleDeeplink runs,
     * it takes priority over getReferrer().
     */
    private static Uri sDeeplinkRefererUri;
    private static String sBranchLink;
    /**
     * Set when handleUri sees a Branch link, so onStart's no-URI error path knows it must fall
     * back to a default URL.
     */
    private boolean branchOpenedApp = false;

    /**
     * Starts as SUBSCRIPTION_NOT_REQUIRED, so non-child flows pass
     * isHawkfireSubscriptionCompletedForChildUser; the child flow moves it to SUBSCRIBING, then
     * SUCCESS or FAILED.
     */
    private AddHawkFireBenefitsForChildUser.HawkfireBenefitStatus state = AddHawkFireBenefitsForChildUser
            .HawkfireBenefitStatus.SUBSCRIPTION_NOT_REQUIRED;

    public static void appOpenedFromDeeplink(){
        sIsAppOpenedFromDeeplink = true;
    }

    /**
     * Both callbacks set state before calling handleNewNonNullIntent, which branches on it; they
     * reread getIntent().getData(), so a setIntent from a later onNewIntent changes the URI
     * handled.
     */
    private void applyHawkFireBenefitsForChildUser(){
        new AddHawkFireBenefitsForChildUser(DeeplinkHandlerActivity.this, new AddHawkFireBenefitsForChildUser
                .AddHawkFireListener() {
            @Override
            public void onSuccess() {
                Log.verbose(TAG, "Hawkfire benefits applied successfully to child user.");
                state = AddHawkFireBenefitsForChildUser
                        .HawkfireBenefitStatus.SUBSCRIPTION_SUCCESS;
                handleNewNonNullIntent(getIntent().getData(), false);
            }

            @Override
            public void onFailure(boolean accountFull) {
                Log.error(TAG, "Adding Hawkfire benefits to child user failed.");
                state = AddHawkFireBenefitsForChildUser
                        .HawkfireBenefitStatus.SUBSCRIPTION_FAILED_WITH_ERROR;
                handleNewNonNullIntent(getIntent().getData(), accountFull);
            }
        }).execute();
    }

    /**
     * take(1) runs handleUri once, on the first feature-flag emission only; on error it only logs,
     * so the link is not handled and this activity is not finished here.
     */
    private void bootstrapHandleUri(final Uri uri) {
        BootstrapSingletonTask.get(getApplicationContext()).registerFeatureFlagObserver()
                .take(1)
                .subscribe(new Action1<Void>() {
                               @Override
                               public void call(Void aVoid) {
                                   handleUri(uri);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Log.warning(TAG, "BootstrapSingletonTask"
                                        + " error: " +  throwable.getMessage());
                            }
                        });
    }

    public static String getBranchLink() {
        return sBranchLink;
    }

    /**
     * Returns the value after the first occurrence of parameter up to the next '&', or null if
     * absent. Example: "ref=abc&tag=xy" with "ref=" gives "abc". parameter is used as a regex by
     * split, and a referrer ending in the parameter gives an empty value.
     */
    protected static String getDeeplinkParameterFromMarketRef(String referrer, String parameter){
        // Example parameter = "ref="
        if (referrer.contains(parameter)) {
            // referrer.split removes the matching string; the value follows it up to the next '&'.
            String[] uriSplit = referrer.split(parameter, -1);
            // The limit -1 keeps a trailing empty piece, so uriSplit[1] exists whenever contains
            // matched; for example "x&ref=" splits into ["x&", ""] and returns "".
            int length = uriSplit[1].indexOf('&') != -1 ? uriSplit[1].indexOf('&') : uriSplit[1].length();
            return uriSplit[1].substring(0, length);
        }
        return null;
    }

    public static Uri getDeeplinkRefererUri(){
        return sDeeplinkRefererUri;
    }

    public static Uri getDeeplinkUri(){
        return sDeeplinkUri;
    }

    /**
     * Returns RESULT_OK or RESULT_CANCELED purely as a status for handleDeepLinkHelper; no
     * activity result is set.
     */
    private int handleAmznLegacyUri(Uri uri) {
        Log.debug(TAG, "Handling legacy deeplink %s", uri.toString());
        Intent externalIntent = AmznUriHandler.uriToIntent(this, uri,
                AmazonApplication.getCapabilities().shouldCloudBeSupported(),
                AmazonApplication.getCapabilities().isStoreSupported());
        if (externalIntent != null) {
            externalIntent.putExtra("com.amazon.mp3.launch.EXTERNAL", true);
            startActivity(externalIntent);
            return Activity.RESULT_OK;
        } else {
            //in case we were unable to find the intent
            //here we will make an attempt to log the event to Cirrus before exiting
            String uriString = uri.toString();
            CirrusErrorLogger
                    .getInstance()
                    .log(CirrusError.PARTNER_API_ERROR, uriString);

            return Activity.RESULT_CANCELED;
        }
    }

    /**
     * Returns early if the activity is already finishing. Any exception from resolving or handling
     * the destination lands in the catch block. There, a child user is sent home. Anyone else gets
     * the legacy handlers, and then home if those fail, and the landing is reported with the
     * fallback URI.
     */
    private void handleDeepLinkHelper(DeeplinkHandlerActivity activity, Uri uri) {
        if (activity.isFinishing()) {
            return;
        }
        // The sync flags differ only by whether remote content can be synced.
        int syncFlags = AccountDetailUtil.get().canSyncRemoteContent() ? 2 : 34;
        SyncService.startSync(this, syncFlags);
        try {
            DeeplinksManager manager = DeeplinksManager.get(activity);
            Log.verbose(TAG, "Navigating to deeplink: %s", uri.toString());
            Destination deeplinkDestination = manager.getDestination(manager.getSanitizedExternalUri(uri));

            // A destination marked child-inappropriate sends a child user home instead of to the
            // destination.
            if(deeplinkDestination.isChildInappropriate()
                && ChildUserUtil.INSTANCE.isChildUser(getApplicationContext())){
                handleDeeplinkForChildUser();
            }
            else {
                // FinishActivityTask reports the landing metric and finishes this activity when it
                // is run.
                manager.handle(deeplinkDestination, new FinishActivityTask(this, deeplinkDestination));

            }
        } catch (Exception e) {
            if(ChildUserUtil.INSTANCE.isChildUser(getApplicationContext())){
                handleDeeplinkForChildUser();
                return;
            }
            // If we do not have a match in the SDK we will check the Clouddrive Deeplink mappings and if
            // we do not have a match there we will navigate to the home page.
            int resultCode = handleAmznLegacyUri(uri);

            if (resultCode == RESULT_CANCELED) {
                Log.error(TAG, "Couldn't match uri with legacy uri handlers: %s. Going to home.", uri.toString());
                final Context context = getApplicationContext();
                final Intent intent = PrimeActivityFactory.getHomeIntent(context);
                // NEW_TASK is required because the start goes through the application context
                // rather than an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            //now send the MetricsLogger event for the catch case
            MetricsLogger.sendDeeplinkInteractionEvent(DEFAULT_FALLBACK_URI,
                    getDeeplinkUri(),
                    getDeeplinkRefererUri(),
                    "deeplinkLanding",
                    getBranchLink());
        }
    }

    /**
     * Reached from handleUri's background task or directly from onStart's Branch callback. It
     * records the base URI and referrer in static fields, then sends the invoked metric before
     * navigating.
     */
    private void handleDeeplink(Uri uri) {
        final Uri modifiedUri = removeLocaleParamIfAny(uri);
        setDebugLoggingModeIfApplicable(modifiedUri);

        //Here we set the associate tag key from the deeplink
        AssociateTag.getInstance(this).setAssociateTagFromDeeplink(modifiedUri);

        Uri referer = null;

        // getReferrer() exists only from API 22; below that, the referrer stays null unless Branch
        // supplied one.
        if(PlatformUtil.isVersionOrGreater(22)) {
            referer = getReferrer();
        }

        // If we are initialized from Branch, then we have a separate Uri with the referer
        // Otherwise use the Uri from getReferrer
        if(getDeeplinkRefererUri() != null) {
            referer = getDeeplinkRefererUri();
        }

       // set deeplink Uri and deeplink referrer Uri
        DeeplinksManager manager = DeeplinksManager.get(this);
        // The base URL is stored and used as both URI arguments of the "deeplinkInvoked" event.
        Uri base = manager.getBaseDeeplinkUrl(modifiedUri);
        setDeeplinkUri(base);
        setDeeplinkRefererUri(referer);

        //send the MetricsLogger event
        MetricsLogger.sendDeeplinkInteractionEvent(base,
                                   base,
                                   referer,
                                    "deeplinkInvoked", getBranchLink());
        // Only a user who has finished sign-in and whose device is authorized goes to
        // handleDeepLinkHelper here.
        if (AccountCredentialUtil.get(this).isSignInComplete() &&
                DeviceAuthorizationManager.getInstance().isAuthorized()) {

            boolean authorized = DeviceAuthorizationManager.getInstance().isAuthorized();
            if(!authorized) {
                AmazonApplication.getBackgroundHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        Intent webViewUtilIntent = WebViewUtil.getDeviceAuthorizationIntent(getApplicationContext());
                        if(webViewUtilIntent != null) {
                            startActivity(webViewUtilIntent);

                            if (!isFinishing()) {
                                finish();
                            }

                        } else {
                            handleDeepLinkHelper(DeeplinkHandlerActivity.this, modifiedUri);
                        }
                    }
                });
            } else{
                handleDeepLinkHelper(DeeplinkHandlerActivity.this, modifiedUri);
            }
        } else {
            // Anyone else is sent to LauncherActivity, which receives the locale-stripped URI as
            // an extra, and this activity finishes.
            startActivityWithIntentUri(LauncherActivity.class, modifiedUri);
        }
    }
    /**
     * A signed-in user whose Hawkfire step is done or not needed waits for bootstrap feature
     * flags. A failed Hawkfire subscription shows the blocking dialog. All other cases, such as a
     * signed-out user, go straight to handleUri.
     */
    private void handleNewNonNullIntent(Uri uri, boolean accountFull){
        if(AccountCredentialUtil.get(getApplicationContext()).isSignInComplete() &&
          isHawkfireSubscriptionCompletedForChildUser()){
            bootstrapHandleUri(uri);
        }
        else if (state == AddHawkFireBenefitsForChildUser.HawkfireBenefitStatus.SUBSCRIPTION_FAILED_WITH_ERROR){
            showCannotProceedDialog(accountFull);
        }
        else {
            handleUri(uri);
        }
    }
    /**
     * Posts to the front of the background queue. A Branch link only sets branchOpenedApp, because
     * its real target URI arrives through onStart's Branch lookup.
     */
    private void handleUri(final Uri uri) {
        AmazonApplication.getBackgroundHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                if (isBranchLink(uri)) {
                    branchOpenedApp = true;
                } else {
                    handleDeeplink(uri);
                }
            }
        });
    }

    public static boolean isAppOpenedFromDeeplink() {
        return sIsAppOpenedFromDeeplink;
    }

    private boolean isBranchLink(Uri uri) {
        return "amznmp3".equals(uri.getScheme()) && uri.getQueryParameter("link_click_id") != null;
    }

    private boolean isHawkfireSubscriptionCompletedForChildUser(){
        // SUBSCRIBING and SUBSCRIPTION_FAILED_WITH_ERROR count as not completed.
        return state == AddHawkFireBenefitsForChildUser.HawkfireBenefitStatus.SUBSCRIPTION_NOT_REQUIRED ||
                state == AddHawkFireBenefitsForChildUser
                        .HawkfireBenefitStatus.SUBSCRIPTION_SUCCESS;
    }

    private void onIntentReceived(Intent intent) {
        // setIntent comes first so the Hawkfire callbacks and onDestroy's video broadcast read
        // this intent's data.
        setIntent(intent);

        // Set null for value of sDeeplinkRefererUri and sBranchLink, so that values stored from previous deep linking
        // events do not get dragged into next one in case there is no value set for them for current deep linking
        // event.
        setDeeplinkRefererUri(null);
        setBranchLink(null);

        appOpenedFromDeeplink();
        // The intent must carry data: intentUri is dereferenced by toString() below.
        Uri intentUri = intent.getData();

        Uri market_referrer = null;
        if(PlatformUtil.isVersionOrGreater(22)) {
            market_referrer = getReferrer();
        }

        MetricsLogger.sendDeeplinkIntentReceivedFlexEvent(intentUri, market_referrer, false);

        Log.verbose(TAG, "Activity was launched with this URI in the intent: %s." +
                "This may not be the final URI that we navigate to.", intentUri.toString());
        // For child users handleNewNonNullIntent runs from the Hawkfire callbacks once the result
        // is known.
        if(ChildUserUtil.INSTANCE.isChildUser(this)) {
            Log.verbose(TAG, "Applying hawkfire benefits for child user");
            state = AddHawkFireBenefitsForChildUser
                    .HawkfireBenefitStatus.SUBSCRIBING;
            applyHawkFireBenefitsForChildUser();
        } else {
            handleNewNonNullIntent(intentUri, false);
        }
    }

    /**
     * Strips a leading xx-yy segment. "/de-de/search/beatles" becomes "/search/beatles" via
     * substring(6), and a bare "/de-de" (length 6) becomes "/". The query and other parts are
     * kept. encodedPath sets the path again without re-encoding, replacing what path() set.
     */
    static Uri removeLocaleParamIfAny(Uri uri) {
        Uri.Builder builder = uri.buildUpon();
        List<String> pathSegments = uri.getPathSegments();

        // When the first path segment is a locale (e.g. /de-de/search/beatles rather than
        // /search/beatles), remove the locale from the uri.
        if (!pathSegments.isEmpty() && pathSegments.get(0).matches("[A-Za-z]{2}-[A-Za-z]{2}")) {
            String newUriPath = uri.getPath().length() >= 7 ? uri.getPath().substring(6) : "/";
            builder.path(newUriPath);
            builder.encodedPath(newUriPath);
        }

        return builder.build();
    }

    /**
     * Runs from onDestroy. It broadcasts locally only when the encoded path contains "videos",
     * sending the last path segment and the video landing fragment name. For a market_referrer
     * extra of "ref=abc&tag=xy", refMarker becomes "abc" and associateTag "xy"; a missing part is
     * simply omitted.
     */
    private void sendVideoDeeplinkBroadcast() {
        Intent intent = getIntent();
        Uri uri = intent.getData();

        if (uri.getEncodedPath().contains("videos")) {
            Intent videoIntent = new Intent("com.amazon.mp3.util.handleVideoDeeplink");

            videoIntent.putExtra("com.amazon.mp3.util.videoDeeplink", uri.getLastPathSegment());
            videoIntent.putExtra("com.amazon.mp3.fragment.extra", VideoLandingPageBrushFragment.class.getSimpleName());

            String referrer = intent.getStringExtra("market_referrer");
            if (intent.getExtras() != null && referrer != null) {
                String refTag = getDeeplinkParameterFromMarketRef(referrer, "ref=");
                if (refTag != null) {
                    videoIntent.putExtra(DeeplinkIntentKey.KEY_REF_MARKER.toString(), refTag);
                }

                String associateTag = getDeeplinkParameterFromMarketRef(referrer, "tag=");
                if (associateTag != null) {
                    videoIntent.putExtra(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString(), associateTag);
                }
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(videoIntent);
        }
    }

    public static void setBranchLink(String sBranchLink) {
        DeeplinkHandlerActivity.sBranchLink = sBranchLink;
    }

    /**
     * Set debug logging to the specified mode. When it is true, all non critical debug logs will be logged
     */
    private void setDebugLoggingEnabled(boolean enabled) {
        Log.setNonCriticalLoggingEnabled(enabled);
        String msg = String.format("Debug logging has been turned %s.", enabled ? "on" : "off");
        Log.info(TAG, msg);
    }

    /**
     * Filter the deeplink to check if it has debug query parameter. When this exists, the debug
     * logging mode will be toggled accordingly.
     */
    private void setDebugLoggingModeIfApplicable(Uri uri) {
        // Only a present parameter changes the mode: "true" turns logging on, and any other value,
        // such as debug=1, turns it off.
        String debugParam = uri.getQueryParameter("debug");
        if (debugParam == null) {
            return;
        }

        setDebugLoggingEnabled("true".equals(debugParam));
    }

    public static void setDeeplinkRefererUri(Uri sDeeplinkRefererUri) {
        DeeplinkHandlerActivity.sDeeplinkRefererUri = sDeeplinkRefererUri;
    }

    public static void setDeeplinkUri(Uri sDeeplinkUri) {
        DeeplinkHandlerActivity.sDeeplinkUri = sDeeplinkUri;
    }

    /**
     * The dialog activity gets the accountFull flag, and this activity finishes right after
     * starting it.
     */
    private void showCannotProceedDialog(boolean accountFull) {
        Intent intent = new Intent(this, BlockChildUserFlowDialog.class);
        intent.putExtra("accountFull", accountFull);
        startActivity(intent);
        finish();
    }

    /**
     * CLEAR_TASK with NEW_TASK clears the existing task so the launched activity becomes its root;
     * the URI travels as a string extra.
     */
    public void startActivityWithIntentUri(Class<?> launchedActivity, Uri uri){
        Intent intent = new Intent(getApplicationContext(), launchedActivity);
        intent.putExtra("com.amazon.mp3.extra.EXTERNAL_URI", uri.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Opens home with NO_HISTORY and unavailableDeeplinkForChildUser set to true, then finishes.
     */
    public void handleDeeplinkForChildUser(){
        Intent homeIntent = new HomeDestinationHandler().getIntent(getApplicationContext(),
                new HomeDestination(null,null,null,null));
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        homeIntent.putExtra("unavailableDeeplinkForChildUser", true);
        startActivity(homeIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blank_loading_activity);

        // We need to initialize the app if possible here
        AppHealthUtil appHealthUtil = new AppHealthUtil(PreferenceManager.getDefaultSharedPreferences(this));
        // Initialization is started here and not awaited; for signed-in users, the order is
        // enforced by the bootstrap feature-flag wait in handleNewNonNullIntent.
        new InitializationHandler(new ForegroundLaunchInitializationTask(this, appHealthUtil))
                .initializeOnNewThread();

        onIntentReceived(getIntent());
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Child user list all related activities are in clouddrive, sending broadcast related to video landing page
        // to clouddrive should be skipped.
        if(ChildUserUtil.INSTANCE.isChildUser(getApplicationContext())){
            return;
        }
        sendVideoDeeplinkBroadcast();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // New intents reuse the same path as onCreate, including clearing the static referrer and
        // Branch link.
        onIntentReceived(intent);
    }

    /**
     * On start, check Branch for a deeplink URI.
     */
    @Override
    public void onStart() {
        // The Branch lookup runs on every start. On success it calls handleDeeplink directly,
        // skipping handleNewNonNullIntent's sign-in, Hawkfire and feature-flag steps.
        super.onStart();

        new BranchManager().getUriFromBranchReferringParameters(this)
                .subscribe(new Action1<Uri>(){
                    @Override
                    public void call(Uri uri){
                        Log.debug(TAG, "Retrieved deep link URI from Branch. URI: " + uri.toString());
                        // Navigate to the deep link passed from Branch
                        handleDeeplink(uri);
                    }
                }, new Action1<Throwable>(){
                    @Override
                    public void call(Throwable call) {
                        if(call instanceof BranchManager.BranchReturnedNoUriException) {
                            Log.debug(TAG, "Branch returned no Uri for this session. This is NOT " +
                                    "an error if (Case 1) The app was already installed at the time " +
                                    "of deep link click and the device is OS >=Android M (a common " +
                                    "case) or (Case 2) There are multiple devices that click a " +
                                    "Branch link on the same WiFi network (a rare case). " +
                                    "Note: if you want to confirm that (Case 2) is happening, you " +
                                    "must connect to a 3G hotspot and try again. If you still get " +
                                    "this message with the 3G hotspot and (Case 1) does not apply, " +
                                    "then this is a true error. Contact Branch.io representatives "+
                                    "for support.Message : %s", call.getMessage());

                            // If Branch opened the app but did not have a URI, fall back to the default url.
                            if (branchOpenedApp) {
                                Log.error(TAG, "Branch opened app but did not return a URI for " +
                                        "us to handle. This should not happen. Contact Branch.io" +
                                        "representatives for support. Falling back to default url.");
                                handleDeeplink(Uri.parse("https://music.amazon.com"));
                            }
                        }
                    }
                });

    }

    /**
     * A Runnable task that finishes the Activity that was created with this class.
     * Logs a landing page metric event for the deep link navigation.
     */
    static class FinishActivityTask implements Runnable {
        /**
         * A weak reference, so a pending task does not keep a destroyed activity in memory.
         */
        private WeakReference<Activity> weakReference;
        private Destination destination;

        FinishActivityTask(Activity activity, Destination destination) {
          weakReference = new WeakReference<Activity>(activity);
          this.destination = destination;
        }

        public void run() {

            // A successful destination reports the recorded deeplink URI as the landing; otherwise
            // DEFAULT_FALLBACK_URI is reported. In both cases the activity finishes afterwards if
            // it is still alive.
            if(destination.isSuccess()) {
                //send the MetricsLogger event - successful landing page
                MetricsLogger.sendDeeplinkInteractionEvent(getDeeplinkUri(),
                                                            getDeeplinkUri(),
                                                            getDeeplinkRefererUri(),
                                                            "deeplinkLanding",
                                                            getBranchLink());
            } else {
                //send the MetricsLogger event - unsuccessful landing page
                MetricsLogger.sendDeeplinkInteractionEvent(DEFAULT_FALLBACK_URI,
                                                            getDeeplinkUri(),
                                                            getDeeplinkRefererUri(),
                                                            "deeplinkLanding",
                                                            getBranchLink());
            }

            if (weakReference != null) {
                Activity activity = weakReference.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }
}
