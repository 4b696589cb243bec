/*
 * Requests assignments for a set of weblabs: it extends the base URL with the assignments path and
 * sends the names as a JSON body.
 */
package com.amazon.weblab.mobile.service;

import android.net.Uri;

import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.settings.IMobileWeblabClientAttributes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

/** Asks the service for the assignments of the given weblabs. */
class AssignmentsServiceRequest extends ServiceRequest {
    private final Collection<String> mWeblabNames;

    AssignmentsServiceRequest(IMobileWeblabClientAttributes clientAttributes, SessionInfo info,
            CustomerInfo customerInfo, Collection<String> weblabNames) {
        super(clientAttributes, info, customerInfo);
        // Fails fast on a null or empty collection; the base constructor has already run by this
        // point.
        if (weblabNames == null || weblabNames.isEmpty()) {
            throw new IllegalArgumentException("weblabNames can't be null nor empty.");
        }
        mWeblabNames = weblabNames;
    }

    @Override
    void appendParamToUrl(Uri.Builder builder) {
        // Base parameters go first; the path is appended as already encoded, so its slash is kept.
        super.appendParamToUrl(builder);
        builder.appendEncodedPath("assignments/v2");
    }

    @Override
    String constructPayload() throws MobileWeblabException {
        try {
            final JSONArray weblabs = new JSONArray();
            // Names go into the array in the collection's iteration order; for names A and B the
            // body is {"Weblabs":["A","B"]}.
            for (String weblab : mWeblabNames) {
                weblabs.put(weblab);
            }
            return new JSONObject().put("Weblabs", weblabs).toString();
        } catch (JSONException e) {
            throw new MobileWeblabException("Cannot generate JSON object.", e);
        }
    }

    @Override
    Map<String, String> getHttpHeaders() {
        final Map<String, String> headers = super.getHttpHeaders();
        // The map from the base class must be mutable; an existing content-type entry is replaced.
        headers.put("content-type", "application/json");
        return headers;
    }
}
