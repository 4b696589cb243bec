/*
 * Declares the single operation that assembles the instant search suggestion configuration.
 */
package com.amazon.music.find.featuregating

import com.amazon.music.find.model.configuration.InstantSearchSuggestionConfig

interface FindFeatureConfigurationProvider {
    fun buildInstantSearchConfig() : InstantSearchSuggestionConfig
}
