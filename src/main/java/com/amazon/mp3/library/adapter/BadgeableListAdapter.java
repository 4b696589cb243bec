package com.amazon.mp3.library.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.amazon.mp3.download.DownloadProgressListener;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.library.cache.image.IArtCache;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.item.AbstractItem;
import com.amazon.mp3.view.IBadgeableView;
import com.amazon.mp3.view.PlayNotificationIcon;
import com.amazon.mp4.R;
import com.amazon.music.downloads.Group;
import com.amazon.music.downloads.Item;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Base for library list adapters whose rows show a cover badge, a play-state icon and download
 * progress. Rows are bound through BaseRowViewHolder subclasses.
 */
public abstract class BadgeableListAdapter extends CursorListAdapter {
    private static final String TAG = BadgeableListAdapter.class.getSimpleName();

    protected IArtCache mArtCache;
    protected IBadgeableView mSelectedGridCover;
    protected AnimationDrawable mNowPlayingDrawable;
    protected boolean mResetOnTrackFinished;
    /**
     * Progress callbacks post their view updates through this main-looper handler, because holder
     * views may only be touched on the UI thread, whatever thread the downloader reports on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by onResume and cleared by onPauseOrDestroy. While false, progress is still recorded in
     * mDownloadProgressMap, but no holder is updated.
     */
    private boolean mCanUpdateProgress;

    /**
     * Maps cursor position to image id for art preloading. It is cleared whenever the cursor or
     * its content changes, since positions then refer to other rows.
     */
    private final HashMap<Integer, Long> mPosCache = new HashMap<>();

    /**
     * A map holding the current progress of any active download
     */
    private final Map<String, Integer> mDownloadProgressMap = Collections.synchronizedMap(
            new HashMap<String, Integer>());

    /**
     * A map holding a WeakReference to any BaseRowViewHolder that is currently downloading
     */
    private final Map<String, WeakReference<BaseRowViewHolder>> mRowProgressMap = new HashMap<>();

