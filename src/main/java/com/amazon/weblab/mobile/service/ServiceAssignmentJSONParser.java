/*
 * Turns the service's JSON answer into one ServiceAssignment per weblab name; any JSON shape error
 * becomes an IOException naming the weblab domain.
 */
package com.amazon.weblab.mobile.service;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the assignments of a service answer:
 * {"Assignments":[{"Weblab":..,"Treatment":..,"AllocationVersion":..,"MayTrigger":..}]}.
 */
final class ServiceAssignmentJSONParser {
    private ServiceAssignmentJSONParser() {
    }

    static Map<String, ServiceAssignment> parse(String payload, String weblabDomain) throws IOException {
        final Map<String, ServiceAssignment> assignments = new HashMap<>();
        try {
            final JSONArray entries = new JSONObject(payload).getJSONArray("Assignments");
            for (int i = 0; i < entries.length(); i++) {
                final JSONObject entry = entries.getJSONObject(i);
                // Weblab is required, so an entry without it aborts the whole parse.
                final String weblab = entry.getString("Weblab");
                // A missing or JSON-null Treatment or AllocationVersion becomes null, which
                // ServiceAssignment reads as deactivated or locked.
                final String treatment = entry.isNull("Treatment") ? null : entry.optString("Treatment", null);
                final String version = entry.isNull("AllocationVersion") ? null : entry.optString("AllocationVersion", null);
                // MayTrigger defaults to true when absent; a repeated weblab name keeps the last
                // entry.
                assignments.put(weblab, new ServiceAssignment(treatment, version, entry.optBoolean("MayTrigger", true)));
            }
        } catch (JSONException e) {
            throw new IOException("Service payload for " + weblabDomain + " is not in the expected format", e);
        }
        return assignments;
    }
}
