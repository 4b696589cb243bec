package com.amazon.music.skyfire.ui.skyfire

import CoreInterface.v1_0.Method
import CoreInterface.v1_0.Queue

import IxriRen.v1_0.ImmutableInvokeHttpSkillMethod
import IxriRen.v1_0.ImmutableSetHttpSkillUrlMethod

import com.amazon.music.skyfire.ui.providers.SkyFireConfigurationProvider

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The skill method builder to create methods to call into the skill.
 *
 * @property configProvider The config provider for information on which skyfire skill to call and the service url.
 */
class SkillMethodBuilder(val configProvider: SkyFireConfigurationProvider) {
    /**
     * Url path for the skill information request.
     */
    var skillPath: String? = null

    /**
     * The queue used for making the call into the skill.
     */
    var queue: Queue = Queues.singleTheaded

    /**
     * Query Parameters for the url; entries with a null value are skipped.
     */
    val queryParams: MutableMap<String, String?> = mutableMapOf()

    /**
     * Reset the skill URL to null if the call fails; this list is built once at construction, so
     * it keeps the queue set at that time even if queue is changed later.
     */
    val onError = mutableListOf<Method>(
        ImmutableSetHttpSkillUrlMethod.builder().queue(queue).url(null).build()
    )

    val after = mutableListOf<Method>()

    /**
     * Build the current method from the parameters above.
     */
    fun build(): Method {
        // Fails with IllegalStateException when no path was set.
        val skillPath = checkNotNull(skillPath) { "Path cannot be null" }

        val queue = queue
        // The path is appended to the service URL as plain text, so it must carry any separator
        // slash; an unparseable result throws here.
        var parsedUrl = (configProvider.serviceURL + skillPath).toHttpUrlOrNull()!!.newBuilder()
        for ((key, value) in queryParams) {
            if (value == null) {
                continue
            }
            // Only non-null values become parameters; the key and value are percent-encoded by the
            // builder.
            parsedUrl = parsedUrl.addQueryParameter(key, value)
        }

        return ImmutableInvokeHttpSkillMethod.builder()
            .url(parsedUrl.build().toString())
            .queue(queue)
            .addAllOnError(onError)
            .addAllAfter(after)
            .build()
    }
}
