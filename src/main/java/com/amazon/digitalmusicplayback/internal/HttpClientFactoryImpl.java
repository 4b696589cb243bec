/*
 * Builds HTTP clients that run each request on a pool thread through HttpURLConnection and report
 * its progress to a handler's callbacks. sendRequest submits a task and stores its Future under
 * the request id, cancel records the id and interrupts that Future, and shutdown sets a shared
 * flag and stops the pool. Each task checks that flag at several points, sends method, headers and
 * body, then reports status, headers, body chunks and completion, turning exceptions into error
 * codes. A timeout set with setTimeout applies to tasks that read it after the call.
 */
package com.amazon.digitalmusicplayback.internal;

import android.text.TextUtils;
import android.util.Log;

import com.amazon.digitalmusicplayback.HttpClient;
import com.amazon.digitalmusicplayback.HttpClientFactory;
import com.amazon.digitalmusicplayback.HttpMethod;
import com.amazon.digitalmusicplayback.HttpRequest;
import com.amazon.digitalmusicplayback.HttpResponseHandlerWrapper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLException;

/**
 * This class is responsible to create {@link HttpClient}s
 */
public class HttpClientFactoryImpl extends HttpClientFactory {

    /** Logger **/
    private LoggingFacade.Logger mLogger;

    /**
     * Constructor.
     */
    public HttpClientFactoryImpl(LoggingFacade loggingFacade) {
        // One logger is taken here and used by every client this factory creates.
        mLogger = loggingFacade.currentSourceFileLog();
    }

    @Override
    public HttpClient createClient() {
        // Each call returns a new client with its own pool, pending map and cancelled set, so
        // cancel and shutdown on one client leave the others running.
        return new HttpUrlConnectionClient();
    }

    /**
     * Adapts the HttpUrlConnection API to our Http Client interface.
     */
    private class HttpUrlConnectionClient extends HttpClient {
        // Flag indicating that the client is being shut down.
        private final AtomicBoolean mIsShutDown = new AtomicBoolean(false);

        /**
         * Used for both connect and read timeouts in milliseconds; it starts at 0, which
         * HttpURLConnection treats as no timeout.
         */
        private int mTimeout;
        private ThreadPoolExecutor mExecutor;
        /**
         * A synchronized map, written by the caller's thread in sendRequest and cancel and by pool
         * threads when a request completes.
         */
        private Map<String, Future> mPendingRequests;
        /**
         * Filled by cancel and read only by shouldCancel after shutdown, to decide whether a
         * stopped task reports "kHttpRequestCancelled".
         */
        private Set<String> mCancelledRequests;

        /**
         * Initializes the HttpUrlConnection adapter.
         */
        HttpUrlConnectionClient() {
            mExecutor = new ExtendThreadPoolExecutor();
            // The handler is installed before any sendRequest can submit, so a rejected task is
            // logged rather than thrown back to the caller.
            mExecutor.setRejectedExecutionHandler(new HttpRejectedExecutionHandler());
            mPendingRequests = Collections.synchronizedMap(new HashMap<String, Future>());
            mCancelledRequests = new LimitedHashSet<String>();
        }

        /**
         * Extend ThreadPoolExecutor so we can gather run time errors.
         */
        private class ExtendThreadPoolExecutor extends ThreadPoolExecutor {

            /** Constructor. */
            public ExtendThreadPoolExecutor() {
                // Use the cached thread pool configuration. It automatically grows and shrinks
                // the number of threads as needed.
                super(0, Integer.MAX_VALUE,
                        60L, TimeUnit.SECONDS,
                        new SynchronousQueue<Runnable>());
            }

            /**
             * Method invoked upon completion of execution of a given Runnable by a thread.
             * @param r Runnable being executed.
             * @param t Throwable if the Runnable terminated abruptly, otherwise null
             */
            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                // submit wraps the Runnable in a Future, which captures anything thrown by run, so
                // t is null here and the failure has to be read back from the Future.
                super.afterExecute(r, t);
                if (t == null && r instanceof Future) {
                    try {
                        Future future = (Future) r;
                        if (future.isDone()) {
                            // get rethrows a captured failure as an ExecutionException whose cause
                            // is the original; a cancelled Future throws CancellationException
                            // with a null cause, so cancellation logs nothing.
                            future.get(1, TimeUnit.SECONDS);
                        }
                    } catch (Exception e) {
                        t = e.getCause();
                    }
                }

