package com.amazon.avod.content.event;

import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;

/**
 * A content session started downloading.
 */
public class ContentEventStartDownloading extends ContentEventBase {
    /**
     * The event translator passes it unchanged to onDownloadStart(); no range is checked here.
     */
    private final long mTotalSizeInBytes;

    /** @param totalSizeInBytes how many bytes the session will download in all, where known. */
    public ContentEventStartDownloading(final PlayableContent content, final ContentSessionType sessionType,
            final long totalSizeInBytes) {
        super(content, sessionType);
        mTotalSizeInBytes = totalSizeInBytes;
    }

    public long getTotalSizeInBytes() {
        return mTotalSizeInBytes;
    }
}
