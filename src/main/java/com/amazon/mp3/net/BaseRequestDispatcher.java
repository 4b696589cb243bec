package com.amazon.mp3.net;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.account.credentials.MapAccount;
import com.amazon.mp3.environment.url.EndPointURL;
import com.amazon.mp3.net.service.ServiceApi;
import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.net.service.ServiceRequest;
import com.amazon.mp3.util.JSONMap;
import com.amazon.mp3.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base class for implementing a ServiceRequest dispatcher.
 */
public abstract class BaseRequestDispatcher {
/**
 * Thrown when a Coral request JSON cannot be flattened into AWS Query arguments; unchecked, so it
 * reaches callers of createRequestBuilder without a throws clause.
 */
private static final class InvalidCoralRpcJsonException extends RuntimeException {
  private InvalidCoralRpcJsonException(final String message) {
    super(message);
  }

  private InvalidCoralRpcJsonException(final String message, final Throwable inner) {
    super(message, inner);
  }
}

  /**
   * Returns an {@link HttpRequestBuilder} for the specified request.
   * 
   * @param request
   *          the request to build the HTTP request for
   * @param input
   *          the inputs for the request
   * 
   * @return an {@link HttpRequestBuilder} for the respective request
   */
  protected abstract HttpRequestBuilder createRequestBuilder(final ServiceRequest request, JSONObject input);

  /**
   * Returns a {@link JsonHttpClient} instance to be used for command dispatching. The returned instance should be
   * initialized to communicate with the respective service.
   * 
   * @return a {@link JsonHttpClient} instance to be used for dispatching
   */
  protected abstract JsonHttpClient getClient();

  /**
   * Returns the {@link EndPointURL} instance for the respective {@link ServiceApi}.
   * 
   * @param api
   *          the {@link ServiceApi} to get {@link EndPointURL}
   * 
   * @return the {@link EndPointURL} for the api
   */
  protected abstract EndPointURL getEndPointURL(final ServiceApi api);

  /**
   * Returns the service name to be used when invoking Coral style requests.
   * 
   * @return the service name to be used when invoking Coral style requests
   */
  protected abstract String getServiceName();

  /**
   * Returns the service package name to be used when invoking Coral style requests.
   * 
   * @return the service package name to be used when invoking Coral style requests
   */
  protected abstract String getServicePackage();

  /**
   * Returns the LOGTAG to be used for logging.
   * 
   * @return the LOGTAG to be used for logging.
   */
  protected abstract String getTag();

  /**
   * Creates a new signed {@link HttpRequestBuilder} for the specified Coral request JSON, configured according to the
   * AWS Query Protocol and the specified {@link ServiceApi}
   * 
   * @param request
   *          the Coral request JSON
   * @param api
   *          the {@link ServiceApi} to use for creating a new {@link HttpRequestBuilder}
   * 
   * @return a new {@link HttpRequestBuilder} configured according to the specified {@link ServiceApi}
   */
  private HttpRequestBuilder createAwsRequest(JSONObject request, final ServiceApi api) {
    // The credential store is fetched before the body is built, but is only used by the signer
    // once headers and body are final.
    final AccountCredentialStorage credentialStore = AccountCredentialStorage.get();
    final HashMap<String, String> arguments = new HashMap<String, String>();
    // Flattens the Coral JSON (Operation, Version, Input) into a flat name-to-value map; throws
    // InvalidCoralRpcJsonException if no Operation can be derived.
    buildAwsQueryArguments(request, arguments);

    // Method 1 is the same value signRequest uses for its JSON body, so both request styles go
    // through the same path in the client.
    final HttpRequestBuilder httpRequest = createBaseRequest(api)
        .addHeader("x-adp-token", new MapAccount(AmazonApplication.getContext()).getADPToken().adpToken)
        .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF8")
        .setMethod(1)
        .setBody(HttpRequestBuilder.mapToQueryArguments(arguments));
    // Subclasses may force HTTPS or HTTP here; it runs after createBaseRequest picked the scheme
    // from the endpoint, so the override wins.
    setUseHttpsOverride(httpRequest);

    // Sign the request
    try {
      // Signing must come last because the signer reads the headers and body already set on the
      // builder.
      RequestSigner.signRequest(credentialStore, httpRequest);
    } catch (RequestSigner.InvalidCorpusException e) {
      // On a signing failure the request is still returned and sent unsigned.
      Log.error(getTag(), "Cannot sign the request, return unsigned requestBuilder");
    }

    return httpRequest;
  }

