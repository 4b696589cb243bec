/*
 * Runs an Android service that owns one status-bar notification, keyed by NOTIFICATION_ID, for
 * download progress, errors and completion, and turns taps on its buttons into pause, resume and
 * cancel calls on the download manager. onStartCommand routes by intent action: a redelivered
 * intent rebuilds a loading notification, actions under the notification prefix show or hide
 * notifications, and other download actions control one request. A SHOW reload asks the request
 * provider for current requests, and setupNotification then registers a fresh
 * NotificationDownloadListener that drives the NotificationView callbacks implemented here.
 * showNotification and showCompletedNotification throttle their posts through postNotification on
 * a main-thread handler.
 */
package com.amazon.mp3.download;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.ExternalLauncherActivity;
import com.amazon.mp3.download.service.NotificationView;
import com.amazon.mp3.intents.PendingIntentUtil;
import com.amazon.mp3.service.ServiceUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PlatformUtil;
import com.amazon.mp4.R;
import com.amazon.music.downloads.DownloadManager;
import com.amazon.music.downloads.DownloadState;
import com.amazon.music.downloads.ErrorReason;
import com.amazon.music.downloads.RequestItem;
import com.amazon.music.downloads.RequestProvider;
import com.amazon.music.downloads.notification.NotificationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.functions.Action1;

public class DownloadNotificationService extends Service implements NotificationView {

    private static final String TAG = DownloadNotificationService.class.getSimpleName();

    /**
     * String.hashCode is deterministic, so every post reuses the same id and replaces the shown
     * notification instead of adding another one.
     */
    private static final int NOTIFICATION_ID = TAG.hashCode();
    /**
     * Not final, so other code can change the throttle window while the service runs.
     */
    public static long NOTIFICATION_INTERVAL = 400l; // minimum time in ms between notification updates

    private NotificationManager mNotificationManager;
    /**
     * The cached downloading notification. showNotification changes it in place, and
     * processNotificationRequest may adopt an already active one from the channel.
     */
    private Notification mNotification;
    /**
     * Built on the first completion and changed in place afterwards. It is posted under the same
     * id, so it replaces the progress notification.
     */
    private Notification mCompletedNotification;
    private NotificationDownloadListener mListener;
    private DownloadManager mDownloadManager;
    private Handler mHandler;
    private Context mContext;
    /**
     * Stays -1 until the first onStartCommand. requestsSubmitted ignores results while it is -1,
     * and later stopSelf calls use the latest start id.
     */
    private int mStartId = -1;
    private NotificationUpdateInfo mNotificationUpdateInfo = new NotificationUpdateInfo();
    /**
     * Read through isNotificationEnabled. It is false until a SHOW intent sets it, or a redelivery
     * restores it from preferences.
     */
    private boolean mShowNotification;
    /**
     * Used before Android O only, so foreground is started once per run of downloads. It is
     * cleared when a completion finds nothing left to download.
     */
    private boolean hasStartedAlready;
    /**
     * Time of the last post, or of the next scheduled post once a deferred one has been queued.
     */
    private long lastNotificationTime = 0l;

    private final RequestProvider.RequestProviderCallback mRequestProviderCallback =
            new RequestProvider.RequestProviderCallback() {

                @Override
                public void requestsSubmitted(final Set<RequestItem> requestItems) {
                    // Drops provider results that arrive before any start command has been
                    // handled.
                    if (mStartId != -1) {
                        setupNotification(requestItems);
                    }
                }
            };

    /**
     * Leaves the foreground state, cancels the download notification and stops the service.
     */
    private final Runnable mClearNotificationRunnable = new Runnable() {
        @Override
        public void run() {
            // false keeps the notification while leaving foreground, so the explicit cancel below
            // is what removes it.
            DownloadNotificationService.this.stopForeground(false);
            mNotificationManager.cancel(NOTIFICATION_ID);
            // stopSelf with a start id stops only if no newer start command has arrived since;
            // otherwise the service keeps running.
            DownloadNotificationService.this.stopSelf(mStartId);
        }
    };

    @SuppressLint("WrongConstant")
    private RemoteViews createLoadingNotificationView() {
        // An indeterminate "downloading" view: the determinate bar, the percent text and both
        // buttons are hidden, and download_notification_progressbar is shown instead.
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.download_notif_layout);

