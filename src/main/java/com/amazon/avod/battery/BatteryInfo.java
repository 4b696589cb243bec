package com.amazon.avod.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.amazon.avod.util.DLog;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.util.EnumSet;
import java.util.Map;

/**
 * Represents a snapshot of battery status and characteristics.  The
 * battery may be charging, full, or discharging, and can have health issues
 * and other ailments.
 *
 * All data is sourced via sticky broadcasts, so this data may be stale.
 */
public class BatteryInfo {
    private final Status mStatus;
    private final Health mHealth;
    private final PowerSource mPowerSoruce;
    private final float mLevel;
    private final int mTemperature;
    private final int mVoltage;

    /**
     * Construct a new BatteryInfo from the battery data.
     *
     * @param status the high level status of the battery
     * @param health the current health of the battery
     * @param powerSource the charging source of the battery
     * @param level the charge level of the battery; values outside [0, 100] are stored as 0
     * @param temperature the temperature of the battery
     * @param voltage the electric potential of the battery
     */
    BatteryInfo(final Status status,
                final Health health,
                final PowerSource powerSource,
                final float level,
                final int temperature,
                final int voltage) {
        mStatus = Preconditions.checkNotNull(status, "status");
        mHealth = Preconditions.checkNotNull(health, "health");
        mPowerSoruce = Preconditions.checkNotNull(powerSource, "powerSource");
        // The range check is false for NaN, so NaN is also stored as 0; a level of -1 from
        // getBatteryInfo ends up as 0.
        mLevel = level >= 0 && level <= 100 ? level : 0;
        // Negative temperature and voltage clamp to 0, so 0 also stands for missing data.
        mTemperature = Math.max(temperature, 0);
        mVoltage = Math.max(voltage, 0);
    }

    /**
     * The high level status for the battery charge.
     */
    public enum Status {
        UNKNOWN(BatteryManager.BATTERY_STATUS_UNKNOWN),
        CHARGING(BatteryManager.BATTERY_STATUS_CHARGING),
        DISCHARGING(BatteryManager.BATTERY_STATUS_DISCHARGING),
        FULL(BatteryManager.BATTERY_STATUS_FULL),
        NOT_CHARGING(BatteryManager.BATTERY_STATUS_NOT_CHARGING);

        private static final Map<Integer, Status> mValueMap;

        private final int mValue;

        Status(final int value) {
            mValue = value;
        }

        /**
         * An int the map does not know maps to UNKNOWN rather than throwing, so callers always get
         * a non-null Status.
         */
        public static Status fromIntValue(final int value) {
            if (mValueMap.containsKey(value)) {
                return mValueMap.get(value);
            } else {
                DLog.devf("Error value %s does not correspond to a known enum value", value);
                // treat as failure to acquire any useful information
                return UNKNOWN;
            }
        }

        public int getValue() { return mValue; }

        static {
            mValueMap = Maps.newHashMap();
            for (final Status status : EnumSet.allOf(Status.class)) {
                mValueMap.put(status.getValue(), status);
            }
        }
    }

    /**
     * The health of the charging battery.
     */
    public enum Health
    {
        COLD(BatteryManager.BATTERY_HEALTH_COLD),
        DEAD(BatteryManager.BATTERY_HEALTH_DEAD),
        GOOD(BatteryManager.BATTERY_HEALTH_GOOD),
        OVERHEAT(BatteryManager.BATTERY_HEALTH_OVERHEAT),
        OVER_VOLTAGE(BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE),
        UNKNOWN(BatteryManager.BATTERY_HEALTH_UNKNOWN),
        UNSPECIFIED_FAILURE(BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE);

        private static final Map<Integer, Health> mValueMap;

        private final int mValue;

        Health(final int value) {
            mValue = value;
        }

        public static Health fromIntValue(final int value) {
            if (mValueMap.containsKey(value)) {
                return mValueMap.get(value);
            } else {
                DLog.devf("Error value %s does not correspond to a known enum value", value);
                // Unknown health ints become UNSPECIFIED_FAILURE, the pessimistic choice, not
                // UNKNOWN.
                return UNSPECIFIED_FAILURE;
            }
        }