  /**
   * Creates a new {@link HttpRequestBuilder} configured according to the specified {@link ServiceApi}
   * 
   * @param api
   *          the {@link ServiceApi} to use for creating a new {@link HttpRequestBuilder}
   * 
   * @return a new {@link HttpRequestBuilder} configured according to the specified {@link ServiceApi}
   */
  private HttpRequestBuilder createBaseRequest(final ServiceApi api) {
    // Calculate the route
    final EndPointURL endPoint = getEndPointURL(api);

    final String host;
    final String port;
    final String path;
    String protocol = "";

    // With no endpoint for the api the request gets an empty host and path, port 0 and plain HTTP.
    if (endPoint != null) {
      host = endPoint.toHost();
      port = endPoint.port();
      path = endPoint.path();
      protocol = endPoint.protocol();
    } else {
      host = "";
      port = "0";
      path = "";
    }

    Log.verbose(getTag(), "Calling %s - %s - %s - %s", protocol, host, path, port);

    // Integer.parseInt throws NumberFormatException if the endpoint port is not a decimal number;
    // an empty port (none in the URL) becomes -1, which leaves it out of the request URL.
    final HttpRequestBuilder httpRequest = new HttpRequestBuilder(host, "".equals(port) ? -1 : Integer.parseInt(port), path);
    // Only the exact lowercase string "https" turns HTTPS on; any other protocol, including an
    // empty one, means HTTP.
    httpRequest.setUseHttps("https".equals(protocol));
    return httpRequest;
  }

  /**
   * Converts specified {@link ServiceRequest} and {@link ServiceApi} to a {@link HttpRequestBuilder} configured
   * according to AWS Query Protocol.
   * 
   * @param request
   *          request to convert to HTTP request
   * @param input
   *          the input JSON
   * @param api
   *          the {@link ServiceApi} to use for creating a new {@link HttpRequestBuilder}
   * 
   * @return a new {@link HttpRequestBuilder} configured according to the specified request and {@link ServiceApi}
   */
  private HttpRequestBuilder createAwsRequest(final ServiceRequest request, final JSONObject input, final ServiceApi api) {
    // Builds the Coral JSON first, then flattens it; the api is passed twice so the Version field
    // and the endpoint both come from it.
    return createAwsRequest(createCoralRequestJSON(request, input, api), api);
  }

  /**
   * Builds AWS Query arguments from a JSONArray.
   * 
   * @see #buildAwsQueryArguments(JSONObject, String, HashMap)
   * 
   * @param arr
   *          the {@link JSONArray} to add to the arguments
   * @param prefix
   *          the argument prefix
   * @param arguments
   *          the arguments
   */
  private void buildAwsQueryArguments(final JSONArray arr, String prefix, final HashMap<String, String> arguments) throws JSONException {
    // A null or empty array still emits its name with an empty value, so the server sees an empty
    // list rather than a missing argument.
    if (arr == null || arr.length() == 0) {
      arguments.put(prefix, "");
      return;
    }

    final int length = arr.length();
    for (int i = 0; i < length; ++i) {
      // Members are numbered from 1, e.g. prefix "Ids" gives "Ids.member.1", "Ids.member.2".
      final String argumentName = prefix + ".member." + (i + 1);

      // Null elements are skipped, but their number is still used up, so the numbering can have
      // gaps, e.g. member.1 then member.3.
      if (arr.isNull(i)) {
        Log.warning(getTag(),
            new StringBuilder("element at ").append(i).append(" is null").toString());
        continue;
      }
      
      final Object element = arr.get(i);

      // JSONMap is tested before JSONObject, since a JSONMap would otherwise also match the
      // JSONObject branch and be flattened by field name.
      if (element instanceof JSONMap) {
        addMapToQuery(argumentName, (JSONMap) element, arguments);
      } else if (element instanceof JSONArray) {
        buildAwsQueryArguments((JSONArray) element, argumentName, arguments);
      } else if (element instanceof JSONObject) {
        buildAwsQueryArguments((JSONObject) element, argumentName, arguments);
      } else {
        arguments.put(argumentName, element.toString());
      }
    }
  }

