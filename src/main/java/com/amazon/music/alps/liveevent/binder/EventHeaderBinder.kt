/*
 * Fills an EventHeaderView from an EventHeaderViewModel using a style sheet. bind runs a fixed
 * sequence: styles, texts, thumbnail, primary then secondary watch button, action buttons,
 * countdown, and last the onViewed callback. Clicks are routed to userEvents. Parts that the model
 * may leave out pass whether they are missing to collapseIf or collapseIfEmpty on their view.
 */
package com.amazon.music.alps.liveevent.binder

import android.content.Context
import androidx.core.content.ContextCompat
import com.amazon.music.alps.R
import com.amazon.music.alps.liveevent.ktx.applyFontStyle
import com.amazon.music.alps.liveevent.ktx.iso8601DateTime
import com.amazon.music.alps.liveevent.view.EventHeaderView
import com.amazon.music.alps.liveevent.viewmodel.EventHeaderViewModel
import com.amazon.music.alps.util.picasso.RoundedCornerTransformation
import com.amazon.music.views.library.binders.UniversalBinder
import com.amazon.music.views.library.models.ButtonModel
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.ui.foundations.ktx.collapseIf
import com.amazon.ui.foundations.ktx.collapseIfEmpty
import com.amazon.ui.foundations.views.BaseButton
import com.squareup.picasso.Picasso
import kotlin.reflect.KClass

/**
 * Binds the live event header: texts, thumbnail, the two watch buttons (their targets are the
 * links handed to the user events), the add-to-calendar and share buttons, and the countdown to
 * the next lineup when the model asks for one.
 */
