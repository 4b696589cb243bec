/*
 * Lists the trigger URIs a request can carry, each paired with a flag exposed through isCritical.
 * Gson reads and writes the constants by their @SerializedName URI. fromName resolves a URI
 * string, optionally carrying a query, by stripping the query and searching the constants in
 * declaration order.
 */
package com.amazon.music.inappmessaging.external.model;

import com.google.gson.annotations.SerializedName;

/**
 * Enum representing a trigger
 */
public enum Trigger {
    /**
     * Each annotation must match the constant's name argument, so that Gson and fromName accept
     * the same text.
     */
    @SerializedName("trigger:/appStart")
    APP_START("trigger:/appStart", false),
    @SerializedName("trigger:/appStartSequential")
    APP_START_SEQUENTIAL("trigger:/appStartSequential", false),
    @SerializedName("trigger:/ineligibleContentRequest")
    INELIGIBLE_CONTENT_REQUEST("trigger:/ineligibleContentRequest", true),
    @SerializedName("trigger:/featureUnavailable")
    FEATURE_UNAVAILABLE("trigger:/featureUnavailable", true),
    @SerializedName("trigger:/skipLimitReached")
    SKIP_LIMIT_REACHED("trigger:/skipLimitReached", true),
    @SerializedName("trigger:/persistentUpsell")
    PERSISTENT_UPSELL("trigger:/persistentUpsell", true),
    @SerializedName("trigger:/firstStream")
    FIRST_STREAM("trigger:/firstStream", true),
    @SerializedName("trigger:/streamUpsell")
    STREAM_UPSELL("trigger:/streamUpsell", true),
    @SerializedName("trigger:/adsUpsell")
    ADS_UPSELL("trigger:/adsUpsell", true),
    @SerializedName("trigger:/settingsUpsell")
    SETTINGS_UPSELL("trigger:/settingsUpsell", true),
    @SerializedName("trigger:/onDemandListeningUpsell")
    ON_DEMAND_LISTENING_UPSELL("trigger:/onDemandListeningUpsell", true),
    @SerializedName("trigger:/libraryTabOpen")
    LIBRARY_TAB_OPEN("trigger:/libraryTabOpen", false);

    private static final String PREFIX = "trigger:/";

    private static final String APP_START_NAME = "appStart";
    private static final String APP_START_SEQUENTIAL_NAME = "appStartSequential";
    private static final String INELIGIBLE_CONTENT_REQUEST_NAME = "ineligibleContentRequest";
    private static final String FEATURE_UNAVAILABLE_NAME = "featureUnavailable";
    private static final String SKIP_LIMIT_REACHED_NAME = "skipLimitReached";
    private static final String PERSISTENT_UPSELL_NAME = "persistentUpsell";
    private static final String FIRST_STREAM_NAME = "firstStream";
    private static final String STREAM_UPSELL_NAME = "streamUpsell";
    private static final String ADS_UPSELL_NAME = "adsUpsell";
    private static final String SETTINGS_UPSELL_NAME = "settingsUpsell";
    private static final String ON_DEMAND_LISTENING_UPSELL_NAME = "onDemandListeningUpsell";
    private static final String LIBRARY_TAB_OPEN_NAME = "libraryTabOpen";

    private final String name;
    private final boolean isCritical;

    Trigger(String name, boolean isCritical) {
        this.name = name;
        this.isCritical = isCritical;
    }

    /**
     * Returns the first constant whose URI contains the query-free input as a substring. For
     * example, "trigger:/skipLimitReached?x=1" becomes "trigger:/skipLimitReached" and yields
     * SKIP_LIMIT_REACHED. "appStart" yields APP_START because APP_START is declared before
     * APP_START_SEQUENTIAL. Null input raises NullPointerException, and input with no match raises
     * IllegalArgumentException.
     */
    public static Trigger fromName(String name) {
        final String uriWithoutParams = getUriWithoutParams(name);
        for (final Trigger trigger : values()) {
            if (trigger.getName().contains(uriWithoutParams)) {
                return trigger;
            }
        }

        throw new IllegalArgumentException(name + " is not a valid Trigger.");
    }

    /**
     * Keeps only the text before the first "?". Input that starts with "?" reduces to an empty
     * string, which every name contains, so it resolves to APP_START.
     */
    private static String getUriWithoutParams(String uri) {
        return uri.split("\\?")[0];
    }

    public String getName() {
        return name;
    }

    public boolean isCritical() {
        return isCritical;
    }

}