    /**
     * Listener that updates the view holder with the current download progress
     */
    private DownloadProgressListener mDownloadProgressListener = new DownloadProgressListener(
            new HashSet<String>()) {

        private void onProgressUpdate(final String id, float progress) {
            // The progress is truncated, not rounded: 45.9 is stored and shown as 45.
            final int intProgress = (int) progress;

            // This is recorded before posting so getProgress returns the latest value, even for a
            // row that is bound later or has no holder yet.
            mDownloadProgressMap.put(id, intProgress);

            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    WeakReference<BaseRowViewHolder> viewHolderRef = mRowProgressMap.get(id);

                    if (viewHolderRef == null) {
                        return;
                    }

                    // The holder is only weakly held, so it may already have been collected.
                    BaseRowViewHolder viewHolder = viewHolderRef.get();
                    if (viewHolder == null) {
                        return;
                    }

                    // Holders are reused for other rows, so a holder is updated only if it is
                    // still bound to this download id and the adapter is not paused.
                    if (mCanUpdateProgress && id.equals(viewHolder.mDownloadId)) {
                        viewHolder.updateProgress(intProgress);
                    }
                }
            });
        }

        @Override
        public void onProgressUpdate(final String id, Group group, float progress) {
            onProgressUpdate(id, progress);
        }

        @Override
        public void onProgressUpdate(final String id, Item item, float progress) {
            onProgressUpdate(id, progress);
        }
    };

    /**
     * The row depicts a single item, such as a particular artist, album,
     * track or playlist and provides access to an icon cover and its name.
     * Each item also contains a unique ID that specifies the content
     * shown on the row.
     */
    public static abstract class BaseRowViewHolder {
        /** Cover or image **/
        public IBadgeableView mBadgeableCoverView;

        /** Dimming overlay for the album art on Track layouts **/
        public ImageView mDimAlbumArtOverlay;

        /** Playstate icon **/
        public ImageView mPlaystateIcon;

        /** Id of download **/
        public String mDownloadId;

        /** ASIN **/
        public String mAsin;

        /** LUID **/
        public String mLuid;

        /** Position on listview **/
        public int mPosition = -1;

        /**
         * Reference to library item for offline check
         * Used for updating download state
         */
        public AbstractItem mLibraryItem;

        public abstract void updateProgress(int progress);
    }

    public BadgeableListAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
    }

    /**
     * Updates a badge container
     *
     * @param badgeContainer The badge container
     * @param sortCriterion The badge container is made clickable unless this is -1 or 5
     */
    public void bindBadgeContainer(View badgeContainer, int sortCriterion) {
        if (sortCriterion == -1 || sortCriterion == 5) {
            // Do not make clickable automatically
            updateBadgeContainer(badgeContainer, false);
        } else {
            updateBadgeContainer(badgeContainer, true);
        }
    }

    /**
     * Updates play state icon based on whether this item is currently being played,
     * and if animation should play.
     * @param context Context used to retrieve drawables from resources.
     * @param holder The ViewHolder to update the nowplaying icon of.
     */
    protected void bindPlaystateIcon(Context context, BaseRowViewHolder holder) {
        // update now playing state
        if (isTrackBeingPlayed(holder)) {
            // Only these three holder types carry a grid flag. Any other holder gets the
            // list-style drawables.
            boolean gridView = false;
            if (holder instanceof AlbumListAdapter.RowViewHolder) {
                gridView = ((AlbumListAdapter.RowViewHolder)holder).mUseGridView;
            } else if (holder instanceof  ArtistListAdapter.RowViewHolder){
                gridView = ((ArtistListAdapter.RowViewHolder)holder).mUseGridView;
            } else if (holder instanceof  GenreListAdapter.RowViewHolder){
                gridView = ((GenreListAdapter.RowViewHolder)holder).mUseGridView;
            }
            if (PlayNotificationIcon.shouldAnimate()) {
                // A new drawable is loaded on every bind. The field keeps only the latest one, so
                // the paused branch can stop whichever animation was started last.
                mNowPlayingDrawable = (AnimationDrawable) context.getResources()
                        .getDrawable(gridView ? R.drawable.now_playing_animation_list_gridview : R.drawable.now_playing_animation_list);
                holder.mPlaystateIcon.setImageDrawable(mNowPlayingDrawable);
                mNowPlayingDrawable.start();
                if (holder.mDimAlbumArtOverlay != null) {
                    holder.mDimAlbumArtOverlay.setVisibility(View.VISIBLE);
                }
                holder.mPlaystateIcon.setVisibility(View.VISIBLE);
            } else {
                if (mNowPlayingDrawable != null) {
                    mNowPlayingDrawable.stop();
                }
                holder.mPlaystateIcon.setImageDrawable(context.getResources()
                        .getDrawable(gridView ? R.drawable.mp3_icon_songplaying_paused_grid : R.drawable.mp3_icon_songplaying_paused));
                if (holder.mDimAlbumArtOverlay != null) {
                    holder.mDimAlbumArtOverlay.setVisibility(View.VISIBLE);
                }
                holder.mPlaystateIcon.setVisibility(View.VISIBLE);
            }
        } else {
            // Not playing: hide the dimming mask and the playstate icon
            if (holder.mDimAlbumArtOverlay != null) {
                holder.mDimAlbumArtOverlay.setVisibility(View.GONE);
            }
            holder.mPlaystateIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        // Cached position-to-id entries belong to the old cursor.
        mPosCache.clear();
        return super.swapCursor(cursor);
    }

    @Override
    public void changeCursor(Cursor cursor) {
        mPosCache.clear();
        super.changeCursor(cursor);
    }

    @Override
    protected void onContentChanged() {
        // Rows may have moved, so cached ids by position no longer hold.
        mPosCache.clear();
        super.onContentChanged();
    }

    /**
     * Resets the selected grid cover, which controls showing up the play and remove from playlist
     * actions as part of cover
     */
    public void resetSelectedGridCover() {
        if (mSelectedGridCover != null) {
            mSelectedGridCover.setOverlayBadgeVisible(false);
            mSelectedGridCover = null;
        }
    }
    /**
     * Only one grid cover shows its overlay at a time, so the previous one is cleared first. The
     * view's tag must be a BaseRowViewHolder or null, otherwise the cast throws.
     */
    public void showGridItemSelected(View view) {
        resetSelectedGridCover();
        BaseRowViewHolder viewHolder = (BaseRowViewHolder) view.getTag();
        if ((viewHolder != null) && viewHolder.mBadgeableCoverView != null) {
            mSelectedGridCover = viewHolder.mBadgeableCoverView;
            mSelectedGridCover.setOverlayBadgeVisible(true);
        }
    }

    /**
     * Adds a ViewHolder to the download progress listener for updating
     *
     * @param viewHolder
     */

    public void addProgress(BaseRowViewHolder viewHolder) {
        Integer progress = getProgress(viewHolder);

        // add the holder reference
        mRowProgressMap.put(viewHolder.mDownloadId, new WeakReference<>(viewHolder));

        // initial progress update
        viewHolder.updateProgress(progress == null ? 0 : progress);
        // The id is registered with the listener only after the holder is stored and shown its
        // known progress, which is 0 when nothing has been reported yet.
        mDownloadProgressListener.addRequestId(viewHolder.mDownloadId);
    }

    public void removeProgress(BaseRowViewHolder viewHolder) {
        // This only stops reporting for this id. The weak holder entry and the last recorded
        // progress are kept.
        mDownloadProgressListener.removeRequestId(viewHolder.mDownloadId);
    }

    /**
     * Get the current progress from the progress map
     * @param vh The view holder associated with the request
     * @return The current progress
     */
    public int getProgress(BaseRowViewHolder vh) {
        Integer progress = mDownloadProgressMap.get(vh.mDownloadId);
        return (progress == null ? 0 : progress);
    }

    /**
     * Resumes listening to download progress from the list view
     */
    public synchronized void onResume(Context context) {
        mCanUpdateProgress = true;

        // register download listener for updating progress
        MusicDownloader.getInstance(context).registerDownloadListener(mDownloadProgressListener);
    }

    /**
     * Pauses listening to download updates from the download controller
     */
    public synchronized void onPauseOrDestroy(Context context) {
        mCanUpdateProgress = false;
        MusicDownloader.getInstance(context).unregisterDownloadListener(mDownloadProgressListener);
    }

    /**
     * Preloads cover art into mArtCache around the visible range, using at most 8 rows of margin.
     * Each call compares against the first visible position from the previous handled call.
     */
    public void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Preload the art of items just outside the visible range
        final int idCol = getImageIdColumn();
        Cursor cursor = getCursor();

        // Not much we can do if we have no idea what we're loading
        if (idCol == -1) {
            return;
        }

        if (mArtCache == null) {
            return;
        }

        if (cursor == null || cursor.isClosed()) {
            return;
        }

        // Nothing is done while the first visible row stays the same.
        if (firstVisibleItem != mLastFirstVisible) {
            if (visibleItemCount <= 0) {
                return;
            }

            // Jumps of more than 16 rows only record the new position, so a fast fling does not
            // preload a long run of rows.
            if (Math.abs(firstVisibleItem - mLastFirstVisible) > 16) {
                mLastFirstVisible = firstVisibleItem;
                return;
            }

            // This is true when the first visible position increased.
            boolean backwards = firstVisibleItem > mLastFirstVisible;

            // getIdForPosition moves the shared cursor, so its position is restored after
            // preloading.
            int savePosition = cursor.getPosition();
            ImageLoaderFactory.ItemType itemType = getImageType();
            final String source = getSource();

            if (backwards) {
                // This walks down from 8 rows past the visible end to just after the first visible
                // row. For example, first=20, visible=10, total=100 requests positions 38 down to
                // 21.
                totalItemCount = Math.min(visibleItemCount + firstVisibleItem + 8, totalItemCount);
                while (totalItemCount > firstVisibleItem) {
                    mArtCache.getDrawable(itemType, source, getIdForPosition(totalItemCount, cursor, idCol));
                    totalItemCount--;
                }
            } else {
                // This walks from 8 rows before the first visible row, clamped at 0, up to the
                // last visible row. For example, first=20, visible=10 requests positions 12 to 29.
                int position = Math.max(firstVisibleItem - 8, 0);
                int end = visibleItemCount + firstVisibleItem;
                while (position < end) {
                    mArtCache.getDrawable(itemType, source, getIdForPosition(position, cursor, idCol));
                    position++;
                }
            }
            cursor.moveToPosition(savePosition);
            mLastFirstVisible = firstVisibleItem;
        }
    }

    protected abstract int getImageIdColumn();
    protected abstract ImageLoaderFactory.ItemType getImageType();
    protected String getSource() {
        return null;
    }

    /**
     * Updates a badge container
     *
     * @param badgeContainer
     * @param clickable If the row is selected, none of the buttons or rows will be clickable as
     *    clicking in another row is expected to deselect
     */
    public void updateBadgeContainer(View badgeContainer, boolean clickable) {
        if (badgeContainer != null) {
            badgeContainer.setClickable(clickable);
        }
    }

    /**
     * First visible position seen by the last handled scroll.
     */
    private int mLastFirstVisible = Integer.MIN_VALUE;

    /**
     * Determines whether or not the associated item with the row view holder is being played
     * @param holder The view holder that is associated with a track.  Will only be used
     *    to obtain its track.
     * @return True if the track associated with the holder is currently being played
     */
    protected boolean isTrackBeingPlayed(BaseRowViewHolder holder) {
        // Defaults to never playing, so the play-state icon and dimming overlay stay hidden unless
        // a subclass overrides this.
        return false;
    }

    /**
     * Returns the cached id for a position, or reads it from the cursor and caches it. A position
     * the cursor cannot reach yields 0 and is not cached. The cursor is left moved.
     */
    private long getIdForPosition(int totalItemCount, Cursor cursor, int idCol) {
        Long id = mPosCache.get(totalItemCount);

        if (id != null) {
            return id;
        }

        if (cursor.moveToPosition(totalItemCount)) {
            id = cursor.getLong(idCol);
            mPosCache.put(totalItemCount, id);
            return id;
        }

        return 0;
    }
}
