package com.amazon.music.views.library.views

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.music.views.library.R
import com.amazon.ui.foundations.views.BaseButton

/**
 * Base view which provides an Add Button UI
 */
abstract class LibraryAddableView constructor(context: Context) :
    ConstraintLayout(context),
    AddButtonPresenter {

    /**
     * Normal style for the row button; restyleLikeIcons replaces it with one of the like builders.
     */
    protected var rowButtonIconBuilder: BaseButton.StyleBuilder? = null

    protected var rowButtonClickedIconBuilder: BaseButton.StyleBuilder? = null

    protected var likesButtonIconBuilder: BaseButton.StyleBuilder? = null

    protected var likesButtonClickedIconBuilder: BaseButton.StyleBuilder? = null

    /**
     * Makes initRowButtonStyling a no-op after its first run; clear it first to force the builders
     * to be applied again.
     */
    private var hasAppliedStyling = false

    protected var likeButtonLikedDesc: String = context.resources.getString(R.string.like_state_liked)

    protected var likeButtonNeutralDesc: String = context.resources.getString(R.string.like_state_neutral)

    /**
     * Content description applied to the row button when it is not empty.
     */
    protected var buttonContentDesc: String = ""

    /**
     * Disables Row Button Icon
     */
    open fun disableRowButtonIcon() {
        rowButtonView.visibility = View.GONE
        rowButtonContainerView.visibility = View.GONE
    }

    /**
     * Method for initializing the default row button icon styling
     */
    protected fun initRowButtonStyling() {
        // Only the first call applies the builders, so changes to them have no effect until the
        // flag is cleared.
        if (!hasAppliedStyling) {
            rowButtonIconBuilder?.applyStyle(rowButtonView)
            rowButtonClickedImageView?.let { rowButtonClickedIconBuilder?.applyStyle(it) }

            // An empty description leaves whatever content description the row button already has.
            if (buttonContentDesc.isNotEmpty()) {
                rowButtonView.contentDescription = buttonContentDesc
            }

            hasAppliedStyling = true
        }
    }

    override fun restyleLikeIcons(isLiked: Boolean) {
        if (isLiked) {
            // When liked, the normal and clicked like builders trade places, so the row button
            // shows the clicked look at rest.
            rowButtonIconBuilder = likesButtonClickedIconBuilder
            rowButtonClickedIconBuilder = likesButtonIconBuilder
            buttonContentDesc = likeButtonLikedDesc
        } else {
            rowButtonIconBuilder = likesButtonIconBuilder
            rowButtonClickedIconBuilder = likesButtonClickedIconBuilder
            buttonContentDesc = likeButtonNeutralDesc
        }
        // Must be cleared before the call below, or the swapped builders and description would
        // never be applied.
        hasAppliedStyling = false

        initRowButtonStyling()
    }

    fun restyleRowButtonIcon() {
        hasAppliedStyling = false

        initRowButtonStyling()
    }

    /**
     * Sets a onclick listener for the row button
     *
     * @param onClickListener Listener to be used when the row button is clicked
     */
    fun setRowButtonOnClickListener(onClickListener: View.OnClickListener) {
        rowButtonView.setOnClickListener(onClickListener)
    }

    /**
     * Toggle showing the row button view
     *
     * @param show boolean to show the row button view
     */
    open fun showRowButton(show: Boolean) {
        // INVISIBLE keeps the button's space in the layout, unlike disableRowButtonIcon, which
        // uses GONE.
        rowButtonView.visibility = if (show) View.VISIBLE else View.INVISIBLE
        rowButtonContainerView.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }
}
