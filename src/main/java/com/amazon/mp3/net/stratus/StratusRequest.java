/*
 * Lists the Stratus RPCs by their wire request names and runs each one through a dispatcher.
 * execute times the dispatch, logs the name, parameters, response and elapsed milliseconds in
 * debug builds, and returns the JSON response. getApiVersion returns null for every constant, so
 * no version is supplied.
 */
package com.amazon.mp3.net.stratus;

import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.BaseRequestDispatcher;
import com.amazon.mp3.net.service.ServiceApi;
import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.net.service.ServiceRequest;
import com.amazon.mp3.util.Log;

import org.json.JSONObject;

/**
 * StratusRequest allows us to call into the Stratus service and perform various RPCs.
 *
 */
public enum StratusRequest implements ServiceRequest
{
    RetrieveDevice("retrieveDevice"),
    AuthorizeDevice("authorizeDevice"),
    IsFeatureLaunched("isFeatureLaunched"),
    RetrievePrivacyCompliancePreferences("retrievePrivacyCompliancePreferences"),
    RetrievePreferences("retrievePreferences");

    public static final String TAG = StratusRequest.class.getSimpleName();

    private final String mRequestName;
    /**
     * Despite its prefix, this is an instance field, so each enum constant lazily creates and
     * keeps its own StratusRequestDispatcher on its first getDispatcher call.
     */
    private BaseRequestDispatcher sDispatcher;

    StratusRequest(String requestName)
    {
        mRequestName = requestName;
    }

    @Override
    public ServiceApi getApiVersion() {
        return null;
    }


    public BaseRequestDispatcher getDispatcher()
    {
        if (sDispatcher == null)
        {
            sDispatcher = new StratusRequestDispatcher();
        }
        return sDispatcher;
    }


    /**
     * Passes an empty JSON object rather than null, so dispatch always receives a parameters
     * object.
     */
    public JSONObject execute() throws ServiceException, AbstractHttpClient.CanceledException, AbstractHttpClient.FailedException, AbstractHttpClient.UnexpectedHttpStatusException, AbstractHttpClient.IncompleteResultException
    {
        return this.execute(new JSONObject());
    }

    @Override
    public JSONObject execute(JSONObject parameters) throws ServiceException, AbstractHttpClient.CanceledException, AbstractHttpClient.FailedException, AbstractHttpClient.UnexpectedHttpStatusException, AbstractHttpClient.IncompleteResultException
    {
        // Wall-clock milliseconds taken before and after dispatch; for example, 1000 and 1250 log
        // 250ms. If dispatch throws, nothing is logged and the exception propagates.
        long index = System.currentTimeMillis();
        JSONObject response = this.getDispatcher().dispatch(this, parameters);
        long executionTime = System.currentTimeMillis() - index;

        Log.debugBuildOnly(
                TAG, "StratusRequest request %s return in %dms \n with parameters %s \n Response %s",
                this.getRequestName(),
                executionTime,
                parameters,
                response
        );

        return response;
    }

    @Override
    public String getRequestName()
    {
        return mRequestName;
    }
}
