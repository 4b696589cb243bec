/*
 * Runs the work done when the app is launched in the foreground. initialize first subscribes to
 * the bootstrap feature-flag observer, then on the calling thread sets up the style sheet, reports
 * the app-open event with the short version, submits saved reports and flags the Widevine
 * redownload flow. When the observer emits, ads setup is posted to the main looper after a delay,
 * and cleanup, crash uploads and the other checks run on a new plain thread. The observer
 * callbacks may therefore run after initialize returns, in no fixed order relative to its
 * synchronous steps.
 */
package com.amazon.mp3.init;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.BootstrapSingletonTask;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.automaticimport.AutomaticImportManager;
import com.amazon.mp3.config.ApplicationAttributes;
import com.amazon.mp3.det.NativeCrashReporter;
import com.amazon.mp3.det.PendingCrashLogs;
import com.amazon.mp3.det.PendingReports;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.external.ads.AmazonAds;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.service.metrics.CampaignMetrics;
import com.amazon.mp3.skiplimit.impl.HardCodedRefreshStrategy;
import com.amazon.mp3.styles.StyleSheetProvider;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.health.AppHealthEventMonitor;
import com.amazon.music.wakeword.config.WakeWordConfigurationProvider;

import rx.functions.Action1;

public class ForegroundLaunchInitializationTask implements InitializationTask {
    private static final String TAG = ForegroundLaunchInitializationTask.class.getSimpleName();
    /**
     * Static handler bound to the main looper and shared by every instance; runnables posted here
     * run on the UI thread, not on the thread that called initialize.
     */
    private static final Handler mForegroundHandler = new Handler(Looper.getMainLooper());;
    private final Context mContext;
    private final AppHealthEventMonitor mAppHealthEventMonitor;

    public ForegroundLaunchInitializationTask(final Context context, final AppHealthEventMonitor appHealthEventMonitor) {
        // Keeps the application context, so a task held for a long time does not keep an activity
        // alive.
        mContext = context.getApplicationContext();
        mAppHealthEventMonitor = appHealthEventMonitor;
    }

    /**
     * Activates the pre-emptive redownload flow if the Widevine database update has not been
     * completed yet.
     */
    private void activateRedownloadFlowOnFirstWidevineLaunch() {
        // Sets the static SyncService flag only while the update is incomplete; nothing here
        // clears it, and on later launches with the update done this only logs.
        if (!SettingsUtil.hasCompletedWidevineDatabaseUpdate(mContext)) {
            // Begin the pre-emptive redownload flow.
            SyncService.setPreWidevineDBUpdateNeeded(true);
        } else {
            Log.info(TAG, "Widevine update flow has already been activated. Skipping.");
        }
    }

    private void checkAutoImportRemovalSuccessful(Context context) {
        final AutomaticImportManager automaticImportManager = new AutomaticImportManager(context);
        // Retries removal only when import is disabled and the previous removal did not succeed;
        // with import enabled nothing is removed, whatever the last result was.
        if (!automaticImportManager.isAutomaticImportEnabled()
                && !automaticImportManager.wasRemoveImportContentSuccessful()) {
            Log.info(TAG, "Automatic import is disabled and last imported content "
                    + "removal operation was not completed successfully,  "
                    + "run imported content removal operation again");
            automaticImportManager.removeImportedContent(AmazonApplication.getBackgroundHandler());
        }
    }

    private void cleanupSharedPreferences() {
        // The contains check skips the edit once the key is gone, so later launches do no write;
        // apply persists asynchronously.
        final SharedPreferences audioPrefs = mContext.getSharedPreferences("com.amazon.mp3.playback.service.AudioEffectController", Context.MODE_PRIVATE);
        if (audioPrefs.contains("virtualizer")) {
            final SharedPreferences.Editor editor = audioPrefs.edit();
            editor.remove("virtualizer");
            editor.apply();
            Log.debug(TAG, "Virtualizer SharedPreference entry has been removed");
        }
    }

    private void initAmazonAds() {
        // With the capability off, nothing is posted to the main handler at all.
        if (!(AmazonApplication.getCapabilities().isAmazonAdsEnabled())) {
            return;
        }
        mForegroundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each run takes exactly one branch, so customer identification happens only on a
                // run where SettingsUtil already reports the referrer as fetched.
                if (!SettingsUtil.hasFetchedReferrerInformation(mContext)) {
                    Log.debug(TAG, "Fetching referrer information from install referrer API");
                    CampaignMetrics.fetchAndSaveCampaignReferrer(mContext);
                } else {
                    Log.debug(TAG, "Registering user to SIS");
                    AmazonAds amazonAds = new AmazonAds(mContext);
                    amazonAds.identifyCustomer();
                }
            }
            // Delay by 25 seconds
        }, 25000);
    }

    private void subscribeToBootstrap() {
        // onNext starts ads and the background work; onError only logs, so if bootstrap fails none
        // of that work runs on this launch.
        BootstrapSingletonTask.get(mContext)
            .registerFeatureFlagObserver()
            .subscribe(new Action1<Void>() {
                @Override
                public void call(Void unused) {
                    initAmazonAds();
                    // Run the remaining startup work on a background thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            WakeWordConfigurationProvider.init();
                            cleanupSharedPreferences();
                            NativeCrashReporter.uploadHarleyTombstones(mContext);
                            uploadLogsAfterCrash(mContext);
                            MusicDownloader.getInstance(mContext);
                            HardCodedRefreshStrategy.Companion.tryRefreshHardCodeLimitCount();
                            checkAutoImportRemovalSuccessful(mContext);
                        }
                    }).start();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Log.warning(TAG, "BootstrapSingletonTask error. Could not complete initialization: " + throwable.getMessage());
                }
            });
    }

    private void uploadLogsAfterCrash(Context context) {
        new PendingCrashLogs().uploadPendingCrashLogsIfRequired(context);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public Action1 getOnNextAction() {
        // No follow-up action, so InitializationHandler subscribes without an onNext callback.
        return null;
    }

    @Override
    public void initialize() {
        // The subscription is made before the synchronous steps below, but its callback may fire
        // at any point during or after them.
        subscribeToBootstrap();
        StyleSheetProvider.initializeStyleSheet(mContext);
        String versionShort = ApplicationAttributes.getInstance(mContext).getVersionShort();
        mAppHealthEventMonitor.appOpened(versionShort);

        // Submit any reports locally saved.
        PendingReports.submitPendingReports(mContext);

        // Activate the pre-emptive redownload flow for Widevine DB migration.
        activateRedownloadFlowOnFirstWidevineLaunch();
    }
}
