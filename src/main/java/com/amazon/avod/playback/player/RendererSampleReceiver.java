package com.amazon.avod.playback.player;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionState;
import com.amazon.avod.content.exceptions.StreamSeekOverException;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.support.VideoRenderer;
import com.amazon.avod.playback.AVSyncDebugReporter;
import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.playback.PlaybackSessionProtocol;
import com.amazon.avod.playback.player.states.PlaybackState;
import com.amazon.avod.playback.sampling.SampleHolder;
import com.amazon.avod.playback.sampling.SampleReadResult;
import com.amazon.avod.playback.sampling.SampleType;
import com.amazon.avod.util.CastUtils;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.Locale;

/**
 * This class reads samples from the session protocol and submits them to the renderer.
 */
public class RendererSampleReceiver {
  private final VideoRenderer mRenderer;
  private PlaybackSessionProtocol mSessionProtocol;
  private ContentSessionState mSessionState;
  private final boolean mShouldReportAVSyncInfo;
  private final boolean mShouldRestartOnCorruptFragment;
  private TimeSpan mAudioTrackRecreationTime = TimeSpan.ZERO;
  private TimeSpan mVideoSurfaceRecreationTime = TimeSpan.ZERO;
  private final AVSyncDebugReporter mAVSyncDebugReporter;
  
  private final SampleHolder mSampleHolder = new SampleHolder();
  
  /**
   * This is the result code that is returned by
   * {@link #submitSample(PlaybackState, StreamSeekOverException, StreamSeekOverException)}
   */
  public enum ForwardSampleReturnCode {
    /**
     * Succeeded in forwarding the sample.
     */
    SUCCESS,
    /**
     * Content is not available at the moment. Callers should check if stream
     * is over and content need to be refreshed to check if newer content is
     * available.
     */
    CONTENT_BUFFERING,
    /**
     * No more samples available.
     */
    NO_SAMPLES_AVAILABLE,
    /**
     * Renderer buffers are already loaded with enough data.
     */
    RENDERER_BUFFER_FULL,
    /**
     * Seek over while attempting to forward samples. This will effectively skip forwarding current
     * sample. This can happen for live or live adapative.
     */
    STREAM_SEEK_OVER_EXCEPTION,
    /**
     * Audio track is recreated. Unsubmitted sample is dropped. The playback may be in buffering
     * state. Retry sample at a later time
     */
    AUDIO_TRACK_IS_DEAD_ERROR,
    /**
     * Video surface is recreated. Unsubmitted sample is dropped. Retry sample at a later time.
     */
    VIDEO_SURFACE_RECREATED
  }
  
  /**
   * @param videoRenderer renderer
   * @param playbackConfig PlaybackConfig
   * @param aVSyncDebugReporter AVSyncDebugReporter
   */
  public RendererSampleReceiver(final VideoRenderer videoRenderer,
            final PlaybackConfig playbackConfig,
            final AVSyncDebugReporter aVSyncDebugReporter) {
    this(videoRenderer, aVSyncDebugReporter, playbackConfig.isAVSyncStatsReportingEnabled(),
         playbackConfig.shouldRestartOnCorruptFragment());
  }
  
  RendererSampleReceiver(final VideoRenderer videoRenderer,
          final AVSyncDebugReporter aVSyncDebugReporter,
          final boolean shouldReportAVSyncInfo,
          final boolean shouldRestartOnCorruptFragment) {
    mRenderer = Preconditions.checkNotNull(videoRenderer, "renderer");
    mAVSyncDebugReporter = Preconditions.checkNotNull(aVSyncDebugReporter);
    mShouldReportAVSyncInfo = shouldReportAVSyncInfo;
    mShouldRestartOnCorruptFragment = shouldRestartOnCorruptFragment;
  }
  
