package com.amazon.music.platform.data.identifiers

/** A library object id. */
data class ObjectId(override val identifier: String) : Identifier
