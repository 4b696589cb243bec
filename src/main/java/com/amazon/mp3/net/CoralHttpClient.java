/*
 * Turns non-200 responses from Coral services into ServiceException. validateResponse reads the
 * error body according to the protocol chosen at construction: RPCv1 takes __type and message,
 * AWS_QUERY takes Error.Code and Error.Message, and the other protocols get no check. The
 * extracted type and message go through getMappedException, which subclasses override to supply
 * specific exceptions; a null answer falls back to a generic ServiceException.
 */
package com.amazon.mp3.net;

import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.util.Log;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class CoralHttpClient extends RequestIdInjectingHttpClient {
  public static enum Protocol {
    RPCv0, RPCv1, AWS_JSONv1, AWS_JSONv1_1, AWS_QUERY, EVERYNIGHT
  };
  private static final String TAG = "CoralHttpClient";

  /**
   * Fixed for the client's lifetime; the no-argument constructor picks RPCv1.
   */
  private final Protocol mProtocol;

  public CoralHttpClient() {
    this(Protocol.RPCv1);
  }

  public CoralHttpClient(final Protocol protocol) {
    super();
    mProtocol = protocol;
  }

  /**
   * Always ends by throwing, either the mapped exception or the generic fallback.
   */
  private void throwMappedException(final String type, final String message) throws ServiceException {
    final ServiceException mappedException = getMappedException(type, message);
    if (mappedException != null) {
      throw mappedException;
    }

    throw new ServiceException("Unmapped Coral exception: " + type + ": " + message);
  }

  private void validateAwsResponse(final JSONObject jsonEx) throws ServiceException, JSONException {
    final JSONObject errorObject = jsonEx.getJSONObject("Error");
    throwMappedException(errorObject.getString("Code"), errorObject.getString("Message"));
  }

  private void validateRpcV1Response(final JSONObject jsonEx) throws ServiceException, JSONException {
    throwMappedException(jsonEx.getString("__type"), jsonEx.getString("message"));
  }

  /**
   * Please override this method to return service-specific exceptions for known errors handled in the server side
   * @param errorType the error type reported by the service
   * @param message the error message reported by the service
   * @return null if unknown error type
   */
  protected ServiceException getMappedException(String errorType, String message) {
    return null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void validateResponse() throws ServiceException {
    // Status 200 skips every check, and for protocols other than RPCv1 and AWS_QUERY an error
    // status also returns normally.
    if (getStatusCode() != HttpURLConnection.HTTP_OK) {
      // If the body cannot be read, the IncompleteResultException is swallowed and the method
      // returns without throwing.
      try {
        switch (mProtocol) {
          case RPCv1:
            validateRpcV1Response(getResult());
            break;
          case AWS_QUERY:
            validateAwsResponse(getResult());
            break;
        }
      } catch (IncompleteResultException e) {
      } catch (JSONException e) {
        // Reached when the error JSON lacks an expected key, for example an AWS_QUERY body without
        // an Error object.
        try {
          Log.debug(TAG, "A Coral call failed. Response: " + getResult());
        } catch (IncompleteResultException e2) {
        }
        throw new ServiceException("Coral response with error status code but invalid error message", e);
      }
    }
  }
}