        remoteViews.setViewVisibility(R.id.progress_bar, View.GONE);
        remoteViews.setViewVisibility(R.id.tv_progress_percent, View.GONE);
        remoteViews.setViewVisibility(R.id.download_notification_progressbar, View.VISIBLE);
        remoteViews.setTextViewText(R.id.tv_download_title, mContext.getString(R.string.downloading_text));
        remoteViews.setViewVisibility(R.id.resume_button, View.GONE);
        remoteViews.setViewVisibility(R.id.pause_button, View.GONE);

        return remoteViews;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        // Channels exist only from API 26. Creating a channel that already exists with the same
        // values does nothing, so this is called before every build.
        if (PlatformUtil.isVersionOrGreater(Build.VERSION_CODES.O)) {
            NotificationChannel channel = new NotificationChannel("android_music_download_notification",
                    "Downloads",
                    NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            mNotificationManager.createNotificationChannel(channel);
        }
    }

    private Notification getLoadingNotification(RemoteViews loadingView) {
        // Tapping the notification opens the downloads screen. Swiping it away sends HIDE back to
        // this service, which turns updates off and saves that choice.
        final Intent viewDownloadsIntent = new Intent("com.amazon.music.downloads.notification.VIEW_DOWNLOADS");
        viewDownloadsIntent.setClass(mContext, ExternalLauncherActivity.class);
        PendingIntent onClickIntent = PendingIntentUtil.INSTANCE.getActivity(mContext, 0,
                viewDownloadsIntent, 0, true);

        final Intent hideIntent = new Intent("com.amazon.music.downloads.notification.HIDE");
        hideIntent.setClass(mContext, DownloadNotificationService.class);
        PendingIntent onDeleteIntent = PendingIntentUtil.INSTANCE.getService(mContext, 0, hideIntent, 0, true);

        createNotificationChannel();
        Notification loadingNotification = new NotificationCompat.Builder(this, "android_music_download_notification")
                .setSmallIcon(getDownloadingResourceId())
                .setContent(loadingView)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(onClickIntent)
                .setDeleteIntent(onDeleteIntent)
                .build();
        // Cached so that later showNotification calls change this instance instead of building a
        // new one.
        mNotification = loadingNotification;
        return loadingNotification;
    }

    /**
     * Used when the system redelivers an intent after the process was killed. It shows a loading
     * notification in the foreground and then asks to stop for this start id, so the redelivered
     * action itself is never processed.
     */
    private void handleSystemRestart(int startId) {
        RemoteViews view = createLoadingNotificationView();
        Notification notification = getLoadingNotification(view);
        ServiceUtil.startNotification(getApplicationContext(), this, NOTIFICATION_ID, notification);
        stopSelf(startId);
    }

    private boolean loadNotificationPreference() {
        final SharedPreferences prefs = getSharedPreferences("com.amazon.music_DownloadNotificationService",
                Context.MODE_PRIVATE);
        // Defaults to showing notifications when no choice has been saved.
        return prefs.getBoolean("show_notification", true);
    }

