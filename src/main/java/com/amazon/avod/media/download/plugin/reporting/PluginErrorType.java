package com.amazon.avod.media.download.plugin.reporting;

/**
 * The kind of error that stopped a plugin's data from loading; its event subtype is appended to the plugin's
 * event type when the error is reported.
 */
public enum PluginErrorType {
    /** The data could not be downloaded. */
    DOWNLOAD("DownloadError"),
    /** The downloaded data could not be parsed. */
    PARSE("ParseError"),
    /** Anything else that failed while loading or using the data. */
    RUNTIME("RuntimeError");

    /**
     * Appended to the plugin's event type on report, so a parse error adds "ParseError".
     */
    private final String mEventSubtype;

    PluginErrorType(final String eventSubtype) {
        mEventSubtype = eventSubtype;
    }

    public String getEventSubtype() {
        return mEventSubtype;
    }
}
