package com.amazon.avod.content.smoothstream.storage.singlefile;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Helpers for working out which parts of a file still need downloading.
 */
public class ByteRangeUtils {
    /**
     * Calculate the un-downloaded byte ranges based on the already-downloaded byte ranges
     * @param sortedDownloadedByteRanges the list of already-downloaded byte ranges, must be sorted and non-overlapping
     * @param totalSizeBytes the total size of the file in bytes
     * @param chunkSizeBytes the expected chunk size. Any un-downloaded region larger than the chunk size will be
     *                       split into pieces of the chunk size, with the remainder as the last piece.
     * @return empty list if fully downloaded, or a list of un-downloaded byte ranges, according to the chunk size.
     * The byte ranges are not merged.
     */
    public static List<ByteRange> getUnDownloadedByteRanges(
            final List<ByteRange> sortedDownloadedByteRanges, final long totalSizeBytes, final long chunkSizeBytes) {
        Preconditions.checkNotNull(sortedDownloadedByteRanges, "sortedDownloadedByteRanges");

        List<ByteRange> unDownloadedByteRanges = Lists.newArrayList();

        if (sortedDownloadedByteRanges.isEmpty()) {
            // With totalSizeBytes of zero the end is -1, so splitRange adds nothing and the list
            // stays empty.
            splitRange(0, totalSizeBytes - 1, chunkSizeBytes, unDownloadedByteRanges);
            return unDownloadedByteRanges;
        }

        long currentEnd = 0;
        for (ByteRange byteRange : sortedDownloadedByteRanges) {
            // currentEnd is the first byte after the previous downloaded range, so any bytes
            // before this range's start form a gap.
            if (currentEnd < byteRange.getStart()) {
                splitRange(currentEnd, byteRange.getStart() - 1, chunkSizeBytes, unDownloadedByteRanges);
            }
            currentEnd = byteRange.getEnd() + 1;
        }

        ByteRange lastRange = sortedDownloadedByteRanges.get(sortedDownloadedByteRanges.size() - 1);
        // The tail after the last downloaded range up to the final byte, totalSizeBytes - 1, is
        // still missing.
        if (lastRange.getEnd() < totalSizeBytes - 1) {
            splitRange(lastRange.getEnd() + 1, totalSizeBytes - 1, chunkSizeBytes, unDownloadedByteRanges);
        }

        return unDownloadedByteRanges;
    }

    /**
     * Appends start..end (inclusive) in pieces; a chunkSize of zero or less never moves start
     * forward in the first branch, so it must be positive.
     */
    private static void splitRange(long start, long end, long chunkSize, List<ByteRange> ranges) {

        while (end >= start) {
            // A remainder of exactly chunkSize + 1 bytes still takes the else branch, so the last
            // piece can be one byte larger than chunkSize: with 0..10 and chunk 10, one piece
            // 0..10 of 11 bytes is added.
            if (end - start > chunkSize) {
                long newEnd = start + chunkSize;
                ranges.add(new ByteRange(start, newEnd - 1));
                start = newEnd;
            } else {
                ranges.add(new ByteRange(start, end));
                start = end + 1;
            }
        }
    }
}
