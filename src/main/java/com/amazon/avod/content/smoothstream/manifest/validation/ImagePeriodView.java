package com.amazon.avod.content.smoothstream.manifest.validation;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.TreeMap;

/**
 * Maps period start times to period ids, so that the period containing a given timestamp can be looked up.
 */
public class ImagePeriodView {
    private final TreeMap<Long, String> mPeriodStartTimeToPeriodIdMap = Maps.newTreeMap();

    /**
     * Returns the period whose start is at or before the position, e.g. starts 0 and 5000 map 4999
     * to the first and 5000 to the second; returns null before the earliest start or when empty.
     */
    public String lookupPeriodIdWithTimestamp(long positionTimeMsec) {
        Map.Entry<Long, String> e = mPeriodStartTimeToPeriodIdMap.floorEntry(positionTimeMsec);
        return e != null ? e.getValue() : null;
    }

    /**
     * A second period with the same start time replaces the earlier id.
     */
    public void putPeriod(long periodStartTime, String periodId) {
        Preconditions.checkNotNull(periodId, "periodId");
        mPeriodStartTimeToPeriodIdMap.put(periodStartTime, periodId);
    }
}
