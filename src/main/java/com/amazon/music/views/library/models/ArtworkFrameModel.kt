/*
 * Holds what an artwork frame shows: the image source, size and description, the sash, the play
 * icon type, style and state, and content metadata. Every field is fixed at construction except
 * playState, which updatePlayState replaces in place. equals and hashCode cover the same fields,
 * so two models built from equal values compare equal. Once a model's play state changes, it no
 * longer equals its former copy.
 */
package com.amazon.music.views.library.models

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes

import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.music.views.library.views.playstate.IPlayStateView

/**
 * The ViewModel backing the ArtworkFrameView
 */
public class ArtworkFrameModel @JvmOverloads constructor(
    private val viewId: String? = null,
    public val imageUrl: String? = null,
    /**
     * See [com.amazon.music.views.library.models.enums.ContentType].
     */
    @get:SuppressLint("AcronymName")
    public val contentType: Int? = null,
    public val sashImageResource: Int? = null,
    /**
     * See [com.amazon.music.views.library.views.playstate.IPlayStateView].
     */
    playState: Int? = null,
    /**
     * See [com.amazon.music.views.library.models.enums.PlayIconType].
     */
    public val playIconType: Int? = null,
    public val metadata: ContentMetadata? = null,
    @DrawableRes
    public val resourceId: Int? = null,
    @Dimension
    public val imageSize: Int? = null,
    public val imageDrawable: Drawable? = null,
    public val imageDescription: String? = null,
    /**
     * See [com.amazon.music.views.library.views.artworkframe] for more on play icon styles
     */
    public val playIconStyleKey: IconStyleKey? = null,
) : BaseViewModel(viewId = viewId) {

    /**
     * Outside code can read this but cannot assign it; updatePlayState is the only writer.
     */
    public var playState: Int? = playState
        private set

    /**
     * Updates the play state icon to one of the following states
     * [com.amazon.music.views.library.views.playstate.PlayState]
     *
     * @param newPlayState the current play state of the view
     */
    internal fun updatePlayState(@IPlayStateView.PlayState newPlayState: Int) {
        // Only assigns the field and raises no change notification here. From this point on, the
        // new value takes part in equals and hashCode.
        playState = newPlayState
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // The base model's own equality must also hold before any field of this class is compared.
        if (!super.equals(other)) return false

        other as ArtworkFrameModel

        if (viewId != other.viewId) return false
        if (imageUrl != other.imageUrl) return false
        if (contentType != other.contentType) return false
        if (sashImageResource != other.sashImageResource) return false
        if (playState != other.playState) return false
        if (playIconType != other.playIconType) return false
        if (metadata != other.metadata) return false
        if (resourceId != other.resourceId) return false
        if (imageSize != other.imageSize) return false
        if (imageDrawable != other.imageDrawable) return false
        if (imageDescription != other.imageDescription) return false
        if (playIconStyleKey !== other.playIconStyleKey) return false

        return true
    }

    override fun hashCode(): Int {
        // Nulls count as 0, and each earlier result is multiplied by 31 before the next field is
        // added. With only imageDescription set, with hash d, the result is 31 * d, because
        // playIconStyleKey adds 0 after the final multiply.
        var result = viewId?.hashCode() ?: 0
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (contentType ?: 0)
        result = 31 * result + (sashImageResource ?: 0)
        result = 31 * result + (playState ?: 0)
        result = 31 * result + (playIconType ?: 0)
        result = 31 * result + (metadata?.hashCode() ?: 0)
        result = 31 * result + (resourceId ?: 0)
        result = 31 * result + (imageSize ?: 0)
        result = 31 * result + (imageDrawable?.hashCode() ?: 0)
        result = 31 * result + (imageDescription?.hashCode() ?: 0)
        result = 31 * result + (playIconStyleKey?.hashCode() ?: 0)
        return result
    }
}
