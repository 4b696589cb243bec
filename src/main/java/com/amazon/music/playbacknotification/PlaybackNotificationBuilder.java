package com.amazon.music.playbacknotification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Responsible for building a {@link NotificationCompat.Builder} based on
 * {@link PlaybackNotificationModel}. This requires a reference to the
 * {@link PlaybackNotificationInterface}, which provides the player state used to decide which
 * buttons are shown in the notification.
 */
public class PlaybackNotificationBuilder {
    public static String METRICS_SOURCE = "source";

    /**
     * This field is static, so one lazily created session is shared by every builder instance.
     */
    private static MediaSessionCompat mediaSession = null;
    private final Logger LOG = LoggerFactory.getLogger(PlaybackNotificationBuilder.class.getSimpleName());

    private final PlaybackNotificationModel playbackNotificationModel;
    private final Context context;
    private final PlaybackNotificationInterface playbackNotificationInterface;

    /**
     * This is recreated by init() on each createNotificationBuilder call, so buttons never carry
     * over between builds.
     */
    private NotificationCompat.Builder currentBuilder;
    /**
     * It is never assigned here, so CLOUDQUEUE media always takes the null branch and shows no
     * compact actions.
     */
    private CloudQueueNotificationOptions mCloudQueueNotificationOptions;

    /**
     * Constructor for {@link PlaybackNotificationBuilder}
     */
    public PlaybackNotificationBuilder(final Context context,
                                       final PlaybackNotificationModel playbackNotificationModel,
                                       final PlaybackNotificationInterface playbackNotificationInterface) {
        this.context = context;
        this.playbackNotificationModel = playbackNotificationModel;
        this.playbackNotificationInterface = playbackNotificationInterface;
    }

    /**
     * Adds the "AddToLibrary" button to the current builder equal to {@code builder}
     *
     * @param builder notification builder
     */
    private void addAddToLibraryButton(NotificationCompat.Builder builder) {
        // When the media is already in the library, a disabled "added" button with a null intent
        // is shown, so tapping it does nothing.
        if (playbackNotificationInterface.isMediaInLibrary()) {
            builder.addAction(R.drawable.ic_check_larger_disabled, context.getString(R.string.label_added), null);
        } else {
            builder.addAction(R.drawable.ic_action_add,
                    context.getString(R.string.label_add),
                    buildPendingIntent("com.amazon.music.playbacknotification.add"));
        }
    }

    /**
     * Adds the buttons for CloudQueue media type to the current builder equal to {@code builder}
     *
     * @param builder                    notification builder
     * @param notificationCloudQueueOptions notification cloud queue options
     * @return true if any button was added
     */
    private boolean addCloudQueueButtons(NotificationCompat.Builder builder,
                                         CloudQueueNotificationOptions notificationCloudQueueOptions) {

        // This becomes true if any one flag is set. When it stays false, the caller drops the
        // compact view and the MediaStyle.
        boolean addedSuccessfully = false;
        // The thumb-down button comes first and the thumb-up button comes last, which puts
        // prev/play/next at indexes 1 to 3 for the compact view.
        if (notificationCloudQueueOptions.canDisPlayRating()) {
            addedSuccessfully = true;
            if (playbackNotificationInterface.isThumbedDown()) {
                // The down button sends the "thumb_up" action, and the receiver routes that action
                // to thumbsDown(). Both sides must change together.
                builder.addAction(R.drawable.ic_thumb_down_larger,
                        context.getString(R.string.thumbs_down_selected_content_description),
                        buildPendingIntent("com.amazon.music.playbacknotification.thumb_up"));
            } else {
                builder.addAction(R.drawable.ic_thumb_outline_down_larger,
                        context.getString(R.string.thumbs_down_content_description),
                        buildPendingIntent("com.amazon.music.playbacknotification.thumb_up"));
            }
        }
        if (notificationCloudQueueOptions.canDisPlayPrevious()) {
            addedSuccessfully = true;
            addPrevButton(builder);
        }
        if (notificationCloudQueueOptions.canDisplayPlayPause()) {
            addedSuccessfully = true;
            addPlayPauseButton(builder);
        }
        if (notificationCloudQueueOptions.canDisplayNext()) {
            addedSuccessfully = true;
            addNextButton(builder);
        }
        // This is checked again so the thumb-up button lands after next. It does not set
        // addedSuccessfully, because the first check already did.
        if (notificationCloudQueueOptions.canDisPlayRating()) {
            if (playbackNotificationInterface.isThumbedUp()) {
                // The up button sends the "thumb_down" action, and the receiver routes that action
                // to thumbsUp().
                builder.addAction(R.drawable.ic_thumb_up_larger,
                        context.getString(R.string.thumbs_up_selected_content_description),
                        buildPendingIntent("com.amazon.music.playbacknotification.thumb_down"));
            } else {
                builder.addAction(R.drawable.ic_thumb_outline_up_larger,
                        context.getString(R.string.thumbs_up_content_description),
                        buildPendingIntent("com.amazon.music.playbacknotification.thumb_down"));
            }
        }
        return addedSuccessfully;
    }

