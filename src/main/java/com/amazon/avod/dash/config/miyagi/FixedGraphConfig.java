/*
 * Holds the eight curves the heuristics use, each as a HeuristicsGraph built once in the
 * constructor from an override key plus the default config's X and Y arrays. Every public getter
 * splits a stored graph back into its X or Y array, so each curve is exposed through two methods
 * that must read from the same field. The graphs are final and never rebuilt, so overrides that
 * change after construction take effect only in a new instance.
 */
package com.amazon.avod.dash.config.miyagi;

import com.amazon.avod.content.dash.quality.heuristic.GraphConfig;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsGraph;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Implementation of {@link GraphConfig} that supports overriding via config. Each graph is overridden
 * as a whole under one "graph_" key (for example "graph_timeOutGraph"); a missing or bad override keeps
 * the default config's X and Y values as a pair.
 */
class FixedGraphConfig extends HeuristicsConfigBase implements GraphConfig {
    /**
     * There is one graph per curve. The paired X and Y getters both read the same HeuristicsGraph,
     * so a curve's two arrays cannot come from different lookups.
     */
    private final HeuristicsGraph mLatencyConfidenceScaleFactorGraph;
    private final HeuristicsGraph mBandwidthConfidenceScaleFactorGraph;
    private final HeuristicsGraph mFragmentDrainRatioGraph;
    private final HeuristicsGraph mLiveFragmentDrainRatioGraph;
    private final HeuristicsGraph mTimeOutGraph;
    private final HeuristicsGraph mBitrateUpshiftLimitGraph;
    private final HeuristicsGraph mBitrateDownshiftThresholdGraph;
    private final HeuristicsGraph mRetryQualityPenaltyGraph;

    FixedGraphConfig(@Nullable final Map<String, String> debugOverrides,
                     @Nullable final Map<String, String> sessionOverrides,
                     @Nonnull final Map<String, String> appLoadValues,
                     @Nonnull final GraphConfig defaultConfig) {
        // Base construction comes first, so the graph lookups below can consult the three override
        // maps.
        super(debugOverrides, sessionOverrides, appLoadValues);
        // Keys are "graph_" plus the field name without its "m" and with a lower-case first
        // letter, so mRetryQualityPenaltyGraph is read under "graph_retryQualityPenaltyGraph".
        // Both default arrays are fetched even when an override exists, because Java evaluates the
        // helper's arguments before the call.
        mLatencyConfidenceScaleFactorGraph = getHeuristicsGraphConfigValue("graph_latencyConfidenceScaleFactorGraph",
                defaultConfig.getLatencyConfidenceScaleFactorGraphXValues(), defaultConfig.getLatencyConfidenceScaleFactorGraphYValues());
        mBandwidthConfidenceScaleFactorGraph = getHeuristicsGraphConfigValue("graph_bandwidthConfidenceScaleFactorGraph",
                defaultConfig.getBandwidthConfidenceScaleFactorGraphXValues(), defaultConfig.getBandwidthConfidenceScaleFactorGraphYValues());
        mFragmentDrainRatioGraph = getHeuristicsGraphConfigValue("graph_fragmentDrainRatioGraph",
                defaultConfig.getFragmentDrainRatioGraphXValues(), defaultConfig.getFragmentDrainRatioGraphYValues());
        mLiveFragmentDrainRatioGraph = getHeuristicsGraphConfigValue("graph_liveFragmentDrainRatioGraph",
                defaultConfig.getLiveFragmentDrainRatioGraphXValues(), defaultConfig.getLiveFragmentDrainRatioGraphYValues());
        // The timeout curve follows the same pattern: one key, with the default X and Y arrays
        // passed together as the fallback pair.
        mTimeOutGraph = getHeuristicsGraphConfigValue("graph_timeOutGraph",
                defaultConfig.getTimeOutGraphXValues(), defaultConfig.getTimeOutGraphYValues());
        mBitrateUpshiftLimitGraph = getHeuristicsGraphConfigValue("graph_bitrateUpshiftLimitGraph",
                defaultConfig.getBitrateUpshiftLimitGraphXValues(), defaultConfig.getBitrateUpshiftLimitGraphYValues());
        mBitrateDownshiftThresholdGraph = getHeuristicsGraphConfigValue("graph_bitrateDownshiftThresholdGraph",
                defaultConfig.getBitrateDownshiftThresholdGraphXValues(), defaultConfig.getBitrateDownshiftThresholdGraphYValues());
        mRetryQualityPenaltyGraph = getHeuristicsGraphConfigValue("graph_retryQualityPenaltyGraph",
                defaultConfig.getRetryQualityPenaltyGraphXValues(), defaultConfig.getRetryQualityPenaltyGraphYValues());
    }

    /**
     * X and Y getters come in pairs, one pair per curve. Adding a curve needs a field, its lookup
     * in the constructor and both getters, each reading the new field.
     */
    @Override
    public double[] getLatencyConfidenceScaleFactorGraphXValues() {
        return mLatencyConfidenceScaleFactorGraph.getXValues();
    }

    @Override
    public double[] getLatencyConfidenceScaleFactorGraphYValues() {
        return mLatencyConfidenceScaleFactorGraph.getYValues();
    }

    @Override
    public double[] getBandwidthConfidenceScaleFactorGraphXValues() {
        return mBandwidthConfidenceScaleFactorGraph.getXValues();
    }

    @Override
    public double[] getBandwidthConfidenceScaleFactorGraphYValues() {
        return mBandwidthConfidenceScaleFactorGraph.getYValues();
    }

    @Override
    public double[] getFragmentDrainRatioGraphXValues() {
        return mFragmentDrainRatioGraph.getXValues();
    }

    @Override
    public double[] getFragmentDrainRatioGraphYValues() {
        return mFragmentDrainRatioGraph.getYValues();
    }

    @Override
    public double[] getLiveFragmentDrainRatioGraphXValues() {
        return mLiveFragmentDrainRatioGraph.getXValues();
    }

    @Override
    public double[] getLiveFragmentDrainRatioGraphYValues() {
        return mLiveFragmentDrainRatioGraph.getYValues();
    }

    @Override
    public double[] getTimeOutGraphXValues() {
        return mTimeOutGraph.getXValues();
    }

    @Override
    public double[] getTimeOutGraphYValues() {
        return mTimeOutGraph.getYValues();
    }

    @Override
    public double[] getBitrateUpshiftLimitGraphXValues() {
        return mBitrateUpshiftLimitGraph.getXValues();
    }

    @Override
    public double[] getBitrateUpshiftLimitGraphYValues() {
        return mBitrateUpshiftLimitGraph.getYValues();
    }

    @Override
    public double[] getBitrateDownshiftThresholdGraphXValues() {
        return mBitrateDownshiftThresholdGraph.getXValues();
    }

    @Override
    public double[] getBitrateDownshiftThresholdGraphYValues() {
        return mBitrateDownshiftThresholdGraph.getYValues();
    }

    @Override
    public double[] getRetryQualityPenaltyGraphXValues() {
        return mRetryQualityPenaltyGraph.getXValues();
    }

    @Override
    public double[] getRetryQualityPenaltyGraphYValues() {
        // Like the other curves, this one comes from the graph chosen at construction, which is
        // either the override or the default pair.
        return mRetryQualityPenaltyGraph.getYValues();
    }
}
