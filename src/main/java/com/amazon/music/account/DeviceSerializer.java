package com.amazon.music.account;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.Validate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts Device to and from JSON. Enums are stored by name(), so renaming an enum constant
 * breaks reading existing data.
 */
class DeviceSerializer {
    /**
     * The logger for the serializer.
     */
    private static final Logger LOG = LoggerFactory.getLogger(DeviceSerializer.class.getSimpleName());

    /**
     * Get a JSON representation of the given Device.
     *
     * @param device The Device to serialize.
     * @return A JSON representation of the given Device.
     * @throws JSONException An error occurred while constructing the JSON.
     */
    private JSONObject deviceToJson(Device device) throws JSONException {
        JSONObject json = new JSONObject();

        Device.AuthorizationState authorizationState = device.getAuthorizationState();
        // A null state is written as no key at all, and jsonToDevice reads that back as null.
        json.putOpt("authorizationState", authorizationState != null ? authorizationState.name() : null);

        Device.AvailableState availableState = device.getAvailableState();
        json.putOpt("availableState", availableState != null ? availableState.name() : null);

        JSONArray capabilities = new JSONArray();
        // The capabilities collection is iterated directly, so a Device must never return null
        // here.
        for (Device.Capability capability : device.getCapabilities()) {
            capabilities.put(capability.name());
        }
        json.put("capabilities", capabilities);

        return json;
    }

    /**
     * Get a Device from the given JSON.
     *
     * @param json The JSON from which to construct a Device.
     * @return The Device represented by the given JSON.
     * @throws JSONException An error occurred while extracting information from the JSON.
     */
    private Device jsonToDevice(JSONObject json) throws JSONException {
        String stateName = json.optString("authorizationState", null);
        // valueOf throws IllegalArgumentException for an unknown name. That exception is not a
        // JSONException, so deserialize catches it separately and returns null.
        Device.AuthorizationState state = stateName != null ? Device.AuthorizationState.valueOf(stateName) : null;

        stateName = json.optString("availableState", null);
        Device.AvailableState availableState = stateName != null ? Device.AvailableState.valueOf(stateName) : null;

        Set<Device.Capability> capabilities = new HashSet<>();
        // The capabilities array is required. A missing key throws JSONException, and deserialize
        // then returns null.
        JSONArray capabilitiesAsJson = json.getJSONArray("capabilities");
        for (int i = 0; i < capabilitiesAsJson.length(); ++i) {
            // Duplicate names in the array collapse into one entry in the set.
            capabilities.add(Device.Capability.valueOf(capabilitiesAsJson.getString(i)));
        }

        return new Device(state, availableState, capabilities);
    }

    /**
     * Deserialize the given string into a Device object.
     *
     * @param s The string to deserialize.
     * @return The Device represented by the given string. If the string cannot be interpreted as a Device, null is
     *         returned.
     */
    public Device deserialize(String s) {
        // Null input throws. Malformed JSON is logged and gives null.
        Validate.notNull(s);

        Device device = null;
        try {
            device = jsonToDevice(new JSONObject(s));
        } catch (JSONException | IllegalArgumentException e) {
            LOG.error("Unable to deserialize Device", e);
        }

        return device;
    }

    /**
     * Serialize the given Device into a string.
     *
     * @param device The Device to serialize.
     * @return A string representing the given Device. If the given Device could not be serialized, null is returned.
     */
    public String serialize(Device device) {
        Validate.notNull(device);

        String s = null;

        try {
            s = deviceToJson(device).toString();
        } catch (JSONException e) {
            LOG.error("Unable to serialize Device", e);
        }

        return s;
    }
}
