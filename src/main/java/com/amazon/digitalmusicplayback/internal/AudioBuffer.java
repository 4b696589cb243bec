package com.amazon.digitalmusicplayback.internal;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioTrack;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * AudioBuffer manages a direct ByteBuffer that it uses to request and hold audio that comes from
 * the native layer via the {@link AudioDataSource} and is written to an AudioTrack. The buffer
 * uses the native byte order {@code buff.order(ByteOrder.nativeOrder())}.
 *
 * <p>AudioBuffer's protocol is:
 *
 * <ol>
 *   <li>make sure it is empty before doing any work</li>
 *   <li>call {@link #fillAudioBuffer} to request data from the {@link AudioDataSource}</li>
 *   <li>continue to call {@link #writeToAudioTrack(AudioTrack)} until {@link #remaining()}
 *   drops to 0</li>
 * </ol>
 */
class AudioBuffer {

  /**
   * The first bytes of the buffer hold the native address of the audio data that follows them.
   */
  private static final int BUFFER_POINTERS_SIZE = 8;

  /**
   * Number of bytes used to code the length of each frame of non-PCM audio in the buffer.
   */
  private static final int PACKET_LENGTH_SIZE = 4;

  /**
   * Returned by {@link #writeToAudioTrack(AudioTrack)} when the buffer doesn't match the track or
   * holds bad data.
   */
  public static final int ERROR = -100;

  /** Direct buffer shared with the native layer which holds the audio data */
  private ByteBuffer mAudioBuffer;

  /**
   * Buffer of silence written to an AudioTrack by {@link #addSilenceToAudioTrack(AudioTrack)}.
   */
  private ByteBuffer mSilenceBuffer;

  /** The amazon specific format of the audio in the buffer */
  private com.amazon.digitalmusicplayback.AudioFormat mAudioFormat;

  /** The android specific format of the audio in the buffer */
  private AudioFormat mAndroidFormat;

  /**
   * This is used to request more audio data
   */
  private final AudioDataSource mAudioDataSource;

  /** Used to send metrics and log programming errors */
  private final DriverEventReporter mDriverEventReporter;

  private final LoggingFacade.Logger mLogger;

  private final Context mApplicationContext;

  /**
   * This is the native address of mAudioBuffer's start. It is refreshed only when the buffer is
   * reallocated, which keeps it matched to the current direct buffer.
   */
  private long mMemoryAddress;

  public AudioBuffer(
      LoggingFacade loggingFacade,
      Context applicationContext,
      AudioDataSource audioDataSource,
      DriverEventReporter driverEventReporter) {
    this.mLogger = loggingFacade.currentSourceFileLog();
    this.mApplicationContext = applicationContext;
    this.mAudioDataSource = audioDataSource;
    this.mDriverEventReporter = driverEventReporter;
  }

  /**
   * Get a DirectByteBuffer memory address.
   * @param buffer DirectByteBuffer
   * @return Native address of DirectByteBuffer.
   */
  private static native long getDirectBufferAddress(ByteBuffer buffer);

  /**
   * Writes the audio track's minimum buffer size of silence to the AudioTrack. The mSilenceBuffer
   * is grown to at least the minBufferSize when needed.
   */
  public void addSilenceToAudioTrack(AudioTrack audioTrack) {

    if (audioTrack == null) {
      return;
    }

    // The silence length follows the track's current rate, channel layout and encoding, so each
    // call may write a different size.
    final int minBufferSize = AudioTrack.getMinBufferSize(
        audioTrack.getSampleRate(),
        audioTrack.getChannelConfiguration(),
        audioTrack.getAudioFormat());

    // recreate the buffer to make it the size that AudioTrack expects.
    if (mSilenceBuffer == null || (mSilenceBuffer.capacity() < minBufferSize)) {
      // A buffer from allocate() starts zero-filled and is never written to, so no clear is needed
      // before reuse.
      mSilenceBuffer = ByteBuffer.allocate(minBufferSize);
    }

    // no need to clear this it's never filled with anything but zeros.
    mSilenceBuffer.position(0);
    // A non-blocking write can accept fewer bytes than minBufferSize. The returned count is
    // ignored here.
    audioTrack.write(mSilenceBuffer, minBufferSize, AudioTrack.WRITE_NON_BLOCKING);

  }

  /**
   * Fill the buffer with data from the {@link AudioDataSource}. If there is data in the buffer it
   * will not write anything to it.
   * @param audioFormat Amazon-specific encoding detail of the audio we're copying from
   *                    the AudioSource
   * @param androidFormat Android-specific format of the same audio
   * @param minBytesWanted from the source, if it has that much to give
   * @return the number of bytes we actually got from the source, or the bytes still remaining if
   *     the buffer was not empty
   */
  public long fillAudioBuffer(
      com.amazon.digitalmusicplayback.AudioFormat audioFormat,
      AudioFormat androidFormat,
      int minBytesWanted) {

    // programming error... the buffer should be totally empty before it's refilled
    if (remaining() > 0) {
      mLogger.error("fetchFromAudioDataSource requires the buffer to be empty");
      // Returns the unread byte count instead of a fetch result, so the caller can tell that
      // nothing new was requested.
      return mAudioBuffer.remaining();
    }

    // The audio buffer has not been allocated yet or is too small: reallocate the buffer and
    // store its address.
    if (mAudioBuffer == null
            || mAudioBuffer.capacity() < minBytesWanted + BUFFER_POINTERS_SIZE) {
      // create the buffer with the given size
      mAudioBuffer = ByteBuffer.allocateDirect(minBytesWanted + BUFFER_POINTERS_SIZE);
      // get the memory address of that direct buffer
      mMemoryAddress = getDirectBufferAddress(mAudioBuffer);
      // discard any data that might be left in there
      makeAudioBufferEmpty();
      mLogger.debug("Allocated bufferSizeBytes=%d", mAudioBuffer.capacity() - BUFFER_POINTERS_SIZE);
    } else if (mAudioFormat != null && !AudioFormats.equals(mAudioFormat, audioFormat)) {
      // the format changed, discard data left from the previous format
      makeAudioBufferEmpty();
    }

    // Set and get to (re)fill it with new data
    mAudioBuffer.clear();
    mAudioBuffer.order(ByteOrder.nativeOrder());
    // The stored address points just past the header, where the audio bytes begin.
    mAudioBuffer.putLong(mMemoryAddress + BUFFER_POINTERS_SIZE);

    mAudioFormat = audioFormat;
    mAndroidFormat = androidFormat;

    long bytesRead = mAudioDataSource.fillAudioDataBuffer(
        audioFormat.getSampleRate(),
        audioFormat.getChannelLayout(),
        audioFormat.getSampleFormat(),
        audioFormat.getChannelCount(),
        mMemoryAddress,
        minBytesWanted);

    if (bytesRead > 0) {
      // we only want as many bytes as the audio source returned in the audio buffer
      mAudioBuffer.limit((int) (BUFFER_POINTERS_SIZE + bytesRead));
      mAudioBuffer.position(BUFFER_POINTERS_SIZE);
    } else {
      // nothing was read, leave the buffer empty
      makeAudioBufferEmpty();
    }

    // let the caller know what happened
    return bytesRead;
  }

  /** Discards any data in the audio buffer without freeing its memory */
  public void makeAudioBufferEmpty() {
    if (mAudioBuffer == null) {
      return;
    }
    // Setting position and limit to 0 makes remaining() return 0, which lets the next
    // fillAudioBuffer go ahead.
    mAudioBuffer.position(0);
    mAudioBuffer.limit(0);
  }

  /**
   * Return the number of bytes remaining in the buffer.
   * Clients of this class need to ensure that this is 0 before asking for more audio.
   * @return the number of bytes left in the buffer to play or 0 if the buffer reference was null
   *     or was empty.
   */
  public int remaining() {
    return mAudioBuffer == null ? 0 : (mAudioBuffer.remaining());
  }

  /**
   * Write some audio from the buffer to the track. Don't call this without checking
   * {@link #remaining()} is greater than zero.
   *
   * @return the result of {@link AudioTrack#write(ByteBuffer, int, int)}, 0 if the buffer was
   *     empty or {@link #ERROR} if the buffer doesn't match the track or holds bad data
   */
  public int writeToAudioTrack(AudioTrack theTrack) {

    if (remaining() == 0) {
      mLogger.error("writeToAudioTrack requires the buffer to have data");
      return 0;
    }

    // Make sure this buffer actually contains data in the format of the given audio track.
    if ((theTrack.getSampleRate() != mAndroidFormat.getSampleRate())
            || (theTrack.getAudioFormat() != mAndroidFormat.getEncoding())
            || (theTrack.getChannelCount() != mAndroidFormat.getChannelCount())) {
      mDriverEventReporter.asyncMetricAndLogProgrammingError(
              mLogger,
              "writeToAudioTrack",
              "AudioTrack format does not match buffer, track=%s buffer=%s",
              AudioFormats.toShortString(theTrack),
              AudioFormats.toShortString(mAndroidFormat));
      makeAudioBufferEmpty();
      return ERROR;
    }

    if (AudioFormats.isPCM(mAudioFormat.getSampleFormat())) {
      // In PCM all of the remaining data are audio samples we can just write out
      // them all in one shot
      return theTrack.write(mAudioBuffer, remaining(), AudioTrack.WRITE_NON_BLOCKING);
    } else {
      // Other formats are stored as frames, each preceded by its length in bytes. Write one frame
      // at a time.

      // There must be at least PACKET_LENGTH_SIZE remaining bytes
      if (remaining() < PACKET_LENGTH_SIZE) {
        mDriverEventReporter.asyncMetricAndLogProgrammingError(
                mLogger,
                "writeToAudioTrack",
                "Frame size is truncated in the buffer, remaining=%d sampleFormat=%s",
                remaining(),
                mAudioFormat.getSampleFormat());
        makeAudioBufferEmpty();
        return ERROR;
      }

      final int startingAt = mAudioBuffer.position();
      // getInt advances the position by PACKET_LENGTH_SIZE, so remaining() below counts only the
      // bytes after the length field.
      final int frameSize = mAudioBuffer.getInt();

      if ((frameSize < 0) || (frameSize > remaining())) {
        mDriverEventReporter.asyncMetricAndLogProgrammingError(
                mLogger,
                "writeToAudioTrack",
                "Bad frame size found in the buffer, frameSize=%d remaining=%d sampleFormat=%s",
                frameSize,
                mAudioBuffer.remaining(),
                mAudioFormat.getSampleFormat());
        makeAudioBufferEmpty();
        return ERROR;
      }

      // A blocking write is used so that each frame is normally taken whole.
      int result = theTrack.write(mAudioBuffer,
              frameSize,
              AudioTrack.WRITE_BLOCKING);

      // If the track did not take the whole frame, rewind to the frame's length so that the
      // frame is written again on the next call.
      if (mAudioBuffer.position() != startingAt + PACKET_LENGTH_SIZE + frameSize) {
        mAudioBuffer.position(startingAt);
      }

      return result;
    }
  }
}
