/*
 * Immutable value holding per-entity playback capabilities: six ActionStrategy settings (next,
 * previous, scrub forward, scrub backward, rate, displayable) and a SingleActionStrategy for
 * loopOne. builder() returns a single BuildStep in which every setter is optional, accepts null
 * without checks and can be called in any order. As a result, any field of a built instance may be
 * null, and equals compares all seven fields.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

/** Represents the QueueEntityCapability type in the schema. */
public final class QueueEntityCapability {
  private ActionStrategy next;
  private ActionStrategy previous;
  private ActionStrategy scrubForward;
  private ActionStrategy scrubBackward;
  private ActionStrategy rate;
  private ActionStrategy displayable;
  private SingleActionStrategy loopOne;
  public ActionStrategy getNext() {
      return next;
  }
  
  public ActionStrategy getPrevious() {
      return previous;
  }
  
  public ActionStrategy getScrubForward() {
      return scrubForward;
  }
  
  public ActionStrategy getScrubBackward() {
      return scrubBackward;
  }
  
  public ActionStrategy getRate() {
      return rate;
  }
  
  public ActionStrategy getDisplayable() {
      return displayable;
  }
  
  public SingleActionStrategy getLoopOne() {
      return loopOne;
  }
  
  /**
   * Called only from Builder.build(), and it stores the values unchecked.
   */
  private QueueEntityCapability(ActionStrategy next, ActionStrategy previous, ActionStrategy scrubForward, ActionStrategy scrubBackward, ActionStrategy rate, ActionStrategy displayable, SingleActionStrategy loopOne) {
    this.next = next;
    this.previous = previous;
    this.scrubForward = scrubForward;
    this.scrubBackward = scrubBackward;
    this.rate = rate;
    this.displayable = displayable;
    this.loopOne = loopOne;
  }
  
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
          QueueEntityCapability queueEntityCapability = (QueueEntityCapability) obj;
          // ObjectsCompat.equals treats two nulls as equal, so two instances built with nothing
          // set compare equal.
          return ObjectsCompat.equals(getNext(), queueEntityCapability.getNext()) &&
                  ObjectsCompat.equals(getPrevious(), queueEntityCapability.getPrevious()) &&
                  ObjectsCompat.equals(getScrubForward(), queueEntityCapability.getScrubForward()) &&
                  ObjectsCompat.equals(getScrubBackward(), queueEntityCapability.getScrubBackward()) &&
                  ObjectsCompat.equals(getRate(), queueEntityCapability.getRate()) &&
                  ObjectsCompat.equals(getDisplayable(), queueEntityCapability.getDisplayable()) &&
                  ObjectsCompat.equals(getLoopOne(), queueEntityCapability.getLoopOne());
      }
   }
  
  /**
   * The hash is taken from the concatenated hash codes of all seven fields. Unset fields each
   * append 0.
   */
  @Override
   public int hashCode() {
    return new StringBuilder()
      .append(ObjectsCompat.hashCode(getNext()))
      .append(ObjectsCompat.hashCode(getPrevious()))
      .append(ObjectsCompat.hashCode(getScrubForward()))
      .append(ObjectsCompat.hashCode(getScrubBackward()))
      .append(ObjectsCompat.hashCode(getRate()))
      .append(ObjectsCompat.hashCode(getDisplayable()))
      .append(ObjectsCompat.hashCode(getLoopOne()))
      .toString()
      .hashCode();
   }
  
  /**
   * Starts with every field null, so builder().build() on its own yields an instance whose seven
   * fields are all null.
   */
  public static BuildStep builder() {
      return new Builder();
  }
  
  /**
   * There is only one step type: each setter returns the same BuildStep, so the order is free and
   * a repeated setter keeps its last value.
   */
  public static interface BuildStep {
    BuildStep next(ActionStrategy next);
    BuildStep previous(ActionStrategy previous);
    BuildStep scrubForward(ActionStrategy scrubForward);
    BuildStep scrubBackward(ActionStrategy scrubBackward);
    BuildStep rate(ActionStrategy rate);
    BuildStep displayable(ActionStrategy displayable);
    BuildStep loopOne(SingleActionStrategy loopOne);
    QueueEntityCapability build();
  }
  

  /**
   * It has no explicit constructor, so the default no-arg one is used, including by
   * CopyOfBuilder's implicit super() call.
   */
  public static class Builder implements BuildStep {
    private ActionStrategy next;
    private ActionStrategy previous;
    private ActionStrategy scrubForward;
    private ActionStrategy scrubBackward;
    private ActionStrategy rate;
    private ActionStrategy displayable;
    private SingleActionStrategy loopOne;
    @Override
     public QueueEntityCapability build() {
        
        return new QueueEntityCapability(
          next,
          previous,
          scrubForward,
          scrubBackward,
          rate,
          displayable,
          loopOne);
    }
    
    @Override
     public BuildStep next(ActionStrategy next) {
        // No null check is made, so passing null unsets a previously set value.
        this.next = next;
        return this;
    }
    
    @Override
     public BuildStep previous(ActionStrategy previous) {
        this.previous = previous;
        return this;
    }
    
    @Override
     public BuildStep scrubForward(ActionStrategy scrubForward) {
        this.scrubForward = scrubForward;
        return this;
    }
    
    @Override
     public BuildStep scrubBackward(ActionStrategy scrubBackward) {
        this.scrubBackward = scrubBackward;
        return this;
    }
    
    @Override
     public BuildStep rate(ActionStrategy rate) {
        this.rate = rate;
        return this;
    }
    
    @Override
     public BuildStep displayable(ActionStrategy displayable) {
        this.displayable = displayable;
        return this;
    }
    
    @Override
     public BuildStep loopOne(SingleActionStrategy loopOne) {
        this.loopOne = loopOne;
        return this;
    }
  }
  

  /**
   * An inner class whose constructor replays all seven values through the inherited setters;
   * because those setters accept null, any argument may be null.
   */
  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(ActionStrategy next, ActionStrategy previous, ActionStrategy scrubForward, ActionStrategy scrubBackward, ActionStrategy rate, ActionStrategy displayable, SingleActionStrategy loopOne) {
      super.next(next)
        .previous(previous)
        .scrubForward(scrubForward)
        .scrubBackward(scrubBackward)
        .rate(rate)
        .displayable(displayable)
        .loopOne(loopOne);
    }
    
    @Override
     public CopyOfBuilder next(ActionStrategy next) {
      // The cast holds because the inherited setter returns this, which keeps the CopyOfBuilder
      // type across chained calls.
      return (CopyOfBuilder) super.next(next);
    }
    
    @Override
     public CopyOfBuilder previous(ActionStrategy previous) {
      return (CopyOfBuilder) super.previous(previous);
    }
    
    @Override
     public CopyOfBuilder scrubForward(ActionStrategy scrubForward) {
      return (CopyOfBuilder) super.scrubForward(scrubForward);
    }
    
    @Override
     public CopyOfBuilder scrubBackward(ActionStrategy scrubBackward) {
      return (CopyOfBuilder) super.scrubBackward(scrubBackward);
    }
    
    @Override
     public CopyOfBuilder rate(ActionStrategy rate) {
      return (CopyOfBuilder) super.rate(rate);
    }
    
    @Override
     public CopyOfBuilder displayable(ActionStrategy displayable) {
      return (CopyOfBuilder) super.displayable(displayable);
    }
    
    @Override
     public CopyOfBuilder loopOne(SingleActionStrategy loopOne) {
      return (CopyOfBuilder) super.loopOne(loopOne);
    }
  }
  
}
