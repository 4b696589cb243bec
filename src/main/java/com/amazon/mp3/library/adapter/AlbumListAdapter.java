/*
 * Binds album rows or grid cells from a library cursor. newView inflates the layout and attaches a
 * RowViewHolder holding the child views and click listeners, and bindView fills that holder from
 * the current cursor row. setupNewCursor has to run for each cursor before binding, since it
 * caches the column indexes bindView reads and empties the track-count string cache. With no
 * playlist URI a row shows download state and badges; with one it shows the add-all button.
 * Inflated views are tracked weakly, so artwork that arrives later from the art cache reaches
 * every live row bound to that album id.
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
import com.amazon.mp3.library.item.Album;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.styles.BauhausTextStyler;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.ContentEncodingDecoder;
import com.amazon.mp3.util.DefaultStringType;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.view.BadgeView;
import com.amazon.mp3.view.IBadgeableView;
import com.amazon.mp3.view.IContentDisabledMarkableView;
import com.amazon.mp3.view.IDownloadProgressView;
import com.amazon.mp3.view.IPrimeMarkableView;
import com.amazon.mp4.R;

import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * generates list items for albums
 *
 */
public class AlbumListAdapter extends BadgeableListAdapter implements IArtCache.IArtLoadedListener {

    private final static String TAG = AlbumListAdapter.class.getSimpleName();

    /**
     * Column indexes cached by setupNewCursor; mAlbumIdIndex is also what getImageIdColumn reports
     * for artwork lookups.
     */
    private int mAlbumIdIndex;
    private int mDownloadStateIndex;
    private int mDownloadStatusIndex;
    
    /**
     * Set only by setContentUri; picks the "cirrus-local" or "cirrus" tracks URI in bindView and,
     * when true, suppresses download state entirely.
     */
    private boolean mIsLocal;

    /**
     * Chooses the grid or row layout, and gates the overflow button and the track-count text,
     * which exist only in the row layout.
     */
    private boolean mUseGridView;

    /**
     * Null means library layout (download badges); non-null means playlist detail layout (add-all
     * button).
     */
    private Uri mPlaylistUri;

    private BauhausTextStyler mStyler;

    private final boolean mShouldShowPrimeBadging;
    private final boolean mShouldShowDownloadBadging;

    private final int mLayoutId;

    /**
     * Keys are weak, so views the list discards drop out on their own; every value stored is null
     * and only the keys are read.
     */
    private WeakHashMap<View, Object> mCreatedViews = new WeakHashMap<View, Object>();

    /**
     * Keyed by quantity alone, which works because the only caller always passes the same plurals
     * resource; cleared whenever a new cursor is set up.
     */
    private HashMap<Integer, String> mTrackCountCache;
    private OnPlaylistAddAllButtonClickListener mPlaylistAddAllClickListener;

    /**
     * Formats once per quantity and then reuses the string. For example, the first row with 12
     * tracks calls getQuantityString with 12 as both the plural selector and the format argument,
     * stores the result under 12, and later rows with 12 tracks read it from the map.
     */
    private String getPluralizedString(int pluralId, int quantity) {
        String pluralString = mTrackCountCache.get(quantity);
        if (pluralString == null) {
            Resources res = mContext.getResources();
            pluralString = res.getQuantityString(
                    pluralId,
                    quantity,
                    quantity
            );
            mTrackCountCache.put(quantity, pluralString);
        }
        return pluralString;
    }

    public AlbumListAdapter(Context context, Uri contentUri, Uri playlistUri, boolean useGridView, IArtCache artCache, boolean shouldShowPrimeBadging) {
        // No cursor is given here; rows can bind only after a cursor arrives and setupNewCursor
        // has cached its column indexes.
        super(context, null, false);
        mUseGridView = useGridView;
        mTrackCountCache = new HashMap<Integer, String>();
        setContentUri(contentUri);
        mArtCache = artCache;
        mPlaylistUri = playlistUri;
        // Fixed at construction, so a library-layout adapter always reads the download-state
        // column in bindView.
        mShouldShowDownloadBadging = (mPlaylistUri == null);
        mLayoutId = mUseGridView ? R.layout.library_album_griditem : R.layout.library_album_row;
        mShouldShowPrimeBadging = shouldShowPrimeBadging;
        mStyler = new BauhausTextStyler();
    }

