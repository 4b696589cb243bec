/*
 * Collects search settings through chained with-calls and turns them into a Tenzing
 * ResultSpecification for one ResultType at a time. build returns null unless that type was
 * enabled with withResultTypes; otherwise it combines content restrictions (explicit-language
 * flag, asset qualities and, for non-library types, a content tier) with the document specs from
 * buildDocumentSpecifications. If a document-type map is set, there is one document spec per map
 * key; if not, there is a single spec built from withAdditionalFields. All with-calls must come
 * before build, and withSearchContentTier is required whenever the type's isLibrary() is false.
 */
package com.amazon.music.search;

import com.amazon.music.platform.model.ParentalControls;
import com.amazon.tenzing.textsearch.v1_1.AssetQuality;
import com.amazon.tenzing.textsearch.v1_1.ContentRestrictions;
import com.amazon.tenzing.textsearch.v1_1.DocumentSpecification;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds {@code ResultSpecification} values.
 */
final class SpecBuilder {
    public static final String[] DEFAULT_FIELDS_LIST = new String[] {
        "__default",
        "parentalControls.hasExplicitLanguage",
        "contentTier"
    };

    /**
     * Extra fields from withAdditionalFields. They are read only when mDocumentTypes is empty, and
     * each withAdditionalFields call replaces the whole list.
     */
    private final List<AdditionalFields> mAdditionals = new LinkedList<AdditionalFields>();

    /**
     * Empty by default, so build returns null and buildDocumentSpecifications returns an empty
     * list for every type until withResultTypes is called.
     */
    private EnumSet<ResultType> mResultTypes = EnumSet.noneOf(ResultType.class);
    /**
     * Maps a document type name to its extra fields; a null array means base fields only. An empty
     * map selects the single-spec path. The caller's map is stored by reference, so entries the
     * caller adds after withDocumentTypes still appear in later builds.
     */
    private Map<String, AdditionalFields[]> mDocumentTypes = Collections.emptyMap();
    /**
     * Formatted into the result label and the single-path document type; defaults to the empty
     * string.
     */
    private String mSearchType = "";
    /**
     * Sent as maxResults; defaults to 10 results per page.
     */
    private int mPageSize = 10;
    /**
     * Base fields that come first in the field list of every document spec.
     */
    private final List<String> mFields = new LinkedList<String>();
    /**
     * Inverted when applied: true makes build allow only parental controls with
     * hasExplicitLanguage false.
     */
    private boolean isExplicitFilterEnabled = false;
    private List<String> assetQualities = new ArrayList<String>();
    /**
     * Must be non-null by build time for any type whose isLibrary() is false, or build throws.
     */
    private SearchContentTier searchContentTier = null;
    private String mPageToken = null;
    /**
     * Filters only ever grow. Each true call to a filter method appends one name, so repeated
     * calls leave duplicate entries.
     */
    private List<String> mFilters = new ArrayList<String>();

    /**
     * Child friendly filter. Removes adult content.
     */
    private static final String CHILD_FRIENDLY_CONTENT_FILTER = "childFriendlyContentFilter";

    /**
     * Explicit language content filter. Removes explicit content.
     */
    private static final String EXPLICIT_LANGUAGE_FILTER = "explicitLanguageFilter";

    public SpecBuilder()
    {
    }

    /**
     * Copies the array elements into mFields, so later changes to the array have no effect; a null
     * array throws NullPointerException.
     */
    public SpecBuilder(String[] fields)
    {
        Collections.addAll(mFields, fields);
    }

    /**
     * Chooses the getter that matches the result type. For example, Station.AdditionalFields.Image
     * gives "artOriginal" for Catalog, while Library makes Station's getter throw. Any type not in
     * the chain throws UnsupportedOperationException.
     */
    static String getFieldName(AdditionalFields af, ResultType resultType) {
        final String fieldName;
        if (ResultType.Catalog == resultType) {
            fieldName = af.getCatalogField();
        } else if (ResultType.Library == resultType) {
            fieldName = af.getLibraryField();
        } else if (ResultType.Sports == resultType) {
            fieldName = af.getSoccerField();
        } else if (ResultType.Podcast_Catalog == resultType) {
            fieldName = af.getPodcastCatalogField();
        } else if (ResultType.Community == resultType) {
            fieldName = af.getCommunityField();
        } else {
            throw new UnsupportedOperationException("Unsupported ResultType: " + resultType);
        }
        return fieldName;
    }

