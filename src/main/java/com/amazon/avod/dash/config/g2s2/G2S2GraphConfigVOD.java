/*
 * Supplies the graph point lists that the GraphConfig interface exposes for the quality heuristic,
 * one X list and one Y list per graph. Each list has a configuration key and a default string
 * list; the instance fields wrap them in configuration values, and each getter reads its value on
 * every call and converts it with convertToDoubleArray. The class keeps no cached results, so each
 * call returns a fresh conversion of whatever the configuration value holds at that moment. One
 * shared instance is reached through getInstance.
 */
package com.amazon.avod.dash.config.g2s2;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.content.dash.quality.heuristic.GraphConfig;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Controls the G2S2 graphs.
 */
public class G2S2GraphConfigVOD extends MediaConfigBase implements GraphConfig {
    /**
     * Private so that getInstance is the only way to get an instance; the configuration-value
     * fields below are created once, when that instance is constructed.
     */
    private G2S2GraphConfigVOD() {
    }

    /**
     * Each graph has one key for its X list and one for its Y list. In every default pair below,
     * the X list and the Y list have the same length, so keep both in step when editing either
     * one.
     */
    private static final String TIME_OUT_GRAPH_X_VALUES_KEY = "graph_timeOutGraphXValues";
    private static final String TIME_OUT_GRAPH_Y_VALUES_KEY = "graph_timeOutGraphYValues";
    private static final String FRAGMENT_DRAIN_RATIO_GRAPH_X_VALUES_KEY = "graph_fragmentDrainRatioGraphXValues";
    private static final String FRAGMENT_DRAIN_RATIO_GRAPH_Y_VALUES_KEY = "graph_fragmentDrainRatioGraphYValues";
    private static final String BITRATE_UPSHIFT_LIMIT_GRAPH_X_VALUES_KEY = "graph_bitrateUpshiftLimitGraphXValues";
    private static final String BITRATE_UPSHIFT_LIMIT_GRAPH_Y_VALUES_KEY = "graph_bitrateUpshiftLimitGraphYValues";
    private static final String BITRATE_DOWNSHIFT_THRESHOLD_GRAPH_X_VALUES_KEY = "graph_bitrateDownshiftThresholdGraphXValues";
    private static final String BITRATE_DOWNSHIFT_THRESHOLD_GRAPH_Y_VALUES_KEY = "graph_bitrateDownshiftThresholdGraphYValues";
    private static final String RETRY_QUALITY_PENALTY_GRAPH_X_VALUES_KEY = "graph_retryQualityPenaltyGraphXValues";
    private static final String RETRY_QUALITY_PENALTY_GRAPH_Y_VALUES_KEY = "graph_retryQualityPenaltyGraphYValues";
    private static final String BANDWIDTH_CONFIDENCE_SCALE_FACTOR_GRAPH_X_VALUES_KEY = "graph_bandwidthConfidenceScaleFactorGraphXValues";
    private static final String BANDWIDTH_CONFIDENCE_SCALE_FACTOR_GRAPH_Y_VALUES_KEY = "graph_bandwidthConfidenceScaleFactorGraphYValues";
    private static final String LATENCY_CONFIDENCE_SCALE_FACTOR_GRAPH_X_VALUES_KEY = "graph_latencyConfidenceScaleFactorGraphXValues";
    private static final String LATENCY_CONFIDENCE_SCALE_FACTOR_GRAPH_Y_VALUES_KEY = "graph_latencyConfidenceScaleFactorGraphYValues";
    /**
     * Unlike the other keys, both live keys end in a "_live" suffix; the field names copy that
     * suffix.
     */
    private static final String LIVE_FRAGMENT_DRAIN_RATIO_GRAPH_X_VALUES_KEY = "graph_liveFragmentDrainRatioGraphXValues_live";
    private static final String LIVE_FRAGMENT_DRAIN_RATIO_GRAPH_Y_VALUES_KEY = "graph_liveFragmentDrainRatioGraphYValues_live";

