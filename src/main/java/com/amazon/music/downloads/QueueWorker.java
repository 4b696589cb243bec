package com.amazon.music.downloads;

/**
 * The interface for the service-side worker that handles the queue of requests.
 */
public interface QueueWorker {
  /**
   * Add a download request to the queue.
   *
   * @param requestId the request
   */
  void add(RequestItem requestId);

  /**
   * Cancel a download request immediately, if possible, from the queue. Or, set it to cancelled.
   *
   * @param requestId the request id
   */
  void cancel(RequestItem requestId);

  /**
   * Set the queue worker to exit.
   */
  void exit();

  /** Whether the worker is currently downloading. */
  boolean isDownloading();

  /** Whether the worker is idle. */
  boolean isIdle();

  /** Whether the worker has exited. */
  boolean hasTerminated();

  /**
   * Pause a download request, if possible and in progress.
   *
   * @param requestId the request id
   */
  void pause(RequestItem requestId);

  /**
   * Starts the queue worker.
   */
  void start();
}
