package com.amazon.music.media.playback.config;

import android.content.Context;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.media.playback.util.StrictMode;
import com.amazon.music.playbacknotification.MediaType;
import com.amazon.music.playbacknotification.PlaybackNotificationBuilder;
import com.amazon.music.playbacknotification.PlaybackNotificationError;
import com.amazon.music.playbacknotification.PlaybackNotificationInterface;
import com.amazon.music.playbacknotification.PlaybackNotificationManager;
import com.amazon.music.playbacknotification.PlaybackNotificationModel;

import java.util.List;

/**
 * Builds the playback notification from the controller's current item and queue, with artwork from
 * an image manager whose bitmap changes force a notification update.
 */
public class DefaultMediaNotificationFactory implements MediaNotificationFactory {

    private static final String TAG = DefaultMediaNotificationFactory.class.getSimpleName();
    private final Context context;

    private boolean suppressImageUpdates;
    private MediaNotificationFactory.ForceUpdateHandler forceUpdateHandler;
    private final PlaybackController controller;
    private final PlaybackConfig config;
    private boolean isChildUser;
    /**
     * The most recent current item, used for the notification's text content.
     */
    private MediaItem mediaItem;
    private final PlaybackNotificationInterface notificationInterface = new PlaybackNotificationInterface() {

        @Override
        public void addTrackToLibrary() {
            LibraryAccessProvider libProvider = config.getLibraryAccessProvider();
            MediaItem item = controller.getCurrentMediaItem();
            if(libProvider != null && item != null) {
                libProvider.addToLibrary(item);
            }
        }

        @Override
        public boolean canRate() {
            return controller.canRateCurrentItem();
        }

        @Override
        public boolean canSkipNext() {
            return controller.canSkipNext();
        }

        @Override
        public boolean canSkipPrevious() {
            return controller.canSkipPrevious();
        }

        @Override
        public PlaybackNotificationError getPlaybackError() {
            return null;
        }

        @Override
        public boolean hasNext() {
            return controller.canSkipNext();
        }

        @Override
        public boolean hasPlaybackError() {
            return false;
        }

        @Override
        public boolean isMediaInLibrary() {
            LibraryAccessProvider libProvider = config.getLibraryAccessProvider();
            MediaItem item = controller.getCurrentMediaItem();
            return libProvider != null && item != null &&
                    (libProvider.isAvailableOffline(item) || libProvider.isInLibrary(item));
        }

        @Override
        public boolean isPlaying() {
            return controller.getPlayStatus().willPlay();
        }

        @Override
        public boolean isThumbedDown() {
            // Rating 2 is read as thumbs down and 1 as thumbs up; any other value is neither.
            return controller.getCurrentItemRating() == 2;
        }

        @Override
        public boolean isThumbedUp() {
            return controller.getCurrentItemRating() == 1;
        }

        @Override
        public void next() {
            controller.skipNext();
        }

        @Override
        public boolean nowPlayingHasSongs() {
            return true;
        }

        @Override
        public void pause() {
            // Pause and play both toggle, so each is correct only when the notification's idea of
            // the play state matches the controller's.
            controller.togglePlaying();
        }

        @Override
        public void play() {
            controller.togglePlaying();
        }

        @Override
        public void prev() {
            controller.previousOrRestart();
        }

        @Override
        public void stopForeground() {
        }

        @Override
        public void thumbsDown() {
            controller.toggleThumbsDown();
        }

        @Override
        public void thumbsUp() {
            controller.toggleThumbsUp();
        }
    };

