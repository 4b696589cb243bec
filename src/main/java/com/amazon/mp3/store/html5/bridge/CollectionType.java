package com.amazon.mp3.store.html5.bridge;

import android.text.TextUtils;

public enum CollectionType {
    ALBUM("album"),
    PLAYLIST("playlist");

    String mStringValue;

    CollectionType(String stringValue) {
        this.mStringValue = stringValue;
    }

    /**
     * This method translates the String object provided into a CollectionType.
     *
     * @param jsCollectionType String collection type
     * @return the matching CollectionType, or null if the string is empty or matches none
     */
    public static CollectionType getCollectionType(String jsCollectionType) {
        if (TextUtils.isEmpty(jsCollectionType)) {
            return null;
        }
        // Matching is exact and case-sensitive against the lowercase wire values, so "Album"
        // yields null.
        for (CollectionType ctype : CollectionType.values()) {
            if (ctype.mStringValue.equals(jsCollectionType)) {
                return ctype;
            }
        }
        return null;
    }
}
