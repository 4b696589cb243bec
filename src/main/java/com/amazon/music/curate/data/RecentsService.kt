/*
 * Fetches recently played tracks through RecentsServiceApi and converts each one into the model
 * list of a UserPlaylistRecsResponse, rethrowing CoralError as ServiceException.
 */
package com.amazon.music.curate.data

import com.amazon.hermes.CoralError
import com.amazon.music.curate.data.converter.Converters
import org.slf4j.LoggerFactory

class RecentsService(val api: RecentsServiceApi) {
    companion object {
        private val LOG = LoggerFactory.getLogger(RecentsService::class.java.simpleName)
    }

    @Throws(ServiceException::class)
    fun getRecents(deviceType: String, deviceId: String, pageToken: String? = null): UserPlaylistRecsResponse {

        return try {
            val recentsResponse = api.fetchRecents(pageToken, deviceType, deviceId)

            // Only the "PLAYED" entry of the activity map is read; if that entry or its track list
            // is null, the response carries an empty list.
            val models = (recentsResponse.recentActivityMap["PLAYED"])?.recentTrackList?.map {
                Converters.convertRecentTrack(it)
            } ?: listOf()
            LOG.debug("Got ${models.size} track recs")
            UserPlaylistRecsResponse(models)
        } catch (e: CoralError) {
            throw ServiceException(e)
        }
    }
}
