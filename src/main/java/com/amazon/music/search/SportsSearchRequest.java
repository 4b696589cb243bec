/*
 * Builds sports search requests that ask for two document types, "program" and "competition",
 * under ResultType.Sports. The Builder keeps a map from each type to its extra fields and passes
 * it to the SpecBuilder, so each type gets its own document spec. A PagerCreator makes a
 * SportsPagerIterator to page the results.
 */
package com.amazon.music.search;

import com.amazon.music.pager.PagerIterator;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Search request for Music Sports content. Program and competition documents are requested.
 */
public final class SportsSearchRequest extends SingleSearchRequest<SportsItem> {

    SportsSearchRequest(final List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> searchRequests,
                                 final SearchRequest.Builder.PagerCreator<SportsItem> creator,
                                 final String resultLabel) {
        super(searchRequests, creator, resultLabel);
    }

    /**
     * Creates a {@link SportsSearchRequest}.
     */
    public static final class Builder
            extends SingleSearchRequest.Builder<Builder, SportsItem, SportsSearchRequest, SportsItem.AdditionalFields> {
        /**
         * Starts with exactly the two keys "program" and "competition". The SpecBuilder holds this
         * same map instance, so a put here changes what later builds request.
         */
        private final Map<String, AdditionalFields[]> mAdditionals = new HashMap<String, AdditionalFields[]>();

        public Builder(final String query) {
            super(query, ResultType.Sports, "sports");

            // Null entries request both types with base fields only; SpecBuilder treats a null
            // array as no extra fields.
            mAdditionals.put("program", null);
            mAdditionals.put("competition", null);
            getSpecBuilder().withDocumentTypes(mAdditionals);
        }

        /**
         * Uses the same label format and "sports" search type as the constructor, so callers can
         * match results to this request.
         */
        static String getResultLabel() {
            return SpecBuilder.getResultLabel("sports", ResultType.Sports);
        }

        @Override
        protected SportsSearchRequest create(
                final List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> searchRequests,
                final SearchRequest.Builder.PagerCreator<SportsItem> creator, final String resultLabel)
        {
            return new SportsSearchRequest(searchRequests, creator, resultLabel);
        }

        @Override
        protected SearchRequest.Builder.PagerCreator<SportsItem> getPagerCreator() {
            // Makes a new SportsPagerIterator for each Tenzing request and spec pair.
            return new SearchRequest.Builder.PagerCreator<SportsItem>() {
                @Override
                public PagerIterator<PageResult<SportsItem>> create(final SearchService service, final com.amazon.tenzing.textsearch.v1_1.SearchRequest searchRequest, final ResultSpecification spec) {
                    return new SportsPagerIterator(service, searchRequest, spec);
                }
            };
        }

        /**
         * Adds additional {@link com.amazon.music.search.Competition.AdditionalFields} to fetch from Tenzing
         *
         * @param fields - the {@link com.amazon.music.search.Competition.AdditionalFields} to be added
         * @return the {@link Builder}
         */
        public Builder withAdditionalFields(final Competition.AdditionalFields... fields) {
            // Replaces any earlier competition fields instead of adding to them. Each field name
            // comes from getSoccerField, because the type is Sports.
            mAdditionals.put("competition", fields);
            getSpecBuilder().withDocumentTypes(mAdditionals);
            return this;
        }

        /**
         * Adds additional {@link com.amazon.music.search.Program.AdditionalFields} to fetch from Tenzing
         *
         * @param fields - the {@link com.amazon.music.search.Program.AdditionalFields} to be added
         * @return the {@link Builder}
         */
        public Builder withAdditionalFields(final Program.AdditionalFields... fields) {
            // Replaces any earlier program fields. Competition fields stay unchanged because each
            // key is stored separately.
            mAdditionals.put("program", fields);
            getSpecBuilder().withDocumentTypes(mAdditionals);
            return this;
        }
    }
}
