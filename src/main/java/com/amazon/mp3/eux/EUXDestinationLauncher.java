/*
 * Turns each destination request from EUXLauncher into an Intent for a screen of the app and
 * starts it from the context given at construction. Each launch method builds an intent, adds the
 * extras that screen reads, and hands it to handleIntent. handleIntent is the only place an
 * activity is started.
 */
package com.amazon.mp3.eux;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.library.fragment.PrimeTabFragment;
import com.amazon.mp3.prime.activity.PrimeActivityFactory;
import com.amazon.mp3.store.html5.activity.StoreFragment;
import com.amazon.music.widget.eux.EUXLauncher;

/**
 * {@link EUXLauncher} implementation for Music.
 */
public class EUXDestinationLauncher extends EUXLauncher {

    private static final String TAG = EUXDestinationLauncher.class.getSimpleName();

    /**
     * May be null, in which case every launch only logs a warning.
     */
    private final Context mContext;

    public EUXDestinationLauncher(Context context) {
        mContext = context;
    }

    @Override
    public void launchHome() {
        Intent intent = PrimeActivityFactory.getHomeIntent(mContext);
        handleIntent(intent);
    }

    @Override
    public void launchLibrary() {
        Intent intent = getLibraryIntent();
        handleIntent(intent);
    }

    @Override
    public void launchPlaylists() {
        Intent intent = PrimeActivityFactory.getPlaylistsIntent(mContext);
        intent.putExtra(PrimeTabFragment.DEFAULT_REFINEMENT_KEY, true);
        handleIntent(intent);
    }

    @Override
    public void launchStations() {
        Intent intent = PrimeActivityFactory.getStationsIntent(mContext);
        // The extra key is a literal string, so it must stay equal to the key the stations screen
        // reads.
        intent.putExtra("com.amazon.mp3.StationsFragment.extra.CATEGORY_ID", "key_refinement_selection");
        handleIntent(intent);
    }

    @Override
    public void launchStore() {
        Intent intent = MusicHomeActivity.getStartIntent(mContext);
        // The fragment is named by StoreFragment's simple class name, so renaming that class
        // changes the value sent.
        intent.putExtra("com.amazon.mp3.fragment.extra", StoreFragment.class.getSimpleName());
        handleIntent(intent);
    }

    private Intent getLibraryIntent() {
        String launchedFragment = MusicHomeActivity.getMyLibraryHomeFragmentName();

        // putExtra returns the same Intent, so the chain leaves the start intent carrying the
        // library fragment name, the source id and the tab index.
        return MusicHomeActivity.getStartIntent(mContext)
                .putExtra("com.amazon.mp3.fragment.extra", launchedFragment)
                .putExtra("com.amazon.mp3.library.EXTRA_SOURCE_ID", "cirrus")
                // tab position of the library
                .putExtra("com.amazon.mp3.library.fragment.EXTRA_TAB_POSITION_TO_OPEN", 4);
    }

    private void handleIntent(Intent intent) {
        // A null intent from any factory, or a null context, is logged rather than thrown.
        if (intent != null && mContext != null) {
            mContext.startActivity(intent);
        } else {
            Log.w(TAG, "Error launching intent");
        }
    }
}
