/*
 * Immutable holder for the tracks returned as playlist recommendations.
 */
package com.amazon.music.curate.data

import com.amazon.music.curate.model.Track

data class UserPlaylistRecsResponse(val tracks: List<Track>)
