/*
 * Builds a single navigation-type ExposedRefinementListModel from a Header, using only the first
 * content block whose rendering type is "PILL_NAVIGATOR". Each NavigationEntity in that block
 * becomes a pill whose FilterItemModel uses the entity target as browse id, starts unselected and
 * has no parent collection. Every pill references the list model it belongs to. Null content, null
 * blocks or no matching block all yield null.
 */
package com.amazon.mp3.brush.converters

import com.amazon.music.views.library.models.ExposedRefinementListModel
import com.amazon.music.views.library.models.FilterItemModel
import com.amazon.music.views.library.models.RefinementPillModel
import com.amazon.music.views.library.models.enums.RefinementListType
import com.amazon.musicensembleservice.brush.Header
import com.amazon.musicensembleservice.brush.NavigationEntity

class BrushHeaderConverter {
	companion object {
		private fun convertHeader(header: Header): ExposedRefinementListModel? {
			// The return inside the loop means any later pill navigator blocks are ignored.
			header.content?.blocks?.forEach { block ->
				if (block.renderingType == "PILL_NAVIGATOR") {
					// The list is created before the model so each pill can reference the model
					// while being added to the same list object.
					val refinementList = ArrayList<RefinementPillModel>()
					val refinementListModel = ExposedRefinementListModel(
						viewReferenceId = block.blockRef,
						refinementList = refinementList,
						refinementListType = RefinementListType.NAVIGATION
					)
					block.content.entities.forEach { entity ->
						if (entity is NavigationEntity) {
							val refinementModel = FilterItemModel(
								browseId = entity.target,
								title = entity.title,
								selected = false,
								blockRef = entity.blockRef,
								parentCollection = null
							)
							val refinementPillModel = RefinementPillModel(
								viewReferenceId = entity.blockRef,
								content = refinementModel,
								parentRefinementListModel = refinementListModel
							);
							refinementList.add(refinementPillModel)
						}
					}
					refinementListModel.refinementList = refinementList
					return refinementListModel
				}
			}
			return null
		}

		fun convert(data: Header): ExposedRefinementListModel? {
			return convertHeader(data)
		}
	}
}
