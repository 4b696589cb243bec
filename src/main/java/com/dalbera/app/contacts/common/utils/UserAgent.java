/*
 * Builds the User-Agent value from a prefix chosen by client, the fixed version "1.0", a dash, and
 * bracketed key=value entries read from the device's Build fields. An unsupported app name throws
 * ClientNotSupportedException before any part is built.
 */
package com.dalbera.app.contacts.common.utils;

import android.os.Build;

import com.dalbera.app.contacts.common.exceptions.ClientNotSupportedException;

public final class UserAgent {

    private String appName;

    public UserAgent(String appName) {
        this.appName = appName;
    }

    /**
     * Values are not escaped, and a null value appears as the text "null" through string
     * concatenation.
     */
    private String formatUserAgentEntry( String key, String value ) {
        return "[" + key + "=" + value + "]";
    }

    /**
     * Each prefix ends with a slash, so appending the version in get forms name/version.
     */
    private String getUserAgentHeader() throws ClientNotSupportedException {

        Client client = Client.get( appName );

        switch ( client ) {
            case PhotosApp:
                return "Amazon Photos/";
            case MusicApp:
                return "Amazon Music/";
            case AlexaApp:
                return "PitanguiBridge/";
            default:
                throw new ClientNotSupportedException( appName );
        }
    }

    public String get() throws ClientNotSupportedException {

        // For example, an SDK_INT of 30 becomes the entry "[SDK=30]", and the string always
        // contains "-[PLATFORM=Android]" right after the version. The entries follow the order of
        // the lines below.
        String userAgent = getUserAgentHeader() + "1.0";
        userAgent += "-";
        userAgent += formatUserAgentEntry( "PLATFORM", "Android" );
        userAgent += formatUserAgentEntry( "MANUFACTURER", android.os.Build.MANUFACTURER );
        userAgent += formatUserAgentEntry( "RELEASE", Build.VERSION.RELEASE );
        userAgent += formatUserAgentEntry( "BRAND", Build.BRAND );
        userAgent += formatUserAgentEntry( "SDK", String.valueOf( Build.VERSION.SDK_INT ) );
        userAgent += formatUserAgentEntry( "MODEL", Build.MODEL );
        return userAgent;
    }
}
