/*
 * Base for service gateways that turns a prepared network request into a typed result. A subclass
 * first builds the request with getRequestObject, postRequestObject or patchRequestObject, which
 * set the method, the API name and the User-Agent header. It then hands the request to get, post
 * or patch, which authenticate it through the networking client's auth provider, attach a JSON
 * body where there is one, execute it, reject unsuccessful responses and convert the body into the
 * class carried by the GenericType. Each failure is logged, counted as an Error or Failure metric
 * and rethrown to the caller.
 */
package com.dalbera.app.contacts.common.network.gateway;

import com.amazon.commsnetworking.NetworkException;
import com.amazon.commsnetworking.api.INetworkRequest;
import com.amazon.commsnetworking.api.INetworkResponse;
import com.amazon.commsnetworking.api.INetworkingClient;
import com.dalbera.app.contacts.common.constants.ApiNameConstant;
import com.dalbera.app.contacts.common.exceptions.AuthException;
import com.dalbera.app.contacts.common.exceptions.ClientNotSupportedException;
import com.dalbera.app.contacts.common.utils.ContactsLogger;
import com.dalbera.app.contacts.common.utils.ContactsMetricsRecorder;
import com.dalbera.app.contacts.common.utils.GenericType;
import com.dalbera.app.contacts.common.utils.UserAgent;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractServiceGateway {
    private static final ContactsLogger LOG
            = ContactsLogger.getLogger("TAG", AbstractServiceGateway.class);

    /**
     * Serializes request bodies and parses response bodies; one instance serves every call made
     * through this gateway.
     */
    private final ObjectMapper mJsonConverter;
    private final INetworkingClient mNetworkingClient;
    private final ContactsMetricsRecorder mContactsMetricsRecorder;
    private final UserAgent mUserAgent;

    protected AbstractServiceGateway(final ObjectMapper jsonConverter,
                                     final INetworkingClient networkingClient,
                                     final ContactsMetricsRecorder contactsMetricsRecorder,
                                     final UserAgent userAgent) {
        mJsonConverter = jsonConverter;
        mNetworkingClient = networkingClient;
        mContactsMetricsRecorder = contactsMetricsRecorder;
        mUserAgent = userAgent;
    }

    /**
     * Any exception from the auth provider, checked or not, is wrapped in AuthException, so get,
     * post and patch see one checked type and count it under their Error metric rather than
     * Failure.
     */
    private void authenticateRequest(final INetworkRequest networkRequest) throws AuthException {
        try {
            mNetworkingClient.getAuthProvider().authenticateRequest(networkRequest);
        } catch (final Exception ex) {
            throw new AuthException(ex);
        }
    }

    /**
     * @param networkResponse Response returned from the Networking service.
     * @throws JsonProcessingException if there is an error parsing the response body back to POJO.
     */
    private <R> R checkAndReturnResponse(final INetworkResponse networkResponse,
                                         final GenericType<R> responseClass)
            throws JsonProcessingException {
        // An unsuccessful response raises the unchecked IllegalStateException, which get, post and
        // patch catch only in their generic branch, so a failed status is counted under the
        // Failure metric, not Error.
        if (!networkResponse.isSuccessful()) {
            LOG.e("Response from server is invalid - null");
            throw new IllegalStateException("The response returned from server is invalid");
        }

        return convert(networkResponse.getBody(), responseClass.getType());
    }

    private <R> R convert(final String value, final Class<R> responseClass)
            throws JsonProcessingException {
        // A String target gets the raw body unparsed, before the blank check, so an empty body is
        // returned as is and a null body comes back as null.
        if (responseClass == String.class) {
            return responseClass.cast(value);
        }

        // For any other target, a null, empty or whitespace-only body fails here rather than
        // inside Jackson; a body of three spaces, for example, raises IllegalStateException.
        if (StringUtils.isBlank(value)) {
            throw new IllegalStateException("Cannot convert empty or null response to class type");
        }

        try {
            return mJsonConverter.readValue(value, responseClass);
        } catch (final JsonProcessingException ex) {
            LOG.e("Error while converting JSON response to Object.");
            throw ex;
        }
    }

    /**
     * Tags counters with this base class; subclasses use the protected overload at the end to tag
     * with their own class.
     */
    private void recordMetrics(final String metricName) {
        mContactsMetricsRecorder.recordCounter(metricName, AbstractServiceGateway.class);
    }

    /**
     * A String body is sent verbatim, so JSON that is already serialized is not encoded twice: the
     * text {"a":1} goes out as is, whereas writeValueAsString would wrap it in quotes and escape
     * it. The body must be non-null because getClass is called on it.
     */
    private <T> String serializeBody(final T body) throws JsonProcessingException {
        try {
            return body.getClass().equals(String.class)
                    ? (String) body
                    : mJsonConverter.writeValueAsString(body);
        } catch (final JsonProcessingException ex) {
            LOG.e("Failed to serialize body while making Post request to service", ex);
            throw ex;
        }
    }

    /**
     * AuthException, NetworkException and JsonProcessingException count under
     * CommsContacts.get.network.Error; anything else, such as the IllegalStateException from a
     * failed status or blank body, counts under the Failure metric. Every branch rethrows the same
     * exception, and the last catch needs no wider throws clause because precise rethrow knows
     * only unchecked exceptions can reach it.
     */
    protected <R> R get(final INetworkRequest networkRequest, GenericType<R> responseClass)
            throws AuthException, NetworkException, JsonProcessingException {
        try {
            authenticateRequest(networkRequest);
            return checkAndReturnResponse(mNetworkingClient.execute(networkRequest), responseClass);
        } catch (final AuthException | NetworkException ex) {
            recordMetrics("CommsContacts.get.network.Error");
            LOG.e("Exception while making Get request to service. ", ex);
            throw ex;
        } catch (final JsonProcessingException exception) {
            recordMetrics("CommsContacts.get.network.Error");
            LOG.e("JsonProcessingException occurred while making Get request to service. ", exception);
            throw exception;
        } catch (final Exception ex) {
            recordMetrics("CommsContacts.get.network.Failure");
            LOG.e("Unknown exception occurred while making Get request to service. ", ex);
            throw ex;
        }
    }

    protected INetworkRequest getRequestObject(final String url,
                                               final ApiNameConstant apiName)
            throws ClientNotSupportedException {
        // The enum's toString is the API name the networking client receives;
        // ClientNotSupportedException is not caught here, so it passes to the caller with no
        // metric recorded.
        final INetworkRequest networkRequest = mNetworkingClient.get(url, apiName.toString());
        networkRequest.withHeader("User-Agent", mUserAgent.get());
        return networkRequest;
    }

    /**
     * Same flow as post but with a PATCH request; the catch order differs, yet the exception types
     * are disjoint, so each failure maps to the same kind of metric as in post.
     */
    protected <R, P> R patch(final INetworkRequest networkRequest,
                             final P requestBody,
                             final GenericType<R> responseClass)
            throws NetworkException, AuthException, JsonProcessingException {
        try {
            authenticateRequest(networkRequest);
            // The payload is attached after authentication and before execution, so a
            // serialization failure stops the call before anything is sent.
            networkRequest.withPayload("application/json", serializeBody(requestBody));
            return checkAndReturnResponse(mNetworkingClient.execute(networkRequest), responseClass);
        } catch (final JsonProcessingException exception) {
            recordMetrics("CommsContacts.patch.network.Error");
            LOG.e("JsonProcessingException occurred while making Patch request to service. ", exception);
            throw exception;
        } catch (final AuthException | NetworkException ex) {
            recordMetrics("CommsContacts.patch.network.Error");
            LOG.e("Exception while making Patch request to service", ex);
            throw ex;
        } catch (final Exception ex) {
            recordMetrics("CommsContacts.patch.network.Failure");
            LOG.e("Unknown exception occurred while making Patch request to service. ", ex);
            throw ex;
        }
    }

    protected INetworkRequest patchRequestObject(final String url,
                                                 final ApiNameConstant apiName)
            throws ClientNotSupportedException {
        final INetworkRequest networkRequest = mNetworkingClient.patch(url, apiName.toString());
        networkRequest.withHeader("User-Agent", mUserAgent.get());
        return networkRequest;
    }

    /**
     * Metrics follow the same split as get: CommsContacts.post.network.Error for auth, network and
     * JSON failures, and CommsContacts.post.network.Failure for all others.
     */
    protected <R, P> R post(final INetworkRequest networkRequest,
                            final P requestBody,
                            final GenericType<R> responseClass)
            throws NetworkException, AuthException, JsonProcessingException {
        try {
            authenticateRequest(networkRequest);
            networkRequest.withPayload("application/json", serializeBody(requestBody));
            return checkAndReturnResponse(mNetworkingClient.execute(networkRequest), responseClass);
        } catch (final JsonProcessingException exception) {
            recordMetrics("CommsContacts.post.network.Error");
            LOG.e("JsonProcessingException occurred while making Post request to service. ", exception);
            throw exception;
        } catch (final AuthException | NetworkException ex) {
            recordMetrics("CommsContacts.post.network.Error");
            LOG.e("Exception while making Post request to service", ex);
            throw ex;
        } catch (final Exception ex) {
            recordMetrics("CommsContacts.post.network.Failure");
            LOG.e("Unknown exception occurred while making Post request to service. ", ex);
            throw ex;
        }
    }

    protected INetworkRequest postRequestObject(final String url,
                                                final ApiNameConstant apiName)
            throws ClientNotSupportedException {
        final INetworkRequest networkRequest = mNetworkingClient.post(url, apiName.toString());
        networkRequest.withHeader("User-Agent", mUserAgent.get());
        return networkRequest;
    }

    /**
     * Lets subclasses count a metric under their own class while sharing this gateway's recorder.
     */
    protected void recordMetrics(final String metricName, final Class clazz) {
        mContactsMetricsRecorder.recordCounter(metricName, clazz);
    }
}
