package com.amazon.music.library;

/**
 * A request that contains the necessary information to retrieve
 * information necessary for sharing a playlist. This is the request
 * used to share a playlist that does not return the tracks
 * in the playlist.
 */
public interface SociallySharePlaylistRequest {

    /**
     * Builds a {@link SociallySharePlaylistRequest}.
     */
    public interface Builder {

        /**
         * Builds the {@link SociallySharePlaylistRequest}
         *
         * @return A request with whatever values the builder was given.
         */
        SociallySharePlaylistRequest build();

        /**
         * Sets the request to reject the share request if the playlist contains
         * unshareable tracks.
         *
         * @return This builder.
         */
        Builder rejectForUnshareableTracks();

        /**
         * Adds a owned playlist to the share request.
         * @param playlistId The id of the playlist to share.
         * @param version The current version of the playlist.
         * @return This builder.
         */
        Builder withOwnedPlaylist(String playlistId, String version);
    }
}
