/*
 * Three loop modes, off, all or one; ordinal values follow the declaration order.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum LoopModeEnum {
    LOOP_OFF,
    LOOP_ALL,
    LOOP_ONE
}
