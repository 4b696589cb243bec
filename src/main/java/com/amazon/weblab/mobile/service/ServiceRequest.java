/*
 * Collects session, marketplace, customer and client-attribute values once at construction,
 * rejecting missing or empty required attributes, and turns them into query parameters and headers
 * for a service HTTP call. appendParamToUrl adds the fixed parameters, then the package name and
 * label of the host application read from the application context at call time, then every client
 * attribute, and finally a stage parameter for a non-PROD domain. getHttpHeaders gives the accept
 * and x-client-id headers, and constructPayload returns null here, so subclasses that send a body
 * override it and call the base methods through super.
 */
package com.amazon.weblab.mobile.service;

import android.content.Context;
import android.net.Uri;

import com.amazon.weblab.mobile.metrics.ApplicationContextHolder;
import com.amazon.weblab.mobile.metrics.MobileWeblabMetricTask;
import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.settings.IMobileWeblabClientAttributes;

import java.util.HashMap;
import java.util.Map;

class ServiceRequest {

    private String mSessionId;
    private String mMarketplaceId;
    private String mDirectedId;
    private String mXClientId;
    private String mAppVersion;
    private String mOS;
    private String mOSVersion;
    private Map<String, String> mClientAttributes;
    /**
     * Passed with every error metric logged here so that the metric can be tied to this client.
     */
    String mClientIdentifier;

    /**
     * Null or PROD means no stage parameter is sent.
     */
    private MobileWeblabDomain mDomainParameterValue;

    ServiceRequest(IMobileWeblabClientAttributes clientAttributes,
                   SessionInfo info,
                   CustomerInfo customerInfo) {
        // All checks run before any field is set, so a rejected argument never yields a
        // half-filled request. The OS name is only checked for null because it is turned into a
        // string with toString below.
        if (info == null) throw new IllegalArgumentException("info can't be null.");
        if (clientAttributes == null)
            throw new IllegalArgumentException("attributes can't be null.");
        if (clientAttributes.getApplicationName() == null || clientAttributes.getApplicationName().isEmpty())
            throw new IllegalArgumentException("App name can't be null or empty.");
        if (clientAttributes.getApplicationVersion() == null || clientAttributes.getApplicationVersion().isEmpty())
            throw new IllegalArgumentException("App version can't be null or empty.");
        if (clientAttributes.getOSName() == null)
            throw new IllegalArgumentException("OS can't be null.");
        if (clientAttributes.getOSVersion() == null || clientAttributes.getOSVersion().isEmpty())
            throw new IllegalArgumentException("OS version can't be null or empty.");
        if (clientAttributes.getClientAttributes() == null)
            throw new IllegalArgumentException("client attributes can't be null");

        mSessionId = info.getSessionId();
        mMarketplaceId = info.getMarketplaceId();
        // The directed id may be null or empty; appendParamToUrl then leaves the directed-id
        // parameter out.
        mDirectedId = customerInfo.getDirectedId();
        mXClientId = clientAttributes.getApplicationName();
        mAppVersion = clientAttributes.getApplicationVersion();
        mOS = clientAttributes.getOSName().toString();
        mOSVersion = clientAttributes.getOSVersion();
        // The returned map reference is stored as is; its entries are read each time
        // appendParamToUrl runs.
        mClientAttributes = clientAttributes.getClientAttributes();
        mClientIdentifier = clientAttributes.getIdentifier();
        mDomainParameterValue = clientAttributes.getDomain();
    }

    /**
     * Get the hosting application name for context information,
     * cut to 50 characters plus an ellipsis.
     */
    private String getHostAppName() {
        try {
            // The label is read on each call rather than once at construction.
            final Context context = ApplicationContextHolder.getApplicationContext();
            final String appName = context.getApplicationInfo().loadLabel(
                    context.getPackageManager()).toString();
            // An empty label is logged as an error metric and treated as absent, so no host-app
            // parameter is added.
            if (appName.equals("")) {
                MobileWeblabMetricTask.logErrorMetric("ServiceRequestPackageHostAppEmpty",
                        "Empty String", mClientIdentifier);
                return null;
            }
            // Example: a 60-character label becomes its first 50 characters plus "...", 53
            // characters in all; a label of 50 or fewer characters is kept unchanged.
            return appName.length() > 50 ? appName.substring(0, 50) + "..." : appName;
        } catch (Exception e) {
            MobileWeblabMetricTask.logErrorMetric("ServiceRequestHostAppException",
                    e.getMessage(), mClientIdentifier);
            return null;
        }
    }

    /**
     * Get the package name of the app where the Mobile Weblab SDK is being used,
     * cut to 50 characters plus an ellipsis.
     */
    private String getPackageName() {
        try {
            final Context context = ApplicationContextHolder.getApplicationContext();
            final String packageName = context.getPackageName();
            return packageName.length() > 50 ? packageName.substring(0, 50) + "..." : packageName;
        } catch (Exception e) {
            // A fixed marker is returned on failure, so the app-id parameter is always present.
            return "ANDROID_FAILED_PACKAGE_NAME";
        }
    }

    void appendParamToUrl(Uri.Builder builder) {
        builder.appendQueryParameter("session-id", mSessionId);
        builder.appendQueryParameter("marketplace-id", mMarketplaceId);
        if (mDirectedId != null && !mDirectedId.isEmpty()) {
            builder.appendQueryParameter("directed-id", mDirectedId);
        }
        builder.appendQueryParameter("app-version", mAppVersion);
        builder.appendQueryParameter("os", mOS);
        builder.appendQueryParameter("os-version", mOSVersion);
        // The package name is looked up on every call, not cached.
        builder.appendQueryParameter("app-id",
                getPackageName());
        final String hostApp = getHostAppName();
        if (hostApp != null) {
            builder.appendQueryParameter("host-app", hostApp);
        }
        // Client attributes come after the fixed parameters. appendQueryParameter adds rather than
        // replaces, so a key equal to a fixed name such as os yields a repeated parameter.
        for (Map.Entry<String, String> entry : mClientAttributes.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        if (mDomainParameterValue != null && mDomainParameterValue != MobileWeblabDomain.PROD) {
            builder.appendQueryParameter("stage",
                    mDomainParameterValue.getDomainValue());
        }
    }

    /*
     * This method is only implemented by the trigger service request since we need to
     * set the treatment assignments as a payload. This custom headers are set in the getHttpHeaders
     * method.
     */
    String constructPayload() throws MobileWeblabException {
        return null;
    }

    Map<String, String> getHttpHeaders() {
        // A new map is built on each call, so a subclass can add headers to it without affecting
        // any other call.
        final Map<String, String> headers = new HashMap<String, String>();
        headers.put("accept", "application/json");
        headers.put("x-client-id", mXClientId);
        return headers;
    }
}
