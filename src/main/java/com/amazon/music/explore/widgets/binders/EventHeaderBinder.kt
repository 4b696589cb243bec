/*
 * Binds an EventHeaderElement onto an EventHeaderView: styles, text, thumbnail, primary and
 * secondary buttons, a countdown timer and a row of extra action buttons. bind first hands the
 * view the binder's dispatcher context and then runs these steps in a fixed sequence. It fires the
 * element's own onViewed methods last. Clicks and onViewed calls for the primary and secondary
 * buttons go through methodsDispatcher under this binder's ownerId. Optional parts are hidden
 * through collapseIf or collapseIfEmpty, so a reused view shows only what the current element
 * provides.
 */
package com.amazon.music.explore.widgets.binders

import Touch.WidgetsInterface.v1_0.EventHeaderElement
import Touch.WidgetsInterface.v1_0.TextButtonElement
import android.view.ViewGroup
import com.amazon.music.explore.R
import com.amazon.music.explore.widgets.views.EventHeaderView
import com.amazon.music.skyfire.ui.ktx.applyFontStyle
import com.amazon.music.skyfire.ui.ktx.plusAssign
import com.amazon.music.skyfire.ui.picasso.transformations.RoundedCornerTransformation
import com.amazon.music.skyfire.ui.widgets.binders.ElementBinder
import com.amazon.music.skyfire.ui.widgets.binders.TextButtonBinder
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.ui.foundations.ktx.collapseIf
import com.amazon.ui.foundations.ktx.collapseIfEmpty
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.Locale

class EventHeaderBinder : ElementBinder<EventHeaderElement, EventHeaderView>() {
    companion object {
        /**
         * Pattern "z" formats only a time-zone name. The default locale is read once, when the
         * companion object is first initialized.
         */
        var TIMEZONE_FORMATTER: SimpleDateFormat = SimpleDateFormat("z", Locale.getDefault())
    }

    override fun createView(parent: ViewGroup): EventHeaderView = EventHeaderView(context)

    override fun bind(element: EventHeaderElement, view: EventHeaderView) {
        view.dispatcherContext = dispatcherContext

        applyStyles(view)

        bindText(element, view)

        bindThumbnail(element, view)

        bindPrimaryButtons(element, view)
        bindTimer(element, view)
        bindActionButtons(element, view)
        // This runs after every child is bound, so the primary and secondary buttons' onViewed
        // methods have already fired.
        methodsDispatcher.dispatchMethods(ownerId, element.onViewed())
    }

    private fun bindThumbnail(element: EventHeaderElement, view: EventHeaderView) {
        // Picasso's centerCrop needs an exact resize. The image is scaled to fill width by height
        // and the overflow is cropped, then corners are rounded and outlined with COLOR_PRIMARY at
        // GLASS_2 alpha.
        element.image()?.let { imageUrl ->

            // Calculate dimensions
            val resources = view.resources

            val width = resources.getDimensionPixelSize(R.dimen.event_header_thumbnail_width)
            // Converts pixels back to dp for getImageCornerSize. For example, 240 px at density
            // 3.0 gives 80 dp, and any fraction is dropped by toInt().
            val dpWidth = width / resources.displayMetrics.density

            val height = resources.getDimensionPixelSize(R.dimen.event_header_thumbnail_height)

            val cornerSize = styleSheet.getImageCornerSize(dpWidth.toInt())

            // Load and bind thumbnail image
            Picasso.get().load(imageUrl)
                .transform(
                    RoundedCornerTransformation(
                        cornerRadius = cornerSize,
                        outlineColor = styleSheet.getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_2),
                        outlineWidthPx = resources.getDimension(R.dimen.live_event_thumbnail_border_width).toInt(),
                    )
                )
                .resize(
                    width,
                    height
                )
                .centerCrop()
                .into(view.thumbnail)
        }

