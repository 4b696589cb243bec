package com.amazon.mp3.service.metrics.mts.events;

import android.content.Context;
import android.os.Build;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.config.ApplicationAttributes;
import com.amazon.mp3.service.error.CirrusError;
import com.amazon.mp3.service.error.CirrusErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reports a cirrus error together with a log entry containing device level
 * information
 * 
 */
public class ReportCirrusErrorEvent {
    /**
     * Reports an error to the cirrus error logger, adding device and app build details in front of
     * the description.
     */
    private CirrusError mError;
    private String      mDescription;

    /**
     * Creates the error event using the provided error and associated
     * information
     * 
     * @param error the error code to be logged
     * @param description the error description
     */
    public ReportCirrusErrorEvent(CirrusError error, String description) {
        this.mError = error;
        this.mDescription = description;
    }

    /**
     * Specific attributes for the error being reported
     * 
     * @return json object describing the attributes of the cirrus error logged
     * @throws JSONException if the invalid data is attempted to be put in the
     *             object
     */
    public JSONObject getAttributes() throws JSONException {
        JSONObject attributes = new JSONObject();

        Context context = AmazonApplication.getContext();
        ApplicationAttributes appAttributes = ApplicationAttributes
                .getInstance(context);

        // putOpt skips a null value, so a missing version leaves that key out of the JSON instead
        // of failing.
        attributes.putOpt("appVersion", appAttributes.getVersion());
        // The version code is stored as a string, so every attribute value in the output is text.
        attributes.putOpt("appBuild",
                String.valueOf(appAttributes.getVersionCode()));
        attributes.putOpt("deviceModel", Build.MODEL);
        attributes.putOpt("firmwareVersion", Build.VERSION.RELEASE);
        attributes.putOpt("deviceBuildVersion", Build.DISPLAY);

        return attributes;
    }

    /**
     * Generates the cirrus error using the properties passed into the
     * constructor.
     */
    public void trackEvent() {
        // The message is the attributes JSON, then ": ", then the description; a null description
        // is appended as the text "null".
        try {
            // Generate the detail information and send it to the cirrus
            // error logger
            StringBuilder description = new StringBuilder(getAttributes()
                    .toString());
            description.append(": ").append(mDescription);

            CirrusErrorLogger.getInstance().log(mError, description.toString());
        } catch (JSONException e) {
            // Not much we can do if our log is hosed
            Logger logger = LoggerFactory
                    .getLogger(ReportCirrusErrorEvent.class.getSimpleName());
            // A JSON failure is only logged locally, so the cirrus error is dropped and the caller
            // sees no exception.
            logger.error("Unable to report error information to Cirrus", e);
        }
    }
}
