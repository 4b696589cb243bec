/*
 * Builds the single-threaded engine queues, each identified by a fixed string id, for app sync,
 * jump back in, playback, templates and each sync stream. Each call returns a newly built Queue
 * object, so two calls for the same area give separate objects that carry the same id.
 */
package com.amazon.podcast;

import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SingleThreadedQueue;

public final class Queues {
  /**
   * Podcast's network callback sends its StartMethod on this queue.
   */
  public static Queue appSync() {
    return SingleThreadedQueue.builder()
        .withId("APPSYNC")
        .build();
  }
  public static Queue jumpBackIn() {
    return SingleThreadedQueue.builder()
        .withId("JUMPBACKIN")
        .build();
  }
  public static Queue playback() {
    return SingleThreadedQueue.builder()
        .withId("PLAYBACK")
        .build();
  }
  /**
   * Carries both the create and the remove method of Podcast's invalid-marketplace alert.
   */
  public static Queue template() {
    return SingleThreadedQueue.builder()
        .withId("TEMPLATE")
        .build();
  }
  public static final Queue categoryFollowSync() {
    return SingleThreadedQueue.builder()
        .withId("CATEGORY_FOLLOW_SYNC")
        .build();
  }
  public static final Queue followSync(){
    return SingleThreadedQueue.builder()
        .withId("FOLLOW_SYNC")
        .build();
  }
  public static final Queue latestSync(){
    return SingleThreadedQueue.builder()
        .withId("LATEST_SYNC")
        .build();
  }
  public static final Queue uiMetricsSync(){
    return SingleThreadedQueue.builder()
        .withId("UI_METRICS_SYNC")
        .build();
  }
  public static final Queue playbackMetricsSync(){
    return SingleThreadedQueue.builder()
            .withId("PLAYBACK_METRICS_SYNC")
            .build();
  }
  public static final Queue completedSync(){
    return SingleThreadedQueue.builder()
            .withId("COMPLETED_SYNC")
            .build();
  }
  public static final Queue bookmarkSync(){
    return SingleThreadedQueue.builder()
            .withId("BOOKMARK_SYNC")
            .build();
  }
  public static final Queue saveSync(){
    return SingleThreadedQueue.builder()
            .withId("SAVE_SYNC")
            .build();
  }
  public static final Queue downloadSync(){
    return SingleThreadedQueue.builder()
            .withId("DOWNLOAD_SYNC")
            .build();
  }
}
