package com.amazon.avod.media.framework.storage;

import com.amazon.avod.util.DLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

/**
 * A FileOutputStream which, when a vendor-specific 'setFlushBehind' function is available,
 * enables it so that data is flushed to disk in the background.
 */
public class OptimizedFileOutputStream extends FileOutputStream {
    private static final Method FLUSH_BEHIND_METHOD;
 
    static {
        FLUSH_BEHIND_METHOD = getFlushBehindMethod();
    }
 
    private static Method getFlushBehindMethod() {
        Method flushBehindMethod = null;
        try {
            // getMethod finds only public methods, so a missing or non-public setFlushBehind
            // leaves the stream as a plain FileOutputStream.
            flushBehindMethod = FileOutputStream.class.
                getMethod("setFlushBehind", boolean.class);
        } catch (final Exception e) {
            flushBehindMethod = null;
        }
 
        if (flushBehindMethod != null) {
            DLog.logf("setFlushBehind available for FileOutputStream");
        } else {
            DLog.logf("setFlushBehind not available for FileOutputStream");
        }
 
        return flushBehindMethod;
    }
 
    public OptimizedFileOutputStream(final File file) throws FileNotFoundException {
        super(file);
 
        // Runs after the file is opened; a failure here is logged and the stream stays usable
        // without the optimization.
        optionallyEnableOptimization();
    }
 
    /**
     * Use the FLUSH_BEHIND_METHOD function to enable the optimization.
     */
    private void optionallyEnableOptimization() {
        if (FLUSH_BEHIND_METHOD == null) {
            return;
        }
 
        try {
            FLUSH_BEHIND_METHOD.invoke(this, true /* enable flush behind */);
        } catch (final Exception e) {
            DLog.exceptionf(e);
        }
    }
}
