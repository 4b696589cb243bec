package com.amazon.avod.content.classification;

/**
 * The classifier the download heuristics use to sort fragment downloads (see {@link ExponentialSmoothingClassifier}).
 */
public enum ClassifierType {
    /**
     * The only classifier type this enum offers.
     */
    EXPONENTIAL_SMOOTHING
}
