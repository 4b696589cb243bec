package com.amazon.music.platform.playback.capabilities

import com.amazon.music.platform.Outcome
import com.amazon.music.platform.data.eligibility.ContentEligibility
import com.amazon.music.platform.data.eligibility.ContentEligibilityQualifier
import com.amazon.music.platform.data.eligibility.Eligibility
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility
import com.amazon.music.platform.data.eligibility.doValidation
import com.amazon.music.platform.data.entity.EntityItem
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.playback.capabilities.error.EligibilityThrowable
import com.amazon.music.platform.playback.capabilities.error.handleError
import com.amazon.music.platform.providers.LoggingProvider
import com.amazon.music.platform.providers.getTag

/**
 * Checks if the currently logged in user has a given ability for a given item.
 */
abstract class PlayableEntityCapability<T> {
    /**
     * Unique identifying name of the capability
     */
    abstract val actionName: String

    /**
     * Shorthand defined for cleaner access to the logging provider.
     *
     * @return An instance of a [LoggingProvider], or null if none is registered
     */
    private fun getLoggingProvider(): LoggingProvider? = Providers.getProvider(LoggingProvider::class)

    /**
     * Validates a capability request by checking some basic conditions.
     *
     * @param eligibilities - A map of eligibility data points.
     * @param shouldHandleError - Whether a validation failure should be handled.
     * @param entityItem - An [EntityItem] type if the capability depends on fields from an [EntityItem]
     *
     * @return An [Outcome.Failure] if validation fails, otherwise null.
     */
    private fun validate(
        eligibilities: Map<String, Eligibility>,
        shouldHandleError: Boolean,
        entityItem: EntityItem?
    ): Outcome<T>? {
        // When validation fails, canPerformInternal never runs, so subclasses may rely on
        // validated eligibilities.
        val failure = doValidation(eligibilities, shouldHandleError, entityItem)
        if (failure != null) {
            return failure
        }
        return null
    }

    /**
     * Checks the capability: validates the request and, if validation passes, runs [canPerformInternal].
     * If shouldHandleError is true and the result is an [Outcome.Failure] caused by an [EligibilityThrowable],
     * that error is handled for the given [EntityItem]. The result is returned unchanged either way.
     *
     * @param eligibilities - A map of eligibility data points. Implementing classes will need to pull out the
     * values they need and interpret them.
     *
     * @param entityItem - An [EntityItem] type if the capability depends on fields from an [EntityItem]
     *
     * @param shouldHandleError - Whether to handle an [EligibilityThrowable] failure.
     *
     * @return An [Outcome] containing a value of type [T] or an error.
     */
    fun canPerform(
        eligibilities: Map<String, Eligibility>,
        entityItem: EntityItem? = null,
        shouldHandleError: Boolean = false
    ): Outcome<T> {
        // The provider is looked up on every call. Logging is skipped without error when none is
        // registered.
        this.getLoggingProvider()?.logInfo(this.getTag(), "ContentEligibility = ${eligibilities["CONTENT"]}")
        this.getLoggingProvider()?.logInfo(this.getTag(), "PlaymodeEligibility = ${eligibilities["PLAYMODES"]}")
        this.getLoggingProvider()?.logInfo(this.getTag(), "AppStateEligibility = ${eligibilities["APPLICATION_STATE"]}")
        val validationOutput = this.validate(eligibilities, shouldHandleError, entityItem)
        // A validation failure is returned as the result and takes the same error handling path as
        // an internal failure.
        val result = validationOutput ?: this.canPerformInternal(eligibilities, entityItem)

        // Only failures whose cause is an EligibilityThrowable are handled. Other failure causes
        // and successes pass through untouched, and the result is never altered.
        if (shouldHandleError) {
            val cause = (result as? Outcome.Failure<T>)?.cause
            val eligibilityCause = cause as? EligibilityThrowable
            eligibilityCause?.let { throwable ->
                throwable.handleError(entityItem)
            }
        }
        return result
    }

    protected abstract fun canPerformInternal(
        eligibilities: Map<String, Eligibility>,
        entityItem: EntityItem?
    ): Outcome<T>

    /**
     * Content counts as unavailable only when there is no play mode data. Play mode data, when
     * present, takes precedence over the IsUnavailable qualifier.
     */
    protected fun isContentUnavailable(eligibilities: Map<String, Eligibility>): Boolean {
        val playmodeEligibility = eligibilities["PLAYMODES"] as? PlaymodeEligibility

        val contentEligibility = eligibilities["CONTENT"] as? ContentEligibility
        // A missing or differently typed CONTENT entry counts as available rather than throwing.
        return playmodeEligibility == null &&
                contentEligibility?.has(ContentEligibilityQualifier.IsUnavailable) == true
    }
}
