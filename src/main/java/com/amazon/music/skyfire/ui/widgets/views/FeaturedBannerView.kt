/*
 * Inflates the banner layout and binds barker in its constructor, so FeaturedView can style that
 * image later.
 */
package com.amazon.music.skyfire.ui.widgets.views

import android.content.Context
import com.amazon.music.skyfire.ui.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.ui.foundations.views.BaseImage

class FeaturedBannerView(context: Context, styleSheet: StyleSheet) : FeaturedView(context, styleSheet) {
    override val barker: BaseImage

    init {
        inflate(context, R.layout.dmsf_featured_banner_view, this)
        barker = findViewById(R.id.barker)
    }
}
