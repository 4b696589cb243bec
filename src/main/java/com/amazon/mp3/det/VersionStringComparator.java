package com.amazon.mp3.det;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Compares {@code String}-represented tuples and returns {@code int} that represents the result
 * of comparison. E.g., "21.3" is considered older than "21.14".
 * Tabs, spaces, invisible and other special char are to be avoided.
 */
public class VersionStringComparator implements Comparator<String> {
    @Override
    public int compare(final String fromDevice, final String fromPayload) {
        Pattern digitPattern = Pattern.compile("\\D"); //non digit
        // Null sorts before any version; two nulls give -1, so the order is not symmetric for
        // them.
        if (fromDevice == null) return -1;
        if (fromPayload == null) return 1;
        String[] deviceToks = fromDevice.split("\\.");
        String[] payloadToks = fromPayload.split("\\.");
        int minLen = Math.min(deviceToks.length, payloadToks.length);
        for (int i = 0; i < minLen; ++i){
            Matcher deviceTokMatcher = digitPattern.matcher(deviceToks[i]);
            Matcher payloadTokMatcher = digitPattern.matcher(payloadToks[i]);
            // A token with any non-digit ranks below an all-digit one, e.g. "21.3a" is older than
            // "21.3".
            if (deviceTokMatcher.find(0) && !payloadTokMatcher.find(0)){
                return -1; //String token is older than int in this and the next levels of named version
            }
            else if (payloadTokMatcher.find(0) && !deviceTokMatcher.find(0)){
                return 1; //String token is older than int in this and the next levels of named version
            }
            else if (deviceTokMatcher.find(0) && payloadTokMatcher.find(0)){
                // Two tokens with non-digits compare as plain strings, so "b10" is less than "b9".
                int diff = deviceToks[i].compareTo(payloadToks[i]);
                if (diff != 0) return diff;
            }
            else {
                // Empty tokens count as 0, e.g. "21..3" vs "21.0.3" compare equal at that level;
                // large numbers beyond int range throw.
                int diff = Integer.compare(
                        Integer.parseInt(deviceToks[i].isEmpty() ? "0" : deviceToks[i]),
                        Integer.parseInt(payloadToks[i].isEmpty() ? "0" : payloadToks[i])
                );
                if (diff != 0) return diff;
            }
        }
        // With equal prefixes the longer version is newer, e.g. "21.3" is older than "21.3.1".
        return Integer.compare(deviceToks.length, payloadToks.length);
    }
}
