package com.amazon.hermes;

import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.lang3.Validate;

/**
 * A base Volley request.
 * Provides apis for synchronous and asynchronous execution of the request. Refer to each call call for more info.
 * CoralCalls should be construsted with a RequestInterceptor, but if one is not provided, an empty List of
 * RequestInterceptors is supplied.
 *
 * @param <B> Call body type
 * @param <R> Call response type
 *
 * See {@link #execute()}, {@link #execute(Callback)}, {@link #execute(ObjectMapper)}, {@link #execute(Callback, ObjectMapper)}
 */
public abstract class CoralCall < B, R  > extends Request < R > {
    private static final long TIMEOUT_SECS = 30L;

    /**
     * In seconds; this applies only to the synchronous execute methods.
     */
    private long timeout = TIMEOUT_SECS;
    /**
     * Reads the Hermes singleton at construction, so Hermes must already be set up before any call
     * is created.
     */
    private ObjectMapper mapper = Hermes.get ().getObjectMapper ();
    private final RequestQueue requestQueue = Hermes.get().getRequestQueue();
    private Map< String, String > headers = null;
    private RequestFuture < R > future;
    private AuthMethod authMethod;
    private RequestFacade < B > requestFacade;
    private Callback < R > callback;
    private byte [] bodySerialized;
    private final boolean compressedBody;
    private ResponseMetadata responseMetadata;
    /**
     * These sizes are set only by gzip, so they stay 0 for uncompressed calls.
     */
    private float compressedSizeBytes;
    private float uncompressedSizeBytes;
    private double requestTimeMillis;
    private List < RequestInterceptor > requestInterceptors;
    private final Version version;

    @Deprecated
    public CoralCall(AuthMethod authMethod, URL url, B body) {
        this (authMethod, url, body, false);
    }

    @Deprecated
    public CoralCall(AuthMethod authMethod, URL url, B body, boolean compressedBody) {
        // Every call is a POST; the null listener is fine because deliverResponse and deliverError
        // are overridden.
        super(Method.POST, url.toString(), null);

        // This runs before callback and future are set, so a serialization error here reaches no
        // listener, and requestFacade is left null.
        this.requestFacade = buildRequestFacade(url, body, compressedBody);
        this.requestInterceptors = new ArrayList < > ();
        this.authMethod = authMethod;
        this.compressedBody = compressedBody;
        this.version = Version.V11;
    }


    /**
     * Creates a CoralCall from the provided url and body
     *
     * @param url the url of the call
     * @param body the request body object
     */
    public CoralCall ( URL url, B body ) {
        this ( url, body, false );
    }

    /**
     * Creates a CoralCall from the provided url, body and interceptor
     *
     * @param url The call url
     * @param body Request body object
     * @param interceptor RequestInterceptor
     */
    public CoralCall ( URL url, B body, RequestInterceptor interceptor ) {
        this ( url, body, interceptor, false );
    }

    /**
     * Creates a CoralCall from the provided url, body and interceptor.
     *
     * @param url The call url
     * @param body Request body object
     * @param interceptor RequestInterceptor
     * @param compressedBody Flag to decide if body of request should be compressed.
     */
    public CoralCall ( URL url, B body, RequestInterceptor interceptor, boolean compressedBody ) {
        // A null interceptor becomes an empty list; Arrays.asList gives a fixed-size list.
        this (url, body, interceptor == null ? new ArrayList< RequestInterceptor > () : Arrays.asList( interceptor ) , compressedBody );
    }

    /**
     * Creates a CoralCall from the provided url, body and List of interceptors
     *
     * @param url The call url
     * @param body Request body object
     * @param requestInterceptors list of interceptors
     */
    public CoralCall ( URL url, B body, List< RequestInterceptor > requestInterceptors ) {
        this ( url, body, requestInterceptors, false );
    }

    /**
     * Creates a CoralCall from the provided url, body and List of interceptors.
     *
     * @param url The call url
     * @param body Request body object
     * @param requestInterceptors list of interceptors
     * @param compressedBody Flag to decide if resulting request body should be compressed.
     */
    public CoralCall ( URL url, B body, List< RequestInterceptor > requestInterceptors, boolean compressedBody ) {
        super( Method.POST, url.toString(), null );

        this.requestFacade = buildRequestFacade( url, body, compressedBody );
        this.requestInterceptors = null != requestInterceptors ? requestInterceptors : new ArrayList< RequestInterceptor >();
        this.compressedBody = compressedBody;
        this.version = Version.V12;
    }

