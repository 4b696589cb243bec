/*
 * Implements ConfigEditor over one SharedPreferences file obtained lazily from a supplier. Typed
 * getters return the caller's default when the key is missing or the read throws, logging the
 * exception. String setters parse their text and delegate to the typed setters, logging and
 * skipping values that don't parse. The first read through contains, getAll or a typed getter is
 * wrapped in a Profiler trace labelled with mName, and later reads skip tracing. All writes use
 * apply, so they land in memory at once and reach disk asynchronously.
 */
package amazon.android.config.internal;

import amazon.android.config.ConfigEditor;

import android.content.SharedPreferences;

import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import java.util.Locale;
import java.util.Map;

/**
 * A basic {@link ConfigEditor} backed by a single supplied {@link SharedPreferences}.
 */
public final class DefaultConfigEditor implements ConfigEditor {
    private final String mName;
    private final Supplier<SharedPreferences> mSharedPreferences;

    /**
     * Set to true in each read's finally block, even when the read throws, so only the first read
     * is traced; volatile so a flag set on one thread is seen by reads on others.
     */
    volatile boolean mFirstReadComplete = false;

    public DefaultConfigEditor(final Supplier<SharedPreferences> sharedPreferencesSupplier,
                               final String name) {
        // Memoizing means the supplier, and any precondition it checks, runs once on first use; a
        // supplier call that throws is not cached, so a later call tries again.
        mSharedPreferences = Suppliers.memoize(sharedPreferencesSupplier);
        mName = Preconditions.checkNotNull(name, "name");
    }

    private void handleReadException(final Throwable ex, final String key, final Object defaultValue) {
        DLog.exceptionf(ex, "Exception %s caught in %s while reading secure storage for key=[%s]. Returning defaultValue=[%s].",
                ex.getLocalizedMessage(), this, key, defaultValue);
    }

    private void handleWriteException(final Throwable ex, final String key) {
        DLog.exceptionf(ex, "Exception %s caught in %s while writing secure storage for key=[%s].",
                ex.getLocalizedMessage(), this, key);
    }

    @Override
    public boolean contains(final String key) {
        // traceKey stays null once the first read is done, and endTrace in the finally block is
        // then called with null.
        final TraceKey traceKey = mFirstReadComplete ? null :
                Profiler.beginTrace(Profiler.TraceLevel.INFO, "SharedPreferences:FirstRead:%s", mName);
        try {
            // Unlike the typed getters, contains has no catch, so a failure from the supplier or
            // the preferences reaches the caller.
            return mSharedPreferences.get().contains(key);
        } finally {
            Profiler.endTrace(traceKey);
            mFirstReadComplete = true;
        }
    }

    @Override
    public Map<String, Object> getAll() {
        final TraceKey traceKey = mFirstReadComplete ? null :
                Profiler.beginTrace(Profiler.TraceLevel.INFO, "SharedPreferences:FirstRead:%s", mName);
        try {
            // Values keep the types they were stored with, and nothing here catches a failure.
            return (Map<String, Object>) (Map<String, ?>) getSharedPreferences().getAll();
        } finally {
            Profiler.endTrace(traceKey);
            mFirstReadComplete = true;
        }
    }

    @Override
    public boolean getBooleanConfig(final String key, boolean defaultValue) {
        final TraceKey traceKey = mFirstReadComplete ? null :
                Profiler.beginTrace(Profiler.TraceLevel.INFO, "SharedPreferences:FirstRead:%s", mName);
        try {
            // SharedPreferences throws ClassCastException when the key holds a non-boolean, such
            // as the string "true"; the catch turns that into a logged fallback to defaultValue.
            return mSharedPreferences.get().getBoolean(key, defaultValue);
        } catch (final Exception ex) {
            handleReadException(ex, key, defaultValue);
            return defaultValue;
        } finally {
            Profiler.endTrace(traceKey);
            mFirstReadComplete = true;
        }
    }

    @Override
    public float getFloatConfig(final String key, float defaultValue) {
        final TraceKey traceKey = mFirstReadComplete ? null :
                Profiler.beginTrace(Profiler.TraceLevel.INFO, "SharedPreferences:FirstRead:%s", mName);
        try {
            return mSharedPreferences.get().getFloat(key, defaultValue);
        } catch (final Exception ex) {
            handleReadException(ex, key, defaultValue);
            return defaultValue;
        } finally {
            Profiler.endTrace(traceKey);
            mFirstReadComplete = true;
        }
    }

