/*
 * Gets an associate tag from the preload manager library and, when one comes back, appends a
 * hyphen and the regional suffix from the AssociateTag singleton. RuntimeException or
 * RemoteException from the library is logged and yields null, which callers treat as no tag. An
 * adapter passes the library's count metrics into a technical metrics collection.
 */
package com.amazon.mp3.config;

import android.content.Context;
import android.os.RemoteException;

import com.amazon.appmanager.lib.PreloadManager;
import com.amazon.maft.metrics.MetricsFactory;
import com.amazon.maft.metrics.PmetMetrics;
import com.amazon.mp3.util.Log;
import com.amazon.music.metrics.technical.TechnicalMetricsCollection;
import com.amazon.music.metrics.technical.TechnicalMetricsRecorder;

public class MdipAssociateTagStore {
    private static final String TAG = "MdipAssociateTagStore";
    private final Context mContext;
    private final TechnicalMetricsCollection mTechnicalMetricsCollection;

    MdipAssociateTagStore(final Context context) {
        mContext = context;
        mTechnicalMetricsCollection = TechnicalMetricsRecorder.getTechnicalMetricsCollection(TAG);
    }

    /**
     * Built before the constructor body runs, but it only reads mTechnicalMetricsCollection when
     * addCount is called, by which point the field is set.
     */
    private MetricsFactory mMetricsFactory = new MetricsFactory() {

        @Override
        public PmetMetrics newPmetMetrics(String metricsBatchName) {
            return new PmetMetrics() {

                @Override
                public PmetMetrics addCount(String name, double value) {
                    mTechnicalMetricsCollection.incrementCounter(name, value);
                    return this;
                }

                @Override
                public void record() {
                }
            };
        }
    };

    public String loadOrDefault() {
        String amazonRegionId = null;
        String currentAssociateTag = null;
        try {
            currentAssociateTag = PreloadManager.getDefault().getPreloadAssociateTagWithoutRegionId(mContext, mMetricsFactory);
        } catch (RuntimeException | RemoteException ex) {
            Log.error(TAG, "Exception while trying to get associate tag from MDIP", ex);
        }

        if (currentAssociateTag != null) {
            // For example, a tag "abc" with region information "us-20" gives "abc-us-20".
            amazonRegionId = currentAssociateTag + "-" + AssociateTag.getInstance(mContext).getAssociateTagRegionInformation();
        }

        return amazonRegionId;
    }

}
