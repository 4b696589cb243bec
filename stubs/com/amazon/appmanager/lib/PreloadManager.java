// Stand-in for the app manager's preload library (com.amazon.appmanager.lib), which no registry
// serves. On a device it asks the system's preload service for the associate tag the app was
// preloaded with. No such service runs here: the tag comes from the system property
// "preload.associateTag" (unset means the app was not preloaded).
package com.amazon.appmanager.lib;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.amazon.maft.metrics.MetricsFactory;
import com.amazon.maft.metrics.PmetMetrics;

public final class PreloadManager {
    private static final PreloadManager DEFAULT = new PreloadManager();

    private PreloadManager() {
    }

    public static PreloadManager getDefault() {
        return DEFAULT;
    }

    /**
     * The preload associate tag without its region suffix, or null when the app was not preloaded.
     */
    public String getPreloadAssociateTagWithoutRegionId(Context context, MetricsFactory metricsFactory) throws RemoteException {
        if (context == null) {
            throw new IllegalArgumentException("context is required");
        }
        final String tag = System.getProperty("preload.associateTag");
        final boolean found = !TextUtils.isEmpty(tag);
        if (metricsFactory != null) {
            final PmetMetrics metrics = metricsFactory.newPmetMetrics("PreloadManager");
            metrics.addCount(found ? "PreloadAssociateTagFound" : "PreloadAssociateTagMissing", 1.0);
            metrics.record();
        }
        return found ? tag : null;
    }
}
