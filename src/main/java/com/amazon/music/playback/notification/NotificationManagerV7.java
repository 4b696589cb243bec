/*
 * Builds and maintains the foreground media-playback notification for a playback service's media
 * session. The constructor resolves the session token into a controller and prepares the resume,
 * stop and pause broadcast intents; startNotification then reads the controller's metadata and
 * playback state, builds the notification, registers a controller callback and this receiver, and
 * puts the service in the foreground. The inner callback rebuilds and reposts the notification as
 * metadata or state changes and stops it once playback ends. Taps on the notification action come
 * back through onReceive and are forwarded to the transport controls. The builder, current
 * metadata, playback state and started flag are shared by all of these paths.
 */
package com.amazon.music.playback.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.amazon.music.playback.MediaPlaybackService;
import com.amazon.music.playback.PlaybackComponent;
import com.amazon.music.playback.R;
import com.amazon.music.playback.errors.LogHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.LoggerFactory;

/**
 * Keeps track of a notification and updates it automatically for a given MediaSession. It sets up a
 * controller for the current session token to monitor metadata, as well as registers a
 * BroadcastReceiver receive intents from notification actions.
 */
public class NotificationManagerV7 extends BroadcastReceiver implements NotificationManager {

  private static final String TAG = NotificationManagerV7.class.getSimpleName();
  private static final LogHelper logger = new LogHelper(LoggerFactory.getLogger(TAG));

  private final MediaPlaybackService mediaPlaybackService;
  private final MediaSessionCompat mediaSession;
  private final NotificationManagerCompat notificationManager;
  private final PendingIntent playIntent;
  private final PendingIntent pauseIntent;
  private final PendingIntent stopIntent;
  /**
   * Handler on which artwork-loading runnables are posted, so that loading runs off the calling
   * thread.
   */
  private final Handler backgroundHandler;
  private NotificationCompat.Builder notificationBuilder;
  private MediaControllerCompat mediaController;
  private MediaControllerCompat.TransportControls transportControls;
  /**
   * Latest playback state and metadata, read in startNotification and replaced by the callback;
   * createNotification builds nothing while either is null.
   */
  private PlaybackStateCompat playbackState;
  private MediaMetadataCompat mediaMetadata;
  /**
   * State from the previous callback, used to skip rebuilding when only fields other than the
   * state code changed.
   */
  private PlaybackStateCompat previousPlaybackState;
  /**
   * URL of the last artwork load that was posted, whether or not it succeeded; a matching URL is
   * never posted again.
   */
  private String previousArtworkUrl;
  private MediaControllerCompat.Callback mediaControllerCallback;
  private MediaSessionCompat.Token sessionToken;
  /**
   * Activity opened when the notification is tapped; when null the tap opens the system settings
   * screen instead.
   */
  private Class notificationActivity;
  /**
   * True from a successful startNotification until stopNotification; it decides whether a new
   * controller gets the callback and whether setNotificationPlaybackState keeps the notification.
   */
  private boolean started = false;

  public NotificationManagerV7(
      MediaPlaybackService service,
      MediaSessionCompat session,
      Class activity,
      Handler handler)
      throws RemoteException {
    logger.debug("NotificationManager created");
    this.mediaPlaybackService = service;
    this.mediaSession = session;
    this.notificationActivity = activity;
    this.backgroundHandler = handler;
    // Runs while started is still false, so a controller is created but no callback is registered
    // yet.
    updateSessionToken();

    // Setup NotificationManager
    notificationManager = NotificationManagerCompat.from(service);
    String pkg = service.getPackageName();

    // Each intent is limited to this package. All three share request code 100 but differ by
    // action, so they do not replace one another; FLAG_CANCEL_CURRENT only replaces an earlier
    // intent with the same action.
    playIntent =
        PendingIntent.getBroadcast(
            service,
            100,
            new Intent("com.amazon.music.playback.resume").setPackage(pkg),
            PendingIntent.FLAG_CANCEL_CURRENT);
    stopIntent =
        PendingIntent.getBroadcast(
            service,
            100,
            new Intent("com.amazon.music.playback.stop").setPackage(pkg),
            PendingIntent.FLAG_CANCEL_CURRENT);
    pauseIntent =
        PendingIntent.getBroadcast(
            service,
            100,
            new Intent("com.amazon.music.playback.pause").setPackage(pkg),
            PendingIntent.FLAG_CANCEL_CURRENT);

    // Removes any notifications this app has already posted, so none are left over when a new
    // manager is created.
    notificationManager.cancelAll();
  }

