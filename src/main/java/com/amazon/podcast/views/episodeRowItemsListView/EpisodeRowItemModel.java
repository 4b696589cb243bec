/*
 * Holds the data for one episode row: the constructor copies its arguments into private fields and
 * hands id, content metadata and row position to the base model, and the getters return the stored
 * values. The class has no setters, so a model's values stay as built.
 */
package com.amazon.podcast.views.episodeRowItemsListView;

import com.amazon.music.views.library.metadata.ContentMetadata;
import com.amazon.music.views.library.models.base.BaseViewContentModel;

import java.util.List;

/**
 * Row item model to keep track of the row item data in RowItemsList
 */
public final class EpisodeRowItemModel extends BaseViewContentModel {
    /**
     * Date strings here and in publishDate are kept exactly as passed; this class does no parsing
     * or formatting.
     */
    private String availabilityDate;
    private List<String> availableUpsells;
    private String catalogId;
    private List<String> contentTraits;
    /**
     * A primitive int of whole seconds, so it is never null; the constructor applies no range
     * check.
     */
    private int durationSeconds;
    private String imageUrl;
    private String playbackMode;
    private String podcastEpisodeVariantId;
    private String podcastShowCatalogId;
    private String podcastShowVariantId;
    private String publishDate;
    private String subTitle;
    private String title;

    /**
    * Constructor for EpisodeRowItemModel
    */
    public EpisodeRowItemModel(final String id, final ContentMetadata contentMetadata, final int row, final String catalogId, final String podcastShowCatalogId,
         final String title, final String subTitle, final String publishDate, final int durationSeconds,
         final String imageUrl, final List<String> contentTraits, final List<String> availableUpsells,
         final String playbackMode, final String podcastEpisodeVariantId, final String podcastShowVariantId,
         final String availabilityDate) {
        // Only id, content metadata and row position reach the superclass; its last two arguments
        // are passed as null.
        super(id, contentMetadata, row, null, null);
        this.catalogId = catalogId;
        this.podcastShowCatalogId = podcastShowCatalogId;
        this.title = title;
        this.subTitle = subTitle;
        this.publishDate = publishDate;
        this.durationSeconds = durationSeconds;
        this.imageUrl = imageUrl;
        // Both lists keep the caller's references, so later changes to those lists show through
        // getContentTraits and getAvailableUpsells; a null list is stored as null.
        this.contentTraits = contentTraits;
        this.availableUpsells = availableUpsells;
        this.playbackMode = playbackMode;
        this.podcastEpisodeVariantId = podcastEpisodeVariantId;
        this.podcastShowVariantId = podcastShowVariantId;
        this.availabilityDate = availabilityDate;
    }

    public String getAvailabilityDate() {
        return this.availabilityDate;
    }

    public List<String> getAvailableUpsells() {
        return this.availableUpsells;
    }

    /**
     * The episode's own catalog id, separate from the show's id returned by
     * getPodcastShowCatalogId.
     */
    public String getCatalogId() {
        return this.catalogId;
    }

    public List<String> getContentTraits() {
        return this.contentTraits;
    }

    public int getDurationSeconds() {
        return this.durationSeconds;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getPlaybackMode() {
        return this.playbackMode;
    }

    public String getPodcastEpisodeVariantId() {
        return this.podcastEpisodeVariantId;
    }

    public String getPodcastShowCatalogId() {
        return this.podcastShowCatalogId;
    }

    public String getPodcastShowVariantId() {
        return this.podcastShowVariantId;
    }

    public String getPublishDate() {
        return this.publishDate;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getTitle() {
        return this.title;
    }
}
