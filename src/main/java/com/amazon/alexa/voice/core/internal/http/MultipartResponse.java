/*
 * Builds the parts of a multipart HTTP body. create reads the boundary parameter from the content
 * type and lets Multipart cut the body into parts. Each part is wrapped in a PartialResponse,
 * which parses its leading Name: value header lines. Every PartialResponse keeps the whole body
 * array and marks its own payload by offset and size.
 */
package com.amazon.alexa.voice.core.internal.http;

import com.amazon.alexa.voice.core.internal.util.ArrayIterator;
import com.amazon.alexa.voice.core.internal.util.Preconditions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Parses a multipart response
 */
public final class MultipartResponse implements Iterable<MultipartResponse.PartialResponse> {

    private PartialResponse[] responses;

    private MultipartResponse(PartialResponse[] responses) {
        this.responses = responses;
    }

    public int getCount() {
        return responses.length;
    }

    @Override
    public Iterator<PartialResponse> iterator() {
        return new ArrayIterator<>(responses);
    }

    public static class PartialResponse {

        private final byte[] body;
        private final int size;
        private final int offset;
        private final String[] nameValues;

        /**
         * Reads CRLF-terminated header lines until a blank line, and the body starts right after
         * that line. A line with no ':' or with an invalid name ends header parsing, and that line
         * becomes the start of the body.
         */
        PartialResponse(byte[] data, int offset, int size) {
            ArrayList<String> values = new ArrayList<>();
            int bodyPosition = offset;

            while (true) {
                int newBodyPosition = nextEndOfLine(bodyPosition, data, offset, size);

                if (newBodyPosition == -1) {
                    break;
                }

                // An empty line: the body begins just past its CRLF.
                if (newBodyPosition == bodyPosition) {
                    bodyPosition = newBodyPosition + 2;
                    break;
                }

                int headerLength = newBodyPosition - bodyPosition;
                int nameValueIndex = findSeparator(data, bodyPosition, headerLength);

                if (nameValueIndex == -1) {
                    break;
                }

                String name = new String(data, bodyPosition, nameValueIndex).trim();

                if (!isValidHeaderName(name)) {
                    break;
                }

                // Surrounding whitespace, including the line's carriage return, is trimmed from
                // the value.
                String value = new String(data, bodyPosition + nameValueIndex + 1, headerLength - nameValueIndex).trim();

                values.add(name);
                values.add(value);

                bodyPosition = newBodyPosition + 2;

            }

            this.body = data;
            // Example: for the 36-byte part Content-Type: application/json\r\n\r\n{} the header
            // line is 30 bytes with ':' at index 12. The blank line follows it, so the body starts
            // at offset + 34 with size 2.
            this.size = size + offset - bodyPosition;
            this.offset = bodyPosition;
            this.nameValues = values.toArray(new String[values.size()]);
        }

        private int findSeparator(byte[] data, int offset, int length) {
            for (int i = 0; i < length; i++) {
               if (data[offset + i] == ':') {
                   return i;
               }
            }

            return -1;
        }

        /**
         * Allows only ASCII letters, digits and '-', so a name with any other character stops
         * header parsing.
         */
        private boolean isValidHeaderName(String name) {
            int length = name.length();

            if (length == 0) {
                return false;
            }

            for (int i = 0; i < length; i++) {
                char ch = name.charAt(i);

                if (ch >= 'a' && ch <= 'z' ||
                    ch >= 'A' && ch <= 'Z' ||
                    ch >= '0' && ch <= '9' ||
                    ch == '-'
                    ) {
                    continue;
                }

                return false;
            }

            return true;
        }

        /**
         * Returns the index of a '\r' that is followed by '\n' or sits on the last byte. If no
         * such '\r' remains, it returns the range end, and -1 when bodyPosition already starts at
         * or past the end.
         */
        private int nextEndOfLine(int bodyPosition, byte[] data, int offset, int size) {
            int end = offset + size;

            while (bodyPosition < end) {
                if (data[bodyPosition] == '\r') {
                    int nextBodyPosition = bodyPosition + 1;

                    if (nextBodyPosition == end || data[nextBodyPosition] == '\n') {
                        return bodyPosition;
                    }
                }

                bodyPosition++;

                if (bodyPosition == end) {
                    return end;
                }
            }

            return -1;
        }

        public byte[] body() {
            return body;
        }

        /**
         * nameValues holds each name at an even index with its value right after it; the first
         * name equal ignoring case wins, and null means none matched.
         */
        public String header(String name) {
            for (int i = 0, limit = this.nameValues.length - 1; i < limit; i += 2) {
                if (name.equalsIgnoreCase(this.nameValues[i])) {
                    return this.nameValues[i + 1];
                }
            }

            return null;
        }

        public int offset() {
            return offset;
        }

        public int size() {
            return size;
        }
    }

    /**
     * Parses multipart response
     *
     * @param contentType content-type
     * @param body HTTP body of multipart response
     * @return instance of MultipartResponse, result of parsing
     * @throws IOException if given data is not parsable
     */
    public static MultipartResponse create(String contentType, byte[] body) throws IOException {
        Preconditions.notNull(contentType, "contentType == null");
        Preconditions.notNull(body, "body == null");

        // A content type that Header.parse cannot read, or one without a boundary parameter, fails
        // with IOException.
        String boundary = Header.parse(contentType).get("boundary");

        if (boundary == null) {
            throw new IOException("Invalid content type " + contentType);
        }

        Multipart multipart = new Multipart(body, boundary);

        ArrayList<PartialResponse> responses = new ArrayList<>();

        Multipart.Part part;

        // Parts are kept in body order; a body with no complete part produces an empty response,
        // not an error.
        while ((part = multipart.nextPart()) != null) {
            responses.add(new PartialResponse(part.data(), part.offset(), part.size()));
        }

        return new MultipartResponse(responses.toArray(new PartialResponse[responses.size()]));
    }
}
