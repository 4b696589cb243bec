package com.amazon.music.platform.data.identifiers

/** A catalog id (ASIN). */
data class Asin(override val identifier: String) : Identifier
