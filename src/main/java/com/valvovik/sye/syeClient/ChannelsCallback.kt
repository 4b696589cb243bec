/*
 * Receives the native channel-fetch result as a JSON array string and turns each non-null element
 * into a ChannelInfo. Each one is wrapped as a ChannelWrapper, and the resulting unmodifiable list
 * is handed to the IFetchChannelsRequest. Native integer error codes are mapped to
 * SyeFetchChannelsError before being forwarded with their message.
 */
package com.valvovik.sye.syeClient

import app.sye.client.player.channel.ChannelInfo as ChannelWrapper
import app.media.info.ChannelInfo

import com.valvovik.sye.syeClient.channels.IFetchChannelsRequest
import com.valvovik.sye.syeClient.generated.enums.SyeFetchChannelsError
import com.valvovik.sye.syeClient.internal.IFetchChannelsRequestWrapper

import java.util.Collections

import org.json.JSONArray
import org.json.JSONException

// This class is used to retrieve the result of the channel fetching process and pass the result to the client.
class ChannelsCallback(private val request: IFetchChannelsRequest) :
        IFetchChannelsRequestWrapper {

    override fun onAvailableChannels(jsonArrayOfChannels: String) {
        val channels = ArrayList<ChannelInfo>()

        try {
            val jsonArray = JSONArray(jsonArrayOfChannels)

            for (i in 0 until jsonArray.length()) {

                val channelInfo = jsonArray.get(i).toString()

                // A JSON null element stringifies to "null" and is skipped, so an input of [a,
                // null, b] yields two channels.
                if (channelInfo != "null") {
                    try {
                        channels.add(ChannelInfo(channelInfo))
                    } catch (e: JSONException) {
                        throw RuntimeException(e)
                    }
                }
            }
        } catch (e: JSONException) {
            // Malformed JSON surfaces as an unchecked RuntimeException, so neither
            // request.onAvailableChannels nor request.onError is called.
            throw RuntimeException(e)
        }
        request.onAvailableChannels(Collections.unmodifiableList(channels.map { ChannelWrapper(it) }.toList()))
    }

    override fun onError(errorCode: Int, message: String) {
        request.onError(SyeFetchChannelsError.parseValue(errorCode), message)
    }
}
