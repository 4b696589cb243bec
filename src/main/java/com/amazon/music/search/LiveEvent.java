/*
 * Wraps one search hit whose document is a platform live event. It exposes the event's id, title,
 * start date and image URL, along with the hit's block reference and content info.
 */
package com.amazon.music.search;

import com.amazon.music.platform.model.Art;
import com.amazon.music.platform.model.ArtURL;
import com.amazon.tenzing.textsearch.v1_1.Hit;

import java.util.Date;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public final class LiveEvent implements ResultItem {

    /**
     * Fields asked for by the live event spec in EverythingSearchRequest.
     */
    public static final String[] DEFAULT_FIELDS = {"id", "startDate", "title"};

    private final String mBlockRef;
    private final Map<String, String> mContentInfo;
    private final com.amazon.music.platform.model.LiveEvent mLiveEvent;

    LiveEvent(Hit hit, Map<String, String> contentInfo) {
        // The cast throws ClassCastException if the hit's document is not a platform LiveEvent.
        this.mLiveEvent = (com.amazon.music.platform.model.LiveEvent) hit.getDocument();
        this.mContentInfo = contentInfo;
        this.mBlockRef = hit.getBlockRef();
    }

    @Override
    public String getBlockRef() {
        return this.mBlockRef;
    }

    @Override
    public Map<String, String> getContentInfo() {
        return this.mContentInfo;
    }

    public String getId() {
        return mLiveEvent.getId();
    }

    public String getImage() {
        Art art = this.mLiveEvent.getArtOriginal();
        // Returns a URL only for ArtURL art; null art or any other Art type gives null.
        if (art instanceof ArtURL) {
            return ((ArtURL) art).getArtUrl();
        }

        return null;
    }

    public Date getStartDate() {
        return this.mLiveEvent.getStartDate();
    }

    public String getTitle() {
        return this.mLiveEvent.getTitle();
    }
}
