/*
 * Base for searches that send at most one service request carrying a single result specification.
 * Its Builder creates a SpecBuilder at construction, sets the chosen result type and search type
 * on it and turns on spell corrections. The with* methods forward filters and the page token to
 * that spec builder. build copies page size, explicit filter, content tier and asset qualities
 * into the spec builder, builds the spec and passes a request list, the pager creator and the term
 * to create.
 */
package com.amazon.music.search;

import com.amazon.tenzing.textsearch.v1_1.FeaturesRequest;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Base class for the search requests that only require 1 service request.
 */
public abstract class SingleSearchRequest<TResultItem extends ResultItem> extends SearchRequest<TResultItem>
        implements SeeMoreRequest<TResultItem> {

    SingleSearchRequest(final List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> searchRequestList,
            final SearchRequest.Builder.PagerCreator<TResultItem> pagerCreator, final String term) {
        super(searchRequestList, pagerCreator, term);
    }

    public static abstract class Builder<TBuilder extends Builder,
            TResultItem extends ResultItem,
            TSearchRequest extends SingleSearchRequest<TResultItem>,
            TAdditionalFields extends AdditionalFields>
            extends SearchRequest.Builder<TBuilder, TResultItem, TSearchRequest> {

        /**
         * One spec builder collects options across calls and is reused by every build, so settings
         * made before one build remain for the next.
         */
        private final SpecBuilder mBuilder;
        private final ResultType mResultType;

        public Builder(final String term, final ResultType resultType, final String searchType) {
            super(term);
            // The explicit filter flag is read when the spec builder is created here and read
            // again at build time.
            this.mBuilder = this.createSpecBuilder();
            // EnumSet.of throws NullPointerException for a null resultType, so a result type is
            // required.
            this.mBuilder.withResultTypes(EnumSet.of(resultType)).withSearchType(searchType);
            // Spell corrections are on by default for every single-request search. Callers can
            // replace them through withSpellCorrections.
            this.enableSpellCorrections();
            this.mResultType = resultType;
        }

        @SuppressWarnings("unchecked")
        @Override
        public TSearchRequest build() {
            // Page size, explicit filter, content tier and asset qualities are copied at build
            // time, so values set after construction still apply.
            this.mBuilder.withPageSize(this.getPageSize());
            this.mBuilder.withExplicitFilterEnabled(this.isExplicitFilterEnabled());

            this.mBuilder.withSearchContentTier(this.getSearchContentTier());
            this.mBuilder.withAssetQualities(this.getAssetQualities());

            // buildSpecs can be overridden. If it returns no specs, no service request is added
            // and create receives an empty list.
            final List<ResultSpecification> resultSpecs = buildSpecs(mResultType);

            final List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> searchRequestList =
                    new LinkedList<com.amazon.tenzing.textsearch.v1_1.SearchRequest>();
            // The feature builder comes from the base builder and is built fresh into the request.
            final FeaturesRequest.Builder fb = this.getFeatureBuilder();
            if (!resultSpecs.isEmpty()) {
                searchRequestList.add(com.amazon.tenzing.textsearch.v1_1.SearchRequest
                        .builder()
                        .withQuery(this.getTerm())
                        .withFeatures(fb.build())
                        .withResultSpecs(resultSpecs)
                        .withQueryMetadata(this.getQueryMetadata())
                        .build());
            }
            return create(searchRequestList, this.getPagerCreator(), this.getTerm());
        }

        @Override
        protected List<ResultSpecification> buildSpecs(final ResultType resultType) {
            return Arrays.asList(this.mBuilder.build(resultType));
        }

        /**
         * This method is called from the Builder constructor before any subclass fields are
         * assigned, so an override must not rely on its own fields.
         */
        protected SpecBuilder createSpecBuilder() {
            return new SpecBuilder(SpecBuilder.DEFAULT_FIELDS_LIST).withExplicitFilterEnabled(this.isExplicitFilterEnabled());
        }

        public SpecBuilder getSpecBuilder() {
            return this.mBuilder;
        }

        @SuppressWarnings("unchecked")
        public TBuilder withAdditionalFields(final TAdditionalFields... additionalFields) {
            this.mBuilder.withAdditionalFields(additionalFields);
            return (TBuilder) this;
        }

        @SuppressWarnings("unchecked")
        @Override
        public TBuilder withChildFriendlyContentFilter(final boolean enable) {
            this.mBuilder.withChildFriendlyContentFilter(enable);
            return (TBuilder) this;
        }

        @SuppressWarnings("unchecked")
        @Override
        public TBuilder withExplicitLanguageFilter(final boolean enable) {
            mBuilder.withExplicitLanguageFilter(enable);
            return (TBuilder) this;
        }

        @SuppressWarnings("unchecked")
        public TBuilder withPageToken(final String pageToken) {
            this.mBuilder.withPageToken(pageToken);
            return (TBuilder) this;
        }

        @SuppressWarnings("unchecked")
        @Override
        public TBuilder withSpellCorrections(SpellCorrections spellCorrections) {
            super.withSpellCorrections(spellCorrections);
            return (TBuilder) this;
        }
    }
}
