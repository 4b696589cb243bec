package com.amazon.music.platform.data.eligibility

import com.amazon.music.platform.data.entity.EntityItemIdentifier
import com.amazon.music.platform.data.subscription.SubscriptionType
import com.amazon.music.platform.featuregate.Feature
import com.amazon.music.platform.featuregate.MpcFeatureKeys
import kotlin.reflect.KClass

/**
 * Application state signals
 *
 * @param isOffline          True if the app is in an offline state
 * @param isCasting          True if application is in casting mode
 * @param activeSubscription Active music subscription
 * @param onDemandEntities Set of on-demand entity identifiers
 * @param supportsEligibilityFeature Feature gate used for eligibility rules
 * @param capabilityFeatureOverrides Feature overrides keyed by capability class
 * @param mpcFeatures Features keyed by [MpcFeatureKeys]
 */
data class AppStateEligibility(
    val isOffline: Boolean,
    val isCasting: Boolean,
    val activeSubscription: SubscriptionType,
    val onDemandEntities: Set<EntityItemIdentifier>,
    val supportsEligibilityFeature: Feature,
    val capabilityFeatureOverrides: Map<KClass<*>, Feature>,
    val mpcFeatures: Map<MpcFeatureKeys, Feature>
) : Eligibility {
    /**
     * Returns the key under which this eligibility is stored in an eligibility map; doValidation
     * looks it up by the same constant.
     */
    override val TYPE: String get() = APPLICATION_STATE

    companion object {
        /**
         * Map key for app state eligibility; callers must store instances under exactly this
         * string or validation reports it missing.
         */
        const val APPLICATION_STATE = "APPLICATION_STATE"
    }
}
