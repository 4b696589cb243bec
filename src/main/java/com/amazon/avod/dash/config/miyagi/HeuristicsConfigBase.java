/*
 * Merges up to three string maps into one table of key to (raw value, source layer), then parses
 * typed values from that table on request. The constructor applies app-load values first, then
 * session, then debug. Since each later layer has a lower priority number, a later layer replaces
 * an earlier one. Subclasses can call applyOverrides again with another layer. Each typed getter
 * returns its default when the key is absent or its text fails to parse, and logs a warning in the
 * parse-failure case.
 */
package com.amazon.avod.dash.config.miyagi;

import androidx.core.util.Pair;

import com.amazon.avod.content.dash.quality.heuristic.HeuristicsGraph;
import com.amazon.avod.util.DLog;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Helps to implement the component config interfaces whose values can be overridden by
 * debug, session and app load settings.
 */
public class HeuristicsConfigBase {
    /**
     * Maps each key to its raw string and the layer that supplied it. The layer is kept so that
     * applyOverrides can decide whether a later value may replace an earlier one.
     */
    private final Map<String, Pair<String, OverrideType>> mConfigValues = Maps.newHashMap();

    HeuristicsConfigBase(@Nullable final Map<String, String> debugOverrides,
                         @Nullable final Map<String, String> sessionOverrides,
                         @Nonnull final Map<String, String> appLoadValues) {
        // A null appLoadValues throws NullPointerException with the message "appLoadValues". It is
        // applied first as NONE, the weakest layer (priority 3).
        applyOverrides(Preconditions.checkNotNull(appLoadValues, "appLoadValues"), OverrideType.NONE);
        applyOverrides(sessionOverrides, OverrideType.SESSION_SETTINGS);
        applyOverrides(debugOverrides, OverrideType.DEBUG);
    }

    /**
     * Returns null both when the key is absent and when the stored value is null. The typed
     * getters treat either case as "use the default".
     */
    @Nullable
    private String getStringConfigValue(@Nonnull final String configKey) {
        Pair<String, OverrideType> value = mConfigValues.get(configKey);
        return value != null ? value.first : null;
    }

    protected void applyOverrides(@Nullable final Map<String, String> overrides,
                                  @Nonnull final OverrideType overrideGroup) {
        // A null layer is skipped, leaving the values from earlier layers unchanged.
        if (overrides == null) {
            // It's entirely possible that there are no overrides.
            return;
        }

        for (Map.Entry<String, String> entry : overrides.entrySet()) {
            Pair<String, OverrideType> currentValue = mConfigValues.get(entry.getKey());
            // Replaces the stored value when the key is new, or when the stored layer's number is
            // greater than or equal to the new one's. Example: app-load "5" (3), then session "7"
            // (2): 3 >= 2, so 7 is stored. HEURISTICS_ENGINE "9" (1) then replaces it. A later
            // session "8" does not, since 1 >= 2 is false. An equal priority also replaces.
            if (currentValue == null ||
                Preconditions.checkNotNull(currentValue.second).getPriority() >= overrideGroup.getPriority())
            {
                // If we have no value or the new value is at least as important, add it to the list.
                mConfigValues.put(entry.getKey(), Pair.create(entry.getValue(), overrideGroup));
            }
        }
    }

    @Nonnull
    protected boolean getBooleanConfigValue(
            @Nonnull final String configKey,
            @Nonnull final boolean defaultVal) {
        final String currentValue = getStringConfigValue(configKey);
        if (currentValue != null) {
            // Gives true only for "true", ignoring case. Any other non-null text, such as "yes" or
            // "1", gives false, not the default.
            return Boolean.parseBoolean(currentValue);
        }

        return defaultVal;
    }

    @Nonnull
    protected double getDoubleConfigValue(
            @Nonnull final String configKey,
            @Nonnull final double defaultVal) {
        final String currentValue = getStringConfigValue(configKey);
        if (currentValue != null) {
            try {
                // Malformed text, such as "1.2.3", throws NumberFormatException and falls back to
                // defaultVal.
                return Double.parseDouble(currentValue);
            } catch (NumberFormatException ex) {
                DLog.warnf("Failed to parse %s to double. Using default value %s", currentValue,
                           defaultVal);
                return defaultVal;
            }
        }
        return defaultVal;
    }

    @Nonnull
    protected<E extends Enum<E>> E getEnumConfigValue(
            @Nonnull final String configKey,
            @Nonnull final E defaultVal,
            @Nonnull final Class<E> enumClass) {
        final String currentValue = getStringConfigValue(configKey);
        if (currentValue != null) {
            try {
                // Needs the exact, case-sensitive constant name from enumClass. Any other text is
                // logged and gives defaultVal.
                return Enum.valueOf(enumClass, currentValue);
            } catch (IllegalArgumentException ex) {
                DLog.warnf("Failed to parse %s to enum. Using default value %s", currentValue,
                        defaultVal);
                return defaultVal;
            }
        }
        return defaultVal;
    }

