package com.amazon.digitalmusicplayback.internal;

import com.amazon.digitalmusicplayback.AudioFormat;
import com.amazon.digitalmusicplayback.AudioSampleFormat;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Supplies audio data to the audio driver. {@code CppProxy} forwards the calls to the native
 * layer.
 */
public abstract class AudioDataSource {

  /**
   * Fill the buffer at the given native address with audio data in the given format.
   *
   * @param sampleRateHertz sample rate in Hertz.
   * @param channelLayout information on the channels represented by the audio.
   * @param sampleFormat Amazon-specific encoding detail of the audio
   * @param channelCount number of channels in a frame of audio.
   * @param bufferPointer native memory address of the buffer to fill.
   * @param minBytesWanted number of bytes wanted
   * @return the number of bytes put into the buffer
   */
  public abstract long fillAudioDataBuffer(
      long sampleRateHertz,
      long channelLayout,
      AudioSampleFormat sampleFormat,
      int channelCount,
      long bufferPointer,
      long minBytesWanted);

  /**
   * Select one of the given formats.
   *
   * @param availableFormats formats to choose from.
   * @return index of the selected format
   */
  public abstract int selectAudioDataFormat(ArrayList<AudioFormat> availableFormats);

  /**
   * A sentinel return value for fillAudioDataBuffer. AudioBuffer treats any value of 0 or less as
   * no data.
   */
  public static final long NEED_DIFFERENT_FORMAT = -1L;

  /**
   * Wraps a native object. A zero reference is rejected at construction, so every call always has
   * a non-null handle.
   */
  private static final class CppProxy extends AudioDataSource {
    private final long nativeRef;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private CppProxy(long nativeRef) {
      if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
      this.nativeRef = nativeRef;
    }

    private native void nativeDestroy(long nativeRef);

    /**
     * getAndSet makes sure nativeDestroy runs at most once, even if an explicit destroy and
     * finalize both run or race.
     */
    public void _djinni_private_destroy() {
      boolean destroyed = this.destroyed.getAndSet(true);
      if (!destroyed) nativeDestroy(this.nativeRef);
    }

    /**
     * This is the fallback release when no explicit destroy is made; it runs only when the garbage
     * collector finalizes the proxy.
     */
    protected void finalize() throws java.lang.Throwable {
      _djinni_private_destroy();
      super.finalize();
    }

    @Override
    public long fillAudioDataBuffer(long sampleRateHertz, long channelLayout, AudioSampleFormat sampleFormat, int channelCount, long bufferPointer,
        long minBytesWanted) {
      return native_fillAudioDataBuffer(this.nativeRef, sampleRateHertz, channelLayout, sampleFormat, channelCount, bufferPointer, minBytesWanted);
    }

    private native long native_fillAudioDataBuffer(long _nativeRef, long sampleRateHertz, long channelLayout, AudioSampleFormat sampleFormat,
        int channelCount, long bufferPointer, long minBytesWanted);

    @Override
    public int selectAudioDataFormat(ArrayList<AudioFormat> availableFormats) {
      return native_selectAudioDataFormat(this.nativeRef, availableFormats);
    }

    private native int native_selectAudioDataFormat(long _nativeRef, ArrayList<AudioFormat> availableFormats);
  }
}
