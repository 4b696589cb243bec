package com.amazon.avod.ads.parser.vmap;

import com.amazon.avod.ads.parser.vast.VastDocument;

/**
 * A VASTAdData element of a VMAP AdSource: the VAST document it embeds (null when it holds none).
 */
public class VmapVastAdData {
    private final VastDocument mVastDocument;

    public VmapVastAdData(final VastDocument vastDocument) {
        // Not checked: null means the VASTAdData holds no document, and callers must handle it.
        mVastDocument = vastDocument;
    }

    public VastDocument getVastDocument() {
        return mVastDocument;
    }
}