class EventHeaderBinder(
    private val styleSheet: StyleSheet,
    private val uiEvents: EventHeaderView.UIEvents,
    private val userEvents: EventHeaderView.UserEvents,
    private val onViewed: () -> Unit = {}
) : UniversalBinder<EventHeaderView, EventHeaderViewModel> {

    // The binder only hands uiEvents to the view here; it never calls it itself.
    override fun createView(context: Context): EventHeaderView = EventHeaderView(context, uiEvents)

    override fun bind(view: EventHeaderView, model: EventHeaderViewModel) {
        applyStyles(view)
        bindText(view, model)
        bindThumbnail(view, model)
        bindWatchButton(view.primaryButton, model.primaryButton, ButtonStyleKey.SOLID) {
            userEvents.onClickPrimaryButton(it)
        }
        bindWatchButton(view.secondaryButton, model.secondaryButton, ButtonStyleKey.OUTLINE) {
            userEvents.onClickSecondaryButton(it)
        }
        bindActionButtons(view, model)
        bindCountdown(view, model)
        // Runs on every bind call, after all views are filled; by default it does nothing.
        onViewed()
    }

    private fun applyStyles(view: EventHeaderView) {
        // Left and right padding become the grid margin plus one column space, while top and
        // bottom keep their current values; e.g. a 16 px margin and an 8 px column give 24 px on
        // each side. If the sheet has no grid, the padding is untouched.
        styleSheet.getGridSize(view.context)?.let { grid ->
            view.setPadding(
                grid.marginSpace + grid.columnSpace,
                view.paddingTop,
                grid.marginSpace + grid.columnSpace,
                view.paddingBottom,
            )
        }
        view.label.applyFontStyle(styleSheet, FontStyleKey.LABEL)
        view.headline.applyFontStyle(styleSheet, FontStyleKey.HEADLINE_2)
        view.primaryText.applyFontStyle(styleSheet, FontStyleKey.PRIMARY)
        view.secondaryText.applyFontStyle(styleSheet, FontStyleKey.SECONDARY)
        // The colour is set only when the style sheet defines a primary colour; otherwise the
        // counter keeps its current colour.
        view.counters.forEach { counter ->
            counter.applyFontStyle(styleSheet, FontStyleKey.HEADLINE_4)
            styleSheet.getColor(ColorKey.COLOR_PRIMARY)?.let { counter.setTextColor(it) }
        }
        view.labels.forEach { label -> label.applyFontStyle(styleSheet, FontStyleKey.TERTIARY) }
    }

    private fun bindText(view: EventHeaderView, model: EventHeaderViewModel) {
        view.label.text = model.label
        view.label.collapseIfEmpty()
        // The headline is the one text set here that is not collapsed when empty.
        view.headline.text = model.headline
        view.primaryText.text = model.primaryText
        view.primaryText.collapseIfEmpty()
        view.secondaryText.text = model.secondaryText
        view.secondaryText.collapseIfEmpty()
        val resources = view.resources
        // The unit labels come from string resources, not from the model, so every bind writes the
        // same four strings.
        view.labelDays.text = resources.getString(R.string.unit_days)
        view.labelHours.text = resources.getString(R.string.unit_hours)
        view.labelMinutes.text = resources.getString(R.string.unit_minutes)
        view.labelSeconds.text = resources.getString(R.string.unit_seconds)
    }

    private fun bindThumbnail(view: EventHeaderView, model: EventHeaderViewModel) {
        model.thumbnail?.let { imageUrl ->
            val resources = view.resources
            // Both sizes are in pixels; for the corner lookup the width is divided by the density,
            // e.g. 240 px at density 3.0 looks up 80 dp.
            val width = resources.getDimensionPixelSize(R.dimen.event_header_thumbnail_width)
            val height = resources.getDimensionPixelSize(R.dimen.event_header_thumbnail_height)
            // The corner size is looked up by the width in dp.
            val cornerSize = styleSheet.getImageCornerSize((width / resources.displayMetrics.density).toInt())
            // The image is resized to the fixed thumbnail size and centre-cropped, and the
            // rounded-corner transformation adds a border tinted with the primary colour at the
            // glass alpha.
            Picasso.get().load(imageUrl)
                .transform(
                    RoundedCornerTransformation(
                        cornerSize,
                        styleSheet.getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_2),
                        resources.getDimension(R.dimen.live_event_thumbnail_border_width).toInt()
                    )
                )
                .resize(width, height)
                .centerCrop()
                .into(view.thumbnail)
        }
        view.thumbnail.collapseIf(model.thumbnail == null)
    }

    private fun bindWatchButton(
        buttonView: BaseButton,
        button: ButtonModel?,
        styleKey: ButtonStyleKey,
        onClick: (String) -> Unit
    ) {
        button?.let {
            // If the style sheet returns no builder, the text and style are skipped, but the click
            // listener below is still set.
            styleSheet.getButtonBuilder(ButtonSizeKey.LARGE, styleKey)
                ?.withText(it.getText().orEmpty())
                ?.applyStyle(buttonView)
            // The target is the link of the lineup being watched; an empty one is refused by the
            // page's handlers.
            buttonView.setOnClickListener { _ -> onClick(it.target.orEmpty()) }
        }
        buttonView.collapseIf(button == null)
    }

    private fun bindActionButtons(view: EventHeaderView, model: EventHeaderViewModel) {
        view.buttonContainer.apply {
            // The primary and secondary buttons are the layout's first two children; action
            // buttons from an earlier bind follow them and are dropped.
            while (childCount > 2) removeViewAt(2)
            // spacer_mini, truncated to whole pixels, becomes each action button's right padding
            // and spaces the buttons apart.
            val spacing = context.resources.getDimension(R.dimen.spacer_mini).toInt()
            // Calendar is added before share. With both present they sit at child indexes 2 and 3,
            // which the removal loop above clears on the next bind.
            model.addToCalendarButton?.let {
                addView(actionButton(context, it, R.drawable.ic_action_calendar, spacing) { userEvents.onAddToCalendar() })
            }
            model.shareButton?.let {
                addView(actionButton(context, it, R.drawable.ic_action_share, spacing) { userEvents.onShare() })
            }
        }
    }

    private fun actionButton(
        context: Context,
        button: ButtonModel,
        iconId: Int,
        spacing: Int,
        onClick: () -> Unit
    ): BaseButton = BaseButton(context).apply {
        // The icon and text are applied only when a builder is returned; the content description,
        // padding and click listener are set either way.
        styleSheet.getButtonBuilder(ButtonSizeKey.LARGE, ButtonStyleKey.GLASS)?.let { builder ->
            ContextCompat.getDrawable(context, iconId)?.let { builder.withIcon(it) }
            builder.withText(button.getText().orEmpty()).applyStyle(this)
        }
        contentDescription = button.getText()
        // Only the right padding is replaced; the other three sides keep their current values.
        setPadding(paddingLeft, paddingTop, spacing, paddingBottom)
        setOnClickListener { onClick() }
    }

    private fun bindCountdown(view: EventHeaderView, model: EventHeaderViewModel) {
        // A start of 0 hides the counters without asking for a sync.
        val startMillis = if (model.showCountdown) {
            // Reads the next lineup's scheduled start as ISO 8601 and converts it to epoch
            // milliseconds. It falls back to 0 when there is no lineup or date, or when the parse
            // yields null.
            model.nextLineup?.scheduledStartDate?.iso8601DateTime()?.millis ?: 0L
        } else {
            0L
        }
        view.configureCountdown(startMillis)
    }

    // Reports which model type this binder accepts.
    override fun getModelClass(): KClass<EventHeaderViewModel> = EventHeaderViewModel::class
}
