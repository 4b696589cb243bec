/*
 * Builds search requests for the text-search service from a term and a set of content flags, and
 * later turns each request into a paging iterator. The abstract Builder collects options through
 * fluent setters that return TBuilder, so subclass setters can be chained. build() asks the
 * subclass for result specifications per ResultType and groups them into library, catalog and
 * podcast lists. It then emits at most two service requests: library first, then catalog or, only
 * when catalog is empty, podcast. Those requests are wrapped by the subclass's create() together
 * with a PagerCreator, which getPagerIterator later uses to page through one request and
 * specification at a time.
 */
package com.amazon.music.search;

import com.amazon.music.pager.PagerIterator;
import com.amazon.tenzing.textsearch.v1_1.FeaturesRequest;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;
import com.amazon.tenzing.textsearch.v1_1.SpellCorrectionFeedback;
import com.amazon.tenzing.textsearch.v1_1.SpellCorrectionRequest;
import com.amazon.tenzing.textsearch.v1_1.UpsellRequest;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class SearchRequest<TResultItem extends ResultItem> {

    private final String mTerm;
    /**
     * Requests in the order build() produced them: zero, one or two entries, with the library
     * request first when present; the list is stored as passed, not copied.
     */
    private final List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> mRequests;
    /**
     * Factory from the builder's getPagerCreator(), used for every iterator this request hands
     * out.
     */
    private final Builder.PagerCreator<TResultItem> mPagerCreator;

    /**
     * Package-private, so instances come from Builder.create() implementations rather than from
     * callers outside the package.
     */
    SearchRequest(
            final List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> request,
            final Builder.PagerCreator<TResultItem> pagerCreator,
            final String term) {
        mPagerCreator = pagerCreator;
        mRequests = request;
        mTerm = term;
    }

    /**
     * Pure delegation: callers pass one of the getRequests() entries plus one of its
     * ResultSpecifications, and the creator decides how pages are fetched from the service.
     */
    PagerIterator<PageResult<TResultItem>> getPagerIterator(
            final SearchService searchService,
            final com.amazon.tenzing.textsearch.v1_1.SearchRequest searchRequest,
            final ResultSpecification resultSpecification) {
        return mPagerCreator.create(searchService, searchRequest, resultSpecification);
    }

    List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> getRequests() {
        return mRequests;
    }

    String getTerm() {
        return mTerm;
    }

    /**
     * Builder for Search Request
     *
     * @param <TBuilder>       The type of the Builder
     * @param <TResultItem>    The type of result item
     * @param <TSearchRequest> The type of Search Request that the Builder builds
     */
    @SuppressWarnings("unchecked")
    public static abstract class Builder
            <TBuilder extends Builder, TResultItem extends ResultItem, TSearchRequest extends SearchRequest<TResultItem>> {

        /**
         * Stays null unless withSearchContentTier is called, so getSearchContentTier() can return
         * null to subclasses.
         */
        private SearchContentTier searchContentTier = null;
        /**
         * Default of 10; withPageSize stores any int unchecked, so zero or negative values reach
         * subclasses unchanged.
         */
        private int mPageSize = 10;
        private boolean mIsExplicitFilterEnabled = false;
        /**
         * Starts as an empty list, but setAssetQualities replaces the reference outright, so it
         * may become null or a list the caller keeps mutating.
         */
        private List<String> mAssetQualities = new ArrayList<String>();
        private final String mTerm;
        /**
         * Only enableSpellCorrections sets this, and nothing resets it; while false,
         * getFeatureBuilder adds neither spell-correction nor upsell features.
         */
        private boolean mIsSpellCorrectionsSupported = false;
        /**
         * Feedback about corrections seen earlier; null means none, which makes getFeatureBuilder
         * ask the service to allow corrections.
         */
        private SpellCorrections mSpellCorrections = null;
        /**
         * The content-type flags from here down are only stored; build() reads just the
         * live-event, library and podcast ones itself, and the rest are read through the protected
         * getters.
         */
        private boolean mWithTopHits = true;
        private boolean mWithAlbums = true;
        private boolean mWithPlaylists = true;
        private boolean mWithCommunityPlayLists = false;
        private boolean mWithStations = true;
        private boolean mWithTracks = true;
        private boolean mWithArtists = true;
        private boolean mWithSports = true;
        private boolean mWithVideos = false;
        private boolean mWithVideoPlaylists = false;
        private boolean mWithPodcasts = false;
        private boolean mWithLiveEvents = false;

        /**
         * On by default, so a default builder asks buildSpecs for library specs and can produce a
         * separate library request.
         */
        private boolean mWithLibrary = true;

        /**
         * Read only inside getFeatureBuilder's spell-correction branch, so it has no effect unless
         * spell corrections are enabled.
         */
        private boolean isUpsellToUnlimitedOnTopHitsTurnedOn = false;
        private boolean mWithExplicitLanguageFilter = false;
        private boolean mWithChildFriendlyContentFilter = false;

        /**
         * Null by default; the same value is set on every service request build() creates.
         */
        private String mQueryMetadata = null;

        public Builder(String term) {
            mTerm = term;
        }

        /**
         * Example with defaults plus withPodcasts(true): if buildSpecs returns non-null specs for
         * Catalog and Library, the result is [library request, catalog request] and the podcast
         * specs are dropped because catalog is non-empty.
         */
        public TSearchRequest build() {
            List<ResultSpecification> catalogSpecs = new LinkedList<ResultSpecification>();
            List<ResultSpecification> libSpecs = new LinkedList<ResultSpecification>();
            List<ResultSpecification> podcastSpecs = new LinkedList<ResultSpecification>();

            // Null entries are skipped, but buildSpecs must not return a null list, since the
            // enhanced for loop would throw a NullPointerException.
            for (ResultSpecification spec : buildSpecs(ResultType.Catalog)) {
                if (spec != null) {
                    catalogSpecs.add(spec);
                }
            }

            // Called without checking a flag, unlike live events, library and podcasts; its specs
            // join the catalog list, so catalog and sports results travel in one request.
            for (ResultSpecification spec : buildSpecs(ResultType.Sports)) {
                if (spec != null) {
                    catalogSpecs.add(spec);
                }
            }

            // Live-event specs also go into the catalog list, not into a request of their own.
            if (isWithLiveEvents()) {
                for (ResultSpecification spec : buildSpecs(ResultType.LiveEvent)) {
                    if (spec != null) {
                        catalogSpecs.add(spec);
                    }
                }
            }

            if (isWithLibrary()) {
                for (ResultSpecification spec : buildSpecs(ResultType.Library)) {
                    if (spec != null) {
                        libSpecs.add(spec);
                    }
                }
            }

            if (isWithPodcasts()) {
                for (ResultSpecification spec : buildSpecs(ResultType.Podcast_Catalog)) {
                    if (spec != null) {
                        podcastSpecs.add(spec);
                    }
                }
            }

            List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> requests =
                    new LinkedList<com.amazon.tenzing.textsearch.v1_1.SearchRequest>();

            // One builder is shared, and build() is called on it once per request, so each request
            // gets its own FeaturesRequest from identical settings.
            FeaturesRequest.Builder featureBuilder = getFeatureBuilder();

            // Added first, so index 0 holds the library request whenever any library spec exists.
            if (!libSpecs.isEmpty()) {
                requests.add(com.amazon.tenzing.textsearch.v1_1.SearchRequest
                        .builder()
                        .withQuery(mTerm)
                        .withFeatures(featureBuilder.build())
                        .withResultSpecs(libSpecs)
                        .withQueryMetadata(mQueryMetadata)
                        .build()
                );
            }
            // Catalog and podcast requests exclude each other: podcast specs are sent only when no
            // catalog, sports or live-event spec was produced.
            if (!catalogSpecs.isEmpty()) {
                requests.add(com.amazon.tenzing.textsearch.v1_1.SearchRequest
                        .builder()
                        .withQuery(mTerm)
                        .withFeatures(featureBuilder.build())
                        .withResultSpecs(catalogSpecs)
                        .withQueryMetadata(mQueryMetadata)
                        .build()
                );
            } else if (!podcastSpecs.isEmpty()) {
                requests.add(com.amazon.tenzing.textsearch.v1_1.SearchRequest
                        .builder()
                        .withQuery(mTerm)
                        .withFeatures(featureBuilder.build())
                        .withResultSpecs(podcastSpecs)
                        .withQueryMetadata(mQueryMetadata)
                        .build()
                );
            }

            // The list may be empty if every buildSpecs call yielded nothing; create() receives it
            // as is.
            return create(
                    requests,
                    getPagerCreator(),
                    mTerm
            );
        }

        /**
         * Subclass hooks: the pager factory, the specs for one ResultType (may contain nulls, not
         * be null), and the concrete request type.
         */
        protected abstract PagerCreator<TResultItem> getPagerCreator();
        protected abstract List<ResultSpecification> buildSpecs(ResultType expectedType);
        protected abstract TSearchRequest create(
                List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> requests,
                PagerCreator<TResultItem> pagerCreator,
                String term);

        /**
         * One-way switch visible only inside the package; it must be called before build() to
         * affect the features.
         */
        void enableSpellCorrections() {
            this.mIsSpellCorrectionsSupported = true;
        }

        /**
         * Accepting a did-you-mean correction takes priority over rejecting an auto-correction; if
         * corrections exist but neither kind is present, the spell request is sent with no accept,
         * reject or allow set, and allow is sent only when there is no prior feedback at all.
         */
        public FeaturesRequest.Builder getFeatureBuilder() {
            FeaturesRequest.Builder builder = FeaturesRequest.builder();
            if (mIsSpellCorrectionsSupported) {
                SpellCorrectionRequest.Builder spellCorrectionBuilder
                        = SpellCorrectionRequest.builder();
                if (mSpellCorrections != null && mSpellCorrections.hasCorrection()) {
                    if (mSpellCorrections.hasDidYouMeanCorrection()) {
                        spellCorrectionBuilder
                                .withAccepted(
                                        SpellCorrectionFeedback.builder()
                                                .withId(mSpellCorrections.getDidYouMeanCorrectionId()).build()
                                );
                    } else if (mSpellCorrections.hasAutoCorrection()) {
                        spellCorrectionBuilder
                                .withRejected(
                                        SpellCorrectionFeedback.builder()
                                                .withId(mSpellCorrections.getAutoCorrectionId()).build()
                                );
                    }
                } else {
                    spellCorrectionBuilder.withAllowCorrection(true);
                }
                builder.withSpellCorrection(
                        spellCorrectionBuilder.build()
                );
                // The upsell feature is attached only inside the spell-correction branch, carrying
                // the top-hits upsell flag.
                UpsellRequest upsellRequest = new UpsellRequest();
                builder.withUpsell(upsellRequest.builder().withAllowUpsellForCatalogContent(isUpsellToUnlimitedOnTopHitsTurnedOn()).build());
            }

            return builder;
        }

        /**
         * Stores the given list itself, so later changes by the caller show up in
         * getAssetQualities().
         */
        public TBuilder setAssetQualities(List<String> assetQualities) {
            mAssetQualities = assetQualities;
            return (TBuilder) this;
        }

        protected List<String> getAssetQualities() {
            return mAssetQualities;
        }

        protected SearchContentTier getSearchContentTier() {
            return searchContentTier;
        }

        public TBuilder setIsExplicitFilterEnabled(boolean isExplicitFilterEnabled) {
            mIsExplicitFilterEnabled = isExplicitFilterEnabled;
            return (TBuilder) this;
        }

        protected boolean isExplicitFilterEnabled() {
            return mIsExplicitFilterEnabled;
        }

        protected int getPageSize() {
            return mPageSize;
        }

        public String getTerm() {
            return mTerm;
        }

        public String getQueryMetadata() {
            return mQueryMetadata;
        }

        /**
         * Package-private; the stored corrections are read only by getFeatureBuilder, and only
         * when spell corrections are enabled.
         */
        TBuilder withSpellCorrections(SpellCorrections spellCorrections) {
            mSpellCorrections = spellCorrections;
            return (TBuilder) this;
        }

        public TBuilder withTopHits(boolean topHits) {
            mWithTopHits = topHits;
            return (TBuilder) this;
        }

        public TBuilder withAlbums(boolean withAlbums) {
            mWithAlbums = withAlbums;
            return (TBuilder) this;
        }

        public TBuilder withVideos(boolean withVideos) {
            mWithVideos = withVideos;
            return (TBuilder) this;
        }

        public TBuilder withVideoPlaylists(boolean withVideoPlaylists) {
            mWithVideoPlaylists = withVideoPlaylists;
            return (TBuilder) this;
        }

        public TBuilder withPodcasts(boolean withPodcasts) {
            mWithPodcasts = withPodcasts;
            return (TBuilder) this;
        }

        public TBuilder withPlaylists(boolean withPlaylists) {
            mWithPlaylists = withPlaylists;
            return (TBuilder) this;
        }

        public TBuilder withCommunityPlayLists(boolean withCommunityPlayLists) {
            mWithCommunityPlayLists = withCommunityPlayLists;
            return (TBuilder) this;
        }

        public TBuilder withStations(boolean withStations) {
            mWithStations = withStations;
            return (TBuilder) this;
        }

        public TBuilder withTracks(boolean withTracks) {
            mWithTracks = withTracks;
            return (TBuilder) this;
        }

        public TBuilder withArtists(boolean withArtists) {
            mWithArtists = withArtists;
            return (TBuilder) this;
        }

        public TBuilder withSports(boolean withSports){
            mWithSports = withSports;
            return (TBuilder) this;
        }


        /**
         * Read by subclasses through getPageSize(); nothing here limits the range.
         */
        public TBuilder withPageSize(int pageSize) {
            mPageSize = pageSize;
            return (TBuilder) this;
        }

        public TBuilder withSearchContentTier(SearchContentTier tier) {
            searchContentTier = tier;
            return (TBuilder) this;
        }

        public TBuilder withLibrary(boolean isWithLibrary) {
            this.mWithLibrary = isWithLibrary;
            return (TBuilder) this;
        }

        public TBuilder withLiveEvents(boolean isWithLiveEvents) {
            mWithLiveEvents = isWithLiveEvents;
            return (TBuilder) this;
        }

        /**
         * Only affects the upsell feature, which getFeatureBuilder adds only when spell
         * corrections are enabled.
         */
        public TBuilder withUpsellToUnlimitedOnTopHitsTurnedOn(
                boolean isUpsellToUnlimitedOnTopHitsTurnedOn) {
            this.isUpsellToUnlimitedOnTopHitsTurnedOn = isUpsellToUnlimitedOnTopHitsTurnedOn;
            return (TBuilder) this;
        }

        public TBuilder withExplicitLanguageFilter(boolean mWithExplicitLanguageFilter) {
            this.mWithExplicitLanguageFilter = mWithExplicitLanguageFilter;
            return (TBuilder) this;
        }

        public TBuilder withChildFriendlyContentFilter(boolean isWithChildFriendlyContentFilter) {
            this.mWithChildFriendlyContentFilter = isWithChildFriendlyContentFilter;
            return (TBuilder) this;
        }


        public TBuilder withQueryMetadata(String queryMetadata) {
            this.mQueryMetadata = queryMetadata;
            return (TBuilder) this;
        }

        /**
         * The protected getters from here on exist so subclasses can decide, inside buildSpecs,
         * which result specifications to produce.
         */
        protected boolean isWithTopHits() {
            return mWithTopHits;
        }

        protected boolean isWithAlbums() {
            return mWithAlbums;
        }

        protected boolean isWithVideos() {
            return mWithVideos;
        }

        protected boolean isWithVideoPlaylists() {
            return mWithVideoPlaylists;
        }

        protected boolean isWithPodcasts() {
            return mWithPodcasts;
        }

        protected boolean isWithPlaylists() {
            return mWithPlaylists;
        }

        protected boolean isWithCommunityPlaylists() {
            return mWithCommunityPlayLists;
        }

        protected boolean isWithStations() {
            return mWithStations;
        }

        protected boolean isWithTracks() {
            return mWithTracks;
        }


        protected boolean isWithArtists() {
            return mWithArtists;
        }

        protected boolean isWithSports() {
            return mWithSports;
        }

        protected boolean isWithLiveEvents() {
            return mWithLiveEvents;
        }

        protected boolean isWithLibrary() {
            return mWithLibrary;
        }

        protected boolean isUpsellToUnlimitedOnTopHitsTurnedOn() {
            return isUpsellToUnlimitedOnTopHitsTurnedOn;
        }

        protected boolean isWithExplicitLanguageFilter() {
            return mWithExplicitLanguageFilter;
        }

        protected boolean isWithChildFriendlyContentFilter() {
            return mWithChildFriendlyContentFilter;
        }

        /**
         * Implemented by subclasses to build a PagerIterator for one service request and one of
         * its result specifications, turning raw pages into PageResult items of TResultItem.
         */
        protected interface PagerCreator
                <TResultItem extends ResultItem> {
            PagerIterator<PageResult<TResultItem>> create(
                    SearchService searchService,
                    com.amazon.tenzing.textsearch.v1_1.SearchRequest searchRequest,
                    ResultSpecification resultSpecification
            );
        }
    }
}
