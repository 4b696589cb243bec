package com.amazon.mp3.amplifyqueue.model;

/**
 * Enum to represent which type of action strategy to perform on a queue
 * item(s)
 */
public enum ActionStrategyTypeEnum {
    SINGLE, COMPOSITE
}
