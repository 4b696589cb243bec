/*
 * Pairs a Timer with started and cancelled flags; both begin false and nothing here changes them,
 * so callers set them.
 */
package com.amazon.identity.auth.device;

import java.util.Timer;

public class ScheduledTimerHolder {
    public final Timer timer;
    public boolean started;
    public boolean cancelled;
    
    public ScheduledTimerHolder() {
        this(new Timer());
    }
    
    public ScheduledTimerHolder(final Timer timer) {
        this.timer = timer;
        this.started = false;
        this.cancelled = false;
    }
}
