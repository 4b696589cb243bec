package com.amazon.bolthttp.internal;

import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.bolthttp.Response;

import java.util.concurrent.CountDownLatch;

/**
 * An implementation of {@link ResponseHandler} used for synchronous response handling.
 *
 * @param <T> The response type being retrieved from the origin.
 */
public final class SyncResponseHandler<T> implements ResponseHandler<T> {
  private final ExecutionTracker mTracker;
  private final CountDownLatch mLatch;

  private volatile Response<T> mResponse;

  public SyncResponseHandler(ExecutionTracker tracker) {
    mTracker = checkNotNull(tracker, "tracker");
    mLatch = new CountDownLatch(1);
  }

  /**
   * Invokes {@link CountDownLatch#await()}, but ensures any interrupt event are swallowed and
   * re-provided via {@link Thread#interrupt()}.
   */
  private static void awaitUninterrupted(CountDownLatch latch) {
    // The interrupt flag is saved and restored only after the latch opens, so the wait cannot be
    // cut short.
    boolean interrupted = false;
    try {
      while (true) {
        try {
          latch.await();
          return;
        } catch (InterruptedException e) {
          interrupted = true;
        }
      }
    } finally {
      if (interrupted) {
        Thread.currentThread().interrupt();
      }
    }
  }

  /**
   * Waits for a response to be provided. This method swallows any interruption signal and provides
   * it again to {@link Thread#interrupt()} before returning. This method will block infinitely,
   * waiting for a response.
   *
   * @return Returns the response for a given request as a synchronous operation.
   */
  public Response<T> awaitResponse() {
    awaitUninterrupted(mLatch);
    // Volatile, and written before countDown, so it is visible here once the latch opens.
    return mResponse;
  }

  @Override
  public void handleResponse(Response<T> response) {
    // Listeners are told before the latch opens, so awaitResponse returns only after notification.
    // If notification throws, the waiter blocks forever.
    mResponse = checkNotNull(response, "response");
    mTracker.notifyOnCompletion(response);
    mLatch.countDown();
  }
}