        view.thumbnail.apply {
            // The thumbnail is hidden when there is no image URL, and Picasso is not called in
            // that case.
            collapseIf(element.image() == null)
        }
    }

    private fun bindText(element: EventHeaderElement, view: EventHeaderView) {
        // label and headline are always set. The lower lines shift by one: secondaryText fills the
        // primaryText view and tertiaryText fills secondaryText, and each collapses when empty.
        view.label.text = element.label()
        view.headline.text = element.primaryText()
        view.primaryText.text = element.secondaryText()
        view.primaryText.collapseIfEmpty()

        view.secondaryText.text = element.tertiaryText()
        view.secondaryText.collapseIfEmpty()
    }

    private fun applyStyles(view: EventHeaderView) {
        val context = view.context
        // Side padding is marginSpace plus columnSpace on each side. For example, 16 and 8 give 24
        // px left and right, while top and bottom keep their values. With no grid size the padding
        // stays unchanged.
        styleSheet.getGridSize(context)?.let { grid ->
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

        view.counters.forEach { counter ->
            counter.applyFontStyle(styleSheet, FontStyleKey.HEADLINE_4)
            // The !! makes a stylesheet without COLOR_PRIMARY fail here with a
            // NullPointerException.
            counter.setTextColor(styleSheet.getColor(ColorKey.COLOR_PRIMARY)!!)
        }

        view.labels.forEach { label ->
            label.applyFontStyle(styleSheet, FontStyleKey.TERTIARY)
        }
    }

    private fun bindTimer(element: EventHeaderElement, view: EventHeaderView) {
        view.labelDays.text = element.daysText()
        view.labelHours.text = element.hoursText()
        view.labelMinutes.text = element.minutesText()
        view.labelSeconds.text = element.secondsText()

        // A missing start time becomes 0, which is always earlier than now, so the timer receives
        // 0.
        val startTime = element.startTime()?.time ?: 0L
        val now = System.currentTimeMillis()
        val isUpcoming = now < startTime
        // When the event is upcoming, configureTimer receives the start time itself in epoch
        // milliseconds. For example, a start 90 s ahead passes that timestamp, while a start
        // already reached passes 0.
        val remainingTime = if (isUpcoming) startTime else 0L

        view.configureTimer(remainingTime)
    }

    /**
     * Only a TextButtonElement is styled (SOLID for primary, OUTLINE for secondary) and given a
     * listener. If getButtonBuilder returns null, styling is skipped, but the listener and
     * onViewed dispatch still happen.
     */
    private fun bindPrimaryButtons(element: EventHeaderElement, view: EventHeaderView) {
        (element.primaryButton() as? TextButtonElement)?.let { primaryButton ->
            styleSheet.getButtonBuilder(ButtonSizeKey.LARGE, ButtonStyleKey.SOLID)
                ?.withText(primaryButton.text())
                ?.applyStyle(view.primaryButton)

            view.primaryButton.setOnClickListener {
                methodsDispatcher.dispatchMethods(ownerId, primaryButton.onItemSelected())
            }
            // onViewed fires on every bind, so rebinding the same element reports it again.
            methodsDispatcher.dispatchMethods(ownerId, primaryButton.onViewed())
        }
        // Visibility depends only on whether the button is null, not on the TextButtonElement
        // check above.
        view.primaryButton.collapseIf(element.primaryButton() == null)

        (element.secondaryButton() as? TextButtonElement)?.let { secondaryButton ->
            styleSheet.getButtonBuilder(ButtonSizeKey.LARGE, ButtonStyleKey.OUTLINE)
                ?.withText(secondaryButton.text())
                ?.applyStyle(view.secondaryButton)

            view.secondaryButton.setOnClickListener {
                methodsDispatcher.dispatchMethods(ownerId, secondaryButton.onItemSelected())
            }
            methodsDispatcher.dispatchMethods(ownerId, secondaryButton.onViewed())
        }

        view.secondaryButton.collapseIf(element.secondaryButton() == null)
    }

    private fun bindActionButtons(element: EventHeaderElement, view: EventHeaderView) {
        // A fresh LARGE, GLASS TextButtonBinder is made on each bind, sharing this binder's
        // bindingProvider.
        val buttonBinder = TextButtonBinder().apply {
            buttonSizeKey = ButtonSizeKey.LARGE
            buttonStyleKey = ButtonStyleKey.GLASS
            bindingProvider = this@EventHeaderBinder.bindingProvider
        }

        val buttonSpacing = context.resources.getDimension(R.dimen.spacer_mini).toInt()

        view.buttonContainer.apply {
            // Cleared first so rebinding does not stack buttons from the previous element. Buttons
            // are then added in the element's order.
            removeAllViews()
            element.buttons().forEach { button ->
                val bindedView = if (button is TextButtonElement) {
                    // Text buttons are attached to the container before bind runs on them.
                    val buttonView = buttonBinder.createView(this)
                    this += buttonView
                    buttonBinder.bind(button, buttonView)
                    buttonView
                } else {
                    // Any other element type goes through bindingProvider, which may return null.
                    // A null result gets no spacing.
                    bindingProvider.attachView(
                        element = button,
                        parent = this,
                    )
                }

                bindedView?.apply {
                    // Only the right padding is replaced with spacer_mini, and the last button
                    // receives it too.
                    setPadding(paddingLeft, paddingTop, buttonSpacing, paddingBottom)
                }
            }
        }
    }
}
