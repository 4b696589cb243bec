/*
 * Values whose toString gives the literal pageflowMetadata string used in the splash page success
 * redirect: SUCCESS is a key=value pair, CONTINUE a bare word.
 */
package com.amazon.mp3.upsellweb;

public enum UpsellResultType {
    CONTINUE("continue"),
    SUCCESS("subscribeResult=SUCCESS");

    private final String mResultType;
    UpsellResultType(String resultType) {
        mResultType = resultType;
    }

    @Override
    public String toString() {
        return mResultType;
    }

}
