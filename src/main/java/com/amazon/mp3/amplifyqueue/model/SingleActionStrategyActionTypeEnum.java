package com.amazon.mp3.amplifyqueue.model;

/** Represents the SingleActionStrategyActionType type in the schema. */
public enum SingleActionStrategyActionTypeEnum {
   /**
    * Reordering changes ordinals.
    */
   UPSELL,
   BOOLEAN;
}
