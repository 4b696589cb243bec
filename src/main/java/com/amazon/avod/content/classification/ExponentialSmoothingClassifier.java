package com.amazon.avod.content.classification;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Classify video profiles with Exponential Smoothing
 * Will provide real time estimation based on latest trace
 */
public class ExponentialSmoothingClassifier implements Classifier {

    /**
     * Label to feature vector; vectors must hold 6 values for version "v0" and 4 for every other
     * version.
     */
    private ImmutableMap<String, ImmutableList<Double>> mClusterModel;
    private int mWindowSize;

    private double mAlpha;
    /**
     * Trace buffers of pending samples, never longer than the window because they are cleared when
     * full.
     */
    private List<Double> mBandwidth;
    private List<Double> mLatency;
    private String mCurrentClusterLabel;

    private double mEWMABandwidthMean = 0;

    private double mEWMABandwidthStd = 0;

    private double mEWMALatencyMean = 0;

    private double mEWMALatencyStd = 0;

    private double mEWMABandwidthMin = 0;

    private double mEWMABandwidthMax = 0;

    private double mEWMALatencyMin = 0;

    private double mEWMALatencyMax = 0;

    /**
     * False until the first full window, whose statistics then seed the EWMA directly instead of
     * blending with zeros.
     */
    private boolean isInitialized = false;

    private String mCurrentClusterModelVersion;

    public ExponentialSmoothingClassifier(ImmutableMap<String, ImmutableList<Double>> clusterModelInput,
                                          int windowSizeInput,
                                          double alphaInput,
                                          String currentClusterLabelInput,
                                          String currentClusterModelVersion) {
        //Sanity check
        if (windowSizeInput <= 0) {
            throw new IllegalArgumentException(String.format("Window Size has to be greater than 0. Received %d",
                    windowSizeInput));
        }
        if (alphaInput < 0 || alphaInput > 1) {
            throw new IllegalArgumentException(String.format("Alpha has to be between 0 and 1. Received %f",
                    alphaInput));
        }
        // "Legacy" is accepted even when absent from the model; it stays the label until the first
        // full window picks a real cluster.
        if (!("Legacy".equals(currentClusterLabelInput)) && !clusterModelInput.containsKey(currentClusterLabelInput)) {
            throw new IllegalArgumentException(String.format("Current Cluster Label not in provided cluster model %s",
                    currentClusterLabelInput));
        }

        // Null checks run after clusterModelInput is already used, so a null model throws
        // NullPointerException from containsKey.
        mClusterModel = Preconditions.checkNotNull(clusterModelInput, "clusterModel");
        mWindowSize = windowSizeInput;
        mAlpha = alphaInput;
        mBandwidth = new ArrayList<>();
        mLatency = new ArrayList<>();
        mCurrentClusterLabel = Preconditions.checkNotNull(currentClusterLabelInput, "currentClusterLabel");
        mCurrentClusterModelVersion = Preconditions.checkNotNull(currentClusterModelVersion, "currentClusterModelVersion");
    }

    /*
    * Update EWMA with Alpha value
     */
    private double getEWMA(double current, double prev) {
        // alpha 1 keeps only the new value, 0 keeps only the old; e.g. alpha 0.7, current 10, prev
        // 20 gives 13.
        return mAlpha*current + (1-mAlpha)*prev;
    }

    /*
    * Get mean value for the given list of double values of size = windowSize
     */
    private double getMean(List<Double> list) {
        double sum = 0;
        // Reads exactly mWindowSize entries; the caller only calls this once the buffer holds that
        // many.
        for (int i = 0; i < mWindowSize; i ++) {
            sum += list.get(i);
        }
        return sum / mWindowSize;
    }

    /*
    * Calculate and update the current cluster label
     */
    private String getPredictedClusterLabel( ) {
        // Only version "v0" uses the six-value mean/min/max model; every other version uses mean
        // and standard deviation.
        if ("v0".equals(mCurrentClusterModelVersion)) {
            return getPredictedClusterLabelMeanMinAndMaxModel();
        } else {
            return getPredictedClusterLabelMeanANdStandardDeviationModel();
        }
    }

