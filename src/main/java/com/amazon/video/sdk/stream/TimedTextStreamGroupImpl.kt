/*
 * Wraps a PlaybackSubtitleFeature built from the constructor arguments and exposes it as a
 * TimedTextStreamGroup. Lifecycle and control calls are posted to the main looper, so the feature
 * is only touched on the main thread and in posting order. Once playback is prepared,
 * updateActiveStream caches the active stream. It takes the stream from the feature's current
 * subtitle, or, when there is none, ranks the available streams against stored preferences and
 * default language codes through the companion's getTimedTextActiveStream.
 */
package com.amazon.video.sdk.stream

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amazon.avod.media.playback.VideoPresentation
import com.amazon.avod.media.playback.VideoRenderingSettings
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusInteractionReporter
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleConfig
import com.amazon.avod.util.DLog
import com.amazon.avod.util.SDKPlayerLogger
import com.amazon.video.sdk.avod.playbackclient.activity.feature.PlaybackSubtitleFeature
import kotlin.jvm.JvmStatic

class TimedTextStreamGroupImpl(
    context: Context,
    timedTextStreamPreferencesProvider: StreamPreferencesProvider<TimedTextStreamMatcher>,
    timedTextConfig: TimedTextConfig,
    audioStreamGroup: AudioStreamGroup,
    private val aloysiusInteractionReporter: AloysiusInteractionReporter,
    defaultTimedTextLanguageCodes: Set<String> = SubtitleConfig.getInstance().defaultLanguageCodes
) : TimedTextStreamGroup {

    /**
     * Fixed at construction; by default it holds the codes from the SubtitleConfig singleton.
     */
    private var defaultSubtitleLanguageCodes: Set<String> = defaultTimedTextLanguageCodes
    private val subtitlePreferencesProvider = timedTextStreamPreferencesProvider
    private val playbackSubtitleFeature = PlaybackSubtitleFeature(
        context,
        timedTextStreamPreferencesProvider,
        timedTextConfig,
        audioStreamGroup
    )

    private val mainThreadHandler = Handler(Looper.getMainLooper())
    /**
     * Placeholder until onPrepared runs updateActiveStream: empty id and language, and from("")
     * resolves the type to Caption and the subtype to Dialog.
     */
    private var currentActiveStream: TimedTextStream = TimedTextStreamData(
        id = "",
        language = "",
        type = TimedTextType.from(""),
        subtype = TimedTextSubtype.from(""),
        matcher = TimedTextStreamMatcher(language = "")
    )
    /**
     * Kept so that notifyStart can reapply the latest config after the feature starts, including a
     * config set before start.
     */
    private var currentTimedTextConfig: TimedTextConfig = timedTextConfig

    val type: StreamType = StreamType.TimedText

    override val activeStream: TimedTextStream
        get() = currentActiveStream

    override val streams: List<TimedTextStream>
        get() = playbackSubtitleFeature.currentTimedTextStreams

    private fun updateActiveStream() {
        val uwsubtitle = playbackSubtitleFeature.currentSubtitleLanguage
        // No subtitle is selected in the feature, so pick from the available streams using stored
        // preferences, then default languages, then the first stream.
        if (uwsubtitle == null) {
            currentActiveStream = getTimedTextActiveStream(
                streams,
                subtitlePreferencesProvider.get(),
                defaultSubtitleLanguageCodes
            )
        } else {
            // Type and subtype are mapped by enum name through the from parsers, so unrecognised
            // names become Caption and Dialog.
            val subtype = TimedTextSubtype.from(uwsubtitle.subtitleSubtype.toString())
            // displayName serves as the id, which is empty when the name is null, and as the
            // label, which stays null.
            val id = uwsubtitle.displayName.orEmpty()
            val lang = uwsubtitle.languageCode
            currentActiveStream = TimedTextStreamData(
                id = id,
                language = lang,
                type = TimedTextType.from(uwsubtitle.subtitleType.toString()),
                subtype = subtype,
                matcher = TimedTextStreamMatcher(
                    language = lang,
                    subType = subtype
                ),
                label = uwsubtitle.displayName
            )
            DLog.logf("current Active TimedText Stream Language: %s", activeStream.language)
        }
    }

    override fun isShowingCaptions(): Boolean {
        return playbackSubtitleFeature.isShowingSubtitles
    }

    override fun showCaptions(value: Boolean) {
        SDKPlayerLogger.log("StreamFeature.TimedTextStreamGroup.showCaptions(%s)", value)

        // The interaction is reported at once on the caller's thread, while the visibility change
        // itself is deferred to the main thread.
        aloysiusInteractionReporter.reportEvent(
            if (value) AloysiusInteractionReporter.Type.TimedTextOn else AloysiusInteractionReporter.Type.TimedTextOff,
            AloysiusInteractionReporter.Source.PlayerSDK
        )
        mainThreadHandler.post {
            playbackSubtitleFeature.showSubtitles(value)
        }
    }

    fun onPrepared(videoPresentation: VideoPresentation, videoRenderingSettings: VideoRenderingSettings) {
        // Preparation and the active stream update run together on the main thread; activeStream
        // keeps its old value until this block runs.
        mainThreadHandler.post {
            // root view should not be null
            val mpvideo = videoRenderingSettings.parentView!!
            playbackSubtitleFeature.prepareForPlayback(videoPresentation, mpvideo)
            updateActiveStream()
        }
    }

    fun reset() {
        mainThreadHandler.post {
            playbackSubtitleFeature.reset()
        }
    }

    fun onTerminate(isDestroyed: Boolean) {
        mainThreadHandler.post {
            playbackSubtitleFeature.destroy()
        }
    }

    fun notifyStart() {
        mainThreadHandler.post {
            playbackSubtitleFeature.notifyStart()
            // The config is reapplied after notifyStart so that a config set before start reaches
            // the started feature.
            playbackSubtitleFeature.setTimedTextConfig(currentTimedTextConfig)
        }
    }

    fun setTimedTextConfig(timedTextConfig: TimedTextConfig) {
        // Stored before posting; the posted block reads the field when it runs, so it applies the
        // newest config even when several calls are queued.
        currentTimedTextConfig = timedTextConfig
        mainThreadHandler.post {
            playbackSubtitleFeature.setTimedTextConfig(currentTimedTextConfig)
        }
    }

    companion object {
        /**
         * Gets an active timed text stream for a user preference.
         * @param streams list of available streams
         * @param timedTextStreamPreferences list of user preferences
         * @param defaultSubtitleLanguageCodes default subtitle language code
         * @return user preferred TimedTextStream
         */
        @JvmStatic
        fun getTimedTextActiveStream(
            streams: List<TimedTextStream>,
            timedTextStreamPreferences: List<TimedTextStreamMatcher>,
            defaultSubtitleLanguageCodes: Set<String>
        ): TimedTextStream {
            // With no streams, return a fresh placeholder with empty language, Caption type and
            // Dialog subtype.
            if (streams.isEmpty()) {
                return TimedTextStreamData(
                    id = "",
                    language = "",
                    type = TimedTextType.from(""),
                    subtype = TimedTextSubtype.from(""),
                    matcher = TimedTextStreamMatcher(language = "")
                )
            }

            // A single stream is chosen regardless of preferences or defaults.
            if (streams.size == 1) {
                return streams.first()
            }

            var currentActiveStream: TimedTextStream? = null

            // We iterate this two level looping: preference and streams
            // in order to retain the order of preferences
            for (stream in timedTextStreamPreferences) {
                // Preferences are the outer loop so earlier preferences win. An exact language and
                // subtype match returns at once; a language-only match is kept, and the first one
                // seen is used if no exact match exists.
                for (entry in streams) {
                    // Language comparison here is exact and case-sensitive, unlike the
                    // default-language pass below. Example: preferences [fr/Dialog, en/Dialog] and
                    // streams [en/Dialog, fr/Commentary] return en/Dialog, because a later
                    // preference's exact match beats an earlier preference's language-only match.
                    if (stream.language == entry.language) {
                        if (stream.subType == entry.subtype) {
                            return entry
                        } else if (currentActiveStream == null) {
                            currentActiveStream = entry
                        }
                    }
                }
            }

            if (currentActiveStream != null) {
                return currentActiveStream
            }

            // No preference matched. Check default languages
            for (defaultLanguage in defaultSubtitleLanguageCodes) {
                for (entry in streams) {
                    // Default codes are tried in the set's iteration order, each against every
                    // stream, ignoring case.
                    if (entry.language.equals(defaultLanguage, ignoreCase = true)) {
                        return entry
                    }
                }
            }

            // Default language not found either. Return the first one.
            return streams.first()
        }
    }
}
