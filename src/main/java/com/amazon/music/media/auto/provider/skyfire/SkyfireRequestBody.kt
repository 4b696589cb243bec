package com.amazon.music.media.auto.provider.skyfire

/**
 * The body of a SkyFire API request: the request's id, sent as the JSON field "id".
 */
data class SkyfireRequestBody(val id: String?)
