package com.amazon.music.metrics.mts.android;

import com.amazon.music.metrics.MetricsManager;
import com.amazon.music.metrics.mts.MTSEventDataProvider;
import com.amazon.music.metrics.mts.MTSEventHandler;
import com.amazon.music.metrics.mts.MTSFileConfig;

import java.io.IOException;

import org.slf4j.LoggerFactory;

/**
 * Tracks at most one MTS handler that is registered in debug mode, along with the manager it was
 * registered with.
 */
public class MTSDebugMode {
    private static final String TAG = MTSDebugMode.class.getSimpleName();

    private MTSEventHandler mDebugEventHandler;
    private MetricsManager mMetricsManager;

    /**
     * Helper method to construct a {@link com.amazon.music.metrics.mts.MTSFileConfig} object for the
     * given debug file path.  See {@link #buildMTSDebugHandler} for more details.
     * @return a default debug configuration
     */
    public MTSFileConfig buildDebugFileConfig(String debugFilePath) throws StorageNotAvailableException {
        // The second argument is passed to MTSFileConfig as 0, and the file is used at the given
        // path.
        return new MTSFileConfig(debugFilePath, 0);
    }

    /**
     * This is a convenience method to build a debug version of an {@link MTSEventHandler}.  This handler
     * can be registered with your {@link com.amazon.music.metrics.MetricsManager}.
     * @return an {@link MTSEventHandler} built from the given provider and configuration
     */
    public MTSEventHandler buildMTSDebugHandler(MTSEventDataProvider dataProvider, MTSFileConfig config) throws StorageNotAvailableException {
        return new MTSEventHandler(dataProvider, config);
    }

    /**
     * Call this method if your event handler is currently registered to be in debug mode
     * and should no longer be.  The debug handler is deregistered and its saved metrics deleted.
     */
    public synchronized void disableDebugMode() {
        // The handler is deregistered first so no new events reach it while its saved file is
        // deleted.
        if (mDebugEventHandler != null) {
            // remove debug handler
            mMetricsManager.deregisterEventHandler(mDebugEventHandler);
            try{
                // A failed delete is only logged; debug mode is still turned off below.
                mDebugEventHandler.deleteSavedMetrics();
            } catch (IOException e) {
                LoggerFactory.getLogger( TAG ).warn("Unable to delete debug file", e);
            }
            // Both references are cleared together, which keeps isDebugEnabled consistent and lets
            // enableDebugMode be called again.
            mDebugEventHandler = null;
            mMetricsManager = null;
        } else {
            LoggerFactory.getLogger( TAG ).warn("diableDebugMode called when no handler was registered to debug");
        }
    }

    /**
     * Call this method to enable debug mode for an MTS event handler.  The given handler is
     * registered with the given {@link MetricsManager}.  Only one handler can be in debug mode
     * at a time.  See {@link #buildMTSDebugHandler} for more details.
     * 
     * @param metricsManager the MetricsManager to register the debug handler with
     * @param debugHandler the handler that will save all events encountered
     */
    public synchronized void enableDebugMode(MetricsManager metricsManager, MTSEventHandler debugHandler) {
        // The method throws instead of replacing the handler, so the current debug handler is
        // never orphaned while still registered.
        if(mDebugEventHandler != null) {
            throw new IllegalStateException("Debug mode can only be enabled for one handler at a time");
        } else {
            mDebugEventHandler = debugHandler;
            // If registration throws, the handler field is already set while the manager field is
            // still null.
            metricsManager.registerEventHandler(mDebugEventHandler);
            mMetricsManager = metricsManager;
        }
    }

    /**
     * Indicates whether debug mode is enabled
     * @return true if this MTSDebugMode is currently activated
     */
    public synchronized boolean isDebugEnabled() {
        return mDebugEventHandler != null;
    }
}
