package com.amazon.mp3.lyrics.item;

import com.amazon.mp3.AmazonApplication;

/**
 * This is a common interface ensuring that we derive only above information from a track
 */

public abstract class LyricsTrackInfo {
    /**
     * @return Amazon Standard Identification Number (ASIN) of the track.
     */
    public abstract String getAsin();

    /**
     * @return Marketplace id of the track.
     */
    public abstract String getMarketplaceId();

    /**
     * @return true if the ASINs and marketplace ids (if available) are equal on both objects.
     */
    @Override
    public final boolean equals(Object o) {
        // Equality rests on the ASIN alone, unless the capability flag requires the marketplace
        // ids to match as well.
        if (this == o) {
            return true;
        }
        if (!(o instanceof LyricsTrackInfo)) {
            return false;
        }
        final LyricsTrackInfo that = (LyricsTrackInfo)o;
        // getAsin() must not return null, or this throws NullPointerException.
        if (!this.getAsin().equals(that.getAsin())) { //Are ASINs equal? No -> not equal
            return false;
        }
        // Only compares marketplace ids when the capability is on; both ids must then be non-null.
        return !(AmazonApplication.getCapabilities().isMarketIdCheckedForLyricsSupport() &&
                 !this.getMarketplaceId().equals(that.getMarketplaceId()));
    }

    /**
     * @return Hash value of the ASIN combined with the marketplace id if available on device.
     * According to the rule of thumb hash value of objects that are equal need to be equal.
     */
    @Override
    public final int hashCode() {
        // Follows the same flag as equals, so objects that are equal always get equal hash codes.
        int result = getAsin().hashCode();
        if (AmazonApplication.getCapabilities().isMarketIdCheckedForLyricsSupport()) {
            // Example: with the flag on, the result is 31 times the ASIN hash plus the marketplace
            // hash.
            result = 31 * result + getMarketplaceId().hashCode();
        }
        return result;
    }
}
