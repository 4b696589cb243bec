/*
 * Builds a technical metrics collection keyed by the given name and the account's music territory
 * joined with a colon, so metrics are grouped per territory.
 */
package com.amazon.music.push.util;

import android.util.Log;

import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.metrics.technical.TechnicalMetricsCollection;
import com.amazon.music.metrics.technical.TechnicalMetricsRecorder;

public final class MetricsUtil {
    private static final String TAG = MetricsUtil.class.getSimpleName();

    public static TechnicalMetricsCollection initializeTechnicalCollectionMetrics(String name) {
        String musicTerritory;
        try {
            musicTerritory = AccountManagerSingleton.get().getMusicTerritory();
        } catch (Exception ex) {
            Log.w(TAG, "getMusicTerritory failed " + ex);
            // Any failure while reading the territory falls back to an empty territory, so the key
            // ends in the colon instead of the call failing.
            musicTerritory = "";
        }
        return TechnicalMetricsRecorder.getTechnicalMetricsCollection(name + ":" + musicTerritory);
    }
}
