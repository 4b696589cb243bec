/*
 * Builds a single, lazily created map from source ID strings to ProviderSource handlers and
 * returns handlers by ID. The constructor registers all handlers up front. Each handler gets the
 * application context through onRegistered as soon as it is stored, so any handler returned by
 * getSource has already received its context.
 */
package com.amazon.mp3.library.provider;

import android.app.Application;
import android.content.Context;

import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.provider.source.local.LocalMediaSource;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingSource;

import java.util.HashMap;

/**
 * Factory to return ProviderSource objects
 */
public final class ProviderSourceFactory {

    private static ProviderSourceFactory sInstance;

    /**
     * @param context the {@link Context} associated with this factory
     *
     * @return instance of <code>ProviderSourceFactory</code>
     */
    public static ProviderSourceFactory getInstance(Context context) {
        synchronized (ProviderSourceFactory.class) {
            if (sInstance == null) {
                // Only the first call builds the instance, and it keeps the caller's application
                // context cast to Application; later calls ignore their context argument.
                sInstance = new ProviderSourceFactory((Application)context.getApplicationContext());
            }
        }
        return sInstance;
    }

    private Application mContext;
    private HashMap<String, ProviderSource> mSources;

    private ProviderSourceFactory(Application context) {
        mContext = context;
        mSources = new HashMap<String, ProviderSource>();

        CirrusMediaSource cirrusMediaSource = new CirrusMediaSource();
        // The same CirrusMediaSource object is stored under two IDs, so its onRegistered runs
        // twice with the same context.
        registerSource("cirrus", cirrusMediaSource);
        registerSource("cirrus-local", cirrusMediaSource);
        registerSource("merged", new MergedProviderSource());
        registerSource("recentitems", new RecentItemsProviderSource());
        registerSource("nowplaying", new NowPlayingSource());
        registerSource("local", new LocalMediaSource());
    }

    private void registerSource(String sourceId, ProviderSource providerSource) {
        // A duplicate ID throws here, before the map changes, so each ID keeps exactly one
        // handler.
        if (mSources.containsKey(sourceId)) {
            throw new IllegalArgumentException("Source with ID: " + sourceId + " already registered");
        }

        mSources.put(sourceId, providerSource);
        providerSource.onRegistered(mContext);
    }

    public synchronized ProviderSource getSource(String source) {
        // Returns null for an ID that was never registered.
        return mSources.get(source);
    }
}