    /**
     * Creates a CoralCall from the provided url and body.
     * Url and body will be passed in URL and body of the http request.
     *
     * @param url the call url
     * @param body the request body object
     * @param compressedBody Flag to decide if body of request should be compressed.
     */
    public CoralCall ( URL url, B body, boolean compressedBody ) {
        this ( url, body, new ArrayList < RequestInterceptor > (),  compressedBody);
    }

    /**
     * Creates a RequestFacade adhering to the given parameteres.
     * @param url The URL of the request.
     * @param body The body of the request.
     * @param compressedBody Flag to decide if body of request should be compressed.
     * @return The requestFacade holding a serialized or compressed body. If there
     *      was any kind of error when serializing or compressing the body, this method will return null,
     *      and deliver the {@link IOException} associated with this failure.
     */
    // Contains side effect: will deliver error to this request's callback or
    // future if there was a failure when building the requestFacade.
    private RequestFacade<B> buildRequestFacade(URL url, B body, boolean compressedBody) {
        RequestFacade<B> requestFacade;
        try {
            if(compressedBody) {
                // Serialized with the default mapper from field initialization, because a mapper
                // given later to execute does not exist yet.
                byte [] bytes = gzip(mapper.writeValueAsBytes(body));
                requestFacade = new RequestFacade( url, bytes );
            } else {
                requestFacade = new RequestFacade( url, body );
            }
        } catch ( IOException e ) {
            deliverError( new VolleyError( e ) );
            requestFacade = null;
        }
        return requestFacade;
    }

    private byte [] getSerializedBody() {
        // Serialized once and cached; because of the cache, getBody and getCacheKey use the same
        // bytes.
        if ( null == this.bodySerialized ) {
            try {
                this.bodySerialized = mapper.writeValueAsBytes ( requestFacade.getBody () );
            } catch (IOException e) {
                // On failure this returns null, and the next call tries to serialize again.
                deliverError(new VolleyError(e));
            }
        }
        return this.bodySerialized;
    }

    private byte [] gzip(byte [] bytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream( bytes.length );
        GZIPOutputStream gzipOutputStream = new GZIPOutputStream( out );
        try {
            gzipOutputStream.write(bytes);
        } finally {
            // Closing finishes the gzip trailer, so the bytes must be read only after the stream
            // is closed.
            gzipOutputStream.close();
        }
        byte [] compressedBytes = out.toByteArray();
        // Recorded for the compression metric; for example, 1000 bytes compressed to 250 gives a
        // ratio of 0.25.
        compressedSizeBytes = compressedBytes.length;
        uncompressedSizeBytes = bytes.length;
        return compressedBytes;
    }

    // Will emit compression flex event is coral client is part of reportClientAction call flow.
    private void sendCompressionFlexEventIfNecessary() {
        // The event is sent only for APIs whose name contains "reportClientActions".
        if ( getApiInfo() == null || getApiInfo().getApiName() == null ||
        !getApiInfo().getApiName().contains ( "reportClientActions" ) ) {
            return;
        }
        String compressionLabel = compressedBody ? "compressed" : "uncompressed";
        // The round trip is measured from the time execute was called until the response is
        // parsed.
        float roundTripTimeMillis = (float) ( System.currentTimeMillis() - this.requestTimeMillis );
        float compressionRatio = uncompressedSizeBytes > 0 ? (compressedSizeBytes / uncompressedSizeBytes) : 0;
        FlexEvent event = FlexEvent.builder( "metricsCompression" )
                // Label for whether or not payload was compressed
                .withFlexStr1( compressionLabel )
                // Request RTT in Milliseconds
                .withFlexNum1( roundTripTimeMillis )
                // Uncompressed request size in Bytes
                .withFlexNum2( uncompressedSizeBytes )
                // Compressed request size in Bytes
                .withFlexNum3( compressedSizeBytes )
                // Ratio (float between 0 and 1) that represents percentage of original size after compression.
                .withFlexNum4( compressionRatio )
                .build();
        MetricsHolder.getManager().handleEvent( event );
    }

