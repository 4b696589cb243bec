package com.amazon.mp3.casting;

import android.content.Context;

import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.voice.GetTrackFromMpqsResponseTask;
import com.amazon.music.casting.session.CastingSessionManager;
import com.amazon.music.casting.session.things.MetadataThingShadow;
import com.amazon.music.metrics.mts.event.types.ContentSubscriptionMode;
import com.amazon.music.metrics.mts.event.types.TerminationReason;

import java.util.concurrent.TimeUnit;

/**
 * AsyncTask to get the ASIN, see if it's playable and return the track music item.
 */
public final class GetTrackFromMetadataThingShadowTask extends GetTrackFromMpqsResponseTask {

    /**
     * Resolves a casting metadata track into a MusicTrack on a background thread and hands the
     * result to the handler on completion.
     */
    private static final String TAG = "GetTrackFromMetadataThingShadowTask";

    private final MetadataThingShadow.Track mMetadataThingShadowTrack;

    private final GetTrackFromMetadataThingShadowHandler mGetTrackFromMetadataThingShadowHandler;

    /**
     * Interface that is used to handle the results of the AsyncTask.
     */
    public interface GetTrackFromMetadataThingShadowHandler {

        /**
         * Callback to handle the result of MusicTrack AsyncTask.
         *
         * @param thingShadowTrack the metadata thing shadow track that was resolved
         * @param track the music track object
         */
        void onCompleted(final MetadataThingShadow.Track thingShadowTrack, final MusicTrack track);
    }

    /**
     * Create a new AsyncTask to find a music track from a metadata thing shadow track.
     *
     * @param context a context for making the request.
     * @param thingShadowTrack the track portion of MetadataThingShadow.
     * @param handler called to handle the results of the AsyncTask.
     */
    public GetTrackFromMetadataThingShadowTask(final Context context,
                                               final MetadataThingShadow.Track thingShadowTrack,
                                               GetTrackFromMetadataThingShadowHandler handler) {
        // The MPQS response fields are null because the identifier, type and tier come from the
        // thing shadow track through the overrides below.
        super(context, null, null, null);
        mMetadataThingShadowTrack = thingShadowTrack;
        mGetTrackFromMetadataThingShadowHandler = handler;
    }

    /**
     * Build a MusicTrack object from MetadataThingShadow data.
     *
     * @param thingShadowTrack the valid metadata thing shadow track object
     */
    private MusicTrack getMusicTrackFromMetadataThingShadow(final MetadataThingShadow.Track thingShadowTrack) {
        // Missing artists yield an empty artist ASIN. A missing art map yields an empty URL, but a
        // map without a "FULL" entry yields null.
        final String artistAsin = (thingShadowTrack.artists != null &&
                thingShadowTrack.artists.length > 0) ? thingShadowTrack.artists[0].asin : "";
        final String fullSizeArtUrl = (thingShadowTrack.artUrlMap != null ) ? thingShadowTrack.artUrlMap.get("FULL") : "";

        final MusicTrack track = new MusicTrack();
        track.setTitle(thingShadowTrack.name);
        track.setId(thingShadowTrack.trackId);
        track.setAlbumArtUrl(fullSizeArtUrl);
        track.setArtistName(thingShadowTrack.artistName);
        track.setArtistAsin(artistAsin);
        track.setAlbumName(thingShadowTrack.albumName);
        track.setAlbumAsin(thingShadowTrack.albumAsin);
        track.setAlbumArtistName(thingShadowTrack.albumArtistName);
        track.setOwnershipStatus(ContentOwnershipStatus.UNKNOWN);
        // Service tiers map PRIME to PRIME and UNLIMITED to HAWKFIRE. Any other value, including
        // null, maps to UNKNOWN.
        track.setContentCatalogStatus(ContentSubscriptionMode.PRIME.getAttribute().equals(thingShadowTrack.serviceTier) ? ContentCatalogStatus.PRIME :
                (ContentSubscriptionMode.UNLIMITED.getAttribute().equals(thingShadowTrack.serviceTier)) ? ContentCatalogStatus.HAWKFIRE : ContentCatalogStatus.UNKNOWN);
        if (thingShadowTrack.durationInMs != null) {
            // Milliseconds are truncated to whole seconds, so 185999 ms becomes 185.
            track.setDuration((int) TimeUnit.MILLISECONDS.toSeconds(thingShadowTrack.durationInMs));
        }
        return track;
    }

