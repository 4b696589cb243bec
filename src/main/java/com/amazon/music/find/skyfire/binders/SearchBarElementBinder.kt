/*
 * Wires a SearchBarElement's callbacks onto a FindSearchBarView, so that clicks, gaining focus,
 * key events and the optional Alexa button each hand one of the element's method lists to
 * methodsDispatcher under ownerId. The width-taking bind delegates to the plain bind, and
 * createView builds the view from the binder's context.
 */
package com.amazon.music.find.skyfire.binders

import Touch.WidgetsInterface.v1_0.SearchBarElement

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.amazon.music.find.view.FindSearchBarView
import com.amazon.music.skyfire.ui.widgets.binders.ItemElementBinder

class SearchBarElementBinder : ItemElementBinder<SearchBarElement, FindSearchBarView>() {

    /**
     * The width is ignored, so both bind overloads attach the same listeners.
     */
    override fun bind(element: SearchBarElement, view: FindSearchBarView, width: Int) {
        bind(element, view)
    }

    override fun bind(element: SearchBarElement, view: FindSearchBarView) {
        view.setSearchViewOnClickListener { methodsDispatcher.dispatchMethods(ownerId, element.onInputSelected()) }

        // Only gaining focus dispatches onQueryChanged; losing focus dispatches nothing.
        view.setSearchViewFocusChangeListener { _, hasFocus: Boolean ->
            if (hasFocus) {
                methodsDispatcher.dispatchMethods(ownerId, element.onQueryChanged())
            }
        }

        view.setSearchViewOnKeyListener { view: View?, keyCode: Int, keyEvent: KeyEvent? ->
            // Enter pressed down submits the query; any other key event counts as a query change.
            if (keyEvent?.keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.action == KeyEvent.ACTION_DOWN) {
                methodsDispatcher.dispatchMethods(ownerId, element.onQueryEntered())
            } else {
                methodsDispatcher.dispatchMethods(ownerId, element.onQueryChanged())
            }
            // Returning false reports the key event as not consumed, so the view still handles the
            // keystroke itself.
            false
        }

        element.alexaButton()?.let { alexaButtonElement ->
            view.setAlexaButtonListener {
                methodsDispatcher.dispatchMethods(ownerId, alexaButtonElement.onItemSelected())
            }
        }

        element.queryHint()?.let { view.setQueryHint(it) }
    }

    /**
     * The context must be a FragmentActivity, or the cast throws.
     */
    override fun createView(parent: ViewGroup): FindSearchBarView = FindSearchBarView(context as FragmentActivity)
}
