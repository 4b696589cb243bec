/*
 * Holds an action type together with an upsell action and a boolean action, and compares and
 * hashes instances by all three values.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

/** Represents the SingleActionStrategy type in the schema. */
public final class SingleActionStrategy {
  private SingleActionStrategyActionTypeEnum actionType;
  private UpsellAction upsellAction;
  private Boolean booleanAction;

  public SingleActionStrategyActionTypeEnum getActionType() {
      return actionType;
  }

  public UpsellAction getUpsellAction() {
      return upsellAction;
  }
  
  public Boolean getBooleanAction() {
      return booleanAction;
  }

  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      SingleActionStrategy singleActionStrategy = (SingleActionStrategy) obj;
      // All three fields must match under ObjectsCompat.equals, where two nulls count as equal.
      return ObjectsCompat.equals(getActionType(), singleActionStrategy.getActionType()) &&
              ObjectsCompat.equals(getUpsellAction(), singleActionStrategy.getUpsellAction()) &&
              ObjectsCompat.equals(getBooleanAction(), singleActionStrategy.getBooleanAction());
      }
   }
   
  @Override
   public int hashCode() {
    // Joins the action type's constant name, the upsell action's hashCode (0 when null, through
    // ObjectsCompat.hashCode) and the boolean's text, then hashes that string; e.g. UPSELL, no
    // upsell action and true hash "UPSELL0true".
    return new StringBuilder()
      .append(getActionType())
      .append(ObjectsCompat.hashCode(getUpsellAction()))
      .append(getBooleanAction())
      .toString()
      .hashCode();
   }

  public interface BuildStep {
  }
  

  public interface ActionTypeStep {
  }
  

  /**
   * Implements both step interfaces, so one Builder object can serve as either stage.
   */
  public static class Builder implements BuildStep, ActionTypeStep {
  }
  

  public final class CopyOfBuilder extends Builder {

  }
  
}
