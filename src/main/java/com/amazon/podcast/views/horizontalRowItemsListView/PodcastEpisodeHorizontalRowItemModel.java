/*
 * Immutable data model for one podcast episode row in search results, extending the shared content
 * model. It carries catalog ids, display text, the publish date string, content tiers,
 * tier-benefit maps, early-access dates and ordinal flags. The only mutable state is the ordinal
 * index, which starts at -1 and is set by the episode binder when it registers the item.
 */
package com.amazon.podcast.views.horizontalRowItemsListView;

import com.amazon.music.views.library.metadata.ContentMetadata;
import com.amazon.music.views.library.models.base.BaseViewContentModel;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Lists and maps are stored as passed, not copied, so later changes by the caller show through the
 * getters.
 */
public final class PodcastEpisodeHorizontalRowItemModel extends BaseViewContentModel {
    private final String catalogId;
    private final String podcastShowCatalogId;
    private final String title;
    private final String subtitle;
    private final String imageUrl;
    private final List<String> contentTiers;
    private final Map<String,List<String>> podcastEpisodeTierBenefits;
    private final Map<String,List<String>> podcastShowTierBenefits;
    private final Map<String,Date> availabilityDateMap;
    private final String variantId;
    private final String podcastShowVariantId;
    private final String publishDate;
    private final boolean shouldEnableOrdinal;
    private final boolean shouldShowOrdinal;
    /**
     * -1 means no ordinal has been assigned. The binder unboxes this value in a comparison with
     * -1, so it must never be set to null.
     */
    private Integer index;

    public PodcastEpisodeHorizontalRowItemModel(String viewReferenceId,
                                                ContentMetadata metadata,
                                                int toIndexInList,
                                                String catalogId,
                                                String podcastShowCatalogId,
                                                String title,
                                                String subtitle,
                                                String imageUrl,
                                                String publishDate,
                                                String variantId,
                                                String podcastShowVariantId,
                                                List<String> contentTiers,
                                                Map<String,List<String>> podcastEpisodeTierBenefits,
                                                Map<String,List<String>> podcastShowTierBenefits,
                                                Map<String,Date> availabilityDateMap,
                                                boolean shouldEnableOrdinal,
                                                boolean shouldShowOrdinal
    ) {
        // Only the view reference id, metadata and list position are passed up. The last two base
        // arguments are always null.
        super(
                viewReferenceId,
                metadata,
                toIndexInList,
                null,
                null);
        this.catalogId = catalogId;
        this.podcastShowCatalogId = podcastShowCatalogId;
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.contentTiers = contentTiers;
        this.podcastEpisodeTierBenefits = podcastEpisodeTierBenefits;
        this.podcastShowTierBenefits = podcastShowTierBenefits;
        this.availabilityDateMap = availabilityDateMap;
        this.variantId = variantId;
        this.podcastShowVariantId = podcastShowVariantId;
        this.publishDate = publishDate;
        this.shouldEnableOrdinal = shouldEnableOrdinal;
        this.shouldShowOrdinal = shouldShowOrdinal;
        // The initial -1 is the value the binder checks for before requesting an ordinal from the
        // provider.
        this.index = -1;
    }

    public Map<String, Date> getAvailabilityDateMap() {
        return availabilityDateMap;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public List<String> getContentTiers() {
        return contentTiers;
    }
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns -1 until setIndex is called. The binder passes this value to the view either way.
     */
    public Integer getIndex() {
        return index;
    }

    public Map<String, List<String>> getPodcastEpisodeTierBenefits() {
        return podcastEpisodeTierBenefits;
    }

    public String getPodcastShowCatalogId() {
        return podcastShowCatalogId;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShouldEnableOrdinal() {
        return shouldEnableOrdinal;
    }

    public boolean isShouldShowOrdinal() {
        return shouldShowOrdinal;
    }

    /**
     * Called by the binder with the value returned by the ordinal provider.
     */
    public void setIndex(Integer index) {
        this.index = index;
    }
}
