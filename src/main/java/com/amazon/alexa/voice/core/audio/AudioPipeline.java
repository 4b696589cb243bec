package com.amazon.alexa.voice.core.audio;

import com.amazon.alexa.voice.core.AudioFormat;
import com.amazon.alexa.voice.core.AudioSink;
import com.amazon.alexa.voice.core.AudioSource;
import com.amazon.alexa.voice.core.Logger;
import com.amazon.alexa.voice.core.internal.audio.AudioTranscoderBase;
import com.amazon.alexa.voice.core.internal.audio.AudioUtils;
import com.amazon.alexa.voice.core.internal.util.IOUtils;

import java.io.IOException;

/**
 * This is a simple pipe between AudioSource and AudioSink, which means, data from the source
 * will finally be delivered to the sink. It is typically used to start a thread to synchronize
 * the audio data transportation between an input source and an output sink.
 */
public final class AudioPipeline extends AudioTranscoderBase {

  private final AudioSource source;
  private final AudioSink sink;
  private final AudioFormat format;

  /**
   * Construct an audio pipe.
   * @param source The input source
   * @param sink The output sink
   */
  public AudioPipeline(AudioSource source, AudioSink sink) {
    this(source, sink, null);
  }

  public AudioPipeline(AudioSource source, AudioSink sink, AudioFormat format) {
    this.source = source;
    this.sink = sink;
    this.format = format;
  }

  @Override
  public AudioFormat getAudioFormat() throws IOException {
    // With no format given, asking for it throws instead of returning null.
    if (format == null) {
      throw new IOException("Audio format is not supported");
    }
    return format;
  }

  /**
   * Pipe data between the source to a sink until the source can't provide data any more, then all
   * resources used by the pipe will be released.
   * @throws IOException Piping error
   */
  @Override
  public void transcode() throws IOException {
    // Source and sink are always closed, quietly, even when the transfer fails, so a failing close
    // cannot hide the transfer error.
    try {
      AudioUtils.transfer(source, sink, this);
    } finally {
      Logger.debug("Closing audio source & sink");
      IOUtils.closeQuietly(source);
      IOUtils.closeQuietly(sink);
      Logger.debug("Audio source & sink closed");
    }
  }
}
