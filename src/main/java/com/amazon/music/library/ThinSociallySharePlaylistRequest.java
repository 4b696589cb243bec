/*
 * Collects share options in a builder and wraps them in the service's request model, converting an
 * owned-playlist id with getCirrusIdFromOwnedPlaylistId before storing it.
 */
package com.amazon.music.library;

/**
 * A request containing the necessary information to share a playlist
 * without returning the tracks in the playlist.
 */
class ThinSociallySharePlaylistRequest extends ThinLibraryRequest<com.amazon.musicplaylist.model.SociallySharePlaylistRequest> implements SociallySharePlaylistRequest {

    /**
     * @param sociallySharePlaylistRequest An object that implements request.
     */
    public ThinSociallySharePlaylistRequest(com.amazon.musicplaylist.model.SociallySharePlaylistRequest sociallySharePlaylistRequest) {
        super(sociallySharePlaylistRequest);
    }

    static final class Builder implements SociallySharePlaylistRequest.Builder {
        /**
         * Starts false, so shares are not rejected for unshareable tracks unless
         * rejectForUnshareableTracks is called; id and version start null.
         */
        private boolean mRejectForUnshareable;
        private String mPlaylistId;
        private String mVersion;

        @Override
        public SociallySharePlaylistRequest build() {
            // A fresh model object is built on each call, so one builder can produce several
            // independent requests.
            com.amazon.musicplaylist.model.SociallySharePlaylistRequest sociallySharePlaylistRequest = new com.amazon.musicplaylist.model.SociallySharePlaylistRequest();
            sociallySharePlaylistRequest.setPlaylistId(mPlaylistId);
            sociallySharePlaylistRequest.setPlaylistVersion(mVersion);
            sociallySharePlaylistRequest.setRejectForUnshareableTracks(mRejectForUnshareable);
            return new ThinSociallySharePlaylistRequest(sociallySharePlaylistRequest);

        }

        @Override
        public Builder rejectForUnshareableTracks() {
            mRejectForUnshareable = true;
            return this;
        }

        @Override
        public Builder withOwnedPlaylist(String playlistId, String version) {
            // Parsing happens now, so a malformed id throws UnsupportedOperationException from
            // this call rather than from build; playlist, separator, abc stores abc.
            mPlaylistId = IdGenerator.getCirrusIdFromOwnedPlaylistId(playlistId);
            mVersion = version;
            return this;
        }
    }

}
