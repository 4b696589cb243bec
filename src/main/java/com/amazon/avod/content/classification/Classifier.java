package com.amazon.avod.content.classification;

/**
 * Classifies the network from the downloads it sees.
 */
public interface Classifier {
    /**
     * Adds a download's measurements.
     *
     * @return the network class after this download.
     */
    String reportDownload(double bandwidthInput, double latencyInput);
}
