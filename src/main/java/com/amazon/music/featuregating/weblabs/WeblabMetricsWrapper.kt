/*
 * Builds the metrics events sent by WeblabMetrics, each a FlexWrapper with a fixed event name and
 * the weblab name or failure reason in its first string field.
 */
package com.amazon.music.featuregating.weblabs

import com.amazon.music.platform.metrics.event.FlexWrapper
import com.amazon.music.platform.metrics.event.MetricsWrapper

internal object WeblabMetricsWrapper {
    fun clientInitFailed(reason: String): MetricsWrapper {
        return FlexWrapper.Builder().withName("clientInitFailed").withStr1(reason).build()
    }

    fun noTreatmentReturned(weblab: String): MetricsWrapper {
        return FlexWrapper.Builder().withName("noTreatmentReturnedForWeblab").withStr1(weblab).build()
    }

    fun noTreatmentSnapshotReturned(weblab: String): MetricsWrapper {
        return FlexWrapper.Builder().withName("noTreatmentSnapshotReturnedForWeblab").withStr1(weblab).build()
    }

    /**
     * The only event with several fields: the method goes in str1, the exception message (possibly
     * null) in str2 and the nullable tag in str3.
     */
    fun trackException(tag: String?, method: String, exception: Exception): MetricsWrapper {
        return FlexWrapper.Builder().withName("weblabException")
            .withStr1(method).withStr2(exception.message).withStr3(tag).build()
    }

    fun trackUnregisteredWeblab(weblab: String): MetricsWrapper {
        return FlexWrapper.Builder().withName("weblabNotRegistered").withStr1(weblab).build()
    }
}