    /**
     * Adds the "Next" button to the current builder equal to {@code builder}
     *
     * @param builder notification builder
     */
    private void addNextButton(NotificationCompat.Builder builder) {
        // Next is enabled only when there is a next item and skipping is allowed. Otherwise a
        // disabled icon with no intent keeps the button count fixed.
        if (playbackNotificationInterface.hasNext() && playbackNotificationInterface.canSkipNext()) {
            builder.addAction(R.drawable.ic_playback_next,
                    context.getString(R.string.label_next),
                    buildPendingIntent("com.amazon.music.playbacknotification.next"));
        } else {
            builder.addAction(R.drawable.ic_playback_next_disabled,
                    context.getString(R.string.label_next),
                    null);
        }
    }

    /**
     * Adds the "PlayPause" button to the current builder equal to {@code builder}
     *
     * @param builder notification builder
     */
    private void addPlayPauseButton(NotificationCompat.Builder builder) {
        // Exactly one button is always added, so this slot always exists for the compact-view
        // indexes.
        if (playbackNotificationInterface.isPlaying()) {
            builder.addAction(R.drawable.ic_playback_pause,
                    context.getString(R.string.label_pause),
                    buildPendingIntent("com.amazon.music.playbacknotification.pause"));
        } else {
            builder.addAction(R.drawable.ic_playback_play,
                    context.getString(R.string.label_play),
                    buildPendingIntent("com.amazon.music.playbacknotification.play"));
        }
    }

    /**
     * Adds the "Prev" button to the current builder equal to {@code builder}
     *
     * @param builder notification builder
     */
    private void addPrevButton(NotificationCompat.Builder builder) {
        // The button is always added, enabled or disabled, so button positions stay stable for the
        // compact view.
        if (playbackNotificationInterface.canSkipPrevious()) {
            builder.addAction(R.drawable.ic_playback_previous,
                    context.getString(R.string.label_previous),
                    buildPendingIntent("com.amazon.music.playbacknotification.prev"));
        } else {
            builder.addAction(R.drawable.ic_playback_previous_disabled,
                    context.getString(R.string.label_previous),
                    null);
        }
    }

    /**
     * Adds the buttons for a regular media type {@link MediaType} to the current builder equal to
     * {@code builder}
     *
     * @param builder notification builder
     */
    private void addPrevPlayNextAddButtons(NotificationCompat.Builder builder) {
        // The add button is at index 0, which is why the default compact view uses indexes 1, 2
        // and 3.
        addAddToLibraryButton(builder);
        addPrevButton(builder);
        addPlayPauseButton(builder);
        addNextButton(builder);
    }

    /**
     * Adds the buttons for the {@link MediaType#STATION} type to the current builder equal to {@code builder}
     *
     * @param builder notification builder
     */
    private void addStationButtons(NotificationCompat.Builder builder) {
        // The thumb buttons are added only when canRate() is true. Without rating, prev/play/next
        // shift to indexes 0 to 2.
        addThumbDownButton(builder);
        addPrevButton(builder);
        addPlayPauseButton(builder);
        addNextButton(builder);
        addThumbUpButton(builder);
    }

    /**
     * Adds the "ThumbDown" button to the current builder equal to {@code builder}
     *
     * @param builder notification builder
     */
    private void addThumbDownButton(NotificationCompat.Builder builder) {
        // With no rating there is no button at all, unlike prev and next, which fall back to a
        // disabled icon.
        if (playbackNotificationInterface.canRate()) {
            if (playbackNotificationInterface.isThumbedDown()) {
                builder.addAction(R.drawable.ic_action_dislike,
                        context.getString(R.string.thumbs_down_selected_content_description),
                        buildPendingIntent("com.amazon.music.playbacknotification.thumb_up"));
            } else {
                builder.addAction(R.drawable.ic_action_dislike_outline,
                        context.getString(R.string.thumbs_down_content_description),
                        buildPendingIntent("com.amazon.music.playbacknotification.thumb_up"));
            }
        }
    }

