/*
 * Builds the process-wide state of the music app when Android creates the Application object, and
 * tears part of it down again in onTerminate. attachBaseContext seeds the static context, the
 * storage directory and ConnectivityUtil. onCreate then runs a fixed sequence: logging, static
 * context and handlers, crash handling, account manager, feature flags, playback, receivers, play
 * queue, metrics, event-bus subscribers and finally the Dagger graph. Later steps read statics
 * that earlier steps set, so the order matters. After start-up, receivers, a MediaStore observer,
 * an account-state listener and a self-rescheduling deviceInfo runnable react to system, playback
 * and account events, while onTrimMemory and onLowMemory release caches.
 */
package com.amazon.mp3;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.database.ContentObserver;
import android.database.sqlite.SQLiteDatabase;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.client.metrics.common.AndroidMetricsFactoryImpl;
import com.amazon.device.crashmanager.CrashDetectionHelper;
import com.amazon.device.crashmanager.Domain;
import com.amazon.hermes.Hermes;
import com.amazon.mp3.account.AccountManagerFactory;
import com.amazon.mp3.account.AccountRequestUtil;
import com.amazon.mp3.account.activity.AccountMigratedDialogActivity;
import com.amazon.mp3.account.activity.AccountWebViewActivity;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.activity.BootstrapSingletonTask;
import com.amazon.mp3.activity.ReportCrashDialogActivity;
import com.amazon.mp3.activity.UpdateCheckActivity;
import com.amazon.mp3.activity.settings.SettingsActivity;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.auto.GoogleAssistantSearchHandler;
import com.amazon.mp3.billing.BillingClientManager;
import com.amazon.mp3.capability.Capabilities;
import com.amazon.mp3.capability.DevModeCapabilities;
import com.amazon.mp3.capability.FeatureFlagsProvider;
import com.amazon.mp3.capability.PlatformNameProvider;
import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.config.ApplicationAttributes;
import com.amazon.mp3.config.RemoteConfigAttributes;
import com.amazon.mp3.config.RemoteConfigLoader;
import com.amazon.mp3.dagger.ApplicationComponent;
import com.amazon.mp3.dagger.DaggerApplicationComponent;
import com.amazon.mp3.det.PendingCrashLogs;
import com.amazon.mp3.det.report.ReportType;
import com.amazon.mp3.det.report.UnexpectedEventReport;
import com.amazon.mp3.download.redownload.ReDownloadOfflineMusicService;
import com.amazon.mp3.elf.ExplicitLanguageManager;
import com.amazon.mp3.environment.Environment;
import com.amazon.mp3.ftu.FTUSettingsUtil;
import com.amazon.mp3.init.InitializationHandler;
import com.amazon.mp3.init.SystemConfigInitializationTask;
import com.amazon.mp3.language.preference.util.LocaleManager;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory;
import com.amazon.mp3.library.item.factory.LibraryItemFactory;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.nowplaying.GhostListeningSubscriber;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingQueueHelper;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingQueueUtil;
import com.amazon.mp3.library.provider.source.nowplaying.PlayQueue;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.navigation.Deeplinks;
import com.amazon.mp3.net.NetConnectStrategy;
import com.amazon.mp3.net.RequestInterceptorFactory;
import com.amazon.mp3.net.cirrus.BlueMoonExceptionsUtil;
import com.amazon.mp3.ondemandplaylists.api.GetOnDemandPlaylistsService;
import com.amazon.mp3.parentalmonitoring.PMPlaybackListener;
import com.amazon.mp3.platform.locator.PlatformProvidersUtil;
import com.amazon.mp3.platform.providers.AppConfigProvider;
import com.amazon.mp3.playback.harley.PlaybackInitializationHelper;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.playback.service.ConnectionTypeBitratePolicy;
import com.amazon.mp3.playback.service.streaming.StreamingBlueMoonErrorHandler;
import com.amazon.mp3.push.PushInitializer;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedDatabase;
import com.amazon.mp3.recentlyplayed.RecentsPlaybackListener;
import com.amazon.mp3.service.ClearCacheService;
import com.amazon.mp3.service.ComponentCheckService;
import com.amazon.mp3.service.error.CirrusError;
import com.amazon.mp3.service.error.CirrusErrorLogger;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.service.metrics.minerva.MinervaMetricsFactory;
import com.amazon.mp3.service.metrics.mts.AnonymousMusicUploadFactory;
import com.amazon.mp3.service.metrics.mts.MTSCounterMetadataProviderImpl;
import com.amazon.mp3.service.metrics.mts.MTSMinervaMetricsProviderImpl;
import com.amazon.mp3.service.metrics.mts.MusicEventDataProvider;
import com.amazon.mp3.service.metrics.mts.MusicUploadFactory;
import com.amazon.mp3.service.metrics.mts.PlaybackMetricsDataProvider;
import com.amazon.mp3.storage.ExternalStorageListener;
import com.amazon.mp3.task.DefaultExceptionHandlingStrategy;
import com.amazon.mp3.task.DefaultRetryStrategy;
import com.amazon.mp3.task.ExecutionController;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.ExitCheck;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.LogFiles;
import com.amazon.mp3.util.PlatformUtil;
import com.amazon.mp3.util.ScreenWakeLock;
import com.amazon.mp3.util.StorageInfo;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.util.health.AppHealthEventMonitor;
import com.amazon.mp3.util.health.AppHealthUtil;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.AccountStateChangeListener;
import com.amazon.music.account.AccountStateField;
import com.amazon.music.authentication.AuthInfo;
import com.amazon.music.authentication.mapr5.AuthInfoMAPR5;
import com.amazon.music.config.Configuration;
import com.amazon.music.config.ConfigurationFactory;
import com.amazon.music.deeplink.DeeplinksManager;
import com.amazon.music.explore.picasso.VideoRequestHandler;
import com.amazon.music.featureflag.FeatureFlagUnavailableException;
import com.amazon.music.logger.AmazonMusicMarketLogger;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.MetricsManager;
import com.amazon.music.metrics.mts.AnonymousRealTimeMTSEventHandler;
import com.amazon.music.metrics.mts.MTSEventHandler;
import com.amazon.music.metrics.mts.MTSFileConfig;
import com.amazon.music.metrics.mts.NoOpErrorReporter;
import com.amazon.music.metrics.mts.RealTimeMTSEventHandler;
import com.amazon.music.metrics.mts.android.MetricsFilePathUtil;
import com.amazon.music.metrics.mts.android.StorageNotAvailableException;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;
import com.amazon.music.metrics.mts.event.definition.latency.LatencyTracker;
import com.amazon.music.metrics.technical.TechnicalMetricsCollection;
import com.amazon.music.metrics.technical.TechnicalMetricsRecorder;
import com.amazon.music.playback.PlaybackComponent;
import com.amazon.music.playback.PlaybackComponentConfiguration;
import com.amazon.music.playback.PlaybackManager;
import com.amazon.music.playback.errors.ErrorCallback;
import com.amazon.music.playback.resolver.DefaultURLResolver;
import com.amazon.music.playback.subscriber.HLSRequiredRebufferingEventSubscriber;
import com.amazon.music.playback.subscriber.HLSTrackSegmentCachedEventSubscriber;
import com.amazon.music.playback.subscriber.LatencyEventSubscriber;
import com.amazon.music.playback.subscriber.ProgressiveDownloadEventSubscriber;
import com.amazon.music.playback.subscriber.RequiredRebufferingEventSubscriber;
import com.amazon.music.playback.subscriber.StreamingTerminatedEventSubscriber;
import com.amazon.music.playback.subscriber.SubscriberExceptionEventSubscriber;
import com.amazon.music.subscription.UserSubscription;
import com.amazonaws.auth.AWS4Signer;
import com.amazonaws.logging.LogFactory;
import com.bugsnag.android.Bugsnag;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import io.branch.referral.Branch;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import rx.functions.Action1;

/**
 * Main application object.
 */
public class AmazonApplication extends Application implements HasAndroidInjector {
    /**
     * Compile-time switch passed to the logger as its debug flag and to AuthInfoMAPR5. When true,
     * the page latency sampling rate is pinned to 100 instead of being read from the feature flag.
     */
    public static final boolean BETA = false;
    private static final String TAG = AmazonApplication.class.getSimpleName();
    private static final long STARTUP_TRACING_DELAY_WAIT_MS = TimeUnit.SECONDS.toMillis(10);

    // delay between 2 client info events if no other triggers happen (i.e. signin, start/pause playback,...)
    private static final long CLIENT_INFO_EVENT_DELAY_MS = TimeUnit.SECONDS.toMillis(50);
    /**
     * Gap between deviceInfo metric events while the app is in the foreground. setPausedState also
     * uses it to decide whether an event is overdue when the app resumes.
     */
    private static final long DEVICE_INFO_EVENT_DELAY_FOREGROUND_MS = TimeUnit.MINUTES.toMillis(30);
    /**
     * Gap used when the app is in the background, including after onTrimMemory reports
     * TRIM_MEMORY_UI_HIDDEN.
     */
    private static final long DEVICE_INFO_EVENT_DELAY_BACKGROUND_MS = TimeUnit.HOURS.toMillis(4);

    /**
     * Single instance handed out unchanged by getDevModeCapabilities.
     */
    private static final DevModeCapabilities sDevModeCapabilities = new DevModeCapabilities();
    /**
     * Activity lifecycle callback that registerReceivers installs. Its state answers
     * isApplicationForeground, and it drives the foreground and background subscriptions.
     */
    private static final ApplicationForegroundStateMonitor sForegroundStateMonitor = new ApplicationForegroundStateMonitor();
    /**
     * Set in onCreate through setApplication, so getApplication returns null and getAppInfo
     * returns null until onCreate has run.
     */
    @SuppressLint("StaticFieldLeak")
    private static AmazonApplication sApplication;
    @SuppressLint("StaticFieldLeak")
    private static Capabilities sCapabilities;
    /**
     * Holds the base context from attachBaseContext first and is replaced with the application
     * context early in onCreate. Every getContext caller depends on that order.
     */
    private static Context sContext;
    /**
     * Created once by createHandlers on a background-priority HandlerThread. The deviceInfo chain,
     * the trim-memory rescheduling and several start-up jobs post here, so they run one after
     * another on that single thread.
     */
    @SuppressLint("StaticFieldLeak")
    private static Handler sBackgroundHandler;
    /**
     * Built lazily by getNetExecutionController under the class lock and then shared.
     */
    private static ExecutionController sNetExecutionController;
    /**
     * Assigned directly in onCreate; getLibraryItemFactory builds one only if it is still null.
     */
    private static LibraryItemFactory sLibItemFactory;
    /**
     * Technical metrics collection named after TAG, obtained in initializeMetrics.
     */
    private static TechnicalMetricsCollection sMetricsCollection;
    /**
     * Set from getCapabilities().getStorageDir() in attachBaseContext, before onCreate runs.
     */
    private static String sExternalStorageAppDirectory;
    /**
     * Built on the first getAuthInfoMAPR5 call and reused afterwards.
     */
    private static AuthInfoMAPR5 sAuthInfoMAPR5;

