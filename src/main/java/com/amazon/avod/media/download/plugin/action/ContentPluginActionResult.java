package com.amazon.avod.media.download.plugin.action;

/**
 * Represents the result of a single content fetcher plugin action.
 */
public class ContentPluginActionResult {
    /**
     * Represents the possible results of a content fetcher plugin action.
     */
    public enum ResultStatus {
        /**
         * Indicates that the plugin action has succeeded.
         */
        Success,
        /**
         * Indicates that the plugin action has failed.
         */
        Failure
    }

    /**
     * Status and message are stored but have no accessors in this class.
     */
    private final String mMessage;
    private final ResultStatus mStatus;

    /**
     * Constructor for a content fetcher plugin action result.
     * @param status The status of the plugin action.
     * @param message A descriptive message.
     */
    public ContentPluginActionResult(final ResultStatus status, final String message) {
        // Neither argument is checked, so a null status or message is kept as given.
        mMessage = message;
        mStatus = status;
    }
    
}
