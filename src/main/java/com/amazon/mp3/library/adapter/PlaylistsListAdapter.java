/*
 * Binds a playlist cursor to list rows, choosing between a section-header row and a playlist row
 * from each row's type column. changeCursor caches the column indices, and every other method
 * reads the cursor through them, so it must run before any row is created or bound. newView builds
 * the matching row and stores a RowViewHolder in its tag; bindView then reads that holder back and
 * fills it from the cursor. getView also serves a shared create-playlist row for position 0 when
 * it has id -1. The click listeners act on the holder found in the clicked view's tag.
 * setContentUri and the optional playlist uri set the source, local mode, badging and button
 * visibility for every row.
 */
package com.amazon.mp3.library.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.IArtCache;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.item.Playlist;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.styles.BauhausTextStyler;
import com.amazon.mp3.util.AccessibilityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.view.IBadgeableView;
import com.amazon.mp3.view.IContentDisabledMarkableView;
import com.amazon.mp3.view.IDownloadProgressView;
import com.amazon.mp3.view.IPrimeMarkableView;
import com.amazon.mp4.R;

/**
 * Adapter for the list of playlists.
 */
public class PlaylistsListAdapter extends BadgeableListAdapter
{
    /**
     * Log tag, also used by RowViewHolder.updateProgress.
     */
    private static final String TAG = PlaylistsListAdapter.class.getSimpleName();

    /**
     * Column indices set in changeCursor; a null cursor leaves the previous values, and the
     * columns fetched with getColumnIndex are -1 when the cursor lacks them.
     */
    private int mIdIndex;
    private int mTypeIndex;
    private int mPrimeIndex;
    private int mTrackCountIndex;
    private int mPrimePlaylistUpdatedIndex;
    private int mDownloadStateIndex;

    /**
     * Both are set by setContentUri; mIsLocal turns off download badging in bindPlaylistView, and
     * mSource keys every art lookup and content uri.
     */
    private boolean mIsLocal;
    private String mSource;

    /**
     * A non-null value turns off download badging, the create-playlist row and the overflow
     * button, and lets the add-all button show.
     */
    private Uri mPlaylistUri;

    /**
     * Computed once in the constructor from the screen width and grid padding.
     */
    private int mArtworkSize;

    /**
     * Create-playlist row kept between getView calls; it is inflated again on every call while
     * accessibility is enabled.
     */
    private View mCreatePlaylistView;

    /**
     * Wrapped in a BitmapDrawable and set as the cover of the create-playlist row when that row's
     * holder is first built.
     */
    private Bitmap mNewPlaylistGridCoverBitmap;

    /**
     * The two view types getItemViewType returns for real rows; getViewTypeCount returns 2 to
     * match.
     */
    private static final int VIEW_TYPE_PLAYLIST = 0;
    private static final int VIEW_TYPE_HEADER   = 1;

    /**
     * Target of add-all clicks, set through setPlaylistAddAllButtonClickListener; while it is
     * null, add-all clicks do nothing.
     */
    private OnPlaylistAddAllButtonClickListener mPlaylistAddAllClickListener;

    private BauhausTextStyler mStyler;

    /**
     * Fetched once, on the first playlist row bound, and reused after that.
     */
    private CacheManager mCacheManager = null;

    public interface OnPlaylistAddAllButtonClickListener
    {
        /**
         * Called when the user clicks the 'add all' button next to a playlist.
         *
         * @param position Position of the playlist whose 'add all' button was clicked.
         */
        void onClick(int position);
    }