    /**
     * Five time-out points: X runs from 10.0 to 90.0, and Y rises with it from 1.5 to 3.8, so for
     * example X 30.0 pairs with Y 2.5.
     */
    private static final List<String> DEFAULT_TIME_OUT_GRAPH_X_VALUES = Lists.newArrayList(
            "10.0",
            "30.0",
            "40.0",
            "60.0",
            "90.0");
    private static final List<String> DEFAULT_TIME_OUT_GRAPH_Y_VALUES = Lists.newArrayList(
            "1.5",
            "2.5",
            "2.8",
            "3.0",
            "3.8");

    /**
     * Nine ascending X points from 4.0 to 120.0. They pair index by index with the nine Y values
     * below, which climb from 0.2 to 3.5, so X 60.0 pairs with 1.0.
     */
    private static final List<String> DEFAULT_FRAGMENT_DRAIN_RATIO_GRAPH_X_VALUES = Lists.newArrayList(
            "4.0",
            "10.0",
            "16.0",
            "24.0",
            "30.0",
            "44.0",
            "60.0",
            "90.0",
            "120.0");
    private static final List<String> DEFAULT_FRAGMENT_DRAIN_RATIO_GRAPH_Y_VALUES = Lists.newArrayList(
            "0.2",
            "0.35",
            "0.4",
            "0.55",
            "0.65",
            "0.8",
            "1.0",
            "2.5",
            "3.5");

    /** Closely spaced X values pair up to form steps in the upshift limit graph. */
    private static final List<String> DEFAULT_BITRATE_UPSHIFT_LIMIT_GRAPH_X_VALUES = Lists.newArrayList(
            "10.0",
            "10.1",
            "45.0",
            "45.1",
            "60.0",
            "60.1",
            "90.0",
            "120.0");
    /**
     * Paired with the X list above, the points trace a step shape. Y goes from 0.0 at 10.0 to 0.7
     * at 10.1 and stays at 0.7 until 45.0. It steps to 2.0 at 45.1, stays there until 60.0, steps
     * to 4.0 at 60.1, stays at 4.0 at 90.0, and ends at 1000.0 at 120.0.
     */
    private static final List<String> DEFAULT_BITRATE_UPSHIFT_LIMIT_GRAPH_Y_VALUES = Lists.newArrayList(
            "0.0",
            "0.7",
            "0.7",
            "2.0",
            "2.0",
            "4.0",
            "4.0",
            "1000.0"
            );

    /**
     * Eight X points from 6.0 to 182.0. Their Y partners below are zero or negative and fall
     * steadily, from 0.0 at 6.0 to -1.0 at 182.0.
     */
    private static final List<String> DEFAULT_BITRATE_DOWNSHIFT_THRESHOLD_GRAPH_X_VALUES = Lists.newArrayList(
            "6.0",
            "18.0",
            "32.0",
            "46.0",
            "62.0",
            "92.0",
            "122.0",
            "182.0");
    private static final List<String> DEFAULT_BITRATE_DOWNSHIFT_THRESHOLD_GRAPH_Y_VALUES = Lists.newArrayList(
            "0.0",
            "-0.1",
            "-0.2",
            "-0.3",
            "-0.32",
            "-0.33",
            "-0.4",
            "-1.0");

    /**
     * Six X points from 10.0 to 122.0. Their Y partners fall as X grows, from 0.78 at 10.0 down to
     * 0.1 at 122.0.
     */
    private static final List<String> DEFAULT_RETRY_QUALITY_PENALTY_GRAPH_X_VALUES = Lists.newArrayList(
            "10.0",
            "18.0",
            "32.0",
            "62.0",
            "92.0",
            "122.0");
    private static final List<String> DEFAULT_RETRY_QUALITY_PENALTY_GRAPH_Y_VALUES = Lists.newArrayList(
            "0.78",
            "0.74",
            "0.59",
            "0.39",
            "0.14",
            "0.1");

