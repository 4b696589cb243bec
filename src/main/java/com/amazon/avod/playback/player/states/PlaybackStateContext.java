/*
 * Holds the mutable values that the playback engine states share and hand to one another. Setters
 * simply replace the stored value, and getters return whatever was last set or the field default.
 * Four of the setters reject null: the subtitles engine, lifecycle profiler, fatal exception and
 * decryption context. Protocol, content session and video specification may be set to null.
 */
package com.amazon.avod.playback.player.states;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.drm.DecryptionContext;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.LifecycleProfiler;
import com.amazon.avod.playback.PlaybackSessionProtocol;
import com.amazon.avod.playback.subtitles.SubtitlesEngine;
import com.google.common.base.Preconditions;

public class PlaybackStateContext {
    private PlaybackSessionProtocol mProtocol;
    private ContentSession mContentSession;
    private int mRendererStatusFlags;
    private VideoSpecification mVideoSpec;
    private SubtitlesEngine mSubtitlesEngine;
    private LifecycleProfiler mLifecycleProfiler;
    /**
     * Because the setter rejects null, a fatal exception that has been recorded can be replaced
     * but not cleared through this class.
     */
    private MediaException mFatalException;
    /**
     * Only ever goes from false to true: notifyPlaybackStarted sets it, and nothing here resets
     * it.
     */
    private boolean mPlaybackStarted = false;
    private DecryptionContext mDecryptionContext;

    public void setProtocol(final PlaybackSessionProtocol protocol)
    {
        mProtocol = protocol;
    }

    public PlaybackSessionProtocol getProtocol()
    {
        return mProtocol;
    }
    
    /**
     * Null is allowed. PlaybackEngineState.getConsumptionId tolerates a null session, but
     * ensureDataConnection reads its context with no null check, so a session must be set before
     * that runs.
     */
    public void setContentSession(final ContentSession contentSession)
    {
        mContentSession = contentSession;
    }

    public ContentSession getContentSession()
    {
        return mContentSession;
    }
    
    public void setRendererStatusFlags(final int rendererStatusFlags)
    {
        mRendererStatusFlags = rendererStatusFlags;
    }

    public int getRendererStatusFlags()
    {
        return mRendererStatusFlags;
    }
    
    public void setSpecification(final VideoSpecification videoSpec)
    {
        mVideoSpec = videoSpec;
    }

    public VideoSpecification getSpecification()
    {
        return mVideoSpec;
    }

    /**
     * PlaybackEngineState calls trySubmitSample on this engine without a null check, so it must be
     * set before subtitles are forwarded.
     */
    public void setSubtitlesEngine(final SubtitlesEngine subtitlesEngine) {
        mSubtitlesEngine = Preconditions.checkNotNull(subtitlesEngine, "subtitlesEngine");
    }

    public SubtitlesEngine getSubtitlesEngine() {
        return mSubtitlesEngine;
    }

    public void setLifecycleProfiler(final LifecycleProfiler lifecycleProfiler) {
        mLifecycleProfiler = Preconditions.checkNotNull(lifecycleProfiler, "lifecycleProfiler");
    }

    public LifecycleProfiler getLifecycleProfiler() {
        return mLifecycleProfiler;
    }

    public MediaException getFatalException() {
        return mFatalException;
    }

    public void setFatalException(final MediaException fatalException) {
        mFatalException = Preconditions.checkNotNull(fatalException, "fatalException");
    }

    public void notifyPlaybackStarted() {
        mPlaybackStarted = true;
    }

    public boolean getPlaybackStarted() {
        return mPlaybackStarted;
    }

    public void setDecryptionContext(final DecryptionContext decryptionContext) {
        mDecryptionContext = Preconditions.checkNotNull(decryptionContext, "context");
    }

    public DecryptionContext getDecryptionContext() {
        return mDecryptionContext;
    }
}