  /**
   * Builds AWS Query arguments from a JSONObject.
   * 
   * @see #buildAwsQueryArguments(JSONObject, HashMap)
   * 
   * @param obj
   *          the {@link JSONObject} to add to the arguments
   * @param prefix
   *          the argument prefix
   * @param arguments
   *          the arguments
   */
  private void buildAwsQueryArguments(final JSONObject obj, String prefix, final HashMap<String, String> arguments) throws JSONException {
    // An object with no fields adds nothing, unlike an empty array which adds an empty value.
    final JSONArray names = obj.names();

    if (names == null || names.length() == 0) {
      return;
    }

    final int length = names.length();
    for (int i = 0; i < length; ++i) {
      final String key = names.getString(i);
      final Object value = obj.get(key);

      // A null or empty prefix means a top-level field, so "Name" stays "Name"; nested fields
      // become "Outer.Name".
      final String name = (prefix != null && prefix.length() > 0)? prefix + "." + key : key;

      if (value instanceof JSONMap) {
        addMapToQuery(name, (JSONMap) value, arguments);
      } else if (value instanceof JSONArray) {
        buildAwsQueryArguments((JSONArray) value, name, arguments);
      } else if (value instanceof JSONObject) {
        buildAwsQueryArguments((JSONObject) value, name, arguments);
      } else {
        // Scalars use toString, so booleans and numbers become "true" or "42".
        arguments.put(name, value.toString());
      }
    }
  }

  /**
   * Builds AWS Query arguments from a Coral request JSONObject.
   * 
   * @see #buildAwsQueryArguments(JSONArray, String, HashMap)
   * 
   * @param obj
   *          the Coral request JSON
   * @param arguments
   *          the arguments
   */
  private void buildAwsQueryArguments(final JSONObject obj, final HashMap<String, String> arguments) {
    try {
      // Input fields are added first, so the Version and Operation put afterwards overwrite any
      // input field with the same name.
      if (obj.has("Input") && !obj.isNull("Input")) {
        buildAwsQueryArguments(obj.getJSONObject("Input"), null, arguments);
      }

      if (obj.has("Version") && !obj.isNull("Version")) {
        arguments.put("Version", obj.getString("Version"));
      }
      // Removes the "__type" entry that createCoralRequestJSON adds to the input; it is not sent
      // as a query argument.
      arguments.remove("__type");

      // getString throws JSONException when Operation is missing, which ends up as
      // InvalidCoralRpcJsonException below.
      String operation = obj.getString("Operation");
      if (operation != null && operation.length() > 0) {
        // Keeps the part after the last '#', e.g. "pkg#getFoo" gives "getFoo"; an Operation
        // without '#' does not match and adds nothing.
        Pattern p = Pattern.compile("(.+#)(.*)");
        Matcher m = p.matcher(operation);
        if (m.find()) {
          String op        = m.group(2);
          if (op != null) {
            arguments.put("Operation", op);
          }
        }
      }
      
      // Also fires when the Input held an "Operation" field? No: that field would satisfy this
      // check, so only a missing one from every source fails.
      if (!arguments.containsKey("Operation")) {
        throw new InvalidCoralRpcJsonException("Output must contain Operation element");
      }

      arguments.put("ContentType", "JSON");
    } catch (JSONException e) {
      Log.error(getTag(), e.getMessage());
      // The map is cleared so a partly filled argument set is never used after the failure.
      arguments.clear();
      throw new InvalidCoralRpcJsonException("JSONException was caught when building query", e);
    }
  }