    @Override
    public int getIntConfig(final String key, int defaultValue) {
        final TraceKey traceKey = mFirstReadComplete ? null :
                Profiler.beginTrace(Profiler.TraceLevel.INFO, "SharedPreferences:FirstRead:%s", mName);
        try {
            // Same fallback: reading a key stored as a long or a string through this int getter
            // returns defaultValue after logging.
            return mSharedPreferences.get().getInt(key, defaultValue);
        } catch (final Exception ex) {
            handleReadException(ex, key, defaultValue);
            return defaultValue;
        } finally {
            Profiler.endTrace(traceKey);
            mFirstReadComplete = true;
        }
    }

    @Override
    public long getLongConfig(final String key, long defaultValue) {
        final TraceKey traceKey = mFirstReadComplete ? null :
                Profiler.beginTrace(Profiler.TraceLevel.INFO, "SharedPreferences:FirstRead:%s", mName);
        try {
            return mSharedPreferences.get().getLong(key, defaultValue);
        } catch (final Exception ex) {
            handleReadException(ex, key, defaultValue);
            return defaultValue;
        } finally {
            Profiler.endTrace(traceKey);
            mFirstReadComplete = true;
        }
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        // Returns the memoized instance, so callers share, and can edit, the same object that
        // every accessor here uses.
        return mSharedPreferences.get();
    }

    @Override
    public String getStringConfig(final String key, final String defaultValue) {
        final TraceKey traceKey = mFirstReadComplete ? null :
                Profiler.beginTrace(Profiler.TraceLevel.INFO, "SharedPreferences:FirstRead:%s", mName);
        try {
            return mSharedPreferences.get().getString(key, defaultValue);
        } catch (final Exception ex) {
            handleReadException(ex, key, defaultValue);
            return defaultValue;
        } finally {
            Profiler.endTrace(traceKey);
            mFirstReadComplete = true;
        }
    }

    @Override
    public void remove(final String key) {
        final SharedPreferences.Editor editor = mSharedPreferences.get().edit();
        editor.remove(key);
        // apply returns before the disk write finishes; a later read on this instance sees the
        // removal at once.
        editor.apply();
    }

    @Override
    public void setBooleanConfig(final String key, final String value) {
        try {
            // Boolean.parseBoolean rejects no text: only "true" in any case gives true, so "yes"
            // or "1" stores false.
            setBooleanConfig(key, Boolean.parseBoolean(value));
        } catch (final NumberFormatException ex) {
            handleWriteException(ex, key);
        }
    }

    public void setBooleanConfig(final String key, final boolean value) {
        final SharedPreferences.Editor editor = mSharedPreferences.get().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void setFloatConfig(final String key, final float value) {
        final SharedPreferences.Editor editor = mSharedPreferences.get().edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    @Override
    public void setFloatConfig(final String key, final String value) {
        try {
            setFloatConfig(key, Float.parseFloat(value));
        } catch (final NumberFormatException ex) {
            handleWriteException(ex, key);
        }
    }

    public void setIntConfig(final String key, final int value) {
        final SharedPreferences.Editor editor = mSharedPreferences.get().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    @Override
    public void setIntConfig(final String key, final String value) {
        try {
            // Parsing happens before any edit, so text such as "12" stores 12, while "1.5" or
            // "abc" is logged and leaves the stored value unchanged.
            setIntConfig(key, Integer.parseInt(value));
        } catch (final NumberFormatException ex) {
            handleWriteException(ex, key);
        }
    }

    public void setLongConfig(final String key, final long value) {
        final SharedPreferences.Editor editor = mSharedPreferences.get().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    @Override
    public void setLongConfig(final String key, final String value) {
        try {
            // Long.parseLong accepts only an optional sign and decimal digits, so "3000000000"
            // stores but "3e9" is logged and skipped.
            setLongConfig(key, Long.parseLong(value));
        } catch (final NumberFormatException ex) {
            handleWriteException(ex, key);
        }
    }

    @Override
    public void setStringConfig(final String key, final String value) {
        final SharedPreferences.Editor editor = mSharedPreferences.get().edit();
        editor.putString(key, value);
        editor.apply();
    }

    @Override
    public String toString() {
        // Prints the memoized supplier wrapper, so the text depends on that wrapper and the
        // supplier inside it, not on the preferences' contents.
        return String.format(Locale.US, "Prefs[%s]", mSharedPreferences);
    }
}
