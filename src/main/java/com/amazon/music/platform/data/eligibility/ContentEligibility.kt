package com.amazon.music.platform.data.eligibility

import com.amazon.music.platform.data.entity.EntityItemIdentifier
import com.amazon.music.platform.freeze

/**
 * Content eligibility describing the Playback Entity Capability
 *
 * @param contentEligibilityIdentifier [EntityItemIdentifier] of the PEC being processed
 * @param qualifiers the [ContentEligibilityQualifier]s that apply to the content
 */
data class ContentEligibility(
    val contentEligibilityIdentifier: EntityItemIdentifier,
    val qualifiers: Collection<ContentEligibilityQualifier>
) : Eligibility {
    /**
     * Lookup is by qualifier name, so two qualifiers sharing a name collapse to the last one.
     */
    private val _eligibilityQualifiers = qualifiers.associateBy { it.name }

    init {
        // Freezes the instance after construction so its state is not changed afterwards.
        freeze(this)
    }

    override val TYPE: String get() = CONTENT

    /**
     * Returns null when the qualifier is not attached.
     */
    fun getEligibilityQualifier(eligibilityQualifier: ContentEligibilityQualifier) =
        _eligibilityQualifiers[eligibilityQualifier.name]

    fun has(qualifier: ContentEligibilityQualifier) = getEligibilityQualifier(qualifier) != null

    companion object {
        const val CONTENT: String = "CONTENT"
    }
}