    private String getServiceTier() {
        return mMetadataThingShadowTrack.serviceTier;
    }

    @Override
    protected MusicTrack doInBackground(Void... params) {
        // The overrides below dereference this field, so a null track must return before they run.
        if (mMetadataThingShadowTrack == null)  {
            return null;
        }

        final MusicTrack track = getTrackFromResponse();
        if (track == null) {
            return null;
        }

        // Wrapping the track lets the MPQS track id, rating permission, rating and queue id travel
        // with it. Rating and queue id are set only when present.
        final CastingTrack castingTrack = new CastingTrack(track);
        castingTrack.setMpqsTrackId(mMetadataThingShadowTrack.trackId);
        castingTrack.setCanRateTrack(mMetadataThingShadowTrack.canRateTrack);
        if (mMetadataThingShadowTrack.rating != null) {
            // A rating that is not one of THUMBS_UP, THUMBS_DOWN or NEUTRAL yields a null track.
            try {
                castingTrack.setRating(getTrackRating(mMetadataThingShadowTrack.rating));
            } catch (IllegalArgumentException e) {
                Log.error(TAG, "Unknown rating returned from thing shadow: " + mMetadataThingShadowTrack.rating);
                return null;
            }
        }
        if (mMetadataThingShadowTrack.queueMetadata != null) {
            castingTrack.setQueueId(mMetadataThingShadowTrack.queueMetadata.queueId);
        }

        Log.debug(TAG, "Casting track: " + castingTrack);
        return castingTrack;
    }

    @Override
    protected String getIdentifier(){
        return mMetadataThingShadowTrack.identifier;
    }

    @Override
    protected String getIdentifierType(){
        return mMetadataThingShadowTrack.identifierType;
    }

    @Override
    protected MusicTrack getTrackFromResponse() {
        String identifierType = getIdentifierType();
        String identifier = getIdentifier();
        String serviceTier = getServiceTier();

        // These checks run before resolving. Unsupported content disconnects the whole casting
        // session as a side effect and returns null.
        if ("MEDIA_CONTENT_ID".equals(identifierType)) {
            // Generic media content ids are not supported, so casting is disconnected
            Log.error(TAG, "Unsupported identifier type returned from getTrackFromResponse: " + identifierType + ". Casting will disconnect");
            CastingSessionManager.getInstance().disconnect(TerminationReason.UNSUPPORTED_CONTENT);
            return null;
        } else if ("STORE".equals(serviceTier)) {
            Log.error(TAG, "Unsupported serviceTier returned from getTrackFromResponse: " + serviceTier + ". Casting will disconnect");
            CastingSessionManager.getInstance().disconnect(TerminationReason.UNSUPPORTED_CONTENT);
            return null;
        }

        if ("OBJECT_ID".equals(identifierType)) {
            return getTrackFromObjectId(identifier);
        } else if ("ASIN".equals(identifierType)) {
            return new MetadataThingShadowTrackRequester(mContext, mMetadataThingShadowTrack).getTrackFromAsin(identifier);
        } else {
            Log.warning(TAG, "Create music track from Thing Shadow for Unknown identifier type returned from getTrackFromResponse: "+identifierType);
            return getMusicTrackFromMetadataThingShadow(mMetadataThingShadowTrack);
        }
    }
    @Override
    protected void onPostExecute(MusicTrack track) {
        // The handler is called even when the track is null, so it must handle that failure case.
        mGetTrackFromMetadataThingShadowHandler.onCompleted(mMetadataThingShadowTrack, track);
    }
}
