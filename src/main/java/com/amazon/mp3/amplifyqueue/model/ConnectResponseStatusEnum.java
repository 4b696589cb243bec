/*
 * Lists connect statuses; SUCCESS is the only one.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum ConnectResponseStatusEnum {
  SUCCESS
}
