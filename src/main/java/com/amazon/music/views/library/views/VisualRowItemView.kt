/*
 * Renders one library row: a row number or drag handle, artwork, title, secondary texts, date and
 * duration, badges, and a right-side action button, with the layout chosen by the size class. The
 * constructor inflates the layout and then runs init, which applies size-class visibilities,
 * fonts, the overflow and row buttons, margins and the play icon style in that order. Callers then
 * pass content through setText, which sends the secondary strings to different views depending on
 * sizeClass. setEnabled pushes the enabled state to texts, badges and artwork alpha. cleanViews
 * returns a recycled row to its post-init state.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MotionEventCompat
import com.amazon.music.views.library.R
import com.amazon.music.views.library.recyclerview.DraggableItemView
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.utils.DurationStringUtil
import com.amazon.ui.foundations.views.BaseButton

/**
 * Implementation of a row item view which shows a visual image presentation
 */
class VisualRowItemView: TableRowItemView, DraggableItemView {

    /**
     * Each child view is found by id on first access and then cached, so none of these may be read
     * before the constructor has inflated the layout.
     */
    private val rowNumberView: TextView by lazy { findViewById(R.id.row_number) }
    private val primaryTextView: TextView by lazy { findViewById(R.id.TrackTitle) }
    private val secondaryText1View: TextView by lazy { findViewById(R.id.secondary_text1) }
    private val secondaryText2View: TextView by lazy { findViewById(R.id.secondary_text2) }
    /**
     * Used instead of secondaryText1View for the first secondary string when sizeClass is XLARGE.
     */
    private val secondaryText1XlgView: TextView by lazy { findViewById(R.id.secondary_text1_xlg) }
    private val dateView: TextView by lazy { findViewById(R.id.date) }
    private val timeView: TextView by lazy { findViewById(R.id.time) }
    val rowImage: ArtworkFrameView by lazy { findViewById(R.id.row_image) }
    override val overflowIcon: BaseButton by lazy { findViewById(R.id.overflow_button_open) }
    private val primaryTextContainer: LinearLayout by lazy { findViewById(R.id.primary_text_container) }

    private val badgingContainer: LinearLayout by lazy { findViewById(R.id.badge_container) }

    /**
     * The download indicator goes into this container on XLARGE and into the secondary container
     * below on every other size.
     */
    private val primaryTextDownloadBadgeContainer: FrameLayout by lazy { findViewById(R.id.primary_text_download_badge) }
    private val secondaryTextDownloadBadgeContainer: FrameLayout by lazy { findViewById(R.id.secondary_text_download_badge) }

    private val draggableIcon: BaseButton by lazy { findViewById(R.id.draggable_icon) }
    private val explicitIcon: BaseButton by lazy { findViewById(R.id.explicit_icon) }
    /**
     * One button serves the shuffle, station and missing SD card states, switched through show,
     * hide and reset.
     */
    private val rightActionButton: VisualRowItemRightActionButton by lazy { findViewById(R.id.right_action_icon) }
    private val primaryTextBadgingContainer: LinearLayout by lazy { findViewById(R.id.primary_text_badging_container) }
    private val secondaryTextContainer: LinearLayout by lazy { findViewById(R.id.secondary_text_container) }

    /**
     * Returned by getContentView.
     */
    internal val contentView: ConstraintLayout by lazy { findViewById(R.id.content_view)}

    /**
     * We will use smaller font for wrapping row numbers >= 4 digits
     */
    private val smallRowNumberTextSize: Int = this.resources.getDimension(R.dimen.text_size_10).toInt()

    override val downloadButtonIcon: BaseButton by lazy { findViewById(R.id.download_button_icon) }
    override val downloadButtonContainer: FrameLayout by lazy { findViewById<View>(R.id.download_button_container) as FrameLayout }
    override val rowButtonContainerView: View by lazy { findViewById<View>(R.id.add_container) as FrameLayout }
    override val rowButtonView: BaseButton by lazy { findViewById(R.id.add_icon) }
    override val rowButtonClickedImageView: BaseButton by lazy { findViewById(R.id.add_complete_icon) }