  /**
   * Adds argument names and values to the specified argument map.
   * 
   * @param argumentName
   *          the name of the argument(s) to add
   * @param jsonMap
   *          the JSON map to add to the query arguments
   * @param arguments
   *          the arguments map to add arguments to
   */
  private void addMapToQuery(String argumentName, final JSONMap jsonMap, final HashMap<String, String> arguments)
      throws JSONException {
    final JSONArray names = jsonMap.names();

    if (names == null || names.length() == 0) {
      return;
    }

    final int length = names.length();
    for (int j = 0; j < length; ++j) {
      // Entries are numbered from 1 with Locale.US so the digits are always ASCII, e.g.
      // "Tags.entry.1.key" and "Tags.entry.1.value".
      final String entryName = String.format(Locale.US, "entry.%d", j + 1);
      final String name = (argumentName != null && argumentName.length() > 0) ? argumentName + "." + entryName : entryName;

      final String key = names.getString(j);
      // Values are sent as their toString form; nested structures inside a map are not flattened
      // further.
      final String value = jsonMap.get(key).toString();

      arguments.put(name + ".key", key);
      arguments.put(name + ".value", value);
    }
  }

  /**
   * No-op hook; subclasses override it to change the scheme chosen from the endpoint before
   * signing.
   */
  protected void setUseHttpsOverride(final HttpRequestBuilder requestBuilder) {
    return;
  }

  /**
   * Attaches customer information to Cirrus requests.
   * 
   * @param requestBuilder
   *          the application request to attach customer information to
   * 
   * @throws JSONException
   *           throws JSONException
   */
  protected void addCustomerInfo(final JSONObject requestBuilder) throws JSONException {
    // Overwrites any "customerInfo" field already present in the given object.
    requestBuilder.put("customerInfo", AccountCredentialUtil.get().buildCirrusCustomerInfo());
  }

  /**
   * Create new AWS Query request for the specified request and input
   * 
   * @param request
   *          the request to convert to HTTP request
   * @param input
   *          the inputs for the request
   * @return a new {@link HttpRequestBuilder} for the request
   */
  protected HttpRequestBuilder createAwsRequest(final ServiceRequest request, final JSONObject input) {
    // The request's api version selects both the endpoint and the Version argument.
    return createAwsRequest(request, input, request.getApiVersion());
  }
  
  /**
   * Create new Coral request JSON using the request name and input for request
   * 
   * @param request
   *          the request to describe
   * @param input
   *          the inputs for the request
   * @param api
   *          the {@link ServiceApi} whose code is used as version, may be null
   * @return the Coral request JSON
   */
  protected JSONObject createCoralRequestJSON(final ServiceRequest request, final JSONObject input, final ServiceApi api) {
    Log.debug(getTag(), "createCoralRequest: %s, %s, %s", request.getRequestName(),
                                                          input.toString(),
                                                          (api == null)? "NULL" : api.getPath());

    try {
      String originalName = request.getRequestName();
      // Capitalises the first letter and appends "Request", e.g. "getFoo" gives "GetFooRequest".
      // An empty request name makes substring throw.
      String typeName = originalName.substring(0, 1).toUpperCase(Locale.US) + (originalName + "Request").substring(1);

      final JSONObject jsonInput = new JSONObject();
      // The type is set before the input is copied, so an input field named "__type" replaces it.
      jsonInput.put("__type", getServicePackage() + "#" + typeName);

      // Add customer info
      addCustomerInfo(jsonInput);

      // Add input to request
      JSONArray keys = input.names();
      if (keys != null) {
        for (int i = 0; i < keys.length(); i++) {
          String key = keys.getString(i);
          jsonInput.put(key, input.get(key));
        }
      }

      final String serviceName = getServicePackage() + "#" + getServiceName();
      final String operation = getServicePackage() + "#" + originalName;

      final JSONObject operationModel = new JSONObject()
          .put("Operation", operation)
          .put("Service", serviceName)
          .put("Input", jsonInput);

      if (api != null) {
        // Without an api no Version is sent.
        operationModel.put("Version", api.getCode());
      }

      return operationModel;
    } catch (JSONException jsonExc) {
      // The JSONException cause is not attached to this exception.
      throw new RuntimeException("Unable to generate JSON");
    }
  }

