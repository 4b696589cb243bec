/*
 * Binds a sponsored image model to an ImageView. Picasso loads the image at the size given by two
 * dimension resources. When the model carries an external link, a tap sends a UI click metric and
 * then opens that link with an ACTION_VIEW intent. The onViewed callback runs at the end of every
 * bind call, and createView and getModelClass supply the plain ImageView and the model type this
 * binder handles.
 */
package com.amazon.music.alps.liveevent.binder

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import com.amazon.music.alps.R
import com.amazon.music.alps.liveevent.viewmodel.SponsoredImageItemViewModel
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.metrics.event.UIClickWrapper
import com.amazon.music.platform.providers.MetricsProvider
import com.amazon.music.views.library.binders.UniversalBinder
import com.squareup.picasso.Picasso
import kotlin.reflect.KClass

class SponsorImageItemBinder(
    private val picasso: Picasso,
    private val onViewed: () -> Unit = {}
) : UniversalBinder<ImageView, SponsoredImageItemViewModel> {
    override fun bind(view: ImageView, model: SponsoredImageItemViewModel) {
        val resources = view.resources
        // getDimension returns pixels as a Float, and toInt truncates them before loadImage gets
        // them, so 120.7 becomes 120.
        val width = resources.getDimension(R.dimen.sponsor_image_width)
        val height = resources.getDimension(R.dimen.sponsor_image_height)
        // With a null imageUrl no Picasso request is started for this view.
        model.imageUrl?.let { url ->
            loadImage(url, view, width.toInt(), height.toInt())
        }

        if (model.externalLink != null) {
            view.setOnClickListener {
                // The metrics provider is looked up at tap time. If the lookup yields no
                // MetricsProvider, the safe cast gives null, so only the metric is skipped and the
                // link still opens.
                val metricsProvider =
                    Providers.providerInstances.get(MetricsProvider::class.getOriginalClassName()!!) as? MetricsProvider
                metricsProvider?.sendMetricsEvent(UIClickWrapper.Builder()
                    .withActionType(ActionType.GO_SPONSOR_IMAGE.name)
                    .withContentInfo(emptyList())
                    .withPageType(PageType.LIVE_EVENT_DETAIL.name)
                    .withPageSubType(model.pageSubType?.name)
                    .withEntityType(EntityType.LIVE_EVENT.name)
                    .withEntityId(model.liveEventId)
                    .withEntityIdType(EntityIdType.LIVE_EVENT_ID.name)
                    .withInteractionType(InteractionType.TAP.name)
                    .withUrl(model.externalLink)
                    .build())
                // Runs after the metric call, with the link string parsed unchanged into the
                // intent data.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(model.externalLink))
                view.context.startActivity(intent)
            }
        }

        // Runs on every bind, whether or not an image or link exists; the default callback does
        // nothing.
        onViewed()
    }

    override fun createView(context: Context): ImageView = ImageView(context)

    override fun getModelClass(): KClass<SponsoredImageItemViewModel> = SponsoredImageItemViewModel::class

    // Picasso's centerInside needs a target size, so resize comes first; the image is then scaled
    // to fit inside that box without cropping.
    fun loadImage(url: String, view: ImageView, imageWidth: Int, imageHeight: Int) {
        picasso
            .load(url)
            .resize(imageWidth, imageHeight)
            .centerInside()
            .into(view)
    }
}
