/*
 * Shows shareable content in an expanding bottom sheet, with a header and one tappable row per
 * available share destination. The content arrives as a parcelable argument under EXTRA_DATA.
 * onCreate injects the providers and then builds the destination list. onCreateView binds the
 * header and the rows. A tap hands the content to that row's destination, falling back to the
 * default destination on failure, and then closes the sheet.
 */
package com.amazon.music.connect.share

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.amazon.music.connect.R
import com.amazon.music.connect.providers.EnvironmentProvider
import com.amazon.music.connect.providers.SocialMetadataProvider
import com.amazon.music.connect.providers.StyleSheetProvider
import com.amazon.music.connect.share.destinations.ClipboardShareDestination
import com.amazon.music.connect.share.destinations.DefaultShareDestination
import com.amazon.music.connect.share.destinations.FacebookStoryShareDestination
import com.amazon.music.connect.share.destinations.InstagramStoryShareDestination
import com.amazon.music.connect.share.destinations.LineShareDestination
import com.amazon.music.connect.share.destinations.MessagesShareDestination
import com.amazon.music.connect.share.destinations.ShareDestination
import com.amazon.music.connect.share.destinations.TwitterShareDestination
import com.amazon.music.connect.share.destinations.WhatsAppShareDestination
import com.amazon.music.picassoimageloader.ImageRoundCornerTransformation
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.CornerSizeKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.ui.foundations.utils.applyFontStyle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.squareup.picasso.Picasso
import dagger.android.support.AndroidSupportInjection
import java.util.Locale
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class SharingFragment : BottomSheetDialogFragment() {

    private val logger: Logger = LoggerFactory.getLogger(this::class.java.simpleName)

    @Inject
    lateinit var styleSheetProvider: StyleSheetProvider

    @Inject
    lateinit var socialMetadataProvider: SocialMetadataProvider

    @Inject
    lateinit var environmentProvider: EnvironmentProvider

    private lateinit var thumbnail: ImageView
    private lateinit var label: TextView
    private lateinit var title: TextView
    private lateinit var subtitle: TextView
    private lateinit var itemContainer: ViewGroup
    private lateinit var dismissButton: TextView

    /**
     * Holds every destination in display order, including unavailable ones; rows are filtered at
     * bind time.
     */
    private val destinations = mutableListOf<ShareDestination>()

    /**
     * Reads the injected provider on each access and throws if its style sheet is null, so it is
     * only usable after injection.
     */
    private val styleSheet: StyleSheet
        get() = styleSheetProvider.styleSheet!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before initDestinations, because two destinations take the injected
        // providers and the style sheet.
        AndroidSupportInjection.inject(this)

        initDestinations(context!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_sharing, container, false)

        thumbnail = view.findViewById<ImageView>(R.id.thumbnail)
        label = view.findViewById<TextView>(R.id.label)
        title = view.findViewById<TextView>(R.id.title)
        subtitle = view.findViewById<TextView>(R.id.subtitle)
        itemContainer = view.findViewById<ViewGroup>(R.id.item_container)
        dismissButton = view.findViewById<TextView>(R.id.dismiss_button)

        label.applyFontStyle(styleSheet.getFontStyle(FontStyleKey.LABEL)!!)
        title.applyFontStyle(styleSheet.getFontStyle(FontStyleKey.HEADLINE_3)!!)
        subtitle.applyFontStyle(styleSheet.getFontStyle(FontStyleKey.PRIMARY)!!)
        dismissButton.applyFontStyle(styleSheet.getFontStyle(FontStyleKey.PRIMARY)!!)
        dismissButton.setOnClickListener { dismiss() }


        // The header and rows need the views found above, so binding has to wait until after those
        // lookups.
        rebind()

        return view
    }

    override fun onStart() {
        super.onStart()

        // The sheet is expanded in onStart because the dialog and its sheet view are not reachable
        // in onCreateView.
        expandSheet()
    }

    private fun expandSheet() {
        // Does nothing if the dialog is not a bottom sheet dialog or the sheet view is absent.
        val bottomSheet = (dialog as? BottomSheetDialog)?.findViewById<View>(R.id.design_bottom_sheet) ?: return
        BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun initDestinations(context: Context) {
        // Clearing first keeps a repeated call from duplicating rows.
        destinations.clear()
        destinations.addAll(
            listOf<ShareDestination>(
                InstagramStoryShareDestination(context, socialMetadataProvider, environmentProvider, styleSheet),
                FacebookStoryShareDestination(context, socialMetadataProvider, environmentProvider, styleSheet),
                WhatsAppShareDestination(context),
                TwitterShareDestination(context),
                MessagesShareDestination(context),
                LineShareDestination(context),
                ClipboardShareDestination(context),
                DefaultShareDestination(context)
            )
        )
    }

    private fun rebind() {
        // Without the argument, the header stays unbound and no rows are added.
        val content = arguments?.getParcelable<ShareableContent>(EXTRA_DATA) ?: return

        // Gives the content a generated ref marker only when it has none, so an existing one is
        // kept.
        if (content.ref == null) {
            content.ref = RefMarkerUtils.generateRefMarker()
        }

        content.image?.let {
            // The row keeps the layout's height and derives the width from the aspect ratio, for
            // example a height of 200 with ratio 1.5 gives a width of 300.
            val height = thumbnail.layoutParams.height
            val width = (height * content.imageAspectRatio).toInt()
            loadThumbnail(it, width, height)

            val params = thumbnail.layoutParams
            // The view's width is set to match the resized image, so the thumbnail takes the
            // image's proportions.
            params.width = width
            thumbnail.layoutParams = params
        }
        // With no image, the thumbnail is hidden and takes no space.
        thumbnail.visibility = if (content.image != null) View.VISIBLE else View.GONE
        label.text = content.contentType?.toUpperCase(Locale.getDefault())
        title.text = content.title
        subtitle.text = content.subtitle

        rebindItems()
    }

    private fun loadThumbnail(imageUrl: String, width: Int, height: Int) {
        // Resizes to the computed box, center-crops, and rounds the corners with the style sheet's
        // medium corner size, which must not be null.
        Picasso.get().load(imageUrl)
            .resize(width, height)
            .transform(ImageRoundCornerTransformation().apply {
                setCornerRadius(styleSheet.getCornerSize(CornerSizeKey.MEDIUM)!!.toFloat())
            })
            .centerCrop()
            .into(thumbnail)
    }

    private fun rebindItems() {
        // Re-reads the content from the arguments and passes it to each row's click handler.
        val content = arguments?.getParcelable<ShareableContent>(EXTRA_DATA) ?: return
        val inflater = LayoutInflater.from(context!!)

        // Removing old rows first makes the method safe to call again without duplicating rows.
        itemContainer.removeAllViews()

        // Only available destinations get a row, kept in the order set by initDestinations.
        destinations.filter { it.isAvailable }.forEach {
            val view: View = inflater.inflate(R.layout.sharing_item, itemContainer, false)
            val viewHolder = ShareItemViewHolder(view)

            viewHolder.text.applyFontStyle(styleSheet.getFontStyle(FontStyleKey.PRIMARY)!!)
            viewHolder.text.setText(it.nameResId)
            viewHolder.icon.setImageResource(it.iconResId)
            viewHolder.view.setOnClickListener { _ -> share(it, content) }

            itemContainer.addView(viewHolder.view)
        }
    }

    private fun share(destination: ShareDestination, content: ShareableContent) {
        // A throwing destination is logged by entity and action type, and the same content is
        // retried through a new default destination.
        try {
            destination.share(content)
        } catch (e: Exception) {
            logger.error("Error sharing [${content.entityType}] using [${destination.actionType}]", e)
            // The recursive call dismisses the sheet itself, so the early return avoids a second
            // dismiss. If the default destination throws, the error is only logged and the sheet
            // is dismissed below.
            if (destination !is DefaultShareDestination) {
                share(DefaultShareDestination(context!!), content)
                return
            }
        }

        dismiss()
    }

    /**
     * Caches the icon and label lookups for one inflated row.
     */
    private class ShareItemViewHolder(val view: View) {
        val icon: ImageView
        val text: TextView

        init {
            icon = view.findViewById(R.id.icon)
            text = view.findViewById(R.id.text)
        }
    }

    companion object {
        /**
         * The argument key under which callers must put the ShareableContent.
         */
        const val EXTRA_DATA = "com.amazon.music.connect.share.ShareableContent"
    }

}