    /**
     * The bandwidth and latency confidence graphs have identical defaults: X 0.0, 30.0 and 60.0
     * pair with Y 0.01, 0.05 and 0.25. Overriding one graph's keys does not change the other.
     */
    private static final List<String> DEFAULT_BANDWIDTH_CONFIDENCE_SCALE_FACTOR_GRAPH_X_VALUES = Lists.newArrayList(
            "0.0",
            "30.0",
            "60.0");
    private static final List<String> DEFAULT_BANDWIDTH_CONFIDENCE_SCALE_FACTOR_GRAPH_Y_VALUES = Lists.newArrayList(
            "0.01",
            "0.05",
            "0.25");

    private static final List<String> DEFAULT_LATENCY_CONFIDENCE_SCALE_FACTOR_GRAPH_X_VALUES = Lists.newArrayList(
            "0.0",
            "30.0",
            "60.0");
    private static final List<String> DEFAULT_LATENCY_CONFIDENCE_SCALE_FACTOR_GRAPH_Y_VALUES = Lists.newArrayList(
            "0.01",
            "0.05",
            "0.25");

    /**
     * The live drain-ratio graph has only two points, (10.0, 0.5) and (20.0, 1.0).
     */
    private static final List<String> DEFAULT_LIVE_FRAGMENT_DRAIN_RATIO_GRAPH_X_VALUES = Lists.newArrayList(
            "10.0",
            "20.0");
    private static final List<String> DEFAULT_LIVE_FRAGMENT_DRAIN_RATIO_GRAPH_Y_VALUES = Lists.newArrayList(
            "0.5",
            "1.0");

    /**
     * Each field passes its key and its default to the inherited factory. The default list is
     * first turned into an array by convertToStringArray, because the factory takes the default in
     * that form.
     */
    private final ConfigurationValue<List<String>> mGraph_timeOutGraphXValues =
        newSemicolonDelimitedStringListConfigurationValue(
                TIME_OUT_GRAPH_X_VALUES_KEY,
                convertToStringArray(DEFAULT_TIME_OUT_GRAPH_X_VALUES)
        );

    private final ConfigurationValue<List<String>> mGraph_timeOutGraphYValues =
        newSemicolonDelimitedStringListConfigurationValue(
                TIME_OUT_GRAPH_Y_VALUES_KEY,
                convertToStringArray(DEFAULT_TIME_OUT_GRAPH_Y_VALUES)
        );

    private final ConfigurationValue<List<String>> mGraph_fragmentDrainRatioGraphXValues =
        newSemicolonDelimitedStringListConfigurationValue(
                FRAGMENT_DRAIN_RATIO_GRAPH_X_VALUES_KEY,
                convertToStringArray(DEFAULT_FRAGMENT_DRAIN_RATIO_GRAPH_X_VALUES)
        );

    private final ConfigurationValue<List<String>> mGraph_fragmentDrainRatioGraphYValues =
        newSemicolonDelimitedStringListConfigurationValue(
                FRAGMENT_DRAIN_RATIO_GRAPH_Y_VALUES_KEY,
                convertToStringArray(DEFAULT_FRAGMENT_DRAIN_RATIO_GRAPH_Y_VALUES)
        );

    private final ConfigurationValue<List<String>> mGraph_bitrateUpshiftLimitGraphXValues =
        newSemicolonDelimitedStringListConfigurationValue(
                BITRATE_UPSHIFT_LIMIT_GRAPH_X_VALUES_KEY,
                convertToStringArray(DEFAULT_BITRATE_UPSHIFT_LIMIT_GRAPH_X_VALUES)
        );

    private final ConfigurationValue<List<String>> mGraph_bitrateUpshiftLimitGraphYValues =
        newSemicolonDelimitedStringListConfigurationValue(
                BITRATE_UPSHIFT_LIMIT_GRAPH_Y_VALUES_KEY,
                convertToStringArray(DEFAULT_BITRATE_UPSHIFT_LIMIT_GRAPH_Y_VALUES)
        );

