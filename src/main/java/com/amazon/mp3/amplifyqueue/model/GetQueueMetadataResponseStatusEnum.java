/*
 * Single outcome for metadata requests: SUCCESS is the only constant.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum GetQueueMetadataResponseStatusEnum {
  SUCCESS
}
