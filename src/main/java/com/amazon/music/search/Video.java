/*
 * Wraps a catalog video document from a text search Hit as a read-only search result, together
 * with a content info map and the hit's block reference. Getters delegate to the CatalogVideo.
 * Content access is derived from its content tiers on first use and cached. The nested enum names
 * extra document fields by catalog and library name.
 */
package com.amazon.music.search;

import com.amazon.music.ContentAccessType;
import com.amazon.music.platform.model.Art;
import com.amazon.music.platform.model.ArtURL;
import com.amazon.music.platform.model.AssetQuality;
import com.amazon.music.platform.model.CatalogVideo;
import com.amazon.tenzing.textsearch.v1_1.Hit;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Video implements ResultItem {

    /**
     * Asin and Title use the same name on both sides; Image and ContentEncoding have the same
     * catalog and library names as in Track.AdditionalFields.
     */
    public enum AdditionalFields implements
            com.amazon.music.search.AdditionalFields {
        Asin("asin", "asin"),
        Title("title", "title"),
        Image("artOriginal", "artFull"),
        ContentEncoding("contentEncoding", ""),
        ;

        private final String mCatalogField;
        private final String mLibraryField;

        AdditionalFields(final String catalog, final String library) {
            mCatalogField = catalog;
            mLibraryField = library;
        }

        @Override
        public String getCatalogField() {
            return mCatalogField;
        }

        @Override
        public String getCommunityField() {
            throw new UnsupportedOperationException("There are no community video.");
        }

        @Override
        public String getLibraryField() {
            return mLibraryField;
        }

        @Override
        public String getPodcastCatalogField() {
            throw new UnsupportedOperationException("There are no podcast catalog video tracks.");
        }

        @Override
        public String getSoccerField() {
            throw new UnsupportedOperationException("There are no soccer tracks.");
        }

    }

    private final CatalogVideo mVideo;
    private final Map<String, String> mContentInfo;
    private final String mBlockRef;

    /**
     * Null until getContentAccess first runs, then reused on every later call.
     */
    private Set<ContentAccessType> mContentAccess = null;

    /**
     * Package-Local constructor - encapsulate the Platform Model object.
     * @param video The search hit holding the (legacy/Platform) model video.
     * @param contentInfo The extracted content info key-value pairs.
     */
    Video(final com.amazon.tenzing.textsearch.v1_1.Hit video, final Map<String, String> contentInfo) {
        // Only CatalogVideo documents are accepted; any other document type fails with a
        // ClassCastException.
        mVideo = (CatalogVideo) video.getDocument();
        mContentInfo = contentInfo;
        mBlockRef = video.getBlockRef();
    }

    public String getAlbumArtistName() {
        return mVideo.getAlbumArtistName();
    }

    public String getAlbumAsin() {
        return mVideo.getAlbumAsin();
    }

    public String getAlbumName() {
        return mVideo.getAlbumName();
    }

    public String getArtistAsin() {
        return mVideo.getArtistAsin();
    }

    public String getArtistName() {
        return mVideo.getArtistName();
    }

    public String getAsin() {
        return mVideo.getAsin();
    }

    public List<AssetQuality> getAssetQuality() {
        return mVideo.getAssetQuality();
    }

    @Override
    public String getBlockRef() {
        return mBlockRef;
    }

    /**
     * Uses the same tier mapping as Track, but adds OWNED for any video whose tiers contain none
     * of the five tier names, with no library check. For example, an empty tier list gives
     * {OWNED}, while ["NIGHTWING"] gives {NIGHTWING}; a null list gives an empty set.
     */
    public Set<ContentAccessType> getContentAccess() {
        if (mContentAccess == null) {
            final Set<ContentAccessType> contentAccesses = new HashSet<>();
            final List<String> contentTiers = mVideo.getContentTier();
            if (contentTiers != null) {
                if (!contentTiers.contains("PRIME") &&
                        !contentTiers.contains("SONIC_RUSH")
                        && !contentTiers.contains("UNLIMITED")
                        && !contentTiers.contains("NIGHTWING")
                        && !contentTiers.contains("NIGHTWING_ONDEMAND_PLAYABLE")) {
                    contentAccesses.add(ContentAccessType.OWNED);
                }
                if (contentTiers.contains("PRIME")) {
                    contentAccesses.add(ContentAccessType.PRIME);
                }
                if (contentTiers.contains("SONIC_RUSH")) {
                    contentAccesses.add(ContentAccessType.SONIC_RUSH);
                }
                if (contentTiers.contains("UNLIMITED")) {
                    contentAccesses.add(ContentAccessType.HAWKFIRE);
                }
                if (contentTiers.contains("NIGHTWING")) {
                    contentAccesses.add(ContentAccessType.NIGHTWING);
                }
                if (contentTiers.contains("NIGHTWING_ONDEMAND_PLAYABLE")) {
                    contentAccesses.add(ContentAccessType.NIGHTWING_ONDEMAND_PLAYABLE);
                }
            }
            // Empty sets go through noneOf because EnumSet.copyOf cannot infer the enum type from
            // an empty plain collection.
            if (contentAccesses.isEmpty()) {
                mContentAccess = EnumSet.noneOf(ContentAccessType.class);
            } else {
                mContentAccess = EnumSet.copyOf(contentAccesses);
            }
        }

        return mContentAccess;
    }

    @Override
    public Map<String, String> getContentInfo() {
        return mContentInfo;
    }

    public Integer getDiscNumber() {
        return mVideo.getDiscNum();
    }

    public Integer getDurationInSeconds() {
        return mVideo.getDuration();
    }

    /**
     * Only artOriginal is read; returns null when it is missing or not an ArtURL.
     */
    public String getImage() {
        String image = null;
        Art art = mVideo.getArtOriginal();
        if (art != null && art instanceof ArtURL) {
            image = ((ArtURL)art).getArtUrl();
        }
        return image;
    }

    public String getTitle() {
        return mVideo.getTitle();
    }

    public Integer getTrackNumber() {
        return mVideo.getTrackNum();
    }
}
