/*
 * Holds the settings the casting views need: the Android context, casting session config, request
 * interceptor and marketplace, plus flags for which device kinds are shown or enabled, demo mode
 * and device-name wrapping, and texts such as the disabled reason, help URL and current device id.
 * Instances come only from builder(), which checks the four required objects for null and fills in
 * defaults. The chained Builder setters then adjust fields, and build() copies them into a
 * Configuration whose instance fields are all final. A separate static debug flag belongs to the
 * class, not to any instance.
 */
package com.amazon.music.castingviews;

import android.content.Context;

import com.amazon.hermes.RequestInterceptor;
import com.amazon.music.casting.session.CastingSessionConfig;
import com.amazon.music.marketplace.Marketplace;

import org.apache.commons.lang3.Validate;

public class Configuration {
    private static boolean isDebugMode = false;
    /**
     * Whether Alexa devices can be used, kept apart from showAlexaDevices, which is a separate
     * flag. disableAlexaDevices clears only this one.
     */
    private final boolean alexaDevicesEnabled;
    private final Context activityContext;
    private final boolean chromecastDevicesEnabled;
    private final CastingSessionConfig castingSessionConfig;
    private final RequestInterceptor requestInterceptor;
    private final Marketplace marketplace;
    private final boolean showChromecastDevices;
    private final boolean showAlexaDevices;
    private final boolean hasTracksLoaded;
    private final String disabledReason;
    private final String helpUrl;
    private final String deviceId;
    private final boolean isDemoMode;
    private final boolean wrapDeviceName;
    private final String demoWarningMessage;

    /**
     * Mutable staging area for a Configuration. Setters can be called in any order and repeated,
     * with the last call winning. The same builder can call build() more than once, and each call
     * makes a new Configuration from the current values.
     */
    public static class Builder {
        private String disabledReason;
        private String helpUrl;
        private boolean isDemoMode = false;
        private String demoWarningMessage = "";
        private boolean alexaDevicesEnabled;
        private final Context activityContext;
        private boolean chromecastDevicesEnabled;
        private RequestInterceptor requestInterceptor;
        private Marketplace marketplace;
        private boolean showChromecastDevices;
        private boolean showAlexaDevices;
        private boolean hasTracksLoaded;
        private CastingSessionConfig castingSessionConfig;
        private String deviceId;
        private boolean wrapDeviceName;

        /**
         * Rejects a null context, interceptor, marketplace or session config through
         * Validate.notNull, which throws NullPointerException with the given message. Defaults:
         * both device kinds are shown and enabled, no tracks are loaded, the device id is empty
         * and names are not wrapped. disabledReason and helpUrl stay null unless set.
         */
        private Builder(Context context, CastingSessionConfig castingSessionConfig, RequestInterceptor requestInterceptor, Marketplace marketplace) {
            Validate.notNull(context, "context cannot be null");
            Validate.notNull(requestInterceptor, "requestInterceptor cannot be null");
            Validate.notNull(marketplace, "marketplace cannot be null");
            Validate.notNull(castingSessionConfig, "castingSessionConfig cannot be null");
            this.activityContext = context;
            this.showChromecastDevices = true;
            this.showAlexaDevices = true;
            this.chromecastDevicesEnabled = true;
            this.alexaDevicesEnabled = true;
            this.castingSessionConfig = castingSessionConfig;
            this.requestInterceptor = requestInterceptor;
            this.marketplace = marketplace;
            this.hasTracksLoaded = false;
            this.deviceId = "";
            this.wrapDeviceName = false;
        }

        /**
         * Turns Alexa devices off and stores the reason. The showAlexaDevices flag is left
         * untouched.
         */
        public Builder disableAlexaDevices(String disabledReason) {
            this.alexaDevicesEnabled = false;
            this.disabledReason = disabledReason;
            return this;
        }

        /**
         * One-way switch, since no builder method clears it again.
         */
        public Builder hasTracksLoaded() {
            this.hasTracksLoaded = true;
            return this;
        }

        public Builder withAlexaDevices(boolean showAlexaDevices) {
            this.showAlexaDevices = showAlexaDevices;
            return this;
        }

        public Builder withChromecastDevices(boolean showChromecastDevices) {
            this.showChromecastDevices = showChromecastDevices;
            return this;
        }

