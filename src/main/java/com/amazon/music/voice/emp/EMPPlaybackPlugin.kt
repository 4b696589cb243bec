/*
 * Handles the ExternalMediaPlayer Play directive for the voice plugin framework. Playback event
 * observers are attached to the controller in the constructor, before any directive can arrive. On
 * initialize, one responder is registered for that directive type. The responder turns the
 * directive's context token into a URI, passes it with the session id to the controller, and then
 * accepts or rejects the directive. Session ids and skill tokens reach subscribers through two
 * PublishSubjects, which replay nothing, so a late subscriber misses earlier values.
 */
package com.amazon.music.voice.emp

import android.net.Uri
import com.amazon.alexa.voice.core.Consumable
import com.amazon.alexa.voice.core.VoiceResponder
import com.amazon.alexa.voice.superbowl.VoicePlugin
import com.amazon.music.voice.EMPPlaybackController
import com.amazon.music.voice.UnsupportedActionHandler
import com.amazon.music.voice.emp.directives.EMPPlaybackPlayDirective
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.RejectedExecutionException

class EMPPlaybackPlugin(private val empPlaybackController: EMPPlaybackController) : VoicePlugin() {

    /**
     * Emits only when an accepted directive carries a skill token. Rejected directives emit
     * nothing here.
     */
    private val empSkillTokenSubject: PublishSubject<String> = PublishSubject.create()
    private val aomEmpPlaybackSessionIdSubject: PublishSubject<String> = PublishSubject.create()

    /**
     * Stays null until addUnsupportedActionHandler is called. Without it, rejection still happens
     * but nobody is notified.
     */
    private var unsupportedActionHandler: UnsupportedActionHandler? = null

    init {
        empPlaybackController.attachPlaybackEventObservers()
    }

    val aomEmpPlaybackSessionIdObservable: Observable<String>
        get() = aomEmpPlaybackSessionIdSubject

    override fun onInitialize() {
        addSupportedDirectivesResponders()
    }

    fun addUnsupportedActionHandler(unsupportedActionHandler: UnsupportedActionHandler) {
        this.unsupportedActionHandler = unsupportedActionHandler
    }

    fun getEMPSkillTokenObservable(): Observable<String> {
        return empSkillTokenSubject
    }

    private fun addSupportedDirectivesResponders() {
        addResponderInSequence(createEMPPlayResponder(), EMPPlaybackPlayDirective::class.java)
    }

    private fun createEMPPlayResponder(): VoiceResponder {
        return VoiceResponder { consumable: Consumable<*> ->
            val empPlaybackPlayDirective = consumable.get() as EMPPlaybackPlayDirective
            val uri =
                Uri.parse(empPlaybackPlayDirective.builder.playbackContextToken)?.forceFullScreenPlayback()
            val playbackSessionId = empPlaybackPlayDirective.builder.playbackSessionId
            // If either value is missing, the handler is notified first and the consumable is then
            // rejected. Neither the controller nor the subjects are touched on this path.
            if (playbackSessionId == null || uri == null) {
                unsupportedActionHandler?.onUnsupportedActionReceived()
                consumable.reject(RejectedExecutionException("Unsupported action - EMP Play"))
            } else {
                // Published before playWithUri, so direct subscribers receive the session id
                // before the controller is asked to play.
                aomEmpPlaybackSessionIdSubject.onNext(playbackSessionId)
                empPlaybackController.playWithUri(uri, playbackSessionId)
                // A missing skill token does not block playback. It is simply not published.
                val skillToken: String? = empPlaybackPlayDirective.builder.skillToken
                if (skillToken != null) {
                    empSkillTokenSubject.onNext(skillToken)
                }
                consumable.accept()
            }
        }
    }

    // Rebuilds the query so that a "do" value asking for play asks for "playfull" instead.
    private fun Uri.forceFullScreenPlayback(): Uri {
        val paramList = queryParameterNames
        // The parameter names are captured before the query is cleared. clearQuery acts only on
        // the new builder, so getQueryParameter below still reads this URI's original values.
        val newUriBuilder = buildUpon().clearQuery()

        val originalDo = getQueryParameter("do") ?: ""
        // Because the replace ignores case, do=Play becomes do=playfull, and do=playplay becomes
        // do=playfullplayfull.
        val playFullValue = originalDo.replace("play", "playfull", ignoreCase = true)

        paramList.forEach { paramName ->
            val value = if (paramName == "do" && originalDo.contains("play", ignoreCase = true) && !originalDo.contains("playfull")) {
                playFullValue
            } else {
                getQueryParameter(paramName)
            }
            // queryParameterNames holds each name once and getQueryParameter returns only the
            // first value. As a result, a name repeated in the query keeps just its first value.
            newUriBuilder.appendQueryParameter(paramName, value)
        }

        return newUriBuilder.build()
    }

    companion object
}