    /**
     * inflate attaches the layout to this view, which the lazy lookups depend on, so it must run
     * before init.
     */
    constructor(context: Context, styleSheet: StyleSheet) : super(context, styleSheet) {
        inflate(context, R.layout.dmmviewlibrary_visual_row_item, this)
        init()
    }

    /**
     * The initializer writes the backing field without running the setter. Setting true styles and
     * shows the handle and hides the row number. Setting false makes the row number visible but
     * leaves the handle's visibility as it was.
     */
    var canDrag: Boolean = false
        set(value) {
            field = value
            if (canDrag) {
                initDraggableIcon()
            }
            rowNumberView.visibility = if(canDrag) View.GONE else View.VISIBLE
        }

    /**
     * If the style sheet has no TINY/PRIMARY icon builder, the handle is still made visible but
     * left unstyled. If the drawable cannot be loaded, the style is applied without an icon.
     */
    private fun initDraggableIcon() {
        val iconStyleBuilder = styleSheet.getIconBuilder(IconSizeKey.TINY,
            IconStyleKey.PRIMARY)

        if (iconStyleBuilder != null) {
            val drawable = AppCompatResources.getDrawable(context, R.drawable.ic_other_handle)
            if (drawable != null) {
                iconStyleBuilder.withIcon(drawable)
            }
            iconStyleBuilder.applyStyle(draggableIcon)
        }
        draggableIcon.visibility = View.VISIBLE
    }
    /**
     * Any size class not listed leaves every secondary, date and time view untouched.
     */
    private fun initDynamicTextCombination(secondaryText1:String?, secondaryText2: String?,
                                           date: String?, duration: String?) {
        when (sizeClass) {
            SIZE.SMALL -> initTextForSmallScreen(secondaryText1, secondaryText2)
            SIZE.MEDIUM -> initTextForMedScreen(secondaryText1, secondaryText2, duration)
            SIZE.LARGE -> initTextForLgScreen(secondaryText1, secondaryText2, date, duration)
            SIZE.XLARGE -> initTextForXlgScreen(secondaryText1, secondaryText2, date, duration)
            else -> {}
        }
    }

    /**
     * Date and time are written only when non-null, so a null leaves whatever the view held
     * before, which cleanViews empties.
     */
    private fun initTextForLgScreen(secondaryText1: String?, secondaryText2: String?,
                                    date:String?, time:String?) {

        secondaryText1View.text = secondaryText1
        secondaryText2View.text = secondaryText2
        secondaryText2View.visibility = View.VISIBLE

        time?.let {
            setAndDisplayTime(it)
        }

        date?.let {
            setAndDisplayDate(it)
        }
    }

    /**
     * Both secondary strings are merged into one view. The date is ignored because MEDIUM hides
     * the date view.
     */
    private fun initTextForMedScreen(secondaryText1: String?, secondaryText2: String?,
                                     time: String?) {

        mergeAndSetSecondaryText(secondaryText1, secondaryText2)

        time?.let {
            setAndDisplayTime(it)
        }
    }
    /**
     * Only the merged secondary line is shown. Date and duration are dropped because SMALL hides
     * both views.
     */
    private fun initTextForSmallScreen(artist: String?, album: String?) {
        mergeAndSetSecondaryText(artist, album)
    }

    /**
     * No visibility is set here; the XLARGE branch of initViewVisibility has already shown the
     * xlg, date, time and second secondary views.
     */
    private fun initTextForXlgScreen(secondaryText1: String?,
                                     secondaryText2: String?,
                                     date:String?, time:String?) {

        time?.let {
            setAndDisplayTime(it)
        }

        date?.let {
            setAndDisplayDate(it)
        }

        secondaryText1XlgView.text = secondaryText1
        secondaryText2View.text = secondaryText2
    }

