/*
 * Runs downloads as an Android started service: onStartCommand reads an action extra (start,
 * cancel, pause or resume) plus an id, and drives a Downloader created in onCreate. The service
 * registers itself as that Downloader's event listener, passes each event to the shared Downloads
 * object, and updates notifications. A set of active ids decides when the service enters and
 * leaves the foreground. Binding is not supported, and onCreate must run before any command or
 * event because it sets every collaborator.
 */
package com.amazon.podcast.downloads;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.amazon.music.downloads.worker.DownloadEventListener;
import com.amazon.music.downloads.worker.DownloadableItem;
import com.amazon.music.downloads.worker.Downloader;
import com.amazon.music.downloads.worker.ErrorReason;
import com.amazon.podcast.Podcast;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DownloadService extends Service implements DownloadEventListener {

  private static final Logger logger = LoggerFactory.getLogger("DownloadService");
  private Context context;
  private Downloads downloads;
  private DownloadNotifications notifications;
  private Downloader downloader;
  /**
   * Ids added and not yet finished, canceled or failed; an empty set means no download needs the
   * foreground notification.
   */
  private Set<String> currentDownloads = new HashSet<>();
  /**
   * Byte counts from the most recent onProgress call, reused by onPaused and onResumed to redraw
   * the notification.
   */
  private long downloadFileSize;
  private long fileSize;

  @Override
  public void onAdded(String id) {
    downloads.onAdded(id);
    currentDownloads.add(id);
    // Each added download enters the foreground with a loading notification view under the one
    // ongoing notification id.
    startForeground(notifications.getOngoingNotificationId(),
        notifications.getDownloadNotification(id,
            notifications.createLoadingNotificationView()));
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCanceled(String id) {
    downloads.onCanceled(id);
    currentDownloads.remove(id);
    // Cancel leaves the foreground only once no tracked download remains; false keeps the
    // notification until clear().
    if (currentDownloads.isEmpty()) {
      stopForeground(false);
      notifications.clear();
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    context = getApplicationContext();
    downloads = Podcast.getDownloads();
    downloader = new Downloader(new DownloadConfiguration());
    downloader.registerDownloadEventListener(this);
    notifications = new DownloadNotifications(context);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    downloader.unregisterDownloadEventListener(this);
    notifications.clear();
  }

  @Override
  public void onDownloaded(String id) {
    downloads.onDownloaded(id);
    currentDownloads.remove(id);
    if (currentDownloads.isEmpty()) {
      // Foreground ends only after the last tracked download completes; false leaves the
      // notification in place.
      stopForeground(false);
    }
    notifications.notifyCompleted();
  }

  @Override
  public void onError(String id, ErrorReason errorReason) {
    downloads.onError(id, errorReason);
    currentDownloads.remove(id);
    // Errors leave the foreground whatever else is in currentDownloads, then show an error
    // notification for this id.
    stopForeground(false);
    notifications.notifyOnError(id);
  }

  @Override
  public void onError(String id, ErrorReason reason, int responseCode) {
    downloads.onError(id, reason, responseCode);
    currentDownloads.remove(id);
    stopForeground(false);
    notifications.notifyOnError(id);
  }

  @Override
  public void onPaused(String id) {
    downloads.onPaused(id);
    notifications.notifyOnPause(id, downloadFileSize, fileSize);
  }

  @Override
  public void onProgress(String id, long downloadProgress, long fileSize) {
    downloads.onProgress(id, downloadProgress, fileSize);
    notifications.notifyOnProgress(id, downloadProgress, fileSize);
    // Saved after notifying so that pause and resume can redraw with these counts, e.g. 512 of
    // 2048 bytes.
    this.downloadFileSize = downloadProgress;
    this.fileSize = fileSize;
  }

  @Override
  public void onResumed(String id) {
    downloads.onResumed(id);
    notifications.notifyOnProgress(id, downloadFileSize, fileSize);
    // Resuming re-enters the foreground, as onAdded does, after redrawing progress from the saved
    // counts.
    startForeground(notifications.getOngoingNotificationId(),
        notifications.getDownloadNotification(id,
            notifications.createLoadingNotificationView()));
  }

  @Override
  public int onStartCommand(final Intent intent, int flags, int startId) {
    if (intent == null) {
      // A null intent carries no action or id, so it is ignored.
      return START_NOT_STICKY;
    }

    final String action = intent.getStringExtra("action");
    logger.debug("Received action {}", action);
    if ("start".equals(action)) {
      final String id = intent.getStringExtra("id");
      final String destinationUri = intent.getStringExtra("destinationUri");
      final String audioUri = intent.getStringExtra("audioUri");
      logger.debug("requesting download for {}", id);
      logger.debug("destination uri {}", destinationUri);
      logger.debug("audio uri {}", audioUri);
      // The worker gets the source and destination URIs; the id keys every later event and every
      // cancel, pause or resume call.
      final DownloadableItem downloadableItem = new DownloadableItem(audioUri, destinationUri);
      logger.debug("Adding download {} to the queue", id);
      downloader.add(id, downloadableItem);
    } else if ("cancel".equals(action)) {
      final String id = intent.getStringExtra("id");
      logger.debug("Cancelling download {}", id);
      downloader.cancel(id);
    } else if ("pause".equals(action)) {
      final String id = intent.getStringExtra("id");
      downloader.pause(id);
    } else if ("resume".equals(action)) {
      final String id = intent.getStringExtra("id");
      downloader.resume(id);
    }

    // START_NOT_STICKY does not ask the system to recreate the service after it is killed; unknown
    // actions also end here.
    return START_NOT_STICKY;
  }
}
