package com.amazon.music.curate.model

/**
 * This class acts as a model class for an empty detail page header data.
 *
 * @property title The title of the UI element.
 * @property subTitle The subtitle of the UI element.
 */
data class EmptyDetailPageHeader(val title: String, val subTitle: String) : VisualModel
