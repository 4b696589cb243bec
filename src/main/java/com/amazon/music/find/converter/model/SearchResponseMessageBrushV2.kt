/*
 * Describes a search response message as an Entity: a view id, up to two message lines with their
 * font styles and the spacer between them, an optional secondary link text, spell corrections, a
 * no-result flag and a centring flag. Equality and hashing cover all ten properties, comparing
 * strings and nullable fields by value and style keys by reference, and toString prints each
 * property.
 */
package com.amazon.music.find.converter.model

import com.amazon.music.search.SpellCorrections
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.musicensembleservice.brush.Entity

class SearchResponseMessageBrushV2(
    val viewId: String,
    val secondaryLinkText: String?,
    val noResultFound: Boolean,
    val spellCorrections: SpellCorrections?,
    val primaryMessage: String?,
    val secondaryMessage: String?,
    val primaryMessageFontStyle: FontStyleKey,
    val secondaryMessageFontStyle: FontStyleKey,
    val spacerBetweenMessages: SpacerKey,
    val shouldCenterMessage: Boolean,
) : Entity() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchResponseMessageBrushV2) return false

        if (viewId != other.viewId) return false
        if (secondaryLinkText != other.secondaryLinkText) return false
        if (noResultFound != other.noResultFound) return false
        if (spellCorrections != other.spellCorrections) return false
        if (primaryMessage != other.primaryMessage) return false
        if (secondaryMessage != other.secondaryMessage) return false
        // The two font style keys and the spacer key are compared by reference, so separate key
        // instances that are equal by value still make the two messages unequal.
        if (primaryMessageFontStyle !== other.primaryMessageFontStyle) return false
        if (secondaryMessageFontStyle !== other.secondaryMessageFontStyle) return false
        if (spacerBetweenMessages !== other.spacerBetweenMessages) return false
        if (shouldCenterMessage != other.shouldCenterMessage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = viewId.hashCode()
        // Each null field adds 0 and each boolean flag adds 1 or 0 to the running sum, which is
        // multiplied by 31 at every step.
        result = 31 * result + (secondaryLinkText?.hashCode() ?: 0)
        result = 31 * result + (if (noResultFound) 1 else 0)
        result = 31 * result + (spellCorrections?.hashCode() ?: 0)
        result = 31 * result + (primaryMessage?.hashCode() ?: 0)
        result = 31 * result + (secondaryMessage?.hashCode() ?: 0)
        // The style keys are hashed through hashCode, and messages equal under the reference
        // checks hold the same key instances, so they hash alike.
        result = 31 * result + primaryMessageFontStyle.hashCode()
        result = 31 * result + secondaryMessageFontStyle.hashCode()
        result = 31 * result + spacerBetweenMessages.hashCode()
        result = 31 * result + (if (shouldCenterMessage) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "SearchResponseMessageBrushV2(viewId=$viewId, secondaryLinkText=$secondaryLinkText, noResultFound=$noResultFound, spellCorrections=$spellCorrections, primaryMessage=$primaryMessage, secondaryMessage=$secondaryMessage, primaryMessageFontStyle=$primaryMessageFontStyle, secondaryMessageFontStyle=$secondaryMessageFontStyle, spacerBetweenMessages=$spacerBetweenMessages, shouldCenterMessage=$shouldCenterMessage)"
    }
}
