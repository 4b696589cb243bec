/*
 * Turns raw content tag strings into ContentEncoding values by testing for five fixed tag names.
 */
package com.amazon.music.search;

import com.amazon.music.contentEncoding.ContentEncoding;

import java.util.ArrayList;
import java.util.List;

public class ContentEncodingDecoder {

        /**
         * Extract content encodings from raw tags
         * @param tags list of raw content tags
         * @return parsed encodings
         */
        public static List<ContentEncoding> loadFrom(List<String> tags) {
                List<ContentEncoding> encodings = new ArrayList<>();

                // A null tag list yields an empty list, not null.
                if (tags == null) return encodings;

                // Output order follows these checks, not the tags: [atmosAvailable, hdAvailable]
                // gives [HD, DOLBY_ATMOS]; duplicate tags add one encoding.
                if (tags.contains("hdAvailable")) encodings.add(ContentEncoding.HD);
                if (tags.contains("uhdAvailable")) encodings.add(ContentEncoding.UHD);
                if (tags.contains("immersive")) encodings.add(ContentEncoding.IMMERSIVE);
                if (tags.contains("ra360Available")) encodings.add(ContentEncoding.SONY_360);
                if (tags.contains("atmosAvailable")) encodings.add(ContentEncoding.DOLBY_ATMOS);

                return encodings;
        }
}
