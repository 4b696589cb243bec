/*
 * Builds the list of capabilities this client advertises and registers it through CapabilityAgent
 * on a background coroutine. The list is computed once at construction, so the two feature checks
 * on alexaAccessProvider are read only then. Each registerCapabilities call launches one
 * registration attempt and logs any failure instead of rethrowing it.
 */
package com.amazon.music.voice.capability

import androidx.annotation.MainThread

import com.amazon.alexa.voice.core.processor.superbowl.AccessTokenProvider
import com.amazon.music.platform.aom.Capabilities
import com.amazon.music.platform.aom.Capability
import com.amazon.music.platform.aom.CapabilityRegistry.Interface.*
import com.amazon.music.platform.aom.CapabilityRegistry.Version.*
import com.amazon.music.platform.aom.launcher.LauncherConfiguration.Companion.CONFIGURATION
import com.amazon.music.voice.AlexaAccessProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.slf4j.LoggerFactory

class CapabilityHandler(
    accessTokenProvider: AccessTokenProvider,
    private val alexaAccessProvider: AlexaAccessProvider
) {
    private val capabilityAgent = CapabilityAgent(accessTokenProvider)
    /**
     * Twelve capabilities are passed to the builder unconditionally, and LAUNCHER and
     * ALEXA_INPUT_TEXT are offered only when their feature checks pass.
     */
    private val supportedCapabilities: List<Capability> = Capabilities.Builder()
        .with(
            SYSTEM.with(VERSION_1_0),
            AUDIOPLAYER.with(VERSION_1_0),
            SPEECHRECOGNIZER.with(VERSION_1_0),
            PLAYBACKCONTROLLER.with(VERSION_1_0),
            SETTINGS.with(VERSION_1_0),
            SPEECHSYNTHESIZER.with(VERSION_1_0),
            EXTERNALMEDIAPLAYER.with(VERSION_1_2),
            ALEXA_PLAYBACK_CONTROLLER.with(VERSION_1_0),
            ALEXA_PLAYLIST_CONTROLLER.with(VERSION_1_0),
            ALEXA_FAVORITES_CONTROLLER.with(VERSION_1_0),
            ALEXA_SEEK_CONTROLLER.with(VERSION_1_0),
            ALEXA_PLAYBACK_STATE_REPORTER.with(VERSION_1_0)
        ).apply {
            if (alexaAccessProvider.isHyperloopFeatureSupported()) {
                this.with(LAUNCHER.with(VERSION_0_2, CONFIGURATION))
            }
            if (alexaAccessProvider.isTextCapabilityFeatureSupported()) {
                this.with(ALEXA_INPUT_TEXT.with(VERSION_1_0))
            }
        }.build().toList()

    private val coroutineJob: Job = SupervisorJob()
    /**
     * Dispatchers.IO keeps the blocking agent call off the main thread, which the agent would
     * otherwise reject. SupervisorJob stops one failed child from cancelling the scope for later
     * launches.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + coroutineJob)

    @MainThread
    fun registerCapabilities() {
        // Mirrors the agent's own empty check, but returns quietly with a warning instead of an
        // exception.
        if (supportedCapabilities.isEmpty()) {
            LOG.warn("Unable to register capabilities. Supported capabilities is empty")
            return
        }

        coroutineScope.launch {
            try {
                capabilityAgent.registerCapabilities(supportedCapabilities)
            } catch (e: Exception) {
                LOG.error("Unable to register capabilities. Failed with exception - ${e.message}")
            }
        }
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(CapabilityHandler::class.java.simpleName)
    }
}