    /**
     * Image manager for the current item's artwork.
     */
    private final MediaItemImageManager imageManager;
    /**
     * Image manager used to pre-populate the cache.
     */
    private final MediaItemImageManager prefetchImageManager;
    /**
     * Listens for changes in the bitmap.
     */
    private final MediaItemImageManager.OnBitmapChangedListener bitmapChangedListener = new MediaItemImageManager.OnBitmapChangedListener() {
        @Override
        public void onBitmapChanged(MediaItemImageManager manager) {
            // Skipped while the model is being built, since that build already reads the newest
            // bitmap, and skipped when no handler has been set yet.
            if(!suppressImageUpdates && forceUpdateHandler != null) {
                forceUpdateHandler.forceUpdate();
            }
        }
    };
    /**
     * Sets the suppress flag before touching the image managers, so synchronous bitmap changes
     * from setMediaItem don't re-enter the update cycle; the flag is cleared before the
     * notification builder is created.
     */
    private final NotificationCompat.Builder createNotificationBuilder() {

        // Bitmap changes caused while building the model don't trigger a forced update
        suppressImageUpdates = true;
        // Update image manager with the desired image type.
        imageManager.setPlaybackConfig(controller.getPlayback().getPlaybackConfig());
        final MediaItem item = controller.getCurrentMediaItem();
        // A null current item leaves the previous mediaItem in place, so the text keeps showing
        // the last known item.
        if (item != null) {
            mediaItem = item;
            imageManager.setMediaItem(item);
            // Pre-fetch the next item as well.
            final List<MediaItem> queue = controller.getCurrentQueue();
            if (queue != null) {
                // indexOf returns -1 for an item missing from the queue, giving 0, which the i > 0
                // check rejects; for the last item i equals the size and nothing is prefetched.
                int i = queue.indexOf(item) + 1;
                if (i > 0 && i < queue.size()) {
                    prefetchImageManager.setMediaItem(queue.get(i));
                }
            }
        }

        PlaybackNotificationModel playbackNotificationModel = createPlaybackNotificationModel();

        PlaybackNotificationBuilder playbackNotificationBuilder =
                new PlaybackNotificationBuilder(context, playbackNotificationModel, notificationInterface);
        suppressImageUpdates = false;

        NotificationCompat.Builder builder = playbackNotificationBuilder.createNotificationBuilder();
        if (isChildUser){
            Bundle extras = new Bundle();
            extras.putBoolean("is_child", true);
            builder.setExtras(extras);
        }
        return builder;
    }

    private PlaybackNotificationModel createPlaybackNotificationModel() {
       final String trackTitle;
       final String artistName;
       final String albumName;
       if (mediaItem != null){
           trackTitle = mediaItem.getName();
           artistName = mediaItem.getArtistName();
           albumName = mediaItem.getAlbumName();
       } else {
           // Without an item, fall back to the collection's info
           MediaCollectionInfo collectionInfo = controller.getMediaCollectionInfo();
           trackTitle = collectionInfo == null ? "" : collectionInfo.getName();
           artistName = collectionInfo == null ? "" : collectionInfo.getSubtitle();
           albumName = "";
       }
       MediaType mediaType;
       MediaItem item = controller.getCurrentMediaItem();
       // The checks run in priority order: an item with a PID is video even if the controller can
       // rate items or is live.
       if (mediaItem != null && mediaItem.getMediaItemId(MediaItemId.Type.PID) != null){
           mediaType = MediaType.VIDEO;
       } else if (controller.canRateMediaItems()){
           mediaType = MediaType.STATION;
       } else if (controller.isLive()) {
           mediaType = MediaType.POLDI;
       } else if (mediaItem != null && mediaItem.getType() != null && mediaItem.getType().isSports()){
           mediaType = MediaType.POLDI;
       } else {
           // Both mediaItem and the live current item must be present; the podcast test reads the
           // live item, not the cached one.
           mediaType = mediaItem != null && item != null && MediaItem.Type.PODCAST_CONTENT.equals(item.getType()) ?
                   MediaType.PODCAST : MediaType.LIBRARY;
       }

        // The click action comes from the config on every build.
        PlaybackNotificationModel.Builder modelBuilder = PlaybackNotificationModel.builder(trackTitle, artistName, config.getClickAction(), null, mediaType);

        if (isChildUser){
            modelBuilder.withContentHeader(removeExplicitLabelFromAlbumTitle(albumName));
        } else {
            modelBuilder.withContentHeader(albumName);
        }

        modelBuilder.withToken(controller.getPlayback().getMediaSession().getSessionToken());

        // Set the last image we did download
        modelBuilder.withArtworkBitmap(imageManager.getBitmap());

        return modelBuilder.build();
    }

