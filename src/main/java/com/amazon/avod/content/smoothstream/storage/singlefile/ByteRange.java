package com.amazon.avod.content.smoothstream.storage.singlefile;

import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.media.downloadservice.DownloadRequest;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.CharMatcher;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

/**
 * A class to represent a single range.
 */
public class ByteRange {

    @JsonProperty("start")
    private final long mStart;

    @JsonProperty("end")
    private final long mEnd;

    /**
     * Constructor.
     * @param start inclusive start.
     * @param end inclusive end.
     */
    @JsonCreator
    public ByteRange(@JsonProperty("start") final long start, @JsonProperty("end") final long end) {
        // Both ends are inclusive, so a single byte is start == end; an empty range cannot be
        // represented.
        Preconditions.checkArgument(start >= 0, "start should be non-negative");
        Preconditions.checkArgument(end >= 0, "end should be non-negative");
        Preconditions.checkArgument(start <= end, "end should be greater or equal to start");
        mStart = start;
        mEnd = end;
    }

    /**
     * Factory method to create {@code ByteRange} from {@code DownloadRequest}.
     *
     * @param downloadRequest The {@code DownloadRequest} to parse and create {@code ByteRange}.
     * @return {@code ByteRange} extracted from {@code DownloadRequest}.
     */
    public static ByteRange fromDownloadRequest(final DownloadRequest downloadRequest) {
        Preconditions.checkNotNull(downloadRequest, "downloadRequest");
        // A missing "Range" header gives null, which fromString rejects with a
        // NullPointerException.
        return ByteRange.fromString(downloadRequest.getHeaders().get("Range"));
    }

    /**
     * Factory method to create {@code ByteRange} from {@code SmoothStreamingURI}.
     *
     * @param ssu The {@code SmoothStreamingURI} to parse and create {@code ByteRange}.
     * @return {@code ByteRange} extracted from the {@code SmoothStreamingURI} range header.
     */
    public static ByteRange fromSmoothStreamingURI(final SmoothStreamingURI ssu) {
        Preconditions.checkNotNull(ssu, "ssu");
        return ByteRange.fromString(ssu.getDownloadHeaders().get("Range"));
    }

    /**
     * Parses a string into {@code ByteRange}. The input string should be in 'digits-digits' format
     * where digits is a string of one or more digits '0'-'9'. Non-digit characters around the
     * numbers are dropped. Invalid input results in an {@code IllegalArgumentException}.
     *
     * @param range The {@code String} to parse into {@code ByteRange}.
     * @return {@code ByteRange} extracted from string.
     * @throws IllegalArgumentException Byte range is not a number, number of '-' is not 1, range has
     *         more than 2 numbers.
     */
    public static ByteRange fromString(final String range) {
        Preconditions.checkNotNull(range, "byteRange");
        // A header such as "bytes=100-199" splits into "bytes=100" and "199"; an open end like
        // "100-" yields one part and fails the length check below.
        final String[] ranges = range.split("-");

        Preconditions.checkArgument(ranges.length == 2, "byte range should contain only one '-' character");

        /*
         * Use {@code CharMatcher.digit()} to remove non-digit characters before parsing.
         */
        final String startStr = CharMatcher.digit().retainFrom(ranges[0]);
        // Stripping non-digits means "bytes=100" parses as 100, but a part with no digits becomes
        // the empty string, which Long.parseLong rejects with a NumberFormatException, itself an
        // IllegalArgumentException.
        final String endStr = CharMatcher.digit().retainFrom(ranges[1]);

        // Preconditions inside constructor will validate the input.
        return new ByteRange(Long.parseLong(startStr), Long.parseLong(endStr));
    }

    /**
     * Checks if this byte range contains the passed byte range. Start and end points are included in
     * the checks.
     *
     * @param range The byte range to check.
     * @return true if the passed byte range lies within this byte range.
     */
    public boolean contains(final ByteRange range) {
        Preconditions.checkNotNull(range, "range");
        // True also when the ranges are equal, since both bounds are inclusive.
        return mEnd >= range.getEnd() && mStart <= range.getStart();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final ByteRange that = (ByteRange) o;

        return mStart == that.mStart && mEnd == that.mEnd;
    }

    /**
     * @return range end index. Inclusive end should be considered
     */
    public long getEnd() {
        return mEnd;
    }

    /**
     * Returns inclusive size in bytes, which is equal to (end-start+1).
     * @return inclusive size in bytes
     */
    public long getSizeBytes() {
        // Inclusive bounds add one: 100..199 is 100 bytes, 5..5 is 1 byte.
        return mEnd - mStart + 1;
    }

    /**
     * @return range start index. Inclusive start should be considered.
     */
    public long getStart() {
        return mStart;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mStart, mEnd);
    }

    /**
     * Checks if this byte range intersects with the passed byte range. Start and end points are
     * included in the checks.
     *
     * @param range The byte range to check.
     * @return true if the byte ranges share at least one byte.
     */
    public boolean intersect(final ByteRange range) {
        Preconditions.checkNotNull(range, "range");
        // Inclusive overlap test: 0..9 and 9..20 share byte 9 and intersect; 0..9 and 10..20 do
        // not.
        return mStart <= range.getEnd() && range.getStart() <= mEnd;
    }

    /**
     * Checks if this byte range intersects or touches the passed byte range. Start and end points
     * are included in the checks.
     *
     * @param range The byte range to check.
     * @return true if the byte ranges share at least one byte or are adjacent.
     */
    public boolean intersectOrTouching(final ByteRange range) {
        Preconditions.checkNotNull(range, "range");
        // The +1 on each side lets adjacent ranges count: 0..9 and 10..20 touch, 0..9 and 11..20
        // do not.
        return mStart <= range.getEnd() + 1 && range.getStart() <= mEnd + 1;
    }

    /**
     * Returns a {@code ByteRange} resulting from merging this byte range and the passed byte range.
     * It also works when the byte ranges are touching.
     *
     * @throws IllegalArgumentException if the byte ranges do not intersect or touch.
     *
     * @param range The byte range to merge.
     * @return the byte range covering both byte ranges.
     */
    public ByteRange merge(final ByteRange range) {
        // Without this check a merge of 0..9 and 20..29 would give 0..29 and wrongly cover the gap
        // 10..19.
        Preconditions.checkArgument(intersectOrTouching(range), "range");
        return new ByteRange(Math.min(mStart, range.getStart()), Math.max(mEnd, range.getEnd()));
    }


}
