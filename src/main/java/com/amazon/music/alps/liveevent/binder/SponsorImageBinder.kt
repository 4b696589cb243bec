/*
 * Binds a block of sponsor images laid out in a four-column grid. createView gives the
 * SponsorImageView a RecyclerView with a GridLayoutManager. bind stretches the view to the
 * parent's width, trims the model's image list, and hands it to an adapter built with
 * SponsorImageItemBinder. A null image list sets no adapter and skips onViewed.
 */
package com.amazon.music.alps.liveevent.binder

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.alps.liveevent.view.SponsorImageView
import com.amazon.music.alps.liveevent.viewmodel.SponsoredImageViewModel
import com.amazon.music.views.library.binders.UniversalBinder
import com.amazon.music.views.library.recyclerview.BaseViewModelAdapterProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.ui.foundations.utils.LayoutParamUtils
import kotlin.reflect.KClass

class SponsorImageBinder(
    private val styleSheet: StyleSheet,
    private val sponsorImageItemBinder: SponsorImageItemBinder,
    private val adapterProvider: BaseViewModelAdapterProvider,
    private val onViewed: () -> Unit = {}
) : UniversalBinder<SponsorImageView, SponsoredImageViewModel> {

    companion object {
        /**
         * DISPLAY_ITEM_LIMIT caps how many images are bound, and ITEMS_PER_ROW is the grid's span
         * count; at these values every image shown fits in one row.
         */
        private const val DISPLAY_ITEM_LIMIT = 4
        private const val ITEMS_PER_ROW = 4
    }

    override fun createView(context: Context): SponsorImageView {
        val sponsorImageView = SponsorImageView(context, styleSheet)

        val sponsorImageContainerContentView = RecyclerView(context).apply {
            layoutManager = GridLayoutManager(context, ITEMS_PER_ROW)
        }
        sponsorImageView.setSponsorImageContainerContentView(sponsorImageContainerContentView)

        return sponsorImageView
    }

    override fun bind(view: SponsorImageView, model: SponsoredImageViewModel) {
        LayoutParamUtils.setLayoutMargins(
            view = view,
            width = ViewGroup.LayoutParams.MATCH_PARENT,
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val itemList = model.sponsoredImageItemList
        itemList?.let {
            // E.g. six sponsor images show the first four, while three show all three, filling
            // three of the four columns.
            val displayList = if (it.size > DISPLAY_ITEM_LIMIT) {
                it.subList(0, DISPLAY_ITEM_LIMIT)
            } else {
                it
            }
            view.setSponsorImageAdapter(
                adapterProvider.getAdapter(displayList, sponsorImageItemBinder))

            // This fires whenever a list is present, even an empty one, and never when the list is
            // null.
            onViewed()
        }
    }

    override fun getModelClass(): KClass<SponsoredImageViewModel> = SponsoredImageViewModel::class
}
