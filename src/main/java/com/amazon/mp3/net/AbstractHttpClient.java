package com.amazon.mp3.net;

import android.net.Uri;

import com.amazon.mp3.library.service.sync.SSLHandshakeUtil;
import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.music.socketfactory.TLSSocketFactory;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

/**
 * Provides a simple API for accessing an HTTP endpoint. Implementations
 * should report the result of calling {@link #execute(HttpRequestBuilder)} via {@link #getResult()}.
 */
public abstract class AbstractHttpClient<T> {

    /**
     * Subclass name, so log lines show which concrete client ran.
     */
    private final String mTAG = getClass().getSimpleName();
    /**
     * Shared by all instances and applied to every HTTPS connection in setConnectionOptions.
     */
    private static final TLSSocketFactory TLS_SOCKET_FACTORY = new TLSSocketFactory();
    /**
     * Volatile so the flag and status are read across threads; synchronized execute serializes
     * requests but not these reads.
     */
    private volatile boolean mCancel;
    private volatile int mStatusCode;

    /**
     * Creates the url to hit for the request.
     *
     * @param builder {@link HttpRequestBuilder} containing the host, port
     *                and path mappings.
     * @return a new url.
     */

  public static StringBuilder createRequestUrl(HttpRequestBuilder builder) {
    StringBuilder url = new StringBuilder();
    url.append(builder.getUseHttps() ? "https://" : "http://").append(builder.getHost());
    if (builder.getPort() > 0) {
      url.append(':').append(builder.getPort());
    }

    // append a "/" to the host string when the path does not start with a "/"
    if (!builder.getPath().startsWith("/")) {
      url.append('/');
    }
    url.append(builder.getPath());

    if (builder.hasArguments()) {
      String args = builder.buildArguments();
      if (args != null && args.length() > 0) {
        url.append('?').append(args);
      }
    }

    return url;
  }

    /**
     * Returns the status code from the most recent request.
     *
     * @return the HTTP status code
     */
    public int getStatusCode() {
        return mStatusCode;
    }

    /**
     * Executes an HTTP request.
     *
     * @param url the endpoint to hit (including any necessary parameters)
     *
     * @throws CanceledException if the request was canceled before or during the
     *         call to execute().
     * @throws FailedException if an internal error occurs (i.e., IO problems).
     */
    public synchronized AbstractHttpClient<T> execute(Uri url) throws CanceledException,
                                                                      FailedException,
                                                                      UnexpectedHttpStatusException {
        return execute(HttpRequestBuilder.fromUri(url));
    }

  /**
   * Executes an HTTP request.
   *
   * @return the invoked HttpClient
   * @param builder containing HTTP request parameters
   * @throws CanceledException if the request is canceled before the call to execute() completes.
   * @throws FailedException if an internal process fails.
   * @throws UnexpectedHttpStatusException if an unexpected HTTP response code was received.
   */
  public synchronized AbstractHttpClient<T> execute( HttpRequestBuilder builder )
      throws CanceledException, FailedException, UnexpectedHttpStatusException {
    // Clears any earlier cancel, so a cancel requested before this call does not stop this
    // request.
    mCancel = false;
    StringBuilder urlString = createRequestUrl(builder);
    HttpURLConnection conn;
    try {
      URL url = new URL(urlString.toString());
      conn = (HttpURLConnection)url.openConnection();
    }
    catch (MalformedURLException e) {
      Log.error(mTAG, "Malformed url");
      Log.debugBuildOnly(mTAG, "Malformed url: %s", urlString);
      onFailed(e);
      throw new FailedException(e);
    }
    catch (IOException e) {
      Log.warning(mTAG, "IOException");
      Log.debugBuildOnly(mTAG, "IOException on url: %s", urlString);
      ConnectivityUtil.logConnectivityDebugInfo();
      onFailed(e);
      throw new FailedException(e);
    }

    // Set connection properties.
    setConnectionOptions(conn, builder);
    // Sets User-Agent before custom headers, so a User-Agent in the builder's headers can replace
    // it.
    conn.setRequestProperty("User-Agent", builder.getUserAgent());

    if (builder.hasHeaders()) {
      builder.setHeadersOn(conn);
    }

    // Get the request method.
    int method = builder.getMethod();

    // Get the (optional) request body.
    String requestBody = builder.getBody();
    boolean hasRequestBody = requestBody != null && requestBody.length() > 0;

    // If no method was explicitly set, default to GET or POST based on
    // whether a payload was provided.
    if (method == -1) {
      // Method codes: -1 means unset, 0 GET, 1 POST; a non-empty body makes an unset method POST.
      method = hasRequestBody ? 1 : 0;
    }

    // Write the (optional) request body.
    if (method == 1 && hasRequestBody) {
      try {
        conn.setDoOutput(true);
        // Writing the body starts the request, so headers and options must already be set above.
        conn.getOutputStream().write(requestBody.getBytes("UTF-8"));
      }
      catch (SSLHandshakeException e) {
        SSLHandshakeUtil.captureAdditionalDebugLogs(e, conn.getURL().toString());
        MetricsLogger.sendSSLHandShakeFailedEvent(conn.getURL().toString(), e);
        onFailed(e);
        throw new FailedException(e);
      }
      catch (IOException e) {
        onFailed(e);
        throw new FailedException(e);
      }
    }

    return execute(conn);
  }


