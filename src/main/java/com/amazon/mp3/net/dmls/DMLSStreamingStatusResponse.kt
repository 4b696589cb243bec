package com.amazon.mp3.net.dmls

import com.amazon.mp3.util.Log

import java.io.Serializable

import org.json.JSONObject

data class DMLSStreamingStatusResponse(val elapsedTimeSeconds: Long,
                                       val remoteDeviceName: String,
                                       private val contentId: ContentId?,
                                       val deviceToken: DeviceToken?,
                                       val streamingStatus: StreamingStatus,
                                       private val currentPlayTime: Long) : Serializable {
    companion object {
        val TAG = DMLSStreamingStatusResponse::class.java.simpleName

        /**
         * Create a DMLSStreamingStatusResponse object from a JSONObject
         *
         * @param jsonObject the streaming status JSON
         * @return the parsed response, or one with an undefined streaming status if the content id is invalid
         */
        @JvmStatic
        fun createFromJSONObject(jsonObject: JSONObject): DMLSStreamingStatusResponse {
            // Only InvalidContentIdException is caught, so any other exception thrown while
            // parsing reaches the caller.
            return try {
                val elapsedTimeSeconds = jsonObject.optLong("elapsedTime", 0)
                val currentPlayTime = jsonObject.optLong("currentPlayTime", 0)
                val deviceName = jsonObject.optString("deviceName")

                // optJSONObject returns null when the key is absent, so a payload without
                // deviceToken yields a null token.
                val deviceTokenObject = jsonObject.optJSONObject("deviceToken")

                val dt = deviceTokenObject?.let { DeviceToken(it.optString("deviceId"), it.optString("deviceTypeId")) }

                // A missing contentID object yields the undefined streaming status.
                val contentIdObject = jsonObject.optJSONObject("contentID")
                        ?: return DMLSStreamingStatusResponse(0, "", null, null,
                                StreamingStatus.UNDEFINED, 0)

                val cid = ContentId(IdentifierType.fromString(contentIdObject.optString("identifierType")),
                        contentIdObject.optString("identifier"))

                // A successful parse always reports PLAY; the JSON carries no status that is read.
                val streamingStatus = StreamingStatus.PLAY

                DMLSStreamingStatusResponse(elapsedTimeSeconds, deviceName, cid, dt, streamingStatus, currentPlayTime)
            } catch (e: DMLSExceptions.InvalidContentIdException) {
                Log.error(TAG, "Unable to update Streaming Status due to invalid ContentId", e)
                // Send undefined streaming status
                DMLSStreamingStatusResponse(0, "", null, null,
                        StreamingStatus.UNDEFINED, 0)
            }

        }
    }

}
