package com.amazon.music.featuregating.configuration

/**
 * Error thrown when there is no Saved Configuration Found
 */
class NoSavedConfigurationFound : Exception("No Saved Configuration Found")
