/*
 * Turns a Button or a NavigationEntity into a LinkNavigatorModel carrying its block reference,
 * title and target; any other entity yields null. Only the Button path can fill the background
 * image, taken from the first of its images.
 */
package com.amazon.mp3.brush.converters

import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.LinkNavigatorModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.musicensembleservice.brush.Button
import com.amazon.musicensembleservice.brush.Entity
import com.amazon.musicensembleservice.brush.NavigationEntity

class BrushNavigationButtonConverter : SingleBaseModelConverter<Entity> {

	private fun getModelFromButton(
		data: Button
	): BaseViewModel {
		return LinkNavigatorModel(
			viewId = data.blockRef,
			text = data.title,
			target = data.target,
			backgroundImageUrl = data.images?.firstOrNull()?.url
		)
	}

	/**
	 * This path never sets a background image.
	 */
	private fun getModelFromNavigationEntity(
		data: NavigationEntity
	): BaseViewModel {
		return LinkNavigatorModel(
			viewId = data.blockRef,
			text = data.title,
			target = data.target,
			backgroundImageUrl = null
		)
	}

	override fun convert(data: Entity): BaseViewModel? {
		// The type check decides the builder; unsupported entities return null instead of
		// throwing.
		return when(data) {
			is Button -> {
				getModelFromButton(data)
			}
			is NavigationEntity -> {
				getModelFromNavigationEntity(data)
			}
			else -> {
				null
			}
		}
	}
}
