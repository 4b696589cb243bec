/*
 * Registers a responder that receives each AlexaLaunchTargetDirective, passes its URI and tokens
 * to ContextAwareDeeplinkDelegate, and reports the result back as an event. The responder exists
 * only after onInitialize runs; it calls handleLaunchTargetDirective and then accepts the
 * consumable. When the delegate's callback gets no error, a LaunchTargetAttemptedEvent with
 * TARGET_LAUNCHED is sent. Any LaunchTargetError sends a LaunchTargetFailedEvent with
 * TARGET_NOT_LAUNCHED and one reason. Both events go through reportEvent.
 */
package com.amazon.music.voice.launcher

import android.content.Context
import android.net.Uri
import com.amazon.alexa.voice.core.Consumable
import com.amazon.alexa.voice.core.VoiceResponder
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlEvent
import com.amazon.alexa.voice.superbowl.VoicePlugin
import com.amazon.music.platform.aom.launcher.events.EventTarget
import com.amazon.music.platform.aom.launcher.events.LaunchOutcome
import com.amazon.music.platform.aom.launcher.events.LaunchReason
import com.amazon.music.voice.ContextAwareDeeplinkDelegate
import com.amazon.music.voice.launcher.events.LaunchTargetAttemptedEvent
import com.amazon.music.voice.launcher.events.LaunchTargetFailedEvent
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Plugin to handle [AlexaLaunchTargetDirective] events delivered by Alexa.
 */
open class AlexaLauncherPlugin(
    private val context: Context,
    private var contextAwareDeeplinkDelegate: ContextAwareDeeplinkDelegate
) : VoicePlugin() {
    private fun createLaunchResponder(): VoiceResponder {
        // A payload that is not an AlexaLaunchTargetDirective throws ClassCastException here,
        // before accept runs.
        return VoiceResponder { consumable: Consumable<*> ->
            handleLaunchTargetDirective(consumable.get() as AlexaLaunchTargetDirective)
            consumable.accept()
        } as VoiceResponder
    }

    private fun getLaunchFailedReasonFromLaunchError(error: LaunchTargetError): LaunchReason {
        // The when is exhaustive because LaunchTargetError is sealed. Every current subtype maps
        // to UNKNOWN_ERROR, and adding a subtype requires a new branch here.
        return when (error) {
            is UnknownContext -> LaunchReason.UNKNOWN_ERROR
            is CannotHandle -> LaunchReason.UNKNOWN_ERROR
            is UnknownTargetError -> LaunchReason.UNKNOWN_ERROR
        }
    }

    /**
     * With isDebug true, the delegate still runs, but both branches return before logging or
     * sending any event.
     */
    internal fun handleLaunchTargetDirective(directive: AlexaLaunchTargetDirective,
                                             isDebug: Boolean=false) {
        val launchTarget = directive.target
        val messageId = directive.messageId
        // The target identifier is parsed as a URI, and LauncherTokens pairs it with the directive
        // token and the target's own token.
        val uri = Uri.parse(launchTarget.identifier)
        val tokens =
            LauncherTokens(uri, directive.token, launchTarget.token)

        contextAwareDeeplinkDelegate.handle(uri, tokens) { error, event ->
            if (error == null) {
                if (isDebug) return@handle
                val outCome = LaunchOutcome.TARGET_LAUNCHED
                LOG.info("Sending LaunchTargetAttemptedEvent with Outcome : ${outCome}")
                // Both events echo the directive token, wrap the target token in EventTarget and
                // carry the directive's messageId.
                reportEvent(LaunchTargetAttemptedEvent.Builder(
                    directive.token,
                    EventTarget(launchTarget.token),
                    outCome,
                    messageId = messageId).build())
            } else {
                if (isDebug) return@handle
                LOG.error("Cannot launch target due to error: $error")
                val reasons = mutableListOf<LaunchReason>()
                val launchReason = getLaunchFailedReasonFromLaunchError(error)
                reasons.add(launchReason)
                val outCome = LaunchOutcome.TARGET_NOT_LAUNCHED
                LOG.info("Sending LaunchTargetFailedEvent with Outcome : ${outCome} and " +
                        "reason: ${launchReason.launchReason}")
                val launchFailedEvent = LaunchTargetFailedEvent.Builder(
                    directive.token,
                    EventTarget(launchTarget.token),
                    outCome,
                    reasons,
                    messageId
                )
                reportEvent(launchFailedEvent.build())
            }
        }
    }

    override fun onInitialize() {
        super.onInitialize()
        // Register the responder for launch target directives.
        val launchResponder = createLaunchResponder()

        addResponderInSequence(
            launchResponder,
            AlexaLaunchTargetDirective::class.java
        )
    }
    /**
     * This method is open, so a subclass can replace how events are delivered. The default sends
     * them through the inherited postEvent.
     */
    open fun reportEvent(event: SuperbowlEvent) {
        postEvent(event)
    }

    companion object{
        private val LOG: Logger = LoggerFactory.getLogger(
            AlexaLauncherPlugin::class.java.simpleName
        )
    }
}
