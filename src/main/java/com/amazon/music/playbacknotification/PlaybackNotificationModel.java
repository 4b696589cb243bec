package com.amazon.music.playbacknotification;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.support.v4.media.session.MediaSessionCompat;

/**
 * This is an immutable snapshot of what one playback notification shows. It is built only through
 * Builder.
 */
public class PlaybackNotificationModel {
    private final String contentHeader;
    private final String contentTitle;
    private final String contentText;
    private final Bitmap artworkBitmap;
    /**
     * The URL is stored but never read here. Only the bitmap is shown in the notification.
     */
    private final String artworkUrl;
    private final PendingIntent clickIntent;
    private final PendingIntent deleteIntent;
    private final MediaType mediaType;
    /**
     * When this is null, PlaybackNotificationBuilder falls back to its own shared session's token.
     */
    private final MediaSessionCompat.Token tokenSession;

    private PlaybackNotificationModel(
            final String contentHeader,
            final String contentTitle,
            final String contentText,
            final Bitmap artworkBitmap,
            final String artworkUrl,
            final PendingIntent clickIntent,
            final PendingIntent deleteIntent,
            final MediaType mediaType,
            final MediaSessionCompat.Token tokenSession) {
        this.contentHeader = contentHeader;
        this.contentTitle = contentTitle;
        this.contentText = contentText;
        this.artworkBitmap = artworkBitmap;
        this.artworkUrl = artworkUrl;
        this.clickIntent = clickIntent;
        this.deleteIntent = deleteIntent;
        this.mediaType = mediaType;
        this.tokenSession = tokenSession;
    }


    /**
     * Creates a {@link Builder}.
     * @param title               title of the notification
     * @param contentText         notification description
     * @param clickIntent         intent fired when the notification is clicked
     * @param deleteIntent        intent fired when the notification is dismissed
     * @param mediaType           type of the media being played
     */
    public static Builder builder(final String title,
                                  final String contentText,
                                  final PendingIntent clickIntent,
                                  final PendingIntent deleteIntent,
                                  final MediaType mediaType) {
        return new Builder(title, contentText, clickIntent, deleteIntent, mediaType);
    }

    /**
     * Gets the bitmap of the cover art set in the playback notification
     */
    public Bitmap getArtworkBitmap() {
        return artworkBitmap;
    }

    /**
     * Gets the intent fired when the notification is clicked
     */
    public PendingIntent getClickIntent() {
        return clickIntent;
    }

    /**
     * Gets the content header of the playback notification
     */
    public String getContentHeader() {
        return contentHeader;
    }

    /**
     * Gets the content text of the playback notification
     */
    public String getContentText() {
        return contentText;
    }

    /**
     * Gets the content title of the playback notification
     */
    public String getContentTitle() {
        return contentTitle;
    }

    /**
     * Gets the delete intent fired when the notification is dismissed
     */
    public PendingIntent getDeleteIntent() {
        return deleteIntent;
    }

    /**
     * Gets the type of the media being played
     */
    public MediaType getMediaType() {
        return mediaType;
    }

    /**
     * Gets the media session's token
     */
    public MediaSessionCompat.Token getToken() {
        return tokenSession;
    }

    /**
     * Builder pattern implementation class
     */
    public static class Builder {
        /**
         * The required fields are fixed at construction. The optional fields below are set through
         * the with* methods and stay null if they are not set.
         */
        private final String contentTitle;
        private final String contentText;
        private final PendingIntent clickIntent;
        private final PendingIntent deleteIntent;
        private final MediaType mediaType;

        private Bitmap artworkBitmap;
        private String artworkUrl;
        private String contentHeader;
        private MediaSessionCompat.Token tokenSession;

        private Builder(String contentTitle,
                        String contentText,
                        PendingIntent clickIntent,
                        PendingIntent deleteIntent,
                        MediaType mediaType) {
            this.contentText = contentText;
            this.contentTitle = contentTitle;
            this.clickIntent = clickIntent;
            this.deleteIntent = deleteIntent;
            this.mediaType = mediaType;
        }

        /**
         * Each call creates a new model from the builder's current values. Nothing is checked, so
         * a null mediaType reaches the notification builder's switch.
         */
        public PlaybackNotificationModel build() {
            return new PlaybackNotificationModel(contentHeader, contentTitle, contentText,
                    artworkBitmap, artworkUrl, clickIntent, deleteIntent, mediaType, tokenSession);
        }


        /**
         * Sets the bitmap of the cover art set in the playback notification
         *
         * @return {@link Builder}
         */
        public Builder withArtworkBitmap(Bitmap artworkBitmap) {
            this.artworkBitmap = artworkBitmap;
            return this;
        }

        /**
         * Sets the content header of the playback notification
         *
         * @return {@link Builder}
         */
        public Builder withContentHeader(String contentHeader) {
            this.contentHeader = contentHeader;
            return this;
        }

        /**
         * Sets the media session's token
         *
         * @return {@link Builder}
         */
        public Builder withToken(MediaSessionCompat.Token tokenSession) {
            this.tokenSession = tokenSession;
            return this;
        }
    }
}
