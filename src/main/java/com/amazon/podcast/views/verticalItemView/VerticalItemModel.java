/*
 * Holds the data for one library vertical tile, passing the ID, metadata and column span to the
 * base content model. The binder reads the catalog IDs, title, subtitle and image URL to build the
 * tile. Playback mode, content traits and availability date decide whether an episode counts as
 * playable, and the progress flag decides whether it gets a bookmark. Fields are set only in the
 * constructor and exposed through plain getters.
 */
package com.amazon.podcast.views.verticalItemView;

import com.amazon.music.views.library.metadata.ContentMetadata;
import com.amazon.music.views.library.models.base.BaseViewContentModel;

import java.util.List;

public class VerticalItemModel extends BaseViewContentModel {
    /**
     * A non-blank value makes the binder treat the tile as an episode; otherwise it is built as a
     * show.
     */
    private String podcastEpisodeCatalogId;
    private String podcastShowCatalogId;
    private String title;
    private String subTitle;
    private long durationSeconds;
    private String imageUrl;
    private String podcastEpisodeVariantId;
    private String podcastShowVariantId;
    private boolean isDisabled;
    private List<String> availableUpsells;
    /**
     * Passed, together with contentTraits and availabilityDate, to the playability check that
     * picks play or detail on tap.
     */
    private String playbackMode;
    /**
     * Stored as given. The getter returns this same list, so changes made by the caller show
     * through it.
     */
    private List<String> contentTraits;
    private String availabilityDate;
    /**
     * Adds a bookmark only when the episode is also playable.
     */
    private boolean isProgressEnabled;

    public VerticalItemModel(String id,
                             ContentMetadata metadata,
                             int defaultColumnSpan,
                             String podcastEpisodeCatalogId,
                             String podcastShowCatalogId,
                             String title,
                             String subTitle,
                             long durationSeconds,
                             String imageUrl,
                             boolean isDisabled,
                             String podcastEpisodeVariantId,
                             String podcastShowVariantId,
                             List<String> availableUpsells,
                             String playbackMode,
                             List<String> contentTraits,
                             String availabilityDate,
                             boolean isProgressEnabled) {
        // The two trailing base-class arguments are always passed as null.
        super(id, metadata, defaultColumnSpan, null, null);
        this.podcastEpisodeCatalogId = podcastEpisodeCatalogId;
        this.podcastShowCatalogId = podcastShowCatalogId;
        this.title = title;
        this.subTitle = subTitle;
        this.durationSeconds = durationSeconds;
        this.imageUrl = imageUrl;
        this.podcastEpisodeVariantId = podcastEpisodeVariantId;
        this.podcastShowVariantId = podcastShowVariantId;
        this.isDisabled = isDisabled;
        this.availableUpsells = availableUpsells;
        this.playbackMode = playbackMode;
        this.contentTraits = contentTraits;
        this.availabilityDate = availabilityDate;
        this.isProgressEnabled = isProgressEnabled;
    }

    public String getAvailabilityDate() {
        return this.availabilityDate;
    }

    public List<String> getContentTraits() {
        return this.contentTraits;
    }

    public long getDurationSeconds() {
        return this.durationSeconds;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getPlaybackMode() {
        return this.playbackMode;
    }

    public String getPodcastEpisodeCatalogId() {
        return this.podcastEpisodeCatalogId;
    }
    public String getPodcastShowCatalogId() {
        return this.podcastShowCatalogId;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isProgressEnabled() { return this.isProgressEnabled; }
}
