/*
 * Destination for a live event detail page that carries the event id along with the ref and tag.
 */
package com.amazon.music.alps.liveevent

import com.amazon.music.destination.core.Destination

class LiveEventDetailDestination(val eventId: String, ref: String?, tag: String?) :
    Destination(ref, tag)