    /**
     * Listener for playlist add all button onClick.
     */
    public interface OnPlaylistAddAllButtonClickListener {
        /**
         * Receives the album id parsed from the row's cursor data during the last bind.
         */
        public void onClick(long albumId);
    }

    /**
     * Sets the listener for the add-all button of album rows in a playlist.
     */
    public void setPlaylistAddAllButtonClickListener(OnPlaylistAddAllButtonClickListener listener) {
        mPlaylistAddAllClickListener = listener;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The holder comes from newView; its Album object is handed to populateAlbum for this row,
        // and a null result leaves the view showing whatever it was bound to before.
        RowViewHolder holder = (RowViewHolder) view.getTag();

        Album album = AmazonApplication.getLibraryItemFactory().populateAlbum(
                cursor,
                (Album) holder.mLibraryItem);
        if (album == null) {
            Log.warning(TAG, "Album is null.  Do not bind the view.");
            return;
        }

        // Throws NumberFormatException if the id is not numeric. onDrawableLoaded matches rows by
        // this value, so it is set before artwork is requested.
        holder.mAlbumId = Long.parseLong(album.getId());

        holder.mUseGridView = mUseGridView;
        String albumName = album.getTitle();
        // Platform or cloud placeholder titles are swapped for the app's own default album string;
        // the artist gets the same treatment below.
        if (DefaultStringType.ALBUM.isPlatformOrCirrusDefault(albumName)) {
            albumName = DefaultStringType.ALBUM.getDefault();
        }

        // The title is set again below from the same albumName, so for child users the explicit
        // label stays stripped in either styling branch.
        if (ChildUserUtil.INSTANCE.isChildUser(context)) {
            albumName = StringUtil.removeExplicitLabelFromAlbumTitle(albumName);
            holder.mTitle.setText(albumName);
        } else {
            holder.mTitle.setText(albumName);
        }

        // set the creator text
        String albumArtist = album.getArtistName();
        if (DefaultStringType.ARTIST.isPlatformOrCirrusDefault(albumArtist)) {
            albumArtist = DefaultStringType.ARTIST.getDefault();
        }

        if (AmazonApplication.getCapabilities().isBauhausLibraryEnabled()) {
            holder.mTitle.setText(mStyler.styleText(albumName));
            holder.mCreator.setText(mStyler.styleText(albumArtist));
        } else {
            holder.mTitle.setText(albumName);
            holder.mCreator.setText(albumArtist);
        }

        // A prime badge needs both the constructor flag and a pure-prime album.
        holder.mPrimeMarkableView.markAsPrime(mShouldShowPrimeBadging && album.isPurePrime());

        // Artwork that is not ready yet arrives through onDrawableLoaded, which finds this row by
        // holder.mAlbumId.
        Drawable artworkDrawable = mArtCache.getDrawable(ImageLoaderFactory.ItemType.ALBUM, null, holder.mAlbumId);
        holder.mDownloadProgressView.setArtworkDrawable(artworkDrawable);
        // The tracks URI depends on the source. For example, album 42 with mIsLocal false gets the
        // "cirrus" URI for 42, and with mIsLocal true the "cirrus-local" one.
        album.setContentUri(
            (mIsLocal ? MediaProvider.Albums.Tracks.getContentUri(
                "cirrus-local", 
                holder.mAlbumId)
                : MediaProvider.Albums.Tracks.getContentUri(
                    "cirrus",
                    holder.mAlbumId)));
        // Stays empty unless the state is queued, paused or downloading, and is appended after the
        // track count in row layouts.
        String statusText = "";
        holder.mUri = album.getContentUri();
        // isTrackBeingPlayed reads holder.mUri, which is why the URI is stored before the
        // play-state icon is bound.
        bindPlaystateIcon(context, holder);

        if (mPlaylistUri == null) {
            // user is in library layout, bind progress
            if (mIsLocal) {
                // Local albums show no download state (-1) and keep the badge container hidden.
                holder.mDownloadProgressView.setDownloadState(-1);
                updateBadgeContainer(holder.mBadgeContainer, false);
            } else {
                int status = cursor.getInt(mDownloadStatusIndex);
                int state = mShouldShowDownloadBadging ? cursor.getInt(mDownloadStateIndex) : -1;
    
                holder.mDownloadGroupState = status;
                holder.mDownloadState = state;
                // The download id is the "cirrus" tracks URI string; the badge listener uses it
                // for the downloader's cancel and retry calls.
                holder.mDownloadId = MediaProvider.Albums.Tracks.getContentUri("cirrus",
                        holder.mAlbumId).toString();
    
                if (state == 4 && 
                        MusicDownloader.getInstance(mContext).getGroup(holder.mDownloadId) == null) {
    
                    // the download is marked as processing, but there is no group for it in the in-memory client
                    // this means that something went wrong
                    // show no state to the user
                    holder.mDownloadState = -1;
                    holder.mDownloadGroupState = -1;
                    // Resetting the local copy too sends the switch below to its default branch,
                    // so the badge container is hidden.
                    state = -1;
                }
    
                // States 1, 3 and 4 show the badge container with status text, 2 shows it without
                // text, and any other value hides it; only state 4 starts progress updates.
                switch (state) {
                    case 1 : // queued
                        updateBadgeContainer(holder.mBadgeContainer, true);
                        statusText = context.getResources().getString(R.string.dmusic_download_state_dash_waiting);
                        break;
                    case 3 : // paused
                        updateBadgeContainer(holder.mBadgeContainer, true);
                        statusText = context.getResources().getString(R.string.dmusic_download_state_dash_paused);
                        break;
                    case 2 : // error
                        updateBadgeContainer(holder.mBadgeContainer, true);
                        break;
                    case 4 : // downloading
                        updateBadgeContainer(holder.mBadgeContainer, true);
                        statusText = context.getResources().getString(R.string.dmusic_download_state_dash_downloading);
                        addProgress(holder);
                        break;
                    default :
                        updateBadgeContainer(holder.mBadgeContainer, false);
                        break;
        
                }
    
                bindBadgeContainer(holder.mBadgeContainer, state);
    
                // Only for state 0 with an album that is all previously catalog and not owned does
                // the progress view receive 5 instead of the cursor state.
                if (state == 0 && album.isAllPreviouslyCatalog()
                        && album.isNotOwned()) {
                    holder.mDownloadProgressView.setDownloadState(5);
                } else {
                    holder.mDownloadProgressView.setDownloadState(state);
                }
            }

            holder.mAddAllButton.setVisibility(View.GONE);
        } else { // user is in playlist detail layout
            // In the playlist layout the overflow button is hidden in row mode either way; the
            // free-tier check only decides whether add-all is shown, and the add-all listener also
            // ignores taps for that tier.
            if (UserSubscriptionUtil.isNightwingOnly()) { // free tier
            	holder.mAddAllButton.setVisibility(View.GONE);
                if (!mUseGridView) {
                    // mOverflowButtonView is looked up only in row mode, so the grid guard also
                    // avoids a null view.
                    holder.mOverflowButtonView.setVisibility(View.GONE);
                }
            } else {
                holder.mAddAllButton.setVisibility(View.VISIBLE);
	            if (!mUseGridView) {
                    holder.mOverflowButtonView.setVisibility(View.GONE);
	            }
            }
        }
        
        // we only do this in the case of singular view
        if (!mUseGridView) {
            // setting track count
            long trackCount = album.getTrackCount();
            // Layouts without a TrackCount view get no count. Casting the long count to int
            // truncates it, and with an empty statusText the text ends in a trailing space.
            if (null != holder.mTrackCount) {
                if (AmazonApplication.getCapabilities().isBauhausLibraryEnabled()) {
                    holder.mTrackCount.setText(mStyler.styleText(
                            getPluralizedString(R.plurals.dmusic_library_songs_count, (int) trackCount)
                            + " " + statusText));
                }
                else {
                    holder.mTrackCount.setText(
                            getPluralizedString(R.plurals.dmusic_library_songs_count, (int) trackCount)
                            + " " + statusText);
               }
            }
        }

        // Only root views that implement the interface are dimmed. For a free-tier user with
        // playlist editing enabled, an album is disabled only when the explicit filter is on and
        // the album is explicit; otherwise availability decides.
        if (view instanceof IContentDisabledMarkableView) {
            if (UserSubscriptionUtil.isNightwingOnly() && AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled()) {
                // free tier user
                ((IContentDisabledMarkableView) view).setContentEnabled(!(AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled() && album.isExplicit()));
            } else {
                ((IContentDisabledMarkableView) view).setContentEnabled(album.isAvailable());
            }
        }
        
        // Both badges are built from the album's content encodings and repopulated on every bind,
        // so a recycled view never keeps a previous album's badges.
        if (AmazonApplication.getCapabilities().isAlbumBadgingInLibrarySupported()) {
            holder.mKatanaBadge.populate(
                ContentEncodingDecoder.getEncodingBadgeModel(album.getContentEncodings(), mContext, 8));
            holder.mImmersiveBadge.populate(
                ContentEncodingDecoder.getImmersiveContentBadgeModel(album.getContentEncodings(), mContext, 8));
        }
    }

