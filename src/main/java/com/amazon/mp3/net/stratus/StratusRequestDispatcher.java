/*
 * Fills in the hooks of the base dispatcher for Stratus. Each call gets a new StratusHttpClient,
 * whose validation maps error statuses to Stratus exceptions. Requests are built by the inherited
 * RPC builder with the package and service names given here. The endpoint is the Stratus
 * environment URL, with the API path appended when an API is passed.
 */
package com.amazon.mp3.net.stratus;

import com.amazon.mp3.environment.Environment;
import com.amazon.mp3.environment.url.EndPointURL;
import com.amazon.mp3.net.BaseRequestDispatcher;
import com.amazon.mp3.net.HttpRequestBuilder;
import com.amazon.mp3.net.JsonHttpClient;
import com.amazon.mp3.net.service.ServiceApi;
import com.amazon.mp3.net.service.ServiceRequest;

import org.json.JSONObject;

public class StratusRequestDispatcher extends BaseRequestDispatcher
{
    private static final String TAG = StratusRequestDispatcher.class.getSimpleName();

    @Override
    protected JsonHttpClient getClient() {
        // A fresh client per call keeps response state from carrying over between requests.
        return new StratusHttpClient();
    }


    @Override
    protected HttpRequestBuilder createRequestBuilder(final ServiceRequest service, final JSONObject body)
    {
        return createCoralRpcRequest(service, body);
    }


    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected String getServicePackage()
    {
        return "com.amazon.stratus";
    }

    @Override
    protected String getServiceName()
    {
        return "StratusServiceExternal";
    }

    @Override
    protected EndPointURL getEndPointURL(ServiceApi api)
    {
        // Append the API path, if any.
        EndPointURL url = Environment.STRATUS.get();
        if(api != null)
        {
            url.appendPath(api.getPath());
        }
        return url;
    }
}
