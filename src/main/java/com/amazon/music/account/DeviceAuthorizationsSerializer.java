package com.amazon.music.account;

import org.apache.commons.lang3.Validate;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts DeviceAuthorizations to and from a JSON string. Failures are logged and turned into a
 * null result instead of being thrown, so callers must check for null.
 */
class DeviceAuthorizationsSerializer {
    /**
     * The logger for the serializer.
     */
    private static final Logger LOG = LoggerFactory.getLogger(DeviceAuthorizationsSerializer.class.getSimpleName());

    /**
     * Get a JSON representation of the given DeviceAuthorizations.
     * @param deviceAuthorizations The DeviceAuthorizations to serialize.
     * @return A JSON representation of the given DeviceAuthorizations.
     * @throws JSONException An error occurred while constructing the JSON.
     */
    private JSONObject deviceAuthorizationsToJson(DeviceAuthorizations deviceAuthorizations) throws JSONException {
        JSONObject json = new JSONObject();

        // Both counts are always written. The key names must match the ones read in
        // jsonToDeviceAuthorizations, or stored data will not round-trip.
        json.put("remainingLibraryDeviceAuthorizations",
                deviceAuthorizations.getRemainingLibraryDeviceAuthorizations());

        json.put("remainingCatalogDeviceAuthorizations",
                deviceAuthorizations.getRemainingCatalogDeviceAuthorizations());

        return json;
    }

    /**
     * Get a DeviceAuthorizations from the given JSON.
     * @param json The JSON from which to construct a DeviceAuthorizations.
     * @return The DeviceAuthorizations represented by the given JSON.
     * @throws JSONException An error occurred while extracting information from the JSON.
     */
    private DeviceAuthorizations jsonToDeviceAuthorizations(JSONObject json) throws JSONException {
        // getInt throws JSONException when a key is absent or not numeric, so both counts are
        // required on read.
        int remainingLibraryDeviceAuthorizations = json.getInt("remainingLibraryDeviceAuthorizations");

        int remainingCatalogDeviceAuthorizations = json.getInt("remainingCatalogDeviceAuthorizations");

        return new DeviceAuthorizations(remainingLibraryDeviceAuthorizations, remainingCatalogDeviceAuthorizations);
    }

    /**
     * Deserialize the given string into a DeviceAuthorizations object.
     * @param s The string to deserialize.
     * @return The DeviceAuthorizations represented by the given string.
     *         If the string cannot be interpreted as a DeviceAuthorizations, null is returned.
     */
    public DeviceAuthorizations deserialize(String s) {
        // A null string fails here with an exception and is not logged as a parse failure.
        // Malformed JSON gives null instead.
        Validate.notNull(s);

        DeviceAuthorizations deviceAuthorizations = null;
        try {
            deviceAuthorizations = jsonToDeviceAuthorizations(new JSONObject(s));
        } catch (JSONException e) {
            LOG.error("Unable to deserialize DeviceAuthorizations", e);
        }

        return deviceAuthorizations;
    }

    /**
     * Serialize the given DeviceAuthorizations into a string.
     * @param deviceAuthorizations The DeviceAuthorizations to serialize.
     * @return A string representing the given DeviceAuthorizations.
     *         If the given DeviceAuthorizations could not be serialized, null is returned.
     */
    public String serialize(DeviceAuthorizations deviceAuthorizations) {
        // Only null input throws. A JSON error is logged and null is returned.
        Validate.notNull(deviceAuthorizations);

        String s = null;

        try {
            s = deviceAuthorizationsToJson(deviceAuthorizations).toString();
        } catch (JSONException e) {
            LOG.error("Unable to serialize DeviceAuthorizations", e);
        }

        return s;
    }
}
