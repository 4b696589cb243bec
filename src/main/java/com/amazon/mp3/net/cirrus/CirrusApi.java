package com.amazon.mp3.net.cirrus;

import com.amazon.mp3.net.service.ServiceApi;

/**
 * API versions supported by the server.
 */
public enum CirrusApi implements ServiceApi {
    Version1("2011-03-01"),
    Version2("2011-06-01");

    private String mCode;

    private CirrusApi(final String code) {
        mCode = code;
    }

    /**
     * Get current version of Cirrus client api
     */
    private CirrusApi getDefaultVersion() {
        return Version1;
    }

    @Override
    public String getCode() {
        return mCode;
    }

    @Override
    public String getPath() {
        // Version1 is the default, and its path segment is empty. For example, Version2 yields the
        // path "2011-06-01", while Version1 yields "".
        if (this != getDefaultVersion()) {
            return mCode;
        } else {
            return "";
        }
    }

}