        /**
         * Replaces the empty default. A null is accepted and passed through as is.
         */
        public Builder withCurrentDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder withDemoMode(boolean isDemoMode) {
            this.isDemoMode = isDemoMode;
            return this;
        }

        public Builder withDemoModeWarningMessage(String demoWarningMessage) {
            this.demoWarningMessage = demoWarningMessage;
            return this;
        }

        public Builder withHelpUrl(String helpUrl) {
            this.helpUrl = helpUrl;
            return this;
        }

        public Builder withWrapDeviceName(boolean wrapDeviceName) {
            this.wrapDeviceName = wrapDeviceName;
            return this;
        }

        /**
         * Passes every field positionally. The private constructor takes its booleans and strings
         * in a different order from the field declarations, so a swapped argument of the same type
         * still compiles and silently mixes settings. No builder method changes
         * chromecastDevicesEnabled, so it is true in every built Configuration.
         */
        public Configuration build() {
            return new Configuration(this.activityContext, this.castingSessionConfig, this.requestInterceptor, this.marketplace, this.showChromecastDevices, this.showAlexaDevices, this.chromecastDevicesEnabled, this.alexaDevicesEnabled, this.hasTracksLoaded, this.isDemoMode, this.wrapDeviceName, this.demoWarningMessage, this.disabledReason, this.helpUrl, this.deviceId);
        }
    }

    /**
     * The only way to create a Configuration, since both constructors are private.
     */
    public static Builder builder(Context context, CastingSessionConfig castingSessionConfig, RequestInterceptor requestInterceptor, Marketplace marketplace) {
        return new Builder(context, castingSessionConfig, requestInterceptor, marketplace);
    }

    /**
     * Reads a class-wide static flag rather than per-instance state, so it needs no Configuration
     * to call.
     */
    public static boolean isDebugMode() {
        return isDebugMode;
    }

    private Configuration(Context context, CastingSessionConfig castingSessionConfig, RequestInterceptor requestInterceptor, Marketplace marketplace, boolean showChromecastDevices, boolean showAlexaDevices, boolean chromecastDevicesEnabled, boolean alexaDevicesEnabled, boolean hasTracksLoaded, boolean isDemoMode, boolean wrapDeviceName, String demoWarningMessage, String disabledReason, String helpUrl, String deviceId) {
        this.activityContext = context;
        this.castingSessionConfig = castingSessionConfig;
        this.requestInterceptor = requestInterceptor;
        this.marketplace = marketplace;
        this.showChromecastDevices = showChromecastDevices;
        this.showAlexaDevices = showAlexaDevices;
        this.chromecastDevicesEnabled = chromecastDevicesEnabled;
        this.alexaDevicesEnabled = alexaDevicesEnabled;
        this.hasTracksLoaded = hasTracksLoaded;
        this.disabledReason = disabledReason;
        this.helpUrl = helpUrl;
        this.deviceId = deviceId;
        this.isDemoMode = isDemoMode;
        this.wrapDeviceName = wrapDeviceName;
        this.demoWarningMessage = demoWarningMessage;
    }

    public boolean alexaDevicesEnabled() {
        return this.alexaDevicesEnabled;
    }

    public Context getActivityContext() {
        return this.activityContext;
    }

    public CastingSessionConfig getCastingSessionConfig() {
        return this.castingSessionConfig;
    }

    public String getDemoWarningMessage() {
        return this.demoWarningMessage;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDisabledReason() {
        return this.disabledReason;
    }

    public String getHelpUrl() {
        return this.helpUrl;
    }

    public Marketplace getMarketplace() {
        return this.marketplace;
    }

    public RequestInterceptor getRequestInterceptor() {
        return this.requestInterceptor;
    }

    public boolean hasTracksLoaded() {
        return this.hasTracksLoaded;
    }

    public boolean showAlexaDevices() {
        return this.showAlexaDevices;
    }

    public boolean showChromecastDevices() {
        return this.showChromecastDevices;
    }

    public boolean chromecastDevicesEnabled() {
        return this.chromecastDevicesEnabled;
    }

    public boolean demoModeEnabled() {
        return this.isDemoMode;
    }

    public boolean wrapDeviceNameEnabled() {
        return this.wrapDeviceName;
    }
}
