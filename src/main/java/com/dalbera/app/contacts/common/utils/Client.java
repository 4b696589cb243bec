package com.dalbera.app.contacts.common.utils;

/**
 * The apps that embed the contacts library, known by the app name they pass in.
 */
public enum Client {
    AlexaApp("Alexa"),
    MusicApp("Music"),
    PhotosApp("Photos"),
    Unknown("");

    private final String appName;

    Client(final String appName) {
        this.appName = appName;
    }

    /**
     * Matches the app name ignoring case; any other name (or null) gives {@link #Unknown}, which
     * the library's features refuse as not supported.
     */
    public static Client get(final String appName) {
        for (Client client : values()) {
            // Unknown is skipped so an empty name never matches it by name; null never matches
            // because equalsIgnoreCase(null) is false. For example, "photos" gives PhotosApp.
            if (client != Unknown && client.appName.equalsIgnoreCase(appName)) {
                return client;
            }
        }
        return Unknown;
    }
}
