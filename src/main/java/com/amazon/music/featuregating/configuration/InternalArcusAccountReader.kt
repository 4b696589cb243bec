/*
 * Parses a JSON array of account objects, each with a title and a configId, then answers lookups
 * by title. Parsing happens once, at construction. A parse failure, or a later lookup of an
 * unknown title, surfaces as ArcusAccountReader.ArcusAccountNotFound.
 */
package com.amazon.music.featuregating.configuration

import com.amazon.music.platform.freeze
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonTransformingSerializer
import kotlinx.serialization.json.buildJsonObject

/**
 * A Class to parse accounts.json correctly and take out the environments
 *
 * @param configData Takes a json array string containing the arcus accounts
 */
class InternalArcusAccountReader(configData: String) {

    private val arcusAccounts: InternalArcusAccounts

    init {
        try {
            // The transforming serializer wraps the top-level array as an object with an
            // "accounts" field, so it matches the data class shape.
            arcusAccounts = Json.decodeFromString(InternalArcusAccountsSerializer(), configData)
        } catch (e: Exception) {
            // Any decode error, including a non-array root, is reported as ArcusAccountNotFound
            // instead of the parse error.
            throw ArcusAccountReader.ArcusAccountNotFound()
        }
    }

    @Serializable
    private data class InternalArcusAccounts(
        val accounts: List<InternalArcusAccount>
    )

    private class InternalArcusAccountsSerializer :
        JsonTransformingSerializer<InternalArcusAccountReader.InternalArcusAccounts>(InternalArcusAccountReader.InternalArcusAccounts.serializer()) {
        override fun transformDeserialize(element: JsonElement): JsonElement {
            // A non-array root throws IllegalArgumentException, which the init block turns into
            // ArcusAccountNotFound.
            require(element is JsonArray)
            return buildJsonObject {
                put("accounts", element)
            }
        }
    }

    @Serializable
    private data class InternalArcusAccount(
        val title: String,
        val configId: String
    ) {
        init {
            freeze(this@InternalArcusAccount)
        }
    }

    @Throws(ArcusAccountReader.ArcusAccountNotFound::class)
    fun getConfigId(title: String): String {
        // The first match wins, so if titles repeat, later entries with that title are never
        // returned.
        val arcusAccount =
            arcusAccounts.accounts
                .firstOrNull { arcusAccount: InternalArcusAccount ->
                    arcusAccount.title == title
                }
        return arcusAccount?.configId ?: throw ArcusAccountReader.ArcusAccountNotFound()
    }

    /**
     * Returns a list of the titles found
     */
    fun getEnvironments() : List<String> {
        // Titles come back in JSON array order, duplicates included.
        return arcusAccounts.accounts.map { it.title }
    }
}
