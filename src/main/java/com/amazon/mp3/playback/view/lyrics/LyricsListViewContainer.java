/*
 * Shows synced lyrics in a RecyclerView that is built lazily on the first measure pass. A
 * requested view state is held until the first layout and then applied through changeToState.
 * Lyrics arrive through onLyricsLoaded, which creates or refreshes the adapter and picks
 * FULL_SCREEN or PREVIEW; onNoLyrics and onLoadDelay switch to GONE. Playback callbacks move the
 * highlighted line and smooth-scroll toward it unless the touch-driven scroll policy is blocking
 * auto-scroll. Each layout pass reports the range of fully visible lines to the metrics reporter,
 * and the screen is kept on only in full screen while playback is expected.
 */
package com.amazon.mp3.playback.view.lyrics;

import android.content.Context;
import android.content.res.Configuration;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.mp3.lyrics.item.Lyrics;
import com.amazon.mp3.playback.OnLyricsLineClickListener;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.views.library.styles.StyleSheet;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class LyricsListViewContainer extends LyricsViewContainer {

    private static final String TAG = "LyricsListViewContainer";

    /**
     * setLyrics installs this policy as both the scroll and the touch listener. Every auto-scroll
     * checks its blocked flag first, and each applied state change clears that flag.
     */
    private final ViewStateScrollPolicy mScrollPolicy = new ViewStateScrollPolicy(this);

    private int mLyricsLineCount;
    private PlayStatus mPlayStatus;
    /**
     * The state actually applied; it stays null until changeToState runs after the first layout.
     */
    private ViewState mCurrentViewState;
    private RecyclerView mRecyclerView;
    private LyricsAdapter mListAdapter;
    private StyleSheet mStyleSheet;
    private OnLyricsLineClickListener mOnLyricsLineClickListener;
    private PowerManager mPowerManager;
    private boolean mUserSeek;
    private boolean mIsFullScreen;
    /**
     * Starts true so that playback time updates and line metrics work before any focus callback
     * arrives.
     */
    private boolean mWindowHasFocus = true;
    /**
     * The most recent state request, remembered so onFirstLayout can apply a request made before
     * changes were allowed.
     */
    private ViewState mDesiredViewState;

    /**
     * One-shot flags: the first measure builds the views and the first layout unlocks state
     * changes.
     */
    private boolean mFirstOnMeasure = true;
    private boolean mFirstOnLayout = true;

    public LyricsListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getLyricsView() {
        return mRecyclerView;
    }

    @Override
    public void initStyleSheet(StyleSheet styleSheet) {
        super.initStyleSheet(styleSheet);
        mStyleSheet = styleSheet;

        if (mListAdapter != null) {
            mListAdapter.setStyleSheet(styleSheet);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Running init here means mRecyclerView and mPowerManager exist before onLayout uses them.
        onFirstMeasure();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // After a configuration change the window counts as focused again, so setPlaybackTime
        // resumes without waiting for a focus callback.
        mWindowHasFocus = true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The pending state is applied before metrics are recorded, so recordLinesViewed sees the
        // state that was just applied and not GONE.
        onFirstLayout();
        recordLinesViewed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        mWindowHasFocus = hasFocus;
    }

    @Override
    public void onLyricsLoaded(Lyrics lyrics) {
        super.onLyricsLoaded(lyrics);

        // This line count later caps the last visible position in recordLinesViewed.
        mLyricsLineCount = lyrics.getLines().size();
        setLyrics(lyrics);

        ViewState desiredViewState = (mIsFullScreen ? ViewState.FULL_SCREEN : ViewState.PREVIEW);
        // With ignoreIfSameState true, reloading lyrics in an unchanged state does not clear the
        // user's scroll block.
        changeToState(desiredViewState, true);

        if (this.isStage() &&
                mListAdapter.getCurrentLinePosition() == 0
                && !isItemViewVisible(0)
                && !mScrollPolicy.isScrollBlocked()) {
            mRecyclerView.post(() -> mRecyclerView.smoothScrollToPosition(0));
        }
    }

    @Override
    public void onNoLyrics() {
        super.onNoLyrics();

        if (mListAdapter != null) {
            if (mRecyclerView != null) {
                // Any running smooth scroll is halted before the adapter content is replaced.
                mRecyclerView.stopScroll();
            }
            mListAdapter.updateNoLyrics();
        }

        mLyricsLineCount = 0;
        changeToState(ViewState.GONE, true);
    }

    @Override
    public void setCurrentPlayingLyricsLine(int lineNo) {
        // This assumes lyrics have already been loaded so that the adapter exists. A repeated line
        // number returns early, so nothing is rebound and no scroll is triggered.
        if (lineNo == mListAdapter.getCurrentLinePosition()) {
            return;
        }
        mListAdapter.setCurrentLinePosition(lineNo);

        // A scroll is started here only when the target row has no attached child. Rows that are
        // already on screen are recentred by onCurrentLineHeightUpdated when the adapter reports a
        // height.
        if (!isItemViewVisible(lineNo)
                && !mScrollPolicy.isScrollBlocked()) {
            mRecyclerView.post(() -> mRecyclerView.smoothScrollToPosition(lineNo));
        }

        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPlaybackTime(long playbackTime) {
        // Time updates are dropped while the window has lost focus.
        if (!mWindowHasFocus) {
            return;
        }
        super.setPlaybackTime(playbackTime);
    }

    /**
     * Also kept for later adapter creation in setLyrics and for the FULL_SCREEN or PREVIEW choice
     * in onLyricsLoaded.
     */
    public void setIsFullScreen(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;

        if (mListAdapter != null) {
            mListAdapter.setIsFullScreen(isFullScreen);
        }
    }

    public void setIsUserSeeking(boolean isUserSeeking) {
        mUserSeek = isUserSeeking;
    }

    public void setOnLyricsLineClickListener(OnLyricsLineClickListener listener) {
        mOnLyricsLineClickListener = listener;
        if (mListAdapter != null) {
            mListAdapter.setOnLyricsLineClickListener(listener);
        }
    }

    @Override
    public void setPlayStatus(final PlayStatus playStatus) {
        mPlayStatus = playStatus;
        // The state is captured now, so the deferred work uses the state current at this call.
        final ViewState desiredViewState = getCurrentViewState();
        // Adapter refresh and the keep-screen-on update run on the main thread through
        // subscribeOn. The emitted null carries no value and the subscriber ignores it.
        Observable.create((Subscriber<? super Void> subscriber) -> {
            if (mListAdapter != null) {
                mListAdapter.setIsPlaying(playStatus == PlayStatus.RENDERING);
                mListAdapter.notifyDataSetChanged();
            }
            adjustKeepScreenOn(desiredViewState, playStatus);
            subscriber.onNext(null);
            subscriber.onCompleted();
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both adapter listeners are detached first, then the stored listener is cleared so a
        // later setLyrics cannot reattach it.
        if (mListAdapter != null) {
            mListAdapter.setOnLyricsLineClickListener(null);
            mListAdapter.setOnCurrentLineHeightUpdatedListener(null);
        }

        setOnLyricsLineClickListener(null);
    }

    @Override
    public void onLoadDelay() {
        super.onLoadDelay();

        changeToState(ViewState.GONE, true);
    }

    public void resetScrollPolicy() {
        mScrollPolicy.resetScrollBlock();
    }

    /**
     * Before the first layout, or while there is no list, changeToState only records the request.
     */
    private boolean canChangeState() {
        return !mFirstOnLayout && (mRecyclerView != null);
    }

    /**
     * Returns false only when the row's vertical midpoint equals the list's centre exactly. For
     * example, with a list height of 1000 the centre is 500, and a row spanning 450 to 550 has
     * midpoint 500, so no scroll happens. A row with no attached child always returns true.
     */
    private boolean canAutoScroll(int position) {
        RecyclerView recyclerView = mRecyclerView;

        View itemView = recyclerView.getChildAt(position - getFirstVisiblePosition(recyclerView));
        if (itemView != null) {
            int center = mRecyclerView.getHeight() / 2;
            int gap = (itemView.getTop() + itemView.getBottom()) / 2;
            if (gap == center)
                return false;
        }
        return true;
    }

    private void onCurrentLineHeightUpdated(int height) {
        if (mListAdapter == null) {
            return;
        }
        int position = mListAdapter.getCurrentLinePosition();
        // A block set by user scrolling suppresses this, and so does a current line that is
        // already centred.
        if (!mScrollPolicy.isScrollBlocked() && canAutoScroll(position)) {
            mRecyclerView.smoothScrollToPosition(position);
        }
    }

    private void onFirstLayout() {
        if (mFirstOnLayout) {
            mFirstOnLayout = false;
            // The stored request is applied with ignoreIfSameState false, so it always takes
            // effect on the first layout.
            if (mDesiredViewState != null) {
                changeToState(mDesiredViewState, false);
            }
        }
    }

    private void onFirstMeasure() {
        if (mFirstOnMeasure) {
            init();
            mFirstOnMeasure = false;
        }
    }

    private void init() {
        // The null check makes repeat calls from setLyrics no-ops, and it lets setLyrics build the
        // list even if lyrics arrive before the first measure.
        if (mRecyclerView == null) {
            mPowerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);

            setOrientation(LinearLayout.VERTICAL);

            mRecyclerView = (RecyclerView) findViewById(R.id.LyricsListView);
            mRecyclerView.setLayoutManager(new LyricsLayoutManager(getContext()));
            mRecyclerView.addItemDecoration(new LyricsItemDecoration());
        }
    }

    private void recordLinesViewed() {
        // Nothing is recorded while the window is unfocused, the view is GONE, or the screen is
        // off.
        if (mWindowHasFocus
                && (getCurrentViewState() != ViewState.GONE)
                && mPowerManager.isScreenOn()) {
            int firstPosition = getFirstVisiblePosition(mRecyclerView);
            int lastPosition = getLastVisiblePosition(mRecyclerView);

            if ((firstPosition >= 0) && (lastPosition >= 0)) {
                // This caps the value to the last real line; with 5 lines and lastPosition 7 it
                // becomes 4.
                lastPosition = (mLyricsLineCount > lastPosition ? lastPosition : mLyricsLineCount - 1);

                // Skip trailing rows that are missing or cut off at the bottom edge.
                int startIndex = lastPosition;
                // The loop walks back from the last row until one fits within the list height, and
                // startIndex ends on that row. With rows 3 to 8 where row 8 is cut off, the result
                // is 7. If no row fits, it ends at firstPosition - 1.
                for (int i = lastPosition; i >= firstPosition; i--, startIndex--) {
                    View itemView = mRecyclerView.getChildAt(i - firstPosition);

                    // Child coordinates are relative to the list, so the list height (bottom minus
                    // top) is the limit here.
                    if (itemView != null && itemView.getBottom() <= mRecyclerView.getBottom() - mRecyclerView.getTop()) {
                        break;
                    }
                }

                mLyricsMetricsReporter.linesViewed(firstPosition, startIndex);
            }
        }
    }

    private int getFirstVisiblePosition(RecyclerView recyclerView) {
        // The result is -1 when there is no list or the layout manager is not a
        // LinearLayoutManager; recordLinesViewed checks for this value.
        int firstPosition = -1;
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                firstPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
        }
        return firstPosition;
    }

    private int getLastVisiblePosition(RecyclerView recyclerView) {
        int lastPosition = -1;
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
        }
        return lastPosition;
    }

    private boolean isItemViewVisible(int position) {
        RecyclerView recyclerView = mRecyclerView;
        if (recyclerView == null) {
            return false;
        }
        // A position counts as visible when a child is attached at its offset from the first
        // visible position.
        View itemView = recyclerView.getChildAt(position - getFirstVisiblePosition(recyclerView));
        return itemView != null;
    }

    private void setLyrics(Lyrics lyrics) {
        init();

        if (mListAdapter == null) {
            // The first load builds the adapter from the stored style sheet, full-screen flag and
            // click listener. Later loads stop scrolling and swap the lyrics into the same
            // adapter.
            mListAdapter = new LyricsAdapter(getContext(), lyrics, mStyleSheet, mIsFullScreen);
            mRecyclerView.setAdapter(mListAdapter);
            mListAdapter.setOnLyricsLineClickListener(mOnLyricsLineClickListener);
            mListAdapter.setOnCurrentLineHeightUpdatedListener(height -> onCurrentLineHeightUpdated(height));
        } else {
            mRecyclerView.stopScroll();
            mListAdapter.updateLyrics(lyrics);
        }
        mListAdapter.setIsPlaying(mPlayStatus == PlayStatus.RENDERING);

        // Both listeners are set again on every load, and each points at the same single policy
        // instance.
        mRecyclerView.setOnScrollListener(mScrollPolicy);
        mRecyclerView.setOnTouchListener(mScrollPolicy);
    }

    public void changeToState(final ViewState desiredViewState, boolean ignoreIfSameState) {
        // The keep-screen-on setting is updated even when the state change itself is deferred.
        adjustKeepScreenOn(desiredViewState, mPlayStatus);

        mDesiredViewState = desiredViewState;

        if (canChangeState()) {
            if (ignoreIfSameState &&
                    (mDesiredViewState == mCurrentViewState)) {
                return;
            }

            mCurrentViewState = mDesiredViewState;
            // Every applied change clears the user scroll block so auto-scrolling resumes.
            mScrollPolicy.resetScrollBlock();

            // The applied state is also stored in the inherited cached view state.
            mCachedViewState.setViewState(mCurrentViewState);
        }
    }

    public ViewState getCurrentViewState() {
        // Until a state has been applied, callers see GONE.
        return mCurrentViewState == null ? ViewState.GONE : mCurrentViewState;
    }

    private void adjustKeepScreenOn(ViewState state, PlayStatus playStatus) {
        if (state == ViewState.FULL_SCREEN && playStatus.userExpectsPlayback()) {
            setKeepScreenOn(true);
        } else {
            setKeepScreenOn(false);
        }
    }

    /**
     * Forwards scroll and touch events to a LyricsScrollPolicy, which owns the blocked flag that
     * the container queries.
     */
    private static class ViewStateScrollPolicy extends RecyclerView.OnScrollListener implements ScrollPolicy {
        private final LyricsScrollPolicy mLyricsScrollPolicy;
        private final LyricsListViewContainer mContainer;

        public ViewStateScrollPolicy(LyricsListViewContainer container) {
            mContainer = container;
            mLyricsScrollPolicy = new LyricsScrollPolicy();
        }

        public boolean isScrollBlocked() {
            return mLyricsScrollPolicy.isScrollBlocked();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            mLyricsScrollPolicy.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            mLyricsScrollPolicy.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return mLyricsScrollPolicy.onTouch(view, motionEvent);
        }

        public void resetScrollBlock() {
            mLyricsScrollPolicy.resetScrollBlock();
        }
    }
}
