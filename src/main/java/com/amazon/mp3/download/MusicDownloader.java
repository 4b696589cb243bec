/*
 * Coordinates music downloads as a process-wide singleton that wraps a MusicDownloadManager and
 * the download coordinator behind it. A download request first passes a storage-permission check
 * and a Wi-Fi and storage check. It then waits for the coordinator to load, and is turned into a
 * Group or Item by a generator chosen from the URI type. Most work goes through an Rx observable
 * that loads or reuses the coordinator, retrying with a delay, and then runs the caller's action
 * on a chosen scheduler. State shared across calls includes the loading flag, the last storage
 * init error and the listener dispatcher, which is attached to the manager only once a real
 * coordinator is installed.
 */
package com.amazon.mp3.download;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazon.digitalmusicplayback.DownloadPriority;
import com.amazon.digitalmusicplayback.DownloadReason;
import com.amazon.digitalmusicplayback.StorageInitError;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.DownloadDialogActivity;
import com.amazon.mp3.activity.GrantPermissionActivity;
import com.amazon.mp3.activity.GrantStoragePermissionActivity;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.download.generator.CannotGenerateGroupException;
import com.amazon.mp3.download.generator.GroupGenerator;
import com.amazon.mp3.download.generator.ItemGenerator;
import com.amazon.mp3.download.generator.PrimePlaylistGroupGenerator;
import com.amazon.mp3.download.helper.PrimePlaylistDownloadHelper;
import com.amazon.mp3.download.helper.UdoPlaylistDownloadHelper;
import com.amazon.mp3.download.widevineMigration.WidevineDownloadStateListener;
import com.amazon.mp3.library.dialog.DownloadRetryDialog;
import com.amazon.mp3.library.dialog.listener.DownloadRetryDialogListener;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.local.DeleteListener;
import com.amazon.mp3.library.provider.source.local.DeleteUtil;
import com.amazon.mp3.library.provider.source.local.SDCardUtil;
import com.amazon.mp3.playback.harley.DownloadProperties;
import com.amazon.mp3.playback.harley.HarleyDownloadProperties;
import com.amazon.mp3.playback.state.ContentPlaybackUtils;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.StorageInfo;
import com.amazon.mp3.util.extensions.CollectionKt;
import com.amazon.mp3.util.extensions.ContextKt;
import com.amazon.mp4.R;
import com.amazon.music.downloads.DMMDownloadCoordinator;
import com.amazon.music.downloads.DownloadManager;
import com.amazon.music.downloads.DownloadState;
import com.amazon.music.downloads.ErrorReason;
import com.amazon.music.downloads.Group;
import com.amazon.music.downloads.Item;
import com.amazon.music.downloads.MusicDownloadManager;
import com.amazon.music.downloads.PriorityInfo;
import com.amazon.music.downloads.RequestItem;
import com.amazon.music.downloads.RequestProvider;
import com.amazon.music.downloads.notification.DownloadListener;
import com.amazon.music.downloads.notification.NotificationInfo;
import com.amazon.music.externalstorage.DeviceStorageConfiguration;
import com.amazon.music.externalstorage.ExternalStorageNotSupportedException;
import com.amazon.music.externalstorage.StorageLocation;
import com.amazon.music.externalstorage.StorageLocationFileManager;
import com.amazon.music.externalstorage.StorageLocationPreference;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;

