package com.amazon.avod.content.smoothstream.storage.singlefile;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Manages download status of a media file. Downloaded data is managed as a sorted list of byte
 * ranges. This list is used as the only single source of truth for downloads. Users can use this
 * list to find out which parts needs to be downloaded, merge new downloads with marking them as
 * downloaded etc.
 */
public class MediaFileStatus {
    @JsonProperty("ranges")
    private final List<ByteRange> mSortedByteRanges;

    @JsonProperty("bitrate")
    private final int mBitrate;

    @JsonProperty("size")
    private final long mFileSize;

    /**
     * Creates a new {@code MediaFileStatus} with the provided parameters.
     *
     * @param bitrate The bitrate of this content.
     * @param fileSize The file size
     */
    public MediaFileStatus(final int bitrate, final long fileSize) {
        this(Lists.<ByteRange>newArrayList(), bitrate, fileSize);
    }

    /**
     * Parameterized constructor.
     *
     * @param byteRanges The sorted list of downloaded {@code ByteRange}.
     * @param bitrate The bitrate of this content.
     * @param fileSize The file size
     */
    @JsonCreator
    MediaFileStatus(final @JsonProperty("ranges") List<ByteRange> byteRanges,
            final @JsonProperty("bitrate") int bitrate, final @JsonProperty("size") long fileSize) {
        Preconditions.checkArgument(bitrate >= 0, "bitrate must be non negative");
        Preconditions.checkArgument(fileSize >= 0, "file size must be non negative");
        // The list is used as given; callers must pass a sorted, non-overlapping list that is not
        // shared elsewhere, as every method locks on it and mutates it in place.
        mSortedByteRanges = Preconditions.checkNotNull(byteRanges, "sortedByteRanges");
        mBitrate = bitrate;
        mFileSize = fileSize;
    }

    /**
     * Getter for the content bitrate.
     * @return the content bitrate.
     */
    public int getBitrate() {
        return mBitrate;
    }

    /**
     * Computes the downloaded media size in bytes according to the downloaded chunk info.
     *
     * @return The data size downloaded in bytes.
     */
    public long getDownloadedSizeBytes() {
        // All access to the ranges holds this list's monitor, so reads see a consistent list while
        // markDownloaded or markUnDownloaded run.
        synchronized (mSortedByteRanges) {
            long downloadedSize = 0;
            for (ByteRange byteRange : mSortedByteRanges) {
                downloadedSize += byteRange.getSizeBytes();
            }
            return downloadedSize;
        }
    }

    /**
     * Getter for the file size.
     * @return the file size in bytes
     */
    public long getFileSizeBytes() {
        return mFileSize;
    }

    /**
     * Get the first chunk size that is downloaded.
     * @return the first chunk size in bytes. Returns zero if no chunk is downloaded.
     */
    public long getFirstDownloadedChunkSizeInBytes() {
        synchronized (mSortedByteRanges) {
            // Only the first range in sorted order, which need not start at byte zero.
            return (mSortedByteRanges.size() > 0) ? mSortedByteRanges.get(0).getSizeBytes() : 0;
        }
    }

    /**
     * Immutable, sorted byte ranges for downloaded media data.
     *
     * @return An immutable copy of the sorted downloaded byte ranges.
     */
    public ImmutableList<ByteRange> getSortedDownloadedByteRanges() {
        synchronized (mSortedByteRanges) {
            return ImmutableList.copyOf(mSortedByteRanges);
        }
    }

    /**
     * Return true if all bytes in a byte range was downloaded, false otherwise.
     *
     * @param byteRange The byte range to be checked
     * @return True if all bytes in a byte range was downloaded, false otherwise.
     */
    public boolean isByteRangeDownloaded(final ByteRange byteRange) {
        synchronized (mSortedByteRanges) {
            int low = 0;
            int high = mSortedByteRanges.size() - 1;

            while (low <= high) {
                // Written this way so low + high cannot overflow.
                final int mid = low + (high - low) / 2;
                final ByteRange range = mSortedByteRanges.get(mid);

                if (range.getEnd() < byteRange.getStart()) {
                    low = mid + 1;
                } else if (range.getStart() > byteRange.getEnd()) {
                    high = mid - 1;
                } else if (range.contains(byteRange)) {
                    return true;
                } else {
                    return false;
                }
            }

        }

        return false;
    }

