/*
 * Loader callbacks that turn a set of Prime tracks, taken from an ArrayAdapter or a List, into
 * loaded MusicTracks and start playback at a chosen position. Every public constructor wraps its
 * source in a SongsCollection and ends in the private constructor, which fixes the playback mode,
 * the shuffle flag, the title and the listener. onCreateLoader hands that collection to a
 * PrimeBrowseSongsPlaybackLoader. onLoadFinished destroys the loader and then starts playback
 * through StartPlaybackUtil; its cloud queue handler falls back to TracksLoadedHelper when asked
 * to handle playback itself.
 */
package com.amazon.mp3.search.view;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.cloudqueue.NoOpCloudQueueClientHandler;
import com.amazon.mp3.haptics.HapticsUtil;
import com.amazon.mp3.library.fragment.PrimeBrowseSongsPlaybackLoader;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.navigation.playback.TracksLoadedHelper;
import com.amazon.mp3.playback.PlaybackListener;
import com.amazon.mp3.playback.start.StartPlaybackUtil;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.prime.cta.PrimeCollectionTask;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

import java.util.List;
import java.util.Random;

public class PrimeTracksLoadedCallbacks implements LoaderManager.LoaderCallbacks<List<MusicTrack>> {
    private static final String TAG = "PrimeTracksLoadedCallbacks";

    private final FragmentActivity mActivity;

    // maximum queue size; smaller when casting to Alexa
    private static int maxQueueSize = CastingUtil.isCastingToAlexa() ? 5 : 50;

    /** SongsCollection contains a collection of Prime songs to be looped over. */
    private final PrimeBrowseSongsPlaybackLoader.SongsCollection mSongsCollection;

    private PrimeBrowseSongsPlaybackLoader mPrimeBrowseSongsPlaybackLoader;

    private final int mListPosition;

    private final PlaybackPageType mPlaybackPageType;

    private final long mStartTime;

    private boolean didStartFromSearch;

    /**
     * This flag is false unless the constructor that takes isSingleTrackSFA sets it, and it is
     * forwarded unchanged to startMusicTracksPlayback.
     */
    private boolean mIsSingleTrackSFA = false;

    private final boolean mShuffle;

    /**
     * Fullscreen is the default, and a null mode passed to the private constructor keeps it. This
     * value decides the fullscreen argument and the mode given to TracksLoadedHelper.
     */
    private PrimeCollectionTask.Task mPlaybackMode = PrimeCollectionTask.Task.PLAYBACK_FULLSCREEN;

    private Random random;

    /**
     * The title stays null for every constructor except the one that takes a title and a listener.
     */
    private String queueTitle;

    private PlaybackListener mPlaybackListener;

    /**
     * All other constructors end here, so every instance gets its mode, shuffle flag and wrapped
     * collection set in one place.
     */
    private PrimeTracksLoadedCallbacks(
            FragmentActivity activity,
            PrimeBrowseSongsPlaybackLoader.SongsCollection songsCollection,
            int listPosition,
            PlaybackPageType playbackPageType,
            long startTime,
            PrimeCollectionTask.Task playbackMode,
                    String queueTitle,
            PlaybackListener playbackListener
        ) {
        mSongsCollection = songsCollection;
        mActivity = activity;
        mListPosition = listPosition;
        mPlaybackPageType = playbackPageType;
        mStartTime = startTime;
        if (playbackMode != null) {
            mPlaybackMode = playbackMode;
        }
        // Shuffle is derived only once, here. A later setPlaybackmode call changes mPlaybackMode
        // but leaves mShuffle as it was at construction.
        mShuffle = PrimeCollectionTask.Task.PLAYBACK_SHUFFLE.equals(mPlaybackMode);
        random = new Random();
        // This rewrites the static cap shared by all instances: 5 while casting to Alexa,
        // otherwise 50.
        maxQueueSize = CastingUtil.isCastingToAlexa() ? 5 : 50;
        this.queueTitle = queueTitle;
        mPlaybackListener = playbackListener;
    }

    public PrimeTracksLoadedCallbacks(final FragmentActivity activity,
            final ArrayAdapter<PrimeTrack> adapter,
            final int listPosition,
            final PlaybackPageType playbackPageType,
            long startTime) {

        // The wrapper passes each call straight to the adapter, so the loader sees the adapter's
        // contents at the time it reads them, not at construction.
        this(
            activity,
            new PrimeBrowseSongsPlaybackLoader.SongsCollection() {
                @Override
                public int getCount() {
                    return adapter.getCount();
                }

                @Override
                public PrimeTrack getItem(int position) {
                    return adapter.getItem(position);
                }
            },
            listPosition,
            playbackPageType,
            startTime,
            null,
            null,
            null
        );
    }

    public PrimeTracksLoadedCallbacks(
        final FragmentActivity activity,
        final ArrayAdapter<PrimeTrack> adapter,
        final int listPosition,
        final PlaybackPageType playbackPageType,
        long startTime,
        boolean didStartFromSearch) {
        // The flag is assigned after the delegated constructor returns, which is why the field
        // cannot be final.
        this(activity, adapter, listPosition, playbackPageType, startTime);
        this.didStartFromSearch = didStartFromSearch;
    }