    private void postNotification(final Runnable onDisplay, final boolean enqueueIfBusy) {
        long runTime = System.currentTimeMillis();
        // Posts at once when at least NOTIFICATION_INTERVAL has passed. Otherwise, with
        // enqueueIfBusy, it drops every pending handler message, including a scheduled clear, and
        // schedules this one for the end of the window. Without enqueueIfBusy the update is simply
        // dropped. Example at 400 ms: last post at 1000 and a call at 1150 give a delay of
        // 1000+400-1150 = 250 ms, and lastNotificationTime becomes 1400. A second call at 1200
        // waits 1400+400-1200 = 600 ms, and the time moves on to 1800.
        if (runTime - lastNotificationTime >= NOTIFICATION_INTERVAL) {
            lastNotificationTime = System.currentTimeMillis();
            mHandler.post(onDisplay);
        } else if (enqueueIfBusy) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(onDisplay, lastNotificationTime + NOTIFICATION_INTERVAL - runTime);
            lastNotificationTime += NOTIFICATION_INTERVAL;
        }
    }

    private void processDownloadControlRequest(final Intent intent) {
        // Fetched lazily, because a control intent can arrive before any reload or setup has run.
        if (mDownloadManager == null) {
            mDownloadManager = MusicDownloader.getInstance(this);
        }

        final String action = intent.getAction();
        // The requestId extra is set on the pause, resume and cancel PendingIntents built in this
        // class; KILL ignores it.
        final String requestId = intent.getStringExtra("requestId");
        if ("com.amazon.music.downloads.PAUSE".equals(action)) {
            Log.info(TAG, "user pause from notification");
            mDownloadManager.pause(requestId);
        } else if ("com.amazon.music.downloads.CANCEL".equals(action)) {
            Log.info(TAG, "user cancel from notification");
            mDownloadManager.cancel(requestId);
        } else if ("com.amazon.music.downloads.RESUME".equals(action)) {
            Log.info(TAG, "user resume from notification");
            mDownloadManager.resume(requestId);
        } else if ("com.amazon.music.downloads.KILL".equals(action)) {
            // mStartId was just set to this command's start id, so the service stops unless a
            // newer command arrives first.
            stopSelf(mStartId);
        }
    }

    private void processNotificationRequest(final Intent intent) {
        createNotificationChannel();
        if (PlatformUtil.isVersionOrGreater(Build.VERSION_CODES.O)) {
            // On Android O and later, an active notification on this channel is adopted so a
            // restarted service keeps updating what is already shown. The first match wins and
            // overwrites any cached notification.
            for (final StatusBarNotification sbn : mNotificationManager.getActiveNotifications()) {
                if (sbn.getNotification().getChannelId().equals("android_music_download_notification")) {
                    mNotification = sbn.getNotification();
                    break;
                }
            }
            // The loading notification is built only when neither a cached nor an active
            // notification exists; getLoadingNotification stores it in mNotification.
            if (mNotification == null) {
                RemoteViews view = createLoadingNotificationView();
                getLoadingNotification(view);
            }
            if (!AmazonApplication.isApplicationForeground() && PlatformUtil.isVersionOrGreater(Build.VERSION_CODES.S)) {
                // From Android 12 a foreground service can't be started while the app is in the background,
                // so only the notification is posted.
                NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, mNotification);
            } else {
                ServiceUtil.startNotification(this, this, NOTIFICATION_ID, mNotification);
            }
        } else if (!hasStartedAlready) {
            RemoteViews view = createLoadingNotificationView();
            Notification notification = getLoadingNotification(view);
            ServiceUtil.startNotification(getApplicationContext(), this, NOTIFICATION_ID, notification);
            hasStartedAlready = true;
        }

        final String action = intent.getAction();
        // SHOW saves the preference, enables updates and reloads requests so the listener is
        // rebuilt. HIDE only saves and disables updates, leaving the current listener registered.
        if ("com.amazon.music.downloads.notification.SHOW".equals(action)) {
            updateNotificationPreference(true);
            mShowNotification = true;
            processReloadRequest();
        } else if ("com.amazon.music.downloads.notification.HIDE".equals(action)) {
            updateNotificationPreference(false);
            mShowNotification = false;
        }
    }

    private void processReloadRequest() {
        if (mDownloadManager == null) {
            mDownloadManager = MusicDownloader.getInstance(this);
        }
        RequestProvider requestProvider = mDownloadManager.getRequestProvider();
        // Runs asynchronously: results arrive in mRequestProviderCallback, which calls
        // setupNotification.
        requestProvider.getRequests(mRequestProviderCallback);
    }

    private void setupNotification(final Set<RequestItem> requests) {
        // Only non-background requests are passed to the new listener; background ones are logged
        // and otherwise ignored.
        final List<String> requestIds = new ArrayList<String>(requests.size());

        Log.info(TAG, "Current download request count: %d", requests.size());
        for (RequestItem request : requests) {
            if (!request.isBackground()) {
                requestIds.add(request.getRequestId());
            }

            Log.info(TAG, "Current download request: %s", request.toString());
        }

        // The old listener is unregistered before the new one is registered, so only one listener
        // reports to this view at a time.
        final NotificationDownloadListener oldListener = mListener;

        mListener = new NotificationDownloadListener(requestIds, MusicDownloader.getInstance(mContext),
                DownloadNotificationService.this);
        if (mDownloadManager == null) {
            mDownloadManager = MusicDownloader.getInstance(this);
        }

        if (oldListener != null) {
            // remove any old listeners
            mDownloadManager.unregisterDownloadListener(oldListener);
        }
        mDownloadManager.registerDownloadListener(mListener);

        mListener.fetchDownloadingOrQueuedRequests(new Action1<List<DownloadState>>() {
            @Override
            public void call(List<DownloadState> downloadingOrQueuedRequests) {
                // When nothing is downloading or queued, the completed notification goes through
                // the throttle and foreground is dropped; errors from the fetch are ignored.
                if (downloadingOrQueuedRequests.isEmpty()) {
                    RemoteViews completedProgressView = createCompleteNotificationView();
                    showCompletedNotification(completedProgressView, getDownloadCompleteResourceId());
                    DownloadNotificationService.this.stopForeground(false);
                }
            }
        },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        // no-op
                    }
                });
    }

    private void updateNotificationPreference(final boolean show) {
        final SharedPreferences prefs = getSharedPreferences("com.amazon.music_DownloadNotificationService",
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("show_notification", show);
        // apply writes the preference asynchronously; the in-memory value is visible at once to
        // later reads.
        editor.apply();
    }

    @Override
    public void clearNotification() {
        // Debounces clears: a new call replaces any pending one, so the notification is cancelled
        // and the service stopped 2000 ms after the latest call.
        mHandler.removeCallbacks(mClearNotificationRunnable);
        mHandler.postDelayed(mClearNotificationRunnable, 2000);
    }

    @Override
    public RemoteViews createCompleteNotificationView() {
        RemoteViews remoteViews = new RemoteViews(getPackageName(),
                R.layout.download_completed_notif_layout);

        remoteViews.setTextViewText(R.id.tv_download_title,
                mContext.getString(R.string.download_completed_notif_title));
        remoteViews.setTextViewText(R.id.tv_download_message,
                mContext.getString(R.string.download_completed_notif_message));

        return remoteViews;
    }

    @Override
    public RemoteViews createErrorNotificationView(final String requestId, final ErrorReason type) {

        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(),
                R.layout.error_download_notif_layout);

        // The millisecond clock, cast to int, is the PendingIntent request code, so views built at
        // different milliseconds get different codes. Resume and cancel share a code but have
        // different actions, so they stay separate PendingIntents.
        int requestID = (int) System.currentTimeMillis();
        // Setup error specific text
        remoteViews.setTextViewText(R.id.tv_download_title,
                mContext.getString(R.string.download_failed_notif_title));
        remoteViews.setTextViewText(R.id.tv_download_error_msg,
                mContext.getString(R.string.download_failed_notif_message));

        // Only the resume button is made visible here; the cancel button's visibility comes from
        // the layout.
        remoteViews.setViewVisibility(R.id.resume_button, View.VISIBLE);

        // Setup the resume action
        Intent resumeIntent = new Intent(mContext, DownloadNotificationService.class);
        resumeIntent.setAction("com.amazon.music.downloads.RESUME");
        resumeIntent.putExtra("requestId", requestId);
        // FLAG_CANCEL_CURRENT replaces any matching PendingIntent, so the requestId extra is
        // always this call's value.
        PendingIntent resumePendingIntent = PendingIntentUtil.INSTANCE.getService(mContext, requestID,
                resumeIntent, PendingIntent.FLAG_CANCEL_CURRENT, true);
        remoteViews.setOnClickPendingIntent(R.id.resume_button, resumePendingIntent);

        // Setup the cancel action
        Intent cancelIntent = new Intent(mContext, DownloadNotificationService.class);
        cancelIntent.setAction("com.amazon.music.downloads.CANCEL");
        cancelIntent.putExtra("requestId", requestId);
        PendingIntent cancelPendingIntent = PendingIntentUtil.INSTANCE.getService(mContext, requestID,
                cancelIntent, PendingIntent.FLAG_CANCEL_CURRENT, true);
        remoteViews.setOnClickPendingIntent(R.id.cancel_button, cancelPendingIntent);

        return remoteViews;
    }

    @Override
    public RemoteViews createProgressNotificationView(final String requestId,
            final NotificationInfo notificationInfo, final float progress, final boolean isPaused) {
        // Returns null, and records nothing, when there is no title to show.
        if ((notificationInfo == null) || TextUtils.isEmpty(notificationInfo.getTitle())) {
            return null;
        }

        // Recorded before the view is built, with the raw float progress, so
        // getCurrentNotification reflects the latest request shown.
        mNotificationUpdateInfo.setRequestId(requestId);
        mNotificationUpdateInfo.setLastPercentageDownloaded(progress);

        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.download_notif_layout);

        // The cast truncates, and the bar's maximum is 100: a progress of 99.9 shows as 99 and as
        // "99" in the percent text.
        int percent = (int) progress;

        /*
         * Setting up the progress
         */
        remoteViews.setProgressBar(R.id.progress_bar, 100, percent, false);
        remoteViews.setViewVisibility(R.id.progress_bar, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.download_notification_progressbar, View.GONE);
        remoteViews.setViewVisibility(R.id.tv_progress_percent, View.VISIBLE);
        remoteViews.setTextViewText(R.id.tv_progress_status,
                mContext.getString(R.string.downloading_text));
        remoteViews.setTextViewText(R.id.tv_progress_percent,
                mContext.getString(R.string.download_percent, percent));

        remoteViews.setTextViewText(R.id.tv_download_title, notificationInfo.getTitle());

        // Uses the same request-code scheme as the error view; the pause or resume intent and the
        // cancel intent differ by action.
        int requestID = (int) System.currentTimeMillis();

        /*
         * Setting up the right button action: either resume or pause
         */
        if (isPaused) {
            // Paused
            remoteViews.setViewVisibility(R.id.pause_button, View.GONE);
            // A paused request offers resume in place of pause; the cancel button below is set up
            // in both states.
            Intent resumeIntent = new Intent(mContext, DownloadNotificationService.class);
            resumeIntent.setAction("com.amazon.music.downloads.RESUME");
            resumeIntent.putExtra("requestId", requestId);
            PendingIntent resumePendingIntent = PendingIntentUtil.INSTANCE.getService(mContext, requestID,
                    resumeIntent, PendingIntent.FLAG_CANCEL_CURRENT, true);
            remoteViews.setViewVisibility(R.id.resume_button, View.VISIBLE);
            remoteViews.setOnClickPendingIntent(R.id.resume_button, resumePendingIntent);
        } else {
            // Active
            remoteViews.setViewVisibility(R.id.resume_button, View.GONE);
            Intent pauseIntent = new Intent(mContext, DownloadNotificationService.class);
            pauseIntent.setAction("com.amazon.music.downloads.PAUSE");
            pauseIntent.putExtra("requestId", requestId);
            PendingIntent pausePendingIntent = PendingIntentUtil.INSTANCE.getService(mContext, requestID,
                    pauseIntent, PendingIntent.FLAG_CANCEL_CURRENT, true);
            remoteViews.setViewVisibility(R.id.pause_button, View.VISIBLE);
            remoteViews.setOnClickPendingIntent(R.id.pause_button, pausePendingIntent);
        }

        /*
         * Setting up the cancel button
         */
        Intent cancelIntent = new Intent(mContext, DownloadNotificationService.class);
        cancelIntent.setAction("com.amazon.music.downloads.CANCEL");
        cancelIntent.putExtra("requestId", requestId);
        PendingIntent cancelPendingIntent = PendingIntentUtil.INSTANCE.getService(mContext, requestID,
                cancelIntent, PendingIntent.FLAG_CANCEL_CURRENT, true);
        remoteViews.setOnClickPendingIntent(R.id.cancel_button, cancelPendingIntent);
        // Shown explicitly because the view is built from the same layout that the loading view
        // hides buttons in.
        remoteViews.setViewVisibility(R.id.cancel_button, View.VISIBLE);

        return remoteViews;
    }

    @Override
    public NotificationUpdateInfo getCurrentNotification() {
        return mNotificationUpdateInfo;
    }

    @Override
    public int getDownloadCompleteResourceId() {
        return R.drawable.notification_icn_complete;
    }

    @Override
    public int getDownloadingResourceId() {
        return R.drawable.notification_icn_downloading;
    }

    @Override
    public int getErrorResourceId() {
        // Error notifications reuse the downloading icon.
        return R.drawable.notification_icn_downloading;
    }

    @Override
    public boolean isNotificationEnabled() {
        return mShowNotification;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // Returning null means clients cannot bind; the service is driven only by start intents.
        return null;
    }

    @Override
    public void onCreate() {
        mContext = getApplicationContext();
        mNotificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        // A main-looper handler runs every throttled post and the delayed clear on the main
        // thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroy() {
        // A pending clear is removed so it cannot run after teardown; the notification is
        // cancelled and the listener shut down and unregistered.
        mHandler.removeCallbacks(mClearNotificationRunnable);
        mNotificationManager.cancel(NOTIFICATION_ID);

        if (mListener != null) {
            mListener.shutDown();
            MusicDownloader.getInstance(this).unregisterDownloadListener(mListener);
        }
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        mStartId = startId;

        // START_FLAG_REDELIVERY marks an intent resent after the process died. The intent's action
        // is then ignored, and the saved preference is restored.
        if ((flags & START_FLAG_REDELIVERY) == START_FLAG_REDELIVERY) {
            mShowNotification = loadNotificationPreference();
            handleSystemRestart(startId);
        } else if ((intent != null) && (intent.getAction() != null)
                && intent.getAction().startsWith("com.amazon.music.downloads.notification")) {
            processNotificationRequest(intent);
        } else if ((intent != null) && (intent.getAction() != null)
                && intent.getAction().startsWith("com.amazon.music.downloads")) {
            processDownloadControlRequest(intent);
        }

        // Asks the system to redeliver the last intent if the process is killed, which leads into
        // the redelivery branch above.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public void removeNotificationRunnable() {
        mHandler.removeCallbacks(mClearNotificationRunnable);
    }

    @Override
    public void showCompletedNotification(final RemoteViews completedView,
            final int smallIconResId) {

        postNotification(new Runnable() {
            @Override
            public void run() {
                // Built on the first completion, with auto-cancel, so a tap opens the downloaded
                // tab and dismisses the notification.
                if (mCompletedNotification == null) {
                    final Intent viewDownloadedIntent = new Intent(
                            "com.amazon.music.downloads.notification.VIEW_DOWNLOADED_TAB");
                    viewDownloadedIntent.setClass(mContext, ExternalLauncherActivity.class);
                    final PendingIntent onClickIntent = PendingIntentUtil.INSTANCE.getActivity(mContext,
                            0, viewDownloadedIntent, 0, true);

                    createNotificationChannel();
                    mCompletedNotification = new NotificationCompat.Builder(DownloadNotificationService.this, "android_music_download_notification")
                            .setSmallIcon(smallIconResId)
                            .setContent(completedView)
                            .setWhen(System.currentTimeMillis())
                            .setContentIntent(onClickIntent)
                            .setAutoCancel(true)
                            .build();
                } else {
                    // Changing the cached instance and notifying again under the same id updates
                    // the shown notification in place.
                    mCompletedNotification.icon = smallIconResId;
                    mCompletedNotification.contentView = completedView;
                }

                mNotificationManager.notify(NOTIFICATION_ID, mCompletedNotification);
            }
        }, true);


        /*
         * leave the foreground state if there are no more downloads
         */
        mListener.fetchDownloadingOrQueuedRequests(
                downloadingOrQueuedRequests -> {
                    // Once the queue is empty, foreground is dropped and hasStartedAlready is
                    // reset, so the next pre-O notification request starts foreground again.
                    if (downloadingOrQueuedRequests.isEmpty()) {
                        DownloadNotificationService.this.stopForeground(false);
                        hasStartedAlready = false;
                    }
                },
                throwable -> Log.error(TAG, throwable.toString()));
    }

    @Override
    public void showNotification(final RemoteViews remoteView, final int smallIconResId,
            final boolean enqueueIfBusy) {

        // enqueueIfBusy is passed through: with false, updates inside the throttle window are
        // dropped; with true, this update becomes the single scheduled one.
        postNotification(new Runnable() {
            @Override
            public void run() {
                // The notification is built only on the first post. Later calls just swap the icon
                // and content view on the cached instance.
                if (mNotification == null) {
                    final Intent viewDownloadsIntent = new Intent(
                            "com.amazon.music.downloads.notification.VIEW_DOWNLOADS");
                    viewDownloadsIntent.setClass(mContext, ExternalLauncherActivity.class);
                    PendingIntent onClickIntent = PendingIntentUtil.INSTANCE.getActivity(mContext, 0,
                            viewDownloadsIntent, 0, true);

                    final Intent hideIntent = new Intent("com.amazon.music.downloads.notification.HIDE");
                    hideIntent.setClass(mContext, DownloadNotificationService.class);
                    PendingIntent onDeleteIntent = PendingIntentUtil.INSTANCE.getService(mContext, 0,
                            hideIntent, 0, true);

                    createNotificationChannel();
                    Notification downloadingNotification = new NotificationCompat.Builder(DownloadNotificationService.this, "android_music_download_notification")
                            .setSmallIcon(smallIconResId)
                            .setContent(remoteView)
                            .setWhen(System.currentTimeMillis())
                            .setContentIntent(onClickIntent)
                            .setDeleteIntent(onDeleteIntent)
                            .build();
                    mNotification = downloadingNotification;

                } else {
                    mNotification.icon = smallIconResId;
                    mNotification.contentView = remoteView;
                }

                mNotificationManager.notify(NOTIFICATION_ID, mNotification);
            }
        }, enqueueIfBusy);
    }
}