    /**
     * The type's label format gets searchType as its only format argument, so the same searchType
     * produces a different label for each ResultType.
     */
    static String getResultLabel(String searchType, ResultType type) {
        final String resultLabelFormat = type.getResultLabelFormat();
        return String.format(resultLabelFormat, searchType);
    }

    private String getSearchType(final ResultType resultType) {
        return getSearchType(mSearchType, resultType);
    }

    /**
     * Document spec types use the same label format as the result label, applied here to a
     * per-document search type.
     */
    private String getSearchType(String searchType, final ResultType resultType) {

        return getResultLabel(searchType, resultType);
    }

    public ResultSpecification build(ResultType searchType) {
        ResultSpecification spec = null;
        // A type outside mResultTypes returns null and never reaches the tier check below.
        if (mResultTypes.contains(searchType)) {
            ContentRestrictions.Builder contentRestrictionsBuilder =
                    ContentRestrictions.builder();
            // The explicit filter becomes hasExplicitLanguage false; with the filter off,
            // explicit-language content is allowed.
            final ParentalControls parentalControls = ParentalControls.builder()
                    .withHasExplicitLanguage(
                            !isExplicitFilterEnabled
                    ).build();
            final AssetQuality assetQuality = AssetQuality.builder().withQuality(assetQualities).build();
            contentRestrictionsBuilder.withAllowedParentalControls(parentalControls);
            contentRestrictionsBuilder.withAssetQuality(assetQuality);
            // content tier restriction is not required for library searches.
            if (!searchType.isLibrary()) {
                if (searchContentTier != null) {
                    contentRestrictionsBuilder.withContentTier(searchContentTier.toString());
                } else {
                    // A missing content tier fails at build time rather than when the request is
                    // sent.
                    throw new RuntimeException("searchContentTier should not be null");
                }
            }
            // The label always comes from mSearchType, even when the document specs take their
            // types from the mDocumentTypes keys.
            spec = ResultSpecification.builder()
                    .withLabel(getResultLabel(mSearchType, searchType))
                    .withMaxResults(mPageSize)
                    .withPageToken(mPageToken)
                    .withContentRestrictions(contentRestrictionsBuilder.build())
                    .withDocumentSpecs(buildDocumentSpecifications(searchType))
                    .build();
        }
        return spec;
    }

    /**
     * Should only be called after per-request build actions have occurred, such as with-calls, like
     * {@link #withAdditionalFields(AdditionalFields[])}.
     */
    public List<DocumentSpecification> buildDocumentSpecifications(final ResultType searchType) {
        // Returns an empty list when searchType is not in mResultTypes, on both paths.
        final List<DocumentSpecification> docSpecs = new LinkedList<DocumentSpecification>();
        if (!mDocumentTypes.isEmpty()) {
            // Produces one spec per key, in the map's iteration order. For a HashMap, that order
            // is not fixed.
            for (String stype : mDocumentTypes.keySet()) {
                if (mResultTypes.contains(searchType)) {
                    final AdditionalFields[] afs = mDocumentTypes.get(stype);
                    // A null array counts as size 0, so a key mapped to null gets only the base
                    // fields.
                    final int afsSize = afs != null ? afs.length : 0;
                    final List<String> fields =
                            new ArrayList<String>(mFields.size() + afsSize);
                    fields.addAll(mFields);
                    if (afs != null) {
                        for (AdditionalFields af : afs) {
                            String field = getFieldName(af, searchType);
                            // Getters that return null or "" add no field for this result type.
                            if (StringUtils.isNotEmpty(field)) {
                                fields.add(field);
                            }
                        }
                    }
                    // The type label is formatted from the map key. For example, key "program"
                    // with Sports goes through Sports' label format.
                    DocumentSpecification.Builder builder = DocumentSpecification.builder()
                            .withType(getSearchType(stype, searchType))
                            .withFields(fields);
                    // Filters are attached only when there are any. The same mFilters list is
                    // passed to every spec.
                    if(!mFilters.isEmpty()) {
                        builder.withFilters(mFilters);
                    }
                    docSpecs.add(builder.build());
                }
            }
        } else {
            // Without document types, one spec is built from mFields plus the mAdditionals field
            // names.
            if (mResultTypes.contains(searchType)) {
                final List<String> fields = new ArrayList<String>(mFields.size() + mAdditionals.size());
                fields.addAll(mFields);
                for (AdditionalFields af : mAdditionals) {
                    String field = getFieldName(af, searchType);
                    if (StringUtils.isNotEmpty(field)) {
                        fields.add(field);
                    }
                }
                DocumentSpecification.Builder builder = DocumentSpecification.builder()
                        .withType(getSearchType(searchType))
                        .withFields(fields);
                if(!mFilters.isEmpty()) {
                    builder.withFilters(mFilters);
                }
                docSpecs.add(builder.build());
            }
        }
        return docSpecs;
    }

