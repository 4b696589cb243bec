/*
 * Turns a Superbowl JSON message into an AlexaLaunchTargetDirective that carries a directive token
 * and a LaunchTarget. Factory.create reads payload.token, then payload.target, then the dialog
 * request and message ids, and passes them to Builder, whose build hands itself to the directive
 * constructor. The directive copies token and target out of the builder when it is constructed, so
 * both must be set before build is called. Any parse failure makes create throw instead of
 * returning a partial directive.
 */
package com.amazon.music.voice.launcher

import com.amazon.alexa.voice.core.processor.superbowl.ContentProvider
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlDirective
import com.amazon.alexa.voice.core.processor.superbowl.directives.DirectiveBaseFactory
import com.amazon.music.platform.aom.launcher.CatalogType
import com.amazon.music.platform.aom.launcher.IdentifierType
import com.amazon.music.platform.aom.launcher.LaunchConfig
import com.amazon.music.platform.aom.launcher.LaunchTarget
import org.json.JSONException
import org.json.JSONObject

/**
 * Directive to launch content via a token.
 *
 * This is a Superbowl directive.
 */
data class AlexaLaunchTargetDirective(
    private val builder: Builder
) : SuperbowlDirective(builder) {
    /**
     * Read from a lateinit builder field, so constructing the directive from a builder whose token
     * was never set throws UninitializedPropertyAccessException.
     */
    val token: String = builder.token
    val target: LaunchTarget = builder.target

    class Factory : DirectiveBaseFactory<AlexaLaunchTargetDirective>() {

        /**
         * Builds the LaunchTarget from payload.target. A null json throws "Unable to parse field
         * target". A missing payload, target or required string makes org.json throw
         * JSONException. A catalogType or identifierType that is not an exact enum constant name
         * makes valueOf throw IllegalArgumentException.
         */
        @Throws(JSONException::class)
        private fun target(json: JSONObject?): LaunchTarget {
            val payload: JSONObject? = json?.getJSONObject("payload")
            val targetJsonObject = if (json != null && payload != null) {
                payload.getJSONObject("target")
            } else {
                null
            } ?: throw Exception("Unable to parse field target")

            return LaunchTarget(
                catalogType = CatalogType.valueOf(targetJsonObject.getString("catalogType")
                    ?: throw Exception("Unable to parse field target.catalogType")),
                identifier = targetJsonObject.getString("identifier")
                    ?: throw Exception("Unable to parse field target.identifier"),
                identifierType =
                    IdentifierType.valueOf(targetJsonObject.getString("identifierType")
                        ?: throw Exception("Unable to parse field target.identifierType")),
                targetName = targetJsonObject.getString("name")
                    ?: throw Exception("Unable to parse field target.name"),
                token = targetJsonObject.getString("token")
                    ?: throw Exception("Unable to parse field target.token"),
                catalogId = if (targetJsonObject.has("catalogId")) {
                    // catalogId and launchConfig are optional: has() guards each one, so an absent
                    // key gives null instead of a JSONException.
                    targetJsonObject.getString("catalogId")
                } else {
                    null
                },
                launchConfig = if (targetJsonObject.has("launchConfig")) {
                    // A launchConfig that is present must hold a boolean
                    // isMandatoryToLaunchTarget, or getBoolean throws.
                    targetJsonObject.getJSONObject("launchConfig")
                } else {
                    null
                }?.let { jsonObject ->
                    LaunchConfig(jsonObject.getBoolean("isMandatoryToLaunchTarget"))
                }
            )
        }

        /**
         * A null json throws "Unable to parse field token", and a missing payload or token key
         * throws JSONException.
         */
        @Throws(JSONException::class)
        private fun token(json: JSONObject?): String {
            val payload: JSONObject? = json?.getJSONObject("payload")
            return payload?.getString("token") ?: throw Exception("Unable to parse field token")
        }

        @Throws(JSONException::class)
        override fun create(
            json: JSONObject?,
            contentProvider: ContentProvider?
        ): AlexaLaunchTargetDirective {
            // Token is parsed before target, so a message that lacks both reports the token
            // failure first.
            return AlexaLaunchTargetDirective.Builder()
                .token(token(json))
                .target(target(json))
                .dialogRequestId(getDialogRequestId(json))
                .messageId(getMessageId(json))
                .build()
        }
    }

    /**
     * A builder for the LaunchTargetDirective.
     */
    class Builder: SuperbowlDirective.Builder<AlexaLaunchTargetDirective>("Alexa.Launcher",
        "LaunchTarget") {
        lateinit var token: String
        lateinit var target: LaunchTarget

        fun target(target: LaunchTarget) = apply { this.target = target }

        fun token(token: String) = apply { this.token = token }

        override fun build() = AlexaLaunchTargetDirective(this)
    }

    companion object
}
