/*
 * Describes one request the engine wants sent: id, URL, method, headers and body bytes, each
 * stored as given.
 */
package com.amazon.digitalmusicplayback;

import java.util.ArrayList;
import java.util.HashMap;

/** A request the engine asks the app's HTTP client to send; the body is empty when there is none. */
public final class HttpRequest {

  final String id;
  final String url;
  final HttpMethod method;
  /**
   * Each header name maps to a list, so a repeated header keeps all of its values.
   */
  final HashMap<String, ArrayList<String>> headers;
  final byte[] body;

  public HttpRequest(String id, String url, HttpMethod method, HashMap<String, ArrayList<String>> headers,
      byte[] body) {
    this.id = id;
    this.url = url;
    this.method = method;
    this.headers = headers;
    // The array is kept by reference and getBody returns it, so writes to it change the request.
    this.body = body;
  }

  public String getId() {
    return id;
  }

  public String getUrl() {
    return url;
  }

  public HttpMethod getMethod() {
    return method;
  }

  public HashMap<String, ArrayList<String>> getHeaders() {
    return headers;
  }

  public byte[] getBody() {
    return body;
  }

  @Override
  public String toString() {
    // Prints only the body's length, 0 for a null body, never its bytes.
    return "HttpRequest{" + "id=" + id + ",url=" + url + ",method=" + method + ",headers=" + headers
        + ",bodyLength=" + (body == null ? 0 : body.length) + "}";
  }
}