  /** Add "play" or "stop" action, depending on current playbackState */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private void addPlayStopAction() {
    logger.debug("addPlayStopAction called");
    String label;
    int icon;
    PendingIntent intent;
    // Playing or buffering offers stop; every other state, including ones not listed, falls to
    // default and offers play.
    switch (playbackState.getState()) {
      case PlaybackStateCompat.STATE_PLAYING:
      case PlaybackStateCompat.STATE_BUFFERING:
        label = mediaPlaybackService.getString(R.string.label_stop);
        icon = R.drawable.ic_stop_larger;
        intent = stopIntent;
        break;
      case PlaybackStateCompat.STATE_NONE:
      case PlaybackStateCompat.STATE_PAUSED:
      case PlaybackStateCompat.STATE_STOPPED:
      default:
        label = mediaPlaybackService.getString(R.string.label_play);
        icon = R.drawable.ic_play_larger;
        intent = playIntent;
    }
    // Clearing first keeps exactly one action at index 0, which the compact view in
    // createNotification refers to.
    if (notificationBuilder.mActions != null) {
      notificationBuilder.mActions.clear();
    }
    // On API 23 and above the action is built with Action.Builder; older versions use the
    // addAction overload that takes icon, label and intent.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      NotificationCompat.Action.Builder builder = new NotificationCompat.Action.Builder(icon,
              label, intent);
      notificationBuilder.addAction(builder.build());
    } else {
      notificationBuilder.addAction(icon, label, intent);
    }
  }

  private Notification createNotification() {
    logger.debug("Called to create notification. mediaMetadata = {}", mediaMetadata);

    // Returns null until both metadata and state are known; every caller checks for null before
    // posting.
    if (mediaMetadata == null || playbackState == null) {
      logger.debug("Couldn't create notification: {}, {}", mediaMetadata, playbackState);
      return null;
    }

    // Created once and then reused, so settings from earlier builds carry over; the artwork
    // runnable is handed this same builder.
    if (notificationBuilder == null) {
      notificationBuilder =
          new NotificationCompat.Builder(
              mediaPlaybackService, "android_music_playback_notification");
    }
    addPlayStopAction();
    // Priority comes from the global playback configuration, and the content intent is recreated
    // on every build.
    notificationBuilder
        .setPriority(PlaybackComponent.getInstance().getConfiguration().getNotificationPriority())
        .setSmallIcon(R.drawable.ic_stat_logo)
        .setContentIntent(createContentIntent());

    // Set title and subtitle
    String title = mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE);
    // A null or empty title becomes an empty string, so a title from an earlier track is not left
    // in the reused builder.
    if (!TextUtils.isEmpty(title)) {
      notificationBuilder.setContentTitle(title);
    } else {
      notificationBuilder.setContentTitle("");
    }

    String subtitle = mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE);
    if (!TextUtils.isEmpty(subtitle)) {
      notificationBuilder.setContentText(subtitle);
    } else {
      notificationBuilder.setContentText("");
    }

    // Show the full notification on the lock screen.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
    }

    // Binds the style to the session and shows action 0, the single play or stop action, in the
    // compact view.
    androidx.media.app.NotificationCompat.MediaStyle style =
        new androidx.media.app.NotificationCompat.MediaStyle()
            .setMediaSession(mediaSession.getSessionToken())
            .setShowActionsInCompactView(0);

    notificationBuilder.setStyle(style);

    // Make sure that the notification can be dismissed by the user when we're not playing:
    setNotificationPlaybackState();

    // Try and load the album artwork.
    String albumArt = mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI);
    // Loading is posted only when the URL differs from the last one; a rebuild for the same track,
    // such as after a pause, skips it.
    if (albumArt != null) {
      if (previousArtworkUrl == null || !albumArt.equals(previousArtworkUrl)) {

        // Use the ArtworkRunnable to upgrade the notification with the custom artwork in the background
        ArtworkRunnable artworkRunnable =
            new ArtworkRunnable(
                mediaPlaybackService,
                mediaSession,
                mediaMetadata,
                notificationManager,
                notificationBuilder,
                albumArt);
        backgroundHandler.post(artworkRunnable);

        // Set to previousArtworkUrl in case we were able to successfully download the new album art
        // or not. We want to avoid trying to download the artwork again and again.
        previousArtworkUrl = albumArt;
      }
    }

    // The notification is built now without artwork; any loaded artwork arrives later through the
    // runnable.
    final Notification notification = notificationBuilder.getNotification();
    logger.debug("New Notification constructed in createNotification: {}", notification);
    return notification;
  }

  /**
   * Without a state, or while not started, the service leaves the foreground and removes its
   * notification. On the first build from startNotification, started is still false, so this
   * branch runs before startForeground is called.
   */
  private void setNotificationPlaybackState() {
    logger.debug("updateNotificationPlaybackState. playbackState = {}", playbackState);
    if (playbackState == null || !started) {
      logger.debug("updateNotificationPlaybackState. cancelling notification!");
      mediaPlaybackService.stopForeground(true);
      return;
    }

    // Ongoing, meaning the user cannot swipe it away, only while playing or paused; buffering,
    // stopped and other states leave it dismissable.
    boolean stopping =
        (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING)
            || playbackState.getState() == PlaybackStateCompat.STATE_PAUSED;
    notificationBuilder.setOngoing(stopping);
  }

  /**
   * Replaces the controller only when the token changes, either from null to non-null or to a
   * different token; an equal token leaves everything as it is. The old callback is detached
   * first, and transportControls is replaced too, so onReceive acts on the new session.
   */
  private void updateSessionToken() throws RemoteException {
    MediaSessionCompat.Token freshToken = mediaPlaybackService.getSessionToken();
    if (sessionToken == null && freshToken != null
        || sessionToken != null && !sessionToken.equals(freshToken)) {
      if (mediaController != null) {
        mediaController.unregisterCallback(mediaControllerCallback);
      }
      sessionToken = freshToken;
      if (sessionToken != null) {
        mediaController =
            new MediaControllerCompat(mediaPlaybackService, sessionToken);
        transportControls = mediaController.getTransportControls();
        if (started) {
          mediaController.registerCallback(mediaControllerCallback);
        }
      }
    }
  }

  @Override
  public PendingIntent createContentIntent() {
    logger.debug("createContentIntent called");
    // Relies on mediaMetadata being non-null, which createNotification checks before calling this.
    MediaDescriptionCompat description = mediaMetadata.getDescription();

    Intent intent;
    String mediaId = description.getMediaId();

    if (notificationActivity == null) {
      intent = new Intent(Settings.ACTION_SETTINGS);
    } else {
      intent = new Intent(mediaPlaybackService, notificationActivity);
      // The current media id is passed to the activity under this extra key.
      intent.putExtra("KEY_PROGRAM_ID", mediaId);
    }
    // Request code 100 with FLAG_CANCEL_CURRENT means each rebuild replaces the previous content
    // intent.
    return PendingIntent.getActivity(mediaPlaybackService, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    final String action = intent.getAction();
    logger.debug("Received intent with action: {}", action);
    switch (action) {
      case "com.amazon.music.playback.resume":
        // Forwards to the transport controls of whichever controller updateSessionToken last
        // created.
        transportControls.play();
        break;
      case "com.amazon.music.playback.stop":
        transportControls.stop();
        break;
      case "com.amazon.music.playback.pause":
        transportControls.pause();
        break;
      default:
        logger.warn("Unknown intent ignored. Action = {}", action);
    }
  }

  @Override
  public void setNotificationActivity(Class activity) {
    notificationActivity = activity;
  }

  @Override
  public void startNotification() {
    logger.debug("startNotification called");
    // Relies on the controller created from the session token; the current values seed the first
    // build.
    mediaMetadata = mediaController.getMetadata();
    playbackState = mediaController.getPlaybackState();

    Notification notification = createNotification();
    logger.debug("New Notification in startNotification: {}", notification);
    // On a null notification nothing is registered and started stays false, so a later
    // stopNotification does nothing.
    if (notification != null) {
      // The callback is pinned to the media id of the item playing now and only reacts while the
      // stored metadata still has that id.
      mediaControllerCallback = new MediaControllerCallback(
              mediaMetadata.getString(android.support.v4.media.MediaMetadataCompat
                      .METADATA_KEY_MEDIA_ID));
      mediaController.registerCallback(mediaControllerCallback);
      // Only stop and resume broadcasts are registered.
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.amazon.music.playback.stop");
      filter.addAction("com.amazon.music.playback.resume");
      mediaPlaybackService.registerReceiver(this, filter);

      // The same id is used later by notify and cancel, so updates replace this notification
      // instead of adding new ones.
      mediaPlaybackService.startForeground(8675309, notification);
      started = true;
    }
  }

  @Override
  public void stopNotification() {
    logger.debug("stopNotification called");
    // Does nothing unless started, so repeated calls after the first have no effect.
    if (started) {
      logger.debug("notification is started, set it to not started");
      started = false;
      mediaController.unregisterCallback(mediaControllerCallback);
      // Cancel runs before unregisterReceiver, so the notification is removed even if
      // unregistering throws IllegalArgumentException.
      try {
        notificationManager.cancel(8675309);
        mediaPlaybackService.unregisterReceiver(this);
      } catch (IllegalArgumentException ex) {
        logger.warn("BroadcastReceiver was not registered when attempting to unregister");
      }
      logger.debug("Stopping foreground service");
      mediaPlaybackService.stopForeground(true);
    }
  }

  // Receives callbacks from the MediaController and updates the notification for the media item
  // it was started with.
  private final class MediaControllerCallback extends MediaControllerCompat.Callback {

    private final String initiatedId;
    /**
     * Becomes true once a state other than none or stopped arrives; getAndSet then lets only the
     * first end state after that stop the notification. For example, a stopped state arriving
     * before any playing state leaves the notification up.
     */
    private final AtomicBoolean hasPlaybackStarted = new AtomicBoolean(false);

    public MediaControllerCallback(String initiatedId) {
      this.initiatedId = initiatedId;
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
      // The id check uses the stored metadata from before this update, which is then replaced by
      // the new metadata.
      if (metadata != null && initiatedId.equals(
          mediaMetadata.getString(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID))) {
        mediaMetadata = metadata;
        logger.debug("NotificationManager received new metadata: {}", metadata);
        Notification notification = createNotification();
        logger.debug("New Notification in onMetadataChanged: {}", notification);
        if (notification != null) {
          notificationManager.notify(8675309, notification);
        }
      }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
      if (initiatedId.equals(
          mediaMetadata.getString(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID))) {
        playbackState = state;
        logger.debug("NotificationManager received new playback state: " + state);
        // None or stopped counts as playback having ended.
        if (playbackState.getState() == PlaybackStateCompat.STATE_NONE
            || playbackState.getState() == PlaybackStateCompat.STATE_STOPPED) {
          logger.debug("Stopping the notification due to playback state change");
          if (hasPlaybackStarted.getAndSet(false)) {
            stopNotification();
          }
        } else {
          hasPlaybackStarted.set(true);
          // Rebuilds only when the state code changes; for example, playing followed by playing
          // with a new position only logs.
          if (previousPlaybackState == null || playbackState.getState() != previousPlaybackState.getState()) {
            logger.debug("Creating a new notification due to playback state change");
            Notification notification = createNotification();
            logger.debug("New Notification in onPlaybackStateChanged: " + notification);
            if (notification != null) {
              notificationManager.notify(8675309, notification);
            }
          } else {
            logger.debug("No new notification for identical playbackState");
          }
        }
      } else {
        // Once the stored media id no longer matches, this callback detaches itself.
        mediaController.unregisterCallback(this);
      }
      // Updated on every path, including the mismatch path, so the next comparison uses the state
      // that arrived last.
      previousPlaybackState = state;
    }

    @Override
    public void onSessionDestroyed() {
      if (initiatedId.equals(
          mediaMetadata.getString(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID))) {
        logger.debug("Session was destroyed, resetting to the new session token");
        try {
          // Picks up the service's current token, so later updates go through a controller for the
          // new session.
          updateSessionToken();
        } catch (RemoteException e) {
          logger.error("could not connect media controller", e);
        }
      }
    }
  }
}
