/*
 * Collects account, device, client and item identifiers and serializes them to JSON. The JSON also
 * carries values read when it is built: the controller's model name and loudness setting, two
 * feature gates and a treatment lookup. Callers set fields on Builder, call build(), which copies
 * them into a new instance through private setters, and then call toJSONObject(). Update is a
 * smaller, separate payload with only track types and a loudness flag, built the same way through
 * its own Builder.
 */
package com.amazon.music.chromecast;

import com.amazon.music.platform.data.WeblabTreatment;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.WeblabProvider;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no public setters, so fields can only be filled by Builder.populate; once build() returns,
 * only the shared track-type list can still change.
 */
public final class CustomData {

    private String customerId;
    private String chromecastDeviceId;
    private List<String> enabledTrackTypes;
    private String deviceId;
    private String deviceTypeId;
    private String itemId;
    private String marketplaceRegion;
    private String clientId;
    private String clientAppVersion;
    private String token;

    /**
     * Supplies the model name and loudness setting when toJSONObject runs; it comes from the
     * Builder, which defaults to ChromecastController.getInstance().
     */
    private final ChromecastController controller;

    private CustomData(ChromecastController controller) {
        this.controller = controller;
    }

    public static Builder builder() {
        return new Builder();
    }

    private void setChromecastDeviceId(String chromecastDeviceId) {
        this.chromecastDeviceId = chromecastDeviceId;
    }

    private void setClientAppVersion(String clientAppVersion) {
        this.clientAppVersion = clientAppVersion;
    }

    private void setClientId(String clientId) {
        this.clientId = clientId;
    }

    private void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    private void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    private void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    private void setEnabledTrackTypes(List<String> enabledTrackTypes) {
        this.enabledTrackTypes = enabledTrackTypes;
    }

    private void setItemId(String itemId) {
        this.itemId = itemId;
    }

    private void setMarketplaceRegion(String marketplaceRegion) {
        this.marketplaceRegion = marketplaceRegion;
    }

    private void setToken(String token) {
        this.token = token;
    }

    /**
     * Looks up the treatment on every call. Returns null when no WeblabProvider is registered or
     * the treatment equals WeblabTreatment.C, and the treatment's string otherwise, so
     * developerFlag appears in the JSON only outside the C treatment.
     */
    public String getDeveloperFlag() {
        String treatment = null;
        WeblabProvider weblabManagerProvider = Providers.INSTANCE.get(WeblabProvider.class);
        if (weblabManagerProvider != null) {
            WeblabTreatment weblabTreatment = weblabManagerProvider.getTreatment("DM_PBX_CHROMECAST_DEV_FLAG_579029", true);
            if (!WeblabTreatment.C.equals(weblabTreatment)) {
                treatment = weblabTreatment.getTreatment();
            }
        }
        return treatment;
    }

    public String getDeviceId() { return deviceId; }

    /**
     * Returns null rather than false while the CHROMECAST_SPATIAL gate is off, so putOpt leaves
     * normalizeLoudness out of the JSON instead of sending an explicit value.
     */
    public Boolean getNormalizeLoudness() {
        if (ChromecastFeatureGate.CHROMECAST_SPATIAL.isEnabled()) {
            return controller.normalizeLoudness();
        }
        return null;
    }

    /**
     * Same null pattern: the constant Android/1 is sent only while the CHROMECAST_NERD_STATS gate
     * is enabled, and the key is absent otherwise.
     */
    public String getStatsVersion() {
        return ChromecastFeatureGate.CHROMECAST_NERD_STATS.isEnabled() ? "Android/1" : null;
    }

    /**
     * Reads the gates, provider and controller at call time, not at build time, so two calls on
     * the same instance can give different JSON if any of them changed in between.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONArray enabledTrackTypesJSONArray = null;
        // A null list stays null and putOpt omits enabledTrackTypes; an empty list becomes an
        // empty array, which is still sent.
        if (enabledTrackTypes != null) {
            enabledTrackTypesJSONArray = new JSONArray(enabledTrackTypes);
        }

        // The ten builder fields and useLegacyHlsFallback, which is always false, go through put;
        // the five optional values go through putOpt, which drops a key whose value is null. For
        // example, with both gates off and a null track list, enabledTrackTypes, normalizeLoudness
        // and statsVersion are all absent.
        return new JSONObject()
                .put("customerId", customerId)
                .put("deviceId", deviceId)
                .put("deviceTypeId", deviceTypeId)
                .put("clientId", clientId)
                .put("clientAppVersion", clientAppVersion)
                .put("token", token)
                .put("useLegacyHlsFallback", false)
                .put("itemId", itemId)
                .put("marketplaceRegion", marketplaceRegion)
                .put("chromecastDeviceId", chromecastDeviceId)
                .putOpt("chromecastModelName", controller.chromecastModelName())
                .putOpt("enabledTrackTypes", enabledTrackTypesJSONArray)
                .putOpt("normalizeLoudness", getNormalizeLoudness())
                .putOpt("statsVersion", getStatsVersion())
                .putOpt("developerFlag", getDeveloperFlag());
    }

    /**
     * Mutable and reusable: each build() makes a new CustomData from the values set so far, and
     * any field never set stays null.
     */
    public static class Builder {

