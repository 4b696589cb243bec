/*
 * Builds track luids that start with "local-", from artist and title when both have text,
 * otherwise from a string's hash code. It also recognizes such luids; ItemGenerator uses that
 * check to refuse local tracks.
 */
package com.amazon.mp3.download.generator;

import com.amazon.mp3.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

public class LocalLuidGenerator {
    /**
     * The identifier must be non-null; a negative hash gives two dashes, as in "local--5".
     */
    public static String generateLocalTrackLuid(String identifier) {
        return "local-" + identifier.hashCode();
    }

    public static String generateLocalTrackLuid(String trackTitle, String artistName, String trackData) {
        if (!StringUtil.isNullOrWhiteSpaces(trackTitle) && !StringUtil.isNullOrWhiteSpaces(artistName)) {
            return "local-" + artistName + "-" + trackTitle;
        } else {
            return generateLocalTrackLuid(trackData);
        }
    }

    public static boolean isLocalLuid(String luid) {
        return StringUtils.isNotBlank(luid) && luid.startsWith("local-");
    }
}
