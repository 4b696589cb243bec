/*
 * Keeps a media notification in step with the player and moves the service into and out of the
 * Android foreground state. startIfNeeded starts the service when playback is about to play and
 * the notification should be visible. onCreate registers play-state, metadata, library and
 * app-foreground listeners, and each of them funnels into updateNotification. That method
 * snapshots the controller's item, status and rating, decides whether a notification should show
 * and whether the service should be foreground, then starts, stops, posts, cancels or hands a
 * redraw to the rate limiter. Podcast items suppress the notification entirely.
 */
package com.amazon.music.media.playback.impl;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.OnLibraryChangedListener;
import com.amazon.music.media.playback.OnMetadataChangedListener;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.media.playback.config.LibraryAccessProvider;
import com.amazon.music.media.playback.config.MediaNotificationFactory;
import com.amazon.music.media.playback.config.PlaybackConfig;
import com.amazon.music.media.playback.featuregate.Feature;
import com.amazon.music.media.playback.metrics.mts.ServiceDeathMonitor;
import com.amazon.music.media.playback.util.AndroidUtils;
import com.amazon.music.media.playback.util.RateLimiter;
import com.amazon.music.media.playback.util.StrictMode;
import com.amazon.music.media.playback.util.ThreadUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PlaybackService is a background service that maintains a
 * notification, starting a foreground service when the player
 * is playing.
 */
public class PlaybackService extends Service
{
    private static final Logger logger = LoggerFactory.getLogger(PlaybackService.class.getSimpleName());

    /**
     * Taken from the factory when the service first enters the foreground in updateNotification,
     * and reused by later notify, cancel and startForeground calls.
     */
    private int notificationId;

    private PlaybackController playbackController;
    private LibraryAccessProvider library;
    /**
     * showingNotification and serviceInForeground keep the previous updateNotification decision so
     * the next call acts only on transitions; hasEverBeenInForeground forces the very first
     * decision into the foreground.
     */
    private boolean showingNotification;
    private boolean serviceInForeground;
    private boolean hasEverBeenInForeground = false;
    /**
     * Snapshot from the last updateNotification, compared with fresh controller values to decide
     * whether a play-state change needs a rebuild.
     */
    private MediaItem mediaItem;
    private PlayStatus playStatus;
    private PendingIntent removeNotificationIntent;
    private PendingIntent thumbsUpIntent;
    private PendingIntent thumbsDownIntent;
    private PendingIntent toggleRepeatModeIntent;
    private PendingIntent toggleShuffleModeIntent;
    /**
     * -1 until the first updateNotification overwrites it with the controller's rating.
     */
    private int rating = -1;

    /**
     * Set only between onCreate and onDestroy; while it is set, startIfNeeded returns at once.
     */
    private static PlaybackService instance;

    private ServiceDeathMonitor serviceDeathMonitor;

    /**
     * Throttles redraws: updateNotification calls onUpdated after posting and onDataChanged when
     * data changed. Its callback passes false, which reaches the plain notify branch rather than
     * feeding data back into the limiter.
     */
    private final RateLimiter rateLimiter = new RateLimiter(new Runnable()
    {
        @Override
        public void run()
        {
            updateNotification(false);
        }
    }, 250L, 0);

    private OnPlayStateChangedListener onPlayStateChangedListener = new OnPlayStateChangedListener()
    {
        @Override
        public void onPlayStateChanged()
        {
            // The monitor hears of every play-state change, including those that cause no redraw.
            serviceDeathMonitor.onPlayStateChanged();
            MediaItem newMedia = playbackController.getCurrentMediaItem();
            PlayStatus newStatus = playbackController.getPlayStatus();
            // Redraws only on a switch to a different non-null item, on the first event
            // (playStatus still null), when willPlay flips, or when the rating differs. A status
            // change with willPlay true before and after, on the same item and rating, causes no
            // redraw; nor does a switch to a null item alone.
            if ((newMedia != null && !newMedia.equals(mediaItem)) ||
                (playStatus == null) ||
                (playStatus.willPlay() != newStatus.willPlay()) ||
                (rating != playbackController.getCurrentItemRating())) {
                updateNotification(true);
            }
        }
    };

    private OnLibraryChangedListener onLibraryChangedListener = new OnLibraryChangedListener() {
        @Override
        public void OnLibraryChanged() {
            updateNotification(true);
        }
    };

