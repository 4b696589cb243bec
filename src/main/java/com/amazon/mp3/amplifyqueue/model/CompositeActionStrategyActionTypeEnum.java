/*
 * Lists the action types a composite strategy can name; one exists.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum CompositeActionStrategyActionTypeEnum {
  SKIP_LIMIT_IOT
}
