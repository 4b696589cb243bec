package com.amazon.bolthttp;

import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.avod.media.downloadservice.DownloadStatistics;

/**
 * The result of the completed request.
 *
 * @param <T> This is the type which will be used to retrieve the value of the response.
 */
public final class Response<T> {

    private final Request<T> mRequest;
    private final T mValue;
    private final BoltException mException;
    private final DownloadStatistics mDownloadStatistics;

    private Response(
            final Request<T> request,
            final T value,
            final BoltException exception,
            final DownloadStatistics downloadStatistics) {

        // Request and statistics are required for both outcomes. Only the value/exception pair
        // depends on which create overload was used.
        mRequest = checkNotNull(request, "request");
        mValue = value;
        mException = exception;
        mDownloadStatistics = checkNotNull(downloadStatistics, "downloadStatistics");
    }

    /**
     * Creates a new error instance.
     *
     * @param request            The request which produced this response.
     * @param exception          Error the request produced.
     * @param downloadStatistics The download statistics.
     * @return a new error instance.
     */
    public static <T> Response<T> create(
            final Request<T> request,
            final BoltException exception,
            final DownloadStatistics downloadStatistics) {
        // The error form always carries a non-null exception and a null value, so hasException()
        // is true.
        return new Response<>(request, null, checkNotNull(exception, "exception"), downloadStatistics);
    }

    /**
     * Creates a new value instance.
     *
     * @param request  The request which produced this response.
     * @param value    The value returned by {@link #getValue()}.
     * @param stats    The download statistics.
     * @return a new value instance
     */
    public static <T> Response<T> create(
            final Request<T> request,
            final T value,
            final DownloadStatistics stats) {
        // The value may be null and the exception is always null, so a null value with
        // hasException() false is a successful response with no content.
        return new Response<>(request, value, null, stats);
    }

    /**
     * @return download statistics instance.
     */
    public DownloadStatistics getDownloadStatistics() {
        return mDownloadStatistics;
    }

    /**
     * @return Returns null if {@link #hasException()} returns false
     */
    public BoltException getException() {
        return mException;
    }

    /**
     * @return Returns the request which produced this result.
     */
    public Request<T> getRequest() {
        return mRequest;
    }

    /**
     * @return Returns the value, or null if {@link #hasException()} returns true.
     */
    public T getValue() {
        return mValue;
    }

    /**
     * @return Returns true if {@link #getException()} returns non-null exception, false otherwise.
     */
    public boolean hasException() {
        // Success and failure are decided by the exception alone, never by whether the value is
        // null.
        return mException != null;
    }

    /**
     * @return Returns instance state and is useful when debugging.
     */
    @Override
    public String toString() {
        return String.format("Response[value=%s, exception=%s]", mValue, mException);
    }
}
