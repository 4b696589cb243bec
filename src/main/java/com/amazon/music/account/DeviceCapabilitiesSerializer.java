package com.amazon.music.account;

import org.apache.commons.lang3.Validate;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts DeviceCapabilities to and from a JSON string. Any JSON failure becomes a logged error
 * and a null result.
 */
class DeviceCapabilitiesSerializer {

    /**
     * The logger for the serializer.
     */
    private static final Logger LOG = LoggerFactory.getLogger(DeviceCapabilitiesSerializer.class.getSimpleName());

    /**
     * Get a JSON representation of the given DeviceCapabilities.
     *
     * @param deviceCapabilities
     *            The DeviceCapabilities to serialize.
     * @return A JSON representation of the given DeviceCapabilities.
     * @throws JSONException
     *             An error occurred while constructing the JSON.
     */
    private JSONObject deviceCapabilitiesToJson(DeviceCapabilities deviceCapabilities) throws JSONException {
        // putOpt skips null values, so an absent name or id produces no key at all. The reader's
        // optString default of null restores it as null.
        JSONObject json = new JSONObject();
        /*
          maxCatalogDeviceAuthorizations Maximum number of authorized devices allowed for mse purchase.
         */
        json.put("maxCatalogDeviceAuthorizations", deviceCapabilities.getMaxCatalogDeviceAuthorizations());

        /*
          deviceLosingCatalogDeviceAuthorizationNextName device name next in line to forfeit or deauth.
         */
        json.putOpt("deviceLosingCatalogDeviceAuthorizationNextName",
                deviceCapabilities.getDeviceLosingCatalogDeviceAuthorizationNextName());

        /*
          deviceLosingCatalogDeviceAuthorizationNextId device eid next in line to forfeit or deauth.
        */
        json.putOpt("deviceLosingCatalogDeviceAuthorizationNextId",
                deviceCapabilities.getDeviceLosingCatalogDeviceAuthorizationNextId());

        return json;
    }

    /**
     * Get a DeviceCapabilities from the given JSON.
     *
     * @param json
     *            The JSON from which to construct a DeviceCapabilities.
     * @return The DeviceCapabilities represented by the given JSON.
     * @throws JSONException
     *             An error occurred while extracting information from the JSON.
     */
    private DeviceCapabilities jsonToDeviceCapabilities(JSONObject json) throws JSONException {
        /*
         * maxCatalogDeviceAuthorizations is a required field and it is ok to
         * allow a failure.
         */
        final int maxCatalogDeviceAuthorizations = json.getInt("maxCatalogDeviceAuthorizations");

        // The null default means an absent key comes back as null rather than an empty string.
        // This keeps equals the same after a round-trip.
        final String deviceLosingCatalogDeviceAuthorizationNextName =
                json.optString("deviceLosingCatalogDeviceAuthorizationNextName", null);

        final String deviceLosingCatalogDeviceAuthorizationNextId =
                json.optString("deviceLosingCatalogDeviceAuthorizationNextId", null);

        return new DeviceCapabilities(maxCatalogDeviceAuthorizations,
                deviceLosingCatalogDeviceAuthorizationNextName,
                deviceLosingCatalogDeviceAuthorizationNextId);
    }

    /**
     * Deserialize the given string into a DeviceCapabilities object.
     *
     * @param s
     *            The string to deserialize.
     * @return The DeviceCapabilities represented by the given string. If the
     *         string cannot be interpreted as a DeviceCapabilities, null is
     *         returned.
     */
    public DeviceCapabilities deserialize(String s) {
        // Null input throws. Unparsable text or a missing maxCatalogDeviceAuthorizations returns
        // null.
        Validate.notNull(s);

        DeviceCapabilities deviceCapabilities = null;
        try {
            deviceCapabilities = jsonToDeviceCapabilities(new JSONObject(s));
        } catch (JSONException e) {
            LOG.error("Unable to deserialize DeviceCapabilities", e);
        }

        return deviceCapabilities;
    }

    /**
     * Serialize the given DeviceCapabilities into a string.
     *
     * @param deviceCapabilities
     *            The DeviceCapabilities to serialize.
     * @return A string representing the given DeviceCapabilities. If the given
     *         DeviceCapabilities could not be serialized, null is returned.
     */
    public String serialize(DeviceCapabilities deviceCapabilities) {
        // Only null input throws. Serialization errors yield null.
        Validate.notNull(deviceCapabilities);

        String s = null;

        try {
            s = deviceCapabilitiesToJson(deviceCapabilities).toString();
        } catch (JSONException e) {
            LOG.error("Unable to serialize DeviceCapabilities", e);
        }

        return s;
    }
}