    @Override
    public void setupNewCursor(Cursor cursor) {
        // Cleared even for a null cursor, so stale strings never outlive the cursor they were
        // built for.
        mTrackCountCache.clear();
        if (null != cursor) {
            // getColumnIndexOrThrow throws IllegalArgumentException if any of these columns is
            // missing; "sort_title" feeds the inherited name index used by the alphabet indexer.
            mIndexer = null;
            mAlbumIdIndex = cursor.getColumnIndexOrThrow("_id");
            mNameIndex = cursor.getColumnIndexOrThrow("sort_title");
            mDownloadStatusIndex = cursor.getColumnIndexOrThrow("download_status");
            mDownloadStateIndex = cursor.getColumnIndexOrThrow("download_state");
        }
        checkCreateAlphabetIndexer(cursor);
    }
    
    @Override
    protected int getImageIdColumn() {
        return mAlbumIdIndex;
    }

    @Override
    protected ImageLoaderFactory.ItemType getImageType() {
        return ImageLoaderFactory.ItemType.ALBUM;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated without a parent; the list attaches the view itself.
        View view = View.inflate(context, mLayoutId, null);

        RowViewHolder holder = new RowViewHolder();
        // The layout root must implement both interfaces, or these casts throw ClassCastException.
        holder.mDownloadProgressView = (IDownloadProgressView) view;
        holder.mPrimeMarkableView = (IPrimeMarkableView) view;
        holder.mTitle = (TextView) view.findViewById(R.id.AlbumItemTitle);
        holder.mKatanaBadge = (BadgeView) view.findViewById(R.id.KatanaBadge);
        holder.mImmersiveBadge = (BadgeView) view.findViewById(R.id.ImmersiveBadge);
        holder.mCreator = (TextView) view.findViewById(R.id.AlbumItemCreator);
        View badgeableCoverView = view.findViewById(R.id.cover);
        // The cover view is optional and kept only when it can show a badge.
        if (badgeableCoverView instanceof IBadgeableView) {
            holder.mBadgeableCoverView = (IBadgeableView) badgeableCoverView;
        }
        holder.mTrackCount = (TextView) view.findViewById(R.id.TrackCount);
        holder.mDimAlbumArtOverlay = (ImageView) view.findViewById(R.id.DimAlbumArtOverlay);
        holder.mPlaystateIcon = (ImageView) view.findViewById(R.id.PlaystateIcon);
        holder.mBadgeContainer = view.findViewById(R.id.BadgeContainer);
        holder.mAddAllButton = view.findViewById(R.id.AddAllButton);

        // The holder is set as the badge tag because mBadgeClickListener gets only the tapped view
        // and reads the download state and id from it.
        View clickableBadge = holder.mDownloadProgressView.getClickableBadgeView();
        if (clickableBadge != null) {
            clickableBadge.setOnClickListener(mBadgeClickListener);
            clickableBadge.setTag(holder);
        }

        // Hidden until bindView chooses a state for this row.
        updateBadgeContainer(holder.mBadgeContainer, false);

        if (null != holder.mAddAllButton) {
            holder.mAddAllButton.setOnClickListener(mAddAllClickListener);
            holder.mAddAllButton.setTag(holder);
        }

        if (!mUseGridView) {
	        // No null check here, so every row layout must contain the overflow button.
	        holder.mOverflowButtonView = view.findViewById(R.id.overflow_button_open);
	        holder.mOverflowButtonView.setOnClickListener(mOverflowMenuClickListener);
        }

        // A single Album per view is reused for every bind, since bindView passes it to
        // populateAlbum.
        holder.mLibraryItem = new Album(AmazonApplication.getLibraryItemFactory(), null);
        view.setTag(holder);

        // Registers the view for late artwork delivery in onDrawableLoaded.
        mCreatedViews.put(view, null);

        return view;
    }

