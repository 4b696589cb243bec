/*
 * Builds a genre page header with a title, a large station button, and a play-state area that
 * holds an equalizer icon and status text. Views are inflated in init and then found lazily by id,
 * so styling, margins and every setter rely on that inflation having run first. Callers set up the
 * button through setAndShowStationButton, which also captures the labels later reused as status
 * text. Play-state updates then go through setPlayStateAndShowStationEquilizerButtonView, which
 * swaps between the button and the equalizer area.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.music.views.library.R
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseButton

class GenreDetailHeaderView(context: Context, val styleSheet: StyleSheet) :
    ConstraintLayout(context) {

    // Dynamic Playstate Button
    var stationButtonActionText: String =
        resources.getString(R.string.content_description_play_button)
    /**
     * These playing and paused labels start from resources, may be replaced by station metadata,
     * and are shown later as the equalizer status text.
     */
    var stationButtonPlayingText: String =
        resources.getString(R.string.content_description_playing)
    var stationButtonPausedText: String =
        resources.getString(R.string.content_description_paused)

    var stationButtonClickListener: View.OnClickListener? = null
        set(stationClickListener) {
            // The listener is stored in the field and also attached to the button, so reading the
            // property returns the listener the button uses.
            field = stationClickListener
            largeStationButton.setOnClickListener(field)
        }

    /**
     * Each child view below is looked up by id on first access and then cached, so none may be
     * read before the layout is inflated in init.
     */
    private val headerTextView: TextView by lazy {
        findViewById<TextView>(R.id.header_text)
    }

    private val largeStationButton: BaseButton by lazy {
        findViewById<BaseButton>(R.id.large_station_button)
    }

    /**
     * Loaded once, on first use, as the icon for the station button.
     */
    private val playerButtonIcon: Drawable by lazy {
        this.resources.getDrawable(
            R.drawable.player_btn_play
        )
    }

    /** Playstate View */
    var mPlayState: Int? = null
    private val mPlayNotificationIcon: PlayNotificationIcon by lazy {
        findViewById<PlayNotificationIcon>(R.id.PlaystateIcon)
    }
    private val equilizerContainerTextView: TextView by lazy {
        findViewById<TextView>(R.id.internal_storage_state)
    }
    private val equilizerContainerButton: LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.play_equalizer)
    }

    init {
        // Inflation must come before the styling and margin calls, because those read the lazily
        // found child views.
        inflate(context, R.layout.dmmviewlibrary_genre_detail_header_layout, this)
        initViewStyling()
        initMargins()

        /** Playstate View */
        equilizerContainerButton.visibility = View.GONE
    }

    private fun initMargins() {
        // The side margin adds the grid's margin space and column space, and each counts as 0 when
        // the grid is missing. For example, a marginSpace of 16 and a columnSpace of 8 give 24 px
        // on both the left and the right.
        val sideMargin = (styleSheet.getGridSize(context)?.marginSpace
                ?: 0) + (styleSheet.getGridSize(context)?.columnSpace
                ?: 0)
        val topMargin = styleSheet.getSpacerInPixels(SpacerKey.MEDIUM) ?: 0
        val bottomMargin = styleSheet.getSpacerInPixels(SpacerKey.SMALL) ?: 0

        LayoutParamUtils.setLayoutMargins(
            view = this,
            width = MATCH_PARENT,
            height = WRAP_CONTENT,
            true,
            leftMargin = sideMargin,
            rightMargin = sideMargin,
            bottomMargin = bottomMargin
        )
        // The medium spacer becomes top padding inside this view, while the small spacer is
        // applied as an outer bottom margin.
        setPadding(0, topMargin, 0, 0)
    }

    private fun initViewStyling() {
        styleSheet.getFontStyle(FontStyleKey.HEADLINE_2)?.apply {
            FontUtil.applyFontStyle(headerTextView, this)
        }
        LayoutParamUtils.setLayoutMargins(
            view = headerTextView,
            width = WRAP_CONTENT,
            height = WRAP_CONTENT,
            true
        )

        styleSheet.getFontStyle(FontStyleKey.PRIMARY)?.apply {
            FontUtil.applyFontStyle(equilizerContainerTextView, this)
        }
    }

    var headerText: String
        get() = headerTextView.text.toString()
        set(value) {
            headerTextView.text = value
            // An empty title hides the text view with GONE so it takes no space in the layout.
            if (TextUtils.isEmpty(value)) {
                headerTextView.visibility = GONE
            } else {
                headerTextView.visibility = VISIBLE
            }
        }

    var showLargeStationButton: Boolean
        get() = largeStationButton.visibility == VISIBLE
        set(value) {
            largeStationButton.visibility = if (value) VISIBLE else GONE
        }
    var stationEligibility: Boolean
        get() = largeStationButton.isEnabled
        set(value) {
            largeStationButton.isEnabled = value
        }

    /**
     * Labels are replaced only when the metadata supplies them, so earlier values stay otherwise.
     * If the stylesheet has no builder for this size and style, the button keeps its current look
     * but still gets the large spacer margins. When showButton is false, only the visibility
     * changes.
     */
    fun setAndShowStationButton(showButton: Boolean, stationMetadata: StationMetadata) {
        if (showButton) {
            val buttonBuilder =
                styleSheet.getButtonBuilder(ButtonSizeKey.LARGE_WITH_ICON, ButtonStyleKey.GLASS)
            stationMetadata.callToActionTitle?.let {
                stationButtonActionText = it
            }
            stationMetadata.playingStateTitle?.let {
                stationButtonPlayingText = it
            }
            stationMetadata.pausedStateTitle?.let {
                stationButtonPausedText = it
            }
            buttonBuilder?.run {
                withIcon(playerButtonIcon)
                withText(stationButtonActionText)
                applyStyle(largeStationButton)
            }
            LayoutParamUtils.setLayoutMargins(
                view = largeStationButton,
                width = WRAP_CONTENT,
                height = WRAP_CONTENT,
                topMargin = styleSheet.getSpacerInPixels(SpacerKey.LARGE),
                bottomMargin = styleSheet.getSpacerInPixels(SpacerKey.LARGE)
            )
        }
        showLargeStationButton = showButton
    }

    /**
     * Nothing changes when both the current and the new play state are 0.
     * If no play state was set yet and the new one is 0, hide the equalizer and
     * show the station button; otherwise store the new state, show the equalizer
     * with the playing or paused text and hide the station button.
     */
    fun setPlayStateAndShowStationEquilizerButtonView(playState: Int?) {
        if ((mPlayState == null || mPlayState!! != 0) || (playState == null || playState!! != 0)) {
            // Only a 0 state arriving before any state was stored takes this branch. It shows the
            // button and disables this header layout itself, since isEnabled here belongs to the
            // layout and not to the button.
            if (mPlayState == null && playState != null && playState!! == 0) {
                equilizerContainerButton.visibility = View.GONE
                largeStationButton.visibility = View.VISIBLE
                mPlayState = playState
                isEnabled = false
            } else {
                // A state of 2 selects the playing icon and text, and any other value, including
                // null, shows paused. For example, null as both the current and the new state
                // passes the outer check and lands here, showing the paused text and leaving the
                // stored state null.
                mPlayNotificationIcon.setIsPlaying(playState != null && playState!! == 2)
                largeStationButton.visibility = View.GONE
                equilizerContainerButton.visibility = View.VISIBLE
                mPlayState = playState
                equilizerContainerTextView.text =
                    if (playState != null && playState!! == 2) stationButtonPlayingText else stationButtonPausedText
                isEnabled = true
            }
        }
    }
}
