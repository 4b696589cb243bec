/*
 * Carries the record of one finished download: the content and session type go to the base event,
 * and this class adds the URL that was fetched, its download statistics and the content type.
 * RetryingObjectAcquirer.downloadObject posts it on the content event bus after a successful
 * download, and listeners read the three fields back through the getters.
 */
package com.amazon.avod.content.smoothstream.manifest.acquisition.events;

import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.content.event.ContentEventBase;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.playback.ContentType;
import com.google.common.base.Preconditions;

/**
 * Indicates that a client has downloaded new {@link PlayableContent} to be eventually
 * used for a streaming session.
 */
public class NewContentDownloadedEvent extends ContentEventBase {
    private final ContentUrl mContentUrl;
    private final DownloadStatistics mDownloadStatistics;
    private final ContentType mContentType;
    public NewContentDownloadedEvent(final PlayableContent playableContent,
                                     final ContentSessionType sessionType,
                                     final ContentUrl contentUrl,
                                     final DownloadStatistics downloadStatistics,
                                     final ContentType contentType) {
        super(playableContent, sessionType);
        // Each of the three fields is checked for null here, so construction fails on a null
        // argument and the getters cannot return null.
        mContentUrl = Preconditions.checkNotNull(contentUrl);
        mDownloadStatistics = Preconditions.checkNotNull(downloadStatistics);
        mContentType = Preconditions.checkNotNull(contentType, "contentType");
    }

    public ContentType getContentType() { return mContentType; }

    public ContentUrl getContentUrl() {
        return mContentUrl;
    }

    public DownloadStatistics getDownloadStatistics() {
        return mDownloadStatistics;
    }
}