    @Override
    protected void onContentChanged() {
        super.onContentChanged();
        // The indexer is rebuilt from the current cursor, which may be null.
        checkCreateAlphabetIndexer(getCursor());
    }

    /**
     * Sets the content uri of the adapter
     *
     * @param contentUri
     */
    public void setContentUri(Uri contentUri) {
        // Only the local flag is kept, not the URI, and it affects only rows bound after this
        // call.
        mIsLocal = CirrusMediaSource.matchLocal(contentUri);
    }

    /**
     * Download badge taps: retry a failed download, cancel a queued, paused or running one.
     */
    private final View.OnClickListener mBadgeClickListener = new View.OnClickListener() {
        // One listener serves every row. It acts on the state stored at the row's last bind, and
        // states it does not list, including -1, do nothing.
        public void onClick(View view) {
            RowViewHolder holder = (RowViewHolder) view.getTag();

            Log.debug(TAG, "holder state is: %d", holder.mDownloadState);

            switch (holder.mDownloadState) {
            case 2: // error
                MusicDownloader.showRetryDialog(mContext, holder.mUri, holder.mDownloadId);
                break;
            case 1: // queued
            case 3: // paused
            case 4: // downloading
                Log.info(TAG, "User cancel from library page with item " + holder.mDownloadId + " with state "
                        + holder.mDownloadState);
                MusicDownloader.getInstance(mContext).cancel(holder.mDownloadId);
                // Progress updates for the row stop right after the cancel, without waiting for a
                // rebind.
                removeProgress(holder);
                break;
            }
        }
    };