  /**
   * Converts specified {@link ServiceRequest} and {@link JSONObject} to a {@link HttpRequestBuilder}, by using the
   * {@link #createCoralRpcRequest(ServiceRequest, JSONObject, boolean)} method with attachCustomerInfo set to true.
   * 
   * @param request
   *          the request to convert to HTTP request
   * @param input
   *          the inputs for the specified request
   * 
   * @return a new {@link HttpRequestBuilder} configured according to the specified request inputs
   */
  protected HttpRequestBuilder createCoralRpcRequest(final ServiceRequest request, final JSONObject input) {
    return createCoralRpcRequest(request, input, true);
  }

  /**
   * Converts specified {@link ServiceRequest} and {@link JSONObject} to a {@link HttpRequestBuilder} configured
   * according to Coral RPCv1 schema.
   * 
   * @param request
   *          the request to convert to HTTP request
   * @param input
   *          the inputs for the specified request
   * @param attachCustomerInfo
   *          whether or not the customer information should be attached to the Coral call
   * 
   * @return a new {@link HttpRequestBuilder} configured according to the specified request inputs
   */
  protected HttpRequestBuilder createCoralRpcRequest(final ServiceRequest request, final JSONObject input, boolean attachCustomerInfo) {
    // Target header is "package.service.requestName", separated by dots unlike the '#' used in the
    // Coral JSON.
    final String actionHeader = getServicePackage() + "." + getServiceName() + "." + request.getRequestName();
    final HttpRequestBuilder httpRequest = createBaseRequest(request.getApiVersion());
    httpRequest.addHeader("Accept", "application/json")
        .addHeader("Accept-Charset", "utf-8")
        .addHeader("Content-Type", "application/json; charset=UTF-8")
        .addHeader("Connection", "keep-alive")
        .addHeader("Content-Encoding", "amz-1.0")
        .addHeader("x-amz-target", actionHeader);

    if (attachCustomerInfo) {
      try {
        // Modifies the caller's input object in place, so the customerInfo field stays on it after
        // this call.
        addCustomerInfo(input);
      } catch (JSONException jsonExc) {
        Log.error(getTag(), "Unable to apply customer info", jsonExc);
      }
    }

    // Must run after every header is added, because signing reads the finished headers and body.
    signRequest(httpRequest, input);
    return httpRequest;
  }

  /**
   * Sets the specified JSON as POST body of the request and signs it.
   * 
   * @param httpRequest
   *          the request to be signed
   * @param request
   *          the JSON body of the request
   */
  private void signRequest(final HttpRequestBuilder httpRequest, final JSONObject request) {
    final AccountCredentialStorage credentialStore = AccountCredentialStorage.get();
    setUseHttpsOverride(httpRequest);
    httpRequest.setMethod(1);
    // The body is serialised here; later changes to the JSON object are not reflected in the
    // signed request.
    httpRequest.setBody(request.toString());

    try {
      RequestSigner.signRequest(credentialStore, httpRequest);
    } catch (RequestSigner.InvalidCorpusException e) {
      Log.error(getTag(), "Cannot sign the request, return unsigned requestBuilder");
    }
  }

  /**
   * Makes a request to Service using the given command and input.
   * 
   * @param request
   *          the request to dispatch
   * @param input
   *          the request data in JSON format
   * 
   * @return a {@link JSONObject} holding Service command result
   * 
   * @throws ServiceException
   *           if the command cannot be dispatched
   */
  public final JSONObject dispatch(final ServiceRequest request, final JSONObject input) throws ServiceException,
      AbstractHttpClient.CanceledException, AbstractHttpClient.FailedException,
      AbstractHttpClient.UnexpectedHttpStatusException, AbstractHttpClient.IncompleteResultException {
    // Checked before building the request, so no signing or network work happens when cloud is
    // unsupported.
    if (!AmazonApplication.getCapabilities().shouldCloudBeSupported()) {
      throw new IllegalStateException("Cannot dispatch any Service calls when cloud is not supported");
    }

    final HttpRequestBuilder requestBuilder = createRequestBuilder(request, input);
    final JsonHttpClient httpClient = getClient();
    httpClient.execute(requestBuilder);
    // Error statuses turn into exceptions here, before the result is returned.
    httpClient.validateResponse();

    return httpClient.getResult();
  }
}
