/*
 * Splits a byte range into the parts found between boundary lines. Each nextPart call searches
 * from where the previous part ended for the opening delimiter (two dashes, separator, CRLF). It
 * then searches for the closing one (CRLF, two dashes, separator) and returns a Part that points
 * into the same array. Null means no further complete part.
 */
package com.amazon.alexa.voice.core.internal.http;

public final class Multipart {

    private final int offset;
    private final int size;
    private final byte[] data;
    private final byte[] separatorStart;
    private final byte[] separatorEnd;
    /**
     * Where the last closing delimiter starts; the next search restarts there because that
     * delimiter's bytes also begin the next opening delimiter.
     */
    private int lastPartPosition;

    public static class Part {
        final byte[] data;
        final int offset;
        final int size;

        public Part(byte[] data, int offset, int size) {
            this.data = data;
            this.offset = offset;
            this.size = size;
        }

        public byte[] data() {
            return data;
        }

        public int offset() {
            return offset;
        }

        public int size() {
            return size;
        }
    }

    public Multipart(byte[] data, int offset, int size, byte[] separator) {
        this.data = data;
        this.offset = offset;
        this.size = size;
        this.separatorStart = createSeparatorStart(separator);
        this.separatorEnd = createSeparatorEnd(separator);
    }

    public Multipart(byte[] data, byte[] separator) {
        this(data, 0, data.length, separator);
    }

    /**
     * getBytes encodes with the platform default charset.
     */
    public Multipart(byte[] data, String separator) {
        this(data, separator.getBytes());
    }

    private byte[] createSeparatorEnd(byte[] separator) {
        byte[] result = new byte[4 + separator.length];

        result[0] = '\r';
        result[1] = '\n';
        result[2] = '-';
        result[3] = '-';

        System.arraycopy(separator, 0, result, 4, separator.length);

        return result;
    }

    private byte[] createSeparatorStart(byte[] separator) {
        byte[] result = new byte[4 + separator.length];

        result[0] = '-';
        result[1] = '-';
        result[result.length - 2] = '\r';
        result[result.length - 1] = '\n';

        System.arraycopy(separator, 0, result, 2, separator.length);

        return result;
    }

    /**
     * Byte-by-byte search that returns the index where search begins, or -1; a match must lie
     * wholly before offset + size.
     */
    private int findBytes(int fromIndex, byte[] search) {
        int start = -1;
        int searchIdx = 0;
        int limit = offset + size;

        for (int i = fromIndex; i >= 0 && i < limit; i++) {
            if (data[i] == search[searchIdx]) {
                if (start == -1) {
                    start = i;
                }
                searchIdx++;

                if (searchIdx == search.length) {
                    return start;
                }
            } else if (start != -1) {
                // Loop increment resumes the search at start + 1
                i = start;
                start = -1;
                searchIdx = 0;
            }
        }

        return -1;
    }

    /**
     * Passes -1 through, and allows landing exactly on the end of the range, which leaves an empty
     * remainder instead of failing.
     */
    private int skip(int position, int bytesToSkip) {
        if (position == -1) {
            return -1;
        }

        position += bytesToSkip;

        if (position > offset + size) {
            return -1;
        }

        return position;
    }

    /**
     * Example: for --b\r\nX\r\n--b-- the opening delimiter ends at 5 and the closing one starts at
     * 6, so the part is offset 5, size 1. The next call finds --b--, which lacks the CRLF, and
     * returns null.
     */
    public Part nextPart() {
        int start = findBytes(lastPartPosition, separatorStart);

        start = skip(start, separatorStart.length);

        if (start == -1) {
            return null;
        }

        int end = findBytes(start, separatorEnd);

        if (end == -1) {
            return null;
        }

        lastPartPosition = end;

        return new Part(data, start, end - start);
    }
}
