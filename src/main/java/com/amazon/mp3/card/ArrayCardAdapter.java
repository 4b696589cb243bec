/*
 * Base adapter for cards built from a list; it inflates one layout per item and tracks which item
 * views show a play-state icon. It snapshots the current media item and animation state at
 * construction and registers a play-state listener while attached. When NowPlayingUtil reports a
 * change from that snapshot, it saves a new snapshot and re-runs updatePlaystateIcon for every
 * data item. Subclasses decide what counts as playing by overriding isItemPlaying, and record
 * holders by calling updatePlaystateIcon.
 */
package com.amazon.mp3.card;

import android.content.Context;
import android.view.View;

import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.view.PlayNotificationIcon;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Used to implement array based cards.
 *
 * @param <T> the item type
 * @param <H> the view holder type
 */
public abstract class ArrayCardAdapter<T, H extends ArrayCardAdapter.CardViewHolder>
        implements CardAdapter<T> {

    protected final Context mContext;
    /**
     * Keyed by item, so equal items share one entry and only the last holder passed in is kept for
     * them.
     */
    protected Map<T, H> mHolders = new HashMap<T, H>();
    private final int mLayoutResId;
    private List<T> mData;
    private final PlaybackController mPlaybackController;

    protected final boolean mPrefixNumbers;
    protected final boolean mShowRecommendationReason;
    private boolean mSavedIsPlaying;

    private MediaItem mSavedMediaItem;

    public ArrayCardAdapter(final Context context,
            final List<T> data,
            final int layoutResId,
            boolean prefixeTrackNumberEnabled,
            boolean showRecommendationReasonEnabled) {
        mPlaybackController = Playback.getInstance().
                getPlaybackController(ControlSource.APP_UI);
        mContext = context;
        mLayoutResId = layoutResId;
        mData = data;
        mPrefixNumbers = prefixeTrackNumberEnabled;
        mShowRecommendationReason = showRecommendationReasonEnabled;
        // Snapshot that onPlayStateChanged compares against, so icons refresh only on a real
        // change.
        mSavedMediaItem = mPlaybackController.getCurrentMediaItem();
        mSavedIsPlaying = PlayNotificationIcon.shouldAnimate();
    }

    public void checkContentEnabled(final View view, final boolean isEnabled) {
        if (isEnabled) {
            view.setAlpha(1.0f);
        } else {
            // Disabled content stays visible but is dimmed to 30% opacity.
            view.setAlpha(0.3f);
        }
    }

    @Override
    public View createView() {
        return View.inflate(mContext, mLayoutResId, null);
    }

    @Override
    public List<T> getData() {
        return mData;
    }

    @Override
    public int getOverflowMenuButtonResId() {
        // -1 means no overflow button, so Card skips wiring an overflow click.
        return -1;
    }

    protected boolean isItemPlaying(H holder) {
        // default implementation does nothing,
        // subclasses should override.
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        Playback.getInstance().getPlaybackController(ControlSource.APP_UI).
                addOnPlayStateChangedListener(mOnPlayStateChangedListener);
        // Invoked once at attach so icons catch up with changes made while detached; it still
        // refreshes only if the state differs from the saved snapshot.
        mOnPlayStateChangedListener.onPlayStateChanged();
    }

    @Override
    public void onDetachedFromWindow() {
        Playback.getInstance().getPlaybackController(ControlSource.APP_UI).
                removeOnPlayStateChangedListener(mOnPlayStateChangedListener);
    }

    private void updatePlaystate() {
        if (mHolders != null) {
            for (T item : getData()) {
                updatePlaystateIcon(item, mHolders.get(item));
            }
        }
    }

    protected void updatePlaystateIcon(T item, H holder) {
        // Records the holder so later play-state refreshes can reach this item's view.
        mHolders.put(item, holder);
        // With the default isItemPlaying every icon is hidden; a shown icon animates only while
        // PlayNotificationIcon.shouldAnimate is true.
        if (isItemPlaying(holder)) {
            holder.mPlaystateIcon.setVisibility(View.VISIBLE);
            holder.mPlaystateIcon.setIsPlaying(PlayNotificationIcon.shouldAnimate());
        } else {
            holder.mPlaystateIcon.setVisibility(View.GONE);
        }
    }
    private OnPlayStateChangedListener mOnPlayStateChangedListener = new OnPlayStateChangedListener() {
        @Override
        public void onPlayStateChanged() {
            if (NowPlayingUtil.isPlayingChanged(mSavedMediaItem, mSavedIsPlaying)) {
                mSavedMediaItem = mPlaybackController.getCurrentMediaItem();
                mSavedIsPlaying = PlayNotificationIcon.shouldAnimate();
                updatePlaystate();
            }
        }
    };

    public static class CardViewHolder {
        public PlayNotificationIcon mPlaystateIcon = null;
    }
}
