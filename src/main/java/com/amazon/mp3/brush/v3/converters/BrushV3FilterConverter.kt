/*
 * Turns page-API filter lists into filter collection models and wraps those collections as
 * refinement pills. convert hands its list to the private builder, and convertFilterCollectionList
 * is meant to take that output. A null list stays null at each step. Every member sits in the
 * companion object, so callers use the class name and need no instance.
 */
package com.amazon.mp3.brush.v3.converters

import com.amazon.music.page.api.model.Entity
import com.amazon.music.page.api.model.Filter
import com.amazon.music.views.library.converter.BaseModelConverter
import com.amazon.music.views.library.models.FilterCollectionModel
import com.amazon.music.views.library.models.FilterItemModel
import com.amazon.music.views.library.models.RefinementPillModel

internal class BrushV3FilterConverter : BaseModelConverter {

    companion object {

        private fun convertEntityToFilterItemModel(
            filter: Entity?,
            parentCollectionModel: FilterCollectionModel,
            collectionId: String
        ): FilterItemModel? {
            // A null entity or one without a button yields null, and such entries are left out
            // of the item list.
            return filter?.button?.let { button ->
                FilterItemModel(
                    browseId = button.id,
                    title = button.title,
                    selected = button.isSelected,
                    blockRef = button.blockRef,
                    parentCollection = parentCollectionModel,
                    collectionId = collectionId
                )
            }
        }

        /**
         * Each Filter becomes one collection, in input order, and an empty list gives an empty
         * list. The filter's id is copied into every item as its collectionId.
         */
        private fun convertFilterListToFilterCollectionModel(filters: List<Filter>?): List<FilterCollectionModel>? {
            return filters?.map { filter ->
                val model = FilterCollectionModel(
                    title = filter.title,
                    filters = emptyList(),
                    blockRef = filter.blockRef
                )
                // Items are built after the collection so each can point back to its parent
                model.apply {
                    // The item list is assigned to the collection after it exists. mapNotNull
                    // drops entities that give no item, so three entities with one lacking a
                    // button yield two items.
                    this.filters = filter.entities.mapNotNull { entity ->
                        convertEntityToFilterItemModel(entity, model, filter.id)
                    }
                }
            }
        }

        fun convert(filters: List<Filter>?): List<FilterCollectionModel>? =
            convertFilterListToFilterCollectionModel(filters)


        /**
         * Produces one pill per collection, in the same order, each with a null view reference id.
         */
        fun convertFilterCollectionList(
            collectionModel: List<FilterCollectionModel>?
        ): List<RefinementPillModel>? {
            return collectionModel?.map { model ->
                RefinementPillModel(
                    viewReferenceId = null,
                    content = model
                )
            }
        }
    }
}
