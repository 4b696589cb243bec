package com.amazon.music.views.library.views.carousel

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.views.library.models.FeatureBarkerModel
import com.amazon.music.views.library.views.FeatureBarkerView

/**
 * Adapter of a [Carousel]: it repeats its items without end, so that the carousel can keep
 * advancing and be scrolled both ways. Positions map onto the items modulo their count.
 */
abstract class CarouselAdapter(protected val context: Context) :
    RecyclerView.Adapter<CarouselViewHolder<FeatureBarkerView>>() {

    private val items = mutableListOf<FeatureBarkerModel>()

    /** Builds the view of one item. */
    abstract fun createView(): FeatureBarkerView

    /** Fills the view with the item at [position] of the items. */
    abstract fun bindView(view: FeatureBarkerView, model: FeatureBarkerModel, position: Int)

    /**
     * Neither clear nor addItems notifies the adapter of the change.
     */
    fun clear() = items.clear()

    fun addItems(models: List<FeatureBarkerModel>) {
        items.addAll(models)
    }

    /**
     * A position in the middle of the endless range that shows the first item, the start of the
     * carousel.
     */
    val middle: Int
        get() = if (items.isEmpty()) 0 else (Int.MAX_VALUE / 2).let { it - it % items.size }

    /** Endless with more than one item; a single item is shown once. */
    override fun getItemCount(): Int = when (items.size) {
        0 -> 0
        // A single item is listed once, so it neither repeats nor scrolls.
        1 -> 1
        else -> Int.MAX_VALUE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselViewHolder<FeatureBarkerView> =
        CarouselViewHolder(createView())

    override fun onBindViewHolder(holder: CarouselViewHolder<FeatureBarkerView>, position: Int) {
        // With no items the count is 0, so no position is bound and this modulo is never reached.
        val index = position % items.size
        // The view receives the item index, not the adapter position.
        bindView(holder.itemView as FeatureBarkerView, items[index], index)
    }
}
