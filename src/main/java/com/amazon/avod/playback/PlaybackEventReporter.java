package com.amazon.avod.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.qos.metrics.MetricsBuilder;

/**
 * Reports metrics, errors and feature availability for one playback session, and exposes the ids
 * that identify it.
 */
public interface PlaybackEventReporter {
    
    /** 
     * Create a MetricsBuilder object to set up the metric. 
     * 
     **/
    MetricsBuilder createMetricsBuilder();

    /**
     * Report the metric details.
     *
     * @param metricsBuilder builder describing the metric to report
     */
    void reportMetric(MetricsBuilder metricsBuilder);
    
    /**
     * Report the metric details.
     * 
     * @param eventType to report
     * @param operationType to report
     * @param elapsedTime to report
     * @param tagKey key of the tag to attach
     * @param tagValue value of the tag to attach
     */
    void reportMetric(final String eventType, final String operationType, final TimeSpan elapsedTime, final String tagKey,
            final String tagValue);

    /**
     * Report the feature availability.
     * 
     * @param featureName The name of the feature to report.
     * @param available boolean indicate whether feature is available.
     *  
     */
    void reportFeatureAvailability(final String featureName, final boolean available);
    
    
    /** 
     * Report the specific error.
     * 
     * @param operationType The operationType name of this error 
     * @param errorCode Player error code 
     * @param errorMessage The description of the error
     */
    void reportError(final String operationType, final String errorCode, final String errorMessage);
    
    /** 
     * Report the specific errors from playback service response.
     * 
     * @param playbackServiceResource The resource the error returned 
     * @param playbackServiceErrorCode The error that returned from playback service 
     * @param playbackServiceErrorUserFriendlyDescription User friendly message for playback service error
     * @param errorDetails Detailed error message for playback service error
     * @param isServiceError Indicates whether this is playback service error. Set this to false if this error was internal to a component
     */    
    void reportError(final String playbackServiceResource, final String playbackServiceErrorCode,
                final String playbackServiceErrorUserFriendlyDescription, final String errorDetails,
                final boolean isServiceError);
    
    /**
     * @return the unique user watch session id that identifies this playback session.
     */
    String getUserWatchSessionId();
    
    /**
     * @return the Primitive session id that is assigned by playback service.
     */
    String getPrimitiveSessionId();
    
    /**
     * Append the specified reporting tag to all further metrics that are being reported.
     * 
     * @param tagName name of the tag to append to metrics reporting
     * @param tagValue tag value for tagName param
     *  @param tagGroup tag group for tags to append into
     */
    void appendReportingTag(final String tagName, final String tagValue, final String tagGroup);
}