    private void sendSearchFailureFlexEvent ( RequestFuture < R > future, ExecutionException e ) {
        if ( getApiInfo() == null || getApiInfo().getServiceInfo() == null ) {
            return;
        }
        
        // Failure events are sent only for the search and suggest APIs.
        if ( ! "search".equalsIgnoreCase ( getApiInfo().getApiName() ) && ! "suggest".equalsIgnoreCase ( getApiInfo().getApiName() ) ) {
            return;
        }

        try {
            String serviceName = getApiInfo().getServiceInfo().getServiceName();
            String operationName = getApiInfo().getApiName();
            String requestFailureMessage = null;
            String requestId = null;
            float requestRtt = 0;
            if ( e != null && e.getCause() != null && e.getCause().getCause() != null && e.getCause().getCause().getMessage() != null ) {
                String causeMessage = e.getCause().getCause().getMessage();
                // The message is cut to at most 128 characters.
                requestFailureMessage = causeMessage.substring ( 0, Math.min ( causeMessage.length(), 128 ) );
            }

            // Request ID.
            if ( this.getHeaders() != null ) {
                requestId = this.getHeaders().get( "x-amzn-RequestId" );
            }

            // Request RTT.
            if ( this.getResponseMetadata() != null && this.getResponseMetadata().getHeaders() != null ) {
                String responseSource = this.getResponseMetadata().getHeaders ().get ( "OkHttp-Response-Source" );
                // The RTT is taken from the second space-separated token of the
                // OkHttp-Response-Source header.
                if ( responseSource != null && responseSource.split( " " ).length >= 2 ) {
                    requestRtt = Float.parseFloat ( this.getResponseMetadata().getHeaders ().get ( "OkHttp-Response-Source" ).split ( " ") [ 1 ] );
                }
            }
            FlexEvent event = FlexEvent.builder( "clientAPIFailure" )
                    .withFlexStr1 ( serviceName )
                    .withFlexStr2 ( operationName )
                    .withFlexStr3 ( requestFailureMessage )
                    .withFlexStr4 ( requestId )
                    .withFlexNum1 ( requestRtt )
                    .build();
            MetricsHolder.getManager().handleEvent ( event );
        } catch ( Exception ignored ) {
            
        }
    }

    @Override
    public void deliverError ( VolleyError error ) {
        // Calls both listeners that are set; if neither is set, the error is dropped.
        if ( callback != null )
            callback.onError ( error );
        if ( future != null )
            future.onErrorResponse ( error );
    }

    @Override
    protected void deliverResponse ( R response ) {
        if ( callback != null )
            callback.onSuccess ( response );
        if ( future != null )
            future.onResponse ( response );
    }

    /**
     * Synchronously executes the call on the calling thread, uses the current ObjectMapper
     * of this call.
     *
     * @return the actual response
     * @throws VolleyError if an error occurs while calling the service
     */
    @Deprecated
    public R execute () throws VolleyError {
        return execute ( this.mapper );
    }

    /**
     * Synchronously executes the call on the calling thread.
     *
     * @return the actual response
     * @throws VolleyError if an error occurs while calling the service
     */
    public R execute ( ObjectMapper mapper ) throws VolleyError {
        Validate.notNull( mapper, "ObjectMapper can't be null" );
        this.requestTimeMillis = System.currentTimeMillis();

        this.mapper = mapper;

        // A new future is made on every synchronous execute, replacing any earlier one.
        future = RequestFuture.newFuture ();
        Request< R > request = requestQueue.add( this );
        future.setRequest( request );

        try {
            // Waits up to timeout seconds, 30 by default.
            return future.get( timeout, TimeUnit.SECONDS );
        } catch ( InterruptedException e ) {
            Thread.currentThread ().interrupt ();
            future.cancel ( true );
            // When interrupted, the request is cancelled and null is returned instead of an
            // exception being thrown.
            return null;
        } catch ( ExecutionException e ) {
            sendSearchFailureFlexEvent ( future, e );
            // Volley's RequestFuture wraps a VolleyError, so the cast restores the original error
            // type.
            throw ( VolleyError ) e.getCause ();
        } catch ( TimeoutException e ) {
            throw new TimeoutError ();
        }
    }

    /**
     * Asynchronously executes the call.
     *
     * @param callback the response callback
     */
    @Deprecated
    public void execute ( Callback< R > callback ) {
        execute ( callback, mapper );
    }

    /**
     * Asynchronously executes the call with specified {@link ObjectMapper}
     * @param callback The {@link Callback}
     * @param mapper {@link ObjectMapper} to use
     */
    public void execute ( Callback < R > callback, ObjectMapper mapper ) {
        Validate.notNull(mapper, "ObjectMapper can't be null");
        this.requestTimeMillis = System.currentTimeMillis();

        this.callback = callback;
        this.mapper = mapper;

        requestQueue.add ( this );
    }

    protected abstract ApiInfo getApiInfo();

