// Stand-in for the Coral Android client library (com.amazon.CoralAndroidClient), the outside HTTP client that the
// push-server clients are generated against; no registry serves it. Opens the connections a client sends its calls on.
package com.amazon.CoralAndroidClient.Connector;

import com.amazon.CoralAndroidClient.Exception.NativeException;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

public interface HttpURLConnectionFactory {

    /** A connection to the URL, through the proxy when one is given. */
    HttpURLConnection create(URL url, Proxy proxy) throws NativeException;
}
