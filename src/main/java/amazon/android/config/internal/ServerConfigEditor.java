/*
 * Read-only ConfigEditor over a lazily obtained SharedPreferences in which every setting is read
 * as a string. getStringConfig is the single point of access for the typed getters: the int, long,
 * float and boolean readers pass their default in as text and parse whatever comes back, and the
 * numeric ones fall back to the default on a parse error. contains, getAll, getStringConfig and
 * the numeric getters start a Profiler trace only while mFirstReadComplete is false, and each sets
 * the flag in its finally block, so only the earliest reads are traced. Every setter and remove
 * throws UnsupportedOperationException.
 */
package amazon.android.config.internal;

import amazon.android.config.ConfigEditor;

import android.content.SharedPreferences;

import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.util.DLog;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import java.util.Locale;
import java.util.Map;

/**
 * Implementation of {@link amazon.android.config.ConfigEditor} responsible for providing all
 * the server side configuration on the device.
 */
public class ServerConfigEditor implements ConfigEditor {
    /**
     * Memoized, so the wrapped supplier runs at most once, on the first get(), and every later
     * read shares that SharedPreferences instance.
     */
    private final Supplier<SharedPreferences> mSharedPrefSupplier;
    /**
     * Volatile, so a thread that sees it set skips the trace; it is set even when the read throws,
     * because the assignment sits in finally.
     */
    volatile boolean mFirstReadComplete = false;

    /**
     * @param sharedPrefSupplier source for the configuration file.
     */
    ServerConfigEditor(final Supplier<SharedPreferences> sharedPrefSupplier) {
        this.mSharedPrefSupplier = Suppliers.memoize(sharedPrefSupplier);
    }

    private void handleParseException(final NumberFormatException e, final String key, final Object defaultValue) {
        DLog.errorf("%s Exception %s caught in %s while parsing key=[%s] from a string. "
                            + "Returning defaultValue=[%s].",
                    getClass().getSimpleName(),
                    e.getLocalizedMessage(),
                    this,
                    key,
                    defaultValue);
    }

    @Override
    public boolean contains(final String key) {
        // Trace for first read
        TraceKey traceKey = null;
        if (!this.mFirstReadComplete) {
            traceKey = Profiler.beginTrace(Profiler.TraceLevel.INFO, "SharedPreferences:FirstRead:Server");
        }

        try {
            return this.mSharedPrefSupplier.get().contains(key);
        } finally {
            Profiler.endTrace(traceKey);
            this.mFirstReadComplete = true;
        }
    }

    @Override
    public Map<String, Object> getAll() {
        // Trace for first read
        TraceKey traceKey = null;
        if (!this.mFirstReadComplete) {
            traceKey = Profiler.beginTrace(Profiler.TraceLevel.INFO, "SharedPreferences:FirstRead:Server");
        }

        try {
            // The double cast through Object is needed because Map<String, ?> cannot be cast
            // straight to Map<String, Object>.
            return (Map<String, Object>) (Object) this.getSharedPreferences().getAll();
        } finally {
            Profiler.endTrace(traceKey);
            this.mFirstReadComplete = true;
        }
    }

    /**
     * Boolean.parseBoolean is true only for "true", ignoring case, so a stored "yes" reads as
     * false even when the default is true; only a missing key or a read failure yields the
     * default.
     */
    @Override
    public boolean getBooleanConfig(final String key, final boolean defaultValue) {
        // Don't need to trace here because getStringConfig does that
        return Boolean.parseBoolean(this.getStringConfig(key, Boolean.toString(defaultValue)));
    }

    @Override
    public float getFloatConfig(final String key, final float defaultValue) {
        // Trace for first read
        TraceKey traceKey = null;
        // This nests with getStringConfig: while the flag is still false, this method starts an
        // outer trace and the inner call starts its own, and the inner finally sets the flag
        // first.
        if (!this.mFirstReadComplete) {
            traceKey = Profiler.beginTrace(Profiler.TraceLevel.INFO, "SharedPreferences:FirstRead:Server");
        }

        try {
            // A missing key returns the default's own text, which parses back to the default;
            // stored text such as "abc" throws NumberFormatException, is logged, and the default
            // is returned below.
            return Float.parseFloat(this.getStringConfig(key, Float.toString(defaultValue)));
        } catch(final NumberFormatException e) {
            this.handleParseException(e, key, defaultValue);
        } finally {
            Profiler.endTrace(traceKey);
            this.mFirstReadComplete = true;
        }

        return defaultValue;
    }