    private OnMetadataChangedListener onMetadataChangedListener = new OnMetadataChangedListener() {
        @Override
        public void onMetadataChanged(final MediaItem mediaItem) {
            // Identity comparison: only metadata for the exact object last snapshotted triggers a
            // rebuild, and an equal but distinct object is ignored.
            if (mediaItem == PlaybackService.this.mediaItem) {
                updateNotification(true);
            }
        }

        @Override
        public void onMediaCollectionInfoChanged(final MediaCollectionInfo mediaCollectionInfo) {
            updateNotification(true);
        }
    };

    /**
     * The delete intent fires when the user dismisses the notification. Ongoing follows
     * serviceInForeground, so it can't be swiped away while foreground; setLocalOnly keeps it from
     * being bridged to other devices.
     */
    private Notification createNotification(MediaNotificationFactory mediaNotificationFactory)
    {
        final NotificationCompat.Builder notificationBuilder = mediaNotificationFactory.createNotification(playbackController);
        notificationBuilder.setDeleteIntent(removeNotificationIntent);
        notificationBuilder.setLocalOnly(true);
        notificationBuilder.setOngoing(serviceInForeground);
        return notificationBuilder.build();
    }

    private AndroidUtils.ForegroundListener foregroundListener = new AndroidUtils.ForegroundListener()
    {
        @Override
        public void onApplicationInForegroundChanged(final boolean inForeground)
        {
            if (inForeground)
            {
                serviceDeathMonitor.onAppInForeground();
            }
            else
            {
                serviceDeathMonitor.onAppInBackground();
            }

            final boolean showNotificationInForeground = playbackController.getPlayback().getPlaybackConfig().shouldShowNotificationInForeground();
            // Coming to the foreground when the config shows the notification in the foreground
            // leaves updateNotification's decision unchanged, so only the other cases redraw.
            if (!inForeground || !showNotificationInForeground)
            {
                updateNotification(true);
            }
        }
    };