    /*
     * track current cluster model
     */
    private String getPredictedClusterLabelMeanANdStandardDeviationModel() {
        //First Calculate mean and standard deviation for current traces
        double bandwidthMean = getMean(mBandwidth);
        double bandwidthStd = getStandardDeviation(mBandwidth, bandwidthMean);

        double latencyMean = getMean(mLatency);
        double latencyStd = getStandardDeviation(mLatency, latencyMean);
        if (!isInitialized) {
            //If EWMA is not initialized,
            //use mean and standard deviation as the EWMA and set isInitialized to True
            mEWMABandwidthMean = bandwidthMean;
            mEWMABandwidthStd = bandwidthStd;
            mEWMALatencyMean = latencyMean;
            mEWMALatencyStd = latencyStd;
            isInitialized = true;
        } else {
            //Update EWMA with new mean and standard deviation
            mEWMABandwidthMean = getEWMA(bandwidthMean, mEWMABandwidthMean);
            mEWMABandwidthStd = getEWMA(bandwidthStd, mEWMABandwidthStd);
            mEWMALatencyMean = getEWMA(latencyMean, mEWMALatencyMean);
            mEWMALatencyStd = getEWMA(latencyStd, mEWMALatencyStd);

        }
        //Finding Closest Cluster via Euclidean Distance
        String minDisLabel = mCurrentClusterLabel;
        // With an empty model no distance beats infinity and the previous label is kept.
        double minDis = Double.POSITIVE_INFINITY;
        for (Map.Entry<String, ImmutableList<Double>> entry : mClusterModel.entrySet()) {
            // Squared distance, which ranks clusters the same as true Euclidean distance; on equal
            // distance the first entry in map order wins.
            double distance = Math.pow(mEWMABandwidthMean - entry.getValue().get(0), 2)
                    + Math.pow(mEWMABandwidthStd - entry.getValue().get(1), 2)
                    + Math.pow(mEWMALatencyMean - entry.getValue().get(2), 2)
                    + Math.pow(mEWMALatencyStd - entry.getValue().get(3), 2);
            if (distance < minDis) {
                minDis = distance;
                minDisLabel = entry.getKey();
            }
        }
        mCurrentClusterLabel = minDisLabel;
        return minDisLabel;
    }

    /*
    * track current cluster model
    */
    private String getPredictedClusterLabelMeanMinAndMaxModel() {
        //First Calculate mean, min and max for current traces
        double bandwidthMean = getMean(mBandwidth);
        // Min and max cover the whole window because the buffer is cleared after each prediction.
        double bandwidthMin = Collections.min(mBandwidth);
        double bandwidthMax = Collections.max(mBandwidth);

        double latencyMean = getMean(mLatency);
        double latencyMin = Collections.min(mLatency);
        double latencyMax = Collections.max(mLatency);
        if (!isInitialized) {
            //If EWMA is not initialized,
            //use mean, min and max as the EWMA and set isInitialized to True
            mEWMABandwidthMean = bandwidthMean;
            mEWMABandwidthMin = bandwidthMin;
            mEWMABandwidthMax = bandwidthMax;
            mEWMALatencyMean = latencyMean;
            mEWMALatencyMin = latencyMin;
            mEWMALatencyMax = latencyMax;
            isInitialized = true;
        } else {
            //Update EWMA with new mean, min and max
            mEWMABandwidthMean = getEWMA(bandwidthMean, mEWMABandwidthMean);
            mEWMABandwidthMin = getEWMA(bandwidthMin, mEWMABandwidthMin);
            mEWMABandwidthMax = getEWMA(bandwidthMax, mEWMABandwidthMax);
            mEWMALatencyMean = getEWMA(latencyMean, mEWMALatencyMean);
            mEWMALatencyMin = getEWMA(latencyMin, mEWMALatencyMin);
            mEWMALatencyMax = getEWMA(latencyMax, mEWMALatencyMax);

        }
        //Finding Closest Cluster via Euclidean Distance
        String minDisLabel = mCurrentClusterLabel;
        double minDis = Double.POSITIVE_INFINITY;
        for (Map.Entry<String, ImmutableList<Double>> entry : mClusterModel.entrySet()) {
            // Vector order must be bandwidth mean, min, max, then latency mean, min, max.
            double distance = Math.pow(mEWMABandwidthMean - entry.getValue().get(0), 2)
                    + Math.pow(mEWMABandwidthMin - entry.getValue().get(1), 2)
                    + Math.pow(mEWMABandwidthMax - entry.getValue().get(2), 2)
                    + Math.pow(mEWMALatencyMean - entry.getValue().get(3), 2)
                    + Math.pow(mEWMALatencyMin - entry.getValue().get(4), 2)
                    + Math.pow(mEWMALatencyMax - entry.getValue().get(5), 2);
            if (distance < minDis) {
                minDis = distance;
                minDisLabel = entry.getKey();
            }
        }
        mCurrentClusterLabel = minDisLabel;
        return minDisLabel;
    }

    /*
    * Calculate Standard Deviation with given list of values and mean value
    */
    private double getStandardDeviation(List<Double> list, Double mean) {
        double sum = 0.0;
        for (int i = 0; i < mWindowSize; i ++) {
            sum += Math.pow(list.get(i) - mean, 2);
        }

        // Divides by the window size, so this is the population standard deviation, not the sample
        // one.
        return Math.sqrt(sum / mWindowSize);
    }


    /*
     * Report a download's bandwidth and latency and get the current cluster label
     */
    @Override
    public String reportDownload(double bandwidthInput, double latencyInput) {
        //Append current input; once the trace buffer is full, estimate cluster based on it and clear it
        mBandwidth.add(bandwidthInput);
        mLatency.add(latencyInput);
        // A prediction runs only once per full window; samples in between return the last label
        // unchanged.
        if (mBandwidth.size() == mWindowSize) {
            mCurrentClusterLabel = getPredictedClusterLabel();
            // Clearing after prediction makes windows non-overlapping: with window 10, predictions
            // follow the 10th, 20th, ... report.
            mBandwidth.clear();
            mLatency.clear();
        }
        return mCurrentClusterLabel;
    }


}
