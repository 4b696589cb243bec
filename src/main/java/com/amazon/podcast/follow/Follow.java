/*
 * Immutable value for a followed element: its display metadata, whether it is followed, when it
 * was last updated, and a show variant id. The copy constructor takes new metadata but keeps the
 * followed flag and update time of an existing Follow. Because of that, a metadata write never
 * changes the follow state or how the row is ordered in time.
 */
package com.amazon.podcast.follow;

/**
 * Model of a followed element
 */
public class Follow {

    private String id;

    private String title;

    private String image;

    private String description;

    private String publisher;

    private boolean followed;

    /**
     * FollowSyncData.writeState compares this time with a condition's time and rejects the write
     * if this row is newer.
     */
    private long updatedTime;

    private String podcastShowVariantId;

    /**
     * Takes followed and updatedTime from follow and replaces every other field with the
     * arguments, so follow must be non-null.
     */
    public Follow(Follow follow, String id, String title, String image, String description, String publisher, String podcastShowVariantId) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.description = description;
        this.publisher = publisher;
        this.followed = follow.isFollowed();
        this.updatedTime = follow.getUpdatedTime();
        this.podcastShowVariantId = podcastShowVariantId;
    }

    public Follow(String id, String title, String image, String description, String publisher, boolean followed, long updatedTime, String podcastShowVariantId) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.description = description;
        this.followed = followed;
        this.updatedTime = updatedTime;
        this.publisher = publisher;
        this.podcastShowVariantId = podcastShowVariantId;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getPodcastShowVariantId() {
        return podcastShowVariantId;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public boolean isFollowed() {
        return followed;
    }
}
