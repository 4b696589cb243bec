package com.amazon.avod.experiments.override;

import amazon.android.config.ServerConfigBase;

import com.amazon.avod.experiments.WeblabTreatment;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.util.Locale;

/**
 * A custom {@link ServerConfig} used by {@link WeblabController}s to read the clamp setting for a weblab.
 * A clamp setting determines which weblab treatment WeblabService will return for all requested MAPs of that weblab.
 */
public class ServerConfigClampOverride extends ServerConfigBase {

    /**
     * Returns the weblab clamp for the specified weblab name.
     *
     * @param weblabName the weblab name to read the clamp of.
     * @return the treatment the given weblab is clamped to.
     * Absent if weblab is not clamped to any treatment
     */
    public Optional<WeblabTreatment> getClamp(final String weblabName) {
        Preconditions.checkNotNull(weblabName, "weblabName");
        // One server key per weblab, e.g. Weblab_clamp_W1, and it applies to all MAPs of that
        // weblab.
        final String key = String.format(Locale.US, "Weblab_clamp_%s", weblabName);
        // Defaults to null when the server sends no value; fromString maps the string to the
        // Optional returned.
        final String value = newStringConfigValue(key, null).getValue();

        return WeblabTreatment.fromString(value);
    }
}
