/*
 * Measures how long lyrics stay on screen during the play of one media item and how many
 * characters of the viewed lines the user saw, then sends one metrics event per play. setLyrics
 * starts a session: it stores the lines, captures the current media item, registers a playback
 * listener and starts a background ownership lookup. displayLyrics and hideLyrics, keyed by view
 * id, start and stop the display timer, and linesViewed adds each line's characters the first time
 * that line is seen. When a different media item becomes current, the session ends: the lookup is
 * cancelled, the listener is removed, the report is sent and all counts are reset. Two playback
 * event types on the same item send the report and restart the counts but keep the session
 * running.
 */
package com.amazon.mp3.playback.view.lyrics;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.amazon.mp3.lyrics.item.Lyrics;
import com.amazon.mp3.lyrics.item.LyricsLine;
import com.amazon.mp3.lyrics.item.LyricsTrackInfo;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.media.playback.OnPlaybackEventListener;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.metrics.mts.event.types.LyricsViewType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LyricsMetricsReporter {

    private static final String TAG = LyricsMetricsReporter.class.getSimpleName();

    /**
     * Characters left out of the character count: ASCII punctuation, space, tab, newline, carriage
     * return and the four-per-em space.
     */
    private static final Character[] FILTERED_CHARACTERS = new Character[] {
            '!', '"', '#', '$', '%', '&', '\'',
            '(', ')', '*', '+', '-', ',', '.',
            '/', ':', ';', '<', '=', '>',
            '?', '@', '[', '\\', ']', '^', '_',
            '`', '{', '|', '}', '~',
            ' ', '\n', '\r',
            '\t',
            '\u2005', // four-per-em space
    };
    /**
     * Set form of FILTERED_CHARACTERS, so getCharacterCount can test each character in constant
     * time.
     */
    private static final Set<Character> mFilteredCharactersSet = new HashSet<>(Arrays.asList(FILTERED_CHARACTERS));

    /**
     * Lazily created by getInstance, which does not synchronize, so creation assumes calls from
     * one thread.
     */
    private static LyricsMetricsReporter sInstance = null;

    private String mAsin;
    private final Context mContext;
    /**
     * Sum of counted characters over lines flagged in mLineViewed since the last reset or repeat.
     */
    private int mCharacterCount;
    private IsOwnedAsyncTask mIsOwnedAsyncTask;
    /**
     * Uptime in ms when the current display stretch began; 0 means no stretch is running, and
     * setIsLyricsDisplayed and finalizeReport both rely on that.
     */
    private long mLastLyricsShownTime;
    /**
     * Total of display stretches that have already ended; the running stretch is added only at
     * report time.
     */
    private long mDurationMilliseconds;
    private String mMarketplace;
    private List<LyricsLine> mLyricsLines;
    /**
     * One flag per lyrics line, sized in setLyrics, so each line's characters are counted at most
     * once per play.
     */
    private boolean[] mLineViewed;
    /**
     * Media item that was current when setLyrics ran; PlaybackListener compares it by reference to
     * tell a new track from a repeat.
     */
    private MediaItem mDisplayedItem;

    private boolean mIsLyricsDisplayed;
    private boolean mIsOwned;
    /**
     * True between registerPlaystateReceivers and unregisterPlaystateReceivers; setLyrics ignores
     * new lyrics while it is set.
     */
    private boolean mIsPlaybackStateMonitored;
    /**
     * Ids of the views now showing lyrics; lyrics count as displayed while any id is present.
     */
    private final Set<Integer> mLyricsDisplayedSet = new HashSet<>();

    /**
     * Line window from the last accepted linesViewed call, -1 before any, so a first window of
     * 0..0 takes the one-line path.
     */
    private int mPrevStartIndex = -1;
    private int mPrevEndIndex = -1;

    /**
     * Playback controller, which allows to receive playstate change notifications
     */
    private final PlaybackController mPlaybackController = Playback.getInstance()
            .getPlaybackController(ControlSource.NONE);

    /**
     * One listener instance, so the object that is removed is the same one that was added.
     */
    private final PlaybackListener mPlaybackListener = new PlaybackListener();

    private LyricsMetricsReporter(Context context) {
        mContext = context;
    }

    /**
     * Sends nothing when total display time is under one second. For example, 3000 ms already
     * stored plus a stretch that began 1500 ms ago reports 4500 ms. State is not cleared here;
     * callers do that afterwards.
     */
    private void finalizeReport() {
        long duration = mDurationMilliseconds;

        // Include the time of the display that is still ongoing
        if (mLastLyricsShownTime > 0) {
            duration += SystemClock.uptimeMillis() - mLastLyricsShownTime;
        }

        if (duration < 1000) {
            return;
        }

        // The screen type comes from the last visible view state and the current orientation;
        // translateToMetricsViewType throws if that state is UNKNOWN or GONE.
        LyricsViewType screenType = translateToMetricsViewType(CachedViewState.getInstance().getLastNonGoneState());

        Log.verbose(TAG, "Metrics - Asin: " + mAsin + " Is owned: " + mIsOwned + " Duration: " + duration + " CharacterCount: " + mCharacterCount);

        // mIsOwned keeps its last value until the ownership task for this session delivers a
        // result.
        MetricsLogger.lyricsViewedFromNowPlaying(mAsin, mIsOwned, screenType, duration, mCharacterCount);
    }

    /**
     * Called when playback switches to another media item.
     */
    private void finish() {
        // A cancelled AsyncTask skips onPostExecute, so a late ownership answer cannot change
        // mIsOwned.
        if (mIsOwnedAsyncTask != null) {
            mIsOwnedAsyncTask.cancel(true);
        }

        // The report must run before reset, because reset clears the times and counts it reads.
        unregisterPlaystateReceivers();
        finalizeReport();
        reset();
    }

    /**
     * Counts the characters of a line that are not in the filter set; a null line or null text
     * gives 0. For example, "Hi, you!" counts H, i, y, o and u, giving 5.
     */
    public static int getCharacterCount(LyricsLine line) {
        int characterCount = 0;

        if (line != null && line.getLine() != null) {
            String str = line.getLine();

            for (char c : str.toCharArray()) {
                if (!mFilteredCharactersSet.contains(c)) {
                    ++characterCount;
                }
            }
        }

        return characterCount;
    }

    /**
     * The first caller's application context is kept for the life of the process.
     */
    public static LyricsMetricsReporter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LyricsMetricsReporter(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Returns true if lyrics are currently displayed.
     */
    private boolean isDisplayed() {
        return !mLyricsDisplayedSet.isEmpty();
    }

    /**
     * Ends the whole session; a new setLyrics call is needed before anything is tracked again.
     */
    private void onTrackChanged() {
        finish();
    }

    /**
     * Reports the finished play and clears counts and viewed flags, but keeps the listeners, lines
     * and displayed ids. If lyrics are still shown, the timer restarts now, since the report
     * already included the time up to this point.
     */
    private void onTrackRepeated() {
        finalizeReport();
        mLineViewed = new boolean[mLineViewed.length];
        mPrevStartIndex = -1;
        mPrevEndIndex = -1;
        mDurationMilliseconds = 0;
        mCharacterCount = 0;

        if (mIsLyricsDisplayed) {
            mLastLyricsShownTime = SystemClock.uptimeMillis();
        } else {
            mLastLyricsShownTime = 0;
        }
    }

    private void recordLineViewed(int i) {
        // Out-of-range indices are ignored, so callers may pass windows that run past the last
        // line.
        if (i >= 0 && i < mLineViewed.length && !mLineViewed[i]) {
            mLineViewed[i] = true;
            mCharacterCount += getCharacterCount(mLyricsLines.get(i));
        }
    }

    private void registerPlaystateReceivers() {
        mIsPlaybackStateMonitored = true;
        mPlaybackController.addOnPlayStateChangedListener(mPlaybackListener);
        mPlaybackController.addOnPlaybackEventListener(mPlaybackListener);
    }

    /**
     * Clears per-play state and the displayed ids but keeps the lines and the size of mLineViewed.
     * A null mDisplayedItem stops PlaybackListener from acting until the next setLyrics.
     */
    private void reset() {
        mLineViewed = new boolean[mLineViewed.length];
        mPrevStartIndex = -1;
        mPrevEndIndex = -1;
        mDurationMilliseconds = 0;
        mCharacterCount = 0;
        mIsLyricsDisplayed = false;
        mLyricsDisplayedSet.clear();
        mLastLyricsShownTime = 0;
        mDisplayedItem = null;
    }

    /**
     * A stretch starts only if none is running, and it is closed only if lyrics were displayed.
     * For example, shown at uptime 10,000 ms and hidden at 14,000 ms adds 4000 ms and sets the
     * start back to 0.
     */
    private void setIsLyricsDisplayed(boolean isDisplayed) {
        if (isDisplayed) {
            if (mLastLyricsShownTime == 0) {
                mLastLyricsShownTime = SystemClock.uptimeMillis();
            }
        } else if (mIsLyricsDisplayed) {
            mDurationMilliseconds += SystemClock.uptimeMillis() - mLastLyricsShownTime;
            mLastLyricsShownTime = 0;
        }

        mIsLyricsDisplayed = isDisplayed;
        Log.verbose(TAG, "Metrics Lyrics Duration " + mDurationMilliseconds);
    }

    /**
     * Translates from ViewState type to LyricsViewType type (used in
     * Metrics collection logic).
     *
     * @param viewState lyrics view state
     * @return lyrics view type used for metrics
     */
    private LyricsViewType translateToMetricsViewType(ViewState viewState) {
        // Orientation is read when the report is built, not when the lyrics were shown.
        boolean isPortrait = ScreenUtil.isPortrait();

        switch (viewState) {
            case FULL_SCREEN:
                return LyricsViewType.FULL_SCREEN;

            case PREVIEW:
                return isPortrait ? LyricsViewType.PORTRAIT_PREVIEW : LyricsViewType.LANDSCAPE_PREVIEW;

            case FRUGAL_LYRICS:
                return isPortrait ? LyricsViewType.PORTRAIT_CLOSED : LyricsViewType.LANDSCAPE_CLOSED;

            // UNKNOWN, GONE and any other value end in the RuntimeException below.
            case UNKNOWN:
            case GONE:
                Log.warning(TAG, "Cannot report metrics for a track that has no lyrics");
                //fall through

            default:
                throw new RuntimeException("Translate to Metrics ViewType exception");
        }

    }

    private void unregisterPlaystateReceivers() {
        mIsPlaybackStateMonitored = false;
        mPlaybackController.removeOnPlayStateChangedListener(mPlaybackListener);
        mPlaybackController.removeOnPlaybackEventListener(mPlaybackListener);
    }

    public synchronized void displayLyrics(int id) {
        // A repeated id is ignored, so a running stretch is not restarted.
        if (!mLyricsDisplayedSet.contains(id)) {
            mLyricsDisplayedSet.add(id);
            setIsLyricsDisplayed(isDisplayed());
        }
    }

    public synchronized void hideLyrics(int id) {
        // Hiding one of two showing views keeps the timer running, because the set is still
        // non-empty.
        if (mLyricsDisplayedSet.contains(id)) {
            mLyricsDisplayedSet.remove(id);
            setIsLyricsDisplayed(isDisplayed());
        }
    }

    public void linesViewed(int startLineIndex, int endLineIndex) {
        // Windows arriving while lyrics are hidden, or repeating the previous window, add nothing.
        if (!mIsLyricsDisplayed) {
            return;
        }

        if (startLineIndex == mPrevStartIndex && endLineIndex == mPrevEndIndex) {
            return;
        }

        // A common use case scenario where the lyrics are auto scrolling
        if (startLineIndex == mPrevStartIndex+1 && endLineIndex == mPrevEndIndex+1) {
            recordLineViewed(endLineIndex);
        } else {
            for (int i = startLineIndex; i <= endLineIndex; i++) {
                recordLineViewed(i);
            }
        }

        mPrevStartIndex = startLineIndex;
        mPrevEndIndex = endLineIndex;
    }

    /**
     * Starts tracking metrics for the given lyrics, unless tracking is already active.
     */
    public void setLyrics(Lyrics lyrics) {
        // Expects non-null lyrics; the viewed flags are sized to its number of lines.
        if (!mIsPlaybackStateMonitored) {
            mAsin = lyrics.getAsin();
            mDisplayedItem = mPlaybackController.getCurrentMediaItem();
            mMarketplace = lyrics.getMarketplace();

            mLyricsLines = lyrics.getLines();
            mLineViewed = new boolean[mLyricsLines.size()];

            registerPlaystateReceivers();
            mIsOwnedAsyncTask = new IsOwnedAsyncTask();
            // The ownership result is applied on the main thread by onPostExecute.
            mIsOwnedAsyncTask.execute(lyrics);
        }
    }

    /**
     * Listener used for receiving notifications changes in playstate of currently playing
     * song/track.
     */
    private class PlaybackListener implements OnPlayStateChangedListener, OnPlaybackEventListener {

        @Override
        public void onPlayStateChanged() {
            // Acts only during a session (mDisplayedItem set) when the current item is a different
            // object, including null.
            if (mPlaybackController.getCurrentMediaItem() != mDisplayedItem && mDisplayedItem != null) {
                LyricsMetricsReporter.this.onTrackChanged();
            }
        }

        @Override
        public void onPlaybackEvent(int eventType, ControlSource srouce) {
            // Only these two event types, on the same item object, are treated as a repeat of the
            // track.
            if (eventType == 4 || eventType == 27) {
                if (mPlaybackController.getCurrentMediaItem() == mDisplayedItem && mDisplayedItem != null) {
                    LyricsMetricsReporter.this.onTrackRepeated();
                }
            }
        }
    }

    /**
     * AsyncTask responsible for checking if track with lyrics is owned
     */
    private class IsOwnedAsyncTask extends AsyncTask<Lyrics, Void, Boolean> {

        private OwnershipStatusQuery mOwnershipStatusQuery;

        public IsOwnedAsyncTask() {
            mOwnershipStatusQuery = new OwnershipStatusQuery(mContext.getApplicationContext());
        }

        @Override
        protected Boolean doInBackground(Lyrics... params) {
            LyricsTrackInfo lyricsTrackInfo = new LyricsInfo(params[0]);

            // A task cancelled before the query returns false without querying.
            return !isCancelled() && mOwnershipStatusQuery.loadOwnershipStatusForInfo(lyricsTrackInfo);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Not called for a cancelled task, so only the live session's task sets mIsOwned.
            mIsOwned = result;
        }
    }

    /**
     * Holds the asin and marketplace of the lyrics as a LyricsTrackInfo for the ownership query.
     */
    private static class LyricsInfo extends LyricsTrackInfo {

        private final String mAsin;
        private final String mMarketplace;

        public LyricsInfo (Lyrics lyrics) {
            mAsin = lyrics.getAsin();
            mMarketplace = lyrics.getMarketplace();
        }

        @Override
        public String getAsin() {
            return mAsin;
        }

        @Override
        public String getMarketplaceId() {
            return mMarketplace;
        }
    }

}
