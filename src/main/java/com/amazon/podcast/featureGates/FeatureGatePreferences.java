/*
 * Reads and writes podcast feature flags stored as booleans in a private SharedPreferences file
 * named PodcastFeatureGates. The file is fetched from the context on every call, so the context is
 * the only state held. Writes replace the whole set, and reads fall back to a per-flag default
 * when a key is absent.
 */
package com.amazon.podcast.featureGates;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class FeatureGatePreferences {
    private final Context context;

    public FeatureGatePreferences(Context context) {
        this.context = context;
    }

    private SharedPreferences getFeatureGateSharedPreferences() {
        return this.context.getSharedPreferences("PodcastFeatureGates", Context.MODE_PRIVATE);
    }

    public final void clearData() {
        getFeatureGateSharedPreferences().edit().clear().apply();
    }

    public final boolean isAccentOutlineUpsellBadgeEnabled() {
        return getFeatureGateSharedPreferences().getBoolean("ACCENT_OUTLINE_UPSELL_BADGE", false);
    }

    /**
     * Defaults to true when the key is absent, unlike the accent badge flag, so after clearData
     * this flag and both Redhood flags read as enabled.
     */
    public final boolean isNewDetailPageLayoutsFeatureEnabled() {
        return getFeatureGateSharedPreferences().getBoolean("NEW_DETAIL_PAGE_LAYOUTS", true);
    }

    public final boolean isRedhoodPlusMetricsEnabled() {
        return getFeatureGateSharedPreferences().getBoolean("REDHOOD_PLUS_METRICS", true);
    }

    public final boolean isRedhoodPlusUXEnabled() {
        return getFeatureGateSharedPreferences().getBoolean("REDHOOD_PLUS_UX", true);
    }

    public final void writeFeatureGatePreferences(Map<String, Boolean> map) {
        SharedPreferences featureGateSharedPreferences = getFeatureGateSharedPreferences();
        SharedPreferences.Editor edit = featureGateSharedPreferences.edit();
        // Clearing first makes the map the complete new set, so any key left out reverts to its
        // getter's default. Each value must be non-null because it is unboxed.
        edit.clear();
        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
            edit.putBoolean(entry.getKey(), entry.getValue().booleanValue());
        }
        // The clear and every put are applied together as one batch.
        edit.apply();
    }
}
