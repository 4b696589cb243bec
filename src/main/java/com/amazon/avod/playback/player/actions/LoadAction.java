package com.amazon.avod.playback.player.actions;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.media.playback.VideoSpecification;
import com.google.common.base.Preconditions;

/**
 * This action is issued to tell the player to perform the initial load of the content.
 */
public class LoadAction extends Action {

    private final VideoSpecification mVideoSpec;
    private final ContentSession mContentSession;

    /**
     * Constructor.
     *
     * @param videoSpec the video specification for the content.
     * @param contentSession the content session for a given media manifest.
     */
    public LoadAction(final VideoSpecification videoSpec, final ContentSession contentSession) {
        // Both arguments are required, so the states that handle InitialLoad can use them without
        // checking for null.
        mVideoSpec = Preconditions.checkNotNull(videoSpec);
        mContentSession = Preconditions.checkNotNull(contentSession);
    }

    @Override
    public ActionType getActionType() {
        return ActionType.InitialLoad;
    }

    /**
     *
     * @return the content session object.
     */
    public ContentSession getContentSession() {
        return mContentSession;
    }

    /**
     *
     * @return the VideoSpecification object associated with this LoadAction.
     */
    public VideoSpecification getSpec() {
        // This is the same instance that was passed in, never null.
        return mVideoSpec;
    }
}
