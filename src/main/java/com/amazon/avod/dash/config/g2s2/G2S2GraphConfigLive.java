/*
 * Supplies the live-playback point lists behind the GraphConfig curves, each curve as an X array
 * and a Y array that come from their own configuration key, with a built-in default. Each curve is
 * held by two private ConfigurationValue fields, each built from a key ending in _live and a
 * default list of numeric strings. The matching pair of getters turns the current string list into
 * a double[] on each call. One shared instance, reached through getInstance, holds all sixteen
 * configuration values, and the class keeps no other state.
 */
package com.amazon.avod.dash.config.g2s2;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.content.dash.quality.heuristic.GraphConfig;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * The implementation of GraphConfig
 */
public class G2S2GraphConfigLive extends MediaConfigBase implements GraphConfig {

    /**
     * Every key here is distinct, one X key and one Y key per curve, so overriding one list never
     * changes another curve or the other axis of the same curve.
     */
    private static final String TIME_OUT_GRAPH_X_VALUES_KEY = "graph_timeOutGraphXValues_live";
    private static final String TIME_OUT_GRAPH_Y_VALUES_KEY = "graph_timeOutGraphYValues_live";
    private static final String FRAGMENT_DRAIN_RATIO_GRAPH_X_VALUES_KEY = "graph_fragmentDrainRatioGraphXValues_live";
    private static final String FRAGMENT_DRAIN_RATIO_GRAPH_Y_VALUES_KEY = "graph_fragmentDrainRatioGraphYValues_live";
    private static final String BITRATE_UPSHIFT_LIMIT_GRAPH_X_VALUES_KEY = "graph_bitrateUpshiftLimitGraphXValues_live";
    private static final String BITRATE_UPSHIFT_LIMIT_GRAPH_Y_VALUES_KEY = "graph_bitrateUpshiftLimitGraphYValues_live";
    private static final String BITRATE_DOWNSHIFT_THRESHOLD_GRAPH_X_VALUES_KEY =
            "graph_bitrateDownshiftThresholdGraphXValues_live";
    private static final String BITRATE_DOWNSHIFT_THRESHOLD_GRAPH_Y_VALUES_KEY =
            "graph_bitrateDownshiftThresholdGraphYValues_live";
    private static final String RETRY_QUALITY_PENALTY_GRAPH_X_VALUES_KEY = "graph_retryQualityPenaltyGraphXValues_live";
    private static final String RETRY_QUALITY_PENALTY_GRAPH_Y_VALUES_KEY = "graph_retryQualityPenaltyGraphYValues_live";
    private static final String BANDWIDTH_CONFIDENCE_SCALE_FACTOR_GRAPH_X_VALUES_KEY =
            "graph_bandwidthConfidenceScaleFactorGraphXValues_live";
    private static final String BANDWIDTH_CONFIDENCE_SCALE_FACTOR_GRAPH_Y_VALUES_KEY =
            "graph_bandwidthConfidenceScaleFactorGraphYValues_live";
    private static final String LATENCY_CONFIDENCE_SCALE_FACTOR_GRAPH_X_VALUES_KEY =
            "graph_latencyConfidenceScaleFactorGraphXValues_live";
    private static final String LATENCY_CONFIDENCE_SCALE_FACTOR_GRAPH_Y_VALUES_KEY =
            "graph_latencyConfidenceScaleFactorGraphYValues_live";
    private static final String LIVE_FRAGMENT_DRAIN_RATIO_GRAPH_X_VALUES_KEY =
            "graph_liveFragmentDrainRatioGraphXValues_live";
    private static final String LIVE_FRAGMENT_DRAIN_RATIO_GRAPH_Y_VALUES_KEY =
            "graph_liveFragmentDrainRatioGraphYValues_live";

    /**
     * Initialization-on-demand holder: the nested class is loaded only on the first getInstance
     * call. Building the instance there, rather than in a static field of this class, means the
     * default lists declared further down are already set when the instance field initializers
     * read them.
     */
    private static class SingletonHolder {
        private static final G2S2GraphConfigLive INSTANCE = new G2S2GraphConfigLive();
    }

