package com.amazon.mp3.prime.browse.metadata;

import java.io.Serializable;

/**
 * Serializable holder for the text that explains why an item was recommended. The text is stored
 * as given, null included.
 */
public class RecommendationReason implements Serializable {

    private String mReason;

    /**
     * Main Constructor
     *
     * @param reason The reason that the content has been recommended
     */
    public RecommendationReason(String reason) {
        mReason = reason;
    }

    /**
     * Get the reason that a particular piece of content has been recommended.
     *
     * @return The reason that the content has been recommended
     */
    public String getReason() {
        return mReason;
    }
}
