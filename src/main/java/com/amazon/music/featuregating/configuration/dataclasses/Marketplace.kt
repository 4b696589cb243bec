/*
 * Serializable record pairing a marketplace name with the id used to find it.
 */
package com.amazon.music.featuregating.configuration.dataclasses

import kotlinx.serialization.Serializable

@Serializable
data class Marketplace(val name: String, val id:String)
