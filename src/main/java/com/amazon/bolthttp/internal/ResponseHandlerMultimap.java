package com.amazon.bolthttp.internal;

import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.bolthttp.Request;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A modified HashMap implementation which allows multiple ResponseHandler values to exist for a
 * single Request key.
 */
public final class ResponseHandlerMultimap {
  /**
   * Keys use Request equals and hashCode, so equal requests share one handler list.
   */
  private final Map<Request<?>, List<ResponseHandler<?>>> mMap = new HashMap<>();

  public ResponseHandlerMultimap() {
  }

  public boolean containsKey(Request<?> request) {
    checkNotNull(request, "key");
    if (!mMap.containsKey(request)) {
      return false;
    }

    // The key must contain at least one ResponseHandler.
    return !mMap.get(request).isEmpty();
  }

  public <T> void put(Request<T> request, ResponseHandler<T> responseHandler) {
    checkNotNull(request, "key");
    checkNotNull(responseHandler, "value");

    List<ResponseHandler<?>> responseHandlers;
    if (!mMap.containsKey(request)) {
      responseHandlers = new LinkedList<>();
      mMap.put(request, responseHandlers);
    } else {
      responseHandlers = mMap.get(request);
    }

    // Adding the same handler twice stores it twice, and it will be returned twice.
    responseHandlers.add(responseHandler);
  }

  /**
   * Always returns a fresh list, empty for an unknown request, and drops the key so later puts
   * start a new list.
   */
  public <T> Collection<ResponseHandler<T>> removeAll(Request<T> request) {
    checkNotNull(request, "key");

    // Create a new List that holds the cast values
    List<ResponseHandler<T>> responseHandlers = new LinkedList<>();

    if (mMap.containsKey(request)) {
      // Handlers stored under a Request<T> were put as ResponseHandler<T>, so this cast is okay
      @SuppressWarnings("unchecked")
      List<ResponseHandler<T>> unsafeResponseHandlers =
          (List<ResponseHandler<T>>) (List<?>) mMap.remove(request);

      for (ResponseHandler<T> unsafeResponseHandler : unsafeResponseHandlers) {
        responseHandlers.add(unsafeResponseHandler);
      }
    }

    return responseHandlers;
  }
}