    // Locale when the app starts.
    private static Locale sLocale;
    // Default locale of device (i.e. at launch time)
    private static Locale deviceLocale;
    /**
     * One shared Jackson mapper. It is handed to Hermes.ignite at start-up and returned by
     * getObjectMapper.
     */
    private static final ObjectMapper mObjectMapper = new ObjectMapper();
    /**
     * elapsedRealtime of the last deviceInfo emission. It stays 0 until the first emission, so the
     * first setPausedState(false) measures against the time since boot.
     */
    private static long sTimeLastDeviceInfoMetricEvent = 0;

    /**
     * One-way flag: setExiting sets it, and nothing in this class sets it back to false.
     */
    private static boolean sIsExiting = false;

    /**
     * Read and cleared by the idle-mode receiver. When it is true, that receiver reports one flex
     * event as the device leaves idle mode.
     */
    private static boolean sPlaybackUnderrunWhileIdle = false;

    @Nullable
    private static ClientInfoMetricsHelper sClientInfoMetricsHelper;
    /**
     * Only stored here; hasDisplayedLowMemoryWarning and setDisplyedLowMemoryWarning read and
     * write it.
     */
    private static boolean sDisplayedLowMemoryWarning = false;

    /**
     * Emits a deviceInfo metric and then re-posts itself to the background handler, so one posted
     * copy keeps a recurring chain alive. Callers call removeCallbacks before posting it so that
     * only one chain runs.
     */
    private static final Runnable mDeviceInfoMetricRunnable = new Runnable() {

        public void run() {
            MetricsLogger.deviceInfo(sContext);

            // The next interval is chosen at each run from the current foreground state: 30
            // minutes in the foreground, 4 hours otherwise.
            if (isApplicationForeground()) {
                sBackgroundHandler.postDelayed(this, DEVICE_INFO_EVENT_DELAY_FOREGROUND_MS);
            } else {
                sBackgroundHandler.postDelayed(this, DEVICE_INFO_EVENT_DELAY_BACKGROUND_MS);
            }

            // Timestamp taken after the next run is queued; setPausedState computes its delta from
            // this value.
            sTimeLastDeviceInfoMetricEvent = SystemClock.elapsedRealtime();
        }

    };
    /**
     * The handler is available to any class by calling {@code AmazonApplication.getDefaultHandler()}.
     * This is for convenience and not meant to replace having Handlers with specific functionality.
     */
    private static Handler sMainThreadHandler;
    /**
     * Static even though an instance method writes it. setPausedState writes it; getPauseState and
     * the streaming exception receiver read it.
     */
    private static boolean sPaused = false;
    /**
     * Serves both as the sync task and as the lock that guards the pending flag and the timestamp
     * below. The MediaStore observer and the task itself take that lock.
     */
    private final TrackSyncRunnable mTrackSync = new TrackSyncRunnable();
    /**
     * True while a track sync is posted but has not started yet. It collapses a burst of
     * MediaStore changes into one sync.
     */
    private boolean mPendingTrackSyncOperations = false;
    /**
     * elapsedRealtime when the last track sync started. Its initial 0 means the first change after
     * launch syncs immediately.
     */
    private long mTimeSinceLastTrackSync = 0;
    /**
     * Obtained at construction. initPlaybackComponent terminates it before configuring the
     * component, and the media button callback forwards clicks to it.
     */
    private final PlaybackManager mComponentPlaybackManager = PlaybackManager.getInstance();
    /**
     * Only set when PlatformUtil.isFireOS() is true and null otherwise, which
     * unregisterPMPlaybackListener checks.
     */
    private PMPlaybackListener pmPlaybackListener;
    /**
     * Assigned in the last step of onCreate; getApplicationComponent returns null before that.
     */
    private ApplicationComponent mApplicationComponent;
    /**
     * Filled by mApplicationComponent.inject(this) at the end of onCreate and returned by
     * androidInjector.
     */
    @Inject
    public DispatchingAndroidInjector<Object> mAndroidInjector;
    /**
     * Keeps the push initializer built in onCreate referenced by the application for its lifetime.
     */
    private PushInitializer mPushInitializer;
    /**
     * Receiver for changes of the device idle mode
     */
    private final BroadcastReceiver mIdleModeReceiver = new BroadcastReceiver() {
        /**
         * Logs the new idle mode and, when leaving idle mode, reports a playback
         * under-run that happened while idle.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            // PowerManager.isDeviceIdleMode exists from API 23. The receiver is also only
            // registered from that level.
            if (PlatformUtil.isVersionOrGreater(23)) {

                // If no PowerManager is returned, the device is treated as not idle.
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

                boolean isDeviceIdleMode = false;

                if (powerManager != null) {
                    isDeviceIdleMode = powerManager.isDeviceIdleMode();
                }

                Log.info(TAG, "Device Idle mode changed to " + isDeviceIdleMode);

                // Device is transitioning out of idle mode. If a playback under-run happened
                // during idle mode, log a flex event now.
                if (!isDeviceIdleMode && sPlaybackUnderrunWhileIdle) {
                    Log.info(TAG, "Sending flex event for playbackUnderrunWhileIdle");
                    FlexEvent flexEvent = FlexEvent.builder("playbackUnderrunWhileIdle").build();
                    MetricsLogger.sendEvent(flexEvent);
                    // Cleared after sending, so one under-run produces one flex event.
                    sPlaybackUnderrunWhileIdle = false;
                }
            }
        }
    };

    /**
     * Refreshes the update information once the remote config has been loaded
     */
    private final BroadcastReceiver mRemoteConfigLoadedReceiver = new BroadcastReceiver() {
        // Registered for the remote-config-loaded broadcast in registerReceivers and removed in
        // unregisterReceivers.
        public void onReceive(Context context, Intent intent) {
            UpdateCheckActivity.refreshUpdateInformation(context);
        }
    };

    /**
     * Handles streaming exceptions in Blue Moon
     */
    private final BroadcastReceiver mStreamingBlueMoonExceptionReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // While the app is paused, a notification is shown; otherwise the error handler starts
            // if it was triggered.
            if(getApplication().getPauseState()) {
                StreamingBlueMoonErrorHandler.showNotification(context, intent);
            }
            else {
                StreamingBlueMoonErrorHandler.startIfTriggered(context);
            }
        }
    };

    /**
     * Receiver used to display the BlueMoon dialog
     */
    private final BroadcastReceiver mBroadcastDisplayBlueMoonDialogReceiver = new BroadcastReceiver() {
        /**
         * When the broadcast to display the BlueMoon dialog is received handle the broadcast
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            BlueMoonExceptionsUtil.processBroadcastDisplayDialogEvent();
        }
    };

    /**
     * Receiver for Widevine automigration events from library service sync
     */
    private final BroadcastReceiver mWidevineAutomigrationReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to 0, which is ignored and leaves the receiver registered
            // for later events.
            int eventType = intent.getIntExtra("com.amazon.mp3.library.service.sync.EXTRA_SYNC_EVENT_TYPE", 0);

            // 5: Widevine automigration event
            if (eventType == 5) {
                // Re-download is queued only if it has not already started. The ribbon is marked
                // dismissed in the same step, so the user is not prompted for what is now
                // automatic.
                if(!SettingsUtil.getBooleanPref(context, com.amazon.mp4.R.string.setting_key_redownload_started)) {
                    SettingsUtil.setBooleanPref(context, com.amazon.mp4.R.string.setting_key_redownload_ribbon_dismissed, true);
                    ReDownloadOfflineMusicService.Companion.queueOrStart(false);
                }

                // The receiver removes itself after the first type-5 event, so later sync
                // broadcasts are ignored. When unregisterReceivers tries again at terminate, the
                // overridden unregisterReceiver only logs the failure.
                AmazonApplication.getContext().unregisterReceiver(this);
            }
        }
    };

    /**
     * Shared controller: the recents and PM listeners are attached to it and removed from it.
     */
    private final PlaybackController mPlaybackController = PlaybackControllerProvider.getController(ControlSource.NONE);

    /**
     * Records the launch locale once, under the class lock, and keeps the first value on later
     * calls. Only localeHasChanged replaces it afterwards.
     */
    private void cacheInitialLocaleInformation() {
        synchronized (AmazonApplication.class) {
            if (sLocale == null) {
                sLocale = getResources().getConfiguration().locale;
            }
        }
    }

    /**
     * Updates the current locale settings used by the application based on user preference
     * @param context application context
     */
    public static void changeLocaleIfNeeded(Context context) {
        // Both flags are read up front. When app-level display language is enabled, LocaleManager
        // chooses the locale itself and the Arcus check is not used.
        boolean appLevelLocalesEnabled = getCapabilities().isAppDisplayLangSettingEnabled();
        boolean localesSupportedForUserInArcus = getCapabilities().isLocaleSupportedForUserInArcus();
        if (appLevelLocalesEnabled) {
            LocaleManager.INSTANCE.setLocale(context);
            return;
        }
        // Example: app-level languages off and locale unsupported, so the locale is forced to
        // en_US. App-level languages off and locale supported, so the locale is left untouched.
        if (!localesSupportedForUserInArcus) {
            Locale designatedLocale = new Locale("en", "US");
            Log.debug(TAG, "Locale is not supported for the user, falling back to %s", designatedLocale);
            LocaleManager.INSTANCE.setLocale(context, designatedLocale);
        }
    }

    /**
     * Synchronized and null-guarded, so repeated calls create each handler only once. onCreate
     * calls it before anything posts to either handler.
     */
    private static synchronized void createHandlers() {
        if (sMainThreadHandler == null) {
            sMainThreadHandler = new Handler(Looper.getMainLooper());
        }

        if (sBackgroundHandler == null) {
            // The thread is started before its looper is read, because HandlerThread.getLooper
            // needs a running thread.
            HandlerThread ht = new HandlerThread("BackgroundHandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
            ht.start();
            sBackgroundHandler = new Handler(ht.getLooper());
        }
    }

    /**
     * Writes one warning entry per live thread: a header with the quoted thread name and its
     * state, then one tab-indented line per stack frame. The uncaught exception handler calls it
     * after the crash has been logged.
     */
    private static void dumpThreads() {
        Map<Thread, StackTraceElement[]> traces = Thread.getAllStackTraces();

        StringBuilder sb;

        for (Map.Entry<Thread, StackTraceElement[]> entry : traces.entrySet()) {
            sb = new StringBuilder(64);
            Thread t = entry.getKey();

            sb.append(String.format(Locale.US, "\"%s\" %s", t.getName(), t.getState().toString()));

            StackTraceElement[] trace = entry.getValue();

            for (StackTraceElement element : trace) {
                sb.append("\n\t").append(element);
            }

            Log.warning("Threads", sb.toString());
        }
    }

    /**
     * This exists mainly so the test cases can call this using the test ApplicationContext
     *
     * @return the AppInfo Object.
     */
    public static ApplicationInfo getAppInfo() {
        // Returns null before onCreate has set sApplication; the crash handler checks for that.
        if (sApplication != null) {
            return sApplication.getApplicationInfo();
        }
        return null;
    }

    public static AmazonApplication getApplication() {
        return sApplication;
    }

    /**
     * Lazily builds auth info from sContext and the store host, so it needs attachBaseContext to
     * have set the context. Later calls return the cached object.
     */
    public static AuthInfo getAuthInfoMAPR5() {
        if (sAuthInfoMAPR5 != null) return sAuthInfoMAPR5;

        sAuthInfoMAPR5 = new AuthInfoMAPR5(sContext, Environment.STORE.get().toHost(), BETA);

        return sAuthInfoMAPR5;
    }

    /**
     * Returns a generic HandlerThread that runs at {@link Process#THREAD_PRIORITY_BACKGROUND}
     *
     * @return A Handler associated with a background thread
     */
    public static Handler getBackgroundHandler() {
        return sBackgroundHandler;
    }

    /**
     * Returns a Capabilities object containing information about platform specific
     * functionality.
     *
     * @return Capabilities object
     */
    public static synchronized Capabilities getCapabilities() {
        // Lazy creation under the class lock gives every caller one shared Capabilities.
        // attachBaseContext is normally the first caller.
        if (sCapabilities == null) {
            sCapabilities = new Capabilities();
        }
        return sCapabilities;
    }

    /**
     * Returns an instance of the {ClientInfoMetricsHelper} class.  That class is responsible for
     * managing the {clientInfo} metric.
     *
     * @return {ClientInfoMetricsHelper} instance
     */
    public static ClientInfoMetricsHelper getClientInfoMetricsHelper() {
        return sClientInfoMetricsHelper;
    }

    /**
     * Passes this context's loader and attributes singletons to ConfigurationFactory.getInstance,
     * which returns the configuration.
     */
    public static synchronized Configuration getConfiguration(Context context) {
        return ConfigurationFactory.getInstance(context, RemoteConfigLoader.getInstance(context), RemoteConfigAttributes.getInstance(context));
    }

    /**
     * Returns an application (global) context
     * <p/>
     * Please use a local context, if possible.
     *
     * @return A Context object with global application lifecycle
     */
    @Deprecated
    public static Context getContext() {
        return sContext;
    }

    /**
     * Returns the application Handler which lives on the MainThread
     *
     * @return Handler
     */
    @Deprecated
    public static Handler getDefaultHandler() {
        return sMainThreadHandler;
    }

    public static DevModeCapabilities getDevModeCapabilities() {
        return sDevModeCapabilities;
    }

    public static Locale getDeviceLocale() {
        return deviceLocale;
    }

    public static String getExternalStorageAppDirectory() {
        return sExternalStorageAppDirectory;
    }

    /**
     * Fixed relative directory name, not a full path.
     */
    @NonNull
    public static String getExternalStorageTempDirectory() {
        return "temp";
    }

    /**
     * Same lazy pattern as getCapabilities, although onCreate normally sets the field first.
     */
    public static synchronized LibraryItemFactory getLibraryItemFactory() {
        if (sLibItemFactory == null) {
            sLibItemFactory = new CirrusSourceLibraryItemFactory(getContext());
        }
        return sLibItemFactory;
    }

    public static Locale getLocale() {
        // Falls back to Locale.US until cacheInitialLocaleInformation or localeHasChanged has set
        // sLocale.
        return (sLocale == null) ? Locale.US : sLocale;
    }

    /**
     * Return max allowed size in bytes for the metrics file
     * @param context Application Context
     * @return Max size in bytes for the metrics file
     */
    private static long getMetricsFileMaxSizeBytes(Context context) {
        // Reads the remote configuration key and uses 60000 bytes when it has no value.
        return getConfiguration(context).getLong("amp_metrics_max_file_size_bytes", 60000L);
    }

    /**
     * Return time interval in milliseconds for uploading all metrics to MTS
     *
     * @return timer interval in milliseconds for uploading all metrics to MTS
     */
    private static long getMetricsUploadIntervalMilliseconds() {
        // Uses the library's default delay; no configuration overrides it here.
        return MTSEventHandler.DEFAULT_UPLOAD_DELAY_MS;
    }

    /**
     * Returns a control which controls execution of runnable tasks (network calls,
     * for example) which can be retried on network issues. This is for convenience
     * and not meant to replace having a ExecutionController for controlling specific
     * functionality.
     *
     * @return ExecutionController
     */
    public static synchronized ExecutionController getNetExecutionController() {
        if (sNetExecutionController == null) {
            sNetExecutionController = new ExecutionController(new DefaultRetryStrategy(), new DefaultExceptionHandlingStrategy(), new NetConnectStrategy());
        }
        return sNetExecutionController;
    }

    public static ObjectMapper getObjectMapper() {
        return mObjectMapper;
    }

    /**
     * Returns a supported Locale based on the user's device language and country code.
     * Spanish locales for countries not listed in the switch statement fall back to "es_US".
     *
     * @return Supported Locale
     */
    public static Locale getSupportedLocale() {
        // Only Spanish is remapped. Example: es_AR becomes es_US; es_MX and es_ES are returned as
        // they are; fr_CA is returned unchanged.
        final Locale locale = getLocale();
        final String language = locale.getLanguage();
        final String country = locale.getCountry();
        // If the user is using spanish, they must be in the US, Mexico, or Spain...
        if (language.equals("es")) {
            switch (country) {
                case "US":
                case "MX":
                case "ES":
                    break;
                default:
                    return new Locale("es", "US");
            }
        }
        return locale;
    }

    public static boolean hasDisplayedLowMemoryWarning() {
        return sDisplayedLowMemoryWarning;
    }

    /**
     * Initializes the casting skill service.  Will set the flag to invoke the service when the app returns to
     * the foreground.
     *
     * @param context
     */
    private void initCastingSkillService(Context context) {
        // The foreground auto-connect invoke flag is set only while the experiment is enabled.
        // subscribeBootstrapTask runs this on the background handler.
        if (getCapabilities().isAutoConnectExperimentEnabled()) {
          CastingUtil.setForegroundAutoConnectInvoke(context);
        }
    }

    private void initChildUserAccount(Context context) {
        // All three must hold: a child account, some internet connection, and the filter currently
        // off. This path only turns the filter on, never off.
        if (ChildUserUtil.INSTANCE.isChildUser(context) &&
                ConnectivityUtil.hasAnyInternetConnection(context) &&
                !getCapabilities().isExplicitLanguageFilterEnabled()) {
            // Turn the explicit language filter on for child users
            new ExplicitLanguageManager(context).setExplicitFilterSetting(true, null);
        }
    }

    private void initLazyLoadTasks(final Context context) {
        // Runs on a new thread so the secondary storage check and the listener callbacks stay off
        // the main thread during start-up.
        new Thread(new Runnable() {
            public void run() {
                ExternalStorageListener list = new ExternalStorageListener();
                if (getCapabilities().secondaryStoragePresent(context)) {
                    list.onAppLaunchWithAvailableSDCard(context);
                } else {
                    list.onAppLaunchWithNoAvailableSDCard(context);
                }
            }
        }).start();
    }

    /**
     * Called from onCreate and again from localeHasChanged after the database is reopened. The
     * singleton queue is captured on the caller's thread, and the work runs on a new thread.
     */
    public static void initPlayQueue(final Context context) {
        final PlayQueue playQueue = PlayQueue.getInstance();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // init receives the helper and a writable Cirrus database before initRxPlayQueue
                // reads the same queue.
                playQueue.init(new NowPlayingQueueHelper(context), CirrusDatabase.getWritableDatabase(context));

                // Wait for our data to be fully initialized before
                // initializing our RxJava2 play queue.
                NowPlayingQueueUtil.getInstance().initRxPlayQueue(context, playQueue);
            }
        }).start();
    }

    /**
     * Initialize the Playback Component.
     *
     * @param context
     */
    private void initPlaybackComponent(Context context) {
        // Terminating first lets the component be configured from scratch without an earlier
        // manager left running.
        mComponentPlaybackManager.terminate();
        RequestInterceptorFactory requestInterceptorFactory = new RequestInterceptorFactory(context);
        DefaultURLResolver urlResolver = new DefaultURLResolver(requestInterceptorFactory
                .provideRequestInterceptor());
        ConnectionTypeBitratePolicy bitratePolicy = new ConnectionTypeBitratePolicy(context);
        // Playback errors are ignored here
        ErrorCallback errorCallback = new ErrorCallback() {

            @Override
            public void onError(Throwable error) {
            }
        };
        PlaybackComponentConfiguration.MediaButtonCallback mediaButtonCallback = new PlaybackComponentConfiguration
                .MediaButtonCallback() {
            @Override
            public void onMediaButtonReceived(KeyEvent keyEvent) {
                // Only ACTION_UP calls handleClick, so each press-and-release from a media button
                // counts as one click.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    AmazonApplication.this.mComponentPlaybackManager.handleClick();
                }
            }
        };

        PlaybackMetricsDataProvider playbackMetricsDataProvider = new PlaybackMetricsDataProvider();
        AccountCredentialStorage accountCredentialStorage = AccountCredentialStorage.get(context);
        // Device id and type come from stored credentials; initializeCrashDetectionHelper reads
        // the same values.
        String deviceId = accountCredentialStorage.getDeviceId();
        String deviceType = accountCredentialStorage.getDeviceType();
        PlaybackComponentConfiguration configuration = new PlaybackComponentConfiguration.Builder
                ("DigitalMusicAndroid3P", deviceType, deviceId, urlResolver, bitratePolicy)
                .withErrorCallback(errorCallback)
                .withMediaButtonCallback(mediaButtonCallback)
                .withMetricsDataProvider(playbackMetricsDataProvider)
                .build();
        // The component singleton receives the finished configuration: client name, device
        // identity, URL resolver with request interceptor, bitrate policy and the three callbacks.
        PlaybackComponent.getInstance().initialize(configuration);

    }

    /**
     * Initialize the Playback Player and its media search handler.
     *
     * @param context
     */
    private void initPlayerComponent(Context context) {
        // The helper is initialized first. The media session is then read from Playback to build
        // the search handler, which is set on the playback config.
        PlaybackInitializationHelper initializationHelper = new PlaybackInitializationHelper(context);
        initializationHelper.init();
        GoogleAssistantSearchHandler searchHandler = new GoogleAssistantSearchHandler(null,
                context, Playback.getInstance().getMediaSession());
        Playback.getInstance().getPlaybackConfig().setOnMediaSearchHandler(searchHandler);
    }

    private static void initializeAccountManager(Context context) {
        final AccountManagerFactory factory = new AccountManagerFactory();
        // Must run before registerReceivers, which reaches the account manager through
        // AccountManagerSingleton.get() to add the state listener.
        AccountManagerSingleton.initialize(factory.buildAccountManager(context));
    }

    private void initializeConfigurationProvider(Context context) {
        // Hands the app configuration to FeatureFlagsProvider. subscribeBootstrapTask later reads
        // the page latency sampling rate through it.
        FeatureFlagsProvider.init(AppConfigProvider.getInstance(context).getConfiguration());
    }

    private void initializeCrashDetectionHelper(final Context context) {
        // The whole setup is skipped when PlatformUtil.isFireOS() is true.
        if(PlatformUtil.isFireOS()) {
            return;
        }

        AccountCredentialStorage accountCredentialStorage = AccountCredentialStorage.get(context);
        AccountDetailUtil accountDetailUtil = AccountDetailUtil.get(context);

        String deviceId = accountCredentialStorage.getDeviceId();
        String deviceType = accountCredentialStorage.getDeviceType();

        String homeMarketPlaceId = accountDetailUtil.getHomeMarketPlaceId();
        String countryCode = accountDetailUtil.getHomeMarketPlace().getCountryCode();

        // The domain supplier always returns PROD. NDK crash detection is enabled next, then the
        // marketplace id and country code are attached to the helper.
        CrashDetectionHelper crashDetectionHelper = CrashDetectionHelper.setUpCrashDetection(deviceType, deviceId,
                AndroidMetricsFactoryImpl.getInstance(context), () -> Domain.PROD, this, true);
        CrashDetectionHelper.enableNDKCrashDetection(this);
        crashDetectionHelper.setMarketPlaceId(homeMarketPlaceId);
        crashDetectionHelper.setCountryOfResidence(countryCode);
        Log.debug(TAG, "Initialized Crash Detection Helper with deviceId: %s, deviceType: %s, " +
                "homeMarketPlaceId: %s countryCode: %s", deviceId, deviceType, homeMarketPlaceId, countryCode);
    }

    private static void initializeHermes(Context applicationContext) {
        // Turn on Hermes. This will pull in Annotated Factories
        Hermes.ignite(applicationContext, mObjectMapper);
    }

    private static void initializeLogger(Context applicationContext, boolean debug) {
        // Initialize the logger
        AmazonMusicMarketLogger.initialize(LogFiles.createAppLogConfig(applicationContext), debug);

        // Only the AWS4Signer logger is capped at INFO; other SDK loggers keep their own levels.
        LogFactory.getLog(AWS4Signer.class).setLevel(LogFactory.Level.INFO);
    }

    private void initializeMetrics(Context appContext) {
        // Gathers providers and limits first, then starts technical metrics, then builds and
        // registers the MTS handlers. It uses both static handlers, so createHandlers must have
        // run.
        MetricsManager manager = MetricsHolder.getManager();
        // Create the handler for the events
        String appName = getCapabilities().getPlatformName();
        MusicEventDataProvider dataProvider = new MusicEventDataProvider(appContext, appName);
        MusicUploadFactory uploadFactory = new MusicUploadFactory(appContext);
        AnonymousMusicUploadFactory anonymousMusicUploadFactory = new AnonymousMusicUploadFactory(appContext);
        long uploadIntervalMilliseconds = getMetricsUploadIntervalMilliseconds();
        long maxFileSizeBytes = getMetricsFileMaxSizeBytes(appContext);
        NoOpErrorReporter errorReporter = new NoOpErrorReporter();

        // The helper is built with the main thread handler, which createHandlers created earlier
        // in onCreate.
        sClientInfoMetricsHelper = new ClientInfoMetricsHelper(getApplicationContext(), sMainThreadHandler);

        // Start technical metrics framework
        TechnicalMetricsRecorder.initialize(appContext, PlatformNameProvider.getAppNameForTechnicalMetrics());
        // Collection named after TAG; recordThrowableTechnicalMetrics uses the same name for its
        // counters.
        sMetricsCollection = TechnicalMetricsRecorder.getTechnicalMetricsCollection(TAG);

        // Delay sending the early startup metrics
        sBackgroundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Runs 300 ms after scheduling, on the background thread. It counts one test
                // metric and records whether the app was in the foreground at that moment, as
                // reported by the lifecycle monitor.
                final TechnicalMetricsCollection metricsCollection =
                        TechnicalMetricsRecorder.getTechnicalMetricsCollection("dcm_test");

                metricsCollection.incrementCounter("test_metric", 1);

                if (isApplicationForeground()) {
                    Log.debug(TAG, "Application launched in foreground");
                    MinervaMetricsFactory.record("vrzx4wil", "yj4i/2/03330400", "Counter", 1L, "MetricName", "AppLaunchedForeground");
                } else {
                    Log.debug(TAG, "Application launched in background");
                    MinervaMetricsFactory.record("vrzx4wil", "e0xy/2/03330400", "Counter", 1L, "MetricName", "AppLaunchedBackground");
                }
            }
        }, 300);

        try {
            // The default and priority files share the same size cap. If metrics storage is
            // unavailable, the catch below skips all handler registration.
            MTSFileConfig fileConfig = new MTSFileConfig(MetricsFilePathUtil.getDefaultMetricsPath(appContext), maxFileSizeBytes);
            MTSFileConfig priorityFileConfig = new MTSFileConfig(MetricsFilePathUtil.getPriorityMetricsPath(appContext), maxFileSizeBytes);
            MTSEventHandler handler = new MTSEventHandler(
                    dataProvider,
                    fileConfig,
                    uploadFactory,
                    errorReporter,
                    uploadIntervalMilliseconds,
                    new MTSCounterMetadataProviderImpl(appContext),
                    priorityFileConfig,
                    new MTSMinervaMetricsProviderImpl(appContext)
            );
            // The real-time and anonymous handlers both wrap the file-backed handler and share its
            // data provider.
            RealTimeMTSEventHandler realtimeHandler =
                    new RealTimeMTSEventHandler(uploadFactory, handler, dataProvider);
            AnonymousRealTimeMTSEventHandler anonymousRealTimeHandler =
                    new AnonymousRealTimeMTSEventHandler(anonymousMusicUploadFactory, handler, dataProvider);

            // Register the handler so it will actually receive events
            manager.registerEventHandler(handler);
            manager.registerEventHandler(realtimeHandler);
            manager.registerEventHandler(anonymousRealTimeHandler);

            // Emit the client info metric at start up
            sClientInfoMetricsHelper.sendClientInfoMetricForApplicationStart();

            // The client-info start event above is sent only after all three handlers are
            // registered, so they receive it. If storage was unavailable, neither that event nor
            // this log runs.
            Log.info(TAG, "ApplicationStartup: " + ApplicationAttributes.getInstance(this).toString());

        } catch (StorageNotAvailableException e) {
            // The metrics handlers rely on the on device storage and cannot be used here.
            Log.error(TAG, "Unable to initialize Metrics Handler", e);
        }
    }

    private void initializePicasso(Context appContext) {
        final int numBytesInMB = 1024 * 1024;
        int cacheSizePercentage = 10;  // 10%
        // Heap size in MB becomes bytes and is then divided by 10. Example: a 256 MB heap gives
        // 268,435,456 bytes and a cache of 26,843,545 bytes.
        int heapSizeBytes = (int) Capabilities.getHeapSize(appContext) * numBytesInMB;
        int cacheSize = heapSizeBytes / cacheSizePercentage;

        Picasso.Builder picassoBuilder = new Picasso.Builder(appContext);
        picassoBuilder.addRequestHandler(new VideoRequestHandler());
        // Sets an LRU memory cache of that size and adds a request handler for video. The
        // singleton is installed once, before anything asks Picasso for its instance.
        picassoBuilder.memoryCache(new LruCache(cacheSize));
        Picasso builtInstance = picassoBuilder.build();
        Picasso.setSingletonInstance(builtInstance);
        // The debug colour indicators on loaded images follow the Picasso debug setting.
        builtInstance.setIndicatorsEnabled(SettingsActivity.isPicassoDebugOn(appContext));
    }

    /**
     * Initialize system config early in the life of the app before playback
     */
    private void initializeSystemConfig() {
        final SystemConfigInitializationTask systemConfigInitializationTask
                = new SystemConfigInitializationTask(getApplicationContext());
        InitializationHandler initHandler = new InitializationHandler(systemConfigInitializationTask);
        // Runs the system config task on a new thread, so onCreate does not wait for it.
        initHandler.initializeOnNewThread();
    }

    public static boolean isApplicationBackground() {
        return !isApplicationForeground();
    }

    public static boolean isApplicationForeground() {
        // Relies on registerReceivers having registered the monitor; before that, this reflects
        // the monitor's initial state.
        return sForegroundStateMonitor.isApplicationForeground();
    }

    public static boolean isExiting() {
        return sIsExiting;
    }

    private boolean isSignedIn() {
        // Reads credentials on each call. The crash handler uses it to choose between the dialog
        // path and direct exit.
        AccountCredentialUtil accountCredentialUtil = AccountCredentialUtil.get(this);
        return accountCredentialUtil.isSignedIn();
    }

    public static boolean localeHasChanged(Context context) {
        // Always reopens the database and restarts the play queue, even when the locale did not
        // change. The return value only says whether it changed. Example: en_US to de_DE returns
        // true. A null previous value also returns true, because equals(null) is false.
        Locale oldLocale = sLocale;
        sLocale = context.getResources().getConfiguration().locale;

        // The database and the play queue are reloaded for the new locale
        CirrusDatabase.reopenDatabase(context);
        initPlayQueue(context);
        return !sLocale.equals(oldLocale);
    }

    /**
     * Returns TRUE if the current thread is the Main Thread
     *
     * @return boolean
     */
    public static boolean onMainThread() {
        // Reads sMainThreadHandler directly, so createHandlers must already have run.
        return (sMainThreadHandler.getLooper().getThread().equals(Thread.currentThread()));
    }

    /**
     * Register an observer to listen for account state change events.
     */
    private void registerAccountStateChangeListener() {
        // The listener added here is removed by unregisterAccountStateChangeListener at terminate.
        AccountManagerSingleton.get().registerListener(mAccountStateChangeListener);
    }

    /**
     * Register broadcast receiver in order to receive Display BlueMoon dialog event
     */
    private void registerBroadcastDisplayBlueMoonDialogReceiver() {
        // Paired with unregisterBroadcastDisplayBlueMoonDialogReceiver; the handler only forwards
        // to BlueMoonExceptionsUtil.
        registerReceiver(mBroadcastDisplayBlueMoonDialogReceiver, new IntentFilter("com.amazon.mp3.net.cirrus.BlueMoonExceptionsUtil.Display_BlueMoon_Dialog_Broadcast"));
    }

    private void registerDeeplinks(final Context context) {
        // The manager is obtained with this application, and Deeplinks.initialize sets up the
        // handlers with the given context.
        DeeplinksManager deeplinksManager = DeeplinksManager.get(this);

        Deeplinks deeplinks = new Deeplinks(deeplinksManager, context);
        deeplinks.initialize();
    }

    /**
     * Registers the charging broadcast receiver
     */
    private void registerDeviceChargingReceiver(final Context context) {
        // Uses the same wake word check as unregisterDeviceChargingReceiver, so registering and
        // unregistering stay paired.
        if (getCapabilities().isWakeWordEnabled(context)) {
            ScreenWakeLock.registerDeviceChargingReceiver(context);
        }
    }

    private void registerEventBusSubscribers() {
        // Registers on the default bus once during onCreate. Four subscribers receive the metrics
        // manager, so their events reach the MTS handlers that initializeMetrics registered just
        // before.
        EventBus eventBus = EventBus.getDefault();

        // Register playback event listener for metrics
        MetricsManager metricsManager = MetricsHolder.getManager();
        eventBus.register(new ProgressiveDownloadEventSubscriber());
        eventBus.register(new HLSTrackSegmentCachedEventSubscriber());
        eventBus.register(new StreamingTerminatedEventSubscriber(metricsManager));
        eventBus.register(new RequiredRebufferingEventSubscriber(metricsManager));
        eventBus.register(new HLSRequiredRebufferingEventSubscriber(metricsManager));
        eventBus.register(new SubscriberExceptionEventSubscriber());
        eventBus.register(new LatencyEventSubscriber(metricsManager));
        eventBus.register(new GhostListeningSubscriber());
    }

    /**
     * Registers the idle mode receiver
     */
    private void registerIdleModeReceiver() {
        // Same API level gate as the receiver body and unregisterIdleModeReceiver.
        if (PlatformUtil.isVersionOrGreater(23)) {
            registerReceiver(mIdleModeReceiver, new IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED));
        }
    }

    private void registerPMPlaybackListener() {
        // Only when PlatformUtil.isFireOS() is true: the listener registers itself with the
        // context and is also attached to the shared playback controller.
        if (PlatformUtil.isFireOS()) {
            pmPlaybackListener = PMPlaybackListener.register(getApplicationContext());
            mPlaybackController.addOnPlayStateChangedListener(pmPlaybackListener);
        }
    }

    private void registerReceivers() {

        // register a receiver for remote config loaded to know if update is needed and display the notification
        final IntentFilter remoteConfigLoadedFilter = new IntentFilter("com.amazon.mp3.configuration.REMOTE_CONFIG_LOADED");
        // Everything registered here is undone by unregisterReceivers in onTerminate, except the
        // MediaStore content observer below.
        registerReceiver(this.mRemoteConfigLoadedReceiver, remoteConfigLoadedFilter);

        // Runs on the background handler and watches external audio media, including descendant
        // URIs. Each change passes the throttle below before a sync is posted to the main thread.
        getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, new ContentObserver(getBackgroundHandler()) {
            @Override
            public void onChange(boolean selfChange) {
                synchronized (mTrackSync) {
                    // If a sync is already waiting, it absorbs this change; nothing is posted
                    // twice.
                    if (!mPendingTrackSyncOperations) {
                        // If more than 10 s have passed since the last sync started, the sync is
                        // posted now; otherwise it waits out the rest of the window.
                        if (mTimeSinceLastTrackSync + 10000 < SystemClock.elapsedRealtime()) {
                            mPendingTrackSyncOperations = true;
                            getDefaultHandler().post(mTrackSync);
                        } else {
                            mPendingTrackSyncOperations = true;
                            // Example: last sync at 100,000 ms and a change at 104,000 ms give a
                            // delay of 100,000 + 10,000 − 104,000 = 6,000 ms.
                            long timeDiff = mTimeSinceLastTrackSync + 10000 - SystemClock.elapsedRealtime();
                            getDefaultHandler().postDelayed(mTrackSync, timeDiff);
                        }
                    }
                }
            }
        });

        registerStreamingBlueMoonExceptionReceiver();

        registerBroadcastDisplayBlueMoonDialogReceiver();

        // Activity lifecycle events feed the foreground monitor; isApplicationForeground and the
        // foreground and background subscriptions depend on this call.
        registerActivityLifecycleCallbacks(sForegroundStateMonitor);

        // Needs initializeAccountManager to have run, because the listener is added through
        // AccountManagerSingleton.get().
        registerAccountStateChangeListener();

        registerIdleModeReceiver();

        registerRecentsPlaybackListener();

        registerPMPlaybackListener();

        // This receiver unregisters itself after its first automigration event.
        registerWidevineAutomigrationReceiver();
    }

    /**
     * Listener that records recently played items
     */
    private static RecentsPlaybackListener recentsPlaybackListener;

    private void registerRecentsPlaybackListener() {
        // Each call creates a new listener and overwrites the static reference.
        recentsPlaybackListener = new RecentsPlaybackListener(getApplicationContext());
        mPlaybackController.addOnPlayStateChangedListener(recentsPlaybackListener);
    }

    /**
     * Register broadcast receiver in order to receive streaming exceptions in Blue Moon
     */
    private void registerStreamingBlueMoonExceptionReceiver() {
        // Paired with unregisterStreamingBlueMoonExceptionReceiver in unregisterReceivers.
        registerReceiver(mStreamingBlueMoonExceptionReceiver, new IntentFilter("com.amazon.mp3.playback.service.ACTION_STREAMING_BLUE_MOON_EXCEPTION"));
    }

    private void registerWidevineAutomigrationReceiver() {
        registerReceiver(mWidevineAutomigrationReceiver, new IntentFilter("com.amazon.mp3.library.service.sync.ACTION_SYNC_EVENT"));
    }

    private static synchronized void setApplication(AmazonApplication application) {
        // Synchronized on the class, the same lock as getCapabilities and setContext.
        sApplication = application;
    }

    /**
     * Sets the sContext variable
     *
     * @param context Context object
     */
    @Deprecated
    static synchronized void setContext(Context context) {
        // Called from attachBaseContext with the base context, then from onCreate with the
        // application context.
        sContext = context;
    }

    private void setDefaultExceptionHandler() {
        // The previous default handler is captured before it is replaced, and every crash path
        // below ends by delegating to it. onCreate calls this after Bugsnag.start, so whatever
        // handler exists at that point is the one chained.
        final Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

        // Preferences are read through sContext, so this must run after setContext in onCreate.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(sContext);
        final AppHealthEventMonitor appHealthEventMonitor = new AppHealthUtil(preferences);
        final PendingCrashLogs pendingCrashLogs = new PendingCrashLogs();
        // Create uncaughtException exception handler
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(final Thread thread, final Throwable ex) {
                // The crash is recorded in app health first, before any later step that could
                // itself fail.
                appHealthEventMonitor.appCrash();
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                ex.printStackTrace(pw);
                pw.close();

                final String error = sw.toString();
                // The full stack trace text is logged as an unexpected shutdown.
                CirrusErrorLogger.getInstance().log(CirrusError.UNEXPECTED_SHUTDOWN, error);

                // Memory diagnostics run only for an OutOfMemoryError thrown directly or as the
                // immediate cause; deeper causes are not examined.
                if (ex instanceof OutOfMemoryError || ex.getCause() instanceof OutOfMemoryError) {
                    ActivityManager am = (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
                    Debug.MemoryInfo[] infos;

                    if (am != null) {
                        // Queries only this process. Without an ActivityManager, the empty array
                        // skips all memory logging.
                        infos = am.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
                    } else {
                        infos = new Debug.MemoryInfo[0];
                    }

                    if (infos.length > 0) {
                        Debug.MemoryInfo info = infos[0];

                        Log.warning(TAG, "Dalvik PSS %s; Dirty %s; Shared %s", info.dalvikPss, info.dalvikPrivateDirty, info.dalvikSharedDirty);
                        Log.warning(TAG, "Native PSS %s; Dirty %s; Shared %s", info.nativePss, info.nativePrivateDirty, info.nativeSharedDirty);
                        Log.warning(TAG, "Other PSS %s; Dirty %s; Shared %s", info.otherPss, info.otherPrivateDirty, info.otherSharedDirty);

                        ApplicationInfo appInfo = getAppInfo();
                        // Heap limit in MB: the large memory class if the app's flags enable a
                        // large heap, the normal memory class otherwise.
                        float heapSize = (appInfo != null && (appInfo.flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0) ? am.getLargeMemoryClass() : am.getMemoryClass();

                        Log.warning(TAG, "Heap Limit: %s", heapSize);
                    }
                }

                // Every thread's stack is logged for every uncaught exception, not only for memory
                // errors.
                dumpThreads();

                // Save the exception so it can be sent later
                Context context = getApplicationContext();
                // The report is built and its upload scheduled before the process is handed to the
                // default handler, so the upload can happen later.
                UnexpectedEventReport crashLogs = new UnexpectedEventReport(context, ex, ReportType.UNCAUGHT_EXCEPTION);
                pendingCrashLogs.scheduleLogsUpload(context, crashLogs.getCrashDescriptor());

                // See if the crashed thread is the main thread.
                final Looper mainLooper = Looper.getMainLooper();
                // The dialog path is taken only when the user is signed out and the crash is off
                // the main thread. A main-thread crash, or any crash for a signed-in user, goes
                // straight to the default handler.
                if (!isSignedIn() && thread != mainLooper.getThread()) {
                    // If not on main thread, display crash dialog for not signed-in user otherwise
                    promptUserToReportCrashByEmail(new ReportCrashDialogActivity.CallBack() {
                        @Override
                        public void action() {
                            // The default handler runs only once the dialog invokes this callback.
                            defaultExceptionHandler.uncaughtException(thread, ex);
                        }
                    });
                } else {
                    // If running on main thread or signed-in user.
                    // Forfeit the App exit check and just close the Application.
                    ExitCheck.clearActivityCheck(sContext, true);
                    // The exit check is cleared before delegating, so the application closes
                    // without it.
                    defaultExceptionHandler.uncaughtException(thread, ex);
                }
            }

            private void promptUserToReportCrashByEmail(final ReportCrashDialogActivity.CallBack proceed){
                // The intent carries the callback. Starting it is posted to the main looper,
                // because the crashing thread can be any thread.
                final Intent intent = ReportCrashDialogActivity.getStartIntent(AmazonApplication.this, proceed);
                // Launch activity must run on main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(intent);
                    }
                });
            }
        });

        /**
         * Set exception handler for RxJava errors.  We don't do any additional handling, just log the exception.
         */
        RxJavaPlugins.setErrorHandler(ex -> {
            Log.error(TAG, "Unhandled RxJava2 exception received: " + ex.getMessage(), ex);
        });

        // RxJava 3 gets the same log-only handler as RxJava 2. Errors that cannot be delivered are
        // then logged instead of going to the thread's uncaught exception handler, which is
        // RxJava's default.
        io.reactivex.rxjava3.plugins.RxJavaPlugins.setErrorHandler(ex -> {
            Log.error(TAG, "Unhandled RxJava3 exception received: " + ex.getMessage(), ex);
        });
    }

    /**
     * Obtain the device's default locale
     */
    private void setDeviceLocale() {
        // The first call wins, so the locale recorded at launch is kept for the life of the
        // process.
        synchronized (AmazonApplication.class) {
            if (deviceLocale == null) {
                deviceLocale = getResources().getConfiguration().locale;
                Log.debug(TAG, "Device Locale of app %s", deviceLocale.toString());
            }
        }
    }

    public static void setDisplyedLowMemoryWarning(boolean displayed) {
        sDisplayedLowMemoryWarning = displayed;
    }

    public static void setExiting() {
        // One-way; isExiting reports it.
        sIsExiting = true;
    }

    private static void setExternalStorageAppDirectory(String directory) {
        sExternalStorageAppDirectory = directory;
    }
    
    /**
     * Subscription used to receive alerts when the application leaves foreground
     *
     * @param success - subscriber that receives alert that the application left foreground
     * @param error   - called when an error is encountered
     */
    public static void subscribeBackgroundObserver(Action1<Void> success, Action1<Throwable> error) {
        // Delegates to the monitor, which notifies the subscriber when the app leaves the
        // foreground.
        sForegroundStateMonitor.subscribeBackgroundObserver(success, error);
    }

    private void subscribeBootstrapTask() {
        final Context context = getApplicationContext();
        // Once we get the user we notify the configurations that the user info is ready
        BootstrapSingletonTask.get().registerUserObserver().subscribe(new Action1<Object>() {
            // Two separate observers subscribe to the same user stream. Each posts its
            // configuration work to the background handler, whose single thread runs the jobs in
            // the order they were posted.
            @Override
            public void call(Object musicUser) {
                // Posting moves the configuration notification off the thread that delivers the
                // user.
                AmazonApplication.getBackgroundHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the same loader and attributes singletons as getConfiguration.
                        ConfigurationFactory.notifyUserInfoReady(context, RemoteConfigLoader.getInstance(context), RemoteConfigAttributes.getInstance(context));
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                Log.warning(TAG, "BootstrapSingletonTask error: " + throwable.getMessage(), throwable);
            }
        });

        // Second observer: the weblab notification and billing setup go to the background thread,
        // while the charging receiver and the locale check run directly on the delivering thread.
        BootstrapSingletonTask.get().registerUserObserver().subscribe(new Action1<Object>() {
            @Override
            public void call(Object musicUser) {
                AmazonApplication.getBackgroundHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Notify the configurations that the weblab controller is initialized
                        ConfigurationFactory.notifyWeblabControllerInitComplete(context, RemoteConfigLoader.getInstance(context), RemoteConfigAttributes.getInstance(context));

                        // intialize Google Billing APIs if we should upsell with it
                        if (getCapabilities().shouldUpsellWithGoogleInAppBilling()) {
                            // Billing starts only when capabilities say to upsell through in-app
                            // billing.
                            BillingClientManager billingClientManager = BillingClientManager.getInstance(sContext);
                            billingClientManager.onCreate();
                        }
                    }
                });

                // Initialize a DeviceChargingReceiver for Wake Word (Alexa)
                registerDeviceChargingReceiver(context);
                // The locale check runs here after the user arrives, in addition to its call from
                // onConfigurationChanged.
                changeLocaleIfNeeded(context);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.warning(TAG, "BootstrapSingletonTask error: " + throwable.getMessage(), throwable);
            }
        });

        // The network checks are registered as lambdas, so they are evaluated whenever the tracker
        // asks. With BETA false, the sampling rate comes from the feature flag; if the flag is
        // unavailable, the error is logged and the tracker's existing rate stays.
        getBackgroundHandler().post(() -> {
            try {
                LatencyTracker.INSTANCE.registerIsWifiAvailableCheck(() -> ConnectivityUtil.isWifiConnected(getApplicationContext()));
                LatencyTracker.INSTANCE.registerIsNetworkAvailableCheck(() -> ConnectivityUtil.isAvailable(getApplicationContext()));

                // Get Page Latency Tracker Sampling Rate from the feature flag
                LatencyTracker.INSTANCE.setPageLatencySamplingRate(BETA ? 100 : FeatureFlagsProvider.getFeatureFlagProvider().getPageLatencySamplingRate());
            } catch (FeatureFlagUnavailableException e) {
                Log.error(TAG, "FeatureFlagUnavailableException, falling back to default sampling rate " + e.getMessage());
            }
        });

        // Casting initialization is also deferred to the background thread.
        getBackgroundHandler().post(() -> {
            this.initCastingSkillService(context);
        });
    }

    /**
     * Subscription used to receive alerts when the application re-enters foreground
     *
     * @param success - subscriber that receives alert that the application is in foreground again
     * @param error   - called when an error is encountered
     */
    public static void subscribeForegroundObserver(Action1<Void> success, Action1<Throwable> error) {
        // startIntentWhenAppIsInForeground uses this to delay activity launches until the app is
        // in the foreground.
        sForegroundStateMonitor.subscribeForegroundObserver(success, error);
    }

    /**
     * Remove the observer to listen for account state change events.
     */
    private void unregisterAccountStateChangeListener() {
        AccountManagerSingleton.get().deregisterListener(mAccountStateChangeListener);
    }

    /**
     * Unregister broadcast receiver for Display BlueMoon dialog
     */
    private void unregisterBroadcastDisplayBlueMoonDialogReceiver() {
        unregisterReceiver(mBroadcastDisplayBlueMoonDialogReceiver);
    }

    /**
     * Unregister the charging receiver
     */
    private void unregisterDeviceChargingReceiver() {
        // Same check as the registration; it uses this application as the context.
        if (getCapabilities().isWakeWordEnabled(this)) {
            ScreenWakeLock.unregisterDeviceChargingReceiver(this);
        }
    }

    /**
     * Unregister the idle mode receiver
     */
    private void unregisterIdleModeReceiver() {
        if (PlatformUtil.isVersionOrGreater(23)) {
            unregisterReceiver(mIdleModeReceiver);
        }
    }

    private void unregisterPMPlaybackListener() {
        // The null check covers platforms where the listener was never registered, and repeated
        // calls.
        if (pmPlaybackListener != null) {
            mPlaybackController.removeOnPlayStateChangedListener(pmPlaybackListener);
            pmPlaybackListener.unregister();
            pmPlaybackListener = null;
        }
    }

    private void unregisterReceivers() {
        // A receiver that was never registered or is already gone only produces a debug log,
        // through the override at the end of the class.
        unregisterReceiver(mRemoteConfigLoadedReceiver);
        unregisterReceiver(mWidevineAutomigrationReceiver);

        unregisterStreamingBlueMoonExceptionReceiver();

        unregisterBroadcastDisplayBlueMoonDialogReceiver();

        // Removes the monitor registered in registerReceivers; foreground state stops updating
        // after this.
        unregisterActivityLifecycleCallbacks(sForegroundStateMonitor);

        unregisterAccountStateChangeListener();

        unregisterIdleModeReceiver();

        // The charging receiver was registered from the bootstrap user callback, not from
        // registerReceivers.
        unregisterDeviceChargingReceiver();

        unregisterRecentsPlaybackListener();

        unregisterPMPlaybackListener();
    }

    private void unregisterRecentsPlaybackListener() {
        // The static reference is cleared after removal; the next registration creates a new
        // listener.
        mPlaybackController.removeOnPlayStateChangedListener(recentsPlaybackListener);
        recentsPlaybackListener = null;
    }

    /**
     * Unregister broadcast receiver from receiving streaming exceptions in Blue Moon
     */
    private void unregisterStreamingBlueMoonExceptionReceiver() {
        unregisterReceiver(mStreamingBlueMoonExceptionReceiver);
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        // Null until onCreate's last step injects this field.
        return this.mAndroidInjector;
    }

    /* (non-Javadoc)
     * @see android.content.ContextWrapper#attachBaseContext(android.content.Context)
     */
    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate. The base context is stored statically right away, so
        // getCapabilities and ConnectivityUtil can use it this early.
        super.attachBaseContext(base);

        setContext(base);
        // getCapabilities is usually first created here, before onCreate.
        setExternalStorageAppDirectory(getCapabilities().getStorageDir());

        // The wrapper falls back to the original base whenever getApplicationContext or
        // getBaseContext returns null, which matters this early in the lifecycle.
        ConnectivityUtil.initialize(new ApplicationContextWrapper(base));
    }

    @NotNull
    public ApplicationComponent getApplicationComponent() {
        return this.mApplicationComponent;
    }

    public boolean getPauseState() {
        // Because sPaused is static, every caller sees the same paused state.
        return sPaused;
    }

    /* (non-Javadoc)
     * @see android.app.Application#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The locale is re-applied on every configuration change, using the base context.
        changeLocaleIfNeeded(getBaseContext());
    }

    /**
     * Main entry point for the the application
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The logger is initialized first, so every later step can log.
        initializeLogger(this, BETA);

        // The application context replaces the base context from attachBaseContext in sContext.
        Context appContext = getApplicationContext();

        // Set the main context object
        setContext(appContext);

        // Set the Application state
        setApplication(this);

        // Initialize the LibraryItem factory implementation
        sLibItemFactory = new CirrusSourceLibraryItemFactory(this);

        // Create main thread and background handlers
        createHandlers();

        // Build bootstrap singleton task instance
        BootstrapSingletonTask.initialize(this);

        // Turn on Hermes. This will pull in Annotated Factories
        initializeHermes(appContext);

        // Initialize system config on a new thread
        initializeSystemConfig();

        // optimize image caching via Picasso
        initializePicasso(appContext);

        // Initialize crash detection with Bugsnag
        Bugsnag.start(this);

        // If the application crashes, display an Report Crash dialog
        // to allow the user to send crash report and end its application life.
        if (AmazonApplication.getCapabilities().isCrashHandlingEnabled(appContext)) {
            // The crash handler is installed only when capabilities enable crash handling;
            // otherwise the existing default handler stays in place.
            setDefaultExceptionHandler();
        }

        // Initialize the AccountManager. This will allow later retrieval of it via
        // the AccountManagerSingleton.get() call
        initializeAccountManager(appContext);

        // Initialize configuration provider.
        // this provides feature flag implementation.
        initializeConfigurationProvider(appContext);

        // Starts the bootstrap work; subscribeBootstrapTask attaches its user observers later in
        // this method.
        BootstrapSingletonTask.get().execute();

        // Initialize crash detection with AE
        initializeCrashDetectionHelper(appContext);

        // Removes the old downloads database
        appContext.deleteDatabase("downloads.db");

        //Initialize Playback Component
        initPlaybackComponent(appContext);

        // Initialize Playback Player
        initPlayerComponent(appContext);

        // Initialize Child Account
        initChildUserAccount(appContext);

        // Setup Receivers and Listeners
        registerReceivers();

        // Create the PlayQueue object and call PlayQueue.init() to get the
        // APIs ready.
        initPlayQueue(appContext);

        // Obtain the default locale of the device
        setDeviceLocale();

        // Enlist the application Locale that the device is set to on launch
        cacheInitialLocaleInformation();

        // Start the service
        ComponentCheckService.startOnApplicationStarted(appContext);

        // Touches the CacheManager singleton on a separate thread, so creating it does not block
        // onCreate.
        new Thread() {
            @Override
            public void run() {
                // This kicks off a thread to bootstrap our CacheManager
                CacheManager.getInstance();
            }
        }.start();

        // Needs the handlers created above. registerEventBusSubscribers, called right after, hands
        // subscribers the metrics manager that now has handlers registered.
        initializeMetrics(appContext);

        // Register to listen to EventBus events
        registerEventBusSubscribers();

        // NOTE: use builder pattern if and when initializing branch with more options
        Branch.disableDeviceIDFetch(true);
        // Device id fetching is disabled before the auto instance is created.
        Branch.getAutoInstance(this);

        // Configure deeplinks handlers and validate external links
        registerDeeplinks(appContext);

        // Subscribe to listen for Bootstrap Singleton Task
        subscribeBootstrapTask();

        // start initialization of several lazily-initialized members
        initLazyLoadTasks(appContext);

        // Inform any interested parties that we're ready to go.
        sendBroadcast(new Intent("com.amazon.mp3.app.foreground.start"));

        // Init Locators and provider selectors
        PlatformProvidersUtil.init(this);

        // put Push Initialization here
        mPushInitializer = new PushInitializer(appContext);
        // The initializer is kept in a field after push initialization starts.
        mPushInitializer.initializePush();

        // Initialize DaggerGraph for Dependency Injection
        this.mApplicationComponent = DaggerApplicationComponent.builder()
                .application(this)
                .build();
        // The Dagger graph is built last, so mAndroidInjector and getApplicationComponent are null
        // during every earlier step.
        mApplicationComponent.inject(this);
    }

    @Override
    public void onLowMemory() {
        // Clears images and the two string caches, then broadcasts LOW_MEMORY. onTrimMemory also
        // calls this for levels above TRIM_MEMORY_BACKGROUND.
        Log.warning(TAG, "Handling low memory, clearing cache to free up memory");
        super.onLowMemory();
        CacheManager.getInstance().clearImages();
        StringUtil.clearFormattedTimeCache();
        StringUtil.clearNormalizeCache();
        sendBroadcast(new Intent("com.amazon.mp3.action.LOW_MEMORY"));
    }

    @Override
    public void onTerminate() {
        RecentlyPlayedDatabase.close();
        unregisterReceivers();
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        // Logs the level, then frees memory according to the level ranges below.
        Log.info(TAG, "onTrimMemory triggered by OS");

        super.onTrimMemory(level);

        // The switch only logs, except for UI_HIDDEN, which moves the deviceInfo chain to the
        // 4-hour interval.
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                Log.warning(TAG, "Memory level: TRIM_MEMORY_COMPLETE, device low on memory, app will be one of the first to be killed if more memory is not found");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                Log.warning(TAG, "Memory level: TRIM_MEMORY_MODERATE, device low on memory, app is in middle of line to be killed if more memory is not found");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                Log.warning(TAG, "Memory level: TRIM_MEMORY_RUNNING_CRITICAL, app is not an expendable background process but device is running extremely low on memory");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                Log.warning(TAG, "Memory level: TRIM_MEMORY_RUNNING_LOW, app is not an expendable background process but device is running low on memory");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                Log.warning(TAG, "Memory level: TRIM_MEMORY_RUNNING_MODERATE, app is not an expendable background process but device is running moderately low on memory");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                Log.info(TAG, "Memory level: TRIM_MEMORY_UI_HIDDEN, app no longer showing an UI, reschedule the deviceInfo metric event with the background interval");

                // Removing pending copies first keeps a single chain; the null check covers a call
                // before createHandlers.
                if (sBackgroundHandler != null) {
                    sBackgroundHandler.removeCallbacks(mDeviceInfoMetricRunnable);
                    sBackgroundHandler.postDelayed(mDeviceInfoMetricRunnable, DEVICE_INFO_EVENT_DELAY_BACKGROUND_MS);
                }
                break;
            default:
                Log.info(TAG, "Memory level: " + level);
                break;
        }
        // The running levels (5, 10, 15) are below UI_HIDDEN (20) and skip this block. Level 20 or
        // 40 releases SQLite memory and weakens the cache; 60 or 80 releases SQLite memory and
        // runs onLowMemory.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            // release any SQLite cache resources only while we're running in the background
            SQLiteDatabase.releaseMemory();
            if (level <= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
                Log.info(TAG, "Weakening cache to free up memory");
                CacheManager.getInstance().weakenCache();
            } else {
                onLowMemory();
            }
        }
    }

    public void setPausedState(boolean paused) {
        // Pausing only records the flag; resuming also re-plans the deviceInfo chain.
        sPaused = paused;

        if (!paused) {
            // Example: last event 10 minutes ago gives a delta of 600,000 ms, so the next run
            // comes 1,800,000 − 600,000 = 1,200,000 ms later. If the last event was 45 minutes
            // ago, it is posted immediately.
            long delta = SystemClock.elapsedRealtime() - sTimeLastDeviceInfoMetricEvent;

            // Delete any DeviceInfo Runnable that might be already on the queue
            sBackgroundHandler.removeCallbacks(mDeviceInfoMetricRunnable);

            // if 30min passed since last metric, emit new deviceInfo metric event immediately
            // if not then reschedule the deviceInfo with original foreground interval
            if (delta >= DEVICE_INFO_EVENT_DELAY_FOREGROUND_MS) {
                sBackgroundHandler.post(mDeviceInfoMetricRunnable);
            } else {
                sBackgroundHandler.postDelayed(mDeviceInfoMetricRunnable, DEVICE_INFO_EVENT_DELAY_FOREGROUND_MS - delta);
            }
        }
    }

    @Override
    public void unregisterReceiver(final BroadcastReceiver receiver) {
        // Unregistering a receiver that is not registered throws IllegalArgumentException. That
        // and IllegalStateException are logged at debug level and swallowed, so teardown code can
        // call this without tracking registration.
        try {
            super.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Log.debug(TAG, "IllegalArgumentException thrown when unregistering receiver: " + receiver.getClass().toString());
        } catch (IllegalStateException e) {
            Log.debug(TAG, "IllegalStateException thrown when unregistering receiver: " + receiver.getClass().toString());
        }
    }

    /**
     * Posted to the main handler by the MediaStore observer.
     */
    private class TrackSyncRunnable implements Runnable {
        public void run() {
            // The pending flag is cleared and the time stamped under the lock before the sync
            // starts. A change arriving during the sync therefore schedules a new one, measured
            // from this start time.
            synchronized (mTrackSync) {
                mPendingTrackSyncOperations = false;
                mTimeSinceLastTrackSync = SystemClock.elapsedRealtime();
            }

            // 144: sync flags for the local track changes
            SyncService.startSync(AmazonApplication.getContext(), 144);
            // The storage notification is refreshed after the sync request.
            StorageInfo.updateNotification(AmazonApplication.getContext());
        }
    }

    /**
     * Registered in registerReceivers. onAccountStateChange receives the set of fields that
     * changed, and each helper below acts only when its field is in that set.
     */
    private final AccountStateChangeListener mAccountStateChangeListener = new AccountStateChangeListener() {

        // The cache clear runs on a new named thread, because clearCacheOnCurrentThread does its
        // work on the caller's thread.
        private void clearPlaymodeEligibilityOnBenefitsChange(final Set<AccountStateField> fieldsSet) {
            if (fieldsSet.contains(AccountStateField.USER_BENEFITS)) {
                // The account's USER_BENEFITS changed, so clear the cached playmode
                // eligibilities in the Cirrus DB on a separate thread.
                new Thread("Clear Cirrus DB") {
                    @Override
                    public void run() {
                        Log.info(TAG, "clearPlaymodeEligibilityOnBenefitsChange:  Starting clear" +
                                " cache job (on the current thread).");
                        ClearCacheService.clearCacheOnCurrentThread(AmazonApplication.this, 65536);
                    }
                }.start();
            }
        }

        // FTU is reset only when the marketplace field changed and the account is now in that
        // marketplace.
        private void clearSplashScreenCheckpointOnUnlimitedLaunch(Set<AccountStateField> fieldsSet) {
            if (fieldsSet.contains(AccountStateField.USER_IS_IN_HAWKFIRE_MARKETPLACE)) {
                if (AccountDetailUtil.get(AmazonApplication.this.getApplicationContext()).isUserInHawkfireMarketplace()) {
                    // Clear FTUShown
                    FTUSettingsUtil.resetFTUShown(AmazonApplication.this);
                }
            }
        }

        // Same condition as clearSplashScreenCheckpointOnUnlimitedLaunch. The database is reset
        // before the sync starts, so the sync starts from an empty library.
        private void forceFullSyncOnHawkfireLaunch(Set<AccountStateField> fieldsSet) {
            if (fieldsSet.contains(AccountStateField.USER_IS_IN_HAWKFIRE_MARKETPLACE)) {
                if (AccountDetailUtil.get(AmazonApplication.this.getApplicationContext()).isUserInHawkfireMarketplace()) {
                    // The user is in a Hawkfire marketplace, so we want to wipe the DB and force a
                    // full sync; as if it's the first time they started Digital Music.
                    CirrusDatabase.resetForFullResync(AmazonApplication.this);
                    // Force the sync to occur
                    SyncService.startSync(AmazonApplication.this, 13955);
                }
            }
        }

        // Re-reads current validity rather than trusting the event. Returns true only if the field
        // changed and the account is now invalid.
        private boolean hasAccountBecomeInvalid(Set<AccountStateField> fieldsSet) {
            if (fieldsSet.contains(AccountStateField.IS_ACCOUNT_VALID)) {
                boolean isAccountValid = AccountRequestUtil.isAccountValid(AmazonApplication.this);
                Log.info(TAG, "User's account state has changed!  Current IS_ACCOUNT_VALID: " + isAccountValid);
                if (!isAccountValid) {
                    return true;
                }
            }
            return false;
        }

        // Mirror of hasAccountBecomeInvalid: true only if the field changed and the account is now
        // valid.
        private boolean hasAccountBecomeValid(final Set<AccountStateField> fieldsSet) {
            if (fieldsSet.contains(AccountStateField.IS_ACCOUNT_VALID)) {
                boolean isAccountValid = AccountRequestUtil.isAccountValid(AmazonApplication.this);
                Log.info(TAG, "User's account state has changed!  Current IS_ACCOUNT_VALID: " + isAccountValid);
                if (isAccountValid) {
                    return true;
                }
            }
            return false;
        }

        // The field being present counts as a migration; no value is read.
        private boolean hasAccountMigrated(final Set<AccountStateField> fieldsSet) {
            if (fieldsSet.contains(AccountStateField.ACCOUNT_MIGRATED)) {
                Log.info(TAG, "User's Music Territory of Residence changed!");
                return true;
            }
            return false;
        }

        // Logs the subscription flags only when benefits changed.
        private void logAccountStateChange(Set<AccountStateField> fieldsSet) {
            if (fieldsSet.contains(AccountStateField.USER_BENEFITS)) {
                UserSubscription userSubscription = UserSubscriptionUtil.getUserSubscription();
                Log.info(TAG, "User's account state has changed!  Current status: " +
                        ", isPrime: " + userSubscription.isPrime() +
                        " , isSonicRush: " + userSubscription.isSonicRush() +
                        " , isUnlimitedAllDevices: " + userSubscription.isHawkfireAllDevices() +
                        " , isUnlimitedHomeOnly: " + userSubscription.isHawkfireHome());
            }
        }

        private void recordThrowableTechnicalMetrics(final Throwable throwable, final String intentName) {
            final String throwableName = throwable.getClass().getName();
            final String throwableMessage = throwable.getMessage();
            // Example: intentName "LauncherActivity" with IOException("timeout") increments the
            // counter "LauncherActivityError:java.io.IOException:timeout" by 1.
            String technicalMetricsIntentName = String.format(intentName + "Error:%s:%s", throwableName, throwableMessage);
            final TechnicalMetricsCollection metricsCollection = TechnicalMetricsRecorder.getTechnicalMetricsCollection(TAG);
            metricsCollection.incrementCounter(technicalMetricsIntentName, 1);
        }

        // The activity starts only when the foreground observer fires. Subscription errors are
        // logged and counted instead of thrown.
        private void startIntentWhenAppIsInForeground(final Intent intent, final String className) {
            subscribeForegroundObserver(new Action1<Void>() {
                @Override
                public void call(Void v) {
                    startActivity(intent);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Log.error(TAG, "Unable to launch " + className + " onAccountStateChange event:" + throwable);
                    recordThrowableTechnicalMetrics(throwable, className);
                }
            });
        }

        // Clear, tier update and fetch run in that order, so the fetch uses the tier that follows
        // the credentials change.
        private void updateGetOnDemandPlaylistsServiceCache() {
            GetOnDemandPlaylistsService getOnDemandPlaylistsService =  GetOnDemandPlaylistsService.Companion.get();
            getOnDemandPlaylistsService.clearOnDemandPlaylists();
            getOnDemandPlaylistsService.updateEligibilityTier();
            getOnDemandPlaylistsService.fetchAndCacheOnDemandPlaylists();
        }

        @Override
        public void onAccountStateChange(final Set<AccountStateField> fieldsThatChanged) {
            // These three run for every event, whichever branch follows.
            clearPlaymodeEligibilityOnBenefitsChange(fieldsThatChanged);
            forceFullSyncOnHawkfireLaunch(fieldsThatChanged);
            clearSplashScreenCheckpointOnUnlimitedLaunch(fieldsThatChanged);
            // At most one activity launch per event: valid, invalid and migrated are checked in
            // that order.
            if (hasAccountBecomeValid(fieldsThatChanged)) {
                AccountCredentialStorage accountCredentialStorage = AccountCredentialStorage.get(AmazonApplication.this);
                // Run the sign in tasks through the launcher once the app is in the foreground
                if (!accountCredentialStorage.shouldPerformSignInTasks()) {
                    // The flag is set before the launcher is queued, so a second valid-account
                    // event does not queue another launch.
                    accountCredentialStorage.setShouldPerformSignInTasks(true);
                    Intent launchIntent = new Intent(AmazonApplication.this, LauncherActivity.class);
                    startIntentWhenAppIsInForeground(launchIntent, LauncherActivity.class.getSimpleName());
                }
            } else if (hasAccountBecomeInvalid(fieldsThatChanged)) {
                final Intent intent = AccountWebViewActivity.getIntent(AmazonApplication.this);
                startIntentWhenAppIsInForeground(intent, AccountWebViewActivity.class.getSimpleName());
            } else if (hasAccountMigrated(fieldsThatChanged)) {
                // The migration dialog's intent is built from the application context.
                final Intent intent = AccountMigratedDialogActivity.getStartIntent(AmazonApplication.this.getApplicationContext());
                startIntentWhenAppIsInForeground(intent, AccountWebViewActivity.class.getSimpleName());
            }
            // force update ODP to receive the correct eligibility tier after credentials change
            updateGetOnDemandPlaylistsServiceCache();
            // The on-demand playlist refresh and the logging run for every event, including events
            // with none of the fields above.
            logAccountStateChange(fieldsThatChanged);
        }
    };

    /**
     * Used only to initialize ConnectivityUtil in attachBaseContext. It keeps the original base so
     * both getters below can fall back to it.
     */
    private static class ApplicationContextWrapper extends ContextWrapper {
        private final Context mContext;

        public ApplicationContextWrapper(Context base) {
            super(base);
            mContext = base;
        }

        /* (non-Javadoc)
         * @see android.content.ContextWrapper#getApplicationContext()
         */
        @Override
        public Context getApplicationContext() {
            // Falls back to the stored base when the wrapped context gives no application context.
            Context appContext = super.getApplicationContext();
            return ((appContext != null) ? appContext : mContext);
        }

        /* (non-Javadoc)
         * @see android.content.ContextWrapper#getBaseContext()
         */
        @Override
        public Context getBaseContext() {
            // The same fallback applies to the base context.
            Context baseContext = super.getBaseContext();
            return ((baseContext != null) ? baseContext : mContext);
        }
    }
}
