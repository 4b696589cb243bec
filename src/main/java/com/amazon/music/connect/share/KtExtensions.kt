/*
 * Tags the share url with ref; a null url gives null.
 */
package com.amazon.music.connect.share

internal fun ShareableContent.urlWithRefMarker(): String? =
    url?.let { RefMarkerUtils.appendRefMarker(it, ref) }