    private final ConfigurationValue<List<String>> mGraph_bitrateDownshiftThresholdGraphXValues =
        newSemicolonDelimitedStringListConfigurationValue(
                BITRATE_DOWNSHIFT_THRESHOLD_GRAPH_X_VALUES_KEY,
                convertToStringArray(DEFAULT_BITRATE_DOWNSHIFT_THRESHOLD_GRAPH_X_VALUES)
        );

    private final ConfigurationValue<List<String>> mGraph_bitrateDownshiftThresholdGraphYValues =
        newSemicolonDelimitedStringListConfigurationValue(
                BITRATE_DOWNSHIFT_THRESHOLD_GRAPH_Y_VALUES_KEY,
                convertToStringArray(DEFAULT_BITRATE_DOWNSHIFT_THRESHOLD_GRAPH_Y_VALUES)
        );

    private final ConfigurationValue<List<String>> mGraph_retryQualityPenaltyGraphXValues =
        newSemicolonDelimitedStringListConfigurationValue(
                RETRY_QUALITY_PENALTY_GRAPH_X_VALUES_KEY,
                convertToStringArray(DEFAULT_RETRY_QUALITY_PENALTY_GRAPH_X_VALUES)
        );

    private final ConfigurationValue<List<String>> mGraph_retryQualityPenaltyGraphYValues =
        newSemicolonDelimitedStringListConfigurationValue(
                RETRY_QUALITY_PENALTY_GRAPH_Y_VALUES_KEY,
                convertToStringArray(DEFAULT_RETRY_QUALITY_PENALTY_GRAPH_Y_VALUES)
        );

    private final ConfigurationValue<List<String>> mGraph_bandwidthConfidenceScaleFactorGraphXValues =
        newSemicolonDelimitedStringListConfigurationValue(
                BANDWIDTH_CONFIDENCE_SCALE_FACTOR_GRAPH_X_VALUES_KEY,
                convertToStringArray(DEFAULT_BANDWIDTH_CONFIDENCE_SCALE_FACTOR_GRAPH_X_VALUES)
        );

    private final ConfigurationValue<List<String>> mGraph_bandwidthConfidenceScaleFactorGraphYValues =
        newSemicolonDelimitedStringListConfigurationValue(
                BANDWIDTH_CONFIDENCE_SCALE_FACTOR_GRAPH_Y_VALUES_KEY,
                convertToStringArray(DEFAULT_BANDWIDTH_CONFIDENCE_SCALE_FACTOR_GRAPH_Y_VALUES)
        );

    private final ConfigurationValue<List<String>> mGraph_latencyConfidenceScaleFactorGraphXValues =
        newSemicolonDelimitedStringListConfigurationValue(
                LATENCY_CONFIDENCE_SCALE_FACTOR_GRAPH_X_VALUES_KEY,
                convertToStringArray(DEFAULT_LATENCY_CONFIDENCE_SCALE_FACTOR_GRAPH_X_VALUES)
        );

    private final ConfigurationValue<List<String>> mGraph_latencyConfidenceScaleFactorGraphYValues =
        newSemicolonDelimitedStringListConfigurationValue(
                LATENCY_CONFIDENCE_SCALE_FACTOR_GRAPH_Y_VALUES_KEY,
                convertToStringArray(DEFAULT_LATENCY_CONFIDENCE_SCALE_FACTOR_GRAPH_Y_VALUES)
        );

    private final ConfigurationValue<List<String>> mGraph_liveFragmentDrainRatioGraphXValues_live =
        newSemicolonDelimitedStringListConfigurationValue(
                LIVE_FRAGMENT_DRAIN_RATIO_GRAPH_X_VALUES_KEY,
                convertToStringArray(DEFAULT_LIVE_FRAGMENT_DRAIN_RATIO_GRAPH_X_VALUES)
        );

    private final ConfigurationValue<List<String>> mGraph_liveFragmentDrainRatioGraphYValues_live =
        newSemicolonDelimitedStringListConfigurationValue(
                LIVE_FRAGMENT_DRAIN_RATIO_GRAPH_Y_VALUES_KEY,
                convertToStringArray(DEFAULT_LIVE_FRAGMENT_DRAIN_RATIO_GRAPH_Y_VALUES)
        );

