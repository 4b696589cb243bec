/*
 * Converts audio preferences (language, codec, channel count) to and from a JSON string with the
 * keys "language", "codec" and "channels". When parsing, the integer codec goes through AudioCodec
 * and then toSyeAudioCodec. toJson writes codec.value directly.
 */
package com.valvovik.sye.syeClient.audio

import app.player.model.format.AudioCodec
import app.video.mapping.toSyeAudioCodec
import org.json.JSONException
import org.json.JSONObject

public class SyeAudioPreferences(
  override var language: String, override var codec: SyeAudioCodec, override var channels: Int) :
  ISyeAudioPreferences{

  public companion object {
    @JvmStatic
    public fun parseJson(jsonString: String): SyeAudioPreferences {
      try {
        val knownRenditionOptions = JSONObject(jsonString)
        val language = knownRenditionOptions.getString("language")
        val codec =
          when (val value = knownRenditionOptions.getInt("codec")) {
            0 -> AudioCodec.Undefined
            1 -> AudioCodec.AAC
            2 -> AudioCodec.EC3
            else -> throw IllegalArgumentException("No AudioCodec with value " + value)
          }

        val channels = knownRenditionOptions.getInt("channels")
        return SyeAudioPreferences(language, codec.toSyeAudioCodec(), channels)
      } catch (e: JSONException) {
        // Missing keys or wrongly typed values surface to callers as an unchecked RuntimeException
        // that wraps the JSONException.
        throw RuntimeException(e)
      }
    }
  }

  @Throws(JSONException::class)
  public fun toJson(): String {
    val json = JSONObject()
    json.put("language", language)
    json.put("codec", codec.value)
    json.put("channels", channels)
    return json.toString()
  }
}
