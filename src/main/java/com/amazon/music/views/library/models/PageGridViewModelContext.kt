/*
 * Marker type with no members, used as an optional page grid context.
 */
package com.amazon.music.views.library.models

interface PageGridViewModelContext