    /**
     * Every call returns the same instance. It is built when SingletonHolder is first used, which
     * happens on the first call here.
     */
    public static G2S2GraphConfigVOD getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public double[] getBandwidthConfidenceScaleFactorGraphXValues() {
        // Reads the current string list and converts it on each call. The array it returns is the
        // result of that conversion, so callers that need stable values should keep the array
        // rather than call again.
        return convertToDoubleArray(mGraph_bandwidthConfidenceScaleFactorGraphXValues.getValue());
    }

    @Override
    public double[] getBandwidthConfidenceScaleFactorGraphYValues() {
        return convertToDoubleArray(mGraph_bandwidthConfidenceScaleFactorGraphYValues.getValue());
    }

    @Override
    public double[] getBitrateDownshiftThresholdGraphXValues() {
        return convertToDoubleArray(mGraph_bitrateDownshiftThresholdGraphXValues.getValue());
    }

    @Override
    public double[] getBitrateDownshiftThresholdGraphYValues() {
        return convertToDoubleArray(mGraph_bitrateDownshiftThresholdGraphYValues.getValue());
    }

    @Override
    public double[] getBitrateUpshiftLimitGraphXValues() {
        return convertToDoubleArray(mGraph_bitrateUpshiftLimitGraphXValues.getValue());
    }

    @Override
    public double[] getBitrateUpshiftLimitGraphYValues() {
        return convertToDoubleArray(mGraph_bitrateUpshiftLimitGraphYValues.getValue());
    }

    @Override
    public double[] getFragmentDrainRatioGraphXValues() {
        return convertToDoubleArray(mGraph_fragmentDrainRatioGraphXValues.getValue());
    }

    @Override
    public double[] getFragmentDrainRatioGraphYValues() {
        return convertToDoubleArray(mGraph_fragmentDrainRatioGraphYValues.getValue());
    }

    @Override
    public double[] getLatencyConfidenceScaleFactorGraphXValues() {
        return convertToDoubleArray(mGraph_latencyConfidenceScaleFactorGraphXValues.getValue());
    }

    @Override
    public double[] getLatencyConfidenceScaleFactorGraphYValues() {
        return convertToDoubleArray(mGraph_latencyConfidenceScaleFactorGraphYValues.getValue());
    }

    /**
     * Reads the field with the "_live" suffix, so it uses the live-specific keys rather than the
     * keys behind getFragmentDrainRatioGraphXValues.
     */
    @Override
    public double[] getLiveFragmentDrainRatioGraphXValues() {
        return convertToDoubleArray(mGraph_liveFragmentDrainRatioGraphXValues_live.getValue());
    }

    @Override
    public double[] getLiveFragmentDrainRatioGraphYValues() {
        return convertToDoubleArray(mGraph_liveFragmentDrainRatioGraphYValues_live.getValue());
    }

    @Override
    public double[] getRetryQualityPenaltyGraphXValues() {
        return convertToDoubleArray(mGraph_retryQualityPenaltyGraphXValues.getValue());
    }

    @Override
    public double[] getRetryQualityPenaltyGraphYValues() {
        return convertToDoubleArray(mGraph_retryQualityPenaltyGraphYValues.getValue());
    }

    @Override
    public double[] getTimeOutGraphXValues() {
        return convertToDoubleArray(mGraph_timeOutGraphXValues.getValue());
    }

    @Override
    public double[] getTimeOutGraphYValues() {
        return convertToDoubleArray(mGraph_timeOutGraphYValues.getValue());
    }

    /**
     * Loading this nested class is deferred until getInstance reads INSTANCE.
     */
    private static class SingletonHolder {
        /** Lazy initialization, by virtue of the JVM class loader */
        private static final G2S2GraphConfigVOD INSTANCE = new G2S2GraphConfigVOD();
    }
}
