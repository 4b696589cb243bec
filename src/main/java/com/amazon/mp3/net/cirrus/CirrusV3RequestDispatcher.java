/*
 * Configures the base dispatcher for the V3 library service: it builds Coral RPC-style requests,
 * supplies the stored device type and device ID through addCustomerInfo, sends over HTTPS and maps
 * errors through a new CirrusHttpClient per call. The endpoint comes from the CIRRUS_V3
 * environment entry, with the API version's path appended only when a version is given.
 */
package com.amazon.mp3.net.cirrus;

import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.environment.Environment;
import com.amazon.mp3.environment.url.EndPointURL;
import com.amazon.mp3.net.BaseRequestDispatcher;
import com.amazon.mp3.net.HttpRequestBuilder;
import com.amazon.mp3.net.JsonHttpClient;
import com.amazon.mp3.net.service.ServiceApi;
import com.amazon.mp3.net.service.ServiceRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CirrusV3RequestDispatcher extends BaseRequestDispatcher {

    private static final String TAG = CirrusV3RequestDispatcher.class
            .getSimpleName();
    
    @Override
    protected void addCustomerInfo(JSONObject params) throws JSONException {
        AccountCredentialStorage storage = AccountCredentialStorage.get();

        // put replaces any "deviceType" or "deviceId" the caller already placed in params, so the
        // stored credentials always win.
        params.put("deviceType", storage.getDeviceType());
        params.put("deviceId", storage.getDeviceId());
    }
    
    @Override
    protected HttpRequestBuilder createRequestBuilder(
            ServiceRequest request, JSONObject params) {
        return createCoralRpcRequest(request, params);
    }

    @Override
    protected JsonHttpClient getClient() {
        return new CirrusHttpClient();
    }

    @Override
    protected EndPointURL getEndPointURL(ServiceApi apiVersion) {
        // appendPath is called on the object this get() returns, so a version path is added to
        // that URL object itself.
        EndPointURL url = Environment.CIRRUS_V3.get();
        // A null version, as CirrusV3Request supplies, leaves the environment URL without an extra
        // path.
        if (apiVersion != null) {
            url.appendPath(apiVersion.getPath());
        }

        return url;
    }

    @Override
    protected String getServiceName() {
        return "CirrusLibraryServiceExternalV3";
    }

    @Override
    protected String getServicePackage() {
        return "com.amazon.cirrus.libraryservice.v3";
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void setUseHttpsOverride(HttpRequestBuilder requestBuilder) {
        requestBuilder.setUseHttps(true);
    }
}
