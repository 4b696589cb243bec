/*
 * Extracts the configId field from a JSON string, turning any decoding failure into
 * ArcusAccountNotFound.
 */
package com.amazon.music.featuregating.configuration

import com.amazon.music.platform.freeze
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

internal object ArcusAccountReader {
    @Serializable
    private data class ArcusAccount(val configId: String) {
        init {
            freeze()
        }
    }
    class ArcusAccountNotFound: Throwable()

    @Throws(ArcusAccountNotFound::class)
    fun getArcusConfigId(configString: String): String {
        return try {
            Json.decodeFromString(ArcusAccount.serializer(), configString).configId
        } catch (e: Exception) {
            throw ArcusAccountNotFound()
        }
    }
}
