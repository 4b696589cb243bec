package com.amazon.mp3.upsellweb;

import android.util.Base64;

public enum OfferPageRedirectPath {
    UNKNOWN("unknown"),
    SUCCESS("/success"),
    SUCCESS_LISTEN("/success_listen"),
    NOT_NOW("/not_now"),
    HOME("/home");

    private final String mType;

    OfferPageRedirectPath(final String type) {
        mType = type;
    }

    /**
     * Matches by substring; of the types contained, the longest wins, so "/success_listen" gives
     * SUCCESS_LISTEN and not SUCCESS. A null or unmatched value returns UNKNOWN.
     */
    public static OfferPageRedirectPath fromString(final String type) {
        final OfferPageRedirectPath[] redirects = values();
        OfferPageRedirectPath match = UNKNOWN;
        for (OfferPageRedirectPath redirect : redirects) {
            final String redirectType = redirect.getType();
            if (type != null && type.contains(redirectType)
                    && (match == UNKNOWN || redirectType.length() > match.getType().length())) {
                match = redirect;
            }
        }
        return match;
    }

    String getBase64EncodedType() {
        // For example, "/home" is five bytes and encodes to eight Base64 characters plus the
        // trailing newline that DEFAULT adds.
        String string = Base64.encodeToString(mType.getBytes(), Base64.DEFAULT);
        // This assumes the last character is exactly that single newline.
        string = string.substring(0, string.length() - 1);                   //Remove new line in encoding
        return string;
    }

    String getType() {
        return mType;
    }

    @Override
    public String toString() {
        return mType;
    }
}