    /**
     * Date and time use the same SECONDARY style as the secondary texts.
     */
    private fun initTextStyling() {
        applyFontStyle(styleSheet, primaryTextView, FontStyleKey.PRIMARY)
        applyFontStyle(styleSheet, secondaryText1XlgView, FontStyleKey.SECONDARY)
        applyFontStyle(styleSheet, secondaryText1View, FontStyleKey.SECONDARY)
        applyFontStyle(styleSheet, secondaryText2View, FontStyleKey.SECONDARY)
        applyFontStyle(styleSheet, dateView, FontStyleKey.SECONDARY)
        applyFontStyle(styleSheet, timeView, FontStyleKey.SECONDARY)
    }

    /**
     * Since this returns rightActionButton, which is a VisualRowItemRightActionButton, the cast in
     * showSDCardIcon yields that button.
     */
    override val missingSDCardIcon: BaseButton
        get() = rightActionButton

    override fun getContentView(): View = contentView

    /**
     * super.init runs first. Visibilities are set before margins, and both read sizeClass.
     */
    override fun init() {
        super.init()

        //set initial visibilities
        initViewVisibility()

        //set font style
        initTextStyling()

        //always enable overflow button since screen size change will affect the button
        showOverflowButton(true)

        // init row button
        initRowButton()

        //set margins
        initViewMargins()

        // The play notification icon is styled only when both a SMALL icon size and an accent
        // color exist; otherwise it is left as is.
        val iconSize = styleSheet.getIconSize(IconSizeKey.SMALL)?.iconSize
        iconSize?.let {
            val defaultPlayColor = styleSheet.getColor(ColorKey.COLOR_ACCENT)
            defaultPlayColor?.let { color ->
                rowImage.setPlayNotificationIconStyle(it, color)
            }
        }
    }

    /**
     * When explicitBadgeBuilder is null, the icon is still shown, just without the style.
     */
    override fun initExplicitIcon(isShown: Boolean) {
        if (isShown) {
            explicitBadgeBuilder?.applyStyle(explicitIcon)
            explicitIcon.visibility = View.VISIBLE
        } else {
            explicitIcon.visibility = View.GONE
        }
    }

    /**
     * Initialize the download indicator based on screen size
     */
    override fun initDownloadIndicator() {
        // Nothing happens when there is no indicator. An Android view can have only one parent, so
        // the indicator must not already be attached; cleanViews empties both containers so a
        // recycled row can add it again. The 8-spacer margin sits on the side facing the text:
        // left on XLARGE, right otherwise.
        downloadIndicatorView?.let {indicatorView->
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
            if (sizeClass == SIZE.XLARGE) {
                params.leftMargin = this.resources.getDimension(R.dimen.spacer_8).toInt()
                primaryTextDownloadBadgeContainer.addView(indicatorView)
            } else {
                params.rightMargin = this.resources.getDimension(R.dimen.spacer_8).toInt()
                secondaryTextDownloadBadgeContainer.addView(indicatorView)
            }
            indicatorView.layoutParams = params
            indicatorView.isEnabled = this.isEnabled
        }
    }

    /**
     * Reported to the drag machinery through DraggableItemView, and also checked by
     * setOnDraggedListener.
     */
    override val isDraggingEnabled: Boolean
        get() = canDrag

    /**
     * Clears the suggestion flag along with the inherited row icon reset.
     */
    fun resetRowButton() {
        resetRowIconForFormerSuggestions()
        wasOriginallySuggestionView = false
    }

    fun hideRowNumber() {
        rowNumberView.visibility = View.GONE
    }

    fun showShuffleIcon() {
        showShuffleOrStationIcon(true)
    }
    fun showStationIcon() {
        showShuffleOrStationIcon(false)
    }

    /**
     * When no builder exists for actionIconSizeKey, the button stays hidden, but the LARGE right
     * margins are still applied to both text containers.
     */
    private fun showShuffleOrStationIcon(isShuffle: Boolean) {
        val builder = styleSheet.getIconBuilder(actionIconSizeKey, IconStyleKey.PRIMARY)
        val actionType = if (isShuffle) VisualRowItemRightActionButton.ActionType.SHUFFLE else VisualRowItemRightActionButton.ActionType.STATION

        if (builder != null) {
            rightActionButton.show(actionType, builder)
        }

        // The right margin keeps the title badges and secondary text clear of the action button.
        primaryTextBadgingContainer.setContentMargins(
            right = styleSheet.getSpacerInPixels(SpacerKey.LARGE)
        )

        secondaryTextContainer.setContentMargins(
            right = styleSheet.getSpacerInPixels(SpacerKey.LARGE)
        )
    }

