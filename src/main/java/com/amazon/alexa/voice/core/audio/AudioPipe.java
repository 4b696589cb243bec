package com.amazon.alexa.voice.core.audio;

import com.amazon.alexa.voice.core.AudioSink;
import com.amazon.alexa.voice.core.AudioSource;
import com.amazon.alexa.voice.core.Logger;
import com.amazon.alexa.voice.core.internal.audio.AudioBase;
import com.amazon.alexa.voice.core.internal.util.IOUtils;

import java.io.IOException;

/**
 * This is an in-memory audio pipe which holds an audio buffer, and can be used to pipe audio data
 * between a producer and consumer parts in multithreading environment.
 */
public final class AudioPipe extends AudioBase implements AudioSink, AudioSource {

  /**
   * Bytes held are always the first size bytes of buffer, with 0 <= size <= capacity.
   */
  private volatile int size;
  private final int capacity;
  private final byte[] buffer;
  private final long timeoutMillis;

  /**
   * Construct the pipe with a given audio buffer capacity.
   *
   * @param capacity The size of audio buffer of this pipe
   * @param millis The timeout used for each wait on the buffer, in milliseconds
   */
  public AudioPipe(int capacity, long millis) {
    this.capacity = capacity;
    timeoutMillis = millis;
    buffer = new byte[capacity];
  }

  @Override
  public void close() throws IOException {
    if (isClosed()) {
      return;
    }
    Logger.debug("Audio Pipe: closing");
    // The waiters are woken even if closing fails, so blocked readers, writers and flush calls can
    // see the closed state.
    try {
      super.close();
    } finally {
      synchronized (buffer) {
        buffer.notifyAll();
      }
      Logger.debug("Audio Pipe: closed");
    }
  }

  /**
   * This method requires to be called by the producer thread of the pipe. It will block and wait
   * until all data in the pipe has been read and consumed by the consumer part.
   *
   * @throws IOException Errors happen when flushing.
   */
  @Override
  public void flush() throws IOException {
    synchronized (buffer) {
      // Each wait lasts at most timeoutMillis and is followed by a closed check, so a closed pipe
      // ends the flush with an error instead of blocking.
      while (size > 0) {
        checkClosed();
        Logger.debug("Audio Pipe: flushing, %d bytes remains, waiting...", size);
        IOUtils.waitUntilNotified(buffer, timeoutMillis);
      }
    }
  }

  /**
   * Reads available data from the pipe, blocking until data is available or the pipe is closed.
   */
  @Override
  public int read(byte[] buffer, int offset, int length) throws IOException {
    synchronized (this.buffer) {
      // Data still buffered is returned even after close; -1 comes only once the pipe is closed
      // and empty.
      while (size == 0) {
        if (isClosed()) {
          // If the pipe is close, we need to return end of stream
          return -1;
        }
        IOUtils.waitUntilNotified(this.buffer, timeoutMillis);
      }
      int result = Math.min(length, size);
      System.arraycopy(this.buffer, 0, buffer, offset, result);
      if (size > result) {
        // Unread bytes move to the front so data always starts at index 0. For example, size 10
        // and length 4 copy 4 out and shift 6 down.
        System.arraycopy(this.buffer, result, this.buffer, 0, size - result);
      }
      size -= result;
      this.buffer.notifyAll();
      return result;
    }
  }

  @Override
  public void write(byte[] buffer, int offset, int length) throws IOException {
    synchronized (this.buffer) {
      int remains = length;
      // A large write is split into chunks as space frees, so it blocks until all length bytes fit
      // or the pipe closes.
      while (remains > 0) {
        checkClosed();
        int available = capacity - size;
        if (available == 0) {
          Logger.debug("Audio Pipe: buffer is full, cannot write, waiting...");
          IOUtils.waitUntilNotified(this.buffer, timeoutMillis);
        } else {
          // We have space to write.
          int result = Math.min(available, remains);
          // Source position advances by bytes already written: offset plus length minus remains.
          System.arraycopy(buffer, offset + (length - remains), this.buffer, size, result);
          remains -= result;
          size += result;
          this.buffer.notifyAll();
        }
      }
    }
  }
}
