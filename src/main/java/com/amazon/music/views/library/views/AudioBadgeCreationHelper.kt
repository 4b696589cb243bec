package com.amazon.music.views.library.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible

import com.amazon.music.resources.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.TagSizeKey
import com.amazon.music.views.library.styles.keys.TagStyleKey
import com.amazon.ui.foundations.views.BaseButton

/**
 * Both badge builders are fetched once with the same small glass style and reused, so text and
 * icon set on one call persist into later calls.
 */
class AudioBadgeCreationHelper(styleSheet: StyleSheet, context: Context) {
    private var audioQualityBadgeBuilder: BaseButton.StyleBuilder?
    private var immersiveBadgeBuilder: BaseButton.StyleBuilder?

    private val atmosText = context.resources.getString(R.string.ivy_atmos_badge)
    private val dolbyIcon = ResourcesCompat.getDrawable(context.resources, R.drawable.dd_logo, null)
    private val dolbyIconPadding = context.resources.getDimension(R.dimen.small_spacing).toInt()
    private var nullIconPadding = 0

    init {
        audioQualityBadgeBuilder = styleSheet.getTagBuilder(TagSizeKey.SMALL, TagStyleKey.GLASS_PRIMARY)
        immersiveBadgeBuilder = styleSheet.getTagBuilder(TagSizeKey.SMALL, TagStyleKey.GLASS_PRIMARY)
    }

    /**
     * Helper function to set text for an audio quality badge
     */
    fun setAudioQualityText(audioQualityText: String?, audioQualityBadgeView: BaseButton) {
        // Null or empty text hides the badge instead of showing an empty tag.
        if (audioQualityText.isNullOrEmpty()) {
            audioQualityBadgeView.isVisible = false
        } else {
            audioQualityBadgeBuilder?.let {
                it.withText(audioQualityText)
                it.applyStyle(audioQualityBadgeView)
            }
            // The badge is shown even when no builder was available, keeping its earlier style.
            audioQualityBadgeView.isVisible = true
        }
    }

    /**
     * Helper function to show an extra immersive content badge with the Dolby icon when
     * shouldDisplay is true, and to hide it otherwise.
     */
    fun setExtraAtmosBadgeText(shouldDisplay: Boolean, extraImmersiveContentBadgeView: BaseButton) {
        if (!shouldDisplay) {
            extraImmersiveContentBadgeView.isVisible = false
        } else {
            // Without a builder the badge is left in its current visibility.
            immersiveBadgeBuilder?.let { builder ->
                dolbyIcon?.let {
                    builder.withIcon(it)
                }
                // The text is cleared so only the Dolby icon shows, overriding any text left on
                // the shared builder.
                builder.withText("")
                builder.applyStyle(extraImmersiveContentBadgeView)
                extraImmersiveContentBadgeView.isVisible = true
            }
        }
    }

    /**
     * Helper function to set text for an immersive content badge that may be regular stereo and when
     * spatialBadgeText is null because when it is null, that means the album does not have any spatial
     * audio content options.
     *
     * @param styleBuilder Builder used instead of the default immersive badge builder when not null.
     */
    fun setSpatialBadgeText(
        spatialBadgeText: String?,
        spatialContentBadgeView: BaseButton,
        styleBuilder: BaseButton.StyleBuilder? = null
    ) {
        if (spatialBadgeText.isNullOrEmpty()) {
            spatialContentBadgeView.isVisible = false
        } else {
            // A transparent drawable replaces any icon left on the shared builder from an earlier
            // Atmos badge.
            var drawable: Drawable = ColorDrawable(Color.TRANSPARENT)
            var iconPadding = nullIconPadding

            // Check to make sure the badge text is equal to the string
            // defined for Atmos to distinguish which icon should be drawn
            if (spatialBadgeText.equals(atmosText, ignoreCase = true) && dolbyIcon != null) {
                drawable = dolbyIcon
                iconPadding = dolbyIconPadding
            }
            if (styleBuilder != null) {
                styleBuilder.withIcon(drawable)
                styleBuilder.withText(spatialBadgeText)
                styleBuilder.applyStyle(spatialContentBadgeView)

                // Padding is set after applyStyle so the style does not overwrite it.
                spatialContentBadgeView.button.setIconPadding(iconPadding)
            } else {
                immersiveBadgeBuilder?.let {
                    it.withIcon(drawable)
                    it.withText(spatialBadgeText)
                    it.applyStyle(spatialContentBadgeView)

                    spatialContentBadgeView.button.setIconPadding(iconPadding)
                }
            }

            // The badge is shown even when neither builder was available to style it.
            spatialContentBadgeView.isVisible = true
        }
    }
}
