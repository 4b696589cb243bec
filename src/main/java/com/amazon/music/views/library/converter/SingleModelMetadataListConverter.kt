package com.amazon.music.views.library.converter

/**
 * A [SingleBaseModelConverter] that presents only one output.
 */

interface SingleModelMetadataListConverter<From> : SingleBaseModelConverter<From>
