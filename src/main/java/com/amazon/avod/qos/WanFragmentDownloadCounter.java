package com.amazon.avod.qos;

import java.util.Locale;

import javax.annotation.Nullable;

/**
 * Keeps track of the number of fragments downloaded over WAN.
 */
public class WanFragmentDownloadCounter {
    /** The number of fragments downloaded over WAN. */
    private int mFragmentsDownloadedOnWan = 0;
    /** The number of fragments downloaded. */
    private int mFragmentsDownloadedTotal = 0;

    /**
     * Returns a notes string that describes how many fragments were downloaded over WAN,
     * or null if none were.
     */
    @Nullable
    public String getNotes() {
        // No notes at all unless at least one fragment came over WAN, so a session with only
        // non-WAN downloads reports nothing.
        if (0 == mFragmentsDownloadedOnWan) {
            return null;
        }
        // Example: 3 WAN of 10 total gives "Downloaded 3 out of 10 fragments over WAN".
        return String.format(Locale.US, "Downloaded %s out of %s fragments over WAN", mFragmentsDownloadedOnWan, mFragmentsDownloadedTotal);
    }

    /**
     * Records a downloaded fragment.
     * @param isDownloadingOnWan True if the fragment was downloaded over WAN.
     */
    public void onFragmentDownloaded(final boolean isDownloadingOnWan) {
        if (isDownloadingOnWan) {
            mFragmentsDownloadedOnWan++;
        }
        // The total counts every fragment, WAN or not, so it is always at least the WAN count.
        mFragmentsDownloadedTotal++;
    }
}