    /**
     * Adds the "ThumbUp" button to the current builder equal to {@code builder}
     *
     * @param builder notification builder
     */
    private void addThumbUpButton(NotificationCompat.Builder builder) {
        if (playbackNotificationInterface.canRate()) {
            if (playbackNotificationInterface.isThumbedUp()) {
                builder.addAction(R.drawable.ic_action_like,
                        context.getString(R.string.thumbs_up_selected_content_description),
                        buildPendingIntent("com.amazon.music.playbacknotification.thumb_down"));
            } else {
                builder.addAction(R.drawable.ic_action_like_outline,
                        context.getString(R.string.thumbs_up_content_description),
                        buildPendingIntent("com.amazon.music.playbacknotification.thumb_down"));
            }
        }
    }

    /**
     * Adds the buttons for the {@link MediaType#VIDEO} type to the current builder equal to {@code builder}
     *
     * @param builder notification builder
     */
    private void addVideoButtons(NotificationCompat.Builder builder) {
        // There is no leading button, so the compact view uses indexes 0 to 2.
        addPrevButton(builder);
        addPlayPauseButton(builder);
        addNextButton(builder);
    }

    /**
     * Build the pending intent equal to {@code action}
     *
     * @param action the broadcast action
     * @return {@link PendingIntent}
     */
    private PendingIntent buildPendingIntent(String action) {
        Intent i = new Intent(action);
        // Limiting the intent to this package keeps the broadcast inside the app, where the
        // non-exported receiver picks it up.
        i.setPackage(context.getPackageName());
        i.putExtra(METRICS_SOURCE, "com.amazon.music.playbacknotification");

        // FLAG_IMMUTABLE is only available from Android M
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Every action uses request code 0, but the intents differ by action, so each button
            // gets its own PendingIntent. FLAG_CANCEL_CURRENT replaces an earlier one for the same
            // action.
            return PendingIntent.getBroadcast(context, 0, i,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            return PendingIntent.getBroadcast(context, 0, i,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
    }

    /**
     * Helper method to define a playback error notification.
     *
     * @return {@link NotificationCompat}
     */
    private NotificationCompat.Builder createPlaybackErrorNotificationBuilder() {
        // The title and description come from the player's error rather than from the model.
        PlaybackNotificationError playbackError = playbackNotificationInterface.getPlaybackError();
        currentBuilder.setContentTitle(playbackError.getErrorTitle())
                .setContentText(playbackError.getErrorDescription());
        addPrevPlayNextAddButtons(currentBuilder);
        // This MediaStyle has no session and no compact actions.
        currentBuilder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle());

        return currentBuilder;
    }

    /**
     * Helper method which actually builds the user-facing notification.
     *
     * @return {@link NotificationCompat}
     */
    private NotificationCompat.Builder createPlaybackNotificationBuilder() {
        // When this is false, the MediaStyle is not applied at all and the compact index array is
        // empty.
        boolean showActionsInCompactMode = true;
        MediaType mediaType = playbackNotificationModel.getMediaType();
        switch (mediaType) {
            case POLDI:
                addPlayPauseButton(currentBuilder);
                break;
            case CLOUDQUEUE:
                if (mCloudQueueNotificationOptions != null) {
                    showActionsInCompactMode = addCloudQueueButtons(currentBuilder, mCloudQueueNotificationOptions);
                } else {
                    // Without options no buttons are added, so compact-view indexes would point at
                    // missing actions.
                    showActionsInCompactMode = false;
                }
                break;
            case STATION:
                addStationButtons(currentBuilder);
                break;
            case VIDEO:
                addVideoButtons(currentBuilder);
                break;
            default:
                addPrevPlayNextAddButtons(currentBuilder);
                break;
        }

        currentBuilder.setContentTitle(playbackNotificationModel.getContentTitle())
                .setContentText(playbackNotificationModel.getContentText())
                .setContentInfo(playbackNotificationModel.getContentHeader());

        // A token from the model takes precedence. Otherwise the shared internal session is
        // created and its metadata is refreshed.
        MediaSessionCompat.Token token = playbackNotificationModel.getToken() != null
                ? playbackNotificationModel.getToken()
                : getToken();
        // This matches only that manufacturer on API 22. On those devices the session token is not
        // attached to the style.
        boolean isKyocera = Build.MANUFACTURER.equalsIgnoreCase("kyocera")
                && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1;

        // The indexes must refer to buttons that were actually added, in the order they were added
        // by the switch above.
        int[] showItemsInCompactView;
        if (!showActionsInCompactMode) {
            showItemsInCompactView = new int[]{};
        } else if (MediaType.POLDI.equals(mediaType)) {
            // POLDI adds only play/pause, so index 0 is the only action.
            showItemsInCompactView = new int[]{ 0 };
        } else if (mediaType == MediaType.STATION && !playbackNotificationInterface.canRate()) {
            // station without rating has no thumb buttons, so prev/play/next start at index 0
            showItemsInCompactView = new int[]{ 0, 1, 2 };
        } else if (mediaType == MediaType.VIDEO) {
            showItemsInCompactView = new int[]{ 0, 1, 2 };
        } else {
            // This covers the default types and rated stations, where a leading add or thumb-down
            // button sits at index 0. For CLOUDQUEUE it assumes rating is shown.
            showItemsInCompactView = new int[]{ 1, 2, 3 };
        }

        androidx.media.app.NotificationCompat.MediaStyle mediaStyle =
                new androidx.media.app.NotificationCompat.MediaStyle();
        // The session is not attached on API 19 and below, or on the devices matched above.
        mediaStyle = (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) || isKyocera ? mediaStyle : mediaStyle.setMediaSession(token);
        mediaStyle = mediaStyle.setShowActionsInCompactView(showItemsInCompactView);

        if (showActionsInCompactMode) {
            currentBuilder.setStyle(mediaStyle);
        }

        Bitmap bitmap = playbackNotificationModel.getArtworkBitmap();
        if (null != bitmap) {
            currentBuilder.setLargeIcon(bitmap);
        }

        return currentBuilder;
    }

    /**
     * Helper method that lazy initializes a {@link MediaSessionCompat}
     *
     * @return the session's {@link MediaSessionCompat.Token}
     */
    private MediaSessionCompat.Token getToken() {
        // The session is created once per process with the first caller's context, and later calls
        // reuse it.
        if (mediaSession == null) {
            mediaSession = new MediaSessionCompat(context, PlaybackNotificationBuilder.class.getName());
        }

        // The model's text is stored as artist, its header as album and its title as title.
        final MediaMetadataCompat.Builder metadata = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST,
                        playbackNotificationModel.getContentText())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM,
                        playbackNotificationModel.getContentHeader())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE,
                        playbackNotificationModel.getContentTitle());
        // The metadata is refreshed on every call, so the shared session reflects the latest
        // notification.
        mediaSession.setMetadata(metadata.build());

        return mediaSession.getSessionToken();
    }

    /**
     * Constructor helper method to instantiate the common features of the Notification
     */
    private void init() {
        // This starts a fresh builder, so each call to createNotificationBuilder starts with no
        // actions.
        currentBuilder = new NotificationCompat.Builder(context);
        currentBuilder
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(
                        playbackNotificationModel.getClickIntent())
                .setDeleteIntent(
                        playbackNotificationModel.getDeleteIntent())
                .setSmallIcon(R.drawable.statusbar_icon)
                .setColor(Color.BLACK)
                .setShowWhen(false)
                .setChannelId("android_music_playback_notification")
                .setCategory(NotificationCompat.CATEGORY_TRANSPORT);

        if (playbackNotificationInterface.isPlaying()) {
            // An ongoing notification cannot be swiped away while playback runs.
            currentBuilder.setOngoing(true);
        } else {
            currentBuilder.setOngoing(false);
        }
    }

    /**
     * Creates the {@link NotificationCompat} from the data provided by the
     * {@link PlaybackNotificationModel}
     *
     * @return {@link NotificationCompat}
     */
    public NotificationCompat.Builder createNotificationBuilder() {
        init();

        // An error takes precedence over normal content, even when songs are queued.
        if (playbackNotificationInterface.hasPlaybackError()) {
            return createPlaybackErrorNotificationBuilder();
        } else if (playbackNotificationInterface.nowPlayingHasSongs()) {
            return createPlaybackNotificationBuilder();
        }

        LOG.error("There are no songs and now playing isn't loading...");
        // Callers get null when there is no error and no songs, so they must check the result.
        return null;
    }
}
