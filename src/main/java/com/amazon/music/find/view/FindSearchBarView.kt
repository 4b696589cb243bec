/*
 * Builds a header bar that shows either a plain title or a platform SearchView, flanked by back,
 * filter and Alexa buttons, inflated under the HeaderSearch theme. Child views are looked up
 * lazily after init has inflated the layout, and the SearchView's inner parts are reached by their
 * android:id names. Typed text leaves through the observable's listener, which reads and resets a
 * one-shot flag that setSearchQuery sets first, so text set in code can be kept from emitting.
 * Styling waits until styleFindSearchBarView is given a StyleSheet, and showing the filter button
 * rewires the search view's end constraint.
 */
package com.amazon.music.find.view

import android.annotation.SuppressLint
import android.text.InputType
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SearchView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentActivity
import com.amazon.music.find.R
import com.amazon.music.find.model.event.SearchViewQueryTextEvent
import com.amazon.music.find.utils.KeyboardUtils
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.CornerSizeKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.styles.ButtonStyle
import com.amazon.ui.foundations.styles.StatefulStyle
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.views.BaseButton
import io.reactivex.rxjava3.core.Observable
import org.slf4j.LoggerFactory

@SuppressLint("ResourceType")
class FindSearchBarView(private val fragmentActivity: FragmentActivity) : ConstraintLayout(fragmentActivity) {
    companion object {
        private val logger = LoggerFactory.getLogger(FindSearchBarView::class.java.name)
    }

    /**
     * Set from the StyleSheet's SMALL spacer each time styleFindSearchBarView runs.
     */
    private var smallSpacer: Int? = null

    /**
     * Each lazy lookup runs on first access, which comes after init has inflated the layout, so
     * the ids resolve against the inflated children.
     */
    private val titleView by lazy {
        findViewById<TextView>(R.id.title_view)
    }

    private val searchView by lazy {
        findViewById<SearchView>(R.id.search_view)
    }

    private val backButton by lazy {
        findViewById<BaseButton>(R.id.back_button)
    }

    private val filterButton by lazy {
        findViewById<BaseButton>(R.id.filter_button)
    }

    private val filterActiveCircleIcon by lazy {
        findViewById<ImageView>(R.id.filter_active_circle_icon)
    }

    private val titleViewRightConstraint by lazy {
        findViewById<BaseButton>(R.id.title_view_right_constraint)
    }

    private val alexaButton by lazy {
        findViewById<BaseButton>(R.id.search_alexa_button)
    }

    /**
     * The full "android:id/..." name carries its own package and type, hence the two nulls;
     * getIdentifier returns 0 when no such id exists.
     */
    private val clearImageView by lazy {
        searchView.findViewById<ImageView>(
            searchView.context.resources.getIdentifier(
                "android:id/search_close_btn",
                null,
                null
            )
        )
    }

    private val searchEditView by lazy {
        searchView.findViewById<AutoCompleteTextView>(searchView.context.resources.getIdentifier(
            "android:id/search_src_text",
            null,
            null
        ))
    }

    private val searchButton by lazy {
        searchView.findViewById<View>(searchView.context.resources.getIdentifier("android:id/search_button",
            null,
            null))
    }

    private val emptyElement by lazy {
        findViewById<LinearLayout>(R.id.empty_element)
    }

    /**
     * One-shot switch: setSearchQuery may set it false, and the next onQueryTextChange skips
     * emitting and puts it back to true.
     */
    private var shouldTriggerTextChangeListener = true

    init {
        // Views inflated through the cloned inflater resolve theme attributes from HeaderSearch;
        // attachToRoot true adds them directly under this layout.
        val contextThemeWrapper = ContextThemeWrapper(context, R.style.HeaderSearch)
        LayoutInflater.from(context)
            .cloneInContext(contextThemeWrapper)
            .inflate(R.layout.find_search_bar_view, this, true)

        // disable transitions on layout
        layoutTransition = null
    }

