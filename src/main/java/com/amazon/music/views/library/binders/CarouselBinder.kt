/*
 * Binds a CarouselModel to a Carousel of feature barker items. A weak map remembers which model
 * each carousel last showed, so binding the same instance again is skipped. On a real bind it sets
 * vertical margins, records the block ref and reports a content-view metric, then refills or
 * creates the adapter and restarts the carousel. A single FeatureBarkerBinder is shared by all
 * items, so its position, item count and containerBlockRef are set just before each use.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import android.view.ViewGroup
import com.amazon.music.uicontentview.ContentViewedListener
import com.amazon.music.views.library.R
import com.amazon.music.views.library.models.CarouselModel
import com.amazon.music.views.library.models.FeatureBarkerModel
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.views.FeatureBarkerView
import com.amazon.music.views.library.views.carousel.Carousel
import com.amazon.music.views.library.views.carousel.CarouselAdapter
import java.util.WeakHashMap
import kotlin.reflect.KClass

class CarouselBinder(
    private val styleSheet: StyleSheet,
    private val featureBarkerBinder: FeatureBarkerBinder,
    private val contentViewedListener: ContentViewedListener
) : UniversalBinder<Carousel, CarouselModel> {

  /**
   * Weak keys let carousels that are no longer referenced be collected. A null value marks a view
   * that was created but never bound.
   */
  private var carousels = WeakHashMap<Carousel, CarouselModel?>()

  override fun getModelClass(): KClass<CarouselModel> = CarouselModel::class

  override fun createView(context: Context): Carousel {
    return Carousel(context).also {
      it.itemPadding = context.resources.getDimensionPixelSize(R.dimen.gutter)
      carousels[it] = null
    }
  }

  override fun bind(view: Carousel, carouselModel: CarouselModel) {
    // Skip rebinding when this exact model instance is already bound to the view
    if (carouselModel === carousels[view]) return

    val context = view.context
    view.numPrefetchViews = 0
    carousels[view] = carouselModel

    // The LARGE spacer is fetched in dp and truncated to an int, so 24.7 becomes 24. A missing
    // spacer gives 0 top and bottom margin.
    val spacing =
        styleSheet.getSpacerInDp(SpacerKey.LARGE)?.toInt()
            ?: 0
    val layoutParams =
        ViewGroup.MarginLayoutParams(
            ViewGroup.MarginLayoutParams.WRAP_CONTENT,
            ViewGroup.MarginLayoutParams.WRAP_CONTENT)
    layoutParams.setMargins(0, spacing, 0, spacing)
    view.layoutParams = layoutParams

    val models = carouselModel.models
    // A null list stops the carousel. An empty list changes nothing except the recorded model, so
    // the old items and adapter stay.
    if (models == null) view.stop()
    else if (models.isNotEmpty()) {
      // The block ref and the metric depend on viewId; without it neither is set.
      carouselModel.viewId?.let {
        featureBarkerBinder.containerBlockRef = it
        reportContentView(it, models.size)
      }

      val adapter = view.adapter
      // A reused adapter is cleared and refilled, then notified so the carousel redraws its items.
      if (adapter != null) {
        adapter.clear()
        adapter.addItems(models)
        adapter.notifyDataSetChanged()
      } else {
        createAdapter(context, models).also {
          it.addItems(models)
          view.setAdapter(it)
        }
      }
      // Stopping before starting restarts the carousel with the new items even if it was already
      // running.
      view.stop()
      view.start()
    }
  }

  /**
   * The adapter captures models, so numItemsAccessible always reflects the list passed in when the
   * adapter was created.
   */
  fun createAdapter(
      context: Context,
      models: List<FeatureBarkerModel>,
  ): CarouselAdapter =
      object : CarouselAdapter(context) {

        override fun createView(): FeatureBarkerView {
          return featureBarkerBinder.createView(context)
        }

        override fun bindView(view: FeatureBarkerView, model: FeatureBarkerModel, position: Int) {
          // Because the binder is shared, position and count are set immediately before each bind
          // so that bind reads this item's values.
          featureBarkerBinder.position = position
          featureBarkerBinder.numItemsAccessible = models.size
          featureBarkerBinder.bind(view, model)
          // A null alt description leaves an empty content description rather than an older one.
          view.contentDescription = model.altDescription ?: ""
        }
      }

  /**
   * The metric reports index 0 as both the first and last viewable item; for 5 models,
   * numItemsAccessible is "5".
   */
  private fun reportContentView(blockRef: String, numItemsAccessible: Int) {
    val metricAttributes = hashMapOf<String, String>()
    metricAttributes["blockRef"] = blockRef
    metricAttributes["firstViewableIndex"] = "0"
    metricAttributes["numItemsAccessible"] = "$numItemsAccessible"
    metricAttributes["lastViewableIndex"] = "0"
    contentViewedListener.onItemRendered(blockRef, metricAttributes)
  }

  companion object
}
