package com.amazon.avod.media.framework.config;

import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;
import amazon.android.config.ServerConfigBase;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.util.DLog;
import com.google.common.base.Joiner;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Infrastructure-specific ServerConfig extension class.
 */
public abstract class MediaConfigBase extends ServerConfigBase
{
    /**
     * Converts {@link List} of {@link String} numbers (doubles) to {@code double[]}.
     *
     * @param stringNumbers list of {@link String} numbers (doubles).
     * @return corresponding {@code double[]}.
     */
    protected static double[] convertToDoubleArray(final List<String> stringNumbers) {
        // The output has the same length and order as the input. Each entry that fails to parse
        // becomes 0 rather than being skipped; for example, ["1.5","x"] gives [1.5, 0.0].
        final double[] doubleValues = new double[stringNumbers.size()];
        int i = 0;

        for (final String number : stringNumbers) {
            double numberToStore = 0;
            try {
                numberToStore = Double.parseDouble(number);
            } catch (final NumberFormatException e) {
                DLog.exceptionf(e, "Invalid format for parsing double of %s", number);
            }
            doubleValues[i++] = numberToStore;
        }
        return doubleValues;
    }

    /**
     * Converts {@link List} to an array of type {@link String}
     * @param stringList the list to convert
     * @return Array of String instances
     */
    protected static String[] convertToStringArray(final List<String> stringList) {
        final String[] soundThresholds = new String[stringList.size()];
        stringList.toArray(soundThresholds);
        return soundThresholds;
    }

    /**
     * Makes an Integer Set from a String Set ServerConfig by parsing the string values.
     */
    protected Set<Integer> createIntegerSetFromConfigurationValueStringSet(final ConfigurationValue<Set<String>> inputConfigValue) {
        // Long.decode accepts decimal, "0x"/"#" hex and leading-zero octal. Values are then
        // truncated to int, so a code like 0x8004C600 maps to its negative int form instead of
        // failing.
        Set<Integer> integerSet = Sets.newHashSet();
        final Set<String> resetErrorCodeStringSet = inputConfigValue.getValue();
        for (final String stringValue : resetErrorCodeStringSet) {
            try {
                Long longValue = Long.decode(stringValue);
                integerSet.add(longValue.intValue());
            } catch (final NumberFormatException e) {
                DLog.warnf("Unable to parse the error code in server config %s, due to NumberFormatException", stringValue);
            }
        }
        return integerSet;
    }

    /**
     * Constructs a {@link ConfigurationValue} representing a {@link List} of {@link String}, delimited by semicolons.
     *
     * @param keyInRegistry The configuration key.
     * @param legalIfAny The default value.
     * @return The {@link ConfigurationValue} with the passed in default value.
     */
    protected ConfigurationValue<List<String>> newSemicolonDelimitedStringListConfigurationValue(
            final String keyInRegistry, final String[] legalIfAny) {
        // The array default is stored as a single ";"-joined string and split back on ";" when
        // read.
        return newStringListConfigValue(keyInRegistry, Joiner.on(";").join(legalIfAny), ";");
    }

    /**
     * Constructs a {@link ConfigurationValue} representing a set of {@link String}, delimited by semicolons.
     *
     * @param keyInRegistry The configuration key.
     * @param legalIfAny The default value.
     * @return The {@link ConfigurationValue} with the passed in default value.
     */
    protected ConfigurationValue<Set<String>> newSemicolonDelimitedStringSetConfigurationValue(
            final String keyInRegistry, final String... legalIfAny) {
        return newStringSetConfigValue(keyInRegistry, Joiner.on(";").join(legalIfAny), ";");

    }

    /**
     * Creates a new {@code TimeConfigurationValue} with the provided {@code name} and {@code defaultValue}. For readability, a
     * {@code unit} parameter must be specified which indicates both what the units of the {@code defaultValue} is and the units that the values
     * returned from the {@code TimeConfigurationValue} should be in.
     */
    protected TimeConfigurationValue newTimeConfigurationValue(final String name, final TimeSpan defaultValue, final TimeUnit unit) {
        return newTimeConfigurationValue(name, defaultValue, unit, ConfigType.SERVER);
    }

    /**
     * Creates a new {@code TimeConfigurationValue} with the provided {@code name}, {@code defaultValue}, and {@code configurationType}. For
     * readability, a {@code unit} parameter must be specified which indicates both what the units of the {@code defaultValue} is and the
     * units that the values returned from the {@code TimeConfigurationValue} should be in.
     */
    protected TimeConfigurationValue newTimeConfigurationValue(final String name, final TimeSpan defaultValue, final TimeUnit unit,
                                                               final ConfigType configurationType) {

        // The default is converted into the requested unit and truncated toward zero. For example,
        // 30 s in MILLISECONDS is 30000, while 1.5 s in SECONDS becomes 1.
        final long defaultConverted = unit.convert(defaultValue.getTotalNanoSeconds(), TimeUnit.NANOSECONDS);
        final ConfigurationValue<Long> longConfigurationValue = newLongConfigValue(name, defaultConverted, configurationType);
        return new TimeConfigurationValue(longConfigurationValue, unit);
    }
}
