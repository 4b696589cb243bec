/*
 * Assembles a player state context on demand. The constructor subscribes to a skill-token stream
 * and keeps the latest value. resolve() combines that token with the provider's playback session
 * id, the fixed version and a cookie picked from three feature gates. Until the stream emits, the
 * token is null and is left out of the payload. If version is null, resolve() throws, because
 * build() requires it.
 */
package com.amazon.music.voice.emp.playbackstatecontext

import android.util.Log
import com.amazon.alexa.voice.core.processor.superbowl.ContextResolver
import com.amazon.music.voice.emp.playercookie.PlayerCookie
import com.amazon.music.voice.featuregating.AlexaFeatureGating
import com.amazon.music.voice.playbackstate.PlayerStateProvider
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class EMPPlaybackStateContextResolver(private val version: String?,
                                      private val playerStateProvider: PlayerStateProvider,
                                      empSkillTokenObservable: Observable<String>) : ContextResolver<EMPPlaybackStateContext> {
  companion object {
    private val TAG  = EMPPlaybackStateContext::class.java.simpleName
  }

  private var skillToken: String? = null
  /**
   * The subscription starts at construction. Each emission overwrites skillToken, and stream
   * errors are only logged.
   */
  private val disposable: Disposable = empSkillTokenObservable.subscribe( { skillToken = it }, { Log.d(TAG, it.localizedMessage) } )

  /**
   * Either cloud-queue flag takes priority over the playback flag. For example, (false, true,
   * true) gives VERSION3, (false, true, false) gives VERSION2, and all false gives VERSION1.
   */
  fun getPlayerCookie(isCQEnabledForAllPlaybacks : Boolean,
                      isEmpEnabledForAllPlaybacks : Boolean,
                      isCQEnabledForAMUAndFT : Boolean) : String {
    return if (isCQEnabledForAllPlaybacks || isCQEnabledForAMUAndFT) {
      PlayerCookie.VERSION3.cookie
    } else {
      if (isEmpEnabledForAllPlaybacks) {
        PlayerCookie.VERSION2.cookie
      }else {
        PlayerCookie.VERSION1.cookie
      }
    }
  }

  override fun resolve(): EMPPlaybackStateContext {
    val builder = EMPPlaybackStateContext.Builder()
      .withPlayerCookie(getPlayerCookie(
        AlexaFeatureGating.CQ_ENABLED_FOR_ALL_PLAYBACK.isEnabled(),
        AlexaFeatureGating.DM_AOM_ANDROID_EMP_PLAYBACK.isEnabled(),
        AlexaFeatureGating.DM_AOM_ANDROID_CQE_LAUNCH_FOR_AMU_FT.isEnabled()))
      .withSessionId(playerStateProvider.playbackSessionId)
      .withSkillToken(skillToken)
      .withPlayerVersion(version)
      .setLoggedInState(true)
    return builder.build()
  }
}
