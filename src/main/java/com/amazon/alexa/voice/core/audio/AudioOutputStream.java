package com.amazon.alexa.voice.core.audio;

import com.amazon.alexa.voice.core.AudioSink;

import java.io.IOException;
import java.io.OutputStream;

/**
 * This is a simple implementation of an application audio output stream to be used by external APIs.
 * Where this stream is a wrapper to AudioSink.
 */
public final class AudioOutputStream extends OutputStream {

  private AudioSink sink;
  /**
   * Reused one-byte buffer, so write(int) does not allocate; this makes single-byte writes on one
   * stream unsafe to run from several threads at once.
   */
  private final byte[] single;

  /**
   * Construct an audio output stream.
   * @param sink The non-Null instance of AudioSink to be wrapped as OutputStream
   */
  public AudioOutputStream(AudioSink sink) {
    this.sink = sink;
    single = new byte[1];
  }

  @Override
  public void close() throws IOException {
    // The sink is closed only once; after that sink is null and flush or write throw
    // NullPointerException.
    super.close();
    AudioSink data = sink;
    if (data != null) {
      data.close();
      sink = null;
    }
  }

  @Override
  public void flush() throws IOException {
    sink.flush();
  }

  @Override
  public void write(int oneByte) throws IOException {
    final byte[] single = this.single;
    // Only the low 8 bits of the int are written, as OutputStream requires.
    single[0] = (byte) oneByte;
    sink.write(single, 0, 1);
  }

  @Override
  public void write(byte[] buffer, int offset, int length) throws IOException {
    sink.write(buffer, offset, length);
  }
}
