/*
 * Closed set of eligibility failures, each a Throwable with a fixed priority. When reduceFailures
 * compares two of them, the lower priority wins, so FeatureDisabled (0) beats NoNetwork (100).
 * Each singleton case is one instance, so its class-keyed handler covers every use.
 */
package com.amazon.music.platform.playback.capabilities.error

import com.amazon.music.platform.playback.capabilities.reduce.Prioritizable

sealed class EligibilityThrowable constructor(override val priority: Int) : Throwable(), EligibilityError, Prioritizable {

    object FeatureDisabled : EligibilityThrowable(0) {
        private val errorMessage: String = "Feature is not Enabled"
    }

    object ContentUnavailable : EligibilityThrowable(20) {
        private val errorMessage: String = "Content is not available"
    }

    object MissingContentEligibility : EligibilityThrowable(40) {
        private val errorMessage: String = "Missing Content Eligibility"
    }

    object MissingAppStateEligibility : EligibilityThrowable(60) {
        private val errorMessage: String = "Missing AppState Eligibility"
    }

    object NoActiveSubscription : EligibilityThrowable(80) {
        private val errorMessage: String = "Customer has no active subscription"
    }

    object NoNetwork : EligibilityThrowable(100) {
        private val errorMessage: String = "Network is not available"
    }

    /**
     * The only case with per-instance data, built from a Throwable or a plain string. Its priority
     * of 200 loses to every other case in reductions.
     */
    class UnexpectedFailure(reason: Throwable?) :
        EligibilityThrowable(200) {
        private var reason: String? = reason?.toString()
        private val errorMessage: String = "An unexpected failure occurred + ${reason?.stackTraceToString() ?: this.reason}"

        constructor(reason: String) : this(null as Throwable?) {
            this.reason = reason
        }

        /**
         * A string reason gives the default text followed by " Reason: " and that string.
         */
        override fun toString(): String {
            return super.toString() + " Reason: ${reason}"
        }
    }
}
