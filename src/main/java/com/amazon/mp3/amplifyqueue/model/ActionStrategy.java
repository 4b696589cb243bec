/*
 * Describes an action strategy as a type tag plus two optional parts, a SingleActionStrategy and a
 * CompositeActionStrategy, each readable through a getter. The nested Builder requires
 * strategyType first. BuildStep then accepts either part, both or neither before build(), which
 * copies the fields without checking that the part present matches the tag. equals compares all
 * three fields null-safely.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class ActionStrategy {
    /**
     * Holds SINGLE or COMPOSITE; build() does not require the matching strategy field to be set,
     * so either part may be null whatever the tag says.
     */
    private ActionStrategyTypeEnum strategyType;
    private SingleActionStrategy singleActionStrategy;
    private CompositeActionStrategy compositeActionStrategy;
    
    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if(obj == null || getClass() != obj.getClass()) {
        return false;
      }
      ActionStrategy actionStrategy = (ActionStrategy) obj;
      return ObjectsCompat.equals(getStrategyType(), actionStrategy.getStrategyType()) &&
              ObjectsCompat.equals(getSingleActionStrategy(), actionStrategy.getSingleActionStrategy()) &&
              ObjectsCompat.equals(getCompositeActionStrategy(), actionStrategy.getCompositeActionStrategy());
    }

    
    public ActionStrategyTypeEnum getStrategyType() {
        return strategyType;
    }

    public SingleActionStrategy getSingleActionStrategy() {
        return singleActionStrategy;
    }

    public CompositeActionStrategy getCompositeActionStrategy() {
        return compositeActionStrategy;
    }
    
    /**
     * Example: SINGLE with neither part set gives the string SINGLE00, since
     * ObjectsCompat.hashCode returns 0 for null.
     */
    @Override
    public int hashCode() {
      // Concatenates the type's text and each part's hash code, so equal objects hash alike.
      return new StringBuilder()
        .append(getStrategyType())
        .append(ObjectsCompat.hashCode(getSingleActionStrategy()))
        .append(ObjectsCompat.hashCode(getCompositeActionStrategy()))
        .toString()
        .hashCode();
    }

    public interface StrategyTypeStep {
        BuildStep strategyType(ActionStrategyTypeEnum strategyType);
    }
    

    /**
     * In order to construct an instance of ActionStrategy, you must 
     * define its strategy type
     */
    public static interface BuildStep {
        BuildStep singleActionStrategy(SingleActionStrategy singleActionStrategy);
        BuildStep compositeActionStrategy(CompositeActionStrategy compositeActionStrategy);
        ActionStrategy build();
    }
    

    /**
     * strategyType returns BuildStep directly, so after that one required call the two optional
     * setters can come in any order and be repeated, with the last value winning.
     */
    public static class Builder implements StrategyTypeStep, BuildStep {
        private ActionStrategyTypeEnum strategyType;
        private SingleActionStrategy singleActionStrategy;
        private CompositeActionStrategy compositeActionStrategy;
        @Override
         public ActionStrategy build() {
            // Each build() yields a separate instance holding the same part references, so two
            // results taken from one builder compare equal.
            ActionStrategy actionStrategy = new ActionStrategy();
            actionStrategy.strategyType = strategyType;
            actionStrategy.singleActionStrategy = singleActionStrategy;
            actionStrategy.compositeActionStrategy = compositeActionStrategy;
            
            return actionStrategy;
        }
        
         @Override
        public BuildStep strategyType(ActionStrategyTypeEnum strategyType) {
            this.strategyType = strategyType;
            return this;
        }
        
        @Override
        public BuildStep singleActionStrategy(SingleActionStrategy singleActionStrategy) {
            this.singleActionStrategy = singleActionStrategy;
            return this;
        }
         @Override
        public BuildStep compositeActionStrategy(CompositeActionStrategy compositeActionStrategy) {
            this.compositeActionStrategy = compositeActionStrategy;
            return this;
        }
    }
    

    public final class CopyOfBuilder extends Builder {}
}
