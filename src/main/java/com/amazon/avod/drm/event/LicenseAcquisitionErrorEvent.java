package com.amazon.avod.drm.event;

import java.net.URL;

/**
 * Event signifying that license acquisition has failed.
 */
public class LicenseAcquisitionErrorEvent extends BaseLicenseAcquisitionEvent {

    /**
     * Values are stored as given; the event performs no null checks, so the reporter that builds
     * it enforces them.
     */
    private final String mErrorMessage;
    private final String mNotes;
    /**
     * Null when the error was reported without a URL.
     */
    private final URL mUrl;

    /**
     * {@link LicenseAcquisitionErrorEvent} constructor.
     *
     */
    public LicenseAcquisitionErrorEvent(final String notes, final String errorMessage, final URL url) {
        super();
        mErrorMessage = errorMessage;
        mNotes = notes;
        mUrl = url;
    }

    /**
     * @return The error message for the error.
     */
    public String getErrorMessage() {
        return mErrorMessage;
    }

    public String getNotes() {
        return mNotes;
    }

    public URL getUrl() {
        return mUrl;
    }
}
