package com.amazon.mp3.library.provider.source.nowplaying;

import android.net.Uri;

import com.amazon.mp3.library.item.DeluxeContentUtil;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A basic MusicTrackProvider that encapsulates much of the messy TrackProviderListener code, so
 * implementers are more free to focus on data presentation.
 */
public abstract class BaseTrackProvider implements TrackProvider {
    /**
     * Column set shared by subclasses that query tracks; order and names must match the provider's
     * schema.
     */
    protected static final String[] DEFAULT_TRACK_PROJECTION = new String[] {
        "luid", "album_id",
        "album_art_id", "title", "album",
        "artist", "duration", "source",
        "remote_uri", "album_artist", "match_hash",
        "asin", "album_asin",
        "prime_status","ownership_status",
        "artist_asin", "download_state",
        "local_uri","track_num",
        "artist_id",
        "is_explicit",
        "content_encoding",
        "asset_qualities",
        "asset_type",
        "is_exclusion_tagged",
        "playmode_eligibility",
        "catalog_status_tiers"
    };

    /**
     * By default, subclasses exclude deluxe content.
     */
    protected static final String DEFAULT_TRACK_SELECTION = DeluxeContentUtil.getNonDeluxeSelection();
    protected static final String[] DEFAULT_TRACK_SELECTION_ARGS = DeluxeContentUtil.getNonDeluxeSelectionArgs();

    /**
     * Copy-on-write lets listeners register or deregister while a notification loop runs, without
     * a ConcurrentModificationException.
     */
    private CopyOnWriteArraySet<TrackProviderListener> mTrackListenerSet =
            new CopyOnWriteArraySet<>();
    /**
     * Not volatile; reads from other threads may see a stale value.
     */
    private boolean mIsLoading;
    private String mCollectionName;

    @Override
    public void deregisterListener(final TrackProviderListener listener) {
        mTrackListenerSet.remove(listener);
    }

    @Override
    public String getCollectionName() {
        return mCollectionName;
    }

    /**
     * Allows subclasses to access the registered track listeners.
     */
    protected Set<TrackProviderListener> getListeners() {
        return mTrackListenerSet;
    }

    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public void registerListener(final TrackProviderListener listener) {
        mTrackListenerSet.add(listener);
    }

    /**
     * Sets the given name on this provider. This also notifies the registered
     * listeners of the change.
     * @param name the name
     */
    public void setCollectionName(final String name) {
        // Listeners are notified even when the name is null or unchanged.
        mCollectionName = name;
        for (TrackProviderListener listener : getListeners()) {
            listener.onCollectionNameLoaded(mCollectionName);
        }
    }

    /**
     * Sets if this provider is loading.
     * @param isLoading true or false, indicating this provider is loading or not
     */
    protected void setLoading(final boolean isLoading) {
        mIsLoading = isLoading;
    }

    @Override
    public boolean supportsRepeatMode() {
        return true;
    }

    @Override
    public boolean supportsShuffle() {
        return true;
    }
}
