/*
 * Builds the filter sheet's grid model from the filter metadata and the current selections. Each
 * top-level filter container becomes a section of radio-style links, one per child element. A link
 * shows as active when the selections contain that element's ID. An apply-filters button closes
 * the list. The quality-filter feature flag decides two things: whether the quality container
 * appears, and whether each section's reset action is labelled clear or reset.
 */
package com.amazon.music.find.converter

import android.content.Context
import com.amazon.music.find.R
import com.amazon.music.find.model.filter.AbstractFilterElement
import com.amazon.music.find.model.filter.FilterContainer
import com.amazon.music.find.model.filter.SearchFilterSelections
import com.amazon.music.find.providers.SearchFeaturesProvider
import com.amazon.music.views.library.models.ButtonNavigatorModel
import com.amazon.music.views.library.models.LinkNavigatorModel
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.SectionGridViewModel
import com.amazon.music.views.library.models.enums.IconType
import com.amazon.music.views.library.models.enums.TargetType
import com.amazon.music.views.library.styles.keys.ButtonStyleKey

/**
 * Converts filter metadata provided by search request to body content view model.
 */
class FilterSelectionConverter(
    private val context: Context,
    private val searchFeaturesProvider: SearchFeaturesProvider
) : PageGridViewModelConverter<SearchFilterSelections> {
    override fun convert(data: SearchFilterSelections): PageGridViewModel {
        // Its target type is APPLY_FILTERS rather than a URI, so the target type alone carries the
        // action. It is added after all sections, so it always renders last.
        val applyFilterNavigator = ButtonNavigatorModel(
            "",
            text = context.resources.getString(R.string.apply_filters),
            "",
            targetType = TargetType.APPLY_FILTERS,
            buttonStyleKey = ButtonStyleKey.SOLID
        )
        // Computed once and reused as every section's moreText, so all sections show the same
        // reset label.
        val resetFilterString = if (searchFeaturesProvider.areQualityFiltersEnabled) {
            context.resources.getString(R.string.clear_filters)
        } else {
            context.resources.getString(R.string.reset_filters)
        }
        // Only top-level elements that are FilterContainer instances become sections, and any
        // other element type is dropped. Each child link targets its own element ID with the URI
        // target type. Its isActive comes from data.containsSelection on that ID, so a child whose
        // ID is among the selections renders as the checked radio. The section's moreText button
        // uses RESET_STATE, and the container's isEnabled flag carries over to the section.
        return PageGridViewModel(
            "",
            null,
            null,
            null,
            // The quality container is only shown when quality filters are enabled
            models = data.filterMetadata.filterElements.filterIsInstance<FilterContainer>()
                .filter { !it.id.equals("QUALITY_CONTAINER") || searchFeaturesProvider.areQualityFiltersEnabled }
                .map { filterContainer: FilterContainer ->
                    SectionGridViewModel(
                        "",
                        models = filterContainer.children.map { filterElement: AbstractFilterElement ->
                            LinkNavigatorModel(
                                "",
                                text = filterElement.title,
                                target = filterElement.id,
                                isEnabled = filterElement.isEnabled,
                                targetType = TargetType.URI,
                                iconType = IconType.RADIO,
                                isActive = data.containsSelection(filterElement.id)
                            )
                        },
                        tileType = 8,
                        title = filterContainer.title,
                        moreText = resetFilterString,
                        buttonTargetType = TargetType.RESET_STATE,
                        isEnabled = filterContainer.isEnabled
                    )
                } + applyFilterNavigator,
            tileType = 2,
            pageIndex = 0,
            nextPageToken = null,
            filters = null
        )
    }
}
