package com.amazon.alexa.voice.core.audio;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.NoiseSuppressor;

import com.amazon.alexa.voice.core.AudioFormat;
import com.amazon.alexa.voice.core.AudioSource;
import com.amazon.alexa.voice.core.Logger;
import com.amazon.alexa.voice.core.internal.audio.AudioBase;

import java.io.IOException;

/**
 * Base class for audio recorder.
 * <p> It allows the subclasses to override all native audio recorder configurations for supporting
 * different kinds of audio recording.
 *
 * @see AudioRecord
 */
public abstract class AudioRecorder extends AudioBase implements AudioSource {

  private AudioRecord audioRecord;
  private volatile boolean shouldStop;

  /**
   * @return A non-Null AudioFormat configuration of the audio data.
   */
  public abstract AudioFormat getAudioFormat();

  /**
   * @return The number of bits per sample of the audio data.
   */
  public abstract int getBitsPerSample();

  /**
   * @return The Audio encoding format used for the current recording.
   */
  public abstract int getEncodingFormat();

  /**
   * @return The buffer size which will be used by the current recorder.
   */
  public final int getBufferSize() {
    AudioFormat format = getAudioFormat();
    int result = AudioRecord.getMinBufferSize(format.getSampleRate(), getChannelConfig(), getEncodingFormat());
    if (result == AudioRecord.ERROR || result == AudioRecord.ERROR_BAD_VALUE) {
      // Fallback size when the platform rejects the configuration. For example, 16000 Hz at 16
      // bits gives 16000 * 16 * 8 = 2048000.
      result = format.getSampleRate() * getBitsPerSample() * 8;
    }
    return result;
  }

  protected final int readInternal(short[] buffer, int offset, int length) throws IOException {
    checkClosed();
    // Once end of stream is signalled, reads return -1 without starting the recorder.
    if (shouldStop) {
      return -1;
    }
    ensureInitialized();
    return checkResult(audioRecord.read(buffer, offset, length));
  }

  private void ensureInitialized() throws IOException {
    if (audioRecord != null) {
      return;
    }

    Logger.debug("AudioRecorder initializing");
    // The recorder is created lazily on the first read, with four times the reported buffer size.
    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, getAudioFormat().getSampleRate(), getChannelConfig(),
        getEncodingFormat(), getBufferSize() * 4);
    if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
      throw new IOException("Audio record is not initialized");
    }
    Logger.debug("AudioRecorder initialized");

    // Noise suppression is enabled only where the device supports it; a null result from create()
    // is skipped.
    if (NoiseSuppressor.isAvailable()) {
      NoiseSuppressor suppressor = NoiseSuppressor.create(audioRecord.getAudioSessionId());
      if (suppressor != null) {
        suppressor.setEnabled(true);
      }
    }

    Logger.debug("AudioRecorder starting recording");
    // Recording starts only after a successful initialization; an uninitialized record throws
    // above before starting.
    audioRecord.startRecording();
  }

  private int getChannelConfig() {
    int channel = getAudioFormat().getChannelCount();
    if (channel == 2) {
      return android.media.AudioFormat.CHANNEL_IN_STEREO;
    } else if (channel == 1) {
      return android.media.AudioFormat.CHANNEL_IN_MONO;
    }
    // Only mono and stereo are supported.
    throw new IllegalArgumentException("Unsupported channel count " + channel);
  }

  /**
   * Release all resources used by the recording.
   * After invoking of this method, this object is not able to be used any more.
   *
   * @throws IOException An I/O error occurs.
   */
  @Override
  public void close() throws IOException {
    super.close();
    // The end-of-stream flag is cleared on close, but reads stay blocked by checkClosed().
    shouldStop = false;
    AudioRecord record = audioRecord;
    if (record != null) {
      // Only an initialized record is stopped, but release is always called.
      if (record.getState() == AudioRecord.STATE_INITIALIZED) {
        Logger.debug("AudioRecorder stopping");
        record.stop();
      }
      Logger.debug("AudioRecorder releasing");
      record.release();
      audioRecord = null;
      Logger.debug("AudioRecorder released");
    }
  }

  /**
   * A simple notification of ending the current recording and reading.
   */
  public final void signalEndOfStream() {
    // Reads after this return -1; the recorder keeps its resources until close().
    shouldStop = true;
  }
}
