/*
 * Holds the classifier's tunable settings as config values with defaults, all read through one
 * shared INSTANCE. The defaults are the EXPONENTIAL_SMOOTHING classifier type, a window size of 10
 * samples and a smoothing alpha of 0.7.
 */
package com.amazon.avod.content.config;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.content.classification.ClassifierType;
import com.amazon.avod.media.framework.config.MediaConfigBase;

/**
 * Configuration for the classifier.
 */
public class ClassifierConfig extends MediaConfigBase {
    private final ConfigurationValue<ClassifierType> mClassifierType = newEnumConfigValue("classifierParameters_type", ClassifierType.EXPONENTIAL_SMOOTHING, ClassifierType.class);

    /**
     * ExponentialSmoothingClassifier's constructor rejects a window size of zero or less.
     */
    private final ConfigurationValue<Integer> mWindowSize = newIntConfigValue("classifierParameters_windowSize", 10);

    /**
     * Alpha weights the newest sample: with 0.7, a new value of 10 after a smoothed 20 gives
     * 0.7*10 + 0.3*20 = 13. ExponentialSmoothingClassifier rejects values outside 0 to 1.
     */
    private final ConfigurationValue<Float> mClassifierAlpha = newFloatConfigValue("classifierParameters_alpha", 0.7f);

    /**
     * Singleton instance.
     */
    public static final ClassifierConfig INSTANCE = new ClassifierConfig();

    /**
     * Private constructor for singleton.
     */
    private ClassifierConfig() {
    }

    public ClassifierType getClassifierType() {
        return mClassifierType.getValue();
    }

    public int getWindowSize() {
        return mWindowSize.getValue();
    }

    public float getClassifierAlpha() {
        return mClassifierAlpha.getValue();
    }

}
