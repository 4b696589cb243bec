/*
 * Returns the first ORIGINAL_ART image, else the list's first image, or null when empty.
 */
package com.amazon.mp3.brush.v3.extensions

import com.amazon.music.page.api.model.Image
import com.amazon.music.page.api.model.ImageType

val List<Image>.originalArtOrDefault: Image?
    get() = this.find { it.type == ImageType.ORIGINAL_ART } ?: this.firstOrNull()
