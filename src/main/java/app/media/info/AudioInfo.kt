/*
 * Parses a JSON string describing one audio track into read-only properties, all set in the
 * constructor; a missing or mistyped key makes the org.json getters throw JSONException, so no
 * partly filled instance is returned.
 */
package app.media.info

import app.player.model.format.AudioCodec
import com.valvovik.sye.syeClient.generated.enums.AudioCodecProfile
import org.json.JSONObject

class AudioInfo (json: String) {

    val language: String
    val languageDescription: String
    val codec: AudioCodec
    val codecProfile: AudioCodecProfile
    val numChannels: Int

    init {
        val obj = JSONObject(json)
        language = obj.getString("language")
        languageDescription = obj.getString("languageDescription")
        val codecCode: Int = obj.getInt("codec")
        // Codes 0, 1 and 2 map to Undefined, AAC and EC3; any other integer, say 5, throws
        // IllegalArgumentException.
        codec = when(codecCode) {
            0 -> AudioCodec.Undefined
            1 -> AudioCodec.AAC
            2 -> AudioCodec.EC3
            else -> throw IllegalArgumentException("No AudioCodec with value $codecCode")
        }
        val codecProfileCode: Int = obj.getInt("codecProfile")
        codecProfile = AudioCodecProfile.parseValue(codecProfileCode)
        numChannels = obj.getInt("numChannels")
    }

    companion object
}
