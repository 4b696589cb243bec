package com.amazon.commscore.api.featureflag;

/**
 * This service provides features flags to the CommsCore's consumer.
 */
public interface AlexaCommsCoreFeatureService {
}