    private MediaNotificationFactory.ForceUpdateHandler forceUpdateHandler = new MediaNotificationFactory.ForceUpdateHandler()
    {
        @Override
        public void forceUpdate()
        {
            // forceUpdate may be called from any thread; the redraw is moved to the main thread
            // before it touches the service's fields.
            ThreadUtils.runOnMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    updateNotification(true);
                }
            });
        }
    };

    private MediaNotificationFactory.MediaIntentProvider mediaIntentProvider = new MediaNotificationFactory.MediaIntentProvider()
    {
    };

    /**
     * Starts the service only when none exists, the status will play, and the notification is
     * wanted (config says show in foreground, or the app is in the background).
     */
    public static void startIfNeeded(final PlaybackConfig config)
    {
        if (instance != null) {
            return;
        }

        final Playback playback = config.getPlayback();
        final PlaybackController playbackController = playback.getPlaybackController(ControlSource.NONE);
        if (playbackController.getPlayStatus().willPlay()
                && (config.shouldShowNotificationInForeground() || !AndroidUtils.isApplicationInForeground()))
        {
            MediaItem newMedia = playbackController.getCurrentMediaItem();
            // A podcast item never starts the service, matching updateNotification's cancel for
            // podcasts.
            if ((newMedia != null) &&
                (newMedia.getType() == MediaItem.Type.PODCAST_CONTENT)) {
                return;
            }
            final Context context = config.getContext();
            final Intent intent = new Intent().setClass(context, PlaybackService.class);
            logger.info("starting PlaybackService");
            // From API 26 a background start must go through startForegroundService, which obliges
            // the service to call startForeground shortly; onCreate and onStartCommand both do.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                context.startForegroundService(intent);
            }
            else
            {
                context.startService(intent);
            }
        }
    }

    private PendingIntent getBroadcastIntent(Context context, int requestCode, Intent intent){
        // FLAG_IMMUTABLE exists only from API 23; earlier releases get no flags. Every caller
        // passes request code 0, yet the PendingIntents stay distinct because their actions
        // differ.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            return PendingIntent.getBroadcast(context, requestCode, intent,
                                              PendingIntent.FLAG_IMMUTABLE);
        }
        return PendingIntent.getBroadcast(context, requestCode, intent, 0);
    }

    /**
     *
     * @param dataChanged
     *     Whether or not rebuilding the whole notification,
     *     as opposed to just refreshing data on the notification.
     */
    private void updateNotification(boolean dataChanged)
    {
        // Snapshot taken before the factory check, so change detection in the listeners sees
        // current values even with no factory configured.
        mediaItem = playbackController.getCurrentMediaItem();
        playStatus = playbackController.getPlayStatus();
        rating = playbackController.getCurrentItemRating();
        final PlaybackConfig playbackConfig = playbackController.getPlayback().getPlaybackConfig();
        final boolean shouldShowNotificationInForeground = playbackConfig.shouldShowNotificationInForeground();

        final MediaNotificationFactory mediaNotificationFactory = playbackConfig.getMediaNotificationFactory();
        if (mediaNotificationFactory == null)
        {
            // Client has to initialize the MediaNotificationFactory
            // We keep it as an optional element for client to implement the their own
            return;
        }

        mediaNotificationFactory.setForceUpdateHandler(forceUpdateHandler);
        mediaNotificationFactory.setMediaIntentProvider(mediaIntentProvider);

        final boolean serviceWasInForeground = serviceInForeground;
        final boolean wasShowingNotification = showingNotification;

        // Example: app in background, paused, notification showing, canPlay true gives showing
        // true and foreground false. With the app in front and the config flag off,
        // shouldStayInForeground is false, so showing is false. On the first call
        // hasEverBeenInForeground is false, so both are forced true.
        final boolean shouldStayInForeground = shouldShowNotificationInForeground ||
                !AndroidUtils.isApplicationInForeground();
        showingNotification = shouldStayInForeground && (wasShowingNotification || playStatus.willPlay()) && playbackController.canPlay();
        if (!showingNotification && !hasEverBeenInForeground)
        {
            showingNotification = true;
        }
        serviceInForeground = showingNotification && playStatus.willPlay() || !hasEverBeenInForeground;

        // Entering the foreground: the id is fixed here, then the notification is posted either
        // through startForeground or, with the feature off, as a plain notify.
        if (serviceInForeground && !serviceWasInForeground)
        {
            notificationId = mediaNotificationFactory.getNotificationId();
            serviceDeathMonitor.onServiceInForeground();
            if (Feature.start_foreground_on_update_notification.isEnabled())
            {
                logger.info("startForeground with notification");
                startForeground(notificationId, createNotification(mediaNotificationFactory));
            }
            else
            {
                logger.info("updating notification with NotificationManagerCompat");
                NotificationManagerCompat.from(this).notify(notificationId, createNotification(mediaNotificationFactory));
            }
            rateLimiter.onUpdated();
            // Only on the very first entry is the limiter also given the factory's isAllDataReady
            // result.
            if (!hasEverBeenInForeground)
            {
                hasEverBeenInForeground = true;
                rateLimiter.onDataChanged(mediaNotificationFactory.isAllDataReady(playbackController));
            }
        }
        else if (serviceWasInForeground && !serviceInForeground)
        {
            serviceDeathMonitor.onServiceInBackground();
            // Leaving the foreground: true removes the notification when it should no longer show;
            // with false it stays and is reposted at once with ongoing cleared.
            stopForeground(!showingNotification);
            logger.info("stopForeground()");
            if (showingNotification)
            {
                NotificationManagerCompat.from(this).notify(notificationId, createNotification(mediaNotificationFactory));
                rateLimiter.onUpdated();
            }
        }
        else if (wasShowingNotification && !showingNotification)
        {
            // The notification is no longer wanted, and the service wasn't foreground, so a plain
            // cancel removes it.
            NotificationManagerCompat.from(this).cancel(notificationId);
        }
        else if (showingNotification && dataChanged)
        {
            // Changed data while showing is not drawn here; the limiter gets it with the factory's
            // readiness flag.
            rateLimiter.onDataChanged(mediaNotificationFactory.isAllDataReady(playbackController));
        }
        else if (showingNotification)
        {
            // No transition and no data change: redraw now and tell the limiter an update
            // happened.
            NotificationManagerCompat.from(this).notify(notificationId, createNotification(mediaNotificationFactory));
            rateLimiter.onUpdated();
        }
        MediaItem newMedia = mediaItem;
        // Runs after whichever branch ran: a podcast item cancels the notification and leaves the
        // foreground, even if a branch above just posted it.
        if ((newMedia != null) &&
            (newMedia.getType() == MediaItem.Type.PODCAST_CONTENT)) {
            NotificationManagerCompat.from(this).cancel(notificationId);
            stopForeground(true);
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // No binding is offered; the service is used only as a started service.
        return null;
    }

    @Override
    public void onCreate()
    {
        logger.info("onCreate()");
        super.onCreate();
        // Set first so startIfNeeded sees a running instance from here on.
        instance = this;

        // Built before the listeners are registered, since onPlayStateChanged and the foreground
        // listener both call it.
        serviceDeathMonitor = new ServiceDeathMonitor(Playback.getInstance());
        serviceDeathMonitor.onServiceCreate();

        playbackController = Playback.getInstance().getPlaybackController(ControlSource.EXTERNAL);
        playbackController.addOnPlayStateChangedListener(onPlayStateChangedListener);
        playbackController.addOnMetadataChangedListener(onMetadataChangedListener);

        AndroidUtils.addForegroundListener(foregroundListener);

        // Each action intent targets MediaButtonReceiver and differs from the others only by its
        // action string.
        Intent intent = new Intent(getApplicationContext(), MediaButtonReceiver.class);
        intent.setAction("action_removed_notification");
        removeNotificationIntent = getBroadcastIntent(getApplicationContext(), 0, intent);
        intent = new Intent(getApplicationContext(), MediaButtonReceiver.class);
        intent.setAction("action_thumbs_up");
        thumbsUpIntent = getBroadcastIntent(getApplicationContext(), 0, intent);
        intent = new Intent(getApplicationContext(), MediaButtonReceiver.class);
        intent.setAction("action_thumbs_down");
        thumbsDownIntent = getBroadcastIntent(getApplicationContext(), 0, intent);
        intent = new Intent(getApplicationContext(), MediaButtonReceiver.class);
        intent.setAction("action_toggle_repeat_mode");
        toggleRepeatModeIntent = getBroadcastIntent(getApplicationContext(), 0, intent);
        intent = new Intent(getApplicationContext(), MediaButtonReceiver.class);
        intent.setAction("action_toggle_shuffle_mode");
        toggleShuffleModeIntent = getBroadcastIntent(getApplicationContext(), 0, intent);
        final PlaybackConfig playbackConfig = playbackController.getPlayback().getPlaybackConfig();
        library =playbackConfig.getLibraryAccessProvider();
        library.addOnLibraryChangedListener(onLibraryChangedListener);
        MediaNotificationFactory mediaNotificationFactory = playbackConfig.getMediaNotificationFactory();
        // Without a factory there is no notification to post; crashIfStrict reports the setup
        // error, and updateNotification below then returns early.
        if (mediaNotificationFactory == null)
        {
            StrictMode.crashIfStrict("You must set the MediaNotificationFactory of the PlaybackConfig in Application.onCreate()!");
        }
        else
        {
            // Cancel a notification that may be left over from a previous instance
            NotificationManagerCompat.from(this).cancel(mediaNotificationFactory.getNotificationId());
            logger.info("startForeground with notification");
            // Posting in onCreate meets the startForegroundService obligation before
            // onStartCommand runs.
            startForeground(notificationId, createNotification(mediaNotificationFactory));
        }
        // The first update takes the forced-foreground path, because hasEverBeenInForeground is
        // still false.
        updateNotification(false);
    }

    @Override
    public void onDestroy()
    {
        logger.info("onDestroy()");
        super.onDestroy();
        // Clearing the instance lets a later startIfNeeded start a fresh service.
        instance = null;

        serviceDeathMonitor.onServiceDestroy();

        NotificationManagerCompat.from(this).cancel(notificationId);

        // Removes the listeners added in onCreate so none of them calls back into the destroyed
        // service.
        playbackController.removeOnPlayStateChangedListener(onPlayStateChangedListener);
        playbackController.removeOnMetadataChangedListener(onMetadataChangedListener);
        library.removeOnLibraryChangedListener(onLibraryChangedListener);

        AndroidUtils.removeForegroundListener(foregroundListener);

        playbackController.getPlayback().getMediaSession();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId)
    {
        logger.info("onStartCommand()");

        // Every start request calls startForeground again; a podcast item is then taken straight
        // back out of the foreground, removing its notification.
        PlaybackConfig playbackConfig = playbackController.getPlayback().getPlaybackConfig();
        MediaNotificationFactory mediaNotificationFactory = playbackConfig.getMediaNotificationFactory();
        mediaItem = playbackController.getCurrentMediaItem();
        if (mediaNotificationFactory != null)
        {
            logger.info("startForeground with notification");
            startForeground(notificationId, createNotification(mediaNotificationFactory));
            if ((mediaItem != null) && 
            (mediaItem.getType() == MediaItem.Type.PODCAST_CONTENT)) {
                stopForeground(true);
            }
        }

        // START_NOT_STICKY: if the process is killed, the system doesn't restart the service, so
        // only startIfNeeded brings it back.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        // Pauses only when the controller asks for it; the service stops itself either way.
        if (playbackController.shouldPauseWhenTaskRemoved()) {
            playbackController.pause();
        }
        stopSelf();
    }
}
