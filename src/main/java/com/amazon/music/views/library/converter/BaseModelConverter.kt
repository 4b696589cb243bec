package com.amazon.music.views.library.converter

/**
 * Common marker interface of the converters that transform data into UI specific models.
 */

interface BaseModelConverter
