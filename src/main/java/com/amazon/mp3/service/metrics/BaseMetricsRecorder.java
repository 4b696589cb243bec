/*
 * Provides one shared metrics recorder for the process, obtained through a synchronized getter. It
 * holds five category metric objects that start as no-op implementations until a subclass swaps
 * them in through the protected setters. Tab selection events are built through the
 * subclass-supplied factory wrapper, tagged with the tab label and device orientation, and
 * recorded through that same factory. Sideloaded track counts skip the wrapper and go straight to
 * the static MinervaMetricsFactory. The two nested interfaces are the narrow surface that the
 * factory and its events must expose.
 */
package com.amazon.mp3.service.metrics;

import android.content.Context;
import android.content.res.Configuration;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.service.metrics.minerva.MinervaMetricsFactory;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;

import java.util.Locale;

public abstract class BaseMetricsRecorder implements IMetricsRecorder {

    /**
     * Set lazily by getMetricsRecorder and then kept for the life of the process.
     */
    private static IMetricsRecorder sMetricsRecorder;

    /**
     * Each category field starts as a no-op implementation, so its getter returns a usable object
     * even when a subclass never calls the matching setter.
     */
    private ExternalStorageMetrics mExternalStorageMetrics = new NoOpExternalStorageMetrics();
    private FirstTimeUseMetrics mFirstTimeUseMetrics = new NoOpFirstTimeUseMetrics();
    private RecurrentUseMetrics mRecurrentUseMetrics = new NoOpRecurrentUseMetrics();
    private LoginMetrics mLoginMetrics = new NoOpLoginMetrics();
    private ReferralAndCampaignMetrics mReferralAndCampaignMetrics = new NoOpReferralMetrics();

    /** Counter metric identifiers **/
    private final String SIDELOADED_TRACKS_DETECTED_COUNTER_NAME = "NumberOfTracks";
    /**
     * Sent with the counter name above as the MetricName entry of the sideloaded-track record.
     */
    private final String SIDELOADED_TRACKS_DETECTED_METRIC_NAME = "SideLoadedContent";

    /**
     * Synchronized so that concurrent first calls create only one instance. The context is used
     * only by the call that creates it, and later calls ignore their argument.
     */
    public static synchronized IMetricsRecorder getMetricsRecorder(Context context) {
        if (sMetricsRecorder == null) {
            sMetricsRecorder = new MetricsRecorderMarket(context);
        }

        return sMetricsRecorder;
    }

    /**
     * Supplied by subclasses; each event method here and in ExternalStorageMetricsMarket asks for
     * it again rather than caching it.
     */
    protected abstract MetricsFactoryWrapper getMetricsFactory();

    public String getMetricsProgramName() {
        return "Amazon_MP3_Android";
    }

    @Override
    public ExternalStorageMetrics getExternalStorageMetrics() {
        return mExternalStorageMetrics;
    }

    @Override
    public FirstTimeUseMetrics getFirstTimeUseMetrics() {
        return mFirstTimeUseMetrics;
    }

    @Override
    public RecurrentUseMetrics getRecurrentUseMetrics() {
        return mRecurrentUseMetrics;
    }

    @Override
    public ReferralAndCampaignMetrics getReferralAndCampaignMetrics() {
        return mReferralAndCampaignMetrics;
    }

    @Override
    public LoginMetrics getLoginMetrics() {
        return mLoginMetrics;
    }

    protected void setExternalStorageMetrics(ExternalStorageMetrics externalStorageMetrics) {
        mExternalStorageMetrics = externalStorageMetrics;
    }

    protected void setFirstTimeUseMetrics(FirstTimeUseMetrics firstTimeUseMetrics) {
        mFirstTimeUseMetrics = firstTimeUseMetrics;
    }

    protected void setRecurrentUseMetrics(RecurrentUseMetrics recurrentUseMetrics) {
        mRecurrentUseMetrics = recurrentUseMetrics;
    }

    protected void setReferralAndCampaignMetrics(ReferralAndCampaignMetrics referralAndCampaignMetrics) {
        mReferralAndCampaignMetrics = referralAndCampaignMetrics;
    }

    protected void setLoginMetrics(LoginMetrics loginMetrics) {
        mLoginMetrics = loginMetrics;
    }

    protected String getTag() {
        return "BaseMetricsRecorder";
    }

