/*
 * Produces random strings of a fixed length from the 62 ASCII letters and digits, using one Random
 * shared by all instances.
 */
package com.amazon.music.share;

import java.util.Random;

public class SharingGuidGenerator {
    private final int mGuidLength;
    private final static String ALLOWED_CHARS = "abcdefghijklmnopqrstuvwxyz" +
                                               "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
                                               "0123456789";
    private static final Random RAND = new Random();

    public SharingGuidGenerator(int guidLength) {
        super();
        mGuidLength = guidLength;
    }

    public String next() {
        // A length of 0 yields an empty string; a negative length throws
        // NegativeArraySizeException.
        char[] guid = new char[mGuidLength];
        for(int i=0; i < guid.length; i++) {
            guid[i] = ALLOWED_CHARS.charAt(RAND.nextInt(ALLOWED_CHARS.length()));
        }
        return new String(guid);
    }

}