    /**
     * Retrieves the singleton instance.
     *
     * @return this class' singleton instance
     */
    public static G2S2GraphConfigLive getInstance() {
        // The JVM runs the holder's class initialization once, so concurrent first callers all
        // receive the same object.
        return SingletonHolder.INSTANCE;
    }

    /**
     * Private, so the holder's static field is the only place an instance is created.
     */
    private G2S2GraphConfigLive() { }

    /**
     * In every curve of this class the default X and Y lists have the same length and X rises
     * strictly, so point i is (X[i], Y[i]); here five points run from (10.0, 1.5) to (90.0, 3.8),
     * with (40.0, 2.8) in the middle.
     */
    private static final List<String> DEFAULT_TIME_OUT_GRAPH_X_VALUES = Lists.newArrayList("10.0", "30.0", "40.0", "60.0", "90.0");
    private static final List<String> DEFAULT_TIME_OUT_GRAPH_Y_VALUES = Lists.newArrayList("1.5", "2.5", "2.8", "3.0", "3.8");

    /**
     * Each field initializer runs when the single instance is constructed. It passes the key and
     * the default list, turned into an array, as the fallback for when no value is configured for
     * that key.
     */
    private final ConfigurationValue<List<String>> mGraph_timeOutGraphXValues_live =
            newSemicolonDelimitedStringListConfigurationValue(
                    TIME_OUT_GRAPH_X_VALUES_KEY,
                    convertToStringArray(DEFAULT_TIME_OUT_GRAPH_X_VALUES));
    private final ConfigurationValue<List<String>> mGraph_timeOutGraphYValues_live =
            newSemicolonDelimitedStringListConfigurationValue(
                    TIME_OUT_GRAPH_Y_VALUES_KEY,
                    convertToStringArray(DEFAULT_TIME_OUT_GRAPH_Y_VALUES));

    @Override
    public double[] getTimeOutGraphXValues() {
        // The configured value is read and converted anew on every call, and nothing is cached in
        // this class, so each caller gets its own freshly built array.
        return convertToDoubleArray(mGraph_timeOutGraphXValues_live.getValue());
    }

    @Override
    public double[] getTimeOutGraphYValues() {
        return convertToDoubleArray(mGraph_timeOutGraphYValues_live.getValue());
    }

    /**
     * Eight points whose Y rises with X, from (4.0, 0.15) through (24.0, 0.55) to (60.0, 1.2). Any
     * override of one axis needs a matching count on the other for the points to pair up.
     */
    private static final List<String> DEFAULT_FRAGMENT_DRAIN_RATIO_GRAPH_X_VALUES =
            Lists.newArrayList("4.0", "8.0", "16.0", "24.0", "30.0", "40.0", "50.0", "60.0");
    private static final List<String> DEFAULT_FRAGMENT_DRAIN_RATIO_GRAPH_Y_VALUES =
            Lists.newArrayList("0.15", "0.2", "0.3", "0.55", "0.7", "0.9", "1.0", "1.2");

    private final ConfigurationValue<List<String>> mGraph_fragmentDrainRatioGraphXValues_live =
            newSemicolonDelimitedStringListConfigurationValue(
                    FRAGMENT_DRAIN_RATIO_GRAPH_X_VALUES_KEY,
                    convertToStringArray(DEFAULT_FRAGMENT_DRAIN_RATIO_GRAPH_X_VALUES));
    private final ConfigurationValue<List<String>> mGraph_fragmentDrainRatioGraphYValues_live =
            newSemicolonDelimitedStringListConfigurationValue(
                    FRAGMENT_DRAIN_RATIO_GRAPH_Y_VALUES_KEY,
                    convertToStringArray(DEFAULT_FRAGMENT_DRAIN_RATIO_GRAPH_Y_VALUES));

    @Override
    public double[] getFragmentDrainRatioGraphXValues() {
        return convertToDoubleArray(mGraph_fragmentDrainRatioGraphXValues_live.getValue());
    }

