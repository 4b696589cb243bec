package com.amazon.music.search;

import com.amazon.music.platform.model.LiveSportsCompetition;
import com.amazon.music.platform.model.LiveSportsImageElement;
import com.amazon.tenzing.textsearch.v1_1.Hit;

import java.util.List;
import java.util.Map;

/**
 * A sports competition.
 */
public final class Competition implements SportsItem {

    /**
     * The underlying live sports competition model object.
     */
    private final LiveSportsCompetition mCompetition;

    /**
     * Any content info associated with the competition.
     */
    private final Map<String, String> mContentInfo;

    /**
     * The block reference for the competition.
     */
    private final String mBlockRef;

    /**
     * Creates a competition from the search hit.
     *
     * @param hit     The hit whose document represents a competition.
     * @param contentInfo The unions of all content info keys and values for the results.
     */
    Competition(Hit hit, Map<String, String> contentInfo) {
        mCompetition = (LiveSportsCompetition)(hit.getDocument());
        mContentInfo = contentInfo;
        mBlockRef = hit.getBlockRef();
    }

    @Override
    public String getBlockRef() {
        return mBlockRef;
    }

    @Override
    public Map<String, String> getContentInfo() {
        return mContentInfo;
    }

    public String getImage() {
        // The image map may be null, may lack the program cover key, or may hold an empty list;
        // each case gives a null image rather than an exception.
        if (mCompetition.getLiveSportsImages() == null
            || !mCompetition.getLiveSportsImages().containsKey("PROGRAM_COVER")
            || ((List) mCompetition.getLiveSportsImages().get("PROGRAM_COVER")).isEmpty()) {
            return null;
        } else {
            // Only the first program cover element is used. The raw List casts mean a value of
            // another element type fails here with ClassCastException.
            return ((LiveSportsImageElement) ((List) mCompetition.getLiveSportsImages().get("PROGRAM_COVER")).get(0))
                .getUrl();
        }
    }

    public String getLink() {
        return mCompetition.getCompetitionLink();
    }

    public String getTitle() {
        return mCompetition.getName();
    }

    /**
     * An enumeration of the fields to additionally fetch for the competition.
     */
    public enum AdditionalFields implements SportsItem.AdditionalFields {

        /**
         * The image for the competition.
         */
        Image("image");

        /**
         * The field name in the soccer domain.
         */
        private final String mSoccerField;

        /**
         * Instantiates an additional field with the given soccer name.
         *
         * @param soccerField The field name in the soccer domain.
         */
        AdditionalFields(String soccerField) {
            mSoccerField = soccerField;
        }

        /**
         * Competitions exist only in the soccer domain; every other domain's field lookup throws.
         */
        @Override
        public String getCatalogField() {
            throw new UnsupportedOperationException("There are no catalog music competitions.");
        }

        @Override
        public String getCommunityField() {
            throw new UnsupportedOperationException("There are no community competitions.");
        }

        @Override
        public String getLibraryField() {
            throw new UnsupportedOperationException("There are no customer created competitions.");
        }

        @Override
        public String getSoccerField() {
            return mSoccerField;
        }

        @Override
        public String getPodcastCatalogField() {
            throw new UnsupportedOperationException("There are no podcast catalog competitions.");
        }
    }
}
