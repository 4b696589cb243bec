/*
 * Immutable holder for a SKU and a schedule id, plus ref and tag passed to Destination; both
 * values are stored as given with no checks, so either may be null.
 */
package com.amazon.music.destination;

import com.amazon.music.destination.core.Destination;

public class InAppPurchaseDestination extends Destination {
    private final String sku;
    private final String scheduleId;

    public InAppPurchaseDestination(final String sku,
                                    final String scheduleId,
                                    final String ref,
                                    final String tag) {
        super(ref, tag);
        this.sku = sku;
        this.scheduleId = scheduleId;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public String getSku() {
        return sku;
    }
}
