package com.amazon.avod.media.framework.config;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.TimeSpan;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import java.util.concurrent.TimeUnit;

/**
 * A {@link TimeSpan} configuration value, stored as a whole number of {@code configUnits} in an underlying
 * {@code ConfigurationValue<Long>} (for example "drm_playreadyCallTimeoutMilliseconds" holds milliseconds).
 */
public class TimeConfigurationValue extends ConfigurationValue<TimeSpan> {
    private final ConfigurationValue<Long> mLongConfigurationValue;
    private final TimeUnit mConfigUnits;

    public TimeConfigurationValue(final ConfigurationValue<Long> longConfigurationValue, final TimeUnit configUnits) {
        // Key and default come from the underlying value, and the default is converted. A default
        // of 500 in MILLISECONDS becomes a span of 500,000,000 ns.
        super(Preconditions.checkNotNull(longConfigurationValue, "longConfigurationValue").getKey(),
                toTimeSpan(longConfigurationValue.getDefaultValue(), configUnits), TimeSpan.class, null);
        mLongConfigurationValue = longConfigurationValue;
        mConfigUnits = Preconditions.checkNotNull(configUnits, "configUnits");
    }

    private static TimeSpan toTimeSpan(final Long value, final TimeUnit units) {
        // A null passes through as null. TimeUnit.toNanos saturates at Long.MAX_VALUE rather than
        // overflowing.
        return value == null ? null : new TimeSpan(units.toNanos(value));
    }

    /** Converts a span to the stored units, truncating toward zero (1.5 s stored in SECONDS is 1). */
    private long toConfigUnits(final TimeSpan value) {
        // TimeUnit.convert saturates on overflow and truncates otherwise. 999 ms in SECONDS gives
        // 0.
        return mConfigUnits.convert(value.getTotalNanoSeconds(), TimeUnit.NANOSECONDS);
    }

    @Override
    public TimeSpan getValue() {
        return toTimeSpan(mLongConfigurationValue.getValue(), mConfigUnits);
    }

    @Override
    public TimeSpan getValue(final TimeSpan defaultValue) {
        // The caller's fallback is converted to config units first, so it is truncated. A 1500 ms
        // fallback in SECONDS comes back as 1 s.
        final Long fallback = defaultValue == null ? null : toConfigUnits(defaultValue);
        return toTimeSpan(mLongConfigurationValue.getValue(fallback), mConfigUnits);
    }

    @Override
    public boolean hasConfiguration() {
        return mLongConfigurationValue.hasConfiguration();
    }

    @Override
    public void updateValue(final TimeSpan value) {
        Preconditions.checkNotNull(value, "value");
        // Stored truncated to config units, so getValue can return less than what was set.
        mLongConfigurationValue.updateValue(toConfigUnits(value));
    }

    /** The string is a whole number of the configured units, as the server sends it. */
    @Override
    public void updateValueString(final String value) {
        // Passed on unchanged; no unit conversion happens for strings.
        mLongConfigurationValue.updateValueString(value);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(getClass().getSimpleName())
                .add("units", mConfigUnits)
                .add("value", mLongConfigurationValue)
                .toString();
    }
}
