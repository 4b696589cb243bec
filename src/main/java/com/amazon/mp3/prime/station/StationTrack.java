package com.amazon.mp3.prime.station;

import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.TrackType;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.music.station.SynchronizedTrackItem;

public final class StationTrack extends MusicTrack {
    private final SynchronizedTrackItem mTrackItem;

    public StationTrack(SynchronizedTrackItem trackItem) {
        mTrackItem = trackItem;
        setTitle(trackItem.getTitle());
        setAsin(trackItem.getIdentifier());
        setAlbumArtUrl(trackItem.getAlbumArtImageUrl());
        setArtistName(trackItem.getArtistName());
        setArtistAsin(trackItem.getTrackArtistAsin());
        setAlbumName(trackItem.getAlbumTitle());
        setAlbumAsin(trackItem.getAlbumAsin());
        // getTrackDuration() is unboxed here, so a null duration throws.
        setDuration(trackItem.getTrackDuration().longValue());
        setTrackType(TrackType.STATION);
        setAlbumArtistName(trackItem.getArtistName());
        setContentUri(CirrusDatabase.Tracks.getPrimeAdditionalTrackContentUri("cirrus",
                "stations", getAsin()));

        // Combines asin and marketplace like a standard 31-multiplier hash, so the same asin in
        // two marketplaces gets different match hashes; a null marketplace contributes 0.
        int hash = getAsin().hashCode();
        hash = 31 * hash + (trackItem.getMarketplace() == null ? 0
                : trackItem.getMarketplace().hashCode());
        setMatchHash(hash);

        //assumes everything from prime is not added to the library (until it becomes owned)
        setOwnershipStatus(ContentOwnershipStatus.NOT_IN_LIBRARY);

        final Boolean isPrime = trackItem.isPrime();
        final Boolean isMusicSubscription = trackItem.isMusicSubscription();
        // Prime takes priority over subscription. Null flags count as false, and a track with
        // neither flag falls back to PREVIOUSLY_CATALOG.
        if (isPrime != null && isPrime) {
            setContentCatalogStatus(ContentCatalogStatus.PRIME);
        } else if (isMusicSubscription != null && isMusicSubscription) {
            setContentCatalogStatus(ContentCatalogStatus.HAWKFIRE);
        } else {
            setContentCatalogStatus(ContentCatalogStatus.PREVIOUSLY_CATALOG);
        }

        setIsExplicit(trackItem.isExplicit());

        // The marketplace is only set when the track item provides one.
        if (trackItem.getMarketplace() != null) {
            setMarketplace(trackItem.getMarketplace().getObfuscatedId());
        }
    }

    @Override
    public void setContentCatalogStatus(final ContentCatalogStatus status) {
        mCatalogStatus = status;
    }

    public SynchronizedTrackItem getTrackItem() {
        return mTrackItem;
    }
}
