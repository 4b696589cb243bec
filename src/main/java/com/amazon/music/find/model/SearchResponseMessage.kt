/*
 * Immutable view model for a search status message: two texts with their font styles, a spacer,
 * centering, a no-results flag and optional spell corrections. The private viewId is passed to
 * BaseViewModel, and as a constructor property it still counts in the generated equals, hashCode
 * and copy.
 */
package com.amazon.music.find.model

import com.amazon.music.search.SpellCorrections
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey

data class SearchResponseMessage(
    private val viewId: String,
    val secondaryLinkText: String?,
    val noResultFound: Boolean,
    val spellCorrections: SpellCorrections?,
    val primaryMessage: String?,
    val secondaryMessage: String?,
    val primaryMessageFontStyle: FontStyleKey,
    val secondaryMessageFontStyle: FontStyleKey,
    val spacerBetweenMessages: SpacerKey,
    val shouldCenterMessage: Boolean,
) : BaseViewModel(viewId)
