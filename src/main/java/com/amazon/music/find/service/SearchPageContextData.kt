package com.amazon.music.find.service

import com.amazon.music.find.model.EntityType
import com.amazon.music.find.viewmodels.SearchExperienceMode

/**
 * This class defines the metadata context of the search page
 */
data class SearchPageContextData(
    val mode: SearchExperienceMode,
    val isOffline: Boolean?,
    val isLibrary: Boolean?,
    val seeMoreEntityType: EntityType?,
)
