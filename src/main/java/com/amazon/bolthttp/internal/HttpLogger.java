package com.amazon.bolthttp.internal;

import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.bolthttp.Request;

import java.util.ArrayList;
import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Logger for http logs.
 */
public abstract class HttpLogger implements HttpLoggingInterceptor.Logger {

  /**
   * An unsynchronized ArrayList: log and flush for one request must run on the same thread or be
   * ordered externally.
   */
  private final List<String> mLines;

  public HttpLogger() {
    mLines = new ArrayList<>();
  }

  /**
   * Passes the buffered lines to {@link #logLines} and clears the buffer.
   *
   * @param request The {@link Request} the buffered lines are for.
   */
  public final void flush(Request<?> request) {
    checkNotNull(request, "request");

    // Copy and split the lines into two lists: one for the request, and one for the response.
    List<String> requestList = new ArrayList<>(mLines.size());
    List<String> responseList = new ArrayList<>(mLines.size());
    List<String> currentList = requestList;
    // Lines up to and including the first "--> END" go to the request; everything after goes to
    // the response, including any later "--> END" lines.
    for (String line : mLines) {
      // log() refuses nulls, so this check only matters if nulls get into the list some other way.
      if (line == null) {
        continue;
      }

      // Add the line to the current list.
      currentList.add(line);

      // Finish request once we reach the END for request, and start the response.
      if (line.startsWith("--> END")) {
        currentList = responseList;
      }
    }

    logLines(request, requestList, responseList);
    // The buffer is cleared only after logLines returns; if that throws, the lines stay and end up
    // in the next flush.
    mLines.clear();
  }

  @Override
  public final void log(String message) {
    mLines.add(checkNotNull(message, "message"));
  }

  /**
   * Method for sub-classes to implement, which will be invoked with all the lines that were
   * accumulated.
   *
   * @param request The {@link Request}.
   * @param requestLines Lines logged up to and including the end of the http request.
   * @param responseLines Lines logged after the end of the http request.
   */
  protected abstract void logLines(Request<?> request, List<String> requestLines,
      List<String> responseLines);
}
