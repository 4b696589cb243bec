package com.amazon.weblab.mobile.service;

import android.net.Uri;

import com.amazon.weblab.mobile.metrics.MobileWeblabMetricTask;
import com.amazon.weblab.mobile.model.MobileWeblabException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * An HttpURLConnection-based service client: http request over SSL. Uses {@link ServiceRequest} and {@link ServiceResponse}
 * as basic unit to interact with service.
 */
class ServiceClient {
    /**
     * Response bodies and request payloads are always decoded and encoded as UTF-8, whatever
     * charset the server declares.
     */
    private static final Charset CHARSET_UTF_8 = Charset.forName("UTF-8");
    private String mWeblabClientIdentifier;

    /**
     * Number of extra attempts after the first, so the loop in invoke makes at most
     * mMaxNumOfRetries + 1 attempts; zero means a single attempt.
     */
    private int mMaxNumOfRetries = 0;

    /**
     * Create a ServiceClient
     *
     * @param maxNumOfRetries
     *            - max number of retries allowed. Have to be zero or positive.
     * @param weblabClientIdentifier- weblab client identifier e.g. MobileWeblab or Platform Weblabs
     */
    ServiceClient(final int maxNumOfRetries, final String weblabClientIdentifier) {
        // Negative values are rejected because the retry loop would then run zero times and fall
        // through to the final IOException.
        if (maxNumOfRetries < 0) {
            throw new IllegalArgumentException("maxNumOfRetries can't be less than 0.");
        }
        if (weblabClientIdentifier == null || weblabClientIdentifier.isEmpty()) {
            throw new IllegalArgumentException("weblabClientIdentifier can't be null nor empty");
        }
        this.mMaxNumOfRetries = maxNumOfRetries;
        mWeblabClientIdentifier = weblabClientIdentifier;
    }

    /**
     * Build service base url (scheme and host).
     **/
    private void buildBaseUrl(final Uri.Builder builder, final String basePath) {
        builder.scheme("https");
        // The base path is set as an already-encoded authority, so it must be a bare host
        // (optionally with port) and is not escaped here.
        builder.encodedAuthority(basePath);
    }

    /**
     * Creates a service response corresponding to a given HTTP response.
     *
     * @param conn
     *            - the HTTP connection.
     * @return Service response represented by the connection's response.
     * @throws IOException
     */
    private ServiceResponse createResponse(final HttpURLConnection conn)
            throws IOException {
        // Called only for HTTP 200; for error codes getInputStream throws, which is why error
        // bodies are read from the error stream instead.
        final InputStream inputStream = conn.getInputStream();
        final String responseString = readPayload(inputStream);

        return new ServiceResponse(conn.getHeaderFields(), responseString, mWeblabClientIdentifier);
    }