    @Override
    public double[] getFragmentDrainRatioGraphYValues() {
        return convertToDoubleArray(mGraph_fragmentDrainRatioGraphYValues_live.getValue());
    }

    /**
     * X values come in pairs 0.1 apart while Y repeats, giving a staircase. Y goes from 0.0 at
     * 10.0 to 0.7 at 10.1, stays 0.7 up to 30.0, and jumps to 2.0 at 30.1. It then holds 2.0 up to
     * 45.0 and 4.0 up to 60.0, and ends at 1000.0 at 60.1.
     */
    private static final List<String> DEFAULT_BITRATE_UPSHIFT_LIMIT_GRAPH_X_VALUES =
            Lists.newArrayList("10.0", "10.1", "30.0", "30.1", "45.0", "45.1", "60.0", "60.1");
    private static final List<String> DEFAULT_BITRATE_UPSHIFT_LIMIT_GRAPH_Y_VALUES =
            Lists.newArrayList("0.0", "0.7", "0.7", "2.0", "2.0", "4.0", "4.0", "1000.0");

    private final ConfigurationValue<List<String>> mGraph_bitrateUpshiftLimitGraphXValues_live =
            newSemicolonDelimitedStringListConfigurationValue(
                    BITRATE_UPSHIFT_LIMIT_GRAPH_X_VALUES_KEY,
                    convertToStringArray(DEFAULT_BITRATE_UPSHIFT_LIMIT_GRAPH_X_VALUES));
    private final ConfigurationValue<List<String>> mGraph_bitrateUpshiftLimitGraphYValues_live =
            newSemicolonDelimitedStringListConfigurationValue(
                    BITRATE_UPSHIFT_LIMIT_GRAPH_Y_VALUES_KEY,
                    convertToStringArray(DEFAULT_BITRATE_UPSHIFT_LIMIT_GRAPH_Y_VALUES));

    @Override
    public double[] getBitrateUpshiftLimitGraphXValues() {
        return convertToDoubleArray(mGraph_bitrateUpshiftLimitGraphXValues_live.getValue());
    }

    @Override
    public double[] getBitrateUpshiftLimitGraphYValues() {
        return convertToDoubleArray(mGraph_bitrateUpshiftLimitGraphYValues_live.getValue());
    }

    /**
     * Y is never positive and falls as X grows, from 0.0 at 6.0 through -0.3 at 46.0 to -1.0 at
     * 182.0.
     */
    private static final List<String> DEFAULT_BITRATE_DOWNSHIFT_THRESHOLD_GRAPH_X_VALUES =
            Lists.newArrayList("6.0", "18.0", "32.0", "46.0", "62.0", "92.0", "122.0", "182.0");
    private static final List<String> DEFAULT_BITRATE_DOWNSHIFT_THRESHOLD_GRAPH_Y_VALUES =
            Lists.newArrayList("0.0", "-0.1", "-0.2", "-0.3", "-0.32", "-0.33", "-0.4", "-1.0");
    
    /**
     * Same key-plus-default pattern as the other curves, and the fallback arrays keep the
     * eight-point pairing of the default lists.
     */
    private final ConfigurationValue<List<String>> mGraph_bitrateDownshiftThresholdGraphXValues_live =
            newSemicolonDelimitedStringListConfigurationValue(
                    BITRATE_DOWNSHIFT_THRESHOLD_GRAPH_X_VALUES_KEY,
                    convertToStringArray(DEFAULT_BITRATE_DOWNSHIFT_THRESHOLD_GRAPH_X_VALUES));
    private final ConfigurationValue<List<String>> mGraph_bitrateDownshiftThresholdGraphYValues_live =
            newSemicolonDelimitedStringListConfigurationValue(
                    BITRATE_DOWNSHIFT_THRESHOLD_GRAPH_Y_VALUES_KEY,
                    convertToStringArray(DEFAULT_BITRATE_DOWNSHIFT_THRESHOLD_GRAPH_Y_VALUES));

