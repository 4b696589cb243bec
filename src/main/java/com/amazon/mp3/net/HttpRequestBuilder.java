/*
 * Holds the parts of one HTTP request (host, port, path, scheme, method, timeouts, query
 * arguments, headers and body), which callers read back through getters. Setters return this so
 * calls can be chained. fromUri splits a parsed Uri into these fields. mapToQueryArguments encodes
 * a map as a query string, used by buildArguments and also for form-encoded bodies. getRequestUri
 * leaves URL assembly to AbstractHttpClient.createRequestUrl.
 */
package com.amazon.mp3.net;

import android.net.Uri;

import com.amazon.mp3.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class HttpRequestBuilder {
  private static final String TAG = "HttpRequestBuilder";

  /**
   * URLEncoder encodes a space as '+'; this pattern turns those into %20, so "a b" becomes "a+b"
   * and then "a%20b", while a literal '+' is already %2B and stays as it is.
   */
  private static final Pattern URL_ENCODED_SPACES = Pattern.compile("\\+");

  private final String mHost;
  private final String mPath;
  /**
   * fromUri always stores a concrete port, substituting 443 or 80 when the Uri gives none.
   */
  private final int mPort;

  private boolean mUseHttps;
  private int mMethod;
  private int mConnectionTimeoutMillis;
  private int mReadTimeoutMillis;
  /**
   * Stays null until setArguments; hasArguments treats null and empty the same way.
   */
  private Map<String, String> mArguments;
  private Map<String, String> mHeaders;
  private String mUserAgent;
  private String mBody;

  public HttpRequestBuilder(final String host, final int port, final String path) {
    mUserAgent = UserAgent.getUserAgent();
    mHeaders = new HashMap<String, String>();
    mUseHttps = false;
    mMethod = -1;
    // Timeouts are in milliseconds: 15 seconds to connect and 60 seconds to read unless
    // overridden.
    mConnectionTimeoutMillis = 15000;
    mReadTimeoutMillis = 60000;

    mHost = host;
    mPort = port;
    mPath = path;
  }

  public HttpRequestBuilder addHeader(final String key, final String value) {
    mHeaders.put(key, value);
    return this;
  }

  public String buildArguments() {
    return mapToQueryArguments(mArguments);
  }

  public static String mapToQueryArguments(final Map<String, String> queryArguments) {
    final StringBuilder args = new StringBuilder();
    boolean isFirst = true;
    // Pairs come out in the map's iteration order, so the LinkedHashMap from fromUri keeps the
    // original query order while a HashMap gives no fixed order.
    for (final Map.Entry<String, String> entry : queryArguments.entrySet()) {
      try {
        final String encoded = URLEncoder.encode(entry.getValue(), "UTF-8");
        final String fixedSpaces = URL_ENCODED_SPACES.matcher(encoded).replaceAll("%20");
        // Only values are encoded, never keys; {"a":"x y","b":"1"} yields "a=x%20y&b=1".
        args.append(isFirst ? "" : '&').append(entry.getKey()).append('=').append(fixedSpaces);
      } catch (UnsupportedEncodingException ex) {
        Log.error(TAG, "error encoding UTF-8 value for key %s", entry.getKey());
      }
      isFirst = false;
    }

    return args.toString();
  }

  public String getBody() {
    return mBody;
  }

  public int getConnectionTimeout() {
    return mConnectionTimeoutMillis;
  }

  public String getHost() {
    return mHost;
  }

  public int getMethod() {
    return mMethod;
  }

  public String getPath() {
    return mPath;
  }

  public int getPort() {
    return mPort;
  }

  public int getReadTimeout() {
    return mReadTimeoutMillis;
  }

  public Uri getRequestUri() {
    return Uri.parse(AbstractHttpClient.createRequestUrl(this).toString());
  }

  public boolean getUseHttps() {
    return mUseHttps;
  }

  public String getUserAgent() {
    return mUserAgent;
  }

  public boolean hasArguments() {
    return mArguments != null && mArguments.size() > 0;
  }

  public boolean hasHeaders() {
    return mHeaders != null && mHeaders.size() > 0;
  }

  public HttpRequestBuilder setArguments(final Map<String, String> arguments) {
    mArguments = arguments;
    return this;
  }

  public HttpRequestBuilder setBody(final String body) {
    mBody = body;
    return this;
  }

  public HttpRequestBuilder setConnectionTimeout(final int millis) {
    mConnectionTimeoutMillis = millis;
    return this;
  }

  public void setHeadersOn(final URLConnection connection) {
    // mHeaders is a map, so adding the same key twice keeps only the last value, and
    // setRequestProperty likewise replaces any value already on the connection.
    for (final Map.Entry<String, String> headerTuple : mHeaders.entrySet()) {
      connection.setRequestProperty(headerTuple.getKey(), headerTuple.getValue());
    }
  }

  public HttpRequestBuilder setMethod(final int method) {
    mMethod = method;
    return this;
  }

  public HttpRequestBuilder setReadTimeout(final int millis) {
    mReadTimeoutMillis = millis;
    return this;
  }

  public HttpRequestBuilder setUseHttps(final boolean useHttps) {
    mUseHttps = useHttps;
    return this;
  }

  @Override
  public String toString() {
    final StringBuilder b = new StringBuilder();

    b.append("Method [").append(mMethod).append("]\n");
    b.append("Host [").append(mHost).append("]\n");
    b.append("Path [").append(mPath).append("]\n");
    b.append("Port [").append(mPort).append("]\n");
    b.append("Body [").append(mBody).append("]\n");
    if (mArguments != null && mArguments.size() > 0) {
      for (final String key : mArguments.keySet()) {
        b.append("Argument [").append(key).append('=').append(mArguments.get(key)).append("]\n");
      }
    }

    if (mHeaders != null && mHeaders.size() > 0) {
      for (final String key : mHeaders.keySet()) {
        b.append("Header [").append(key).append('=').append(mHeaders.get(key)).append("]\n");
      }
    }

    return b.toString();
  }

  public static HttpRequestBuilder fromUri(final Uri uri) {
    // The scheme is compared in lower case, so "HTTPS" also selects HTTPS.
    final boolean isHttps = "https".equals(uri.getScheme().toLowerCase(Locale.US));
    final String host = uri.getHost();
    // The encoded form keeps percent escapes in the path exactly as they appear in the Uri.
    final String path = uri.getEncodedPath();

    // Determine port
    int port = uri.getPort();
    if (port == -1) {
      // No explicit port given, so use the default port of the scheme
      port = (isHttps) ? 443 : 80;
    }

    // Determine query arguments
    final Map<String, String> queryMap = new LinkedHashMap<String, String>();
    final String queryString = uri.getEncodedQuery();
    if (queryString != null) {
      // The raw encoded query is split so that an escaped '&' or '=' inside a value does not break
      // the pairs.
      final String[] queryArgs = queryString.split("&");
      for (final String queryArg : queryArgs) {
        // Splitting only on the first '=' keeps any further '=' in a value, e.g. "a=b=c" yields
        // value "b=c".
        final String[] keyValuePair = queryArg.split("=", 2);

        if (keyValuePair.length > 0) {
          final String key = keyValuePair[0];
          // A pair with no '=', such as "flag", is stored with an empty value.
          final String value = (keyValuePair.length > 1) ? keyValuePair[1] : "";

          try {
            // Keys stay encoded while values are decoded, which also turns '+' into a space; if a
            // key repeats, the later value wins.
            queryMap.put(key, URLDecoder.decode(value, "UTF-8"));
          } catch (UnsupportedEncodingException ex) {
            Log.error(TAG, "error decoding UTF-8 value for key %s", key);
          }
        }
      }
    }

    return new HttpRequestBuilder(host, port, path).setUseHttps(isHttps).setArguments(queryMap);
  }
}