    /**
     * Marks the passed fully downloaded byte range. When the passed byte range overlaps or touches
     * with the existing downloaded byte ranges, existing byte ranges that are overlapping with
     * passed byte range are extended while keeping the list sorted and total continuous downloaded
     * ranges intact. So generally the parts after append is larger than or equal to the sum of the
     * original range parts.
     *
     * @param partial The downloaded fragment for this media file (could be partial).
     */
    public void markDownloaded(final ByteRange partial) {
        int start, end, low, high;
        start = 0;
        end = 0;
        low = 0;
        high = 0;
        ByteRange deltaBytes;

        synchronized (mSortedByteRanges) {
            if (mSortedByteRanges.size() == 0) {
                /* Empty list, just add the range */
                mSortedByteRanges.add(partial);
                return;
            }

            /* Binary search for a range that intersects or touches the passed range. 'start' and
             * 'end' hold the index of the last probed range. */
            low = 0;
            high = mSortedByteRanges.size() - 1;

            while (low <= high) {
                final int mid = low + (high - low) / 2;
                end = start = mid;
                final ByteRange range = mSortedByteRanges.get(mid);
                // The -1 and +1 widen each probe so touching ranges are found as well: an existing
                // 10..19 matches a new 20..29.
                if (range.getStart() - 1 > partial.getEnd()) {
                    high = mid - 1;
                } else if (range.getEnd() + 1 < partial.getStart()) {
                    low = mid + 1;
                } else {
                    // intersecting or touching start and end
                    break;
                }
            }

            /* when the passed byte range is not intersecting or touching with an existing range,
             * 'start' and 'end' are the index of the neighbouring byte range last probed. */
            if (!mSortedByteRanges.get(start).intersectOrTouching(partial)) {
                /* New range is neither intersecting nor touching with current ranges, so it is
                 * inserted on its own next to the neighbouring range to keep the list sorted.
                 */

                final ByteRange pre = mSortedByteRanges.get(end);
                // The last probed range is a neighbour of the gap, so the new range goes directly
                // before or after it to keep the list sorted.
                if (pre.getStart() - 1 > partial.getEnd()) {
                    /* insert before the neighbour */
                    mSortedByteRanges.add(end, partial);
                } else {
                    /* insert after the neighbour */
                    mSortedByteRanges.add(end + 1, partial);
                }
                return;
            }

            // Later and earlier neighbours may now also touch the grown range, so both directions
            // are scanned until one does not.
            ByteRange merged = partial.merge(mSortedByteRanges.get(start));
            for (int i = start + 1; i < mSortedByteRanges.size(); ++i) {
                deltaBytes = mSortedByteRanges.get(i);
                if (merged.intersectOrTouching(deltaBytes)) {
                    merged = merged.merge(deltaBytes);
                    end = i;
                } else {
                    break;
                }
            }

            for (int i = start - 1; i >= 0; --i) {
                deltaBytes = mSortedByteRanges.get(i);
                if (merged.intersectOrTouching(deltaBytes)) {
                    merged = merged.merge(deltaBytes);
                    start = i;
                } else {
                    break;
                }
            }

            // The merged ranges start..end are replaced by one range, keeping the list sorted and
            // free of touching ranges.
            mSortedByteRanges.subList(start, end + 1).clear();
            mSortedByteRanges.add(start, merged);
        }
    }

    /**
     * Marks the passed byte range as undownloaded. When the passed byte range overlaps with the
     * existing downloaded byte ranges, existing byte ranges that are overlapping with passed byte
     * range are truncated excluding intersection with passed byte range while keeping the list
     * sorted and total continuous downloaded ranges truncated if necessary.
     *
     * @param partial The byte range to mark as not downloaded.
     */
    public void markUnDownloaded(final ByteRange partial) {
        int start;

        synchronized (mSortedByteRanges) {
            if (mSortedByteRanges.size() == 0) {
                /* Empty list, there is nothing to remove from an empty list */
                return;
            }

            int low = 0;
            int high = mSortedByteRanges.size() - 1;
            int res = 0;
            start = 0;
            ByteRange range = null;
            while (low <= high) {
                int mid = low + (high - low) / 2;
                range = mSortedByteRanges.get(mid);
                if (range.getStart() > partial.getEnd()) {
                    high = mid - 1;
                } else if (range.getEnd() < partial.getStart()) {
                    low = mid + 1;
                } else {
                    res = 0;
                    start = mid;
                    break;
                }
                // res stays non-zero when the search ends without finding an overlapping range.
                res = partial.intersect(range) ? 0 : (low > high ? 1 : 2);
                start = mid;
            }

            if (res != 0) {
                // passed partial range intersects with no existing byte range.
                return;
            }

            // partial intersects with list[start] range for sure
            int end = start;
            // Several stored ranges may overlap the removed region; widen start..end to cover all
            // of them.
            while (end + 1 < mSortedByteRanges.size()) {
                if (!partial.intersect(mSortedByteRanges.get(end + 1))) {
                    break;
                }
                ++end;
            }

            while (start - 1 >= 0) {
                if (!partial.intersect(mSortedByteRanges.get(start - 1))) {
                    break;
                }
                --start;
            }

            final ByteRange left = mSortedByteRanges.get(start);
            final ByteRange right = mSortedByteRanges.get(end);

            mSortedByteRanges.subList(start, end + 1).clear();

            // The part of the last overlapped range beyond the removed region is kept: removing
            // 10..19 from 0..29 keeps 20..29.
            if (right.getEnd() > partial.getEnd()) {
                mSortedByteRanges.add(start, new ByteRange(partial.getEnd() + 1, right.getEnd()));
            }

            // Inserted at the same index after the right piece so the left piece ends up first:
            // 0..9 then 20..29.
            if (left.getStart() < partial.getStart()) {
                mSortedByteRanges.add(start, new ByteRange(left.getStart(), partial.getStart() - 1));
            }
        }
    }

}