    /**
     * The listener is attached whatever action type the button currently shows.
     */
    fun setStationOnClickedListener(onClickListener: OnClickListener) {
        rightActionButton.setOnClickListener(onClickListener)
    }

    /**
     * The row number is set first so its font size is reapplied on every bind. Secondary strings,
     * date and duration are then routed by sizeClass.
     */
    override fun setText(rowNumberText: String?,
                         primaryText: String,
                         secondaryText1: String?,
                         secondaryText2: String?,
                         date: String?,
                         duration: String?) {
        // row number
        setRowNumber(rowNumberText)

        // primary text
        primaryTextView.text = primaryText

        // secondary text
        initDynamicTextCombination(secondaryText1, secondaryText2, date, duration)
    }

    // Sets row number text
    private fun setRowNumber(text: String?) {
        // For example, "1000" has 4 characters and gets the smaller 10-size font, while "999" or
        // the empty string used by cleanViews gets the normal INDEX size. Because the style is
        // reapplied each time, a recycled row does not keep the small size.
        if (text != null && text.length >= 4) {
            applyFontStyle(styleSheet, rowNumberView, FontStyleKey.INDEX, smallRowNumberTextSize)
        } else {
            applyFontStyle(styleSheet, rowNumberView, FontStyleKey.INDEX)
        }
        rowNumberView.text = text
    }
    fun setDateVisibility(visibility:Int) {
        dateView.visibility = visibility
    }

    /**
     * The date view gets a fixed width so the dates line up from row to row.
     */
    private fun setAndDisplayDate(text: String) {
        dateView?.text = DurationStringUtil.getFormattedDate(text)
        dateView?.visibility = View.VISIBLE
        dateView?.width = context.resources.getDimension(R.dimen.size_100).toInt()
    }

    /**
     * The duration view gets a fixed width so durations line up in a column.
     */
    private fun setAndDisplayTime(text: String) {
        timeView?.text = DurationStringUtil.getFormattedDuration(text)
        timeView?.visibility = View.VISIBLE
        timeView?.width = context.resources.getDimension(R.dimen.spacer_64).toInt()
    }

