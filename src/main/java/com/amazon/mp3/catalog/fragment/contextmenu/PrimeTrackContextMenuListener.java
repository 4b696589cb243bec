/*
 * Supplies the context-menu actions for Prime tracks and refreshes a track's state once it has
 * been added. setAdapterStatus records tracks by ASIN; when the listener returned by
 * getOnAddedListener reports an ASIN as added, the recorded track's state is requested again,
 * reported to the library's track state listener, and the entry is dropped. The track state
 * provider is taken from the LibraryStateProvider at construction and also serves
 * getTrackStateProvider and updateTrackStatus.
 */
package com.amazon.mp3.catalog.fragment.contextmenu;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.fragment.contextmenu.ContextMenuPageType;
import com.amazon.mp3.fragment.contextmenu.PrimeTrackContextMenuProvider;
import com.amazon.mp3.library.fragment.OnItemFinishedAddingListener;
import com.amazon.mp3.library.provider.LibraryStateProvider;
import com.amazon.mp3.library.provider.TrackStateProvider;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;

import java.util.HashMap;
import java.util.Map;

public class PrimeTrackContextMenuListener extends PrimeTrackContextMenuProvider.PrimeTrackContextMenuProviderListener{

    private final FragmentActivity activity;
    private final TrackStateProvider defaultTrackStateProvider;
    /**
     * Tracks waiting for an added notification, keyed by ASIN; a second track with the same ASIN
     * replaces the first, and entries leave only through onItemAdded.
     */
    private final Map<String, PrimeTrack> trackMap = new HashMap<>();
    private LibraryStateProvider libraryStateProvider = null;

    private OnItemFinishedAddingListener mAddingListener = new OnItemFinishedAddingListener() {
        @Override
        public void onItemAdded(final String asin, final boolean explicitAdded) {
            // An ASIN never recorded, or already handled, is ignored; for example, after
            // setAdapterStatus for ASIN "A", the first onItemAdded("A") requests state and removes
            // the entry, and a second one does nothing.
            PrimeTrack track = trackMap.get(asin);
            if (track != null) {
                defaultTrackStateProvider.requestState(track, libraryStateProvider.getTrackStateListener());
                trackMap.remove(asin);
            }
        }
    };

    public PrimeTrackContextMenuListener(FragmentActivity activity, LibraryStateProvider libraryStateProvider) {
        this.activity = activity;
        this.libraryStateProvider = libraryStateProvider;
        // The provider is dereferenced here, so a null libraryStateProvider throws
        // NullPointerException during construction.
        defaultTrackStateProvider = libraryStateProvider.getTrackStateProvider();
    }

    @Override
    public ContextMenuPageType getContextMenupageType() {
        return ContextMenuPageType.LONG_PRESS;
    }

    @Override
    public OnItemFinishedAddingListener getOnAddedListener() {
        if (libraryStateProvider != null) {
            return mAddingListener;
        }
        return null;
    }

    @Override
    public TrackStateProvider getTrackStateProvider() {
        return defaultTrackStateProvider;
    }

    @Override
    public void setAdapterStatus(PrimeTrack track, boolean requiresEntitlement, boolean doAddItem) {
        // Tracks with a null ASIN are not recorded and so are never refreshed by the adding
        // listener.
        if (track != null && track.getAsin() != null) {
            trackMap.put(track.getAsin(), track);
        }
    }

    @Override
    public void updateTrackStatus(PrimeTrack track) {
        // Empty or null ASINs are skipped; unlike the adding path, no listener is passed, so the
        // result does not go to the library's track state listener.
        if (!TextUtils.isEmpty(track.getAsin())) {
            defaultTrackStateProvider.requestState(track, null);
        }
    }

    @Override
    public void updateTrackStatusForPlaylist(PrimeTrack track) {
        // no-op
    }
}
