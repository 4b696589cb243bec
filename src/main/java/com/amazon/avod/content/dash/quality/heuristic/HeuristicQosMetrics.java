/*
 * Holds a snapshot of bandwidth, latency and prediction-error figures copied from a Heuristics
 * instance. The snapshot can be rendered as JSON or as a readable string.
 */
package com.amazon.avod.content.dash.quality.heuristic;

import com.amazon.avod.util.DLog;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class HeuristicQosMetrics {

    private long mBandwidthAvgBps;
    private long mBandwidthStdDevBps;
    private long mLatencyAvgMillis;
    private long mLatencyStdDevMillis;
    private long mPredictionErrorAvgBps;
    
    /**
     * With a null argument nothing changes, so fields keep their earlier values, or 0 if never
     * set. The three byte-rate getters' results are stored as they come, in bytes per second.
     */
    public void initialize(Heuristics heuristics) {
        if (heuristics != null) {
            mBandwidthAvgBps = heuristics.getBandwidthAverageBytesPerSecond();
            mBandwidthStdDevBps = heuristics.getBandwidthStandardDeviationBytesPerSecond();
            mLatencyAvgMillis = heuristics.getLatencyAverageMillis();
            mLatencyStdDevMillis = heuristics.getLatencyStandardDeviationMillis();
            mPredictionErrorAvgBps = heuristics.getBandwidthPredictionErrorAvgBytesPerSecond();
        }
    }
    
    public String toJsonString() {
        final ObjectMapper objectMapper = new ObjectMapper();
        // Field visibility ANY lets Jackson serialize the private fields directly, so the JSON
        // keys are the field names as they stand, such as mBandwidthAvgBps.
        objectMapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

        String jsonString = null;
        try {
            jsonString = objectMapper.writeValueAsString(this);
        }
        catch (JsonProcessingException e) {
			DLog.warnf(e.getMessage());
        }
        // Returns null when serialization fails, after the error message has been logged.
        return jsonString;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("HeuristicQosMetrics{");
        sb.append("bandwidthAvgBps=").append(mBandwidthAvgBps);
        sb.append(", bandwidthStdDevBps=").append(mBandwidthStdDevBps);
        sb.append(", ltencyAvgMillis=").append(mLatencyAvgMillis);
        sb.append(", latencyStdDevMillis=").append(mLatencyStdDevMillis);
        sb.append(", predictionErrorAvgBps=").append(mPredictionErrorAvgBps);
        sb.append("}");
        return sb.toString();
    }
    
}
