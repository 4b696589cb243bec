/*
 * Wraps an optional start-offset instruction for playback, compared by value. It is the only
 * field, so equality and hashing reduce to those of the wrapped StartOffsetPlaybackInstruction.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class PlaybackInstruction {
  private  StartOffsetPlaybackInstruction startOffsetInstruction;

  public StartOffsetPlaybackInstruction getStartOffsetInstruction() {
      return startOffsetInstruction;
  }

  @Override
  public boolean equals(Object obj) {
      if (this == obj) {
          return true;
      } else if(obj == null || getClass() != obj.getClass()) {
          return false;
      } else {
          PlaybackInstruction e = (PlaybackInstruction) obj;
          return ObjectsCompat.equals(getStartOffsetInstruction(), e.getStartOffsetInstruction());
      }
  }

  @Override
  public int hashCode() {
    // Hashes the wrapped instruction's text form; a null instruction hashes the string "null".
    return new StringBuilder()
      .append(getStartOffsetInstruction())
      .toString()
      .hashCode();
  }

  public final class CopyOfBuilder extends Builder {
  }

  public static class Builder implements BuildStep {
  }

  public interface BuildStep {
  }
}
