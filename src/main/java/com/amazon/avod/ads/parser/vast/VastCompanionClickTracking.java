/*
 * Pairs an integer id with a required click-tracking URI; a null URI throws NullPointerException,
 * and only the id is exposed.
 */
package com.amazon.avod.ads.parser.vast;

import com.google.common.base.Preconditions;

import java.net.URI;

public class VastCompanionClickTracking {
    private final int mId;
    private final URI mUri;

    public VastCompanionClickTracking(final int id, final URI uri) {
        this.mId = id;
        this.mUri = Preconditions.checkNotNull(uri, "uri");
    }

    public int getId() {
        return mId;
    }
}
