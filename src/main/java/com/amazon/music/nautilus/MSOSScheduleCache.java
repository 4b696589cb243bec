/*
 * Holds the latest built schedule in a static AtomicReference shared by every instance. It is null
 * until set, or when the builder found no result without an add-on.
 */
package com.amazon.music.nautilus;

import java.util.concurrent.atomic.AtomicReference;

class MSOSScheduleCache {
    private static AtomicReference<MSOSSchedule> cachedSchedule = new AtomicReference<>();

    MSOSSchedule getCachedSchedule() {
        return cachedSchedule.get();
    }

    void setCachedSchedule(MSOSSchedule schedule){
        cachedSchedule.set(schedule);
    }
}