    /**
     * Read payload as string
     */
    private String readPayload(final InputStream inputStream) throws IOException{
        final StringBuilder responseStringBuilder = new StringBuilder();
        final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream,
                CHARSET_UTF_8));
        try {
            final char cs[] = new char[1024];
            int readCount;
            // read returns -1 at end of stream; a 0 would also stop the loop, though a blocking
            // reader only returns 0 for a zero-length buffer.
            while ((readCount = bufferedReader.read(cs)) > 0) {
                responseStringBuilder.append(cs, 0, readCount);
            }
        } finally {
            bufferedReader.close();
        }
        String responseString = responseStringBuilder.toString();
        return responseString;
    }

    /**
     * Invoke a given service request with given base path
     *
     * @param basePath
     *            - base path (host) for the request.
     * @param request
     *            - service request to invoke.
     * @return service response.
     * @throws IOException
     * @throws MobileWeblabException
     * @throws UriTooLongException
     *             if the request size is greater than the allowed size.
     */
    ServiceResponse invoke(final String basePath, final ServiceRequest request)
            throws IOException, MobileWeblabException, UriTooLongException {
        // An empty base path is rejected too, since the URL would have no host.
        if (basePath == null || basePath.isEmpty()) {
            throw new IllegalArgumentException("basePath can't be null.");
        }
        if (request == null) {
            throw new IllegalArgumentException("request can't be null.");
        }

        final Uri.Builder uriBuilder = new Uri.Builder();

        // build the base url, which contains the ssl and host
        buildBaseUrl(uriBuilder, basePath);

        // append the query parameters to the url
        request.appendParamToUrl(uriBuilder);

        // verifies the url string length is withing allowed size
        final int length = uriBuilder.toString().length();
        // The limit is 8 * 1024 - 2 = 8190 characters for the full URL. A URL of exactly 8190
        // characters is already rejected, before any network call is made.
        if (length >= 8 * 1024 - 2) {
            throw new UriTooLongException("Request line too long", length);
        }

        final URL url = new URL(uriBuilder.toString());

        // i runs from 0 to mMaxNumOfRetries inclusive. For example, with 2 retries there are
        // attempts 0, 1 and 2, three in all, and a new connection is opened for each.
        for (int i = 0; i <= mMaxNumOfRetries; ++i) {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try {
                // always by-pass cache
                conn.setRequestProperty("Cache-Control", "no-cache");
                // add user-agent and other request-specific headers here
                for (final Map.Entry<String, String> header : request.getHttpHeaders().entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }

                String payload = request.constructPayload();

                // A null payload leaves doOutput unset, so the request goes out with the
                // connection's default method and no body. Setting doOutput before getOutputStream
                // is required to send a body.
                if (payload != null) {
                    byte[] payloadBytes = payload.getBytes(CHARSET_UTF_8);
                    if(request instanceof AssignmentsServiceRequest) {
                        MobileWeblabMetricTask.logMetric("MwacServiceClientPayloadSize", mWeblabClientIdentifier, payloadBytes.length);
                    }
                    // write payload if exist
                    conn.setDoOutput(true);
                    OutputStream os = conn.getOutputStream();
                    os.write(payloadBytes);
                }

                // getResponseCode sends the request and reads the status line, so all headers and
                // the payload must be set before this call.
                final int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                    MobileWeblabMetricTask.logMetric("ServiceClientInvokeHttpNoContent", mWeblabClientIdentifier);
                    return ServiceResponse.createEmptyServiceResponse();
                }
                else if (responseCode == HttpURLConnection.HTTP_OK) {
                    MobileWeblabMetricTask.logMetric("ServiceClientInvokeHttpOk", mWeblabClientIdentifier);
                    return createResponse(conn);
                } else if (responseCode == HttpURLConnection.HTTP_REQ_TOO_LONG) {
                    MobileWeblabMetricTask.logMetric("ServiceClientInvokeReqTooLongServiceResp", mWeblabClientIdentifier);
                    // throw a more sepcific error
                    throw new UriTooLongException("Request too long", length);
                } else if (responseCode == 429) {
                    // throw MWAC specific exception
                    throw new ThrottledServiceCallException("Request was throttled");
                } else {
                    String errorPayload = "Unknown";
                    // Only 5xx responses become InternalServerErrorException. That exception and
                    // any IOException are retried; other 4xx codes are thrown as IOException and
                    // are retried as well.
                    if (responseCode >= 500
                            && responseCode <= 599) {
                        // on service error, try to use the error stream to get the error payload
                        if (conn.getErrorStream() != null) {
                            InputStream inputStream = conn.getErrorStream();
                            errorPayload = readPayload(inputStream);
                        }
                        MobileWeblabMetricTask.logErrorMetric("ServiceClientInternalServiceError",
                                                          errorPayload, mWeblabClientIdentifier);
                        // throw a more sepcific error
                        throw new InternalServerErrorException(String.format(
                            "Service doesn't respond OK or No Content. Response message: %s. Detail: %s",
                            conn.getResponseMessage(), errorPayload));
                    } else {
                        // on bad request or other failures, try to use the error stream to get the error payload
                        if (conn.getErrorStream() != null) {
                            InputStream inputStream = conn.getErrorStream();
                            errorPayload = readPayload(inputStream);
                        }

                        MobileWeblabMetricTask.logErrorMetric("ServiceClientInvokeFailure", errorPayload, mWeblabClientIdentifier);

                        throw new IOException(String.format(
                            "Service doesn't respond OK or No Content. Response message: %s. Detail: %s",
                            conn.getResponseMessage(), errorPayload));

                    }
                 }
            } catch (final IOException | InternalServerErrorException e) {
                // On the last attempt the failure is rethrown. Earlier failures are swallowed and
                // the loop tries again with no delay.
                if (i >= mMaxNumOfRetries) {
                    MobileWeblabMetricTask.logErrorMetric("ServiceClientInvokeMaxRetriesReachedFailure",
                                                      e.getMessage(), mWeblabClientIdentifier);
                    throw e;
                }
            } finally {
                // Every stream is closed on its own, so one that throws does not block the others.
                // getInputStream can throw for error responses and getOutputStream can throw when
                // doOutput was never set; both are ignored.
                if(conn != null) {
                    try{
                        if(conn.getOutputStream() != null) {
                            conn.getOutputStream().close();
                        }
                    } catch(final IOException e){
                        // Nothing to be done here
                    }
                    try{
                        if(conn.getInputStream() != null) {
                            conn.getInputStream().close();
                        }
                    } catch(final IOException e){
                        // Nothing to be done here
                    }
                    try{
                        if(conn.getErrorStream() != null) {
                            conn.getErrorStream().close();
                        }
                    } catch(final IOException e){
                        // Nothing to be done here
                    }
                    conn.disconnect();
                }
            }
            // Reached only after a failed attempt that will be retried, because successful and
            // non-retried paths return or throw first.
            MobileWeblabMetricTask.logMetric("ServiceClientInvokeRetries", mWeblabClientIdentifier);
        }
        // shouldn't reach here
        throw new IOException("Exceeds max number of retries.");
    }
}
