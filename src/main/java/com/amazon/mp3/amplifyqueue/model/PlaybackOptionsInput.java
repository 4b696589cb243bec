/*
 * Builds immutable playback options: a loop mode, a shuffle mode and two string settings. A step
 * builder fixes the call order, builder() then loopMode then shuffleMode, and only then does the
 * returned interface type expose build. Both modes are null-checked as they are set, and every
 * field is final, so an instance does not change after construction.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

public final class PlaybackOptionsInput {
  private final  LoopModeEnum loopMode;
  private final  ShuffleModeEnum shuffleMode;
  private final  String playbackContinuationMode;
  private final  String sequencingRuleEnumValue;

  /**
   * Private, so within the shown code instances are created only through Builder.build.
   */
  private PlaybackOptionsInput(LoopModeEnum loopMode, ShuffleModeEnum shuffleMode, String playbackContinuationMode, String sequencingRuleEnumValue) {
    this.loopMode = loopMode;
    this.shuffleMode = shuffleMode;
    this.playbackContinuationMode = playbackContinuationMode;
    this.sequencingRuleEnumValue = sequencingRuleEnumValue;
  }

  public LoopModeEnum getLoopMode() {
      return loopMode;
  }

  public ShuffleModeEnum getShuffleMode() {
      return shuffleMode;
  }

  public String getPlaybackContinuationMode() {
      return playbackContinuationMode;
  }

  public String getSequencingRuleEnumValue() {
      return sequencingRuleEnumValue;
  }

  @Override
  public boolean equals(Object obj) {
      if (this == obj) {
          return true;
      } else if(obj == null || getClass() != obj.getClass()) {
          return false;
      } else {
          PlaybackOptionsInput e = (PlaybackOptionsInput) obj;
          return ObjectsCompat.equals(getLoopMode(), e.getLoopMode()) &&
                  ObjectsCompat.equals(getShuffleMode(), e.getShuffleMode()) &&
                  ObjectsCompat.equals(getPlaybackContinuationMode(), e.getPlaybackContinuationMode()) &&
                  ObjectsCompat.equals(getSequencingRuleEnumValue(), e.getSequencingRuleEnumValue());
      }
  }

  @Override
  public int hashCode() {
    return new StringBuilder()
      .append(getLoopMode())
      .append(getShuffleMode())
      .append(getPlaybackContinuationMode())
      .append(getSequencingRuleEnumValue())
      .toString()
      .hashCode();
  }

  /**
   * Returns the builder typed as its first step, so callers going through here can't reach build
   * before setting both modes.
   */
  public static LoopModeStep builder() {
      return new Builder();
  }

  public interface LoopModeStep {
    ShuffleModeStep loopMode(LoopModeEnum loopMode);
  }


  public interface ShuffleModeStep {
    BuildStep shuffleMode(ShuffleModeEnum shuffleMode);
  }


  public interface BuildStep {
    PlaybackOptionsInput build();
  }


  public static class Builder implements LoopModeStep, ShuffleModeStep, BuildStep {
    private LoopModeEnum loopMode;
    private ShuffleModeEnum shuffleMode;
    /**
     * No builder step assigns these two, so build passes their default null into the instance.
     */
    private  String playbackContinuationMode;
    private  String sequencingRuleEnumValue;


    @Override
     public ShuffleModeStep loopMode(LoopModeEnum loopMode) {
        // Rejects a null mode with NullPointerException before the field is touched.
        Objects.requireNonNull(loopMode);
        this.loopMode = loopMode;
        // Returning this, typed as the next step, lets one Builder object move through every stage
        // of the chain.
        return this;
    }

    @Override
     public BuildStep shuffleMode(ShuffleModeEnum shuffleMode) {
        Objects.requireNonNull(shuffleMode);
        this.shuffleMode = shuffleMode;
        return this;
    }

    @Override
     public PlaybackOptionsInput build() {
        return new PlaybackOptionsInput(
          loopMode,
          shuffleMode,
          playbackContinuationMode,
          sequencingRuleEnumValue);
    }
  }


  /**
   * An inner rather than a static class, so creating one needs an enclosing PlaybackOptionsInput
   * instance.
   */
  public final class CopyOfBuilder extends Builder {
    @Override
    public CopyOfBuilder loopMode(LoopModeEnum loopMode) {
      // The cast holds because Builder.loopMode returns this, which is this CopyOfBuilder; the
      // narrowed return type keeps chained calls typed as CopyOfBuilder.
      return (CopyOfBuilder) super.loopMode(loopMode);
    }

    @Override
    public CopyOfBuilder shuffleMode(ShuffleModeEnum shuffleMode) {
      return (CopyOfBuilder) super.shuffleMode(shuffleMode);
    }
  }

}
