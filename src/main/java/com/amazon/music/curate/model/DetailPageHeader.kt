package com.amazon.music.curate.model

/**
 * This class acts as a model class for the detail page header data.
 *
 * @property id The unique identifier of the detail page header.
 * @property labelText The label text of the detail page header.
 * @property headlineText The headline text of the detail page header.
 * @property imageUrl The image URL of the detail page header.
 * @property primaryText The primary text of the detail page header.
 * @property secondaryText The secondary text of the detail page header.
 * @property tertiaryText The tertiary text of the detail page header.
 * @property onPlayButtonClick The callback function to be invoked when the play button is clicked.
 * @property onShuffleButtonClick The callback function to be invoked when the shuffle button is clicked.
 * @property onDownloadButtonClick The callback function to be invoked when the download button is clicked.
 * @property onEditButtonClick The callback function to be invoked when the edit button is clicked.
 * @property onShareButtonClick The callback function to be invoked when the share button is clicked.
 * @property onStationButtonClick The callback function to be invoked when the station button is clicked.
 * @property onMoreButtonClick The callback function to be invoked when the more button is clicked.
 */
class DetailPageHeader private constructor(builder: Builder) : VisualModel {
    /**
     * All values are copied once at construction; later changes to the builder do not affect a
     * built header.
     */
    val id: String = builder.id
    val labelText: String = builder.labelText
    val headlineText: String = builder.headlineText
    val imageUrl: String? = builder.imageUrl
    val primaryText: String? = builder.primaryText
    val secondaryText: String? = builder.secondaryText
    val tertiaryText: String? = builder.tertiaryText
    /**
     * Setters accept () -> Unit, stored under the wider () -> Unit? type; null means that button's
     * callback was never set.
     */
    val onPlayButtonClick: (() -> Unit?)? = builder.onPlayButtonClick
    val onShuffleButtonClick: (() -> Unit?)? = builder.onShuffleButtonClick
    val onDownloadButtonClick: (() -> Unit?)? = builder.onDownloadButtonClick
    val onEditButtonClick: (() -> Unit?)? = builder.onEditButtonClick
    val onShareButtonClick: (() -> Unit?)? = builder.onShareButtonClick
    val onStationButtonClick: (() -> Unit?)? = builder.onStationButtonClick
    val onMoreButtonClick: (() -> Unit?)? = builder.onMoreButtonClick

    /**
     * The three constructor values are required; everything else defaults to null. As a data
     * class, two builders with the same required values are equal even when their optional fields
     * differ, because only constructor properties count.
     */
    data class Builder(
        val id: String,
        val labelText: String,
        val headlineText: String,
    ) {
        var imageUrl: String? = null
        var primaryText: String? = null
        var secondaryText: String? = null
        var tertiaryText: String? = null
        var onPlayButtonClick: (() -> Unit?)? = null
        var onShuffleButtonClick: (() -> Unit?)? = null
        var onDownloadButtonClick: (() -> Unit?)? = null
        var onEditButtonClick: (() -> Unit?)? = null
        var onShareButtonClick: (() -> Unit?)? = null
        var onStationButtonClick: (() -> Unit?)? = null
        var onMoreButtonClick: (() -> Unit?)? = null

        /**
         * Each setter returns the same builder, so calls chain, and a repeated call overwrites the
         * earlier value.
         */
        fun imageUrl(imageUrl: String) = apply { this.imageUrl = imageUrl }
        fun primaryText(primaryText: String) = apply { this.primaryText = primaryText }
        fun secondaryText(secondaryText: String) = apply { this.secondaryText = secondaryText }
        fun tertiaryText(tertiaryText: String) = apply { this.tertiaryText = tertiaryText }
        fun onPlayButtonClick(onPlayButtonClick: () -> Unit) =
            apply { this.onPlayButtonClick = onPlayButtonClick }

        fun onShuffleButtonClick(onShuffleButtonClick: () -> Unit) =
            apply { this.onShuffleButtonClick = onShuffleButtonClick }

        fun onDownloadButtonClick(onDownloadButtonClick: () -> Unit) =
            apply { this.onDownloadButtonClick = onDownloadButtonClick }

        fun onEditButtonClick(onEditButtonClick: () -> Unit) =
            apply { this.onEditButtonClick = onEditButtonClick }

        fun onShareButtonClick(onShareButtonClick: () -> Unit) =
            apply { this.onShareButtonClick = onShareButtonClick }

        fun onStationButtonClick(onStationButtonClick: () -> Unit) =
            apply { this.onStationButtonClick = onStationButtonClick }

        fun onMoreButtonClick(onMoreButtonClick: () -> Unit) =
            apply { this.onMoreButtonClick = onMoreButtonClick }

        /**
         * The built header keeps no reference to the builder, so one builder can build several
         * headers.
         */
        fun build() = DetailPageHeader(this)
    }
}