import java.io.FileNotFoundException;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MusicDownloader implements DownloadManager {
    private static final String TAG = MusicDownloader.class.getSimpleName();

    /**
     * Both permissions must be granted before the coordinator is loaded or a request proceeds;
     * hasStoragePermissions and internalDownload check this same array.
     */
    public static final String[] PERMISSIONS_FOR_DOWNLOAD = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Volatile so that the unsynchronized first check in getInstance sees a fully published
     * instance written by another thread.
     */
    private static volatile MusicDownloader sMusicDownloader;
    /**
     * Set by setCreateNewInstanceFlag; the next getInstance call then builds a new instance and
     * clears the flag, and the old instance is simply replaced.
     */
    private static volatile boolean createNewInstance = false;

    private Context mContext;
    /**
     * Created with the no-op coordinator in the constructor and switched to the real one by
     * resetDownloadCoordinatorObject once loading succeeds.
     */
    private MusicDownloadManager mDownloadManager;
    private final Handler mForegroundHandler;
    /**
     * Fans manager events out to the registered listeners; it reaches the manager only when
     * resetDownloadCoordinatorObject registers it, so listeners added earlier receive nothing
     * until then.
     */
    private final DownloaderListenerDispatcher mDownloadListenerDispatcher;
    private StorageLocationPreference mStorageLocationPreference;
    private MusicDownloadListener mMusicDownloadListener;
    /**
     * Core size 0, maximum 1 and an unbounded queue mean at most one worker thread, so permitted
     * download requests run one at a time in submission order; the thread ends after 5 idle
     * seconds and is recreated on the next task.
     */
    ThreadPoolExecutor mSequentialExecutor = new ThreadPoolExecutor(0,1,5L, TimeUnit.SECONDS,new LinkedBlockingQueue<> ());

    /**
     * Guards against starting a second coordinator load while one is in progress; it is cleared by
     * a successful load or by onInitError.
     */
    private boolean mIsLoadingDownloadCoordinator = false;
    /**
     * Last storage error reported by a failed coordinator load, or null; internalDownload reads it
     * to decide whether to log a device-storage warning.
     */
    private StorageInitError  storageInitError;
    /**
     * Shared error handler for every coordinator subscription: it clears the loading flag so a
     * later call can start a new load, and it records or clears the storage init error.
     */
    final Action1<Throwable> onInitError = throwable -> {
        mIsLoadingDownloadCoordinator = false;
        Log.error(TAG, "An Error occurred while trying to initialize the downlaod coordinator:\n %s", CollectionKt.toString(throwable.getStackTrace(), "\n"));

        // Only a HarleyInitErrorException carries a storage error; any other failure, such as the
        // retry limit on a no-op wrapper, clears the recorded error.
        if (throwable instanceof HarleyInitErrorException) {
            storageInitError = ((HarleyInitErrorException) throwable).getStorageInitError();

            boolean isStorageInitErrorPathInternal = isStoragePathInternal(storageInitError.getStorageLocation());
            // A read-only external state is counted only when the failing path is not under
            // private internal storage; for an internal path the value is always false.
            boolean isStorageReadOnly = !isStorageInitErrorPathInternal && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);

            MetricsLogger.sendEvent(FlexEvent.builder("userGetInitErrorForDownloadCoordinator")
                    .withFlexStr1(storageInitError.getStorageError().getCode().name())
                    .withFlexStr2("isStorageReadOnly: " + isStorageReadOnly)
                    .withFlexStr3(storageInitError.getStorageError().getMessage())
                    .withFlexStr4(storageInitError.getStorageLocation())
                    .build());

            Log.error(TAG, "Sending out storageInitError flex event: " + storageInitError.toString());
            Log.error(TAG, "isStorageInitErrorPathInternal: " + isStorageInitErrorPathInternal);
            Log.error(TAG, "isExternalStorageAvailable: " + StorageInfo.getInstance().isExternalStorageAvailable());

        } else {
            storageInitError = null;
        }

        // This read-only SD card toast is independent of the error type, so a user who prefers the
        // SD card also sees it after a plain retry failure.
        if (mStorageLocationPreference.getPreferredStorageLocation() == StorageLocation.SDCARD) {
            if (SDCardUtil.isSdCardReadOnly(mContext))
            {
                BauhausToastUtils.showTextToast(mContext, R.string.sdcard_storage_error_read_only, Toast.LENGTH_LONG);
                Log.error(TAG, "SDCard is read only, not able to download");
            }
        }
    };

    /**
     * Created and registered only while the migration setting is unset, so it may be null;
     * unregisterMigrationListener checks for that.
     */
    public WidevineDownloadStateListener widevineDownloadStateListener;

    /* ********************************************************** *
     * *********************** CONSTRUCTORS ********************* *
     * ********************************************************** */

    private MusicDownloader(Context context) {
        // The application context is kept so that the singleton does not hold the caller's
        // context; toasts and activity starts below use it.
        mContext = context.getApplicationContext();
        mForegroundHandler = new Handler(mContext.getMainLooper());

        mDownloadListenerDispatcher = new DownloaderListenerDispatcher(true);
        mDownloadManager = new MusicDownloadManager(mContext, NoOpDownloadCoordinatorWrapper.INSTANCE);
        mStorageLocationPreference = new StorageLocationPreference(context);
        mMusicDownloadListener = new MusicDownloadListener(context);
        // Starts loading the coordinator straight away only when permissions are already granted;
        // otherwise loading waits for the first call that needs it.
        if (hasStoragePermissions()) {
            loadDownloadCoordinatorObservable().subscribe(Actions.empty(), onInitError);
        }

        // The migration listener goes through the dispatcher, so it receives events only after the
        // coordinator has loaded and the dispatcher is attached.
        if (!SettingsUtil.getBooleanPref(mContext, R.string.setting_key_completed_widevine_migration)) {
            widevineDownloadStateListener = new WidevineDownloadStateListener(context);
            registerDownloadListener(widevineDownloadStateListener);
        }
    }

    /* ********************************************************** *
     * ********************** STATIC METHODS ******************** *
     * ********************************************************** */

    public static MusicDownloader getInstance(final Context context) {
        // Double-checked locking: the outer test skips the lock on the common path, and the inner
        // test stops two threads that both passed it from each building an instance.
        if (sMusicDownloader == null || createNewInstance ) {
            synchronized (MusicDownloader.class) {
                if (sMusicDownloader == null || createNewInstance) {
                    sMusicDownloader = new MusicDownloader(context);
                    createNewInstance = false;
                }
            }
        }

        return sMusicDownloader;
    }

    /**
     * True when the URI is a track collection under one of the two redownload group names;
     * showRetryDialog uses this to look up a Group rather than an Item.
     */
    public static boolean isGroup(Uri uri, Context context) {
        return MediaProvider.Tracks.isTrackCollection(uri, context.getResources().getString(R.string.dmusic_redownload_group_name_prime_playlists),
                context.getResources().getString(R.string.dmusic_redownload_group_name_tracks));
    }

    public static synchronized void setCreateNewInstanceFlag() {
        createNewInstance = true;
    }

    /**
     * Looks up the request as a Group or an Item depending on the URI. It shows the dialog only
     * when notification info was found, so an unknown requestId shows nothing.
     */
    public static void showRetryDialog(Context c, Uri uri, String requestId) {
        MusicDownloader downloader = getInstance(c);
        ErrorReason reason = null;
        NotificationInfo info = null;
        if (MusicDownloader.isGroup(uri, c)) {
            Group g = downloader.getGroup(requestId);
            if (g != null) {
                reason = g.getErrorReason();
                info = g.getNotificationInfo();
            }
        } else {
            Item i = downloader.getItem(requestId);
            if (i != null) {
                reason = i.getErrorReason();
                info = i.getNotificationInfo();
            }
        }

        if (info != null) {
            DownloadRetryDialogListener listener = new DownloadRetryDialogListener(c, requestId, uri, info);
            showRetryDialog(c, listener, reason);
        }
    }

    private static void showRetryDialog(Context c, DownloadRetryDialogListener listener, ErrorReason reason) {
        // A new handler on the context's main looper lets this be called from any thread, because
        // the dialog must be created and shown on the main thread.
        Handler h = new Handler(c.getMainLooper());
        h.post(() -> {
            android.app.Dialog dialog = DownloadRetryDialog.create(c, reason, listener);
            dialog.show();
        });
    }

    // Maps a library download state to the app's numeric download state
    public static int toAppDownloadState(DownloadState state) {
        // Example: PAUSED_USER returns 3, the same value as the other two pause states, and any
        // state not listed returns 5.
        switch (state) {
            case DOWNLOADED:
                return 0;

            case QUEUED:
                return 1;

            case DOWNLOADING:
                return 4;

            case ERROR:
                return 2;

            case PAUSED_POLICY:
            case PAUSED_USER:
            case PAUSED_PRIORITY:
                return 3;

            default:
                return 5;
        }
    }

    /* ********************************************************** *
     * ********************** MEMBER METHODS ******************** *
     * ********************************************************** */

    @Override
    public void cancel(String requestId) {
        mDownloadManager.cancel(requestId);
    }

    /**
     * Asks the request provider for all submitted requests and cancels each one by its id;
     * requests submitted after the callback runs are not affected.
     */
    public void cancelAllDownloads() {
        mDownloadManager.getRequestProvider()
                .getRequests(new RequestProvider.RequestProviderCallback() {
                    @Override
                    public void requestsSubmitted(Set<RequestItem> requests) {
                        for (RequestItem item : requests) {
                            mDownloadManager.cancel(item.getRequestId());
                        }
                    }
                });
    }

    /**
     * Used to trigger a download request
     *
     * @param requestId id assigned to this particular download
     * @param uri the uri of the item
     * @param notificationInfo contains information on how to display the notification
     * @param downloadNonAddedPrimeTracks whether Prime tracks not added to the library are downloaded too
     * @param userInitiated whether the download was initiated by a user
     */
    public void download(final String requestId, final Uri uri, final NotificationInfo notificationInfo, final boolean downloadNonAddedPrimeTracks, final boolean userInitiated) {
        // Uses no explicit priority and no forced refresh, so the generators later fall back to a
        // user-initiated priority.
        internalDownload(requestId, uri, notificationInfo, downloadNonAddedPrimeTracks, userInitiated);
    }

    /**
     * Used to trigger a download request
     *
     * @param requestId id assigned to this particular download
     * @param uri the uri of the item
     * @param notificationInfo contains information on how to display the notification
     * @param downloadNonAddedPrimeTracks whether Prime tracks not added to the library are downloaded too
     * @param userInitiated whether the download was initiated by a user
     * @param priorityInfo Download Priority Information
     */
    public void download(final String requestId, final Uri uri, final NotificationInfo notificationInfo, final boolean downloadNonAddedPrimeTracks, final boolean userInitiated, final PriorityInfo priorityInfo) {
        internalDownload(requestId, uri, notificationInfo, downloadNonAddedPrimeTracks, userInitiated, priorityInfo);
    }

    public void download(final String requestId, final Uri uri, final NotificationInfo notificationInfo,
                         final boolean downloadNonAddedPrimeTracks, final boolean userInitiated, final PriorityInfo priorityInfo, boolean forceRefresh) {
        internalDownload(requestId, uri, notificationInfo, downloadNonAddedPrimeTracks, userInitiated, priorityInfo, forceRefresh);
    }

    /**
     * The download goes to the manager only after the coordinator observable emits, and a local
     * broadcast announcing the new request follows.
     */
    public void download(final String requestId, final Group group) {
        // Every call runs on the one HandlerThread that getDownloadScheduler creates and reuses.
        loadDownloadCoordinatorObservable()
        .compose(applyScheduler(getDownloadScheduler()))
        .subscribe(new Action1<DownloadCoordinatorWrapperInterface>() {
            @Override
            public void call(DownloadCoordinatorWrapperInterface trxProxy) {
                // If a load is already running, the observable emits the no-op wrapper; that value
                // is not used here, so the manager receives the group either way.
                mDownloadManager.download(requestId, group);
                notifyNewRequest();
            }
        }, onInitError);
    }

    /**
     * Same flow as the Group overload, on the same handler thread, so group and item submissions
     * keep their relative order.
     */
    public void download(final String requestId, final Item item) {
        loadDownloadCoordinatorObservable()
        .compose(applyScheduler(getDownloadScheduler()))
        .subscribe(new Action1<DownloadCoordinatorWrapperInterface>() {
            @Override
            public void call(DownloadCoordinatorWrapperInterface trxProxy) {
                mDownloadManager.download(requestId, item);
                notifyNewRequest();
            }
        }, onInitError);
    }

    /**
     *  When the download collection completes, the DownloadListener will signal
     *  that task to execute.
     * @param task runnable to be called when download thread becomes available
     */
    public void enqueueEndOfDownloadCollectionTask(final Runnable task) {
        // The task is dropped when the listener is null.
        if (mMusicDownloadListener != null)
            mMusicDownloadListener.enqueueEndOfCollectionTask(task);
    }

    /**
     * Reads from the migration listener, so it returns a value only while that listener exists.
     */
    public String getDownloadState() {
        return widevineDownloadStateListener.getDownloadStateString();
    }

    /**
     * Before the coordinator is initialized this asks the no-op wrapper and starts a background
     * load; see getCurrentDownloadCoordinator.
     */
    public HarleyDownloadedItem getDownloadedItem(String id, boolean isUUID) {
        return getCurrentDownloadCoordinator().getDownloadedItem(id, isUUID);
    }

    public Group getGroup(final String requestId) {
        return mDownloadManager.getGroup(requestId);
    }

    public Item getItem(final String requestId) {
        return mDownloadManager.getItem(requestId);
    }

    public String getLastError() {
        return widevineDownloadStateListener.getLastErrorString();
    }

    @Override
    public RequestProvider getRequestProvider() {
        return mDownloadManager.getRequestProvider();
    }
    /**
     * A new file manager is built on every call, for the public Music directory, from the current
     * device storage configuration.
     */
    public StorageLocationFileManager getStorageLocationFileManager() {
        final DeviceStorageConfiguration deviceStorageConfiguration =
                new DeviceStorageConfiguration(mContext, Environment.DIRECTORY_MUSIC);
        return StorageLocationFileManager.create(mContext,
                deviceStorageConfiguration,
                Environment.DIRECTORY_MUSIC);
    }

    public boolean hasStoragePermissions() {
        return ContextKt.isPermissionGranted(mContext, PERMISSIONS_FOR_DOWNLOAD);
    }

    /**
     * Wi-Fi always suffices. Otherwise a request needs to be user initiated, the Wi-Fi-only
     * setting must be off and some connection must exist. Example: mobile data only, user
     * initiated, setting off gives true; the same request with the setting on gives false.
     */
    public boolean hasSuitableConnection(boolean userInitiated) {
        boolean isWifiOnly = isDownloadOnWifiOnly();
        boolean connectedToWifi = ConnectivityUtil.isWifiConnected(mContext);
        boolean hasAnyConnection = ConnectivityUtil.hasAnyInternetConnection(mContext);

        Log.debug(TAG, "isWifiOnly = %s, isWifiConnected = %s, hasAnyInternetConnection = %s, isUserInitialized = %s", isWifiOnly, connectedToWifi, hasAnyConnection, userInitiated);
        return connectedToWifi || (userInitiated && !isWifiOnly && hasAnyConnection);
    }

    /**
     * Returns the boxed value of the stored preference; callers unbox it.
     */
    public Boolean isDownloadOnWifiOnly() {
        return SettingsUtil.getBooleanPref(mContext,  R.string.setting_key_downloads_wifi_only_pref);
    }

    public boolean isDownloading() {
        return mDownloadManager.isDownloading();
    }

    /**
     * Answers from the no-op wrapper until the coordinator is initialized, as with the other
     * getCurrentDownloadCoordinator callers.
     */
    public boolean isOfflineDRMLicenseAvailable() {
        return getCurrentDownloadCoordinator().isOfflineDRMLicenseAvailable();
    }

    public boolean isTrackAvailableOffline(final String trackIdentifier, boolean useNegativeAsin) {
        return getCurrentDownloadCoordinator().isTrackAvailableOffline(trackIdentifier, useNegativeAsin);
    }


    @Override
    public void pause(final String requestId) {
        mDownloadManager.pause(requestId);
    }

    /**
     * Deletes the URI's tracks from the device first and then requests them again with default
     * priority and no forced refresh.
     */
    public void redownload(final String requestId, final Uri uri, final NotificationInfo notificationInfo, final boolean downloadNonAddedPrimeTracks, final boolean userInitiated) {
        DeleteUtil.deleteTracksFromDevice(mContext, uri);
        internalDownload(requestId, uri, notificationInfo, downloadNonAddedPrimeTracks, userInitiated);
    }

    @Override
    public void registerDownloadListener(DownloadListener listener) {
        mDownloadListenerDispatcher.registerListener(listener);
    }

    /**
     * Runs on the computation scheduler once the coordinator is available; if a load is already in
     * progress the call goes to the no-op wrapper instead.
     */
    public void removeDownload(String trackIdentifier, DeleteListener deleteListener) {
        loadDownloadCoordinatorObservable()
        .compose(applyScheduler(Schedulers.computation()))
        .subscribe(new Action1<DownloadCoordinatorWrapperInterface>() {
            @Override
            public void call(DownloadCoordinatorWrapperInterface dcwi) {
                dcwi.removeDownload(trackIdentifier, deleteListener);
            }
        }, onInitError);
    }

    /**
     * After the coordinator is replaced, the dispatcher and the music listener are registered
     * again on the manager; the loading observable calls this after a successful first load.
     */
    public void resetDownloadCoordinatorObject(DMMDownloadCoordinator downladCoordinator) {
        Log.warning(TAG, "resetting download coordinator");
        if (mDownloadManager != null) {
            mDownloadManager.resetDownloadCoordinatorObject(downladCoordinator);
            mDownloadManager.registerDownloadListener(mDownloadListenerDispatcher);
            mDownloadManager.registerDownloadListener(mMusicDownloadListener);
        }
    }

    @Override
    public void resume(final String requestId) {
        mDownloadManager.resume(requestId);
    }

    /**
     * The value is captured in a final local so the anonymous action can read it when it runs
     * later on the computation scheduler.
     */
    public void setDownloadOnWifiOnly(boolean on) {
        final boolean downloadOnWifiChecked = on;
        loadDownloadCoordinatorObservable()
        .compose(applyScheduler(Schedulers.computation()))
        .subscribe(new Action1<DownloadCoordinatorWrapperInterface>() {
            @Override
            public void call(DownloadCoordinatorWrapperInterface dcwi) {
                dcwi.setDownloadOnWifiOnly(downloadOnWifiChecked);
            }
        }, onInitError);
    }

    @Override
    public void unregisterDownloadListener(DownloadListener listener) {
        mDownloadListenerDispatcher.unregisterListener(listener);
    }

    public void unregisterMigrationListener() {
        if (widevineDownloadStateListener != null) {
            unregisterDownloadListener(widevineDownloadStateListener);
        }
    }

    /**
     * Pushes fresh download properties to the coordinator on a computation thread, with the same
     * no-op behaviour while another load is in progress.
     */
    public void updateHarleyConfig() {
        loadDownloadCoordinatorObservable()
        .compose(applyScheduler(Schedulers.computation()))
        .subscribe(new Action1<DownloadCoordinatorWrapperInterface>() {
            @Override
            public void call(DownloadCoordinatorWrapperInterface dcwi) {
                dcwi.updateConfigOnCurrentThread(new HarleyDownloadProperties());
            }
        }, onInitError);
    }

    /**
     * Uses observeOn only, so the coordinator load still runs where subscribeOn placed it and just
     * the subscriber's action moves to the given scheduler.
     */
    private Observable.Transformer<DownloadCoordinatorWrapperInterface, DownloadCoordinatorWrapperInterface> applyScheduler(final Scheduler scheduler) {
        return new Observable.Transformer<DownloadCoordinatorWrapperInterface, DownloadCoordinatorWrapperInterface>() {
            @Override
            public Observable<DownloadCoordinatorWrapperInterface> call(Observable<DownloadCoordinatorWrapperInterface> obs) {
                return obs.observeOn(scheduler);
            }
        };
    }

    /**
     * Checks if downloads can be executed to SDCard
     * @param downloadCoordinatorWrapper wrapper whose current download properties are checked
     * @return boolean, true for yes, false for no
     */
    private boolean canUseSdCard(DownloadCoordinatorWrapperInterface downloadCoordinatorWrapper) {
        boolean sdCardMounted = AmazonApplication
                .getCapabilities()
                .secondaryStoragePresent(mContext);

        DownloadProperties downloadProperties = downloadCoordinatorWrapper.getCurrentDownloadProperties();

        if (sdCardMounted) {
            if (SDCardUtil.isSdCardReadOnly(mContext))
            {
                BauhausToastUtils.showTextToast(mContext, R.string.sdcard_storage_error_read_only, Toast.LENGTH_LONG);
                Log.error(TAG, "SDCard is read only, not able to download");
                return false;
            }
        }
        if (downloadProperties != null && downloadProperties.getMaximumStorageSize() == 0) {
            BauhausToastUtils.showTextToast(mContext, R.string.sdcard_storage_error_unmounted, Toast.LENGTH_LONG);
            Log.error(TAG, "SDCard is unmounted, not able to download.  sdcardMounted = " + sdCardMounted);
            return false;
        }
        return true;
    }

    /**
     * Destroys the manager's queue worker only when the request provider reports no requests; the
     * loading observable calls this right after installing a new coordinator.
     */
    private void destroyQueueWorkerOnNoRequests() {
        mDownloadManager.getRequestProvider()
        .getRequests(new RequestProvider.RequestProviderCallback() {
            @Override
            public void requestsSubmitted(Set<RequestItem> requests) {
                if (requests.isEmpty()) {
                    mDownloadManager.destroyQueueWorkerIfPossible();
                }
            }
        });
    }

    /**
     * Posted to the main-thread handler because callers run on background schedulers, where
     * showing a toast directly is not allowed.
     */
    private void displayDownloadFailedToast() {
        mForegroundHandler.post(new Runnable() {
            @Override
            public void run() {
                BauhausToastUtils.showTextToast(mContext, R.string.dmusic_download_failed, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Runs on the sequential executor and refreshes the coordinator's properties before generating
     * anything. It then picks a path by URI type, testing prime or shared playlists first, then
     * track collections, then single tracks. A URI matching none of these is ignored without a
     * toast.
     */
    private void doDownload(Uri uri, String requestId, NotificationInfo notificationInfo, PriorityInfo priorityInfo, boolean downloadNonAddedPrimeTracks, boolean forceRefresh) {
        HarleyDownloadProperties properties = new HarleyDownloadProperties();
        DownloadCoordinatorWrapperInterface downloaderTx = DownloadCoordinatorProvider.INSTANCE.getDownloadCoordinatorWrapper();
        downloaderTx.updateConfigOnCurrentThread(properties);

        if ( MediaProvider.PrimePlaylists.isPrimePlaylist(uri) || MediaProvider.SharedUserPlaylists.isSharedUserPlaylist(uri)) {
            downloadPrimeOrSharedPlaylist(uri, requestId, notificationInfo, priorityInfo, forceRefresh);
        } else if (MediaProvider.Tracks.isTrackCollection(uri)) {
            downloadTracksCollection(uri, downloadNonAddedPrimeTracks, requestId, notificationInfo, priorityInfo);
        } else if (MediaProvider.Tracks.isTrack(uri)) {
            downloadTrack(uri, downloadNonAddedPrimeTracks, requestId, priorityInfo);
        }
    }

    private void downloadPrimeOrSharedPlaylist(Uri uri, String requestId, NotificationInfo notificationInfo, PriorityInfo priorityInfo, boolean forceRefresh) {
        //Return early if request, Uri or notification info is null since group cannot be created
        if (requestId == null || uri == null || notificationInfo == null) {
            Log.error(TAG, "Could not start playlist download as requestid/uri/NotificationInfo  is null");
            displayDownloadFailedToast();
            return;
        }
        Log.debug(TAG, "Downloading Prime or Shared Playlist: " + uri);

        try {
            // The generator takes its title, description and image from the notification info,
            // which is why that value is checked for null above.
            PrimePlaylistGroupGenerator generator = new PrimePlaylistGroupGenerator(uri, mContext, notificationInfo.getTitle(), notificationInfo.getDescription(), notificationInfo.getImageUri(), getStorageLocationFileManager());

            // A missing priority defaults to user initiated for both priority and reason; the
            // track and collection paths use the same default.
            if (priorityInfo == null) {
                priorityInfo = new PriorityInfo(DownloadPriority.USERINITIATED.name(),
                        DownloadReason.USERINITIATED.name());
            }
            Group group = generator.generate(priorityInfo, null);
            // Submission hops to the download handler thread, so the metric below is logged before
            // the group is actually queued.
            download(requestId, group);
            MetricsLogger.primePlaylistDownloaded(MediaProvider.PrimePlaylists.getPlaylistAsin(uri));
        } catch (CannotGenerateGroupException e) {
            Log.debug(TAG, "Group is null. Uri: " + uri + " request: " + requestId + " reason: " + e.reason.name());
            // An already downloaded playlist, or any failure when a refresh is forced, rebuilds
            // the local playlist; other failures are only logged and show no toast.
            if (e.reason == CannotGenerateGroupException.Reason.AlreadyDownloaded || forceRefresh) {
                Log.debug(TAG, "Attempt to refresh Local Playlist: " + uri);
                refreshDownloadedPrimeOrSharedPlaylist(uri);
            }
        }
    }

    private void downloadTrack(Uri uri, boolean downloadNonAddedPrimeTracks, String requestId, PriorityInfo priorityInfo) {
        Log.debug(TAG, "Downloading track: " + uri);
        ItemGenerator generator = new ItemGenerator(mContext, getStorageLocationFileManager());
        if (priorityInfo == null) {
            priorityInfo = new PriorityInfo(DownloadPriority.USERINITIATED.name(), DownloadReason.USERINITIATED.name());
        }
        // A null item or a null requestId ends in the failure toast rather than a submission.
        Item item = generator.generate(uri, downloadNonAddedPrimeTracks, priorityInfo, null);
        if (item != null && requestId != null) {
            download(requestId,item);
        } else {
            Log.error(TAG, "Could not start item download. Uri: " + uri + " item: " + item + " request: " + requestId);
            displayDownloadFailedToast();
        }
    }

    private void downloadTracksCollection(Uri uri, boolean downloadNonAddedPrimeTracks, String requestId, NotificationInfo notificationInfo, PriorityInfo priorityInfo) {
        Log.debug(TAG, "Downloading collection: " + uri);
        // notificationInfo is read without a check, so callers that reach this path must provide
        // it.
        GroupGenerator generator = new GroupGenerator(mContext, uri, notificationInfo.getTitle(), notificationInfo.getDescription(), notificationInfo.getImageUri(), getStorageLocationFileManager());

        if (priorityInfo == null) {
            priorityInfo = new PriorityInfo(DownloadPriority.USERINITIATED.name(), DownloadReason.USERINITIATED.name());
        }

        Group group = generator.generate(downloadNonAddedPrimeTracks, priorityInfo, null);

        // The user playlist metric is logged whether or not a group could be generated.
        if (MediaProvider.UdoPlaylists.isUdoPlaylist(uri)) {
            MetricsLogger.userPlaylistDownloaded(MediaProvider.UdoPlaylists.getPlaylistLuid(uri));
        }

        if (group != null && requestId != null) {
            download(requestId,group);
        } else if (MediaProvider.UdoPlaylists.isUdoPlaylist(uri)) {
            // No group to download: mark the playlist as downloaded and recreate its local playlist
            UdoPlaylistDownloadHelper userPlaylistDownloadHelper = new UdoPlaylistDownloadHelper(mContext);
            // The same DOWNLOADED mapping as toAppDownloadState (0) is stored, so the playlist
            // shows as downloaded without a new download.
            userPlaylistDownloadHelper.updateDownloadState(uri,
                    toAppDownloadState(DownloadState.DOWNLOADED));
            userPlaylistDownloadHelper.createLocalPlaylist(ContentPlaybackUtils.INSTANCE.removeTracksFromUriIfNeeded(uri));

            // Notify the listeners of the downloaded state
            mDownloadListenerDispatcher.onStatusUpdate(DownloadState.DOWNLOADED, requestId, group);
        } else {
            Log.error(TAG, "Could not start group download. Uri: " + uri + " group: " + group + " request: " + requestId);
            displayDownloadFailedToast();
        }
    }

    /**
     * Synchronized so that concurrent callers see one consistent answer. Until the provider is
     * initialized it starts a background load and returns the no-op wrapper, so callers get
     * whatever that wrapper returns rather than an exception.
     */
    private synchronized DownloadCoordinatorWrapperInterface getCurrentDownloadCoordinator() {
        if (DownloadCoordinatorProvider.INSTANCE.isInitialized()) {
            return DownloadCoordinatorProvider.INSTANCE.getDownloadCoordinatorWrapper();
        }

        initializeDownloadCoordinatorInBackground();
        return NoOpDownloadCoordinatorWrapper.INSTANCE;
    }

    private Scheduler mDownloadScheduler;

    /**
     * Creates one HandlerThread on first use and reuses it; it is never quit, so it lives for the
     * life of this instance.
     */
    private synchronized Scheduler getDownloadScheduler() {
        if (mDownloadScheduler == null) {
            HandlerThread handlerThread = new HandlerThread("TriggerDownloadHandlerThread");
            handlerThread.start();
            mDownloadScheduler = AndroidSchedulers.from(handlerThread.getLooper());
        }
        return mDownloadScheduler;
    }

    /**
     * True only when the init error's location equals the configured additional catalog path. The
     * loader treats such an error as non-fatal and still emits the wrapper.
     */
    private boolean hasSecondaryStorageError(DownloadCoordinatorWrapperInterface downloadCoordinator) {
        return downloadCoordinator.getInitError() != null
                && downloadCoordinator.getInitError().getStorageLocation() != null
                && downloadCoordinator.getCurrentDownloadProperties() != null
                && downloadCoordinator.getInitError().getStorageLocation().
                equals(downloadCoordinator.getCurrentDownloadProperties().getAdditionalDownloadStoragePathForCatalog());
    }

    /**
     * The empty success action means nothing runs on success; the subscription only forces the
     * load, and failures go to onInitError.
     */
    private void initializeDownloadCoordinatorInBackground() {
        loadDownloadCoordinatorObservable().compose(applyScheduler(Schedulers.computation()))
                .subscribe(Actions.empty(), onInitError);
    }

    private void internalDownload(final String requestId, final Uri uri, final NotificationInfo notificationInfo, final boolean downloadNonAddedPrimeTracks, final boolean userInitiated) {
        internalDownload(requestId, uri, notificationInfo, downloadNonAddedPrimeTracks, userInitiated, null);
    }

    /**
     * Delegates with forceRefresh false; the five-argument overload above in turn passes a null
     * priority.
     */
    private void internalDownload(final String requestId, final Uri uri, final NotificationInfo notificationInfo, final boolean downloadNonAddedPrimeTracks, final boolean userInitiated, final PriorityInfo priorityInfo) {
        internalDownload(requestId, uri, notificationInfo, downloadNonAddedPrimeTracks, userInitiated, priorityInfo, false);
    }

    /**
     * Records whether permissions were missing before the request; if so, the coordinator
     * properties are rebuilt once permission is granted.
     */
    private void internalDownload(final String requestId, final Uri uri, final NotificationInfo notificationInfo, final boolean downloadNonAddedPrimeTracks, final boolean userInitiated, final PriorityInfo priorityInfo, final boolean forceRefresh) {
        final boolean firstTimeGranted = !GrantPermissionActivity.areAllGranted(mContext, PERMISSIONS_FOR_DOWNLOAD);

        // onGranted performs the whole download flow, while a denial only logs, so no user
        // feedback or retry follows a denial.
        final GrantPermissionActivity.PermissionResultReceiver resultReceiver = new GrantPermissionActivity.PermissionResultReceiver() {
            @Override
            protected void onDenied(String[] permissions) {
                Log.error(TAG, "Do not have adequate permissions to download");
            }

            @Override
            protected void onGranted() {
                // Feedback is given only for user-initiated requests: the Wi-Fi dialog when Wi-Fi
                // is required but not connected, otherwise the queued toast.
                if (userInitiated) {
                    if (ConnectivityUtil.isWifiRequiredForDownloads(mContext) && !ConnectivityUtil.isWifiConnected(mContext)) {
                        final Intent intent = DownloadDialogActivity.getStartIntent(mContext, 1);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        BauhausToastUtils.showTextToast(mContext, R.string.dmusic_download_queue_started, Toast.LENGTH_LONG);
                    }
                }

                // Observing on the single-thread executor processes permitted requests one at a
                // time in order, including generation and the storage checks.
                loadDownloadCoordinatorObservable()
                .compose(applyScheduler(Schedulers.from(mSequentialExecutor)))
                .subscribe(new Action1<DownloadCoordinatorWrapperInterface>() {
                    @Override
                    public void call(DownloadCoordinatorWrapperInterface downloaderTx) {
                        if (firstTimeGranted) {
                            downloaderTx.updateConfigOnCurrentThread(new HarleyDownloadProperties());
                        }

                        // In this case the request is dropped, not queued for later, because
                        // nothing else happens in this branch.
                        if (ConnectivityUtil.isWifiRequiredForDownloads(mContext) && !ConnectivityUtil.isWifiConnected(mContext)) {
                            //Wi-Fi is required but not connected, so this download is skipped.
                        } else {
                            // With the SD card preferred, a read-only card or a zero maximum
                            // storage size ends the request here after a toast.
                            if (mStorageLocationPreference.getPreferredStorageLocation() == StorageLocation.SDCARD) {
                                if (!canUseSdCard(downloaderTx)) {
                                    return;
                                }
                            }

                            if (storageInitError != null && mStorageLocationPreference.getPreferredStorageLocation() == StorageLocation.DEVICE) {
                                // The download is attempted despite the init error; an error outside
                                // internal storage is only logged.
                                if (!isStoragePathInternal(storageInitError.getStorageLocation())) {
                                    Log.warning(TAG, "primary storage is the device but init error is happening on " + storageInitError.getStorageLocation());
                                }
                            }

                            // Runs on the executor thread; doDownload fetches the wrapper from the
                            // provider again instead of using the one passed in.
                            doDownload(uri, requestId, notificationInfo, priorityInfo, downloadNonAddedPrimeTracks, forceRefresh);
                        }
                    }
                },onInitError);

            }
        };
        // Hands the receiver to the permission activity helper, which reports the result through
        // onGranted or onDenied.
        GrantStoragePermissionActivity.requestIfNotGranted(mContext, PERMISSIONS_FOR_DOWNLOAD, resultReceiver);
    }

    // check to see if selected path is Private Internal storage
    private boolean isStoragePathInternal(String path) {

        // A null path, missing properties or a failure to resolve the private device directory all
        // count as not internal.
        if(path == null) {
            return false;
        }

        DownloadProperties properties = DownloadCoordinatorProvider.INSTANCE.getDownloadCoordinatorWrapper().getCurrentDownloadProperties();
        if(properties == null)
        {
            return false;
        }

        try {
            // Properties are assumed to be HarleyDownloadProperties; the test is a prefix match
            // against the private device storage directory's absolute path.
            String internalStoragePath = ((HarleyDownloadProperties) properties)
                    .getStorageLocationFileManager()
                    .getStorageDirectory(StorageLocation.DEVICE, StorageLocationFileManager.Visibility.PRIVATE)
                    .getAbsolutePath();
            return path.startsWith(internalStoragePath);
        } catch (FileNotFoundException  | ExternalStorageNotSupportedException e) {
            return false;
        }
    }

    /**
     * Emits the initialized wrapper at once when one exists. Otherwise it builds a retrying load,
     * but only if no load is running here or in the provider and permissions are granted. In every
     * other case it emits the no-op wrapper, so subscribers' actions may run against that wrapper.
     */
    private Observable<DownloadCoordinatorWrapperInterface> loadDownloadCoordinatorObservable() {
        if (DownloadCoordinatorProvider.INSTANCE.isInitialized()) {
            return Observable.just(DownloadCoordinatorProvider.INSTANCE.getDownloadCoordinatorWrapper());
        } else {
            if (!mIsLoadingDownloadCoordinator
                    && !DownloadCoordinatorProvider.INSTANCE.isInitializing()
                    && hasStoragePermissions()) {
                // Set before the observable is subscribed, so a second call made meanwhile gets
                // the no-op wrapper instead of starting another load.
                mIsLoadingDownloadCoordinator = true;

                // One counter per built observable, so every resubscription made by retryWhen adds
                // to the same count.
                final AtomicInteger attempts = new AtomicInteger();
                // Captured when the observable is built; inside create it decides whether the
                // manager is switched to the loaded coordinator.
                final boolean initialized = DownloadCoordinatorProvider.INSTANCE.isInitialized();

                if ( ! initialized) {
                    final String stacktrace = CollectionKt.toString(Thread.currentThread().getStackTrace(), "\n");
                    Log.warning(TAG, "Initializing Download Coordinator.\n%s", stacktrace);
                }

                return Observable.<DownloadCoordinatorWrapperInterface>create(subscriber -> {
                    // Locks on the class, the same lock getInstance uses, so this
                    // check-and-install step does not interleave with another load's step or with
                    // instance creation.
                    synchronized (MusicDownloader.class) {
                        DownloadCoordinatorWrapperInterface downloadCoordinatorWrapper = DownloadCoordinatorProvider.INSTANCE.getDownloadCoordinatorWrapper();
                        // A no-op wrapper means the provider is not ready yet; the error triggers
                        // a retry rather than a final failure.
                        if (downloadCoordinatorWrapper instanceof NoOpDownloadCoordinatorWrapper) {
                            Log.info(TAG, "Retrying to fetch DownloadCoordinator");
                            subscriber.onError(new RuntimeException("Couldn't fetch DownloadCoordinator"));
                        } else if (downloadCoordinatorWrapper.getInitError() != null &&
                                !hasSecondaryStorageError(downloadCoordinatorWrapper)) {
                            StorageInitError error =  downloadCoordinatorWrapper.getInitError();
                            Log.info(TAG, "DownloadCoordinator has initialization error: " + error.getStorageError().getCode().name());
                            subscriber.onError(new HarleyInitErrorException("DownloadCoordinator has initialization errors", error));
                        }  else {
                            if ( ! initialized) {
                                resetDownloadCoordinatorObject(downloadCoordinatorWrapper);
                                destroyQueueWorkerOnNoRequests();
                            }
                            subscriber.onNext(downloadCoordinatorWrapper);
                            subscriber.onCompleted();
                            // Success clears both the loading flag and any earlier storage error,
                            // so internalDownload stops logging warnings about it.
                            mIsLoadingDownloadCoordinator = false;
                            storageInitError = null;
                        }
                    }
                }).retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> observable) {
                        // Retry up to 10 attempts, 2 seconds apart, then pass the error on
                        return observable.flatMap(throwable -> {
                            // The counter is incremented before the comparison, so errors 1 to 9
                            // each wait 2000 ms and retry and the 10th is passed on. Example: ten
                            // attempts in all, with about 18 seconds of waiting.
                            if (attempts.incrementAndGet() < 10) {
                                Log.info(TAG, "Waiting for 2 sec and will retry fetching DownloadCoordinator");
                                return Observable.timer(2000, TimeUnit.MILLISECONDS);
                            }
                            return Observable.error(throwable);
                        });
                    }
                }).subscribeOn(Schedulers.computation());
            }
            // Reached while a load is already running, while the provider is initializing or
            // without permissions.
            return Observable.just(NoOpDownloadCoordinatorWrapper.INSTANCE);
        }
    }

    /**
     * Broadcasts locally that a new download request was queued.
     */
    private void notifyNewRequest() {
        // Sent through LocalBroadcastManager, so only receivers in this process registered for
        // this action receive it.
        Intent intent = new Intent("com.amazon.music.download.NEW_DOWNLOAD_REQUEST");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Marks the playlist as downloaded (0) and recreates its local playlist; any exception is
     * logged and swallowed so the download path that called it continues.
     */
    private void refreshDownloadedPrimeOrSharedPlaylist(Uri uri) {
        try {
            PrimePlaylistDownloadHelper downloadHelper = new PrimePlaylistDownloadHelper(mContext);
            downloadHelper.updateDownloadState(uri, 0);
            downloadHelper.createLocalPlaylist(uri);
        } catch (Exception e) {
            Log.error(TAG, "Error refreshing prime playlist download", e);
        }
    }
}
