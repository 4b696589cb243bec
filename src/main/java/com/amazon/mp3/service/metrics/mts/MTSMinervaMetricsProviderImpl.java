/*
 * Forwards MTS metric calls to the Minerva metrics factory unchanged.
 */
package com.amazon.mp3.service.metrics.mts;

import android.content.Context;

import com.amazon.mp3.service.metrics.minerva.MinervaMetricsFactory;
import com.amazon.music.metrics.mts.MTSEventHandler;

import java.util.List;

public class MTSMinervaMetricsProviderImpl implements MTSEventHandler.MTSMinervaMetricsProvider {

    private final Context mContext;

    public MTSMinervaMetricsProviderImpl(Context context) {
        mContext = context;
    }

    @Override
    public void sendMetrics(final String methodName, final String metricsType, final List<Object> params) {
        // The list is copied into an Object array so it can be passed as the factory's trailing
        // arguments. A null params list throws NullPointerException here.
        MinervaMetricsFactory.record(methodName, metricsType, params.toArray(new Object[0]));
    }
}
