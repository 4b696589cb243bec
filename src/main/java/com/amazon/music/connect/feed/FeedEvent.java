package com.amazon.music.connect.feed;

/**
 * Event posted by the activity feed, such as an item click or a fragment lifecycle change.
 */
public class FeedEvent {

    public enum Type {
        RELEASE_ITEM_CLICKED,
        FOLLOW_ITEM_CLICKED,
        GENERIC_URL_ITEM_CLICKED,
        FRAGMENT_RESUMED,
        FRAGMENT_DESTROYED
    }

    public final Type type;
    public final String canonicalId;
    public final String secondaryId;
    /**
     * Mutable flag, unlike the other fields, so a consumer can mark the event as handled after it
     * has been delivered.
     */
    public boolean processed = false;

    public FeedEvent(Type type, String canonicalId, String secondaryId) {
        this.type = type;
        this.canonicalId = canonicalId;
        this.secondaryId = secondaryId;
    }
}
