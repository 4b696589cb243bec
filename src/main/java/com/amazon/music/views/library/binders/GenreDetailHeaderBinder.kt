/*
 * Binds a genre detail header model to its view. createView builds the view with the style sheet.
 * bind sets the title and, only when the station metadata has a key, sets up the station button.
 * handleStateChange later refreshes just the play state. That same key check gates both the first
 * station setup and later play-state refreshes, so a model with no station key gets neither from
 * this binder.
 */
package com.amazon.music.views.library.binders

import android.view.View
import android.content.Context

import com.amazon.music.views.library.models.GenreDetailHeaderModel
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.providers.GenreClickListenerProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.GenreDetailHeaderView

import kotlin.reflect.KClass

class GenreDetailHeaderBinder(private val context : Context,
                              private val styleSheet: StyleSheet,
                              private val genreClickListenerProvider: GenreClickListenerProvider?,
                              private val contentEnabilityProvider : ContentEnabilityProvider) : BaseStateChangeBinder<GenreDetailHeaderView, GenreDetailHeaderModel> {

    override fun getModelClass(): KClass<GenreDetailHeaderModel> {
        return GenreDetailHeaderModel::class
    }

    override fun createView(context: Context): GenreDetailHeaderView {
        return GenreDetailHeaderView(context, styleSheet)
    }

    override fun bind(view: GenreDetailHeaderView, model: GenreDetailHeaderModel) {
        // A null title leaves whatever header text the view already had, rather than clearing it.
        model.primaryTitle?.let {
            view.headerText = it
        }
        setStationIconState(view, model)
    }

    override fun handleStateChange(view: GenreDetailHeaderView, model: GenreDetailHeaderModel, payload: Any) {
        when (payload) {
            // Only payload 1 is handled and any other payload is ignored. The refresh also needs a
            // non-null play state, unlike setStationIconState, which passes the play state even
            // when it is null.
            1 -> {
                if (model.playState != null && model.stationMetadata?.key != null) {
                    view.setPlayStateAndShowStationEquilizerButtonView(model.playState)
                }
            }
        }
    }

    private fun setStationIconState(view: GenreDetailHeaderView, model: GenreDetailHeaderModel) {
        // Eligibility, click listener, button and equalizer are all set in one pass, only when a
        // key is present.
        model.stationMetadata?.key?.let {
            view.stationEligibility = contentEnabilityProvider.shouldEnableContent(model.stationMetadata)
            // The listener reads model.stationMetadata at click time. It does nothing when no
            // click provider was given.
            view.stationButtonClickListener = View.OnClickListener { genreClickListenerProvider?.onStationActionIconClick(context, model.stationMetadata) }
            view.setAndShowStationButton(true, model.stationMetadata)
            view.setPlayStateAndShowStationEquilizerButtonView(model.playState)
        }
    }
}
