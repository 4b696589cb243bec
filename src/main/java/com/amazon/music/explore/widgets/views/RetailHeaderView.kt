/*
 * Builds a header view by inflating the retail_header_view layout into this ConstraintLayout when
 * it is constructed, then calling findViews, which the @ViewFinder.AView markers on the lateinit
 * child-view fields are used with. Any of these fields still unassigned throws
 * UninitializedPropertyAccessException when read.
 */
package com.amazon.music.explore.widgets.views

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.explore.R
import com.amazon.music.skyfire.ui.ktx.inflateThis
import com.amazon.music.skyfire.ui.utils.ViewFinder
import com.amazon.music.skyfire.ui.utils.findViews
import com.amazon.ui.foundations.views.BaseButton

class RetailHeaderView(context: Context) : ConstraintLayout(context) {

    @ViewFinder.AView
    lateinit var carouselImages: RecyclerView

    @ViewFinder.AView
    lateinit var label: TextView

    @ViewFinder.AView
    lateinit var image: ImageView

    @ViewFinder.AView
    lateinit var primaryText: TextView

    @ViewFinder.AView
    lateinit var secondaryText: TextView

    @ViewFinder.AView
    lateinit var primaryBadge: ImageView

    @ViewFinder.AView
    lateinit var callToActionButton: BaseButton

    init {
        inflateThis(R.layout.retail_header_view).findViews()
    }
}
