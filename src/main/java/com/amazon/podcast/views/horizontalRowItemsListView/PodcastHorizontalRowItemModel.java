/*
 * Holds the display data for one item in a horizontal podcast row: catalog id, texts, image,
 * traits, upsells, playback mode, tiers and tier benefits, plus flags for search results and
 * ordinal display. The constructor supplies every value and getters expose them. The index is the
 * only value that can change afterwards, through its setter. The base model receives the owner id,
 * metadata and position, with null for its remaining two arguments.
 */
package com.amazon.podcast.views.horizontalRowItemsListView;

import com.amazon.music.views.library.metadata.ContentMetadata;
import com.amazon.music.views.library.models.base.BaseViewContentModel;

import java.util.List;
import java.util.Map;

public final class PodcastHorizontalRowItemModel extends BaseViewContentModel {

    private boolean isSearchResult;
    private String catalogId;
    private String title;
    private String subTitle;
    private String imageUrl;
    /**
     * Boxed, so setIndex can store null as well as a position; the constructor sets it to -1 and
     * only setIndex changes it.
     */
    private Integer index;
    private List<String> contentTraits;
    private List<String> availableUpsells;
    private String podcastShowVariantId;
    private String playbackMode;
    private List<String> contentTiers;
    /**
     * Stored as passed, like the lists above; the model neither copies nor checks it, so later
     * changes the caller makes to the map show through getTierBenefits.
     */
    private Map<String, List<String>> tierBenefits;
    /**
     * Final and fixed at construction; the other fields are not final, but only index has a
     * setter, so every value besides index stays as constructed.
     */
    private final boolean shouldEnableOrdinal;
    private final boolean shouldShowOrdinal;

    public PodcastHorizontalRowItemModel(final String ownerId,
                                         final ContentMetadata contentMetadata,
                                         final int contentPosition,
                                         final String catalogId,
                                         final String title,
                                         final String subTitle,
                                         final String imageUrl,
                                         final List<String> contentTraits,
                                         final List<String> availableUpsells,
                                         final String playbackMode,
                                         final String podcastShowVariantId,
                                         final List<String> contentTiers,
                                         final Map<String, List<String>> tierBenefits,
                                         final boolean isSearchResult,
                                         final boolean shouldEnableOrdinal,
                                         final boolean shouldShowOrdinal) {
        // The last two base-constructor arguments are always null here, so this model never
        // supplies them.
        super(ownerId, contentMetadata, contentPosition, null, null);
        this.catalogId = catalogId;
        this.title = title;
        this.subTitle = subTitle;
        this.imageUrl = imageUrl;
        this.contentTraits = contentTraits;
        this.availableUpsells = availableUpsells;
        this.playbackMode = playbackMode;
        this.podcastShowVariantId = podcastShowVariantId;
        this.contentTiers = contentTiers;
        this.tierBenefits = tierBenefits;
        this.isSearchResult = isSearchResult;
        this.shouldEnableOrdinal = shouldEnableOrdinal;
        this.shouldShowOrdinal = shouldShowOrdinal;
        // Starts at -1 whatever contentPosition was passed; this index is kept apart from the base
        // class position and is changed only through setIndex.
        index = -1;
    }

    public List<String> getAvailableUpsells() {
        return availableUpsells;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public List<String> getContentTiers() {
        return contentTiers;
    }

    public List<String> getContentTraits() {
        return contentTraits;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getIndex() {
        return index;
    }

    /**
     * The only mutator on the model, used to give the item its place after construction in place
     * of the starting -1.
     */
    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getPodcastShowVariantId() {
        return podcastShowVariantId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public Map<String, List<String>> getTierBenefits() {
        return tierBenefits;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSearchResult() {
        return isSearchResult;
    }

    public boolean isShouldEnableOrdinal() {
        return shouldEnableOrdinal;
    }

    public boolean isShouldShowOrdinal() {
        return shouldShowOrdinal;
    }
}
