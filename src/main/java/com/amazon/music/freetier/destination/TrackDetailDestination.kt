/*
 * Navigation target that carries a track ASIN along with optional ref and tag.
 */
package com.amazon.music.freetier.destination

import com.amazon.music.destination.core.Destination

class TrackDetailDestination(val trackAsin: String,
                             ref: String?,
                             tag: String?): Destination(ref, tag)
