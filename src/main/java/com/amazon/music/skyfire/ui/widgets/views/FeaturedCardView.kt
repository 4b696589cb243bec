/*
 * Inflates the card layout and binds barker. It then builds a HorizontalTileView with the same
 * style sheet and places it in the horizontal tile container, so callers can fill the tile through
 * horizontalTile.
 */
package com.amazon.music.skyfire.ui.widgets.views

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.music.skyfire.ui.R
import com.amazon.music.skyfire.ui.ktx.plusAssign
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.HorizontalTileView
import com.amazon.ui.foundations.views.BaseImage

class FeaturedCardView(context: Context, styleSheet: StyleSheet) : FeaturedView(context, styleSheet) {
    override val barker: BaseImage
    val horizontalTileContainer: ConstraintLayout
    val horizontalTile: HorizontalTileView

    init {
        inflate(context, R.layout.dmsf_featured_card_view, this)
        barker = findViewById(R.id.barker)
        horizontalTileContainer = findViewById(R.id.horizontal_tile_container)
        horizontalTile = HorizontalTileView(context, styleSheet)
        // Adds the tile as a child of the container through the plusAssign extension.
        horizontalTileContainer += horizontalTile
    }
}