    /**
     * Returns the body of the request in byte array form. Will be set to a compressed or serialized representation of
     * the request body object depending on {@link CoralCall#compressedBody}
     */
    @Override
    public byte [] getBody () throws AuthFailureError {
        if ( compressedBody ) {
            // In compressed mode the facade holds gzip bytes rather than the body object, so the
            // cast is needed.
            return (byte []) requestFacade.getBody ();
        } else {
            return getSerializedBody();
        }
    }

    private String mCacheKey;

    /**
     * Sets the key this call is cached under, in place of the one built from the URL and body.
     */
    public void setCacheKey (final String cacheKey) {
        mCacheKey = cacheKey;
    }

    /**
     * Get cache key, using the request URL and body, unless one was set.
     *
     * @return the cache key
     */
    @Override
    public String getCacheKey () {
        if (mCacheKey != null) {
            return mCacheKey;
        }
        // The body hash is added so that calls to the same URL with different bodies do not share
        // a cache entry.
        return super.getCacheKey () + ":" + Arrays.hashCode( getSerializedBody() );
    }

    @Override
    public Map < String, String > getHeaders () throws AuthFailureError {
        // Built once, so the request ID is fixed for all retries of this call.
        if ( null == headers ) {
            headers = new HashMap< String, String > ();

            CoralHeader coralHeader = Version.V11 == version
                    ? new CoralHeader( getApiInfo(), authMethod, compressedBody )
                    : new CoralHeader( getApiInfo(), compressedBody );

            headers.putAll( coralHeader.getHeaders() );
            // Facade headers go in last, so on a name clash they replace the Coral headers.
            headers.putAll( requestFacade.getHeaders() );
        }
        return headers;
    }

    protected ObjectMapper getObjectMapper() {
        return mapper;
    }

    protected RequestFacade<B> getRequestFacade() {
        return requestFacade;
    }

    List< RequestInterceptor > getRequestInterceptors () {
        return requestInterceptors;
    }

    public ResponseMetadata getResponseMetadata () {
        return responseMetadata;
    }

    protected abstract Class< R > getResponseType();

    @Override
    protected VolleyError parseNetworkError ( VolleyError volleyError ) {
        // Volley's networkResponse may be null, for example on a timeout.
        responseMetadata = new ResponseMetadata ( volleyError.networkResponse );

        if ( volleyError instanceof ServerError ) {
            byte [] bytes = volleyError.networkResponse.data;
            String message = null;
            try {
                message = new String ( bytes, "UTF-8" );
            }
            catch ( Exception ignored ) { }

            try {
                // The error body is read for its exception type and message; parse errors fall
                // back to UnhandledError.
                return new CoralError ( message, mapper.readValue ( bytes, CoralExceptionDeserializer.class ).get () );
            } catch ( IOException e ) {
                return message != null ? new UnhandledError(message) : new VolleyError(e);
            } catch ( Exception e ) {
                return new UnhandledError( e.getMessage(), e );
            }
        } else {
            return super.parseNetworkError ( volleyError );
        }
    }

    @Override
    protected Response< R > parseNetworkResponse( NetworkResponse networkResponse ) {
        sendCompressionFlexEventIfNecessary();
        responseMetadata = new ResponseMetadata ( networkResponse );
        Response< R > response = null;
        try {
            Class< R > responseType = getResponseType();
            // A Void response type with an empty body succeeds with null instead of being parsed.
            if ( responseType != null && responseType.isAssignableFrom(Void.class) && networkResponse.data.length == 0 ) {
                response = Response.success ( null, HttpHeaderParser.parseCacheHeaders ( networkResponse ) );
            } else {
                response = Response.success ( mapper.readValue ( networkResponse.data, responseType ), HttpHeaderParser.parseCacheHeaders ( networkResponse ) );
            }
        } catch ( IOException e ) {
            response = Response.error ( new ParseError ( e ) );
        }
        return response;
    }

    /**
     * Sets the {@link ObjectMapper} instance to be used.
     * By default {@link ObjectMapper} from Hermes singleton is used
     *
     * @param mapper The {@link ObjectMapper}
     */
    public void setObjectMapper( ObjectMapper mapper ) {
        Validate.notNull(mapper, "ObjectMapper can't be null");

        this.mapper = mapper;
    }

    /**
     * Sets the timeout in seconds on the synchronous api.
     *
     * Default is 30 seconds.
     *
     * @param seconds timeoutInSeconds
     */
    public void setTimeout ( long seconds ) {
        timeout = seconds;
    }

    private enum Version {
        V11,
        V12
    }
}
