package com.amazon.music.downloads;

import android.net.Uri;

import com.amazon.music.downloads.notification.NotificationInfo;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The Group class represents a grouped download request.  A group is defined as
 * one or more items all representing a joint or single download object.
 *
 *
 */
public class Group {

    /**
     * A new group is UNKNOWN until a state is set.
     */
    protected DownloadState mDownloadState = DownloadState.UNKNOWN;
    protected ErrorReason mErrorReason = ErrorReason.UNKNOWN;
    /**
     * Ordered by insertion when built through Builder. The map is shared, not copied, so changes
     * to the items are seen through the group.
     */
    protected final Map<String, ModifiableItem> mItemMap;
    protected float mPercentageDownloaded;
    private final boolean mIsBackground;
    private final NotificationInfo mNotificationInfo;

    private Uri mUri;

    /**
     * @return the state of the download
     */
    public DownloadState getDownloadState() {
        return mDownloadState;
    }

    /**
     * @return the number of downloaded items
     */
    public int getDownloadedItemCount() {
        // Counts only DOWNLOADED items; returns 0 when the map is null.
        int downloadedItemCount = 0;

        if (mItemMap != null) {
            for (ModifiableItem item : mItemMap.values()) {
                if (item.mDownloadState == DownloadState.DOWNLOADED) {
                    ++downloadedItemCount;
                }
            }
        }

        return downloadedItemCount;
    }

    /**
     * @return the reason for the error
     */
    public ErrorReason getErrorReason() {
        return mErrorReason;
    }

    protected Map<String, ModifiableItem> getItemMap() {
        return mItemMap;
    }

    /**
     * @return notification info, or null if empty
     */
    public NotificationInfo getNotificationInfo() {
        return mNotificationInfo;
    }

    /**
     * @return percentage of group downloaded
     */
    public float getPercentageDownloaded() {
        return mPercentageDownloaded;
    }

    public Uri getUri() {
        return mUri;
    }

    /**
     * @return a background download indicator
     */
    public boolean isBackground() {
        return mIsBackground;
    }

    /**
     * @return a group iterator
     */
    public Iterator<Item> iterator() {
        // Wraps the entries so callers see only items, not their ids, and cannot remove them.
        return new ItemIterator(mItemMap.entrySet().iterator());
    }

    /**
     * @return number of items in group
     */
    public int size() {
        return mItemMap.size();
    }

    @Override
    public String toString() {
        return "Group{"
                + "mIsBackground=" + mIsBackground
                + ", mItemMap=" + mItemMap
                + ", mDownloadState=" + mDownloadState
                + ", mPercentageloaded=" + mPercentageDownloaded
                + '}';
    }

    /**
     * Group Constructor, called internally.
     */
    public Group(Uri uri, Map<String, ModifiableItem> itemMap, NotificationInfo notificationInfo, boolean isBackground) {
        mUri = uri;
        mNotificationInfo = notificationInfo;
        mItemMap = itemMap;
        mIsBackground = isBackground;
    }

    /**
     * Group Constructor without a uri.
     */
    public Group(Map<String, ModifiableItem> itemMap, NotificationInfo notificationInfo, boolean isBackground) {
        mUri = null;
        mNotificationInfo = notificationInfo;
        mItemMap = itemMap;
        mIsBackground = isBackground;
    }

    // Private inner class to allow group.iterator to get the iterator of a map without exposing the keys to the user
    private static class ItemIterator implements Iterator<Item> {

        public ItemIterator(Iterator<Map.Entry<String, ModifiableItem>> iterator) {
            mIterator = iterator;
        }

        Iterator<Map.Entry<String, ModifiableItem>> mIterator;

        @Override
        public boolean hasNext() {
            return mIterator.hasNext();
        }

        @Override
        public Item next() {
            return mIterator.next().getValue();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Cannot remove items");
        }

    }

    /**
     * Builder used to construct Groups
     *
     *
     */
    public static class Builder {

        protected Map<String, ModifiableItem> mItemMap = new LinkedHashMap<String, ModifiableItem>();
        private boolean mIsBackground;
        private NotificationInfo mNotificationInfo;
        private Uri mUri;

        /**
         * Add a item to the group.
         *
         * @param identifier  id of the item
         * @param item  the item being added
         *
         * @return  this group
         */
        public Builder addItem(String identifier, Item item) {
            // Each item is copied into a ModifiableItem, so later changes to the passed item do
            // not reach the group. A repeated identifier replaces the earlier item.
            ModifiableItem item_copy = new ModifiableItem(item);
            mItemMap.put(identifier, item_copy);

            return this;
        }

        /**
         * Construct the group.
         *
         * @return the Group based on this Builders setup
         */
        public Group build() {
            // check input, don't allow empty
            if (mItemMap.isEmpty()) {
                // An empty group is rejected, though with NullPointerException rather than an
                // argument exception.
                throw new NullPointerException("A group should have at least 1 item");
            }
            // mIsBackground has no setter here, so groups from this Builder are always foreground.
            return new Group(mUri, mItemMap, mNotificationInfo, mIsBackground);
        }

        /**
         * Set the notfication information.
         *
         * @param notificationInfo the notification information
         * @return this group
         */
        public Builder setNotificationInfo(NotificationInfo notificationInfo) {
            mNotificationInfo = notificationInfo;
            return this;
        }

        /**
         * Set the uri for the group.
         *
         * @param uri  the uri for download
         * @return this group
         */
        public Builder setUri(Uri uri) {
            mUri = uri;
            return this;
        }
    }
}
