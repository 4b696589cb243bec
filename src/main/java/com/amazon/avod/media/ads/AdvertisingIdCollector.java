package com.amazon.avod.media.ads;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

/**
 * Supplies the device's advertising id and the user's ad-tracking choice, sent with playback
 * resource requests so ads can be chosen.
 */
public interface AdvertisingIdCollector {
    /**
     * Returns the advertising info, waiting at most {@code timeout} milliseconds for it.
     *
     * @param refresh true to read it again rather than reuse an earlier answer.
     */
    AdvertisingInfo get(long timeout, boolean refresh);

    /**
     * An advertising id and whether the user opted out of ad tracking.
     */
    class AdvertisingInfo {
        private final String mAdId;
        private final boolean mIsOptOut;

        public AdvertisingInfo(final String adId, final boolean isOptOut) {
            // A null adId fails here with a NullPointerException naming adId, so getAdId never
            // returns null.
            mAdId = Preconditions.checkNotNull(adId, "adId");
            mIsOptOut = isOptOut;
        }

        public String getAdId() {
            return mAdId;
        }

        public boolean isOptOut() {
            return mIsOptOut;
        }

        @Override
        public String toString() {
            // Only the opt-out flag is printed, so logging this object never writes the
            // advertising id.
            return MoreObjects.toStringHelper(this).add("isOptOut", mIsOptOut).toString();
        }
    }
}
