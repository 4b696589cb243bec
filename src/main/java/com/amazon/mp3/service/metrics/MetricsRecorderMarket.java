/*
 * Backs the base recorder with the platform metrics library. The constructor first sets the
 * library's shared state: the OAuth helper, and the device type and device id read from stored
 * account credentials. It then builds the five category objects, each given this recorder. Those
 * objects later call getMetricsFactory to create and record events. The nested wrappers adapt the
 * library's MetricEvent and MetricsFactory to the base recorder's interfaces.
 */
package com.amazon.mp3.service.metrics;

import android.content.Context;

import com.amazon.client.metrics.common.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.common.MetricEvent;
import com.amazon.client.metrics.common.MetricsFactory;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;

public class MetricsRecorderMarket extends BaseMetricsRecorder {


   private static final String TAG = MetricsRecorderMarket.class.getSimpleName();

    /**
     * Keeps the library event so that the factory wrapper can unwrap it at record time.
     */
    protected static class MetricEventWrapper implements BaseMetricsRecorder.MetricEventWrapper {
        protected final MetricEvent mEvent;

        public MetricEventWrapper(MetricEvent event) {
            mEvent = event;
        }

        @Override
        public void addString(String name, String value) {
            mEvent.addString(name, value);
        }

        @Override
        public void incrementCounter(String name, int count) {
            mEvent.incrementCounter(name, count);
        }

        public MetricEvent getEvent() {
            return mEvent;
        }
    }

    protected static class MetricsFactoryWrapper implements BaseMetricsRecorder.MetricsFactoryWrapper {
        protected final MetricsFactory mFactory;

        public MetricsFactoryWrapper(MetricsFactory factory) {
            mFactory = factory;
        }

        @Override
        public MetricEventWrapper createMetricEvent(String programName, String eventName) {
            MetricEvent event = mFactory.createMetricEvent(programName, eventName);
            return new MetricEventWrapper(event);
        }

        @Override
        public void record(BaseMetricsRecorder.MetricEventWrapper event) {
            // Casts to this class's own wrapper, so passing an event wrapper of another
            // implementation throws ClassCastException. Only events made by createMetricEvent here
            // should be passed in.
            MetricEvent metricEvent = ((MetricEventWrapper) event).getEvent();
            mFactory.record(metricEvent);
        }

    }

    public MetricsRecorderMarket(Context context) {
        // Library configuration happens first, and the category objects are built only after it.
        AndroidMetricsFactoryImpl.setOAuthHelper(context, new MetricsMarketOAuthHelper());
        AndroidMetricsFactoryImpl.setDeviceType(context, AccountCredentialStorage.get(context).getDeviceType());
        AndroidMetricsFactoryImpl.setDeviceId(context, AccountCredentialStorage.get(context).getDeviceId());
        setExternalStorageMetrics(new ExternalStorageMetricsMarket(this));
        setFirstTimeUseMetrics(new FirstTimeUseMetricsMarket(context, this));
        setRecurrentUseMetrics(new RecurrentUseMetricsMarket(this));
        setLoginMetrics(new LoginMetricsMarket(this));
        setReferralAndCampaignMetrics(new ReferralAndCampaignMetricsMarket(context, this));
    }

    @Override
    protected MetricsFactoryWrapper getMetricsFactory() {
        // Each call makes a fresh wrapper around the library instance for the application context,
        // not the context given to the constructor.
        return new MetricsFactoryWrapper(AndroidMetricsFactoryImpl.getInstance(AmazonApplication.getContext()));
    }
}
