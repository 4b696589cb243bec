package com.amazon.alexa.voice.core;

import java.io.IOException;

/**
 * Moves audio from a source to a sink, converting it on the way; it can be cancelled while it
 * runs.
 */
public interface AudioTranscoder extends Cancellable {
  /**
   * @throws IOException when the format of the output is not known
   */
  AudioFormat getAudioFormat() throws IOException;

  /** Transcodes until the source ends or the transcoder is cancelled. */
  void transcode() throws IOException;
}
