/*
 * Turns a JSON array of audio descriptions into a list of ISyeAudioTrack values. The parser builds
 * an AudioInfo from each element's text, then maps that element's codec and profile through the
 * toSye mapping functions into an AudioTrackInfo, which only holds the resulting values.
 */
package app.audio.tracks

import app.media.info.AudioInfo
import app.video.mapping.toSyeAudioCodec
import app.video.mapping.toSyeAudioCodecProfile
import com.valvovik.sye.syeClient.audio.ISyeAudioTrack
import com.valvovik.sye.syeClient.audio.SyeAudioCodec
import com.valvovik.sye.syeClient.audio.SyeAudioCodecProfile
import org.json.JSONArray
import org.json.JSONException

class AudioTrackInfo(
        override val language: String,
        override val languageDescription: String,
        override val numChannels: Int,
        override val audioCodec: SyeAudioCodec,
        override val audioCodecProfile: SyeAudioCodecProfile,
        override val codecName: String
) : ISyeAudioTrack {
    companion object AudioTrackParser {
        @JvmStatic
        fun parse(jsonString: String): List<ISyeAudioTrack> {
            val infos = try {
                val array = JSONArray(jsonString)
                val list = ArrayList<AudioInfo>(array.length())
                for (i in 0 until array.length()) {
                    // get(i) returns either a JSONObject or JSONObject.NULL, and toString turns it
                    // back into text for the AudioInfo string constructor.
                    val itemJson = array.get(i).toString()
                    // A "null" entry yields no track
                    val info = if (itemJson == "null") null else try {
                        AudioInfo(itemJson)
                    } catch (e: JSONException) {
                        throw RuntimeException(e)
                    }
                    if (info != null)
                        list.add(info)
                }
                list
            } catch (e: JSONException) {
                // Malformed outer JSON and a failing element both surface as an unchecked
                // RuntimeException wrapping the JSONException, so bad input never yields a partial
                // list.
                throw RuntimeException(e)
            }
            // The codec is mapped twice, and codecName is the mapped value's name rather than
            // AudioInfo's own codec text.
            return infos
                    .map { AudioTrackInfo(it.language, it.languageDescription, it.numChannels, it.codec.toSyeAudioCodec(), it.codecProfile.toSyeAudioCodecProfile(), it.codec.toSyeAudioCodec().name) }
                    .toList()
        }
    }
}