    /**
     * Returns whether cancellation of the current request has been requested.
     */
    protected boolean cancelRequested() {
        return mCancel;
    }

    /**
     * Establishes connection options for the HttpURLConnection. Can be overriden to provide
     * the ability to customize the connection. Invoked prior to launching the request.
     */
    protected void setConnectionOptions(HttpURLConnection conn, HttpRequestBuilder builder) {
        if (conn instanceof HttpsURLConnection) {
            ((HttpsURLConnection)conn).setSSLSocketFactory(TLS_SOCKET_FACTORY);
        }
        conn.setConnectTimeout(builder.getConnectionTimeout());
        conn.setReadTimeout(builder.getReadTimeout());
        conn.setUseCaches(false);
    }

    /**
     * Checks that all metadata portions of the response were received.
     *
     * @throws ServiceException if an error occurred
     */
    protected void validateResponse() throws ServiceException {
        // Sub-classes should implement if necessary
    }

    /**
     * Validates the status code of the HTTP response.
     *
     * @param statusCode HTTP status code.
     * @return true if the status code is valid (and therefore the request should continue processing).
     */
    protected boolean validateHttpStatusCode(int statusCode) {
        // Core library only expects an HTTP 200. Veto power is applied at the subclass level.
        return statusCode == HttpURLConnection.HTTP_OK;
    }

    /**
     * Get the result of the most recent invocation of {@link #execute(HttpRequestBuilder)}.
     *
     * @throws IncompleteResultException if not all metadata for the result was received.
     * @throws InvalidResultException if the result was corrupt.
     */
    public abstract T getResult() throws IncompleteResultException,
                                         InvalidResultException;

    protected void onStarted() {}

    protected void onFinished() {}

    protected void onCanceled() {}

    protected void onFailed(Exception exception) {}

    public static class HttpClientException extends Exception {

        public HttpClientException() {}

        public HttpClientException(Exception exception) {
            super(exception);
        }

    }

    protected boolean wantsRawResponse() {
      return false;
    }

    protected boolean onProcessRawResponse(HttpURLConnection conn, InputStream stream) throws HttpClientException {
      return false;
    }

    protected abstract void onDataReceived(byte[] data,
                                           int dataLen) throws HttpClientException;

    private void throwIfCanceled() throws CanceledException {
        if (mCancel) {
            throw new CanceledException();
        }
    }

    public static class CanceledException extends HttpClientException {}

    public static class FailedException extends HttpClientException {

        public FailedException() {}

        public FailedException(Exception exception) {
            super(exception);
        }
    }

    public static class NoWifiException extends FailedException {

    }

    public static class IncompleteResultException extends HttpClientException {

        public IncompleteResultException() {}

        public IncompleteResultException(Exception exception) {
            super(exception);
        }
    }

    public static class EmptyResponseException extends IncompleteResultException {}

    public static class InvalidResultException extends HttpClientException {}

    public static class UnexpectedHttpStatusException extends HttpClientException {

        private final int mStatusCode;

