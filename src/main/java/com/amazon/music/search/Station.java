package com.amazon.music.search;

import com.amazon.music.ContentAccessType;
import com.amazon.music.platform.model.Art;
import com.amazon.music.platform.model.ArtURL;
import com.amazon.music.platform.model.CatalogStation;
import com.amazon.music.platform.model.ParentalControls;
import com.amazon.tenzing.textsearch.v1_1.Hit;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Station elements.
 */
public final class Station implements ResultItem {

    public enum AdditionalFields implements com.amazon.music.search.AdditionalFields {

        /**
         * Only a catalog field exists; every other result type throws, so stations can be searched
         * in the catalog only.
         */
        Image("artOriginal");

        private final String mCatalogField;

        private AdditionalFields(String catalogField) {
            mCatalogField = catalogField;
        }

        @Override
        public String getCatalogField() {
            return mCatalogField;
        }

        @Override
        public String getLibraryField() {
            throw new UnsupportedOperationException("There are no customer created stations.");
        }

        @Override
        public String getSoccerField() {
            throw new UnsupportedOperationException("There are no music soccer stations.");
        }

        @Override
        public String getPodcastCatalogField() {
            throw new UnsupportedOperationException("There are no podcast catalog soccer stations.");
        }

        @Override
        public String getCommunityField() {
            throw new UnsupportedOperationException("There are no community station.");
        }
    }

    final private CatalogStation mStation;
    final private Map<String, String> mContentInfo;
    final private String mBlockRef;
    private Set<ContentAccessType> mContentAccess = null;

    Station(final Hit hit, final Map<String, String> contentInfo) {
        // The cast assumes the hit holds a catalog station; any other document throws
        // ClassCastException here.
        mStation = (CatalogStation) hit.getDocument();
        mContentInfo = contentInfo;
        mBlockRef = hit.getBlockRef();
    }
    @Override
    public String getBlockRef() {
        return mBlockRef;
    }
    /**
     * @return a {@link Set} of {@link ContentAccessType}s identifying what tiers of the service
     * can access the station; which can be a combination of {@link ContentAccessType#PRIME},
     * {@link ContentAccessType#HAWKFIRE}, {@link ContentAccessType#SONIC_RUSH},
     * {@link ContentAccessType#NIGHTWING}, or {@link ContentAccessType#NIGHTWING_ONDEMAND_PLAYABLE};
     * empty if no known tier is present.
     */
    public Set<ContentAccessType> getContentAccess() {
        // Computed once and cached; later calls return the same set.
        if (null == mContentAccess) {
            final Set<ContentAccessType> tempSet = new HashSet<ContentAccessType>();
            final List<String> contentTiers = mStation.getContentTier();
            if(null != contentTiers) {
                if (contentTiers.contains("PRIME")){
                    tempSet.add(ContentAccessType.PRIME);
                }
                if (contentTiers.contains("SONIC_RUSH")) {
                    tempSet.add(ContentAccessType.SONIC_RUSH);
                }
                // The tier string "UNLIMITED" maps to HAWKFIRE, not to a like-named constant.
                if (contentTiers.contains("UNLIMITED")) {
                    tempSet.add(ContentAccessType.HAWKFIRE);
                }
                if (contentTiers.contains("NIGHTWING")) {
                    tempSet.add(ContentAccessType.NIGHTWING);
                }
                if (contentTiers.contains("NIGHTWING_ONDEMAND_PLAYABLE")) {
                    tempSet.add(ContentAccessType.NIGHTWING_ONDEMAND_PLAYABLE);
                }
            }
            // EnumSet.copyOf throws on an empty collection, so the empty case is built with
            // noneOf.
            if (tempSet.isEmpty()) {
                mContentAccess = EnumSet.noneOf(ContentAccessType.class);
            } else {
                mContentAccess = EnumSet.copyOf(tempSet);
            }
        }
        return mContentAccess;
    }
    @Override
    public Map<String, String> getContentInfo() {
        return mContentInfo;
    }

    /**
     * @return a {@link String} containing the URL of the station image, if available.
     */
    public String getImage() {
        final Art art = mStation.getArtOriginal();
        // Art of any type other than ArtURL gives null, as does missing art.
        if (art != null && art instanceof ArtURL) {
            return ((ArtURL) art).getArtUrl();
        }
        return null;
    }

    /**
     * @return the station key.
     */
    public String getStationKey() {
        return mStation.getStationKey();
    }

    /**
     * @return an implementation dependant {@link String} containing the name of the station.
     */
    public String getTitle() {
        return mStation.getTitle();
    }

    /**
     * @return true if the name or description of the station contains language
     * that is explicit.
     */
    public boolean isExplicit() {
        final ParentalControls parentalControls =  mStation.getParentalControls();
        // Missing parental controls count as not explicit.
        return parentalControls != null && parentalControls.isHasExplicitLanguage();
    }

}