        public int getValue() { return mValue; }

        static {
            mValueMap = Maps.newHashMap();
            for (final Health health : EnumSet.allOf(Health.class)) {
                mValueMap.put(health.getValue(), health);
            }
        }
    }

    /**
     * The source of battery power.
     */
    public enum PowerSource
    {
        /**
         * Zero is the unplugged value in the plugged extra, and also the default read in
         * getBatteryInfo.
         */
        NOT_PLUGGED(0),
        AC(BatteryManager.BATTERY_PLUGGED_AC),
        USB(BatteryManager.BATTERY_PLUGGED_USB),
        WIRELESS(BatteryManager.BATTERY_PLUGGED_WIRELESS);

        private static final Map<Integer, PowerSource> mValueMap;

        private final int mValue;

        PowerSource(final int value) {
            mValue = value;
        }

        public static PowerSource fromIntValue(final int value) {
            if (mValueMap.containsKey(value)) {
                return mValueMap.get(value);
            } else {
                DLog.devf("Error value %s does not correspond to a known enum value", value);
                // Unknown plug values are treated as running on battery.
                return NOT_PLUGGED;
            }
        }

        public int getValue() { return mValue; }

        static {
            mValueMap = Maps.newHashMap();
            for (final PowerSource source : EnumSet.allOf(PowerSource.class)) {
                mValueMap.put(source.getValue(), source);
            }
        }
    }

    /**
     * Retrieve a snapshot of battery information.
     *
     * @param context the application context
     * @return a snapshot of charging statistics; note that this may be stale
     */
    public static BatteryInfo getBatteryInfo(final Context context) {
        final IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // With a null receiver this only returns the last sticky battery broadcast and registers
        // nothing, so there is nothing to unregister.
        final Intent batteryIntent = context.registerReceiver(null, filter);

        // if we for some reason can't acquire any battery information, just return the safest
        // and most pessimistic answers
        if (null == batteryIntent) {
            return new BatteryInfo(
                    BatteryInfo.Status.UNKNOWN,
                    BatteryInfo.Health.UNKNOWN,
                    BatteryInfo.PowerSource.NOT_PLUGGED,
                    0,
                    0,
                    0);
        }

        final int rawLevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        final int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        final float level;
        // A missing extra or a zero scale gives -1, which the constructor stores as 0; a zero
        // check also avoids dividing by zero.
        if (rawLevel == -1 || scale == -1 || scale == 0) {
            level = -1;
        } else {
            // Scales to a percentage: level 45 with scale 50 gives 90.0.
            level = ((float) rawLevel / (float) scale) * 100.0f;
        }

        final int temperature = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        final int voltage = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

        // A missing extra takes the enum's own default, so fromIntValue returns that constant
        // without logging.
        final Health health = Health.fromIntValue(batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH,
                Health.UNSPECIFIED_FAILURE.getValue()));

        final Status status = Status.fromIntValue(batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS,
                Status.UNKNOWN.getValue()));

        final PowerSource powerSource = PowerSource.fromIntValue(
                batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED,
                PowerSource.NOT_PLUGGED.getValue()));

        final BatteryInfo batInfo = new BatteryInfo(status, health, powerSource, level, temperature, voltage);
        DLog.logf("Battery Info: " + batInfo);

        return batInfo;
    }

    public Health getHealth() {
        return mHealth;
    }

    public float getLevel() {
        return mLevel;
    }

    public PowerSource getPowerSource() {
        return mPowerSoruce;
    }

    public Status getStatus() {
        return mStatus;
    }

    public int getTemperature() {
        return mTemperature;
    }

    public int getVoltage() {
        return mVoltage;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("Status", mStatus)
                .add("Health", mHealth)
                .add("Power source", mPowerSoruce)
                .add("Level", mLevel)
                .add("Temperature", mTemperature)
                .add("Voltage", mVoltage)
                .toString();
    }
}