    public PrimeTracksLoadedCallbacks(
        final FragmentActivity activity,
        final ArrayAdapter<PrimeTrack> adapter,
        final int listPosition,
        final PlaybackPageType playbackPageType,
        long startTime,
        boolean didStartFromSearch,
        boolean isSingleTrackSFA) {
        // This builds on the didStartFromSearch chain and then sets the single-track flag last.
        this(activity, adapter, listPosition, playbackPageType, startTime, didStartFromSearch);
        this.mIsSingleTrackSFA = isSingleTrackSFA;

    }

    public PrimeTracksLoadedCallbacks(
        final FragmentActivity activity,
        final List<PrimeTrack> adapterList,
        final int listPosition,
        final PlaybackPageType playbackPageType,
        long startTime) {
        // Passing null as the mode keeps the fullscreen default.
        this(activity, adapterList, listPosition, playbackPageType, startTime, null);
    }

    public PrimeTracksLoadedCallbacks(
            final FragmentActivity activity,
            final List<PrimeTrack> adapterList,
            final int listPosition,
            final PlaybackPageType playbackPageType,
            long startTime,
            final PrimeCollectionTask.Task playbackMode) {
        // Like the adapter wrapper, this one reads the list at call time, so changes to the list
        // before loading are picked up.
        this(
            activity,
            new PrimeBrowseSongsPlaybackLoader.SongsCollection() {
                @Override public int getCount() {
                    return adapterList.size();
                }
                @Override public PrimeTrack getItem(int position) {
                    return adapterList.get(position);
                }
            },
            listPosition,
            playbackPageType,
            startTime,
            playbackMode,
            null,
            null
        );
    }

    /** Creates callbacks that play back a list of {@link PrimeTrack} */
    public PrimeTracksLoadedCallbacks(
            final FragmentActivity activity,
            final List<PrimeTrack> adapterList,
            final int listPosition,
            final PlaybackPageType playbackPageType,
            long startTime,
            final PrimeCollectionTask.Task playbackMode,
            final String title,
            final PlaybackListener listener) {
        this(
            activity,
            new PrimeBrowseSongsPlaybackLoader.SongsCollection() {
                @Override public int getCount() {
                    return adapterList.size();
                }
                @Override public PrimeTrack getItem(int position) {
                    return adapterList.get(position);
                }
            },
            listPosition,
            playbackPageType,
            startTime,
            playbackMode,
            title,
            listener
        );
    }

    /**
     * The cap is recomputed on each call, so it follows the current casting state: casting to
     * Alexa gives 5, otherwise 50.
     */
    public static int getMaxQueueSize() {
        maxQueueSize = CastingUtil.isCastingToAlexa() ? 5 : 50;
        return maxQueueSize;
    }

    @Override
    public Loader<List<MusicTrack>> onCreateLoader(int id, Bundle args) {
        // create loader that loads Prime songs in the background.
        mPrimeBrowseSongsPlaybackLoader = new PrimeBrowseSongsPlaybackLoader(mActivity, mSongsCollection);
        // The loader is kept in a field as well as being returned to the LoaderManager.
        return mPrimeBrowseSongsPlaybackLoader;
    }

    @Override
    public void onLoadFinished(Loader<List<MusicTrack>> loader, final List<MusicTrack> musicTracks) {

        // kill the loader
        mActivity.getSupportLoaderManager().destroyLoader(loader.getId());

        // This requires the loaded list to hold an entry at mListPosition. For example, position 3
        // needs at least four tracks, and an empty list throws before playback starts.
        Uri startUri = MediaProvider.PrimeBrowseTracksCollection.FirstTrack.getContentUri(MediaProvider.PrimeBrowseTracksCollection.ContentSource.RECOMMENDED, musicTracks.get(mListPosition).getAsin());
        // Haptic feedback fires before playback is requested, whichever path ends up playing.
        HapticsUtil.Companion.hapticFeedbackOnPlayback();
        // start playback
        StartPlaybackUtil.INSTANCE.startMusicTracksPlayback(mActivity, startUri, this.queueTitle, musicTracks, mListPosition, false, mPlaybackMode == PrimeCollectionTask.Task.PLAYBACK_FULLSCREEN, mPlaybackPageType, true,ControlSource.APP_UI, null, this.mIsSingleTrackSFA, mPlaybackListener, new NoOpCloudQueueClientHandler() {
            // When the cloud queue path hands playback back, TracksLoadedHelper replays the same
            // tracks using the shuffle flag, start time and page type kept from construction.
            @Override
            public void handlePlayback() {
                new TracksLoadedHelper(mActivity, mListPosition, mShuffle, mStartTime, mPlaybackMode, mPlaybackPageType)
                        .onLoadedFinishedHelper(musicTracks);
            }
        });
    }

    @Override
    public void onLoaderReset(Loader<List<MusicTrack>> loader) {
        // nothing to do; loader was destroyed in onLoadFinished()
    }

    /**
     * A new mode only takes effect if it is set before onLoadFinished runs. It changes the
     * fullscreen argument and the helper's mode, but not mShuffle.
     */
    public void setPlaybackmode(PrimeCollectionTask.Task playbackMode) {
        mPlaybackMode = playbackMode;
    }
}
