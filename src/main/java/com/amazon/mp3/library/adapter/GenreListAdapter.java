/*
 * Binds genre cursor rows to list or grid items, showing name, counts, artwork, play state and a
 * download badge. setupNewCursor resolves the column indexes that bindView then reads, so it must
 * run for each new cursor before rows are bound. Without a playlist URI, rows show download state,
 * track active downloads through addProgress and cancel them from the badge. With a playlist URI,
 * the add-all button is shown or hidden by the subscription check, and a shown button passes the
 * row's genre id to the registered listener. Art comes from the art cache, and art that loads
 * later is set on matching rows by onDrawableLoaded.
 */
package com.amazon.mp3.library.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.library.cache.image.IArtCache;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.item.Genre;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.styles.BauhausTextStyler;
import com.amazon.mp3.util.DefaultStringType;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.view.IBadgeableView;
import com.amazon.mp3.view.IDownloadProgressView;
import com.amazon.mp4.R;

import java.util.HashMap;
import java.util.WeakHashMap;

public class GenreListAdapter extends BadgeableListAdapter implements IArtCache.IArtLoadedListener {
    private static final String TAG = GenreListAdapter.class.getSimpleName();
    /**
     * Indexes of the catalog and ownership status columns; bindView copies their values into the
     * Genre before the previously-catalog and not-owned checks.
     */
    protected int mContentCatalogStatusMinIndex;
    protected int mContentCatalogStatusMaxNonPreviousIndex;
    protected int mContentCatalogStatusMaxIndex;
    protected int mContentOwnershipStatusMinIndex;
    private int mGenreIdIndex;
    private int mDownloadStatusIndex;
    private int mDownloadStateIndex;
    /**
     * Weak keys let rows the list drops be garbage-collected while onDrawableLoaded can still
     * reach the rows that remain.
     */
    private WeakHashMap<View, Object> mCreatedViews = new WeakHashMap<View, Object>();
    private String mSource;
    /**
     * Chooses the "cirrus-local" source over "cirrus" for content URIs and art lookups, and turns
     * off download badging.
     */
    private boolean mIsLocal;
    private boolean mUseGridView;
    private Uri mPlaylistUri;
    private int mLayoutId;
    /**
     * Keyed by genre id and cleared for each new cursor; getCountText reads it.
     */
    private HashMap<Long, String> mCountCache;
    private OnPlaylistAddAllButtonClickListener mPlaylistAddAllClickListener;
    /**
     * True only when no playlist URI was given.
     */
    private boolean mShouldShowDownloadBadging;
    private BauhausTextStyler mStyler;

    public static final class RowViewHolder extends BaseRowViewHolder {
        public IDownloadProgressView mDownloadProgressView;
        public TextView mName;
        public TextView mCounts;

        public View mAddAllButton;
        public int mDownloadState;
        public int mDownloadGroupState;
        public long mGenreId;
        public boolean mUseGridView;
        public Uri mUri;

        public View mOverflowButtonView;

        /**
         * Called while this holder is registered by addProgress.
         */
        @Override
        public void updateProgress(int progress) {
            mDownloadProgressView.setProgress(progress);
            Log.debug(TAG, "progress: " + progress);
        }
    }

