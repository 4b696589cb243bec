/*
 * Fetches artwork from a URL and applies it to both the media notification and the media session
 * metadata, as a Runnable to run off the main thread. run loads the bitmap synchronously through
 * Picasso, sets it as the notification's large icon and reposts the notification, then copies the
 * existing metadata with the bitmap added as art. If the download throws IOException, neither
 * update happens and only an error is logged.
 */
package com.amazon.music.playback.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.squareup.picasso.Picasso;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArtworkRunnable implements Runnable {

    private static final String TAG = "ArtworkRunnable";
    private static final Logger logger = LoggerFactory.getLogger(ArtworkRunnable.class.getSimpleName());

    private Context context;
    private MediaSessionCompat mediaSession;
    private MediaMetadataCompat mediaMetadata;

    private NotificationManagerCompat notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private String artworkUrl;

    /**
     * Hidden so every instance gets all its collaborators through the package-private constructor.
     */
    private ArtworkRunnable() {}

    ArtworkRunnable(Context context,
                    MediaSessionCompat mediaSession,
                    MediaMetadataCompat mediaMetadata,
                    NotificationManagerCompat notificationManager,
                    NotificationCompat.Builder notificationBuilder,
                    String artworkUrl) {
        this.context = context;
        this.mediaSession = mediaSession;
        this.mediaMetadata = mediaMetadata;

        this.notificationManager = notificationManager;
        this.notificationBuilder = notificationBuilder;
        this.artworkUrl = artworkUrl;
    }

    @Override
    public void run() {
        try {
            Bitmap artworkBitmap = Picasso.get().load(artworkUrl).get();

            notificationBuilder.setLargeIcon(artworkBitmap);
            // Posting under a fixed id replaces the notification already shown under that id
            // instead of adding another.
            notificationManager.notify(8675309, notificationBuilder.build());

            // Building from the existing metadata keeps its other keys; only the art key is added
            // or overwritten.
            MediaMetadataCompat mediaMetadataWithArt = new MediaMetadataCompat.Builder(mediaMetadata)
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, artworkBitmap)
                    .build();

            mediaSession.setMetadata(mediaMetadataWithArt);
        } catch (IOException e) {
            logger.error("Failed to retrieve artwork for notification and lock screen");
        }
    }
}