    @Override
    public double[] getBitrateDownshiftThresholdGraphXValues() {
        return convertToDoubleArray(mGraph_bitrateDownshiftThresholdGraphXValues_live.getValue());
    }

    @Override
    public double[] getBitrateDownshiftThresholdGraphYValues() {
        return convertToDoubleArray(mGraph_bitrateDownshiftThresholdGraphYValues_live.getValue());
    }

    /**
     * Six points with Y falling as X rises, from 0.78 at 10.0 to 0.1 at 122.0. At 62.0, for
     * example, the value is 0.39.
     */
    private static final List<String> DEFAULT_RETRY_QUALITY_PENALTY_GRAPH_X_VALUES =
            Lists.newArrayList("10.0", "18.0", "32.0", "62.0", "92.0", "122.0");
    private static final List<String> DEFAULT_RETRY_QUALITY_PENALTY_GRAPH_Y_VALUES =
            Lists.newArrayList("0.78", "0.74", "0.59", "0.39", "0.14", "0.1");

    private final ConfigurationValue<List<String>> mGraph_retryQualityPenaltyGraphXValues_live =
            newSemicolonDelimitedStringListConfigurationValue(
                    RETRY_QUALITY_PENALTY_GRAPH_X_VALUES_KEY,
                    convertToStringArray(DEFAULT_RETRY_QUALITY_PENALTY_GRAPH_X_VALUES));
    private final ConfigurationValue<List<String>> mGraph_retryQualityPenaltyGraphYValues_live =
            newSemicolonDelimitedStringListConfigurationValue(
                    RETRY_QUALITY_PENALTY_GRAPH_Y_VALUES_KEY,
                    convertToStringArray(DEFAULT_RETRY_QUALITY_PENALTY_GRAPH_Y_VALUES));

    @Override
    public double[] getRetryQualityPenaltyGraphXValues() {
        return convertToDoubleArray(mGraph_retryQualityPenaltyGraphXValues_live.getValue());
    }

    @Override
    public double[] getRetryQualityPenaltyGraphYValues() {
        return convertToDoubleArray(mGraph_retryQualityPenaltyGraphYValues_live.getValue());
    }

    /**
     * Three points: (0.0, 0.01), (30.0, 0.05) and (60.0, 0.25).
     */
    private static final List<String> DEFAULT_BANDWIDTH_CONFIDENCE_SCALE_FACTOR_GRAPH_X_VALUES =
            Lists.newArrayList("0.0", "30.0", "60.0");
    private static final List<String> DEFAULT_BANDWIDTH_CONFIDENCE_SCALE_FACTOR_GRAPH_Y_VALUES =
            Lists.newArrayList("0.01", "0.05", "0.25");

    private final ConfigurationValue<List<String>> mGraph_bandwidthConfidenceScaleFactorGraphXValues_live =
            newSemicolonDelimitedStringListConfigurationValue(
                    BANDWIDTH_CONFIDENCE_SCALE_FACTOR_GRAPH_X_VALUES_KEY,
                    convertToStringArray(DEFAULT_BANDWIDTH_CONFIDENCE_SCALE_FACTOR_GRAPH_X_VALUES));
    private final ConfigurationValue<List<String>> mGraph_bandwidthConfidenceScaleFactorGraphYValues_live =
            newSemicolonDelimitedStringListConfigurationValue(
                    BANDWIDTH_CONFIDENCE_SCALE_FACTOR_GRAPH_Y_VALUES_KEY,
                    convertToStringArray(DEFAULT_BANDWIDTH_CONFIDENCE_SCALE_FACTOR_GRAPH_Y_VALUES));

    @Override
    public double[] getBandwidthConfidenceScaleFactorGraphXValues() {
        return convertToDoubleArray(mGraph_bandwidthConfidenceScaleFactorGraphXValues_live.getValue());
    }

