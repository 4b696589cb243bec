/*
 * Maps each store or messaging page constant to the fixed string that getMetricValue returns for
 * it.
 */
package com.amazon.music.metrics.mts.event.types;

public enum StorePageType {
    STORE_SEARCH("storeSearch"),
    ALBUM_DETAIL("albumDetail"),
    ARTIST_DETAIL("artistDetail"),
    PURCHASE_COMPLETED("purchaseCompleted"),
    STORE_HOME("storeHome"),
    /**
     * The BM_ constants report values without that prefix, and two of them use underscores, such
     * as "device_auth", so their strings are not derived from the constant names.
     */
    BM_MESSAGING("messaging"),
    BM_DEVICE_AUTH("device_auth"),
    BM_ACCOUNT_VALIDATION("account_val");


    private final String mMetricValue;
    private StorePageType(final String metricValue) {
        mMetricValue = metricValue;
    }
    /**
     * @return the metricValue
     */
    public String getMetricValue() {
        return mMetricValue;
    }
}