  /**
   * Reads the next sample of the given type and submits it to the renderer.
   */
  private ForwardSampleReturnCode readNextSample(final SampleType fineSampleTypeForCurrentSample) throws MediaException {
    SampleReadResult sampleReadResult;
    
    try {
      // mSessionProtocol is set only by initialize, which must run first or this dereferences
      // null.
      sampleReadResult = mSessionProtocol.getNextSample(fineSampleTypeForCurrentSample, mSampleHolder);
    } catch (final StreamSeekOverException e) {
      // Rethrow StreamSeek over exception
      throw e;
    } catch (final MediaException ex) {
      DLog.exceptionf(ex, "content exception: ");
      if (ex instanceof ContentException) {
        final ContentException contentException = (ContentException) ex;
        switch (contentException.getErrorCode()) {
          case VIDEOSTREAM_BOUNDARY_NOT_IN_RANGE:
            DLog.exceptionf(ex, "Re-throwing PeriodView crash: ");
            // Boundary errors are rethrown as is instead of being reported as buffering.
            throw ex;
          case UNKNOWN_ERROR:
          case SAMPLE_TOO_LARGE: {
            final ContentSessionState contentSessionState = mSessionState;
            // Corrupt or oversized samples restart the player only for live streams with the
            // config flag set; otherwise they fall through to buffering.
            if (mShouldRestartOnCorruptFragment && 
                contentSessionState.getVideoSpecification().isLiveStream()) {
              // This will initiate a player restart
              DLog.exceptionf(ex, "Convert content exception to playback exception: ");
              throw new PlaybackException(PlaybackException.PlaybackError.CORRUPT_FRAGMENT_ERROR, ex.getMessage());
              }
            }
            break;
          default:
            break;
        }
      }
      // Every other MediaException is logged and treated as temporary buffering so the caller
      // retries.
      return ForwardSampleReturnCode.CONTENT_BUFFERING;
    }
    if (sampleReadResult == SampleReadResult.NO_MORE_DATA) {
      // No more samples available.
      return ForwardSampleReturnCode.NO_SAMPLES_AVAILABLE;
    } else if (sampleReadResult == SampleReadResult.WAITING_FOR_IO) {
      // Content is buffering.
      return ForwardSampleReturnCode.CONTENT_BUFFERING;
    }
    
    try {
      if (mShouldReportAVSyncInfo) {
          if (fineSampleTypeForCurrentSample == SampleType.AUDIO_SAMPLE) {
            // pts of first sample that got submitted.
            mAVSyncDebugReporter.updateFirstAudioSamplePTS(mSampleHolder.getPresentationTime());
          } else if (fineSampleTypeForCurrentSample == SampleType.VIDEO_SAMPLE) {
            // pts of first sample that got submitted.
            mAVSyncDebugReporter.updateFirstVideoSamplePTS(mSampleHolder.getPresentationTime());
          }
          
        }
        
        // Good Sample. Submit it to renderer.
        mRenderer.submitSample(mSampleHolder);
        // Runs after submitSample, so a QA fatal still includes the fragment URL from the catch
        // below.
        QATriggerPlaybackFatal.getInstance().triggerFatalIfEnabled();
    } catch (final PlaybackException e) {
      // For Player exception preserve original error but add media location
      final PlaybackException.PlaybackError rethrownError = CastUtils.castTo(
          e.getErrorCode(),
          PlaybackException.PlaybackError.class);
      
      // Keeps the original playback error code when it casts to PlaybackError, and wraps in
      // INTERNAL_FATAL_ERROR otherwise.
      throw new PlaybackException(rethrownError != null ? rethrownError : PlaybackException.PlaybackError.INTERNAL_FATAL_ERROR,
          String.format(Locale.US, "%s: FragmentUrl: %s", e.getMessage(),
              mSampleHolder.getFragmentUrl()), e, e.getMediaTimeUs());
    }
    // The fragment is released only after its last sample is submitted; releasing earlier would
    // free data still in use.
    if (mSampleHolder.getIsLastinFragment()) {
        // This is the last sample in the fragment
        mSessionProtocol.releaseFragment(mSampleHolder.getType(), mSampleHolder);
      }
      // Frees the holder so it can be reused for the next read; it is shared across all calls.
      mSampleHolder.releaseSample();
    return ForwardSampleReturnCode.SUCCESS;
  }
  
  /**
   * Recreate audio track.
   * @throws PlaybackException
   */
  private void recreateAudioTrack() throws PlaybackException {
    // stop to be in a consistent state.
    mRenderer.pause();
    // Pausing first gives the renderer a consistent state before the track is rebuilt.
    mRenderer.recreateAudioTrack();
  }

  /**
   * Recreate video track
   * @throws PlaybackException
   */
  private void recreateVideoTrack() throws PlaybackException {
    // stop to be in a consistent state.
    mRenderer.pause();
    mRenderer.recreateVideoTrack();
  }
  
