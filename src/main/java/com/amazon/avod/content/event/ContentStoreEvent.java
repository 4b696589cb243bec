/*
 * Event reporting which content store type a session uses, together with its memory figures:
 * allocated heap, native allocation maximum and minimum, and whether the memory-backed store is
 * enabled. getContentStoreInfo flattens these into one comma-separated string.
 */
package com.amazon.avod.content.event;

import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.pmet.ContentStoreType;
import com.amazon.avod.util.DataUnit;
import com.google.common.base.Preconditions;

import java.util.Locale;

/**
 * To signal which type of content store (memory or persisted) used
 */
public class ContentStoreEvent extends ContentEventBase {
    private final ContentStoreType mContentStoreType;
    private final long mAllocatedHeapInBytes;
    private final long mNativeMemoryAllocationMaxInBytes;
    private final long mNativeMemoryAllocationMinInBytes;
    private final boolean mIsMemoryBackedContentStoreEnabled;

    public ContentStoreEvent(final PlayableContent content,
                             final ContentSessionType sessionType,
                             final ContentStoreType contentStoreType,
                             final long allocatedHeapInBytes,
                             final long nativeMemoryAllocationMaxInBytes,
                             final long nativeMemoryAllocationMinInBytes,
                             final boolean isMemoryBackedContentStoreEnabled) {
        // Content, session type and store type must be non-null; the numbers are stored as given,
        // with no range check.
        super(Preconditions.checkNotNull(content), Preconditions.checkNotNull(sessionType));
        mContentStoreType = Preconditions.checkNotNull(contentStoreType);
        mAllocatedHeapInBytes = allocatedHeapInBytes;
        mNativeMemoryAllocationMaxInBytes = nativeMemoryAllocationMaxInBytes;
        mNativeMemoryAllocationMinInBytes = nativeMemoryAllocationMinInBytes;
        mIsMemoryBackedContentStoreEnabled = isMemoryBackedContentStoreEnabled;
    }

    public String getContentStoreInfo() {
        // The order is store name, then the max, min and allocated amounts converted from bytes to
        // megabytes with one decimal place, then the flag. Locale.US keeps the decimal separator a
        // period whatever the device locale.
        return String.format(Locale.US, "%s,MaxMB:%.1f,MinMB:%.1f,AllocMB:%.1f,memStoreEnabled:%s",
                mContentStoreType.name(),
                DataUnit.BYTES.toMegaBytes(mNativeMemoryAllocationMaxInBytes),
                DataUnit.BYTES.toMegaBytes(mNativeMemoryAllocationMinInBytes),
                DataUnit.BYTES.toMegaBytes(mAllocatedHeapInBytes),
                mIsMemoryBackedContentStoreEnabled);
    }

}