    /**
     * Removes the listeners from all views.
     */
    fun clearAllListeners() {
        // Clearing the query text listener also cuts off any observable from
        // getSearchViewQueryTextObservable, since that listener is its only source of events.
        backButton.setOnClickListener(null)
        filterButton.setOnClickListener(null)

        searchView.setOnKeyListener(null)
        searchView.setOnQueryTextListener(null)
        searchView.setOnQueryTextFocusChangeListener(null)
        searchView.setOnClickListener(null)

        searchEditView.setOnClickListener(null)
        clearImageView.setOnClickListener(null)

        alexaButton.setOnClickListener(null)
    }


    /**
     * With the default true the emptied text is emitted as a change event; pass false to keep it
     * silent.
     */
    fun clearSearchQuery(shouldTriggerTextChangeListener: Boolean = true) {
        setSearchQuery("", shouldTriggerTextChangeListener)
    }

    fun clearSearchViewFocus() {
        // Focus moves onto emptyElement so the search view gives it up.
        emptyElement.requestFocus()
    }

    fun disableSearchViewKeyboard() {
        // With TYPE_NULL the editor reports no text input type to the input method.
        searchEditView.setRawInputType(InputType.TYPE_NULL)
    }

    fun getFragmentActivity(): FragmentActivity = fragmentActivity

