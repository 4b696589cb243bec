package com.amazon.mp3.net.service;

import com.amazon.mp3.net.AbstractHttpClient;

import org.json.JSONObject;

/**
 * One callable operation of a remote service, identified by its request name and an optional API
 * version whose path is appended to the endpoint.
 */
public interface ServiceRequest {
    /**
     * The name of the request in the service.
     */
    String getRequestName();

    /**
     * The specific API version, if any.
     */
    ServiceApi getApiVersion();

    /**
     * Call the service request with the given parameters, if any.
     */
    JSONObject execute(JSONObject parameters) throws ServiceException, AbstractHttpClient.CanceledException, AbstractHttpClient.FailedException, AbstractHttpClient.UnexpectedHttpStatusException, AbstractHttpClient.IncompleteResultException;
}
