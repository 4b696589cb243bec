package com.amazon.music.skyfire.core.network;

import CoreInterface.v1_0.ClientInformation;
import CoreInterface.v1_0.Response;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Makes the http(s) network call and decodes the returned Response.
 *
 */
class NetworkTask {
  private static final Logger logger = LoggerFactory.getLogger("NetworkTask");

  private static final MediaType JSON =
      MediaType.get("application/json; charset=utf-8");

  /**
   * One shared client serves all tasks, so they reuse its connection pool.
   */
  private static final OkHttpClient okHttpClient = new OkHttpClient();

  private final String url;
  private final Map<String, ClientInformation> clientInformationMap;
  private final Authentication authentication;
  private final DeviceInfo deviceInfo;
  private final BuildInfo buildInfo;
  private final HttpSkillInfo httpSkillInfo;
  private final CapabilitiesInfo capabilitiesInfo;
  private final NetworkInterceptor networkInterceptor;

  public NetworkTask(
      final String url,
      final Map<String, ClientInformation> clientInformationMap,
      final Authentication authentication,
      final DeviceInfo deviceInfo,
      final BuildInfo buildInfo,
      final HttpSkillInfo httpSkillInfo,
      final CapabilitiesInfo capabilitiesInfo,
      final NetworkInterceptor networkInterceptor
      ) {
    this.url = url;
    this.clientInformationMap = clientInformationMap;
    this.authentication = authentication;
    this.deviceInfo = deviceInfo;
    this.buildInfo = buildInfo;
    this.httpSkillInfo = httpSkillInfo;
    this.capabilitiesInfo = capabilitiesInfo;
    this.networkInterceptor = networkInterceptor;
  }

  /**
   * Helper method to create the okHttp3 headers used for every request
   *
   * @return The header
   */
  private Headers buildHeaders() {
    // Several values are added without a check; a null value makes OkHttp throw, and the request
    // then fails as SERVER_ERROR.
    Headers.Builder headersBuilder = new Headers.Builder()
      .add("x-amzn-device-id", deviceInfo.id())
      .add("x-amzn-device-family", deviceInfo.family())
      .add("x-amzn-device-manufacturer", deviceInfo.manufacturer())
      .add("x-amzn-device-model", deviceInfo.model())
      .add("x-amzn-device-language", deviceInfo.locale())
      .add("x-amzn-device-height", deviceInfo.screenHeight())
      .add("x-amzn-device-width", deviceInfo.screenWidth())
      .add("x-amzn-device-scale", deviceInfo.screenScale())
      .add("x-amzn-application-version", buildInfo.versionName())
      .add("x-amzn-os-version", buildInfo.osVersion())
      .add("x-amzn-device-time-zone", deviceInfo.timeZone())
      .add("x-amzn-timestamp", String.valueOf(System.currentTimeMillis()))
      .add("x-amzn-user-agent", deviceInfo.getUserAgent())
      .add("Content-Type", "application/json");

    String deviceTypeId = deviceInfo.deviceTypeId();
    if (StringUtils.isNotEmpty(deviceTypeId)) {
      headersBuilder.add("x-amzn-device-type-id", deviceTypeId);
    }

    // A new request id is generated for every request.
    headersBuilder.add("x-amzn-request-id", UUID.randomUUID().toString());

    String playbackAuthentication = authentication.playbackAuthentication();

    if (StringUtils.isNotEmpty(playbackAuthentication)) {
      headersBuilder.add("x-amzn-authentication", playbackAuthentication);
    }

    String videoAuthenticationHeader = authentication.getVideoAuthenticationHeader();

    if (StringUtils.isNotEmpty(videoAuthenticationHeader)) {
      headersBuilder.add("x-amzn-video-player-token", videoAuthenticationHeader);
    }

    String sessionId = authentication.getSessionId();

    if (StringUtils.isNotEmpty(sessionId)) {
      headersBuilder.add("x-amzn-session-id", sessionId);
    }

    if (null != capabilitiesInfo) {
      List<String> featureFlags = capabilitiesInfo.featureFlags();
      if (null != featureFlags && !featureFlags.isEmpty()) {
        headersBuilder.add("x-amzn-feature-flags", StringUtils.join(featureFlags, ","));
      }
    }

    return headersBuilder.build();
  }
  