    // Badging listener
    private View.OnClickListener mBadgeClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View source)
        {
            // The badge view's tag is the row holder set in createPlaylistView, so the state read
            // here is the one last bound to that row.
            RowViewHolder holder = (RowViewHolder) source.getTag();
            int state = holder.mDownloadState;
            Log.debug(TAG, "holder state is: " + state);

            // States 1, 3 and 4 are the states for which bindPlaylistView attaches progress
            // listeners, so cancelling also detaches the listener through removeProgress; any
            // state not listed does nothing.
            switch(state)
            {
                // cancel the download
                case 1:
                case 3:
                case 4:
                    MusicDownloader.getInstance(mContext).cancel(holder.mDownloadId);
                    removeProgress(holder);

                    break;

                // offer a retry
                case 2:
                    // The retry uses the content uri and download id that bindPlaylistView stored
                    // on the holder.
                    MusicDownloader.showRetryDialog(mContext, holder.mUri, holder.mDownloadId);

                    break;
            }

        }
    };

    private final View.OnClickListener mAddAllClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // When isNightwingOnly is true, clicks are ignored; bindPlaylistView also hides the
            // button in that case.
            if (UserSubscriptionUtil.isNightwingOnly())
            {
                return;
            }

            RowViewHolder holder = (RowViewHolder) v.getTag();
            if (mPlaylistAddAllClickListener != null)
            {
                // Reports the cursor position stored in the holder during bindPlaylistView.
                mPlaylistAddAllClickListener.onClick(holder.mPosition);
            }
        }
    };

    /**
     * Turns a tap on the overflow button into a long click, so the tap opens the same context menu
     * as a long press.
     */
    private final View.OnClickListener mOverflowMenuClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Long click call activates the context menu associated with a view
            v.performLongClick();
        }
    };

    /**
     * Download badging is shown only when no playlist uri was given; prime badging follows the
     * constructor argument unchanged.
     */
    private final boolean mShouldShowDownloadBadging;
    private final boolean mShouldShowPrimeBadging;

    /**
     * Constructor
     *
     * @param activity
     * @param uri Contains the source information
     * @param playlistUri Optional parameter (can be null)
     * @param musicArtCache
     * @param showPrimeBadging
     */
    public PlaylistsListAdapter(Activity activity, Uri uri, Uri playlistUri, IArtCache musicArtCache, boolean showPrimeBadging)
    {
        // Passes a null cursor; rows appear only after changeCursor supplies one.
        super(activity, null, false);
        mArtworkSize = calculateArtworkSize(activity);
        // Must run before any binding, since mSource and mIsLocal are read on every bind.
        setContentUri(uri);
        mPlaylistUri = playlistUri;
        mArtCache = musicArtCache;
        mShouldShowDownloadBadging = (mPlaylistUri == null);
        mShouldShowPrimeBadging = showPrimeBadging;

        mStyler = new BauhausTextStyler();
    }

    private void bindHeaderView(View view, Context context)
    {
        String headerText = null;
        RowViewHolder holder = (RowViewHolder) view.getTag();
        // The header text is chosen by the row's type, which bindView copied into the holder; a
        // type that matches none of the three leaves headerText null.
        if("vnd.android.cursor.item/vnd.amazonmp3.smartplaylist.header".equals(holder.mPlaylistType))
        {
            // If we are an intelligent playlist then use the string for smart playlists.
            headerText = context.getString(R.string.dmusic_library_smart_playlists_header);
        }
        else if("vnd.android.cursor.item/vnd.amazonmp3.udoplaylist.header".equals(holder.mPlaylistType))
        {
            // If we are an user playlist then use the string for user playlists.
            headerText = context.getString(R.string.dmusic_library_udo_playlists_listview_header);
        }
        else if ("vnd.android.cursor.item/vnd.amazonmp3.primeplaylist.header".equals(holder.mPlaylistType))
        {
            headerText = context.getString(R.string.dmusic_library_prime_playlists_listview_header);
        }

        // Apply Bauhaus style to header text
        if(AmazonApplication.getCapabilities().isBauhausLibraryEnabled())
        {
            // The Bauhaus capability decides whether the text is styled before it is set;
            // setTrackCount and bindPlaylistView use the same check.
            holder.mName.setText(mStyler.styleText(headerText));
        }
        else
        {
            holder.mName.setText(headerText);
        }
    }

    /**
     * Computes the width of one grid tile: the screen width minus all horizontal padding, divided
     * by the number of columns.
     */
    private int calculateArtworkSize(Activity activity)
    {
        Resources resources = activity.getResources();
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        int gridColumns = resources.getInteger(R.integer.grid_tile_num_columns);
        int horizontalSpacing = resources.getDimensionPixelSize(R.dimen.album_tab_inside_padding);
        // Total horizontal padding: the outer padding on both edges plus one inner gap between
        // each pair of columns. Example: 3 columns, outer 24px and inner 16px give 24*2 + 16*2 =
        // 80.
        int gridSize = resources.getDimensionPixelSize(R.dimen.album_tab_outside_padding) * 2 + horizontalSpacing * (gridColumns - 1);
        // Continuing the example, a 1080px wide screen gives (1080 - 80) / 3 = 333 with integer
        // division.
        return ((displayMetrics.widthPixels - gridSize) / gridColumns);
    }

    /**
     * Create the header view used for the grid view mode.
     * @param parent - The parent, so we can inflate properly
     * @return - A new view that is properly initialized.
     */
    private View createHeaderView(ViewGroup parent)
    {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated against the parent for its layout params but not attached, since the list
        // attaches returned views itself.
        View header_row = inflater.inflate(R.layout.library_playlist_row_header, parent, false);
        RowViewHolder holder = new RowViewHolder();
        holder.mViewType = VIEW_TYPE_HEADER;
        holder.mName = (TextView)header_row.findViewById(R.id.PlaylistName);
        // bindView later finds the holder and its header view type through this tag.
        header_row.setTag(holder);
        return header_row;
    }

    private int getArtSize()
    {
        // Size in pixels of list artwork; notifyImageCached also compares against it to decide
        // whether to refresh.
        return mContext.getResources().getDimensionPixelSize(R.dimen.default_listview_art_size);
    }

    /**
     * Reads a row's id by moving the shared cursor to that row and back, so code that relies on
     * the cursor's current position is not disturbed.
     */
    private long getIdForRow(int position)
    {
        Cursor c = getCursor();
        int currentPosition = getCursor().getPosition();

        long oldId;

        c.moveToPosition(position);
        oldId = c.getLong(mIdIndex);

        // Reset to the old position
        c.moveToPosition(currentPosition);
        return oldId;
    }
    
    private String getPlaylistType(int position)
    {
        String type = null;

        Cursor cursor = getCursor();
        // Returns null when the cursor is null, closed or empty, or when the position is past the
        // end; getItemViewType turns null into -1.
        if ((cursor != null) && (!cursor.isClosed()) && (cursor.getCount() > 0) && (cursor.getCount() > position))
        {
            int startPosition = cursor.getPosition();
            // When the cursor is already on the requested row, it is read in place without moving.
            if(position == startPosition)
            {
                // set type to the one for the current row we are suppossed to show
                type = cursor.getString(mTypeIndex);
            }
            else
            {
                // If we are not on the current row then manually move to it
                cursor.moveToPosition(position);
                type = cursor.getString(mTypeIndex);
                // move back where we started
                cursor.moveToPosition(startPosition);
            }
        }
        
        return type;
    }

    private void setTrackCount(Cursor cursor, RowViewHolder holder)
    {
        int trackCount;
        // User playlists whose download state is 0 get a fresh count from PlaylistUtil; catalog,
        // smart and other-state rows use the cursor's track_count column.
        boolean hideEmptyPlaylists = holder.mIsCatalogPlaylist || holder.mIsSmartPlaylist || holder.mDownloadState != 0;

        if (!hideEmptyPlaylists)
        {
            trackCount = PlaylistUtil.getPlaylistTracksCount(mContext, holder.mPlaylistId, getSource());
        }
        else
        {
            trackCount = cursor.getInt(mTrackCountIndex);
        }

        Resources res = mContext.getResources();
        // The quantity picks the plural form and also fills the number, e.g. 1 gives the singular
        // form, 12 the plural; a trailing space is added.
        String songString = res.getQuantityString(R.plurals.dmusic_library_songs_count, trackCount, trackCount) + " ";

        // Apply Bauhaus style to song count text
        if(AmazonApplication.getCapabilities().isBauhausLibraryEnabled())
        {
            holder.mTrackCount.setText(mStyler.styleText(songString));
        }
        else
        {
            holder.mTrackCount.setText(songString);
        }
    }

    /**
     * Fills a playlist row for the cursor's current row. One branch each for catalog, smart and
     * user playlists picks the artwork, content uri and download id. Then come the download state,
     * button visibility and the shared Playlist item, whose availability enables or dims the row.
     */
    public void bindPlaylistView(View view, Context context, Cursor cursor)
    {
        RowViewHolder holder = (RowViewHolder) view.getTag();
        String typestring = cursor.getString(mTypeIndex);
        String name = cursor.getString(mNameIndex);
        holder.mIsSmartPlaylist = typestring.equals("vnd.android.cursor.item/vnd.amazonmp3.smartplaylist");

        // mHeader comes from findViewById in createPlaylistView and may be null.
        if(holder.mHeader != null)
        {
            holder.mHeader.setVisibility(View.GONE);
        }

        // Catalog playlists are the prime playlists
        holder.mIsCatalogPlaylist = typestring.equals("vnd.android.cursor.item/vnd.amazonmp3.primeplaylist");
        long id = cursor.getLong(mIdIndex);

        // The position and id are stored before the early return below, so even the
        // create-playlist row's holder has them.
        int position = cursor.getPosition();
        holder.mPlaylistId = id;
        holder.mPosition = position;

        // The first row with id -1 is the create playlist row, which is not bound here
        if(mPlaylistUri == null && id == -1 && position == 0)
        {
            return;
        }

        // Apply Bauhaus style to playlist name text
        if(AmazonApplication.getCapabilities().isBauhausLibraryEnabled())
        {
            holder.mName.setText(mStyler.styleText(name));
        }
        else
        {
            holder.mName.setText(name);
        }

        if (mCacheManager == null)
        {
            mCacheManager = CacheManager.getInstance();
        }

        Drawable drawable = null;
        Uri uri = null;
        ImageLoaderFactory.ItemType itemType;

        if (holder.mIsCatalogPlaylist)
        {
            itemType = ImageLoaderFactory.ItemType.PRIME_PLAYLIST_THUMBNAIL;
            // Catalog playlists are keyed by their asin, not by the row id used for the other two
            // kinds.
            String asin = cursor.getString(cursor.getColumnIndex("asin"));
            holder.mAsin = asin;

            int entityColIndex = cursor.getColumnIndex("is_entity_playlist");
            // A value of 1 in is_entity_playlist marks an entity playlist; any other value clears
            // the flag.
            boolean isEntityPlaylist = cursor.getInt(entityColIndex) == Integer.parseInt("1");
            holder.mIsEntityPlaylist = isEntityPlaylist;

            // Catalog art comes from the IArtCache passed to the constructor; smart and user
            // playlist art comes from CacheManager at list art size, keyed by the row id.
            drawable = mArtCache.getDrawable(itemType, mSource, asin);
            uri = MediaProvider.PrimePlaylists.getContentUri(mSource, asin);
            holder.mDownloadId = MediaProvider.PrimePlaylists.Tracks.getContentUri(mSource, asin).toString();
            // A row counts as prime when the cursor has no is_prime column (index -1) or the
            // column's value is 1; e.g. a value of 0 with the column present makes it non-prime.
            boolean isPrime = mPrimeIndex < 0 || cursor.getInt(mPrimeIndex) == Integer.parseInt("1");
            holder.mIsPrime = isPrime;

            // A catalog playlist that is not prime is marked as subscription content. This flag is
            // later passed to setCatalogStatusForCatalogOnlyContent.
            // a catalog playlist that isn't prime belongs to the music subscription
            holder.mIsMusicSubscription = holder.mIsCatalogPlaylist && !holder.mIsPrime;

            boolean isNewPlaylist = cursor.getInt(mPrimePlaylistUpdatedIndex) == Integer.parseInt("1");
            holder.mIsCatalogPlaylistUpdated = isNewPlaylist;
            // A value of 1 in is_new marks the playlist as updated; the row shows the new marker
            // only then.
            holder.mPrimeMarkableView.markAsNew(isNewPlaylist);
            // The prime badge appears only when both the constructor flag and the row's own prime
            // flag are true.
            holder.mPrimeMarkableView.markAsPrime(mShouldShowPrimeBadging && isPrime);

        }
        else if (holder.mIsSmartPlaylist)
        {
            itemType = ImageLoaderFactory.ItemType.PLAYLIST_SMART;
            uri = MediaProvider.SmartPlaylists.getContentUri(mSource, id);
            holder.mDownloadId = MediaProvider.SmartPlaylists.Tracks.getContentUri(mSource, id).toString();
            drawable = mCacheManager.get(itemType, mSource, getArtSize(), Long.toString(id));
        }
        else
        {
            uri = MediaProvider.UdoPlaylists.getContentUri(mSource, id);
            holder.mDownloadId = MediaProvider.UdoPlaylists.Tracks.getContentUri(mSource, id).toString();
            itemType = ImageLoaderFactory.ItemType.PLAYLIST_UDO_THUMBNAIL;
            drawable = mCacheManager.get(itemType, mSource, getArtSize(), Long.toString(id));
            // If there is no thumb nail artwork then try to use the full sized current playlist artwork for displaying artwork
            if (drawable == null) {
                itemType = ImageLoaderFactory.ItemType.PLAYLIST_UDO;
                drawable = mCacheManager.get(itemType, mSource, getArtSize(), Long.toString(id));
            }
        }

        // isTrackBeingPlayed and the retry dialog both read this uri later.
        holder.mUri = uri;

        holder.mDownloadProgressView.setArtworkDrawable(drawable);

        bindPlaystateIcon(context, holder);

        if (mIsLocal)
        {
            // Local sources never show download badging, whatever the cursor says.
            holder.mDownloadProgressView.setDownloadState(-1);
        }
        else
        {
            // With download badging turned off, the state is -1 whatever the download_state column
            // holds.
            int downloadState = (mShouldShowDownloadBadging) ? cursor.getInt(mDownloadStateIndex) : -1;

            // state 4 without a download group for the id is shown as no download
            if (downloadState == 4 && (MusicDownloader.getInstance(mContext).getGroup(holder.mDownloadId) == null))
            {
                downloadState = -1;
            }

            holder.mDownloadState = downloadState;

            holder.mDownloadProgressView.setDownloadState(downloadState);

            // attach progress listeners
            if (downloadState == 1 || downloadState == 3 ||
                    downloadState == 4)
            {
                addProgress(holder);

                // set the current progress on the view right away
                holder.mDownloadProgressView.setProgress(getProgress(holder));
            }
        }

        if(holder.mAddAllButton != null)
        {
            // The add-all button shows only when a playlist uri was given and isNightwingOnly is
            // false.
            holder.mAddAllButton.setVisibility((mPlaylistUri == null || UserSubscriptionUtil.isNightwingOnly()) ? View.GONE : View.VISIBLE);
        }

        if( mPlaylistUri != null)
        {
            // Hide the overflow button when a playlist uri was given
            holder.mOverflowButtonView.setVisibility(View.GONE);
        }

        // Fills the holder's Playlist item from the cursor row, so each holder reuses one Playlist
        // across binds.
        Playlist lit = AmazonApplication.getLibraryItemFactory().populatePlaylist(cursor, (Playlist) holder.mLibraryItem, null);
        lit.setSource(mSource);
        // Called after the playlist flags and download state are set on the holder, because it
        // reads them to choose where the count comes from.
        setTrackCount(cursor, holder);

        if (holder.mIsCatalogPlaylist)
        {
            lit.setAsin(holder.mAsin);
            lit.setType(typestring);
            // Catalog playlists also get their asin, type and prime and subscription flags, which
            // drive the catalog status.
            lit.setCatalogStatusForCatalogOnlyContent(holder.mIsPrime, holder.mIsMusicSubscription);
        }

        if (uri != null)
        {
            lit.setContentUri(uri);
        }

        // Rows whose view supports it are dimmed or enabled to match the item's availability.
        if (view instanceof IContentDisabledMarkableView)
        {
            ((IContentDisabledMarkableView) view).setContentEnabled(lit.isAvailable());
        }

        // Smart playlists with download state 0 keep an invisible overflow button that still takes
        // space. Other rows show it only when no playlist uri was given; otherwise the GONE set
        // earlier in this method stays.
        if ((holder.mOverflowButtonView != null) && holder.mIsSmartPlaylist && (holder.mDownloadState == 0))
        {
            holder.mOverflowButtonView.setVisibility(View.INVISIBLE);
        }
        else if ((holder.mOverflowButtonView != null) && (mPlaylistUri == null))
        {
            holder.mOverflowButtonView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Nothing needs to be reset when a new cursor is loaded.
     */
    @Override
    public void setupNewCursor(Cursor cursor)
    {
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        RowViewHolder holder = (RowViewHolder)view.getTag();

        // Stored before dispatch because bindHeaderView reads the type from the holder, not the
        // cursor.
        holder.mPlaylistType = cursor.getString(mTypeIndex);

        // The view type set when the view was created decides how it is bound.
        switch (holder.mViewType)
        {
            case VIEW_TYPE_PLAYLIST:
                bindPlaylistView(view, context, cursor);
                break;

            case VIEW_TYPE_HEADER:
                bindHeaderView(view, context);
                break;
        }
    }

    @Override
    public void changeCursor(Cursor cursor)
    {
        // The base class swaps the cursor first; the indices are then read from the new one.
        super.changeCursor(cursor);

        // get column indices if new cursor is not null
        if (null != cursor)
        {
            // _id, name, type and download_state are required and throw IllegalArgumentException
            // when absent; the other three are optional and become -1 when missing.
            mIdIndex = cursor.getColumnIndexOrThrow("_id");
            mNameIndex = cursor.getColumnIndexOrThrow("name");
            mTypeIndex = cursor.getColumnIndexOrThrow("type");
            mTrackCountIndex = cursor.getColumnIndex("track_count");
            mPrimeIndex = cursor.getColumnIndex("is_prime");
            mPrimePlaylistUpdatedIndex = cursor.getColumnIndex("is_new");
            mDownloadStateIndex = cursor.getColumnIndexOrThrow("download_state");
        }
    }

    /**
     * Builds a playlist row whose root must itself implement IDownloadProgressView and
     * IPrimeMarkableView, since it is cast to both directly.
     */
    public View createPlaylistView(Context context)
    {
        View playlistRowView = View.inflate(context, R.layout.library_playlist_row, null);
        IDownloadProgressView downloadProgressView = (IDownloadProgressView) playlistRowView;
        RowViewHolder holder = new RowViewHolder();
        holder.mViewType = VIEW_TYPE_PLAYLIST;
        holder.mDownloadProgressView = downloadProgressView;
        holder.mPrimeMarkableView = (IPrimeMarkableView) playlistRowView;
        holder.mName = (TextView)playlistRowView.findViewById(R.id.PlaylistName);
        holder.mHeader = (TextView)playlistRowView.findViewById(R.id.SectionHeader);
        holder.mTrackCount = (TextView)playlistRowView.findViewById(R.id.TrackCount);
        holder.mAddAllButton = playlistRowView.findViewById(R.id.AddAllButton);
        holder.mDimAlbumArtOverlay = (ImageView) playlistRowView.findViewById(R.id.DimAlbumArtOverlay);
        holder.mPlaystateIcon = (ImageView) playlistRowView.findViewById(R.id.PlaystateIcon);

        // The cover may not implement IBadgeableView
        View coverView = playlistRowView.findViewById(R.id.cover);
        if(coverView != null && coverView instanceof IBadgeableView)
        {
            IBadgeableView badgeableView = (IBadgeableView) coverView;
            holder.mBadgeableCoverView = badgeableView;
        }

        // The clickable badge carries the holder as its tag so mBadgeClickListener can read the
        // row's download state and ids.
        final View badgeView = holder.mDownloadProgressView.getClickableBadgeView();

        if (badgeView != null)
        {
            badgeView.setTag(holder);
            badgeView.setOnClickListener(mBadgeClickListener);
        }

        // Add-all clicks go through mAddAllClickListener, which finds the row position through
        // this tag.
        if(holder.mAddAllButton != null)
        {
            holder.mAddAllButton.setTag(holder);
            holder.mAddAllButton.setOnClickListener(mAddAllClickListener);
        }

        // One Playlist item per holder, filled again on each bind by bindPlaylistView.
        holder.mLibraryItem = new Playlist(AmazonApplication.getLibraryItemFactory(), null);
        holder.mOverflowButtonView = playlistRowView.findViewById(R.id.overflow_button_open);
        // Overflow taps open the row's context menu through mOverflowMenuClickListener.
        holder.mOverflowButtonView.setOnClickListener(mOverflowMenuClickListener);
        playlistRowView.setTag(holder);
        return playlistRowView;
    }

    @Override
    protected int getImageIdColumn()
    {
        // The base adapter identifies row images by the playlist id column.
        return mIdIndex;
    }

    /**
     * Returns the ItemType used for playlist artwork.
     */
    @Override
    protected ImageLoaderFactory.ItemType getImageType()
    {
        return ImageLoaderFactory.ItemType.PLAYLIST_UDO;
    }

    /**
     * Maps the row's type to a view type: a header type gives VIEW_TYPE_HEADER, any other
     * non-empty type gives VIEW_TYPE_PLAYLIST, and a null or empty type, e.g. a position past the
     * end, gives -1.
     */
    @Override
    public int getItemViewType(int position)
    {
        int returnViewType = -1;
        String itemType = getPlaylistType(position);

        if(!TextUtils.isEmpty(itemType))
        {
            returnViewType = VIEW_TYPE_PLAYLIST;

            // Check first to see if the item type is a header
            if("vnd.android.cursor.item/vnd.amazonmp3.smartplaylist.header".equals(itemType) ||
               "vnd.android.cursor.item/vnd.amazonmp3.udoplaylist.header".equals(itemType) ||
               "vnd.android.cursor.item/vnd.amazonmp3.primeplaylist.header".equals(itemType))
            {
                returnViewType = VIEW_TYPE_HEADER;
            }
        }

        return returnViewType;
    }

    @Override
    protected String getSource()
    {
        // The source string derived from the content uri in setContentUri.
        return mSource;
    }

    /**
     * With no playlist uri, serves position 0 from the shared create-playlist row when that row's
     * id is -1, and keeps that row from being recycled at other positions.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (mPlaylistUri == null)
        {
            // Only the first row with id -1 is the create-playlist row; getIdForRow restores the
            // cursor position after the check.
            if (position == 0 && getIdForRow(position) == -1)
            {
                if (mCreatePlaylistView == null || AccessibilityUtil.isAccessibilityEnabled(mContext))
                {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    mCreatePlaylistView = inflater.inflate(R.layout.library_create_playlist_row, parent, false);
                }
                convertView = mCreatePlaylistView;

                // A freshly inflated row has no tag, so its holder and cover are built once per
                // inflation.
                if (convertView.getTag() == null)
                {
                    RowViewHolder holder = new RowViewHolder();
                    holder.mName = (TextView) convertView.findViewById(R.id.PlaylistName);
                    holder.mHeader = (TextView) convertView.findViewById(R.id.SectionHeader);
                    View coverView = convertView.findViewById(R.id.cover);
                    if (coverView != null && coverView instanceof IBadgeableView)
                    {
                        IBadgeableView badgeableView = (IBadgeableView) coverView;
                        holder.mBadgeableCoverView = badgeableView;
                        Drawable bd = new BitmapDrawable(parent.getResources(), mNewPlaylistGridCoverBitmap);
                        holder.mBadgeableCoverView.setCoverDrawable(bd);
                    }
                    convertView.setTag(holder);
                }
            }
            else if (convertView == mCreatePlaylistView)
            {
                convertView = null;
            }
        }

        // The base adapter then binds or creates the row; the create-playlist row itself is left
        // unbound by bindPlaylistView.
        return super.getView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount()
    {
        // Matches VIEW_TYPE_PLAYLIST and VIEW_TYPE_HEADER.
        return 2;
    }

    @Override
    protected boolean isTrackBeingPlayed(BaseRowViewHolder holder)
    {
        // Compares the row's content uri, set in bindPlaylistView, with the collection currently
        // playing.
        return MediaItemHelper.isCurrentlyPlayingCollection(((RowViewHolder)(holder)).mUri);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        // The view type comes from the row the cursor is on when newView is called; type -1 yields
        // no view.
        int viewType = getItemViewType(cursor.getPosition());
        switch(viewType)
        {
            case VIEW_TYPE_PLAYLIST:
                return createPlaylistView(context);
            case VIEW_TYPE_HEADER:
                return createHeaderView(parent);
            default:
                return null;
        }
    }

    /**
     * Refreshes all rows when art for this adapter's source arrives at list art size; art for
     * other sources or sizes is ignored.
     */
    public void notifyImageCached(String source, int size)
    {
        // there is only one source for this adapter, so we can just check source
        // and if it matches ours, notify that the dataset changed
        if (source != null && source.equals(mSource) && size == getArtSize())
        {
            notifyDataSetChanged();
        }
    }

    public void setContentUri(Uri contentUri)
    {
        // Both values come from the same uri: the source names the media source and matchLocal
        // decides local mode.
        mSource = MediaProvider.getSource(contentUri);
        mIsLocal = CirrusMediaSource.matchLocal(contentUri);
    }

    public void setPlaylistAddAllButtonClickListener(OnPlaylistAddAllButtonClickListener listener)
    {
        mPlaylistAddAllClickListener = listener;
    }

    /**
     * Per-row state kept in each view's tag: the view type, the cursor values read at bind time,
     * and the views that bindPlaylistView and the click listeners update.
     */
    public static class RowViewHolder extends BaseRowViewHolder
    {
        public int mViewType;
        public long mPlaylistId;
        public TextView mName;
        public TextView mHeader;
        public boolean mIsCatalogPlaylist;
        public boolean mIsCatalogPlaylistUpdated;
        public boolean mIsPrime;
        public boolean mIsMusicSubscription;
        public boolean mIsEntityPlaylist;
        public TextView mTrackCount;
        public IDownloadProgressView mDownloadProgressView;
        public IPrimeMarkableView mPrimeMarkableView;
        public Uri mUri;
        /**
         * Download state as last written by bindPlaylistView; the badge click handler switches on
         * it.
         */
        public int mDownloadState;
        public boolean mIsSmartPlaylist;
        public View mAddAllButton;
        public String mPlaylistType;
        public View mOverflowButtonView;

        @Override
        public void updateProgress(int progress)
        {
            // Called with download progress for rows that addProgress attached to.
            mDownloadProgressView.setProgress(progress);
            Log.debug(TAG, "progress: " + progress);
        }
    }

}
