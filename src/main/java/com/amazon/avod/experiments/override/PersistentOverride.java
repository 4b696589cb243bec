package com.amazon.avod.experiments.override;

import amazon.android.config.ConfigurationValue;
import amazon.android.config.PersistentConfigBase;

import com.amazon.avod.experiments.WeblabTreatment;
import com.google.common.base.Preconditions;

import java.util.Locale;

/**
 * A custom {@link PersistentConfig} used by {@link WeblabController}s to override MAPs.
 */
public class PersistentOverride extends PersistentConfigBase {
    /**
     * Used as the treatment whenever no override treatment has been stored.
     */
    private static final WeblabTreatment DEFAULT_DEBUG_VALUE = WeblabTreatment.C;

    private final ConfigurationValue<Boolean> mTreatmentOverrideEnabled;
    private final ConfigurationValue<WeblabTreatment> mTreatmentOverride;

    /**
     * Create a new {@link PersistentOverride} for a given set of weblab name and MAP pairs.
     *
     * @param name The sub-namespace to use for this {@link PersistentOverride}.
     */
    public PersistentOverride(String weblab, String name) {
        Preconditions.checkNotNull(weblab, "weblab");
        // Keys combine weblab and name, e.g. weblab W1 and name foo give
        // Debug_override_enabled_W1_foo, so each pair keeps its own stored values.
        String treatmentOverrideString = String.format(Locale.US, "Debug_override_enabled_%s_%s", weblab, name);
        String treatmentValueString = String.format(Locale.US, "Debug_override_treatment_%s_%s", weblab, name);

        // The override stays off until this flag is set.
        mTreatmentOverrideEnabled = newBooleanConfigValue(treatmentOverrideString, false);
        mTreatmentOverride = newEnumConfigValue(treatmentValueString, DEFAULT_DEBUG_VALUE, WeblabTreatment.class);
    }

    /**
     * Return the {@link WeblabTreatment} that will be used for a given MAP.
     */
    public WeblabTreatment getTreatmentOverride(String map) {
        Preconditions.checkNotNull(map, "name");
        // Every map gets the same stored treatment; the argument is only null-checked.
        return mTreatmentOverride.getValue();
    }

    /**
     * Returns whether the developer override has been enabled.
     */
    public boolean isOverrideEnabled() {
        return mTreatmentOverrideEnabled.getValue();
    }
}
