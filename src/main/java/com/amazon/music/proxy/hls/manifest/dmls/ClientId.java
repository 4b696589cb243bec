/*
 * Enumerates three client kinds, each holding a fixed display name that getClientName returns.
 */
package com.amazon.music.proxy.hls.manifest.dmls;

public enum ClientId {
    ANDROID("Android"),
    KINDLE("Kindle"),
    FIRETV("FireTV");

    private final String mClientName;

    ClientId(String clientName) {
        mClientName = clientName;
    }

    public String getClientName() {
        return mClientName;
    }
}
