/*
 * Contract pairing a view type with a model type: create the view, fill it from a model, and
 * report the model class.
 */
package com.amazon.music.views.library.binders

import android.content.Context

import com.amazon.music.views.library.models.base.BaseViewModel

import kotlin.reflect.KClass

interface UniversalBinder<View: android.view.View, M : BaseViewModel> {

    fun bind(view: View, model: M)

    fun createView(context: Context): View

    fun getModelClass(): KClass<M>
}
