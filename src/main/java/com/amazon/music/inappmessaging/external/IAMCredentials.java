/*
 * Immutable bundle of the device, account and session values, plus a token provider, needed for an
 * in-app messaging API call. findMissingIAMCredentials checks each value for blankness and names
 * those that are absent, so callers can refuse a call before sending it. The token is not held; it
 * is fetched from the provider each time it is checked or printed.
 */
package com.amazon.music.inappmessaging.external;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>Class holding the minimum required authentication credentials for a consumption API call.</p>
 */
public final class IAMCredentials {

    /** Param for User-Agent */
    private static final String PARAMS_USER_AGENT = "userAgent";

    private final String deviceId;
    private final String deviceType;
    private final String directedId;
    private final String sessionId;
    private final String musicTerritory;
    private final String appVersion;
    /**
     * The token itself is never stored; each read goes through this provider, which may be null.
     */
    private final TokenProvider tokenProvider;
    private final String userAgent;

    public IAMCredentials(
        String deviceId,
        String deviceType,
        String directedId,
        String sessionId,
        String musicTerritory,
        String appVersion,
        TokenProvider token,
        String userAgent) {
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.directedId = directedId;
        this.sessionId = sessionId;
        this.musicTerritory = musicTerritory;
        this.appVersion = appVersion;
        this.tokenProvider = token;
        this.userAgent = userAgent;
    }

    /**
     * Generates a list of missing credentials in order to make In App Messaging api call.
     *
     * @return Returns a list of credential names that are required but missing.
     */
    public List<String> findMissingIAMCredentials() {
        // A null provider counts the same as a blank token, so authToken is reported missing;
        // getToken is called only once here.
        final String token = getTokenProvider() == null ? "" : getTokenProvider().getToken();
        final List<String> missingCredentials = new ArrayList<>();

        // isBlank treats null, empty and whitespace-only strings as missing. Names are appended in
        // a fixed order, authToken first and userAgent last; with a blank token and a null
        // sessionId, the result is authToken followed by sessionId.
        if (StringUtils.isBlank(token)) {
            missingCredentials.add("authToken");
        }
        if (StringUtils.isBlank(getDeviceId())) {
            missingCredentials.add("deviceId");
        }
        if (StringUtils.isBlank(getSessionId())) {
            missingCredentials.add("sessionId");
        }
        if (StringUtils.isBlank(getMusicTerritory())) {
            missingCredentials.add("musicTerritory");
        }
        if (StringUtils.isBlank(getDeviceType())) {
            missingCredentials.add("deviceType");
        }
        if (StringUtils.isBlank(getDirectedId())) {
            missingCredentials.add("directedId");
        }
        if (StringUtils.isBlank(getAppVersion())) {
            missingCredentials.add("appVersion");
        }
        if (StringUtils.isBlank(getUserAgent())) {
            missingCredentials.add(PARAMS_USER_AGENT);
        }
        // An empty list means every required value is present.
        return missingCredentials;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDirectedId() {
        return directedId;
    }

    public String getMusicTerritory() {
        return musicTerritory;
    }

    public String getSessionId() {
        return sessionId;
    }

    public TokenProvider getTokenProvider() {
        return tokenProvider;
    }

    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public String toString() {
        // The token is fetched again on each call; only whether it is present is printed.
        final String token = tokenProvider == null ? "" : tokenProvider.getToken();
        // Other fields appear verbatim, with a null one printed as the text null. The token is
        // shown as four asterisks when present, or as empty.
        return "IAMCredentials{" +
            "deviceId='" + deviceId + '\'' +
            ", deviceType='" + deviceType + '\'' +
            ", directedId='" + directedId + '\'' +
            ", sessionId='" + sessionId + '\'' +
            ", musicTerritory='" + musicTerritory + '\'' +
            ", appVersion='" + appVersion + '\'' +
            ", token='" + (StringUtils.isBlank(token) ? "" : "****") + '\'' +
            ", userAgent='" + userAgent + '\'' +
            '}';
    }
}