    private View.OnClickListener mBadgeClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RowViewHolder holder = (RowViewHolder)v.getTag();
                    Log.debug(TAG, "holder state is: " + holder.mDownloadState);
                    // States 1 to 4 cancel the download whose id bindView stored and stop progress
                    // updates for this row; other states ignore the tap.
                    if (holder.mDownloadState == 1 ||
                        holder.mDownloadState == 2 ||
                        holder.mDownloadState == 3 ||
                        holder.mDownloadState == 4) {

                            MusicDownloader.getInstance(mContext).cancel(holder.mDownloadId);
                            removeProgress(holder);
                    }
                }
            };

    /**
     * Listener interface for clicks on adapter view's add all button.
     */
    public interface OnPlaylistAddAllButtonClickListener {
        /**
         * Called when an add all button is clicked on the playlist option fragment.
         * @param genreId the id of the genre associated with this list row
         */
        public void onClick(long genreId);
    }

    /**
     * The button's tag is its row holder, so the listener gets the genre id bound most recently.
     */
    private final View.OnClickListener mAddAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RowViewHolder holder = (RowViewHolder)v.getTag();

            if (mPlaylistAddAllClickListener != null){
                mPlaylistAddAllClickListener.onClick(holder.mGenreId);
            }
        }
    };

    @Override
    protected int getImageIdColumn(){
        return mGenreIdIndex;
    }

    @Override
    protected ImageLoaderFactory.ItemType getImageType(){
        return ImageLoaderFactory.ItemType.GENRE;
    }

    /**
     * Forwards to a long click so the overflow button opens the same menu as a long press.
     */
    private final View.OnClickListener mOverflowMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.performLongClick();
        }
    };

    public GenreListAdapter(Context context, Uri uri, Uri playlistUri, boolean useGridView, IArtCache artCache) {
        // Starts with no cursor; rows appear once a cursor is set and setupNewCursor has run.
        super(context, null, false);
        mUseGridView =  useGridView;
        mCountCache = new HashMap<Long, String>();
        mArtCache = artCache;
        setContentUri(context, uri);
        mPlaylistUri = playlistUri;
        mShouldShowDownloadBadging = (mPlaylistUri == null);
        if (mUseGridView) {
            mLayoutId = R.layout.library_genre_griditem;
        } else {
            mLayoutId = R.layout.library_genre_row;
        }
        mStyler = new BauhausTextStyler();
    }

    /**
     * Picks each quantity string by its count and joins the album and song texts with ", ".
     */
    public static String formatCountText(Context context, int albumCount, int trackCount) {
        Resources res = context.getResources();
        String albumFormatted = res.getQuantityString(R.plurals.dmusic_library_albums_count,
                albumCount, albumCount);
        String songFormatted = res.getQuantityString(R.plurals.dmusic_library_songs_count,
                trackCount, trackCount);
        return albumFormatted + ", " + songFormatted;
    }

    private int getArtSize() {
        int artSizeId = mUseGridView ? R.dimen.default_gridview_art_size : R.dimen.default_listview_art_size;
        return AmazonApplication.getContext().getResources().getDimensionPixelSize(artSizeId);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        RowViewHolder holder = (RowViewHolder)view.getTag();
        // Reuses the Genre that newView stored in the holder and fills it from the current row.
        Genre genre = AmazonApplication.getLibraryItemFactory().populateGenre(cursor, (Genre) holder.mLibraryItem);

        String name = genre.getName();
        // Platform or Cirrus default genre names are replaced by the app's default genre string.
        if (DefaultStringType.GENRE.isPlatformOrCirrusDefault(name)) {
            name = DefaultStringType.GENRE.getDefault();
        }

        holder.mGenreId = cursor.getLong(mGenreIdIndex);

        String source = mIsLocal ? "cirrus-local" : "cirrus";
        // Long.parseLong throws NumberFormatException if the genre id is not numeric.
        genre.setContentUri(MediaProvider.Genres.Tracks.getContentUri(source, Long.parseLong(genre.getId())));

        genre.setMinContentCatalogStatusValue(cursor.getInt(mContentCatalogStatusMinIndex));
        genre.setMaxNonPreviousContentCatalogStatusValue(cursor.getInt(mContentCatalogStatusMaxNonPreviousIndex));
        genre.setMaxContentCatalogStatusValue(cursor.getInt(mContentCatalogStatusMaxIndex));
        genre.setMinContentOwnershipStatusValue(cursor.getInt(mContentOwnershipStatusMinIndex));

        holder.mUseGridView = mUseGridView;
        // Shows what the cache returns now; a later load reaches the row through onDrawableLoaded
        // by genre id.
        Drawable art = mArtCache.getDrawable(ImageLoaderFactory.ItemType.GENRE, !mIsLocal ? "cirrus" : "cirrus-local", holder.mGenreId);

        holder.mDownloadProgressView.setArtworkDrawable(art);

        String countText = getCountText((int) genre.getAlbumCount(), (int) genre.getTrackCount(), holder.mGenreId);
        if (AmazonApplication.getCapabilities().isBauhausLibraryEnabled()) {
            holder.mCounts.setText(mStyler.styleText(countText));
            holder.mName.setText(mStyler.styleText(name));
        } else {
            holder.mCounts.setText(countText);
            holder.mName.setText(name);
        }

        // isTrackBeingPlayed compares this URI with the playing collection, so it is set before
        // bindPlaystateIcon.
        holder.mUri = genre.getContentUri();
        bindPlaystateIcon(context, holder);

        if (mPlaylistUri == null) {
            if (mIsLocal) {
                // Local genres get state -1 and no download id, so their badges never start a
                // cancel.
                holder.mDownloadProgressView.setDownloadState(-1);
            } else {
                // The download id is always the Cirrus genre-tracks URI, whatever the adapter's
                // source.
                holder.mDownloadId =
                        MediaProvider.Genres.Tracks.getContentUri("cirrus",
                                holder.mGenreId).toString();

                holder.mDownloadGroupState = cursor.getInt(mDownloadStatusIndex);
                holder.mDownloadState =
                        mShouldShowDownloadBadging ? cursor.getInt(mDownloadStateIndex) : -1;
                // State 0 combined with an all-previously-catalog, not-owned genre shows badge 5
                // instead of 0.
                if (holder.mDownloadState == 0
                        && genre.isAllPreviouslyCatalog()
                        && genre.isNotOwned()) {
                    // Special badge for not owned, all previously catalog genres
                    holder.mDownloadProgressView.setDownloadState(5);
                } else {
                    holder.mDownloadProgressView.setDownloadState(holder.mDownloadState);
                }

                // State 4 with no download group is reset to -1 so the badge and the stored states
                // agree.
                if (holder.mDownloadState == 4 &&
                    MusicDownloader.getInstance(mContext).getGroup(holder.mDownloadId) == null) {
                    // If there's no matching download group, force the status back to unset state.
                    holder.mDownloadState = -1;
                    holder.mDownloadGroupState = holder.mDownloadState;
                    holder.mDownloadProgressView.setDownloadState(holder.mDownloadState);
                }

                // Only states 1, 3 and 4 are tracked; state 2 can still be cancelled from the
                // badge but gets no progress updates.
                if (holder.mDownloadState == 1 ||
                    holder.mDownloadState == 3 ||
                    holder.mDownloadState == 4) {
                    // We need to add this view to the progress monitor to keep it
                    // updated.
                    addProgress(holder);
                }
            }
            holder.mAddAllButton.setVisibility(View.GONE);
        } else if (UserSubscriptionUtil.isNightwingOnly()) {
            // if the user is a nightwing user, hide the add all button and the overflow menu
            holder.mAddAllButton.setVisibility(View.GONE);
            // The overflow button exists only in list mode, so grid rows skip it to avoid a null
            // reference.
            if (!mUseGridView) {
                holder.mOverflowButtonView.setVisibility(View.GONE);
            }
        } else {
            holder.mAddAllButton.setVisibility(View.VISIBLE);
            // The overflow button exists only in list mode. In grid mode mOverflowButtonView stays
            // null, so it is touched only under !mUseGridView.
            if (!mUseGridView) {
                holder.mOverflowButtonView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = View.inflate(context, mLayoutId, null);

        RowViewHolder holder = new RowViewHolder();
        // The inflated root must itself implement IDownloadProgressView or this cast throws
        // ClassCastException.
        holder.mDownloadProgressView = (IDownloadProgressView)view;
        holder.mName = (TextView)view.findViewById(R.id.GenreName);
        holder.mCounts = (TextView)view.findViewById(R.id.Counts);
        holder.mAddAllButton = view.findViewById(R.id.AddAllButton);
        holder.mDimAlbumArtOverlay = (ImageView)view.findViewById(R.id.DimAlbumArtOverlay);
        holder.mPlaystateIcon = (ImageView)view.findViewById(R.id.PlaystateIcon);

        View cover = view.findViewById(R.id.cover);
        // Only a cover that implements IBadgeableView is kept; otherwise the holder's cover stays
        // null.
        if (cover instanceof IBadgeableView) {
            holder.mBadgeableCoverView = (IBadgeableView) cover;
        }

        view.setTag(holder);

        // The badge gets the holder as its tag because mBadgeClickListener reads it from there.
        View clickableBadgeView = holder.mDownloadProgressView.getClickableBadgeView();
        if (clickableBadgeView != null) {
            clickableBadgeView.setTag(holder);
            clickableBadgeView.setOnClickListener(mBadgeClickListener);
        }

        if (holder.mAddAllButton != null) {
            holder.mAddAllButton.setTag(holder);
            holder.mAddAllButton.setOnClickListener(mAddAllClickListener);
        }

        if (!mUseGridView) {
            // List layouts must contain this button, since it is used without a null check.
            holder.mOverflowButtonView = view.findViewById(R.id.overflow_button_open);
            holder.mOverflowButtonView.setOnClickListener(mOverflowMenuClickListener);
        }

        holder.mLibraryItem = new Genre(AmazonApplication.getLibraryItemFactory(), null);

        mCreatedViews.put(view, null);
        return view;
    }

    @Override
    public void setupNewCursor(Cursor cursor) {
        // Cached counts belong to the previous cursor, so they are dropped even when the new
        // cursor is null.
        mCountCache.clear();
        if (cursor != null) {
            mIndexer = null;
            // Each lookup throws IllegalArgumentException if the cursor lacks the column.
            mNameIndex = cursor.getColumnIndexOrThrow("name");
            mGenreIdIndex = cursor.getColumnIndexOrThrow("_id");
            mDownloadStateIndex = cursor.getColumnIndexOrThrow("download_state");
            mDownloadStatusIndex = cursor.getColumnIndexOrThrow("download_status");
            mContentOwnershipStatusMinIndex =
                    cursor.getColumnIndexOrThrow("content_ownership_status_min");
            mContentCatalogStatusMinIndex =
                    cursor.getColumnIndexOrThrow("content_catalog_status_min");
            mContentCatalogStatusMaxNonPreviousIndex =
                    cursor.getColumnIndexOrThrow("content_catalog_status_max_non_previous");
            mContentCatalogStatusMaxIndex =
                    cursor.getColumnIndexOrThrow("content_catalog_status_max");
        }

        // Called even for a null cursor, after the indexer was cleared above for a non-null one.
        checkCreateAlphabetIndexer(cursor);
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String url, long id) {
        // Every live row bound to this genre id gets the drawable, including rows bound to the
        // same genre.
        for (View v : mCreatedViews.keySet()) {
            RowViewHolder holder = (RowViewHolder)v.getTag();
            if (holder.mGenreId == id) {
                holder.mDownloadProgressView.setArtworkDrawable(drawable);
            }
        }
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String url, String id) {
        // Do nothing. Not used in this adapter.
    }

    public void setContentUri(Context context, Uri uri) {
        mSource = MediaProvider.getSource(uri);
        mIsLocal = CirrusMediaSource.matchLocal(uri);
    }
    
    public void setPlaylistAddAllButtonClickListener(OnPlaylistAddAllButtonClickListener listener) {
        mPlaylistAddAllClickListener = listener;
    }
    
    /**
     * True when the URI set in bindView is the collection now playing.
     */
    @Override
    protected boolean isTrackBeingPlayed(BaseRowViewHolder holder) {
        RowViewHolder row = (RowViewHolder) holder;
        return MediaItemHelper.isCurrentlyPlayingCollection(row.mUri);
    }

    @Override
    protected String getSource() {
        return mSource;
    }

    /**
     * Generates the count text that is shown in the row view. Tries to get the text from cache
     * if possible.
     */
    private String getCountText(int albumCount, int trackCount, long id){
        // Returns a cached entry when one exists for the genre id; otherwise formats the counts
        // again for this call.
        String countText = mCountCache.get(id);
        if (countText == null){
            countText = GenreListAdapter.formatCountText(mContext, albumCount, trackCount);
        }
        return countText;
    }
}