    @Override
    public double[] getBandwidthConfidenceScaleFactorGraphYValues() {
        return convertToDoubleArray(mGraph_bandwidthConfidenceScaleFactorGraphYValues_live.getValue());
    }

    /**
     * Same numbers as the bandwidth defaults, but under separate keys, so each curve can be
     * overridden on its own.
     */
    private static final List<String> DEFAULT_LATENCY_CONFIDENCE_SCALE_FACTOR_GRAPH_X_VALUES =
            Lists.newArrayList("0.0", "30.0", "60.0");
    private static final List<String> DEFAULT_LATENCY_CONFIDENCE_SCALE_FACTOR_GRAPH_Y_VALUES =
            Lists.newArrayList("0.01", "0.05", "0.25");

    private final ConfigurationValue<List<String>> mGraph_latencyConfidenceScaleFactorGraphXValues_live =
            newSemicolonDelimitedStringListConfigurationValue(
                    LATENCY_CONFIDENCE_SCALE_FACTOR_GRAPH_X_VALUES_KEY,
                    convertToStringArray(DEFAULT_LATENCY_CONFIDENCE_SCALE_FACTOR_GRAPH_X_VALUES));
    private final ConfigurationValue<List<String>> mGraph_latencyConfidenceScaleFactorGraphYValues_live =
            newSemicolonDelimitedStringListConfigurationValue(
                    LATENCY_CONFIDENCE_SCALE_FACTOR_GRAPH_Y_VALUES_KEY,
                    convertToStringArray(DEFAULT_LATENCY_CONFIDENCE_SCALE_FACTOR_GRAPH_Y_VALUES));

    @Override
    public double[] getLatencyConfidenceScaleFactorGraphXValues() {
        return convertToDoubleArray(mGraph_latencyConfidenceScaleFactorGraphXValues_live.getValue());
    }

    @Override
    public double[] getLatencyConfidenceScaleFactorGraphYValues() {
        return convertToDoubleArray(mGraph_latencyConfidenceScaleFactorGraphYValues_live.getValue());
    }

    /**
     * The shortest curve here, two points: (10.0, 0.5) and (20.0, 1.0).
     */
    private static final List<String> DEFAULT_LIVE_FRAGMENT_DRAIN_RATIO_GRAPH_X_VALUES =
            Lists.newArrayList("10.0", "20.0");
    private static final List<String> DEFAULT_LIVE_FRAGMENT_DRAIN_RATIO_GRAPH_Y_VALUES =
            Lists.newArrayList("0.5", "1.0");

    /**
     * Both list keys for this curve contain liveFragmentDrainRatio and are different from the
     * fragmentDrainRatio keys, so the two drain ratio curves are configured independently.
     */
    private final ConfigurationValue<List<String>> mGraph_liveFragmentDrainRatioGraphXValues_live =
            newSemicolonDelimitedStringListConfigurationValue(
                    LIVE_FRAGMENT_DRAIN_RATIO_GRAPH_X_VALUES_KEY,
                    convertToStringArray(DEFAULT_LIVE_FRAGMENT_DRAIN_RATIO_GRAPH_X_VALUES));
    private final ConfigurationValue<List<String>> mGraph_liveFragmentDrainRatioGraphYValues_live =
            newSemicolonDelimitedStringListConfigurationValue(
                    LIVE_FRAGMENT_DRAIN_RATIO_GRAPH_Y_VALUES_KEY,
                    convertToStringArray(DEFAULT_LIVE_FRAGMENT_DRAIN_RATIO_GRAPH_Y_VALUES));

    /**
     * Like every getter here, converts the current string list to doubles on each call. What
     * happens when an entry is not a number is left to the inherited conversion.
     */
    @Override
    public double[] getLiveFragmentDrainRatioGraphXValues() {
        return convertToDoubleArray(mGraph_liveFragmentDrainRatioGraphXValues_live.getValue());
    }

    @Override
    public double[] getLiveFragmentDrainRatioGraphYValues() {
        return convertToDoubleArray(mGraph_liveFragmentDrainRatioGraphYValues_live.getValue());
    }
}
