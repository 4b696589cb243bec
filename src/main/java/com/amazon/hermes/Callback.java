package com.amazon.hermes;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Asynchronous {@link CoralCall} callback.
 * Provides a more fine granularity when handling the different error scenarios. This is also true for the CoralError, enabling possibility to be granular about the
 * various Coral exceptions.
 *
 * See {@link CoralCall#execute(Callback)}
 *
 * @param <T> the type of the response object
 */
public abstract class Callback < T > {

    /**
     * Invoked when a response is received.
     *
     * @param response the response from the server
     */
    public abstract void onSuccess ( T response );

    /**
     * Invoked when an error is received.
     *
     * @param error an error that occurred during the request
     */
    public void onError ( VolleyError error ) {
        // Order matters: NoConnectionError is a subclass of NetworkError in Volley, so it must be
        // tested first.
        if ( error instanceof NoConnectionError ) {
            onNoConnectionError ( (NoConnectionError)error );
        }
        else if ( error instanceof NetworkError ) {
            onNetworkError ( (NetworkError)error );
        }
        else if ( error instanceof ParseError ) {
            onParseError ( (ParseError)error );
        }
        else if  ( error instanceof TimeoutError ) {
            onTimeoutError ( (TimeoutError)error );
        }
        else if ( error instanceof CoralError ) {
            // CoralError is checked before ServerError; parseNetworkError turns server errors into
            // CoralError or UnhandledError.
            onCoralError ( (CoralError)error );
        }
        else if ( error instanceof ServerError ) {
            onServerError ( (ServerError)error );
        }
        else if ( error instanceof UnhandledError ) {
            onUnhandledError ( (UnhandledError)error );
        }
    }

    /**
     * Error when no response received and provides more insights about the success of a request
     *
     * @param error NoConnectionError
     */
    public void onNoConnectionError ( @SuppressWarnings ( "unused" ) NoConnectionError error ) { /* No op */ }

    /**
     * Error with the network
     *
     * @param error NetworkError
     */
    public void onNetworkError ( @SuppressWarnings ( "unused" ) NetworkError error ) { /* No op */ }

    /**
     * Error parsing the HTTP header or body
     *
     * @param error ParseError
     */
    public void onParseError ( @SuppressWarnings ( "unused" ) ParseError error ) { /* No op */ }

    /**
     * Error with a timeout, i.e., an IO exception
     *
     * @param error TimeoutError
     */
    public void onTimeoutError ( @SuppressWarnings ( "unused" ) TimeoutError error ) { /* No op */ }


    /**
     * Coral error returned by the framework response
     *
     * @param error CoralError
     */
    public void onCoralError ( @SuppressWarnings ( "unused" ) CoralError error ) { /* No op */ }

    /**
     * Client error returned by the framework response
     *
     * @param error ServerError
     */
    public void onServerError ( @SuppressWarnings ( "unused" ) ServerError error ) { /* No op */ }

    /**
     * Unhandled error when coral response can't be parsed
     *
     * @param error The unhandled error
     *
     */
    public void onUnhandledError ( @SuppressWarnings ( "unused" ) UnhandledError error ) { /* No op */ }
}