        public UnexpectedHttpStatusException(int statusCode) {
            mStatusCode = statusCode;
        }

        public int getHttpStatus() {
            return mStatusCode;
        }
    }

    /**
     * Runs the request: cancel is checked before sending, after the status arrives and after each
     * chunk; all non-cancel, non-status errors become FailedException.
     */
    private AbstractHttpClient<T> execute(HttpURLConnection conn) throws CanceledException,
                                                                         FailedException,
                                                                         UnexpectedHttpStatusException {
        onStarted();

        // onStarted has already run, but a cancel here skips the catch blocks, so onCanceled is
        // not called.
        throwIfCanceled();

        // A missing connection is reported as NoWifiException, a FailedException, before any
        // network I/O.
        if (!ConnectivityUtil.hasAnyInternetConnection()) {
            ConnectivityUtil.logConnectivityDebugInfo();
            throw new NoWifiException();
        }

        // Stays true unless a raw-response handler returns false, which leaves the connection open
        // for that handler to manage.
        boolean connected = true;
        try {
            try {
                InputStream stream = null;
                try {
                    stream = conn.getInputStream();
                }
                catch (SSLHandshakeException e) {
                    SSLHandshakeUtil.captureAdditionalDebugLogs(e, conn.getURL().toString());
                    MetricsLogger.sendSSLHandShakeFailedEvent(conn.getURL().toString(), e);
                  throw e;
                }
                // When the request completes with a failed status code (404, 500, etc),
                // getInputStream() will throw FileNotFoundException. Need to grab the
                // ErrorStream in this case.
                catch (FileNotFoundException e) {
                    // getErrorStream may return null when there is no error body; the read loop
                    // would then fail, which lands in the generic catch as FailedException.
                    stream = conn.getErrorStream();
                }

                mStatusCode = conn.getResponseCode();
                if (mStatusCode != HttpURLConnection.HTTP_OK) {
                  String requestId = conn.getHeaderField("x-amzn-RequestId");
                  Log.debug( mTAG, "responseCode = %d. response = %s, requestId = %s",
                      mStatusCode, conn.getResponseMessage(),
                      requestId == null ? "no request id" : requestId
                  );
                }


                throwIfCanceled();

                // Runs after the error stream is fetched, so subclasses may accept non-200 codes
                // and still read their body.
                if (!validateHttpStatusCode(mStatusCode)) {
                    Log.warning(mTAG,
                            "(%d) execute() received invalid HTTP status code: %d",
                            hashCode(),
                            mStatusCode);
                    // Rethrown unchanged by its own catch below, not wrapped as FailedException.
                    throw new UnexpectedHttpStatusException(mStatusCode);
                }

                if (wantsRawResponse()) {
                  connected = onProcessRawResponse(conn, stream);
                }
                else {
                byte[] buff = new byte[4096];
                int read;

                // read returns 0 or more bytes until -1 at end of stream; only the first read
                // bytes of the shared buffer are valid in each callback.
                while ((read = stream.read(buff)) > -1) {
                    onDataReceived(buff, read);
                    throwIfCanceled();
                }
                }

                // The stream is closed only on success; on an exception it is left to disconnect
                // in finally.
                if (stream != null) {
                    stream.close();
                }
            }
            catch (CanceledException e) {
                Log.warning(mTAG, "(%d) execute() received cancel", hashCode());

                onCanceled();

                // Rethrown unchanged; CanceledException must be caught before Exception so it is
                // not wrapped as a failure.
                throw e;
            }
            catch (UnexpectedHttpStatusException e) {
                onFailed(e);

                throw e;
            }
            catch (Exception e) {
                Log.warning(mTAG, "(%d) execute() failed unexpectedly due to %s", hashCode(), e.getMessage());
                Log.warning(mTAG, "trace:", e);
                ConnectivityUtil.logConnectivityDebugInfo();
                onFailed(e);

                throw new FailedException(e);
            }
        }
        finally {
            // Disconnect runs on success and failure alike, except when a raw handler keeps the
            // connection.
            if ( connected ) {
              conn.disconnect();
            }
        }

        // Reached only on success; onFailed or onCanceled replace it on error paths.
        onFinished();
        return this;
    }

}