                if (t != null) {
                    mLogger.warning("Uncaught exception from the java network thread: %s\n%s", t.getMessage(),
                            Log.getStackTraceString(t));
                }
            }
        }

        /**
         * RejectedExecutionHandler for HttpClient that merely logs a warning and drops the
         * rejected runnable.
         */
        private class HttpRejectedExecutionHandler implements RejectedExecutionHandler {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                // With unlimited threads this only happens once the pool is shut down; sendRequest
                // still stores the returned Future, which never runs, so the handler receives no
                // callback.
                mLogger.warning("Dropping http request");
            }
        }

        /**
         * Returns the human readable description of a method.
         *
         * @param method HttpMethod enum value to get a string description of.
         * @return the string description of 'method' or null if unsupported.
         */
        private String methodDescription(HttpMethod method) {
            // Only GET and POST are mapped; run turns the null for any other value into an
            // IOException that reaches the handler as its toString text.
            switch (method) {
                case GET:
                    return "GET";
                case POST:
                    return "POST";
                default:
                    // Should be unreachable.
                    return null;
            }
        }

        @Override
        public void cancel(String requestId) {
            // The id is recorded even when no request is pending, so a later shutdown still
            // reports it as cancelled.
            mCancelledRequests.add(requestId);
            Future pending = mPendingRequests.remove(requestId);
            if (pending == null) {
                return;
            }
            // Interrupting the worker may end a blocked read with InterruptedIOException, which
            // run reports as "kHttpRequestCancelled".
            pending.cancel(true);
        }

        @Override
        public void sendRequest(final HttpRequest request, final HttpResponseHandlerWrapper handler) {
            Future f = mExecutor.submit(new Runnable() {

                private boolean shouldCancel() {
                    // Returns true only after shutdown; cancel alone does not make it true. Of the
                    // stopped tasks, only ids passed to cancel get an error callback, the rest end
                    // silently.
                    if (mIsShutDown.get()) {
                        if (mCancelledRequests.contains(request.getId())) {
                            handler.onError("kHttpRequestCancelled");
                        }
                        return true;
                    }
                    return false;
                }

                @Override
                public void run() {
                    OutputStream os = null;
                    InputStream is = null;
                    try {
                        if (shouldCancel()) {
                            return;
                        }
                        // openConnection does not connect yet; the connection is made by
                        // getOutputStream or getResponseCode below.
                        HttpURLConnection urlConnection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                        String methodString = methodDescription(request.getMethod());
                        if (methodString == null) {
                            throw new IOException("Unsupported HTTP method");
                        }
                        urlConnection.setConnectTimeout(mTimeout);
                        urlConnection.setReadTimeout(mTimeout);
                        urlConnection.setRequestMethod(methodString);
                        // Include headers if there are any.
                        if (request.getHeaders() != null) {
                            for (final Map.Entry<String, ArrayList<String>> entry : request.getHeaders().entrySet()) {
                                // Several values for one name are sent as one comma-joined header,
                                // so ["a","b"] becomes "a,b".
                                urlConnection.setRequestProperty(entry.getKey(), TextUtils.join(",", entry.getValue()));
                            }
                        }

                        // getBody must not be null; an empty array skips the output stream and the
                        // request is sent by getResponseCode.
                        if (request.getBody().length != 0) {
                            urlConnection.setDoOutput(true);
                            // Fixed-length mode streams the body instead of buffering it, so
                            // exactly this many bytes must be written.
                            urlConnection.setFixedLengthStreamingMode(request.getBody().length);
                            boolean errorSeen = false;
                            os = new BufferedOutputStream(urlConnection.getOutputStream());
                            if (!shouldCancel()) {
                                os.write(request.getBody());
                                os.close();
                                // Clearing os after a successful close stops the check below and
                                // the finally block from closing it again.
                                os = null;
                            } else {
                                // Shutdown seen after the stream was opened: the stream is closed
                                // without writing and the task returns.
                                errorSeen = true;
                            }
                            if (os != null) {
                                try {
                                    os.close();
                                } catch (IOException closeException) {
                                    mLogger.warning("Exception when closing request stream: %s", closeException);
                                }
                                os = null;
                            }
                            if (errorSeen) {
                                return;
                            }
                        }

                        // getResponseCode sends the request if needed and blocks until the status
                        // line arrives.
                        handler.onResponseStatus(urlConnection.getResponseCode());
                        if (shouldCancel()) {
                            return;
                        }

                        // Get the headers and write them back.
                        Map<String, List<String>> headers = urlConnection.getHeaderFields();
                        HashMap<String, ArrayList<String>> headersForCallback = new HashMap<String, ArrayList<String>>();
                        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                            String key = entry.getKey();
                            // HttpURLConnection lists the status line under a null key, which is
                            // dropped here.
                            if (key != null) {
                                headersForCallback.put(key, new ArrayList<String>(entry.getValue()));
                            }
                        }
                        handler.onResponseHeaders(headersForCallback);
                        // The one buffer is reused for every onBodyData call, so the handler must
                        // use or copy the bytes before returning.
                        final int bodyBufferSize = handler.getDesiredOnBodyDataBufferSize();
                        byte[] buffer = new byte[bodyBufferSize];
                        // The call to getInputStream could throw an exception.
                        is = urlConnection.getErrorStream();
                        if (is == null) {
                            is = urlConnection.getInputStream();
                        }
                        is = new BufferedInputStream(is);
                        handler.onStartBody();
                        // Each chunk is handed over only when the buffer is full. With a 4096-byte
                        // buffer and a 10000-byte body: two full calls, then read returns -1 with
                        // 1808 bytes held, which are sent before the loop ends. For exactly 8192
                        // bytes the final -1 comes with nothing held, so no empty call is made.
                        while (!mIsShutDown.get()) {
                            int readCount = 0;
                            while (!mIsShutDown.get() && readCount < bodyBufferSize) {
                                // If we read all available data, is.read() returns
                                // -1 no matter how many free bytes are left in the buffer.
                                int streamReadCount = is.read(buffer, readCount, bodyBufferSize - readCount);
                                if (streamReadCount == -1) {
                                    if (readCount != 0) {
                                        handler.onBodyData(buffer, readCount);
                                    }
                                    readCount = 0;
                                    break;
                                }
                                readCount += streamReadCount;
                            }

                            // A short count means end of stream (readCount reset to 0) or shutdown
                            // mid-fill; partly filled data on shutdown is not delivered.
                            if (readCount == bodyBufferSize) {
                                handler.onBodyData(buffer, readCount);
                            } else {
                                // End of stream or shutdown, stop reading the body.
                                break;
                            }
                        }

                        // After shutdown the task returns without onComplete; the finally block
                        // closes the stream.
                        if (shouldCancel()) {
                            return;
                        }

                        if (is != null) {
                            is.close();
                            is = null;
                        }
                        // Only this path removes the entry; error returns leave it in
                        // mPendingRequests until cancel removes it.
                        urlConnection.disconnect();
                        // Erase this entry from our map since the request is done.
                        mPendingRequests.remove(request.getId());
                        handler.onComplete();
                        return;

                    } catch (SocketTimeoutException e) {
                        // SocketTimeoutException extends InterruptedIOException, so it must be
                        // caught first to report a timeout rather than a cancellation.
                        handler.onError("kHttpRequestTimeout");
                        return;
                    } catch (InterruptedIOException e) {
                        handler.onError("kHttpRequestCancelled");
                        return;
                    // SSLException extends IOException
                    } catch (SSLException e) {
                        // Caught before the generic handler so TLS failures report a lost
                        // connection instead of the exception text.
                        handler.onError("kHttpConnectionLost");
                        return;
                    } catch (ConnectException e) {
                        handler.onError("kHttpConnectionLost");
                        return;
                    } catch (MalformedURLException e) {
                        // According to the docs, MalformedURLException is subclass of IOException
                        handler.onError("kBadUrl");
                        return;
                    } catch (Exception e) {
                        // Report error
                        handler.onError(e.toString());
                        return;
                    } finally {
                        // Closes whatever stream an early return or exception left open; close
                        // failures are only logged.
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                mLogger.warning("Exception when closing input stream: %s", e);
                            }
                        }
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                                mLogger.warning("Exception when closing request stream: %s", e);
                            }
                        }
                    }
                }
            });
            // The Future is stored after submit, so a task that finishes first removes nothing and
            // its finished Future stays here.
            mPendingRequests.put(request.getId(), f);
        }

        @Override
        public void setTimeout(int ms) {
            mTimeout = ms;
        }

        @Override
        public void shutdown(int timeoutMs) {
            // The flag is set before shutdownNow interrupts the workers, so interrupted tasks see
            // it in shouldCancel and the body loop.
            mIsShutDown.set(true);
            mExecutor.shutdownNow();
        }
    }


}