  /**
   * Flush the debug reporter.
   */
  public void flush() {
    mAVSyncDebugReporter.flush();
  }
  
  /**
   * Media time at which the audio track was last recreated, zero if never.
   * @return
   */
  public TimeSpan getAudioTrackRecreationTime() {
    return mAudioTrackRecreationTime;
  }

  /**
   * Media time at which the video surface was last recreated, zero if never.
   * @return
   */
  public TimeSpan getVideoSurfaceRecreationTime() {
    return mVideoSurfaceRecreationTime;
  }
  
  /**
   * Call before submitting any samples.
   * @param protocol session protocol to use
   * @param sessionState content session state.
   */
  public void initialize(final PlaybackSessionProtocol protocol, final ContentSessionState sessionState) {
      mSessionProtocol = Preconditions.checkNotNull(protocol, "protocol");
      mSessionState = Preconditions.checkNotNull(sessionState, "state");
  }
  
  /**
   * Tries to get the next sample and submit it to the renderer.
   * 
   * @param state representing current state
   * @return Return Code indicating submit result
   * @throws MediaException for exception during track decoding
   */
  public ForwardSampleReturnCode submitSample(final PlaybackState state, final StreamSeekOverException invalidvideoSegmentException,
                                              final StreamSeekOverException invalidAudioSegmentException) throws MediaException {
    Preconditions.checkNotNull(state, "state");
    
    SampleType fineSampleTypeForCurrentSample;
    
    // A pending seek-over for video wins over one for audio, and both win over the renderer's own
    // choice.
    if (invalidvideoSegmentException != null) {
      fineSampleTypeForCurrentSample = SampleType.VIDEO_SAMPLE;
    } else if (invalidAudioSegmentException != null) {
      fineSampleTypeForCurrentSample = SampleType.AUDIO_SAMPLE;
    } else {
      // Try to get a sample type based out of internal rule set.
      fineSampleTypeForCurrentSample = mRenderer.getRequiredNextSampleType();
    }
    
    // A null sample type means the renderer wants nothing now, and is treated the same as a full
    // buffer.
    final boolean rendererBufferFull = fineSampleTypeForCurrentSample == null
    || !mRenderer.hasSpaceForMoreSamples(fineSampleTypeForCurrentSample);
    
    try {
      // Renderer errors are checked before the full-buffer return so a dead track is noticed even
      // when no sample is read.
      mRenderer.checkRendererError(rendererBufferFull);
    } catch (final MediaException mediaException) {
      // Both the error code and the PlaybackException type are checked because getMediaTimeUs
      // below needs the cast.
      if (mediaException.getErrorCode() == PlaybackException.PlaybackError.RENDERER_AUDIOTRACK_IS_DEAD
          && mediaException instanceof PlaybackException) {
        DLog.warnf(PlaybackException.PlaybackError.RENDERER_AUDIOTRACK_IS_DEAD.name() + " detected.");
        // recreate audio renderer during runtime right away.
        recreateAudioTrack();
        // Stop forwarding audio since audiotrack is broken. Will be recreated and can try again
        // in a moment.
        mAudioTrackRecreationTime = TimeSpan.fromMicroseconds(((PlaybackException)mediaException).getMediaTimeUs());
        
        return ForwardSampleReturnCode.AUDIO_TRACK_IS_DEAD_ERROR;
      } else if (mediaException.getErrorCode() == PlaybackException.PlaybackError.RENDERER_VIDEO_SURFACE_RECREATED
              && mediaException instanceof PlaybackException) {
        // Stop forwarding since the video surface was recreated; can try again in a moment.
        DLog.warnf(PlaybackException.PlaybackError.RENDERER_VIDEO_SURFACE_RECREATED.name() + " detected.");
        // recreate video renderer during runtime right away.
        recreateVideoTrack();
        // Records the media time of the error so callers can tell when the surface was last
        // recreated.
        mVideoSurfaceRecreationTime =  TimeSpan.fromMicroseconds(((PlaybackException)mediaException).getMediaTimeUs());
        return ForwardSampleReturnCode.VIDEO_SURFACE_RECREATED;
      } else {
        throw mediaException;
      }
    }
    
    // Returns only after error checks pass; no sample is read when the buffer is full.
    if (rendererBufferFull) {
      return ForwardSampleReturnCode.RENDERER_BUFFER_FULL;
    }
    
    return readNextSample(fineSampleTypeForCurrentSample);
  }
}
