/*
 * Builds the JSON payload that describes one external media player's state. The nested Builder
 * collects the fields through fluent setters, and build() rejects a missing version or cookie.
 * getPayload() then reads the builder's fields at the moment it is called. The context keeps a
 * reference to its builder instead of copying the values, so later setter calls on that builder
 * change what getPayload() returns. Call build() only after withPlayerVersion and withPlayerCookie
 * have been given non-null values.
 */
package com.amazon.music.voice.emp.playbackstatecontext

import com.amazon.alexa.voice.core.processor.superbowl.Context
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class EMPPlaybackStateContext(private val builder: Builder) :
  Context(builder) {

  class Builder : Context.Builder<EMPPlaybackStateContext>(
    "ExternalMediaPlayer",
    "ExternalMediaPlayerState"
  ) {
    companion object {
      private val TAG  = Builder::class.java.simpleName
      private val log: Logger = LoggerFactory.getLogger(TAG)
    }

    /**
     * This can be changed only through setLoggedInState and defaults to false, which the payload
     * writes as "loggedIn": false.
     */
    var isLoggedIn: Boolean = false
    private set

    var playbackSessionId: String? = null
    private set

    var playerCookie: String? = null
    private set

    var skillToken: String? = null
    private set

    var playerVersion: String? = null
    private set

    /**
     * These are fixed values. playerId is written both as the player's "playerId" and as the
     * payload's "playerInFocus", and spiVersion appears at both levels, so each level always
     * carries the same values.
     */
    val agentId: String = "AMUANDOP09"
    val playerId: String = "AmazonMusic"
    val spiVersion: String = "2.0"

  @Throws(Exception::class)
  fun build(): EMPPlaybackStateContext {
      // The checks run in this order, so when both fields are missing the exception names the
      // version.
      if (playerVersion == null) {
          log.info("Player Version is a required parameter to build EMPPlaybackStateContext")
          throw Exception("Player Version is a required parameter to build EMPPlaybackStateContext")
      }
      if (playerCookie == null) {
          log.info("Player Cookie is a required parameter to build EMPPlaybackStateContext")
          throw Exception("Player Cookie is a required parameter to build EMPPlaybackStateContext")
      }
      return EMPPlaybackStateContext(this)
  }

  fun setLoggedInState(isLoggedIn: Boolean): Builder {
    this.isLoggedIn = isLoggedIn
    return this
  }
  fun withPlayerCookie(cookie: String): Builder {
    this.playerCookie = cookie
    return this
  }

  fun withPlayerVersion(version: String?): Builder {
    this.playerVersion = version
    return this
  }

  fun withSessionId(id: String?): Builder {
    this.playbackSessionId = id
    return this
  }

  fun withSkillToken(token: String?): Builder {
    this.skillToken = token
    return this
  }

  }

  /**
   * Produces an array with exactly one player object. A null skill token, version or session id is
   * left out entirely rather than written as JSON null. playerCookie is put without a null guard
   * because build() has already rejected a null cookie.
   */
  @Throws(JSONException::class)
  private fun getPlayers(): JSONArray {
    val players = JSONArray()
    val playerState = JSONObject()
    playerState.put("playerId", builder.playerId)
    playerState.put("loggedIn", builder.isLoggedIn)
    playerState.put("spiVersion", builder.spiVersion)
    // No builder field feeds "launched", so it is always true.
    playerState.put("launched", true)
    playerState.put("playerCookie", builder.playerCookie)

    builder.skillToken?.let {
      playerState.put("skillToken", it)
    }

    builder.playerVersion?.let {
      playerState.put("playerVersion", it)
    }

    builder.playbackSessionId?.let {
      playerState.put("playbackSessionId", it)
    }

    players.put(playerState)
    return players
  }

  /**
   * A new JSONObject is built on every call, so each result reflects the builder's current fields,
   * for example {"agent":…,"spiVersion":"2.0","playerInFocus":…,"players":[{…}]}.
   */
  @Throws(JSONException::class)
  override fun getPayload(): JSONObject {
    val payload = JSONObject()
    payload.put("agent", builder.agentId)
    payload.put("spiVersion", builder.spiVersion)
    payload.put("playerInFocus", builder.playerId)
    payload.put("players", getPlayers())
    log.debug("getPayload: $payload")
    return payload
  }

  companion object {
    private val TAG  = EMPPlaybackStateContext::class.java.simpleName
    private val log: Logger = LoggerFactory.getLogger(TAG)
  }
}
