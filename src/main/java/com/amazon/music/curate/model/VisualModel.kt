package com.amazon.music.curate.model

/**
 * A model that represents a visual component.
 */
interface VisualModel
