package com.amazon.music.play.queue;

import com.amazon.musicplayqueueservice.client.common.GetTrackAndQueueMetadataResponse;
import com.amazon.musicplayqueueservice.client.common.RateEntityResponse;
import com.android.volley.VolleyError;

/**
 * A client API to access MusicPlayQueueService via Android APIs.
 */
public interface MusicPlayQueueService {
    /**
     * Fetches the track and queue metadata synchronously.
     *
     * @param trackId the trackID
     * @return the metadata if successful
     * @throws VolleyError in case of error
     */
    GetTrackAndQueueMetadataResponse getTrackAndQueueMetadata(String trackId)
            throws VolleyError;

    /**
     * Rates the entity.
     *
     * @param rating                         THUMBS_UP|THUMBS_DOWN|NEUTRAL , mandatory
     * @param identifier                     the trackID, mandatory
     * @param durationPlayedInMilliseconds   required, must not be negative
     * @param utcTimeStamp                   required, must not be negative
     * @return response
     * @throws VolleyError  thrown in case of errors
     */
    RateEntityResponse rateEntity(String rating, String identifier, int durationPlayedInMilliseconds,
                                  long utcTimeStamp) throws VolleyError;

}
