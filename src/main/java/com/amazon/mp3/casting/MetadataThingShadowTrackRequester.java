package com.amazon.mp3.casting;

import android.content.Context;
import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil;
import com.amazon.mp3.external.api.uri.QuerySongByAsin;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.factory.LibraryItemFactory;
import com.amazon.mp3.prime.TrackRequester;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.util.Log;
import com.amazon.music.casting.session.things.MetadataThingShadow;

/**
 * Uses the Metadata Thing Shadow track to find a track by ASIN, inserting it into the prime
 * cache when it is not yet in the collection.
 */
public class MetadataThingShadowTrackRequester extends TrackRequester {

    /**
     * The prime track is always built from the stored shadow track, and the asin argument is
     * ignored.
     */
    private static final String TAG = "MetadataThingShadowTrackRequester";

    private final MetadataThingShadow.Track mMetadataThingShadowTrack;
    /**
     * Create a new requester for a metadata thing shadow track.
     *
     * @param context                   a valid context for making the request.
     * @param metadataThingShadowTrack     the track portion of MetadataThingShadow
     */
    public MetadataThingShadowTrackRequester(final Context context,
                                             final MetadataThingShadow.Track metadataThingShadowTrack) {
        super(context);
        mMetadataThingShadowTrack = metadataThingShadowTrack;
    }

    @Override
    protected PrimeTrack getPrimeTrackFromTrackAsin(String asin) {
        return PrimeItemsTransformationUtil.toPrimeTrack(mMetadataThingShadowTrack);
    }

    /**
     * Get an {@link MusicTrack} from a track ASIN.
     *
     * @param trackAsin                 a valid ASIN for a track.
     * @return the MusicTrack, null if the track's ASIN isn't found in the DB.
     */
    @Override
    public MusicTrack getTrackFromAsin(String trackAsin) {
        final LibraryItemFactory libraryItemFactory = AmazonApplication.getLibraryItemFactory();

        if (trackAsin == null) {
            Log.error(TAG, "asin is null");
            return null;
        }
        Uri collectionUri =
                new QuerySongByAsin(mContext).findCollectionUriByAsin(trackAsin);
        // On a cache miss the track is inserted into the prime cache and looked up once more. A
        // second miss returns null.
        if (collectionUri == null) {
            insertTrackIntoCTAPrimeCache(trackAsin);
            collectionUri =
                    new QuerySongByAsin(mContext).findCollectionUriByAsin(trackAsin);
            if (collectionUri == null) {
                Log.error(TAG, "Unable to pull a Track for: " + trackAsin);
                return null;
            }
        }
        //create a music track from the library item factory using the collection uri
        final MusicTrack track = libraryItemFactory.getTrack(collectionUri);
        if (track == null) {
            Log.error(TAG, "Found an ASIN in our database but couldn't create track: " + trackAsin);
            return null;
        }
        return track;
    }
}
