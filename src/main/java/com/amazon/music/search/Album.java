package com.amazon.music.search;

import com.amazon.music.ContentAccessType;
import com.amazon.music.contentEncoding.ContentEncoding;
import com.amazon.music.platform.model.Art;
import com.amazon.music.platform.model.ArtURL;
import com.amazon.music.platform.model.CatalogAlbum;
import com.amazon.tenzing.textsearch.v1_1.Hit;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Represents an album returned in a {@link PageResult}
 */
public final class Album implements ResultItem {
    private final com.amazon.music.platform.model.Album mAlbum;
    private final Map<String, String> mContentInfo;
    private final String mBlockRef;
    private Set<ContentAccessType> mContentAccess = null;

    /**
     * Creates a new album that contains all of the independently
     * populated data for the album.
     *
     * @param hit the hit for the preliminary search result
     * @param contentInfo the content info for the hit
     */
    Album(Hit hit, Map<String, String> contentInfo) {
        // Hit documents are assumed to be platform Albums; any other type throws
        // ClassCastException.
        mAlbum = (com.amazon.music.platform.model.Album) hit.getDocument();
        mContentInfo = contentInfo;
        mBlockRef = hit.getBlockRef();
    }

    /**
     * @return the ASIN of the album's artist.
     */
    public String getArtistAsin() {
        return mAlbum.getArtistAsin();
    }

    /**
     * @return the name of the album's artist.
     */
    public String getArtistName() {
        return mAlbum.getArtistName();
    }

    /**
     * @return the ASIN of the album.
     */
    public String getAsin() {
        return mAlbum.getAsin();
    }

    @Override
    public String getBlockRef() {
        return mBlockRef;
    }

    /**
     * @return Return the content access type of the catalog album based on item content tier.
     * If no known content tier is present, this returns an empty set; for non-catalog albums it returns null.
     */
    public Set<ContentAccessType> getContentAccess() {
        // Computed once and cached. For non-catalog albums mContentAccess stays null on every
        // call. Tier strings are mapped by exact match and unknown tiers are ignored. Note that
        // "UNLIMITED" maps to HAWKFIRE, for example a tier list of [PRIME, UNLIMITED] gives
        // {PRIME, HAWKFIRE}.
        if (mAlbum instanceof CatalogAlbum && mContentAccess == null) {
            Set<ContentAccessType> set = new HashSet<ContentAccessType>();
            List<String> contentTierList = mAlbum.getContentTier();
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

            // EnumSet.copyOf rejects an empty collection, so the empty case needs noneOf.
            if (set.isEmpty()) {
                mContentAccess = EnumSet.noneOf(ContentAccessType.class);
            } else {
                mContentAccess = EnumSet.copyOf(set);
            }
        }

        return mContentAccess;
    }


    /**
     * @return the list of {@link ContentEncoding}s decoded from the album's content encoding.
     */
    public List<ContentEncoding> getContentEncoding() {
        // Decoded anew on every call; nothing is cached.
        return ContentEncodingDecoder.loadFrom(mAlbum.getContentEncoding());
    }

    @Override
    public Map<String, String> getContentInfo() {
        return mContentInfo;
    }

    /**
     * @return if populated, this will return a url to an image for the album.
     */
    public String getImage() {
        Art art = mAlbum.getArtOriginal();
        // Only ArtURL art yields a URL; other Art kinds return null.
        if (art != null && art instanceof ArtURL) {
            ArtURL url = (ArtURL) art;
            return url.getArtUrl();
        }
        return null;
    }

    /**
     * @return playmode eligibility description.
     */
    public PlaymodeEligibility getPlaymodeEligibility() {
        // Null for non-catalog albums and for catalog albums without eligibility data.
        PlaymodeEligibility playmodeEligibility = null;
        if (mAlbum instanceof CatalogAlbum) {
            CatalogAlbum catalogAlbum = (CatalogAlbum) mAlbum;
            com.amazon.music.platform.model.PlaymodeEligibility platformPlaymodeEligibility
                    = catalogAlbum.getPlaymodeEligibility();
            if (platformPlaymodeEligibility == null) {
                return null;
            }
            playmodeEligibility = new PlaymodeEligibility(platformPlaymodeEligibility);
        }
        return playmodeEligibility;
    }

    /**
     * @return the title of the returned album.
     */
    public String getTitle() {
        return mAlbum.getTitle();
    }

    /**
     * Enumeration for albums that represents field that can be populated
     * in addition to the defaults that would be available
     * in all situations without additional populators being applied.
     */
    public enum AdditionalFields implements com.amazon.music.search.AdditionalFields {
        /**
         * @see Album#getImage()
         */
        Image("artOriginal", "artOriginal"),

        /**
         * @see Album#getContentEncoding()
         */
        ContentEncoding("contentEncoding", ""),

        /**
         * @see Album#getPlaymodeEligibility()
         * returns value
         * Album playmodeEligibility.onDemand field value.
         */
        PlaymodeEligibilityOnDemand("playmodeEligibility.onDemand", ""),

        /**
         * @see Album#getPlaymodeEligibility()
         * returns value
         * Album playmodeEligibility.sfa field value.
         */
        PlaymodeEligibilitySFA("playmodeEligibility.sfa", ""),

        /**
         * @see Album#getPlaymodeEligibility()
         * returns value
         * Album playmodeEligibility.shuffleType field value.
         */
        PlaymodeEligibilityShuffleType("playmodeEligibility.shuffleType", "");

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
         * Album results never use community, podcast or soccer populators, so requesting those
         * fields throws.
         */
        @Override
        public String getCommunityField() {
            throw new UnsupportedOperationException("There are no community album.");
        }

        @Override
        public String getLibraryField() {
            return mLibraryField;
        }

        @Override
        public String getPodcastCatalogField() {
            throw new UnsupportedOperationException("There are no podcast catalog albums.");
        }

        @Override
        public String getSoccerField() {
            throw new UnsupportedOperationException("There are no soccer albums.");
        }
    }
}