    /**
     * Replaces any fields from an earlier call instead of adding to them.
     */
    public SpecBuilder withAdditionalFields(AdditionalFields... afs) {
        mAdditionals.clear();
        Collections.addAll(mAdditionals, afs);
        return this;
    }

    /**
     * Stores the caller's list by reference; it becomes the allowed quality list in build.
     */
    public SpecBuilder withAssetQualities(List<String> assetQualities) {
        this.assetQualities = assetQualities;
        return this;
    }

    /**
     * Adds a child friendly content filter to the SearchRequest. The filter removes adult content.
     *
     * @param isChildFriendly true if filtering out adult content.
     * @return SpecBuilder.
     */
    public SpecBuilder withChildFriendlyContentFilter(boolean isChildFriendly) {
        // Include Flag to the filters list to exclude Adult Content in the search request.
        if(isChildFriendly) {
            // Each true call appends another entry, even if the filter is already present.
            mFilters.add(CHILD_FRIENDLY_CONTENT_FILTER);
        }
        return this;
    }

    /**
     * Also switches buildDocumentSpecifications to its per-key path whenever the map is non-empty.
     */
    public SpecBuilder withDocumentTypes(Map<String, AdditionalFields[]> documentTypes) {
        mDocumentTypes = documentTypes;
        return this;
    }

    public SpecBuilder withExplicitFilterEnabled(boolean explicitFilterEnabled) {
        isExplicitFilterEnabled = explicitFilterEnabled;
        return this;
    }

    /**
     * Adds an explicit language content filter to the results.
     *
     * @param allowExplicitContent true if the request should filter out explicit language.
     * @return SpecBuilder
     */
    public SpecBuilder withExplicitLanguageFilter(boolean allowExplicitContent) {
        // Include Flag to the filters list to exclude Explicit Content in the search request.
        if(allowExplicitContent) {
            // A true argument adds the filter that removes explicit content; false leaves earlier
            // filters in place.
            mFilters.add(EXPLICIT_LANGUAGE_FILTER);
        }
        return this;
    }

    /**
     * Sets the page size to be used in the search request.
     *
     * @param pageSize the number of results to return.
     * @return SpecBuilder
     */
    public SpecBuilder withPageSize(int pageSize) {
        mPageSize = pageSize;
        return this;
    }

    public SpecBuilder withPageToken(String pageToken) {
        mPageToken = pageToken;
        return this;
    }

    public SpecBuilder withResultTypes(EnumSet<ResultType> resultTypes) {
        // A null set would make build throw at its contains check.
        mResultTypes = resultTypes;
        return this;
    }

    public SpecBuilder withSearchContentTier(SearchContentTier searchContentTier) {
        this.searchContentTier = searchContentTier;
        return this;
    }

    public SpecBuilder withSearchType(String searchType) {
        mSearchType = searchType;
        return this;
    }
}