    // Joins both secondary texts with a middle dot when the second one is present
    private fun mergeAndSetSecondaryText(text1: String?, text2: String?) {

        // TextUtils.isEmpty treats both null and "" as empty. For example, ("Artist", "Album")
        // gives "Artist · Album", and ("Artist", "") gives just "Artist".
        val secondaryTextToBeDisplayed = if (!TextUtils.isEmpty(text2)) {
            "$text1 \u00B7 $text2"
        } else{
            text1
        }
        secondaryText1View.text = secondaryTextToBeDisplayed
    }
    /**
     * super.setEnabled runs first so the row itself reflects the state before its children are
     * updated.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        //apply the enabled state to all text views
        primaryTextView.isEnabled = enabled
        secondaryText1View.isEnabled = enabled
        secondaryText2View.isEnabled = enabled
        secondaryText1XlgView.isEnabled = enabled
        dateView.isEnabled = enabled
        timeView.isEnabled = enabled
        rowNumberView.isEnabled = enabled

        // Updated whether or not the handle is currently visible.
        draggableIcon?.isEnabled = enabled

        // apply the disabled state to the badges
        updateEnabledStateForViewGroup(badgingContainer, enabled)
        // The download indicator can sit in either container, so both are updated.
        updateEnabledStateForViewGroup(primaryTextDownloadBadgeContainer, enabled)
        updateEnabledStateForViewGroup(secondaryTextDownloadBadgeContainer, enabled)

        // explicit component needs to be separated from badge
        explicitIcon.isEnabled = enabled

        //set the image background alpha, only apply transparent image background for disabled view.
        val color = styleSheet.getAlpha(AlphaKey.GLASS_3)

        // A disabled row is dimmed to the GLASS_3 alpha. If the style sheet has no such alpha, or
        // the row is enabled, the artwork goes back to fully opaque.
        if(!enabled && color != null) {
            rowImage.setAlpha(color)
        } else {
            rowImage.setAlpha(1f)
        }
    }

    // applies the enabled state to the group and its direct children
    private fun updateEnabledStateForViewGroup(viewGroup: ViewGroup, enabled: Boolean) {
        // Only the group and its direct children are updated; deeper descendants keep their own
        // state.
        viewGroup.isEnabled = enabled

        for (index in 0 until viewGroup.childCount) {
            viewGroup.getChildAt(index).isEnabled = enabled
        }
    }
    /**
     * Setup the onDragListener
     */
    override fun setOnDraggedListener(callback:(() -> Unit)?) {
        // The touch listener is installed only if a callback is given and dragging is enabled at
        // call time, so canDrag must be set to true before this is called. Turning canDrag on
        // later does not install it.
        callback?.let { onDragged ->
            if (isDraggingEnabled) {
                // getActionMasked removes the pointer index, so only a real press-down fires
                // onDragged. Returning false leaves the event unconsumed, so normal touch handling
                // still runs.
                draggableIcon?.setOnTouchListener { _: View, event ->
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        onDragged()
                    }
                    false
                }
            }
        }
    }

    /**
     * Function called for view recycling to ensure the views are not showing data from last use.
     */
    fun cleanViews() {
        // clear visibilities and drawables
        rowImage.setAlpha(1f)
        // Clearing the artwork keeps a recycled row from showing the previous item's image while
        // the new one loads.
        rowImage?.setArtworkImageDrawable(null)
        primaryTextView?.text = ""
        secondaryText1View?.text = ""
        secondaryText2View?.text = ""
        secondaryText1XlgView?.text = ""
        // Resets both the text and the font size through the normal path.
        setRowNumber("")
        dateView?.text = ""
        timeView?.text = ""
        // Removing these children also detaches the download indicator, which lets
        // initDownloadIndicator add it to a container again.
        badgingContainer?.removeAllViews()
        primaryTextDownloadBadgeContainer?.removeAllViews()
        secondaryTextDownloadBadgeContainer?.removeAllViews()
        draggableIcon?.visibility = View.GONE
        explicitIcon?.visibility = View.GONE
        // Clears whichever shuffle, station or SD card state the button was showing.
        rightActionButton.reset()
        // Restores the size-class visibilities that setText and the visibility setters may have
        // changed.
        initViewVisibility()
    }

    /**
     * The lazy reference is already cached by init, so primaryTextView still reaches the same view
     * after its id changes.
     */
    fun setPrimaryTextId(id: Int) {
        primaryTextView?.id = id
    }

    fun setSecondaryTextContainerVisibility(isVisible: Boolean) {
        if (isVisible) {
            secondaryTextContainer?.visibility = View.VISIBLE
        } else {
            secondaryTextContainer?.visibility = View.GONE
        }
    }

    /**
     * SMALL hides date, time and both extra secondary views. MEDIUM leaves time as it is, so
     * setAndDisplayTime can show it. LARGE and XLARGE show date and time. XLARGE also swaps
     * secondaryText1View for its xlg counterpart.
     */
    private fun initViewVisibility() {
        when (this.sizeClass) {
            SIZE.SMALL -> {
                dateView.visibility = View.GONE
                timeView.visibility = View.GONE
                secondaryText1XlgView.visibility = View.GONE
                secondaryText2View.visibility = View.GONE
            }

            SIZE.MEDIUM -> {
                dateView.visibility = View.GONE
                secondaryText1XlgView.visibility = View.GONE
                secondaryText2View.visibility = View.GONE
            }

            SIZE.LARGE -> {
                secondaryText1XlgView.visibility = View.GONE
                dateView.visibility = View.VISIBLE
                timeView.visibility = View.VISIBLE
                secondaryText2View.visibility = View.VISIBLE
            }
            SIZE.XLARGE -> {
                secondaryText1View.visibility = View.GONE
                dateView.visibility = View.VISIBLE
                timeView.visibility = View.VISIBLE
                secondaryText1XlgView.visibility = View.VISIBLE
                secondaryText2View.visibility = View.VISIBLE
            }
            else -> {}
        }
    }

    /**
     * Runs after initViewVisibility in init, and the primary container margin depends on
     * sizeClass.
     */
    private fun initViewMargins() {

        //initial small margin
        setInitialDimens()

        //set row number spacer
        rowNumberView.setContentMargins(
            right = styleSheet.getSpacerInPixels(SpacerKey.MINI)
        )

        //set left and right margins on text container which holds explicit icon + primary text + alternative text
        //set right margin to be less in xsmall to have close proximity between secondarytext1 and date duration box
        primaryTextContainer.setContentMargins(
            left = styleSheet.getSpacerInPixels(SpacerKey.BASE),
            right = styleSheet.getSpacerInPixels(if(sizeClass == SIZE.SMALL) SpacerKey.MINI else SpacerKey.LARGE)
        )

        //set right margin to dateview for proximity to the date duration container view
        dateView.setContentMargins(
            right = styleSheet.getSpacerInPixels(SpacerKey.LARGE)
        )

        // Gives the time view the same right spacing as the date view.
        timeView.setContentMargins(
            right = styleSheet.getSpacerInPixels(SpacerKey.LARGE)
        )

        //set right margin to secondarytext2 for proximity to date duration container view
        secondaryText2View.setContentMargins(
            right = styleSheet.getSpacerInPixels(SpacerKey.LARGE)
        )

        // On XLARGE this view takes the place of secondaryText1View, so it gets the same right
        // spacing as the other columns.
        secondaryText1XlgView.setContentMargins(
            right = styleSheet.getSpacerInPixels(SpacerKey.LARGE)
        )

        //set margin for explicit icon if applicable
        explicitIcon.setContentMargins(
            left = styleSheet.getSpacerInPixels(SpacerKey.MINI)
        )
    }

    // Sets only the given margins, creating wrap-content layout params when the view has none
    private fun View.setContentMargins(left: Int? = null, top: Int? = null,
                                       right: Int? = null, bottom: Int? = null) {
        // layoutParams must be null or a MarginLayoutParams; any other type makes the cast throw.
        // When the params are null, new wrap-content ConstraintLayout params are created and
        // assigned before the margins are written.
        val params = (layoutParams as ViewGroup.MarginLayoutParams?)
            ?: ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).also { layoutParams = it }
        // Only the margins that are passed in are changed, so earlier values on other sides
        // remain.
        left?.let { params.leftMargin = it }
        right?.let { params.rightMargin = it }
        top?.let { params.topMargin = it }
        bottom?.let { params.bottomMargin = it }
    }

    /**
     * Only the vertical padding is changed. It is skipped when the style sheet has no SMALL
     * spacer.
     */
    private fun setInitialDimens() {
        //set initial padding
        styleSheet.getSpacerInPixels(SpacerKey.SMALL)?.let {
            // The current left and right padding are passed back in so they stay as they were.
            setPadding(paddingLeft, it, paddingRight, it)
        }
    }

    /**
     * Hides the row number and the overflow button without changing anything else about the row.
     */
    fun hideForSuggestion() {
        rowNumberView.visibility = View.GONE
        overflowIcon.visibility = View.GONE
    }
    /**
     * The SD card state is shown with a default StyleBuilder. The fallback branch runs only when
     * the cast yields null.
     */
    override fun showSDCardIcon(show:Boolean) {
        (missingSDCardIcon as? VisualRowItemRightActionButton)?.let { icon ->
            if (show) {
                icon.show(VisualRowItemRightActionButton.ActionType.MISS_SD_CARD, BaseButton.StyleBuilder())
            } else {
                icon.hide(VisualRowItemRightActionButton.ActionType.MISS_SD_CARD)
            }
        } ?: run {
            initMissingSDCardIcon()
            super.showSDCardIcon(show)
        }
    }

    /**
     * Set by callers and cleared by resetRowButton.
     */
    var wasOriginallySuggestionView: Boolean = false
}
