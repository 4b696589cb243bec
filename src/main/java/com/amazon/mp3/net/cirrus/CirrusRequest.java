package com.amazon.mp3.net.cirrus;

import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.service.ServiceRequest;

import org.json.JSONObject;

/**
 * A named Cirrus call bound to an API version and a dispatcher. Both execute forms return the
 * service's JSON result or throw.
 */
interface CirrusRequest extends ServiceRequest {

    /**
     * Returns the name of this CirrusRequest
     * 
     * @return The name of the request, as a String
     */
    @Override
    String getRequestName();

    /**
     * Returns the Cirrus Api Version associated with this request
     * 
     * @return This CirrusRequest's Cirrus Api version
     */
    @Override
    CirrusApi getApiVersion();
    
    /**
     * Returns the Cirrus Request Dispatcher associated with this request.
     * 
     * @return This request's {@link CirrusRequestDispatcher}
     */
    CirrusRequestDispatcher getDispatcher();
    
    /**
     * Executes a CirrusRequest without any JSON parameters
     * 
     * @return JSONObject containing the result of the request
     * @throws CirrusExceptions.CirrusException if there are problems with the underlying Cirrus requests
     */
    JSONObject execute() throws AbstractHttpClient.CanceledException, CirrusExceptions.CirrusException,
            AbstractHttpClient.FailedException, AbstractHttpClient.IncompleteResultException,
            AbstractHttpClient.UnexpectedHttpStatusException;

    /**
     * Executes a CirrusRequest using the passed in JSONObject as parameters
     * 
     * @param jsonParameters
     *            The JSONObject mapping of the parameters to pass to this
     *            CirrusRequest
     * @return JSONObject containing the result of the request
     * @throws CirrusExceptions.CirrusException if there are problems with the underlying Cirrus requests
     */
    @Override
    JSONObject execute(JSONObject jsonParameters) throws AbstractHttpClient.CanceledException,
            CirrusExceptions.CirrusException, AbstractHttpClient.FailedException,
            AbstractHttpClient.IncompleteResultException, AbstractHttpClient.UnexpectedHttpStatusException;

}
