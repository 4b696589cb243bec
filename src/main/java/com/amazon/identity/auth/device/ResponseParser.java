/*
 * Turns an HTTP response into a result object, and reads an error message from a connection.
 */
package com.amazon.identity.auth.device;

import com.amazon.identity.kcpsdk.auth.ParseErrorException;

import java.io.IOException;
import java.net.HttpURLConnection;

public interface ResponseParser {

   Object parse(WebResponseHeaders headers, byte[] body) throws ParseErrorException, IOException;

   String getErrorMessage(HttpURLConnection connection);
}