    private View.OnClickListener mAddAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (UserSubscriptionUtil.isNightwingOnly()) {
                return;
            }
            RowViewHolder holder = (RowViewHolder) view.getTag();
            // Taps are dropped while no playlist listener has been set.
            if (mPlaylistAddAllClickListener != null) {
                mPlaylistAddAllClickListener.onClick(holder.mAlbumId);
            }
        }
    };

    private final View.OnClickListener mOverflowMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap on the overflow button is turned into a long click on that view, so any
            // long-click handler on it runs.
            v.performLongClick();
        }
    };

    @Override
    protected boolean isTrackBeingPlayed(BaseRowViewHolder viewHolder) {
        RowViewHolder holder = (RowViewHolder) viewHolder;
        // A row counts as playing when its album tracks URI is the collection now playing; mUri is
        // set in bindView.
        return MediaItemHelper.isCurrentlyPlayingCollection(holder.mUri);
    }

    /**
     * One holder per inflated view, stored as the tag of the root view, the badge and the add-all
     * button; every bind overwrites its fields.
     */
    public static class RowViewHolder extends BaseRowViewHolder {
        public IDownloadProgressView mDownloadProgressView;
        public IPrimeMarkableView mPrimeMarkableView;
        public TextView mTitle;
        public BadgeView mKatanaBadge;
        public BadgeView mImmersiveBadge;
        public TextView mCreator;
        public TextView mTrackCount;
        public long mAlbumId;
        public View mAddAllButton;
        public View mBadgeContainer;
        public View mOverflowButtonView;
        /**
         * -1 means no state to show, set for local albums or a downloading state with no matching
         * downloader group.
         */
        public int mDownloadState;
        public int mDownloadGroupState;
        public Uri mUri;
        public boolean mUseGridView;
        
        @Override
        public void updateProgress(final int progress) {
            mDownloadProgressView.setProgress(progress);
            Log.debug(TAG, "progress: " + progress);
        }
    }

    @Override
    public void onDrawableLoaded(Drawable d, String itemSource, long id) {
        // Scans every live view, so all rows showing the album get the drawable; a recycled view
        // now bound to another album no longer matches, because bindView rewrote its id.
        for (View row : mCreatedViews.keySet()) {
            RowViewHolder holder = (RowViewHolder) row.getTag();
            if (holder.mAlbumId == id) {
                holder.mDownloadProgressView.setArtworkDrawable(d);
            }
        }
    }

    @Override
    public void onDrawableLoaded(Drawable d, String itemSource, String id) {
        // unused for album
    }
}
