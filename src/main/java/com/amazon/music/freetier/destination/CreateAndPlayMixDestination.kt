/*
 * Navigation target that carries the selected tags string along with ref and tag.
 */
package com.amazon.music.freetier.destination

import com.amazon.music.destination.core.Destination

class CreateAndPlayMixDestination(val selectedTags: String, ref: String?, tag: String?): Destination(ref, tag)
