package com.amazon.music.search;

import com.amazon.music.ContentAccessType;
import com.amazon.music.platform.model.Art;
import com.amazon.music.platform.model.ArtURL;
import com.amazon.music.platform.model.CatalogArtist;
import com.amazon.tenzing.textsearch.v1_1.Hit;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Represents an artist returned in a {@link PageResult}
 */
public final class Artist implements ResultItem {

    private final com.amazon.music.platform.model.Artist mArtist;
    private final Map<String, String> mContentInfo;
    private final String mBlockRef;
    private Set<ContentAccessType> mContentAccess = null;

    /**
     * Creates a new artist that contains all of the independently
     * populated data for the artist.
     *
     * @param hit the hit for the preliminary search result
     * @param contentInfo the content info for the hit
     */
    Artist(Hit hit, Map<String, String> contentInfo) {
        // Hit documents are assumed to be platform Artists; any other type throws
        // ClassCastException.
        mArtist = (com.amazon.music.platform.model.Artist) hit.getDocument();
        mContentInfo = contentInfo;
        mBlockRef = hit.getBlockRef();
    }

    /**
     * @return the ASIN of the artist.
     */
    public String getAsin() {
        return mArtist.getAsin();
    }

    @Override
    public String getBlockRef() {
        return mBlockRef;
    }

    /**
     * @return Return the content access type of the catalog artist based on item content tier.
     * If no known content tier is present, this returns an empty set; for non-catalog artists it returns null.
     */
    public Set<ContentAccessType> getContentAccess() {
        // Computed once and cached. For non-catalog artists mContentAccess stays null. "UNLIMITED"
        // maps to HAWKFIRE, and unknown tiers are ignored, so a list of only unknown tiers gives
        // an empty set.
        if (mArtist instanceof CatalogArtist && mContentAccess == null) {
            Set<ContentAccessType> set = new HashSet<ContentAccessType>();
            List<String> contentTierList = ((CatalogArtist) mArtist).getContentTier();
            if (contentTierList != null) {
                if (contentTierList.contains("PRIME")) {
                    set.add(ContentAccessType.PRIME);
                }
                if (contentTierList.contains("SONIC_RUSH")) {
                    set.add(ContentAccessType.SONIC_RUSH);
                }
                if (contentTierList.contains("UNLIMITED")) {
                    set.add(ContentAccessType.HAWKFIRE);
                }
                if (contentTierList.contains("NIGHTWING")) {
                    set.add(ContentAccessType.NIGHTWING);
                }
                if (contentTierList.contains("NIGHTWING_ONDEMAND_PLAYABLE")) {
                    set.add(ContentAccessType.NIGHTWING_ONDEMAND_PLAYABLE);
                }
            }

            // EnumSet.copyOf throws on an empty collection, so the empty case uses noneOf.
            if (set.isEmpty()) {
                mContentAccess = EnumSet.noneOf(ContentAccessType.class);
            } else {
                mContentAccess = EnumSet.copyOf(set);
            }
        }

        return mContentAccess;
    }


    @Override
    public Map<String, String> getContentInfo() {
        return mContentInfo;
    }

    /**
     * @return if populated, this will return a url to an image for the artist.
     */
    public String getImage() {
        Art art = mArtist.getArtOriginal();
        // Only ArtURL art yields a URL; otherwise the result is null.
        if (art != null && art instanceof ArtURL) {
            ArtURL url = (ArtURL) art;
            return url.getArtUrl();
        }
        return null;
    }

    /**
     * @return the name of the returned artist.
     */
    public String getName() {
        return mArtist.getName();
    }

    /**
     * Enumeration for artists that represents field that can be populated
     * in addition to the defaults that would be available
     * in all situations without additional populators being applied.
     */
    public enum AdditionalFields implements com.amazon.music.search.AdditionalFields {
        /**
         * @see Artist#getImage()
         */
        Image("artOriginal", "artOriginal")
        ;

        private final String mCatalogField;
        private final String mLibraryField;

        /**
         * The first argument is the catalog field name and the second is the library field name.
         */
        AdditionalFields(String catalogField, String libraryField) {
            mCatalogField = catalogField;
            mLibraryField = libraryField;
        }

        @Override
        public String getCatalogField() {
            return mCatalogField;
        }

        /**
         * Artist results have no community, podcast or soccer sources, so those getters throw.
         */
        @Override
        public String getCommunityField() {
            throw new UnsupportedOperationException("There are no community artists.");
        }

        @Override
        public String getLibraryField() {
            return mLibraryField;
        }

        @Override
        public String getPodcastCatalogField() {
            throw new UnsupportedOperationException("There are no podcast catalog artists.");
        }

        @Override
        public String getSoccerField() {
            throw new UnsupportedOperationException("There are no soccer artists.");
        }
    }
}
