/*
 * Runs one subscription refresh per update() call with a freshly built runnable; synchronized, so
 * overlapping callers run one after another.
 */
package com.amazon.music.nautilus;

import org.apache.commons.lang3.Validate;

class UpdateService {
    private final UpdateServiceRunnableFactory runnableFactory;

    UpdateService(UpdateServiceRunnableFactory runnableFactory) {
        this.runnableFactory = Validate.notNull(runnableFactory);
    }

    public synchronized void update() {
        runnableFactory.buildUpdateServiceRunnable().run();
    }
}
