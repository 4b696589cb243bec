package com.amazon.avod.playback.event;

import javax.annotation.Nullable;

/**
 * The service validated the rights to play the content; posted once a session.
 */
public class PlaybackRightsValidatedEvent {
    /**
     * Expected on every event. Only the session token is marked as possibly null, for when the
     * service gave none.
     */
    private final String mPlaybackAuthorityId;
    private final String mSessionToken;

    /**
     * @param playbackAuthorityId the id the service gave to this playback (the session id of the content urls).
     * @param sessionToken the token of the playback session, if the service gave one.
     */
    public PlaybackRightsValidatedEvent(final String playbackAuthorityId, @Nullable final String sessionToken) {
        mPlaybackAuthorityId = playbackAuthorityId;
        mSessionToken = sessionToken;
    }

    public String getPlaybackAuthorityId() {
        return mPlaybackAuthorityId;
    }

    /**
     * Callers must handle null, because the service may give no token.
     */
    @Nullable
    public String getSessionToken() {
        return mSessionToken;
    }
}