    /**
     * Removes every "[Explicit]" occurrence and trims, so "Album [Explicit]" becomes "Album". A
     * null title throws.
     */
    public static String removeExplicitLabelFromAlbumTitle(String albumTitle){
        if (albumTitle.contains("[Explicit]")){
            albumTitle = albumTitle.replace("[Explicit]", "");
        }
        return albumTitle.trim();
    }

    /**
     * Create the playback notification used to notify the user about what is playing,
     * as well as perform playback operations.
     *
     * @param notificationController Not used; the factory's own controller is used.
     * @return The notification builder.
     */
    @Override
    public NotificationCompat.Builder createNotification(PlaybackController notificationController) {
        return createNotificationBuilder();
    }

    /**
     * Handler for forcing an update to the notification.
     *
     * @return handler used to force an update to the notification.
     */
    @Override
    public final ForceUpdateHandler getForceUpdateHandler() {
        return forceUpdateHandler;
    }

    @Override
    public int getNotificationId() {
        // The same id is returned on every call.
        return 1738;
    }

    @Override
    public boolean isAllDataReady(PlaybackController notificationController) {
        // Ready once the image manager tracks the current item and isn't showing a loading placeholder
        imageManager.setPlaybackConfig(controller.getPlayback().getPlaybackConfig());
        MediaItem item = controller.getCurrentMediaItem();
        // Reference equality: the manager must hold the very item the controller returns. A null
        // current item matches a manager that was never given one.
        return imageManager.getMediaItem() == item &&
                imageManager.getPlaceholderType() != ImagePlaceholderProvider.PlaceholderType.PLACEHOLDER;
    }



    @Override
    public void setMediaIntentProvider(MediaIntentProvider mediaIntentProvider) {
        // Not used.
    }

    /**
     * Creates the notification factory for the given controller.
     *
     * @param context     The context object.
     * @param controller  The {@link PlaybackController} to control playback status.
     * @param config      The {@link PlaybackConfig} used to configure the playback.
     * @param isChildUser If the current user/profile is child user
     */
    public DefaultMediaNotificationFactory(Context context, PlaybackController controller, PlaybackConfig config,  boolean isChildUser) {
        // Only reports through crashIfStrict; construction goes on either way.
        if (controller.getControlSource() != ControlSource.NOTIFICATION) {
            // This controller isn't configured correctly to control the playback
            StrictMode.crashIfStrict(
                    "The PlaybackController for DefaultMediaNotificationFactory should use ControlSource.NOTIFICATION");
        }
        // The application context is kept so the factory doesn't hold on to a shorter-lived
        // context.
        this.context = context.getApplicationContext();
        this.controller = controller;
        this.config = config;
        this.isChildUser = isChildUser;

        imageManager = new MediaItemImageManager(config, 300, 300);
        // Registering the first listener subscribes to config changes and sets the image loader
        // and placeholder provider.
        imageManager.addOnBitmapChangedListener(bitmapChangedListener);
        // An empty prefetch listener set to pre-fetch the notification image.
        prefetchImageManager = new MediaItemImageManager(config, 300, 300);
        // Without at least one listener the manager never subscribes to config changes and so
        // never gets a loader, and the prefetch would never download.
        prefetchImageManager.addOnBitmapChangedListener(new MediaItemImageManager.OnBitmapChangedListener() {
            @Override
            public void onBitmapChanged(MediaItemImageManager manager) {
                // No-op. This is just to trick the manager into fetching the bitmap.
            }
        });

        // Created for its side effects; the instance isn't kept.
        new PlaybackNotificationManager(this.context, notificationInterface);
    }

    /**
     * Called by the player when a notification update is requested.
     *
     * @param handler The handler used to notify the player that the notification has changed.
     */
    @Override
    public final void setForceUpdateHandler(ForceUpdateHandler handler) {
        forceUpdateHandler = handler;
    }

}