    @Nonnull
    protected float getFloatConfigValue(
            @Nonnull final String configKey,
            @Nonnull final float defaultVal) {
        final String currentValue = getStringConfigValue(configKey);
        if (currentValue != null) {
            try {
                return Float.parseFloat(currentValue);
            } catch (NumberFormatException ex) {
                DLog.warnf("Failed to parse %s to float. Using default value %s",
                           currentValue, defaultVal);
                return defaultVal;
            }
        }

        return defaultVal;
    }

    @Nonnull
    protected HeuristicsGraph getHeuristicsGraphConfigValue(
            @Nonnull final String configKey,
            @Nonnull final double[] defaultGraphX,
            @Nonnull final double[] defaultGraphY) {
        final String valStr = getStringConfigValue(configKey);
        if (valStr != null) {
            try {
                // A parsed graph is accepted only when it has at least one X value. An empty
                // result is logged below, and an IllegalArgumentException from parsing is caught
                // and logged.
                HeuristicsGraph graph = HeuristicsGraph.parseHeuristicsGraphFromString(valStr);
                if(graph.getXValues().length>0){
                    return graph;
                } else {
                    DLog.warnf("Length of parsing result should be positive. Input str: %s. Using default values",
                               valStr);
                }
            }catch(IllegalArgumentException ex){
                DLog.warnf("Failed to parse %s to HeuristicsGraph. Using default values", valStr);
            }
        }

        // Built from the default arrays on every fallback call, so each call returns a new graph.
        return new HeuristicsGraph(defaultGraphX, defaultGraphY);

    }

    @Nonnull
    protected double[][] getHeuristicsPairConfigValue(
            @Nonnull final String configKey, @Nonnull final double[][] defaultValue) {
        final String valStr = getStringConfigValue(configKey);
        if (valStr != null) {
            try {
                ObjectMapper mapper = new ObjectMapper();
                // Expects a JSON array of arrays, for example "[[0,1.5],[1000,2.0]]" gives two
                // rows of two numbers. Malformed JSON throws a Jackson exception, which is an
                // IOException, and is caught below.
                double[][] value = mapper.readValue(valStr, double[][].class);

                // just test that a correct format of input string
                Preconditions.checkArgument(value.length > 0, "Incorrect format of input: %s", valStr);
                Preconditions.checkArgument(value[0].length == 2, "Incorrect format of input: %s", valStr);

                return value;
            } catch (IllegalArgumentException | IOException e) {
                DLog.warnf("Failed to parse %s to heuristic pair. Using default values. Exception: %s",
                           valStr, e);
            }
        }

        return defaultValue;
    }

    @Nonnull
    protected int getIntegerConfigValue(
            @Nonnull final String configKey,
            @Nonnull final int defaultVal) {
        final String currentValue = getStringConfigValue(configKey);
        if (currentValue != null) {
            try {
                // Text such as "3.0" or "3000000000", which exceeds the int range, throws
                // NumberFormatException and yields defaultVal.
                return Integer.parseInt(currentValue);
            } catch (NumberFormatException ex) {
                DLog.warnf("Failed to parse %s to int. Using default value %s", currentValue,
                           defaultVal);
                return defaultVal;
            }
        }

        return defaultVal;
    }

    @Nonnull
    protected long getLongConfigValue(
            @Nonnull final String configKey,
            @Nonnull final long defaultVal) {
        final String currentValue = getStringConfigValue(configKey);
        if (currentValue != null) {
            try {
                // Used for nanosecond timeouts: a value like "2000000000" fits here though it
                // would overflow an int. Malformed text yields defaultVal.
                return Long.parseLong(currentValue);
            } catch (NumberFormatException ex) {
                DLog.warnf("Failed to parse %s to long. Using default value %s", currentValue,
                           defaultVal);
                return defaultVal;
            }
        }

        return defaultVal;
    }

    @Nonnull
    protected String getStringConfigValue(
            @Nonnull final String configKey,
            @Nonnull final String defaultVal) {
        // The default must be non-null even when an override exists, because it is checked before
        // the lookup.
        Preconditions.checkNotNull(defaultVal, "defaultValue");

        final String currentValue = getStringConfigValue(configKey);
        if (currentValue != null) {
            return currentValue;
        }

        return defaultVal;
    }

    /**
     * Layers ordered by priority, where a smaller number wins. The constructor applies NONE, then
     * SESSION_SETTINGS, then DEBUG, and HEURISTICS_ENGINE is applied only through a later
     * applyOverrides call.
     */
    enum OverrideType {
        DEBUG(0),
        HEURISTICS_ENGINE(1),
        SESSION_SETTINGS(2),
        NONE(3);

        private final int mPriority;

        OverrideType(final int priority) {
            mPriority = priority;
        }

        /**
         * Higher priority wins (lower value).
         * @return priority of this type
         */
        public int getPriority() {
            return mPriority;
        }
    }
}
