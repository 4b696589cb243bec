/*
 * Event carrying a title's DRM asset id once it is available. The id must not be null, while
 * content and session type pass to the base unchecked.
 */
package com.amazon.avod.content.event;

import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;
import com.google.common.base.Preconditions;

/**
 * This event is sent when the DRM asset id of the content is available.
 */
public class ContentMetadataAcquiredEvent extends ContentEventBase {
    
    private final String mDrmAssetId;

    public ContentMetadataAcquiredEvent(final PlayableContent content,
                                        final ContentSessionType sessionType,
                                        final String drmAssetId) {
        super(content, sessionType);
        mDrmAssetId = Preconditions.checkNotNull(drmAssetId, "drmAssetId");
    }

    public String getDrmAssetId() {
        return mDrmAssetId;
    }
}
