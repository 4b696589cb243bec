/*
 * Renders one table row of a track-style list: a header slot that switches among a row number, an
 * equalizer, an instant-playback icon or a row call-to-action, then primary and secondary text, a
 * date or popularity bar, a duration, badges, a station button and the download, overflow and add
 * controls the parent row type exposes. The constructor inflates the layout and runs init(), which
 * styles the child views from the style sheet and wires the shared row buttons. Callers then push
 * data through setText, showPopularity, setRowCta and the display-state callback. The size class
 * and slotNumber decide which secondary text views and which container shows the popularity bar.
 * cleanViews resets the children before the view is filled again.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.music.views.library.R
import com.amazon.music.views.library.models.DisplayState
import com.amazon.music.views.library.models.SlotNumber
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.utils.DurationStringUtil
import com.amazon.ui.foundations.styles.ButtonSize
import com.amazon.ui.foundations.views.BaseButton

/**
 * DescriptiveRowItemView is able to display information about an individual row item. The view
 * is a container of the following separate containers:
 *
 *     - HeaderContainer to display row number or Equalizer icon
 *     - PrimaryTextContainer to display primary text & optional badges
 *     - DescriptiveDateContainer to display date or popularity bar
 *     - StationIcon to start Station
 *     - RowCta to display Shuffle or Play icons.
 */

