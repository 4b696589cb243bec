/*
 * Binds a podcast feature-play model to its view. It sets the text first, then the background
 * click listener and the play state, and sends a content-viewed report when the model has a
 * reference id. Images load only at the background image's first pre-draw, once its measured
 * height is known, and the screen width in dp chooses between wide and normal image binding.
 * createView must run before bind, because it stores the context that the width check and the
 * title resize read. The binder keeps the last bound view in a field that bindImages and
 * bindPlayback use, so each new bind redirects them.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import com.amazon.music.uicontentview.ContentViewedListener
import com.amazon.music.views.library.R
import com.amazon.music.views.library.click.ClickListenerFactory
import com.amazon.music.views.library.models.PodcastFeaturePlayModel
import com.amazon.music.views.library.providers.FeaturedPlayMusicProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.PodcastFeaturePlayView
import java.util.HashMap

class PodcastFeaturePlayBinder(
        private val styleSheet: StyleSheet,
        private val playIconOnClickMusicProvider: FeaturedPlayMusicProvider,
        private val clickListenerFactory: ClickListenerFactory,
        private val contentViewedListener: ContentViewedListener,
        private val isSonicRushEnabled: Boolean
) : BaseStateChangeBinder<PodcastFeaturePlayView, PodcastFeaturePlayModel> {
    override fun getModelClass() = PodcastFeaturePlayModel::class
    private lateinit var context: Context
    private var view: PodcastFeaturePlayView? = null
    /**
     * Width threshold in dp. For example, 1080 px at density 2.0 gives 540 dp, which is at least
     * 480, so the wide path is chosen.
     */
    private val MD_WIDTH = 480
    private val ITEMS_IN_WIDGET = 1
    /**
     * Both viewable indexes are reported as "0" because the widget counts as one item.
     */
    private val ZERO_INDEX = "0"
    private val defaultImageUrl =
        "https://media.example/images/emptyStateImage3x.png"

    private fun bindBackGroundClickListener(model: PodcastFeaturePlayModel, view: PodcastFeaturePlayView) {
        view.backgroundImageView?.isClickable = true
        view.backgroundImageView?.setOnClickListener(
                clickListenerFactory.create(
                        model.metadata
                )
        )
        view.backgroundImageView?.viewTreeObserver?.addOnPreDrawListener(object :
                ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself first, so each registration binds images once.
                // Returning true lets the pending draw go ahead.
                view.backgroundImageView?.viewTreeObserver?.removeOnPreDrawListener(this)
                val backgroundImageViewHeight = view.backgroundImageView!!.measuredHeight
                bindImages(model, backgroundImageViewHeight)
                return true
            }
        })
    }

    @VisibleForTesting
    internal fun bindImages(model: PodcastFeaturePlayModel, backgroundImageViewHeight: Int) {
        // A null or empty imageUrl falls back to the default image.
        val imageUrl = model.imageUrl.takeIf { !it.isNullOrEmpty() } ?: defaultImageUrl

        // Uses the stored view field. Before any bind the field is null, and nothing is bound.
        if (isScreenSizeGreaterThanMD()) {
            view?.bindImagesForWideScreen(imageUrl, backgroundImageViewHeight)
        } else {
            view?.bindImagesForNormalScreen(imageUrl, backgroundImageViewHeight)
        }
    }

    private fun bindPlayback(model: PodcastFeaturePlayModel) {
        model?.let {
            view?.setPlayState(model)
        }
    }

    private fun bindText(model: PodcastFeaturePlayModel, view: PodcastFeaturePlayView) {
        view.setLabelText(model.label)
        view.setTitleText(model.title)
        view.setPrimaryText(model.primaryText)
        view.setSecondaryText(model.secondaryText)
        view.setTertiaryText(model.tertiaryText)

        // The ellipsis check needs a laid-out TextView, so it runs on the first global layout. The
        // listener then removes itself, so the title is shrunk at most once per bind.
        view.titleTextViewPodcast.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // When the title's second line is cut, the text size switches to
                        // truncated_text_size, given in pixels.
                        if (isTextViewEllipsized(view.titleTextViewPodcast)) {
                            view.titleTextViewPodcast.setTextSize(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    context.resources.getDimension(R.dimen.truncated_text_size)
                            )
                        }
                        view.titleTextViewPodcast.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
        )
    }

    private fun isScreenSizeGreaterThanMD(): Boolean {
        val displayMetrics = context.resources.displayMetrics
        val dpWidth = displayMetrics.widthPixels / displayMetrics.density
        return dpWidth >= MD_WIDTH
    }

    /**
     * Returns false for a null view or one without a layout yet.
     */
    private fun isTextViewEllipsized(textViewPodcast : TextView?): Boolean {
        if (textViewPodcast == null)
            return false

        val layout = textViewPodcast.layout ?: return false

        // Only line index 1 is checked for an ellipsis. A one-line title is never ellipsized; a
        // two-line title cut on its second line returns true.
        return layout.lineCount > 1 && layout.getEllipsisCount(1) > 0
    }

    private fun reportContentView(identifier: String, numItemsAccessible: Int) {
        val params = HashMap<String, String>()
        params["blockRef"] = identifier
        params["firstViewableIndex"] = ZERO_INDEX
        params["lastViewableIndex"] = ZERO_INDEX
        params["numItemsAccessible"] = numItemsAccessible.toString()

        // The listener gets the identifier along with the block reference, both indexes and the
        // item count as string parameters.
        contentViewedListener.onItemRendered(identifier, params)

    }

    override fun bind(view: PodcastFeaturePlayView, model: PodcastFeaturePlayModel) {
        this.view = view

        // Existing margin params are reused when present; otherwise new ones are created. In both
        // cases width becomes MATCH_PARENT and height WRAP_CONTENT.
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams?
            ?: ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The reset runs before the params and listeners are applied, so the previous background
        // and root click listener are cleared first. The root view stays disabled and
        // non-clickable; clicks go through the background image.
        resetView(view)
        view.layoutParams = layoutParams
        bindText(model, view)
        bindBackGroundClickListener(model, view)
        bindPlayback(model)
        model.viewReferenceId?.let { viewReferenceId ->
            reportContentView(viewReferenceId, ITEMS_IN_WIDGET)
        }
    }

    override fun createView(context: Context): PodcastFeaturePlayView {
        this.context = context

        return PodcastFeaturePlayView(
            context, styleSheet, null, isScreenSizeGreaterThanMD(),
            playIconOnClickMusicProvider,
            isSonicRushEnabled = isSonicRushEnabled
        ).apply {
            init()
        }
    }


    /**
     * Only a payload equal to 1 with a non-null playState updates the view. Any other payload is
     * ignored.
     */
    override fun handleStateChange(
            view: PodcastFeaturePlayView,
            model: PodcastFeaturePlayModel,
            payload: Any
    ) {
        // a payload of 1 marks a play state change
        if (payload == 1 && model.playState != null) {
            view.setPlayState(model)
        }
    }

    /**
     * Clears the root view's background and click handling. The background image's own click
     * listener is not touched; bind replaces it.
     */
    fun resetView(view: PodcastFeaturePlayView) {
        view.background = null
        view.isClickable = false
        view.isEnabled = false
        view.setOnClickListener(null)
    }
}
