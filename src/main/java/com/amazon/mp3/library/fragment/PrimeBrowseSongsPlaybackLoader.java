/*
 * Builds the list of playable tracks for a set of Prime browse songs on a background thread,
 * turning each PrimeTrack from the SongsCollection into a MusicTrack that carries its metadata, a
 * content URI built from its ASIN and a NOT_IN_LIBRARY ownership status. While building the list,
 * tracks are also keyed by ASIN into a map. That map is handed to PrimeContentUtil in batches of
 * up to 50 and then cleared. Because onStartLoading always calls forceLoad, each start of the
 * loader runs a fresh load.
 */
package com.amazon.mp3.library.fragment;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.TrackType;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.util.PrimeContentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PrimeBrowseSongsPlaybackLoader extends AsyncTaskLoader<List<MusicTrack>> {
    /**
     * Read only through getCount and getItem, and only from loadInBackground, so it is read on the
     * loader's worker thread.
     */
    private final SongsCollection mSongsCollection;

    /**
     * Source of the prime tracks to load.
     */
    public interface SongsCollection {
        int getCount();
        PrimeTrack getItem(int position);
    }

    public PrimeBrowseSongsPlaybackLoader(Context context, SongsCollection songsCollection) {
        super(context);
        mSongsCollection = songsCollection;
    }

    @Override
    public List<MusicTrack> loadInBackground() {
        final int numTracks = mSongsCollection.getCount();
        final String marketplace = AccountDetailUtil.get(getContext()).getHomeMarketPlaceId();

        List<MusicTrack> playbackTracks = new ArrayList<MusicTrack>();
        // Holds one batch at a time, at most 50 entries. Because it is keyed by ASIN, a repeated
        // ASIN in the same batch leaves only the last track in the map, while every copy still
        // goes into the returned list.
        Map<String, MusicTrack> libraryTracks = new HashMap<String, MusicTrack>(50);

        for(int i = 0; i < numTracks; i++) {
            PrimeTrack primeTrack = mSongsCollection.getItem(i);

            String asin = primeTrack.getAsin();
            int hash = asin.hashCode();
            // The match hash mixes the ASIN and the marketplace as asin.hashCode() * 31 +
            // marketplace.hashCode(), so the same ASIN in two marketplaces gets two different
            // hashes.
            hash = hash * 31 + marketplace.hashCode();

            MusicTrack playbackTrack = new MusicTrack();
            playbackTrack.setTitle(primeTrack.getTitle());
            playbackTrack.setArtistName(primeTrack.getArtist());
            playbackTrack.setAlbumArtistName(primeTrack.getAlbumArtist());
            playbackTrack.setArtistAsin(primeTrack.getArtistAsin());
            playbackTrack.setAlbumName(primeTrack.getAlbum());
            playbackTrack.setAlbumAsin(primeTrack.getAlbumAsin());
            playbackTrack.setContentUri(MediaProvider.Tracks.
                    getPrimeAdditionalTrackContentUri(
                        "cirrus",
                        "primebrowse", asin));
            playbackTrack.setAsin(asin);
            playbackTrack.setMarketplace(marketplace);
            playbackTrack.setMatchHash(hash);
            playbackTrack.setAlbumArtUrl(primeTrack.getArtworkUri());
            playbackTrack.setOwnershipStatus(ContentOwnershipStatus.NOT_IN_LIBRARY);
            playbackTrack.setContentCatalogStatus(primeTrack.getCatalogStatus());
            playbackTrack.setAssetQualities(primeTrack.getAssetQualities());
            playbackTrack.setAssetType(primeTrack.getAssetType());
            playbackTrack.setIsExplicit(primeTrack.isExplicit());
            playbackTrack.setContentEncodings(primeTrack.getContentEncoding());

            if (primeTrack.getDuration() != null) {
                // The duration is read as milliseconds and converted to whole seconds, and
                // TimeUnit.convert truncates: 215999 ms becomes 215 s.
                playbackTrack.setDuration(TimeUnit.SECONDS.convert(primeTrack.getDuration().intValue(), TimeUnit.MILLISECONDS));
            }

            // A track with an artwork id is typed LIBRARY and gets that id as its album id;
            // without one it is typed PRIME_BROWSE.
            if(primeTrack.getArtworkId() != null) {
                playbackTrack.setAlbumId(primeTrack.getArtworkId());
                playbackTrack.setTrackType(TrackType.LIBRARY);
            } else {
                playbackTrack.setTrackType(TrackType.PRIME_BROWSE);
            }

            playbackTrack.setCatalogStatusTiers(primeTrack.getCatalogStatusTiers());
            playbackTrack.setPlaymodeEligibility(primeTrack.getPlaymodeEligibility());
            playbackTracks.add(playbackTrack);
            libraryTracks.put(playbackTrack.getAsin(), playbackTrack);

            /**
             * Send a batch of (no more than 50) tracks to load their library info,
             * once the batch is full or the last track has been added
             */
            if((i + 1) % 50 == 0 || i + 1 == numTracks) {
                // With 120 tracks this runs after i = 49, i = 99 and i = 119, and the last batch
                // holds 20 tracks.
                PrimeContentUtil.loadLibraryInfoForTracksMap(getContext(), libraryTracks);
                // Clearing the map does not touch the tracks themselves, since the returned list
                // holds the same MusicTrack objects that were in the map.
                libraryTracks.clear();
            }
        }

        // With zero tracks the loop never runs, so an empty list is returned and no library lookup
        // is made.
        return playbackTracks;
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // No result is kept between starts, so every start triggers a new background load.
        forceLoad();
    }
}
