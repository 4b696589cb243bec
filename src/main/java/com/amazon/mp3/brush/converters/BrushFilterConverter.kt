/*
 * Converts a nullable list of service Filter blocks into one FilterCollectionModel per filter,
 * each filled with FilterItemModels built from its Genre and MoodsAndActivities entities. The
 * public convert delegates to a private loop that creates each collection with an empty item list,
 * builds items pointing back at it, then assigns those items. A null input gives null, while an
 * empty input gives an empty list.
 */
package com.amazon.mp3.brush.converters

import com.amazon.music.views.library.models.FilterCollectionModel
import com.amazon.music.views.library.models.FilterItemModel
import com.amazon.musicensembleservice.brush.Entity
import com.amazon.musicensembleservice.brush.Filter
import com.amazon.musicensembleservice.brush.Genre
import com.amazon.musicensembleservice.brush.MoodsAndActivities

class BrushFilterConverter {
	companion object {
		private fun convertEntityToFilterItemModel(
			filter: Entity,
			parentCollectionModel: FilterCollectionModel
		): FilterItemModel? {
			// Genre and MoodsAndActivities copy the same four fields plus the parent link; any
			// other entity type returns null, which the caller relies on to skip it.
			when (filter) {
				is Genre -> {
					return FilterItemModel(
						filter.browseId, filter.title, selected = filter.isSelected,
						blockRef = filter.blockRef, parentCollection = parentCollectionModel
					)
				}
				is MoodsAndActivities -> {
					return FilterItemModel(
						filter.browseId, filter.title, selected = filter.isSelected,
						blockRef = filter.blockRef, parentCollection = parentCollectionModel
					)
				}
				else -> return null
			}
		}

		private fun convertFilterListToFilterCollectionModel(filters: List<Filter>?): List<FilterCollectionModel>? {
			// Null is passed through rather than turned into an empty list, so callers can tell
			// missing filters apart from zero filters.
			if (filters == null) {
				return null
			}

			val filterCollectionModels = mutableListOf<FilterCollectionModel>()
			for (filter in filters) {
				// The collection must exist before its items because every item holds a reference
				// to it as its parent; the placeholder empty list is replaced once the items are
				// built.
				val filterCollectionModel = FilterCollectionModel(
					title = filter.title,
					blockRef = filter.blockRef,
					filters = listOf()
				)

				// Unsupported entities map to null and are dropped, so the item count may be
				// lower than the entity count.
				val filterItems = filter.entities.mapNotNull {
					convertEntityToFilterItemModel(it, filterCollectionModel)
				}
				filterCollectionModel.filters = filterItems
				filterCollectionModels.add(filterCollectionModel)
			}

			return filterCollectionModels
		}

		/**
		 * Public entry point; it adds no logic beyond the private conversion.
		 */
		fun convert(filters: List<Filter>?): List<FilterCollectionModel>? {
			return convertFilterListToFilterCollectionModel(filters)
		}
	}
}