        private final ChromecastController controller;

        private String customerId;
        private String chromecastDeviceId;
        private List<String> enabledTrackTypes;
        private String deviceId;
        private String deviceTypeId;
        private String itemId;
        private String marketplaceRegion;
        private String clientId;
        private String clientAppVersion;
        private String token;

        /**
         * Uses the controller singleton; the package-private overload lets code in this package
         * supply a different controller.
         */
        public Builder() {
            this(ChromecastController.getInstance());
        }

        Builder(final ChromecastController controller) {
            this.controller = controller;
        }

        /**
         * Each call returns a separate instance, but the track-type list is passed by reference,
         * so later changes to that list show up in every instance built with it.
         */
        public CustomData build() {
            final CustomData customData = new CustomData(controller);
            populate(customData);
            return customData;
        }

        /**
         * Copies each builder field through the private setters; a field added to both classes
         * must also be copied here, or it stays null in the built object.
         */
        protected void populate(final CustomData customData) {
            customData.setCustomerId(customerId);
            customData.setClientAppVersion(clientAppVersion);
            customData.setClientId(clientId);
            customData.setDeviceId(deviceId);
            customData.setDeviceTypeId(deviceTypeId);
            customData.setToken(token);
            customData.setItemId(itemId);
            customData.setMarketplaceRegion(marketplaceRegion);
            customData.setChromecastDeviceId(chromecastDeviceId);
            customData.setEnabledTrackTypes(enabledTrackTypes);
        }

        public Builder withChromecastDeviceId(final String chromecastDeviceId) {
            this.chromecastDeviceId = chromecastDeviceId;
            return this;
        }

        public Builder withClientAppVersion(final String clientAppVersion) {
            this.clientAppVersion = clientAppVersion;
            return this;
        }

        public Builder withClientId(final String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder withCustomerId(final String customerId) {
            this.customerId = customerId;
            return this;
        }

        public Builder withDeviceId(final String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder withDeviceTypeId(final String deviceTypeId) {
            this.deviceTypeId = deviceTypeId;
            return this;
        }

        public Builder withEnabledTrackTypes(final List<String> enabledTrackTypes) {
            this.enabledTrackTypes = enabledTrackTypes;
            return this;
        }

        public Builder withItemId(final String itemId) {
            this.itemId = itemId;
            return this;
        }

        public Builder withMarketplaceRegion(final String marketplaceRegion) {
            this.marketplaceRegion = marketplaceRegion;
            return this;
        }

        public Builder withToken(final String token) {
            this.token = token;
            return this;
        }
    }

    /**
     * Carries only the track types and the loudness flag; both are optional, and with both null,
     * toJSONObject returns an empty object.
     */
    public static class Update {

        private List<String> enabledTrackTypes;
        private Boolean normalizeLoudness;

        private Update(List<String> enabledTrackTypes, Boolean normalizeLoudness) {
            this.enabledTrackTypes = enabledTrackTypes;
            this.normalizeLoudness = normalizeLoudness;
        }

        public static Builder builder() {
            return new Builder();
        }

        public Boolean normalizeLoudness() {
            return normalizeLoudness;
        }

        public JSONObject toJSONObject() throws JSONException {
            JSONArray enabledTrackTypesJSONArray = null;
            if (enabledTrackTypes != null) {
                enabledTrackTypesJSONArray = new JSONArray(enabledTrackTypes);
            }

            return new JSONObject()
                    .putOpt("enabledTrackTypes", enabledTrackTypesJSONArray)
                    .putOpt("normalizeLoudness", normalizeLoudness);
        }

        /**
         * Holds values until build(); fields that are not set stay null and are left out of the
         * update JSON.
         */
        public static class Builder {

            private List<String> enabledTrackTypes;
            private Boolean normalizeLoudness;

            public Update build() {
                return new Update(enabledTrackTypes, normalizeLoudness);
            }

            public Builder withEnabledTrackTypes(final List<String> enabledTrackTypes) {
                this.enabledTrackTypes = enabledTrackTypes;
                return this;
            }

            public Builder withNormalizeLoudness(final Boolean normalizeLoudness) {
                this.normalizeLoudness = normalizeLoudness;
                return this;
            }
        }
    }

}
