package com.amazon.music.find.model.deeplink

/**
 * Result class for deeplink handling operations.
 * Contains information about whether the handling was successful and any error details.
 *
 * @property isSuccess Whether the deeplink was handled successfully
 * @property errorMessage Optional error message if handling failed
 */
data class HandleDeeplinkResult(
    val isSuccess: Boolean,
    val errorMessage: String? = null
)
