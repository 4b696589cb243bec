package com.amazon.music.platform.data.identifiers

/** The id of a user's playlist. */
data class PlaylistId(override val identifier: String) : Identifier