  /**
   * Builds the url for the request. Any + signs in the query part of the url
   * are converted to %20 before the url is parsed, the host of the HttpSkillInfo
   * is applied and the client information is added as query parameters.
   *
   * @return the components required for an okhttp client.
   * @throws JsonProcessingException on json parse failure.
   */
  private HttpUrl buildUrlComponents() throws JsonProcessingException {

    StringBuilder urlStringBuilder = new StringBuilder();

    /**
     * Find the query string, replace its + signs
     * with %20 and construct the url to be parsed.
     */
    int index = this.url.indexOf("?");
    if (index == -1) {
      // Then there are no query parameters
      // and appending the basic url is enough
      urlStringBuilder.append(this.url);
    } else {

      // Finds the first '#' in the whole url. Example: "/a?q=b+c#x" gives "/a?q=b%20c#x".
      int endOfQuery = this.url.indexOf("#");

      // Then there is no anchor link and
      // only have to escape until the end of the string
      if (endOfQuery == -1) {
        endOfQuery = this.url.length();
      }

      // Add everything up to the query parameter
      // to the builder. Next, get the query parameter
      // and append that.  Finally, we will append
      // any anchor link that exists to the end.
      urlStringBuilder.append(this.url.substring(0, index));
      // Only the query part is changed, so '+' in the path or fragment is kept.
      String queryStr = this.url.substring(index, endOfQuery).replaceAll("\\+", "%20");
      urlStringBuilder.append(queryStr);
      urlStringBuilder.append(this.url.substring(endOfQuery));
    }

    // HttpUrl.parse returns null for a url it cannot parse, and newBuilder then throws; this is
    // reported as SERVER_ERROR.
    HttpUrl.Builder builder = HttpUrl.parse(urlStringBuilder.toString()).newBuilder();
    if (httpSkillInfo != null && httpSkillInfo.url() != null) {
      final HttpUrl httpSkillHttpUrl = HttpUrl.parse(httpSkillInfo.url());
      builder.scheme(httpSkillHttpUrl.scheme())
          .host(httpSkillHttpUrl.host())
          .port(httpSkillHttpUrl.port());
    }
    if (clientInformationMap != null) {
      for (Map.Entry<String, ClientInformation> entry: clientInformationMap.entrySet()) {
        // Each client information entry is sent as a JSON string under its cache key.
        final String value = Mappers.mapper().writeValueAsString(entry.getValue());
        builder.addQueryParameter(entry.getKey(), value);
      }
    }
    return builder.build();
  }

  /**
   * extract path and parameters to construct skillPath
   *
   * @return the skill path with parameters.
   */
  private String getSkillPath() {
    if (url == null) return "";
    StringBuilder sb = new StringBuilder();
    HttpUrl parsedUrl = HttpUrl.parse(url);
    if (parsedUrl == null) return "";
    String path = parsedUrl.encodedPath();
    String parameters = parsedUrl.query();
    sb.append(path);
    if (parameters != null && !parameters.isEmpty()) {
      sb.append("?");
      sb.append(parameters);
    }
    return sb.toString();
  }

  /**
   * Returns the decoded Response only on a 200 with a body; every other outcome returns null.
   */
  public Response execute() {
    try {
      Headers headers = buildHeaders();
      HttpUrl httpUrl = buildUrlComponents();
      if (buildInfo.isDebug()) {
        logger.debug("Making network request to: {}", httpUrl.uri().toString());
      }
      HttpUrl.Builder customUrlBuilder = httpUrl.newBuilder();
      JSONObject jSONObject = new JSONObject();
      // query parameters are moved into the JSON body of the POST request
      for (int i = 0; i < httpUrl.querySize(); ++i) {
        jSONObject.put(httpUrl.queryParameterName(i), httpUrl.queryParameterValue(i));
        customUrlBuilder.removeAllQueryParameters(httpUrl.queryParameterName(i));
      }
      final Request.Builder requestBuilder = new Request.Builder()
          .headers(headers)
          .post(RequestBody.create(jSONObject.toString(), JSON))
          .url(customUrlBuilder.build().uri().toString());
      // Validation runs after the url and headers are built but before any network traffic.
      ValidationResult validationResult = networkInterceptor.validateRequest(getSkillPath(), headers);
      if (!validationResult.isSuccess()) {
        throw validationResult.getException();
      }
      final okhttp3.Response response =
          okHttpClient.newCall(requestBuilder.build()).execute();

      try {

        // Other non-5xx codes such as 4xx return null without calling onError.
        if (response.code() == 200) {
          final ResponseBody responseBody = response.body();

          if (responseBody != null) {
            String responseString = responseBody.string();
            // The body is read fully before it is decoded, and the outer finally closes the
            // response again.
            responseBody.close();
            return Mappers.mapper().readValue(responseString, Response.class);
          }
        } else if (response.code() >= 500 && response.code() <= 599) {
          networkInterceptor.onError(getSkillPath(), NetworkTaskError.SERVER_ERROR);
        }
      } finally {
        response.close();
      }
    } catch (Exception e) {
      logger.error("Error executing https call.", e);
      // Order matters only for the exceptions that share a type check; anything unmatched is
      // reported as SERVER_ERROR.
      if (e instanceof SocketTimeoutException) {
        networkInterceptor.onError(getSkillPath(), NetworkTaskError.REQUEST_TIMEOUT);
      } else if (e instanceof ConnectException) {
        networkInterceptor.onError(getSkillPath(), NetworkTaskError.INVALID_URL);
      } else if (e instanceof JsonProcessingException) {
        networkInterceptor.onError(getSkillPath(), NetworkTaskError.DECODING_ERROR);
      } else if (e instanceof AuthenticationMissingException) {
        networkInterceptor.onError(getSkillPath(), NetworkTaskError.AUTHENTICATION_ERROR);
      } else {
        networkInterceptor.onError(getSkillPath(), NetworkTaskError.SERVER_ERROR);
      }
    }
    return null;

  }
}
