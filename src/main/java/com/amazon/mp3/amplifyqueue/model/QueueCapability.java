/*
 * Immutable value holding five ActionStrategy settings for a queue, and it can only be created
 * through a staged builder because the constructor is private. builder() hands out a Builder typed
 * as the first step, and each step interface exposes only the next setter. The compiler therefore
 * forces the four required values in a fixed order before build() and the optional djMode become
 * reachable. Every setter rejects null with NullPointerException, so a built instance has four
 * non-null fields, and djMode is null unless it was set.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

/** Represents the QueueCapability type in the schema. */
public final class QueueCapability {
  private ActionStrategy hideUpcomingEntities;
  private ActionStrategy blockQueueMutations;
  private ActionStrategy shuffle;
  private ActionStrategy loopAll;
  private ActionStrategy djMode;
  public ActionStrategy getHideUpcomingEntities() {
      return hideUpcomingEntities;
  }
  
  public ActionStrategy getBlockQueueMutations() {
      return blockQueueMutations;
  }
  
  public ActionStrategy getShuffle() {
      return shuffle;
  }
  
  public ActionStrategy getLoopAll() {
      return loopAll;
  }
  
  public ActionStrategy getDjMode() {
      return djMode;
  }
  
  /**
   * Called only from Builder.build(), and it stores the values as given with no checks of its own.
   */
  private QueueCapability(ActionStrategy hideUpcomingEntities, ActionStrategy blockQueueMutations, ActionStrategy shuffle, ActionStrategy loopAll, ActionStrategy djMode) {
    this.hideUpcomingEntities = hideUpcomingEntities;
    this.blockQueueMutations = blockQueueMutations;
    this.shuffle = shuffle;
    this.loopAll = loopAll;
    this.djMode = djMode;
  }
  
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
          QueueCapability queueCapability = (QueueCapability) obj;
          return ObjectsCompat.equals(getHideUpcomingEntities(), queueCapability.getHideUpcomingEntities()) &&
                  ObjectsCompat.equals(getBlockQueueMutations(), queueCapability.getBlockQueueMutations()) &&
                  ObjectsCompat.equals(getShuffle(), queueCapability.getShuffle()) &&
                  ObjectsCompat.equals(getLoopAll(), queueCapability.getLoopAll()) &&
                  ObjectsCompat.equals(getDjMode(), queueCapability.getDjMode());
      }
   }
  
  @Override
   public int hashCode() {
    // StringBuilder.append(Object) goes through String.valueOf, so an unset djMode contributes the
    // text "null" and each set field contributes its string form; the hash of the joined string is
    // returned.
    return new StringBuilder()
      .append(getHideUpcomingEntities())
      .append(getBlockQueueMutations())
      .append(getShuffle())
      .append(getLoopAll())
      .append(getDjMode())
      .toString()
      .hashCode();
   }
  
  /**
   * The return type is the first step, so callers must start with hideUpcomingEntities; for
   * example,
   * builder().hideUpcomingEntities(a).blockQueueMutations(b).shuffle(c).loopAll(d).build() leaves
   * djMode null.
   */
  public static HideUpcomingEntitiesStep builder() {
      return new Builder();
  }
  
  public static interface HideUpcomingEntitiesStep {
    BlockQueueMutationsStep hideUpcomingEntities(ActionStrategy hideUpcomingEntities);
  }
  

  public static interface BlockQueueMutationsStep {
    ShuffleStep blockQueueMutations(ActionStrategy blockQueueMutations);
  }
  

  public static interface ShuffleStep {
    LoopAllStep shuffle(ActionStrategy shuffle);
  }
  

  public static interface LoopAllStep {
    BuildStep loopAll(ActionStrategy loopAll);
  }
  

  /**
   * In this final step, djMode returns the same step, so it can be skipped or called repeatedly,
   * with the last value kept, before build().
   */
  public static interface BuildStep {
    QueueCapability build();
    BuildStep djMode(ActionStrategy djMode);
  }
  

  /**
   * One mutable object implements every step and returns itself from each setter, so the step
   * types only narrow what the caller can see and no new objects are made along the chain.
   */
  public static class Builder implements HideUpcomingEntitiesStep, BlockQueueMutationsStep, ShuffleStep, LoopAllStep, BuildStep {
    private ActionStrategy hideUpcomingEntities;
    private ActionStrategy blockQueueMutations;
    private ActionStrategy shuffle;
    private ActionStrategy loopAll;
    private ActionStrategy djMode;
    @Override
     public QueueCapability build() {
        
        // Nothing is validated here; the required fields are non-null only because the step chain
        // forced each one through a null-checking setter.
        return new QueueCapability(
          hideUpcomingEntities,
          blockQueueMutations,
          shuffle,
          loopAll,
          djMode);
    }
    
    @Override
     public BlockQueueMutationsStep hideUpcomingEntities(ActionStrategy hideUpcomingEntities) {
        Objects.requireNonNull(hideUpcomingEntities);
        this.hideUpcomingEntities = hideUpcomingEntities;
        return this;
    }
    
    @Override
     public ShuffleStep blockQueueMutations(ActionStrategy blockQueueMutations) {
        Objects.requireNonNull(blockQueueMutations);
        this.blockQueueMutations = blockQueueMutations;
        return this;
    }
    
    @Override
     public LoopAllStep shuffle(ActionStrategy shuffle) {
        Objects.requireNonNull(shuffle);
        this.shuffle = shuffle;
        return this;
    }
    
    @Override
     public BuildStep loopAll(ActionStrategy loopAll) {
        Objects.requireNonNull(loopAll);
        this.loopAll = loopAll;
        return this;
    }
    
    @Override
     public BuildStep djMode(ActionStrategy djMode) {
        Objects.requireNonNull(djMode);
        this.djMode = djMode;
        return this;
    }
  }
  

  /**
   * The constructor replays all five values through the null-checking setters, so passing null for
   * any of them, djMode included, throws NullPointerException.
   */
  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(ActionStrategy hideUpcomingEntities, ActionStrategy blockQueueMutations, ActionStrategy shuffle, ActionStrategy loopAll, ActionStrategy djMode) {
      super.hideUpcomingEntities(hideUpcomingEntities)
        .blockQueueMutations(blockQueueMutations)
        .shuffle(shuffle)
        .loopAll(loopAll)
        .djMode(djMode);
    }
    
    @Override
     public CopyOfBuilder hideUpcomingEntities(ActionStrategy hideUpcomingEntities) {
      // The cast holds because the inherited setter returns this, which is the CopyOfBuilder
      // itself, so chained calls keep the CopyOfBuilder type.
      return (CopyOfBuilder) super.hideUpcomingEntities(hideUpcomingEntities);
    }
    
    @Override
     public CopyOfBuilder blockQueueMutations(ActionStrategy blockQueueMutations) {
      return (CopyOfBuilder) super.blockQueueMutations(blockQueueMutations);
    }
    
    @Override
     public CopyOfBuilder shuffle(ActionStrategy shuffle) {
      return (CopyOfBuilder) super.shuffle(shuffle);
    }
    
    @Override
     public CopyOfBuilder loopAll(ActionStrategy loopAll) {
      return (CopyOfBuilder) super.loopAll(loopAll);
    }
    
    @Override
     public CopyOfBuilder djMode(ActionStrategy djMode) {
      return (CopyOfBuilder) super.djMode(djMode);
    }
  }
  
}
