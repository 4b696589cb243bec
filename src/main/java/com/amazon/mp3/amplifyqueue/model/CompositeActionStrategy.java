/*
 * Pairs a required action type with an optional skip-limit action. The staged builder demands the
 * action type first, rejecting null. Then it offers an optional skipLimitIOTAction setter and
 * build. equals compares both parts null-safely, and hashCode mixes the enum's name with the
 * action's own hash code.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

public final class CompositeActionStrategy {
  private CompositeActionStrategyActionTypeEnum actionType;
  private SkipLimitIOTAction skipLimitIOTAction;

  private CompositeActionStrategy(
          CompositeActionStrategyActionTypeEnum actionType,
          SkipLimitIOTAction skipLimitIOTAction) {
    this.actionType = actionType;
    this.skipLimitIOTAction = skipLimitIOTAction;
  }

  /**
   * The first step exposes only actionType, so the required field comes before the optional one.
   */
  public static ActionTypeStep builder() {
    return new Builder();
  }

  public interface ActionTypeStep {
    BuildStep actionType(CompositeActionStrategyActionTypeEnum actionType);
  }

  /**
   * After actionType is set, the skip-limit action may be given or left null before build.
   */
  public interface BuildStep {
    BuildStep skipLimitIOTAction(SkipLimitIOTAction skipLimitIOTAction);
    /**
     * Creates the immutable {@link CompositeActionStrategy} instance.
     *
     * @return CompositeActionStrategy representing the mutable object
     */
    CompositeActionStrategy build();
  }

  public CompositeActionStrategyActionTypeEnum getActionType() {
    return actionType;
  }

  public SkipLimitIOTAction getSkipLimitIotAction() {
    return skipLimitIOTAction;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    CompositeActionStrategy that = (CompositeActionStrategy) obj;
    return ObjectsCompat.equals(this.getActionType(), that.getActionType())
            && ObjectsCompat.equals(this.getSkipLimitIotAction(), that.getSkipLimitIotAction());
  }

  /**
   * For SKIP_LIMIT_IOT with no skip-limit action, the hashed text is "SKIP_LIMIT_IOT0". With an
   * action, that action's hashCode digits follow the name, so equal strategies need
   * SkipLimitIOTAction's equals and hashCode to agree.
   */
  @Override
  public int hashCode() {
    // The leading "" forces string concatenation. Without it, the + would not compile for an enum
    // and an object. A null skip-limit action contributes "0".
    return ("" + getActionType() + ObjectsCompat.hashCode(getSkipLimitIotAction())).hashCode();
  }

  public static class Builder implements ActionTypeStep, BuildStep {

    private CompositeActionStrategyActionTypeEnum actionType;
    private SkipLimitIOTAction skipLimitIOTAction;

    /**
     * Accepts null, which clears any earlier value.
     */
    public BuildStep skipLimitIOTAction(SkipLimitIOTAction skipLimitIOTAction) {
      this.skipLimitIOTAction = skipLimitIOTAction;
      return this;
    }

    public BuildStep actionType(CompositeActionStrategyActionTypeEnum actionType) {
      // Throws NullPointerException on null before storing, so the required step cannot be passed
      // with a missing type.
      Objects.requireNonNull(actionType);
      this.actionType = actionType;
      return this;
    }

    /** @see BuildStep#build() */
    @Override
    public CompositeActionStrategy build() {
      return new CompositeActionStrategy(actionType, skipLimitIOTAction);
    }
  }

  /**
   * Inner class needing an enclosing strategy. The casts succeed because the Builder setters
   * return this.
   */
  public final class CopyOfBuilder extends Builder {

    @Override
    public CopyOfBuilder actionType(CompositeActionStrategyActionTypeEnum actionType) {
      return (CopyOfBuilder) super.actionType(actionType);
    }

    @Override
    public CopyOfBuilder skipLimitIOTAction(SkipLimitIOTAction skipLimitIOTAction) {
      return (CopyOfBuilder) super.skipLimitIOTAction(skipLimitIOTAction);
    }
  }
}