class DescriptiveRowItemView(context: Context,
                             styleSheet: StyleSheet,
                             private val isSonicRushEnabled: Boolean)
    : TableRowItemView(context, styleSheet) {
    /**
     * Lazy lookups resolve on first use, after the init block has inflated the layout into this
     * view, so children are found once and then cached.
     */
    private val headerContainer: DescriptiveHeaderContainer by lazy { findViewById<DescriptiveHeaderContainer>(R.id.header_container) }

    private val primaryTextContainer: DescriptivePrimaryTextContainer by lazy { findViewById<DescriptivePrimaryTextContainer>(R.id.primary_text_container) }

    /**
     * The two standalone secondary views are filled only for LARGE and XLARGE size classes;
     * smaller classes rely on primaryTextContainer alone.
     */
    private val secondaryTextView1: TextView by lazy { findViewById<TextView>(R.id.secondary_text1_lg) }
    private val secondaryTextView2: TextView by lazy { findViewById<TextView>(R.id.secondary_text2_lg) }

    private val descriptiveDateContainer: DescriptiveDateContainer by lazy { findViewById<DescriptiveDateContainer>(R.id.descriptive_date_container) }

    private val timeTextView: TextView by lazy { findViewById<TextView>(R.id.time) }

    private val stationIcon: BaseButton by lazy { findViewById<BaseButton>(R.id.station_icon) }

    private val rowCta: BaseButton by lazy { findViewById<BaseButton>(R.id.row_cta) }

    private val badgingContainer: LinearLayout by lazy { findViewById<LinearLayout>(R.id.badge_container) }

    /**
     * Returned from getContentView; internal so code in the same module can reach the constraint
     * root directly.
     */
    internal val contentView: ConstraintLayout by lazy {
        findViewById(R.id.content_view)
    }

    /**
     * Specifies the position of the View
     */
    var slotNumber: SlotNumber = SlotNumber.ONE
        set(value) {
            // The default of ONE is assigned without running this setter, so the primary text
            // container is only reconfigured once a caller assigns a slot.
            field = value
            initViewVisibility()
        }

    /**
     * Inflation must come before init(), because every styling step reads child views through the
     * lazy lookups above.
     */
    init {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.dmmviewlibrary_descriptive_row_item, this)
        init()
    }

    /**
     * Clean Views to their default state
     */
    fun cleanViews() {
        // Resets content and visibility so a reused row starts hidden. This matters because
        // displayText only ever makes views visible and never hides them for empty text.
        primaryTextContainer.cleanViews()
        descriptiveDateContainer.cleanViews()
        descriptiveDateContainer.visibility = View.GONE
        timeTextView.visibility = View.GONE
        secondaryTextView1.visibility = View.GONE
        secondaryTextView2.visibility = View.GONE
        stationIcon.visibility = View.GONE
        rowCta.visibility = View.GONE

        badgingContainer.removeAllViews()
    }

    /**
     * Show Station Button
     */
    fun displayStationButton(show: Boolean) {
        if (show) {
            stationIcon.visibility = View.VISIBLE
        } else {
            stationIcon.visibility = View.GONE
        }
    }

    /* ----------------------------------------------------------------
    Interface Methods
      ---------------------------------------------------------------- */

    override fun getContentView(): View {
        return this.contentView
    }

    /**
     * Unlike the lazy fields, these overrides call findViewById again on every access rather than
     * caching the child.
     */
    override val downloadButtonContainer: FrameLayout get() = findViewById(R.id.download_button_container)

    override val downloadButtonIcon: BaseButton get() = findViewById(R.id.download_button_icon)

    override val missingSDCardIcon: BaseButton get() = findViewById(R.id.missing_sd_card)

    override val overflowIcon: BaseButton get() = findViewById(R.id.overflow_icon)

    override val rowButtonClickedImageView: BaseButton get() = findViewById(R.id.add_complete_icon)

    override val rowButtonContainerView: View get() = findViewById(R.id.add_container)

    override val rowButtonView: BaseButton get() = findViewById(R.id.add_icon)

    /**
     * Styling runs before the button set-up so margins, heights and padding are in place first;
     * the Sonic Rush flag is forwarded to both text containers last.
     */
    override fun init() {
        super.init()
        initViewStyling()
        showOverflowButton(true)
        initRowButton()
        initStationButton()
        initMissingSDCardIcon()
        initSonicRushFlags()
    }

    override fun initDownloadIndicator() {
        primaryTextContainer.setDownloadIndicator(downloadIndicatorView)
    }

    override fun initExplicitIcon(isShown: Boolean) {
        primaryTextContainer.showExplicitIcon(isShown, explicitBadgeBuilder)
    }

    /**
     * Playing and paused both show the equalizer, animated or not. Every other state restores the
     * row number and the row call-to-action in the header.
     */
    override fun onDisplayStateUpdated(displayState: DisplayState) {
        super.onDisplayStateUpdated(displayState)
        when (displayState) {
            DisplayState.PLAYING -> setIsPlaying(true)
            DisplayState.PAUSED -> setIsPlaying(false)
            DisplayState.INSTANT_PLAYBACK -> showInstantPlaybackIcon()
            else -> {
                headerContainer.showRowNumber()
                headerContainer.showRowCta()
            }
        }
    }

    /**
     * The date container needs the style sheet to restyle itself, unlike the other children, which
     * take only the flag.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        primaryTextContainer.setEnabled(enabled)
        descriptiveDateContainer.setEnabled(enabled, styleSheet)
        headerContainer.setEnabled(enabled)
        timeTextView.isEnabled = enabled
        secondaryTextView1.isEnabled = enabled
        secondaryTextView2.isEnabled = enabled
        rowCta.isEnabled = enabled
    }

    /**
     * Displays Shuffle or Play Icon
     */
    fun setRowCta(styleSheet: StyleSheet, showRowCta: Int?) {
        // Only 0 and 3 choose a header icon: 0 the play drawable and 3 the shuffle drawable. Any
        // other value, including null, hides the separate rowCta button instead.
        when (showRowCta) {
            0 -> {
                headerContainer.setRowCta(styleSheet, R.drawable.ic_playback_play)
            }
            3 -> {
                headerContainer.setRowCta(styleSheet, R.drawable.ic_playback_shuffle)
            }
            else -> {
                rowCta.visibility = View.GONE
            }
        }
    }

    /**
     *  Listener for row CTA button
     */
    fun setRowCtaOnClickedListener(onClickListener: View.OnClickListener) {
        rowCta.setOnClickListener(onClickListener)
    }

    /**
     *  Listener for Station button
     */
    fun setStationOnClickedListener(onClickListener: View.OnClickListener) {
        stationIcon.setOnClickListener(onClickListener)
    }

    /**
     * Sets Text values for row item text views
     */
    override fun setText(rowNumber: String?,
                         primaryText: String,
                         secondaryText1: String?,
                         secondaryText2: String?,
                         date: String?,
                         time: String?) {

        // Primary and secondary text are set for every size class. Date and time are added only
        // when the layout has room for them, meaning any size other than SMALL.
        setText(primaryText, secondaryText1, secondaryText2)

        if (sizeClass != SIZE.SMALL) {
            setText(time, date)
        }

        // While the row is playing, paused or in instant playback, the header keeps its icon. The
        // row number is stored only in the other states, so setText cannot overwrite the
        // equalizer.
        if (!setOf(DisplayState.PLAYING,
                    DisplayState.PAUSED,
                    DisplayState.INSTANT_PLAYBACK).contains(displayState)) {
            headerContainer.setRowNumber(rowNumber)
        }
    }

    /**
     * Displays the Popularity Meter
     */
    fun showPopularity(value: Double?) {
        // On SMALL rows the bar sits inside the primary text container and the separate date
        // column is hidden. Larger rows show it in the date column, which replaces any date shown
        // there.
        if (sizeClass == SIZE.SMALL) {
            primaryTextContainer.showPopularityBar(value)
            descriptiveDateContainer.visibility = View.GONE
        } else {
            descriptiveDateContainer.visibility = View.VISIBLE
            descriptiveDateContainer.showPopularityBar(value)
        }
    }

    /* ----------------------------------------------------------------
    Private Methods
      ---------------------------------------------------------------- */

    private fun displayText(textView: TextView?, text: String?) {
        // Null or empty text returns early and leaves the view's visibility and text unchanged, so
        // a value from an earlier bind stays unless cleanViews ran first.
        if (TextUtils.isEmpty(text)) {
            return
        }
        textView?.visibility = View.VISIBLE
        textView?.setText(text)
    }

    private fun initSonicRushFlags() {
        primaryTextContainer.setSonicRushEnabled(isSonicRushEnabled)
        descriptiveDateContainer.setSonicRushEnabled(isSonicRushEnabled)
    }

    private fun initStationButton() {
        // If the ring drawable or the icon builder is null, the station button is left unstyled
        // rather than failing.
        AppCompatResources.getDrawable(context, R.drawable.ic_station_ring)?.let { drawable ->
            styleSheet.getIconBuilder(actionIconSizeKey, IconStyleKey.PRIMARY)
                    ?.withIcon(drawable)
                    ?.applyStyle(stationIcon)
        }
    }

    private fun initViewStyling() {
        primaryTextContainer.styleSheet = styleSheet
        headerContainer.initViewStyling(styleSheet)

        /* update margin for left side of Primary text */
        setLeftMarginInConstraintLayout(primaryTextContainer, SpacerKey.MINI)
        /* update margin for left side of row button */
        setLeftMarginInConstraintLayout(rowButtonContainerView, if (sizeClass == SIZE.SMALL) {
            SpacerKey.MINI
        } else {
            SpacerKey.LARGE
        })
        /* update margin for left side of Date View */
        setLeftMarginInConstraintLayout(descriptiveDateContainer, SpacerKey.LARGE)
        /* update margin for left side of time text view */
        setLeftMarginInConstraintLayout(timeTextView, SpacerKey.LARGE)
        /* update margin for left side of secondary1 text view */
        setLeftMarginInConstraintLayout(secondaryTextView1, SpacerKey.LARGE)
        /* update margin for left side of secondary2 text view */
        setLeftMarginInConstraintLayout(secondaryTextView2, SpacerKey.LARGE)

        applyFontStyle(styleSheet, timeTextView, FontStyleKey.SECONDARY)
        applyFontStyle(styleSheet, secondaryTextView1, FontStyleKey.SECONDARY)
        applyFontStyle(styleSheet, secondaryTextView2, FontStyleKey.SECONDARY)

        // Fixed-height columns are made exactly the action icon's height so text, date and header
        // line up with the icon buttons; a null size leaves the layout heights untouched.
        val buttonSize: ButtonSize? = styleSheet.getIconSize(actionIconSizeKey)
        buttonSize?.let { size ->
            /* update height of headerContainer and the text views to the icon height */
            setViewHeightInConstraintLayout(headerContainer, size.height)
            setViewHeightInConstraintLayout(secondaryTextView1, size.height)
            setViewHeightInConstraintLayout(secondaryTextView2, size.height)
            setViewHeightInConstraintLayout(descriptiveDateContainer, size.height)
            setViewHeightInConstraintLayout(timeTextView, size.height)
        }

        // The same SMALL spacer becomes both top and bottom padding, while the existing left and
        // right padding are kept.
        styleSheet.getSpacerInPixels(SpacerKey.SMALL)?.let {
            /* update top and bottom padding of this view */
            setPadding(paddingLeft, it, paddingRight, it)
        }
    }

    private fun initViewVisibility() {
        // Hands both the size class and the slot to the container, which decides its own child
        // visibility from them.
        primaryTextContainer.updateView(sizeClass, slotNumber)
    }

    private fun setIsPlaying(isPlaying: Boolean) {
        headerContainer.showEqualizer(isPlaying)
    }

    /**
     * Assigns the margin on the existing params object without calling requestLayout, so the
     * change is picked up on the next layout pass.
     */
    private fun setLeftMarginInConstraintLayout(view: View, leftMarginSpacerKey: SpacerKey) {
        styleSheet.getSpacerInPixels(leftMarginSpacerKey)?.let { leftMargin ->
            val layoutParams = view.layoutParams
            if (layoutParams is ConstraintLayout.LayoutParams) {
                layoutParams.leftMargin = leftMargin
            }
        }
    }

    private fun setText(time: String?, date: String?) {
        // A non-null date, even an empty one, makes the date column visible; only null hides it.
        date?.let {
            /* show and set the date */
            descriptiveDateContainer.visibility = View.VISIBLE
            descriptiveDateContainer.showDate(date, styleSheet)
        } ?: run {
            descriptiveDateContainer.visibility = View.GONE
        }

        /* Format the time string */
        val formattedTime: String? = time?.let {
            // Only the formatted string is displayed, but the visibility check below tests the raw
            // time, so a non-empty time whose formatted result is null still leaves an empty view
            // visible.
            DurationStringUtil.getFormattedDuration(it)
        }

        timeTextView.text = formattedTime

        /* hide time text view if string is null or empty */
        timeTextView.visibility = if (TextUtils.isEmpty(time)) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private fun setText(primaryText: String, secondaryText1: String?, secondaryText2: String?) {
        primaryTextContainer.setText(primaryText, secondaryText1, secondaryText2)

        // Example: for LARGE at slot TWO only the first secondary view is filled, and at slot
        // THREE only the second. For XLARGE at slot THREE both are filled. Slot ONE and every
        // other size class fill neither.
        when (sizeClass) {
            SIZE.LARGE -> {
                if (slotNumber == SlotNumber.THREE) {
                    displayText(secondaryTextView2, secondaryText2)
                } else if (slotNumber == SlotNumber.TWO) {
                    displayText(secondaryTextView1, secondaryText1)
                }
            }
            SIZE.XLARGE -> {
                if (slotNumber == SlotNumber.TWO || slotNumber == SlotNumber.THREE) {
                    displayText(secondaryTextView1, secondaryText1)
                }
                if (slotNumber == SlotNumber.THREE) {
                    displayText(secondaryTextView2, secondaryText2)
                }
            }
            else -> {}
        }
    }

    private fun setViewHeightInConstraintLayout(view: View, height: Int?) {
        // A null height returns early, leaving the view's current layout height in place.
        if (height == null) {
            return
        }
        val layoutParams = view.layoutParams
        if (layoutParams is ConstraintLayout.LayoutParams) {
            layoutParams.height = height
        }
    }

    private fun showInstantPlaybackIcon() {
        headerContainer.showInstantPlaybackIcon()
    }
}
