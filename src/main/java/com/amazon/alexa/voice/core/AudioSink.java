package com.amazon.alexa.voice.core;

import java.io.Closeable;
import java.io.IOException;

/**
 * A destination for audio data, such as a speaker or a pipe.
 */
public interface AudioSink extends Closeable {
  /**
   * Written data may stay held until flush is called.
   */
  void write(byte[] buffer, int offset, int length) throws IOException;

  /** Hands on all the data written so far. */
  void flush() throws IOException;
}