    fun getSearchViewQueryTextObservable(): Observable<SearchViewQueryTextEvent> {
        // The listener is installed when a subscriber arrives, so each new subscription, or a
        // later setSearchViewOnQueryTextListener call, replaces the previous one and only the
        // latest gets events; the stream never completes.
        return Observable.create<SearchViewQueryTextEvent> { emitter ->

            searchView.setOnQueryTextListener(
                object: SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String): Boolean {

                        // A submit always emits with the submitted flag true, whatever
                        // shouldTriggerTextChangeListener holds; returning true tells SearchView
                        // the query is handled.
                        showClearButton(false)
                        showAlexaButton(false)
                        emitter.onNext(SearchViewQueryTextEvent(query, true))
                        return true
                    }

                    override fun onQueryTextChange(query: String): Boolean{
                        logger.debug("SPL::getSearchViewQueryTextObservable->onQueryTextChange. query: $query, triggerListener: $shouldTriggerTextChangeListener")
                        // Example: setSearchQuery("jazz", false) sets the flag false, setQuery
                        // calls here with "jazz", nothing is emitted, Alexa is hidden, and the
                        // flag returns to true so the next keystroke emits.
                        if (shouldTriggerTextChangeListener) {
                            emitter.onNext(SearchViewQueryTextEvent(query, false))
                        }

                        // Text only hides the Alexa button here; bringing it back when the text
                        // empties is left to showAlexaButton callers.
                        if (query.isNotEmpty()) {
                            showAlexaButton(false)
                        }

                        shouldTriggerTextChangeListener = true
                        return true
                    }
                }
            )
        }
    }

    fun performSearchButtonClick() {
        // Simulates a tap on the SearchView's own search icon.
        searchButton.performClick()
    }

    fun setAlexaButtonListener(onClickListener: OnClickListener?) {
        alexaButton.setOnClickListener(onClickListener)
    }

    fun setBackButtonListener(onBackClick: OnClickListener?) {
        backButton.setOnClickListener(onBackClick)
    }

    fun setClearImageViewListener(onClickListener: OnClickListener?) {
        clearImageView.setOnClickListener(onClickListener)
    }

    fun setFilterButtonListener(onClickListener: OnClickListener?) {
        filterButton.setOnClickListener(onClickListener)
    }

    fun setQueryHint(queryHint: String) {
      searchView.queryHint = queryHint
    }

    fun setSearchQuery(query: String, shouldTriggerTextChangeListener: Boolean) {
        // The flag must be set before setQuery, because setQuery reports the change to
        // onQueryTextChange right away; submit false means onQueryTextSubmit is not called.
        this.shouldTriggerTextChangeListener = shouldTriggerTextChangeListener
        searchView.setQuery(query, false)
    }

    fun setSearchViewFocusChangeListener(onFocusChangeListener: OnFocusChangeListener?) {
        searchView.setOnQueryTextFocusChangeListener(onFocusChangeListener)
    }

    fun setSearchViewOnClickListener(onClickListener: OnClickListener?) {
        searchView.setOnClickListener(onClickListener)
    }

    fun setSearchViewOnKeyListener(onKeyListener: OnKeyListener?) {
        searchView.setOnKeyListener(onKeyListener)
    }

    fun setSearchViewOnQueryTextListener(onQueryTextListener: SearchView.OnQueryTextListener) {
        // Replaces any listener installed by getSearchViewQueryTextObservable, after which that
        // observable stops emitting.
        searchView.setOnQueryTextListener(onQueryTextListener)
    }

    fun setShowSoftInputOnFocus(value: Boolean) {
        // False keeps focus on the editor from opening the soft keyboard.
        searchEditView.showSoftInputOnFocus = value
    }

    fun showAlexaButton(shouldDisplay: Boolean) {
        alexaButton.visibility = if (shouldDisplay) { View.VISIBLE } else { View.GONE }
    }

    fun showBackButton(shouldDisplay: Boolean) {
        backButton.visibility = if (shouldDisplay) { View.VISIBLE } else { View.GONE }
    }

    fun showClearButton(shouldDisplay: Boolean) {

        if (shouldDisplay) {
            // Hidden by transparency and disabling instead of visibility, so the button keeps its
            // place in the layout; 255 is full opacity.
            clearImageView.imageAlpha = 255
            clearImageView.isEnabled = true
        } else {
            clearImageView.isEnabled = false
            clearImageView.imageAlpha = 0
        }
    }

    fun showFilterButton(shouldDisplay: Boolean, isFilterActive: Boolean = false, areRefinementsExposed: Boolean = false) {
        if (shouldDisplay) {
            // The search view's end is pinned to the filter button first; setActive decides
            // whether the cancel icon set up in styleButtons shows. The active dot is INVISIBLE,
            // keeping its space, while the filter shows, and GONE with it; hiding does not undo
            // the constraint.
            setRightButtonConstraintToSearchView(filterButton)
            filterButton.setActive(areRefinementsExposed)
            filterButton.visibility = View.VISIBLE
            filterActiveCircleIcon.visibility = if (isFilterActive == true) { View.VISIBLE } else { View.INVISIBLE }
        } else {
            filterActiveCircleIcon.visibility = View.GONE
            filterButton.visibility = View.GONE
        }
    }

    fun showKeyboard(force: Boolean = false) {
        KeyboardUtils.showKeyboard(context, searchView, force);
    }

    fun showSearchBox() {
        // showTitle hides titleViewRightConstraint, and this method does not show it again.
        titleView.visibility = GONE
        searchView.visibility = VISIBLE
    }

    fun showTitle(title: String) {
        // INVISIBLE keeps the search view's space in the layout, unlike GONE used for the title in
        // showSearchBox.
        searchView.visibility = INVISIBLE
        titleView.visibility = VISIBLE
        titleView.text = title
        titleViewRightConstraint.visibility = INVISIBLE
    }

    fun styleFindSearchBarView(styleSheets: StyleSheet) {
        // Each styling step quietly does nothing when the StyleSheet returns null for its key.
        smallSpacer = styleSheets.getSpacerInPixels(SpacerKey.SMALL)

        styleTitle(
            styleSheets,
            titleView
        )

        styleSearchBoxView(
            searchView
        )

        styleButtons(
            styleSheets,
            backButton,
            filterButton,
            titleViewRightConstraint,
            alexaButton
        )
    }

    private fun setRightButtonConstraintToSearchView(newButton: View) {
        // Reconstruct the layout and connect the search view's end to the start of the given button
        val constraint = ConstraintSet()
        // Clone copies the current constraints of this layout's children by id, and applyTo writes
        // them back with the new connection at zero margin.
        constraint.clone(this)

        constraint.connect(searchView.id, ConstraintSet.END, newButton.id, ConstraintSet.START, 0)

        constraint.applyTo(this)
    }

    private fun styleButtons(styleSheets: StyleSheet, backButton: BaseButton, filterButton: BaseButton, rightButton: BaseButton, alexaButton: BaseButton) {

        // The back button and the right-side button both get the MEDIUM PRIMARY go-back icon.
        styleSheets.getIconBuilder(
            IconSizeKey.MEDIUM,
            IconStyleKey.PRIMARY
        )?.withIcon(
            resources.getDrawable(
                R.drawable.ic_navigation_goback,
                null
            )
        )?.applyStyle(backButton)

        // The Alexa icon is white, turns blue accent when pressed, and uses the 30 variant when
        // disabled.
        styleSheets.getIconBuilder(
            IconSizeKey.TINY,
            IconStyleKey.PRIMARY
        )?.withIcon(
            resources.getDrawable(
                R.drawable.ic_alexa_bauhaus,
                null
            )
        )?.withStyle(
            ButtonStyle(
                statefulStyle = StatefulStyle(
                    color = resources.getColor(
                        R.color.white
                    ),
                    pressedColor = resources.getColor(R.color.blue_accent),
                    disabledColor = resources.getColor(R.color.blue_accent_30)
                )
            )
        )?.applyStyle(alexaButton)

        styleSheets.getIconBuilder(
            IconSizeKey.MEDIUM,
            IconStyleKey.PRIMARY
        )?.withIcon(
            resources.getDrawable(
                R.drawable.ic_navigation_goback,
                null
            )
        )?.applyStyle(rightButton)

        // The SMALL icon size is copied with its first two values replaced by spacer_36 and
        // spacer_48; getDimension gives float pixels, which toInt truncates.
        val iconSize = styleSheets.getIconSize(IconSizeKey.SMALL)?.copy(
            context.resources.getDimension(R.dimen.spacer_36).toInt(),
            context.resources.getDimension(R.dimen.spacer_48).toInt()
        )

        val iconStyle = styleSheets.getIconStyle(IconStyleKey.GLASS)

        val cornerSize = styleSheets.getCornerSize(CornerSizeKey.MEDIUM)

        // The filter button is styled only when the size, GLASS style and MEDIUM corner size all
        // exist; otherwise it stays unstyled.
        if (iconSize != null && iconStyle != null && cornerSize != null) {
            BaseButton.StyleBuilder()
                    .withSize(iconSize)
                    .withStyle(iconStyle)
                    .withIcon(context.resources.getDrawable(R.drawable.ic_other_filter1))
                    .withActiveIcon(context.resources.getDrawable(R.drawable.ic_other_filter1cancel))
                    .withCornerRadius(cornerSize)
                    .applyStyle(filterButton)
        }
    }

    private fun styleSearchBoxView(searchView: SearchView) {
        searchView.apply {
            // Nullable lookups let missing platform parts be skipped; the edit frame fills its
            // parent with no start margin.
            findViewById<View?>(resources.getIdentifier("android:id/search_edit_frame", null, null))?.let { searchFrame ->
                searchFrame.setBackgroundResource(R.drawable.search_bar_view)

                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT)
                layoutParams.marginStart = 0
                searchFrame.layoutParams = layoutParams
            }

            findViewById<View?>(resources.getIdentifier("android:id/search_plate", null, null))?.let { searchPlate ->
                searchPlate.setBackgroundResource(R.drawable.search_bar_view)
            }

            // Typed as non-null, so this lookup has no skip path like the two above;
            // showClearButton later changes only alpha and enabled state, not this visibility.
            findViewById<ImageView>(resources.getIdentifier("android:id/search_close_btn", null, null)).let { closeButton ->
                closeButton.visibility = View.GONE
            }
        }
    }

    private fun styleTitle(styleSheets: StyleSheet, titleView: TextView) {
        // The title takes the HEADLINE_4 font only when the StyleSheet defines it.
        styleSheets.getFontStyle(
            FontStyleKey.HEADLINE_4
        )?.let { fontStyle ->
            FontUtil.applyFontStyle(
                titleView,
                fontStyle
            )
        }
    }
}
