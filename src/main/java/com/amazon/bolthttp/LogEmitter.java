package com.amazon.bolthttp;

import com.amazon.bolthttp.internal.Logger;

/**
 * Where the client's log lines go (see {@link com.amazon.bolthttp.internal.AndroidLogEmitter}).
 */
public interface LogEmitter {
    String getStackTraceString(Throwable tr);

    /**
     * Writes msg under tag at the given log type.
     */
    void log(Logger.Type type, String tag, String msg);
}