    @Override
    public void tabSelectedEvent(int tabLabelId) {
        MetricsFactoryWrapper metricsFactory = getMetricsFactory();
        // The program name is a literal here, so overriding getMetricsProgramName does not change
        // what this event reports.
        MetricEventWrapper metricEvent = metricsFactory.createMetricEvent( 
                "Amazon_MP3_Android", "MetricsRecorder");
        
        // Resolves the label id to its displayed text through the application context, so the
        // recorded string follows the current locale.
        String tab = AmazonApplication.getContext().getString(tabLabelId);
        metricEvent.addString("TabSelected", tab);
        
        String counter = null;
        // The five known library tabs each get their own counter; any other label id falls into
        // OtherTabSelectedCounter.
        if (tabLabelId == R.string.dmusic_library_playlists_tab) {
            counter = "PlaylistsTabSelectedCounter";
        } else if (tabLabelId == R.string.dmusic_library_artists_tab) {
            counter = "ArtistsTabSelectedCounter";
        } else if (tabLabelId == R.string.dmusic_library_albums_tab) {
            counter = "AlbumsTabSelectedCounter";
        } else if (tabLabelId == R.string.dmusic_library_songs_tab) {
            counter = "SongsTabSelectedCounter";
        } else if (tabLabelId == R.string.dmusic_library_genres_tab) {
            counter = "GenresTabSelectedCounter";
        } else {
            counter = "OtherTabSelectedCounter";
        }
        // Each selection raises exactly one counter by 1, carried on the same event as the tab and
        // orientation strings.
        metricEvent.incrementCounter(counter, 1);

        String deviceOrientationName = getDeviceOrientation();
        metricEvent.addString("DeviceOrientation", deviceOrientationName);

        // The event is recorded before the debug line is written, so the log describes an event
        // already handed to the factory.
        metricsFactory.record(metricEvent);

        Log.debug(getTag(),
                  String.format(Locale.US,
                                "tabSelectedEvent: User clicked tab '%s'; device orientation = '%s'; updating counter '%s'",
                                tab, deviceOrientationName, counter));
    }

    @Override
    public void sideloadedTracksDetectedEvent(int numberOfTracks, boolean firstDetection) {
        // Sends the track count, a counter of 1 and the metric name as key/value pairs through the
        // static recorder instead of the factory wrapper; the two leading identifiers are passed
        // on unchanged.
        MinervaMetricsFactory.record("vrzx4wil",
                                     "7ggl/2/02330400",
                SIDELOADED_TRACKS_DETECTED_COUNTER_NAME, new Long(numberOfTracks),
                "Counter", Long.valueOf(1L),
                "MetricName", SIDELOADED_TRACKS_DETECTED_METRIC_NAME);

        Log.info(getTag(), String.format(Locale.US,"sideloadedTracksDetectedEvent: %d sideloaded tracks detected", numberOfTracks));
    }

    /**
     * Gets a string representation of the current device orientation
     *
     * @return - a string representing the orientation of the device:
     *    "ORIENTATION_PORTRAIT", "ORIENTATION_LANDSCAPE", "ORIENTATION_SQUARE",
     *    or "ORIENTATION_UNDEFINED"
     */
    protected final String getDeviceOrientation() {
        String deviceOrientation;
        // Reads the orientation from the application's current configuration rather than from any
        // particular activity.
        int deviceOrientationId = AmazonApplication.getContext().getResources()
                .getConfiguration().orientation;

        switch (deviceOrientationId) {
        case (Configuration.ORIENTATION_LANDSCAPE):
            deviceOrientation = "ORIENTATION_LANDSCAPE";
            break;
        case (Configuration.ORIENTATION_PORTRAIT):
            deviceOrientation = "ORIENTATION_PORTRAIT";
            break;
        case (Configuration.ORIENTATION_SQUARE):
            deviceOrientation = "ORIENTATION_SQUARE";
            break;
        case (Configuration.ORIENTATION_UNDEFINED):
        // ORIENTATION_UNDEFINED and any value outside the three known constants both produce the
        // same undefined string.
        default:
            deviceOrientation = "ORIENTATION_UNDEFINED";
            break;

        }
        
        return deviceOrientation;
    }

    /**
     *  Minimal wrapper interface around the metrics factory.
     */
    public interface MetricsFactoryWrapper {
        /**
         * An event is only sent once it is passed back to record; creating it records nothing.
         */
        MetricEventWrapper createMetricEvent(String program, String operation);
        void record(MetricEventWrapper event);
    }

    /**
     *  Minimal wrapper interface around a metric event.
     */
    public interface MetricEventWrapper {
        void incrementCounter(String counterName, int amount);
        void addString(String property, String value);
    }
}
