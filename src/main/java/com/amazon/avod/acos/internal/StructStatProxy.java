/*
 * Wraps Android's Os.stat in a null-returning call that copies four fields into an immutable
 * StructStat. Checked failures from Os.stat are logged and produce null. A null stat instead
 * triggers a one-time metric and weak failure through the shared static flag, so repeated calls
 * report only once per process.
 */
package com.amazon.avod.acos.internal;

import android.os.Build;
import android.system.Os;

import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.SimpleCounterMetric;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.Preconditions2;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Use this class to get access to Linux stat(2) data, similar to {@code struct stat} in Posix.
 */
public class StructStatProxy {
    /** Only emit a counter once per application */
    private static final AtomicBoolean sMissingOrBadImplementationReported = new AtomicBoolean(false);

    private StructStatProxy() {
        // utility class
    }

    /**
     * Returns the file permissions for {@code path}, or null if the stat call did not succeed.
     */
    public static StructStat getStructStat(final String path) {
        Preconditions.checkNotNull(path, "path");
        StructStat result = null;
        try {
            // Os.stat reports failures such as a missing path with a checked exception, which the
            // catch below turns into a null result.
            final android.system.StructStat stat = Os.stat(path);
            if (stat != null) {
                result = new StructStat(stat.st_mode, stat.st_uid, stat.st_gid, stat.st_dev);
            } else {
                reportMissingOrBadImplementation();
            }
        } catch (final Exception e) {
            // Unchecked exceptions are rethrown unchanged; only checked ones are swallowed and
            // logged, with the path masked.
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            DLog.exceptionf(e, "Stat check failed for file at path: %s", DLog.maskString(path));
        }
        return result;
    }

    private static void reportMissingOrBadImplementation() {
        // getAndSet makes exactly one caller see false, even under concurrent calls, so only that
        // caller emits the counter and the weak failure.
        if (sMissingOrBadImplementationReported.getAndSet(true)) {
            return;
        }

        SimpleCounterMetric counterMetric = new SimpleCounterMetric(
                "StructStat-MissingOrBadImplementation",
                ImmutableList.of("Counter", "Api" + android.os.Build.VERSION.SDK_INT));
        Profiler.reportCounterMetric(counterMetric);

        Preconditions2.failWeakly("Missing or bad implementation of StructStat - downloads may not function correctly");
    }

    /**
     * Encapsulates file permissions and ownership data divulged from {@code StructStat}.
     */
    public static class StructStat {
        public final int st_mode;
        public final int st_uid;
        public final int st_gid;
        public final long st_dev;

        public StructStat(final int st_mode, final int st_uid, final int st_gid, final long st_dev) {
            this.st_mode = st_mode;
            this.st_uid = st_uid;
            this.st_gid = st_gid;
            this.st_dev = st_dev;
        }

        @Override
        public String toString() {
             // The mode is printed in octal, left-padded with zeros to seven digits, e.g. 33188
             // becomes "100644" and then "0100644".
             return MoreObjects.toStringHelper("stat")
                     .add("st_mode", Strings.padStart(Integer.toOctalString(st_mode), 7, '0'))
                     .add("st_uid", st_uid)
                     .add("st_gid", st_gid)
                     .add("st_dev", st_dev)
                     .toString();
        }
    }
}
