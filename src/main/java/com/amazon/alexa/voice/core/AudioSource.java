package com.amazon.alexa.voice.core;

import java.io.Closeable;
import java.io.IOException;

/**
 * A stream of audio data to read from, such as a microphone or a recorded file.
 */
public interface AudioSource extends Closeable {
  /**
   * Reads up to length bytes into buffer at offset.
   *
   * @return the number of bytes read, or -1 at the end of the audio
   */
  int read(byte[] buffer, int offset, int length) throws IOException;
}