    @Override
    public int getIntConfig(final String key, final int defaultValue) {
        // Trace for first read
        TraceKey traceKey = null;
        if (!this.mFirstReadComplete) {
            traceKey = Profiler.beginTrace(Profiler.TraceLevel.INFO, "SharedPreferences:FirstRead:Server");
        }

        try {
            // Out-of-range text such as "2147483648" also throws NumberFormatException, so it
            // falls back to the default rather than wrapping.
            return Integer.parseInt(this.getStringConfig(key, Integer.toString(defaultValue)));
        } catch(final NumberFormatException e) {
            this.handleParseException(e, key, defaultValue);
        } finally {
            Profiler.endTrace(traceKey);
            this.mFirstReadComplete = true;
        }

        return defaultValue;
    }

    @Override
    public long getLongConfig(final String key, final long defaultValue) {
        // Trace for first read
        TraceKey traceKey = null;
        if (!this.mFirstReadComplete) {
            traceKey = Profiler.beginTrace(Profiler.TraceLevel.INFO, "SharedPreferences:FirstRead:Server");
        }

        try {
            return Long.parseLong(this.getStringConfig(key, Long.toString(defaultValue)));
        } catch(final NumberFormatException e) {
            this.handleParseException(e, key, defaultValue);
        } finally {
            Profiler.endTrace(traceKey);
            this.mFirstReadComplete = true;
        }

        return defaultValue;
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return this.mSharedPrefSupplier.get();
    }

    @Override
    public String getStringConfig(final String key, final String defaultValue) {
        // Trace for first read
        TraceKey traceKey = null;
        if (!this.mFirstReadComplete) {
            traceKey = Profiler.beginTrace(Profiler.TraceLevel.INFO, "SharedPreferences:FirstRead:Server");
        }

        try {
            // SharedPreferences.getString throws ClassCastException when the key holds a
            // non-String value; that exception and any other is logged and turned into the
            // default.
            return this.mSharedPrefSupplier.get().getString(key, defaultValue);
        } catch (final Exception e) {
            this.handleReadException(e, key, defaultValue);
        } finally {
            Profiler.endTrace(traceKey);
            this.mFirstReadComplete = true;
        }

        return defaultValue;
    }

    /**
     * Protected so that subclasses such as OverrideServerConfigEditor log read failures in the
     * same format before falling back.
     */
    protected void handleReadException(final Throwable e, final String key, final Object defaultValue) {
        DLog.errorf("%s Exception %s caught in %s while reading secure storage for key=[%s]. "
                + "Returning defaultValue=[%s].",
                this.getClass().getSimpleName(),
                e.getLocalizedMessage(),
                this,
                key,
                defaultValue);
    }
    @Override
    public void remove(final String key) {
        throw new UnsupportedOperationException("Cannot modify a server config value");
    }

    @Override
    public void setBooleanConfig(final String key, final String value) {
        throw new UnsupportedOperationException("Cannot modify a server config value");
    }

    @Override
    public void setFloatConfig(final String key, final String value) {
        throw new UnsupportedOperationException("Cannot modify a server config value");
    }

    @Override
    public void setIntConfig(final String key, final String value) {
        throw new UnsupportedOperationException("Cannot modify a server config value");
    }

    @Override
    public void setLongConfig(final String key, final String value) {
        throw new UnsupportedOperationException("Cannot modify a server config value");
    }

    @Override
    public void setStringConfig(final String key, final String value) {
        throw new UnsupportedOperationException("Cannot modify a server config value");
    }

    @Override
    public String toString() {
        // Formats the memoized supplier rather than the preferences' contents, and uses Locale.US
        // so the output does not vary with the device locale.
        return String.format(Locale.US, "Prefs[%s]", this.mSharedPrefSupplier);
    }
}
