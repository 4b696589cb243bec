/*
 * Binds a cursor of library artists to list rows or grid tiles, and manages per-row download
 * badges and artwork. newView inflates a layout whose root is the download progress view and
 * attaches a RowViewHolder with its click listeners. bindView fills that holder using column
 * indexes cached by setupNewCursor, so setupNewCursor has to see a cursor before rows are bound.
 * Every inflated view is kept in a weak map, so onDrawableLoaded can push late artwork into any
 * live view whose holder carries the matching artist id. Badge taps route by the holder's download
 * state, either cancelling tracked downloads or showing a retry dialog.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.library.cache.image.IArtCache;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.item.Artist;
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
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.SpacerKey;

import java.util.HashMap;
import java.util.WeakHashMap;

public class ArtistListAdapter extends BadgeableListAdapter implements IArtCache.IArtLoadedListener
{
    private static final String TAG = "ArtistListAdapter";

    /**
     * Formatted "albums, songs" text keyed by artist id. setupNewCursor clears it, so counts from
     * a new cursor are recomputed.
     */
    private final HashMap<Long, String> mCountCache;
    private final boolean mUseGridView;
    private final boolean mShouldShowDownloadBadging;
    /**
     * Column indexes in this group are filled by setupNewCursor and stay zero until a non-null
     * cursor arrives there.
     */
    private int mArtistIdIndex;
    private int mDownloadStateIndex;
    private int mDownloadStatusIndex;
    private final int mLayoutId;
    /**
     * Set from the content URI in setContentUri. It picks the "cirrus-local" or "cirrus" media
     * source in bindView and skips download tracking for local rows.
     */
    private boolean mIsLocal;
    protected int mContentOwnershipStatusMinIndex;
    protected int mContentCatalogStatusMinIndex;
    protected int mContentCatalogStatusMaxNonPreviousIndex;
    protected int mContentCatalogStatusMaxIndex;
    private final Uri mPlaylistUri;
    private OnPlaylistAddAllButtonClickListener mPlaylistAddAllClickListener;
    private boolean comesFromFollowedArtistsFragment = false;
    private StyleSheet mStyleSheet;

    private BauhausTextStyler mStyler;
    /**
     * Weak keys let views dropped by the list be collected. The values are unused; only the key
     * set is walked in onDrawableLoaded.
     */
    private final WeakHashMap<View, Object> mCreatedViews = new WeakHashMap<>();

    public static final class RowViewHolder extends BaseRowViewHolder
    {
        public TextView mName;
        public TextView mCounts;
        public View mAddAllButton;
        public IDownloadProgressView mDownloadProgressView;
        public long mArtistId;
        public Uri mUri;
        public int mDownloadState;
        public int mDownloadGroupState;
        public View mOverflowButtonView;
        public boolean mUseGridView;

        @Override
        public void updateProgress(int progress) {
            // Called with download progress for this row's tracked download. It forwards the value
            // to the row's own progress view.
            mDownloadProgressView.setProgress(progress);
            Log.debug(TAG, "progress: " + progress);
        }
    }

    public interface OnPlaylistAddAllButtonClickListener {
        void onClick(long artistId);
    }

    /**
     * Routes by the state bindView stored in the holder. States 1, 3 and 4 cancel the download by
     * id and stop progress tracking; state 2 opens the retry dialog; any other value does nothing.
     */
    private final View.OnClickListener mBadgeClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            RowViewHolder holder = (RowViewHolder) v.getTag();
            Log.debug(TAG, "holder state is: " + holder.mDownloadState);
            switch (holder.mDownloadState)
            {
                case 1:
                case 3:
                case 4:
                    MusicDownloader.getInstance(mContext).cancel(holder.mDownloadId);
                    removeProgress(holder);
                    break;
                case 2:
                    MusicDownloader.showRetryDialog(mContext, holder.mUri, holder.mDownloadId);
                    break;
                default:
                    break;
            }
        }
    };

    private final View.OnClickListener mAddAllClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // The button's tag is the row holder set in newView. The tap is dropped when no
            // add-all listener has been registered.
            RowViewHolder holder = (RowViewHolder) v.getTag();
            if (mPlaylistAddAllClickListener != null) {
                mPlaylistAddAllClickListener.onClick(holder.mArtistId);
            }
        }
    };

    private final View.OnClickListener mOverflowMenuClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Turns an overflow tap into a long click, so whatever long-click handling the row has
            // also serves as its menu.
            v.performLongClick();
        }
    };

    public ArtistListAdapter(Context context, Uri uri, Uri playlistUri, boolean useGridView, IArtCache artCache) {
        // Starts with no cursor; rows only appear after one is supplied and set up through
        // setupNewCursor.
        super(context, null, false);

        mUseGridView = useGridView;
        mArtCache = artCache;
        mCountCache = new HashMap<>();
        setContentUri(context, uri);
        mPlaylistUri = playlistUri;
        // Download badging is enabled only when no playlist URI is given, that is, outside the
        // add-to-playlist mode.
        mShouldShowDownloadBadging = (mPlaylistUri == null);

        mLayoutId = (useGridView) ? R.layout.library_artist_griditem : R.layout.library_artist_row;

        mStyler = new BauhausTextStyler();
    }


    /**
     * Gets the desired number of pixels the artwork will be.
     *
     * @return the number of pixels for artwork.
     */
    private int getArtSize()
    {
        // Uses the application context's resources and picks the grid or list art dimension from
        // mUseGridView.
        Resources res = AmazonApplication.getContext().getResources();

        return (mUseGridView)
                ? res.getDimensionPixelSize(R.dimen.default_gridview_art_size)
                : res.getDimensionPixelSize(R.dimen.default_listview_art_size);
    }

    private String getCountText(int albums, int songs, long id) {
        // A cached entry wins even when the albums and songs arguments differ, so counts for an id
        // only refresh after the cache is cleared. For example, 2 albums and 15 songs give the two
        // plural strings joined as "<albums>, <songs>".
        String count = mCountCache.get(id);
        if (count == null) {
            Resources res = mContext.getResources();
            String albumCount = res.getQuantityString(R.plurals.dmusic_library_albums_count, albums, albums);
            String songCount = res.getQuantityString(R.plurals.dmusic_library_songs_count, songs, songs);
            count = albumCount + ", " + songCount;
            mCountCache.put(id, count);
        }

        return count;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        RowViewHolder holder = (RowViewHolder) view.getTag();

        // Refills the reusable Artist instance that newView stored in the holder rather than
        // allocating one per bind.
        Artist artist = AmazonApplication.getLibraryItemFactory().populateArtist(cursor, (Artist)holder.mLibraryItem);

        // The id must be numeric; Long.parseLong throws NumberFormatException otherwise. This long
        // id is the key for the art cache, count cache and artwork callbacks.
        holder.mArtistId = Long.parseLong(artist.getId());

        // Shows whatever the art cache holds right now. Artwork that loads later reaches this view
        // through onDrawableLoaded, matched on mArtistId.
        Drawable cachedDrawable = mArtCache.getDrawable(ImageLoaderFactory.ItemType.ARTIST, null, holder.mArtistId);
        holder.mDownloadProgressView.setArtworkDrawable(cachedDrawable);
        String mediaSource = mIsLocal ? "cirrus-local" : "cirrus";
        artist.setContentUri(MediaProvider.Artists.Tracks.getContentUri(mediaSource,
                                                                        Long.parseLong(artist.getId())));
        // These status values are copied onto the artist before the download check below asks the
        // artist about its catalog and ownership state.
        artist.setMinContentCatalogStatusValue(cursor.getInt(mContentCatalogStatusMinIndex));
        artist.setMaxNonPreviousContentCatalogStatusValue(cursor.getInt(mContentCatalogStatusMaxNonPreviousIndex));
        artist.setMaxContentCatalogStatusValue(cursor.getInt(mContentCatalogStatusMaxIndex));
        artist.setMinContentOwnershipStatusValue(cursor.getInt(mContentOwnershipStatusMinIndex));

        String name = artist.getName();
        // Platform or cloud placeholder names are swapped for the display default for artists.
        if (DefaultStringType.ARTIST.isPlatformOrCirrusDefault(name)) {
            name = DefaultStringType.ARTIST.getDefault();
        }

        holder.mUseGridView = mUseGridView;

        // Album and track counts are narrowed from long to int for the plural lookups.
        String countText = getCountText((int)artist.getAlbumCount(), (int)artist.getTrackCount(), holder.mArtistId);

        if (AmazonApplication.getCapabilities().isBauhausLibraryEnabled()) {
            holder.mCounts.setText(mStyler.styleText(countText));
            holder.mName.setText(mStyler.styleText(name));
        } else {
            holder.mCounts.setText(countText);
            holder.mName.setText(name);
        }

        holder.mUri = artist.getContentUri();
 
        bindPlaystateIcon(context,  holder);

        // With no playlist URI the row shows download badging. Local rows pass -1 to the progress
        // view instead of reading download columns.
        if (mPlaylistUri == null)
        {
            if (mIsLocal)
            {
                holder.mDownloadProgressView.setDownloadState(-1);
            }
            else
            {
                //download id is built from the artist id
                holder.mDownloadId = MediaProvider.Artists.Tracks.getContentUri("cirrus", holder.mArtistId).toString();
                // Group state comes from the download_status column and item state from
                // download_state; they are tracked separately and only merged in the reset below.
                holder.mDownloadGroupState = cursor.getInt(mDownloadStatusIndex);

                holder.mDownloadState = (mShouldShowDownloadBadging) ? cursor.getInt(mDownloadStateIndex) : -1;

                if (holder.mDownloadState == 0
                        && artist.isAllPreviouslyCatalog()
                        && artist.isNotOwned())
                {
                    /*
                     *  we dont show download progress view when the following condition satisfies:
                     *  1. all songs that belongs to this artist are previous catalog status
                     *  2. the artist is not owned
                     */
                    holder.mDownloadProgressView.setDownloadState(-1);
                }
                else
                    holder.mDownloadProgressView.setDownloadState(holder.mDownloadState);

                //Reset the state if the downloader no longer has this group
                if (holder.mDownloadState == 4
                        && (MusicDownloader.getInstance(mContext).getGroup(holder.mDownloadId) == null))
                {
                    // This reset runs before the progress check below, so a state-4 row whose
                    // group the downloader no longer has is not registered for progress. Both
                    // holder fields and the view end at -1.
                    holder.mDownloadState = -1;
                    holder.mDownloadGroupState = holder.mDownloadState;
                    holder.mDownloadProgressView.setDownloadState(holder.mDownloadState);
                }

                // Only states 1, 3 and 4 are tracked for progress, the same states the badge click
                // cancels.
                if (holder.mDownloadState == 1
                        || holder.mDownloadState == 3
                        || holder.mDownloadState == 4)
                    addProgress(holder);
            }
            // The add-all button belongs only to the playlist mode, so it is hidden here.
            holder.mAddAllButton.setVisibility(View.GONE);
        }
        else if (UserSubscriptionUtil.isNightwingOnly()) {
            // The null check is needed because grid holders never get an overflow view in newView.
            holder.mAddAllButton.setVisibility(View.GONE);
            if (holder.mOverflowButtonView != null)
                holder.mOverflowButtonView.setVisibility(View.GONE);
        }
        else
        {
            // In playlist mode the add-all button replaces the list row's overflow button. Grid
            // rows skip the hide because their overflow view is null.
            holder.mAddAllButton.setVisibility(View.VISIBLE);
            if (!mUseGridView)
                holder.mOverflowButtonView.setVisibility(View.GONE);
        }

        if (comesFromFollowedArtistsFragment && !mUseGridView) {
            // Limited to list mode, where newView always sets mOverflowButtonView, so it is
            // non-null here.
            holder.mOverflowButtonView.setVisibility(View.GONE);
            holder.mDownloadProgressView.getClickableBadgeView().setVisibility(View.GONE);
            holder.mCounts.setVisibility(View.GONE);

            // Use the base spacer as the name's start and end margin
            if (mStyleSheet != null) {
                // A null spacer leaves the current margins unchanged, but the params are still
                // reassigned to the name view.
                Integer girth = mStyleSheet.getSpacerInPixels(SpacerKey.BASE);

                LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) holder.mName.getLayoutParams();
                if (girth != null) {
                    nameParams.setMarginStart(girth);
                    nameParams.setMarginEnd(girth);
                }
                holder.mName.setLayoutParams(nameParams);
            }
        }
    }

    @Override
    protected int getImageIdColumn()
    {
        return mArtistIdIndex;
    }

    @Override
    protected ImageLoaderFactory.ItemType getImageType()
    {
        return ImageLoaderFactory.ItemType.ARTIST;
    }

    @Override
    protected boolean isTrackBeingPlayed(BaseRowViewHolder holderTemp) {
        RowViewHolder holder = (RowViewHolder)holderTemp;
        // Uses the content URI stored in the holder by bindView to compare against the playing
        // collection.
        return MediaItemHelper.isCurrentlyPlayingCollection(holder.mUri);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        View ret = View.inflate(context, mLayoutId, null);
        RowViewHolder holder = new RowViewHolder();

        // The inflated root itself must implement IDownloadProgressView; the cast fails for any
        // other layout.
        holder.mDownloadProgressView = (IDownloadProgressView)ret;
        holder.mName = (TextView)ret.findViewById(R.id.ArtistName);
        holder.mCounts = (TextView)ret.findViewById(R.id.Counts);
        holder.mAddAllButton = ret.findViewById(R.id.AddAllButton);
        holder.mDimAlbumArtOverlay = (ImageView)ret.findViewById(R.id.DimAlbumArtOverlay);
        holder.mPlaystateIcon = (ImageView)ret.findViewById(R.id.PlaystateIcon);

        View artView = ret.findViewById(R.id.cover);
        // The cover is used for badges only if it implements IBadgeableView; otherwise the field
        // keeps its default.
        if (artView instanceof IBadgeableView) {
            holder.mBadgeableCoverView = (IBadgeableView)artView;
        }

        ret.setTag(holder);

        View badgeView = holder.mDownloadProgressView.getClickableBadgeView();

        if (badgeView != null){
            // The badge gets the holder as its tag so mBadgeClickListener can read the download
            // state and id.
            badgeView.setTag(holder);
            badgeView.setOnClickListener(mBadgeClickListener);
        }

        if (holder.mAddAllButton != null)
        {
            holder.mAddAllButton.setOnClickListener(mAddAllClickListener);
            holder.mAddAllButton.setTag(holder);
        }

        if (!mUseGridView){
            // Only list layouts are searched for the overflow button. Grid holders keep it null,
            // which bindView accounts for.
            holder.mOverflowButtonView = ret.findViewById(R.id.overflow_button_open);
            holder.mOverflowButtonView.setOnClickListener(mOverflowMenuClickListener);
        }

        // One blank Artist per view, reused on every bind through populateArtist.
        Artist artist = new Artist(AmazonApplication.getLibraryItemFactory(), null);
        holder.mLibraryItem = artist;

        // Registers the view so onDrawableLoaded can update it after artwork arrives.
        mCreatedViews.put(ret, null);
        return ret;
    }

    @Override
    protected void onContentChanged()
    {
        super.onContentChanged();
        // Rebuilds the alphabet index from the current cursor whenever content changes.
        checkCreateAlphabetIndexer(getCursor());
    }

    // Update every created view showing this artist with the loaded artwork
    @Override
    public void onDrawableLoaded(final Drawable drawable, final String type, final long artistId)
    {
        // Walks every live created view. This relies on each one having its holder tag set in
        // newView.
        for (View view : mCreatedViews.keySet()) {
            RowViewHolder holder = (RowViewHolder)view.getTag();
            if (holder.mArtistId == artistId) {
                holder.mDownloadProgressView.setArtworkDrawable(drawable);
            }
        }
    }

    // Nothing to do for artists
    @Override
    public void onDrawableLoaded(Drawable drawable, String type, String id)
    {
    }

    public void setContentUri(Context context, Uri uri)
    {
        // Only the URI is used; the context argument is ignored.
        mIsLocal = CirrusMediaSource.matchLocal(uri);
    }

    public void setLaunchedFromFollowedArtistsFragment(boolean flag) {
        this.comesFromFollowedArtistsFragment = flag;
    }

    public void setPlaylistAddAllButtonClickListener(OnPlaylistAddAllButtonClickListener l){
        mPlaylistAddAllClickListener = l;
    }

    public void setStyleSheet(StyleSheet styleSheet) {
        this.mStyleSheet = styleSheet;
    }

    @Override
    public void setupNewCursor(Cursor cursor)
    {
        // Cleared for any cursor, including null, so stale counts never carry over to new data.
        mCountCache.clear();

        if (cursor != null)
        {
            // The indexer is dropped so checkCreateAlphabetIndexer can rebuild it for this cursor.
            // getColumnIndexOrThrow throws IllegalArgumentException if any expected column is
            // missing.
            mIndexer = null;
            mNameIndex = cursor.getColumnIndexOrThrow("sort_name");
            mArtistIdIndex = cursor.getColumnIndexOrThrow("_id");
            mDownloadStateIndex = cursor.getColumnIndexOrThrow("download_state");
            mDownloadStatusIndex = cursor.getColumnIndexOrThrow("download_status");
            mContentOwnershipStatusMinIndex = cursor.getColumnIndexOrThrow("content_ownership_status_min");
            mContentCatalogStatusMinIndex = cursor.getColumnIndexOrThrow("content_catalog_status_min");
            mContentCatalogStatusMaxNonPreviousIndex = cursor.getColumnIndexOrThrow("content_catalog_status_max_non_previous");
            mContentCatalogStatusMaxIndex = cursor.getColumnIndexOrThrow("content_catalog_status_max");
        }

        checkCreateAlphabetIndexer(cursor);
    }
}
