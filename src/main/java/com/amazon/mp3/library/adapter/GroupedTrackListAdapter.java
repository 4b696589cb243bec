/*
 * Binds a cursor of tracks into list rows grouped by album, using two row kinds: a header row that
 * starts each album group (or each disc, when a disc-number column exists) and shows the album
 * title, and standard rows for the rest of the group. getItemViewType compares each position's
 * album id and disc number with the row before it, and newView and bindView both branch on that
 * type, so a row is always bound with the holder its layout was built for.
 * initializeCommonProperties fills a holder from the inflated layout and tags the view with it.
 * The bind methods read that holder back, decide whether the row is enabled from the user mode,
 * the library source and the track, then run bindCommonViews for text, art, download state, badges
 * and icons. Header rows add the album title line, and standard rows add the duration.
 */
package com.amazon.mp3.library.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.cache.image.IArtCache;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.item.Album;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.ContentUnavailableReason;
import com.amazon.mp3.util.ContentEncodingDecoder;
import com.amazon.mp3.util.ImageProcessor;
import com.amazon.mp3.util.RoundedCornerImageProcessor;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.view.BadgeView;
import com.amazon.mp3.view.IContentDisabledMarkableView;
import com.amazon.mp3.view.LibraryGroupedTrackRow;
import com.amazon.mp4.R;

/**
 * A {@link TrackListAdapter} that groups items by album
 */
public class GroupedTrackListAdapter extends TrackListAdapter {

    /**
     * Rounds the corners of album art before it is drawn into a row's image view; one instance is
     * created in the constructor and reused for every row.
     */
    private ImageProcessor mImageProcessor;

    /**
     * Constructor.
     * @param context The context.
     * @param dataSource The datasource of this adapter.
     * @param artCache The IArtCache object in use
     */
    public GroupedTrackListAdapter(Context context, Uri dataSource, IArtCache artCache, boolean useDiscNumber) {
        // ALBUM is the image item type, so bindImageView looks art up by album id. useDiscNumber
        // goes to the superclass; isHeaderView splits groups by disc only when mDiscNumIndex is
        // non-negative.
        super(context, dataSource, artCache, ImageLoaderFactory.ItemType.ALBUM, useDiscNumber);
        mImageProcessor = new RoundedCornerImageProcessor(context);
    }

    /**
     * Holder for header rows, which adds the album title view to the fields that standard rows
     * use.
     */
    private static class HeaderViewHolder extends ContentDisabledViewHolder {
        protected TextView mAlbumTitle;
    }

    /**
     * Holder for every row this adapter creates; initializeCommonProperties makes the
     * content-disabled view the same LibraryGroupedTrackRow that also serves as the prime and
     * download-progress view.
     */
    private static class ContentDisabledViewHolder extends RowViewHolder {
        protected IContentDisabledMarkableView mContentDisabledView;
    }

    /**
     * Binding shared by both row kinds. The order matters: mAsin and mLuid are stored before
     * bindDownload picks the download id from them, mLibraryItem is stored before bindImageView
     * casts it to MusicTrack, and bindDownload sets mDownloadState before bindMissingSDCardIcon
     * reads it. checkForExistenceOnDisk is true only for the local source when the track is
     * reported missing on disk.
     */
    private void bindCommonViews(final RowViewHolder holder, final Context context, final MusicTrack track,
            final Cursor cursor, final boolean checkForExistenceOnDisk) {

        holder.mTrackUri = track.getContentUri();

        // Store the LUID.
        holder.mLuid = track.getLuid();

        final String artistName = track.getArtistName();
        holder.mArtist.setText(artistName);
        // The artist line is hidden when it is empty or equals the album artist. For example, a
        // track by "X" on an album by "X" shows only its title, while the same track on an album
        // credited to "Various" shows "X".
        holder.mArtist.setVisibility((!TextUtils.isEmpty(artistName) && !artistName.equals(track.getAlbumArtistName()))
            ? View.VISIBLE : View.GONE);
        holder.mTitle.setText(track.getTitle());

        // Store the library item for use in playback
        holder.mLibraryItem = track;

        holder.mAsin = track.getAsin();

        // Populate the necessary binding info for bindImageView
        bindImageView(holder, track, cursor);

        bindDownload(holder, track, cursor);

        bindPlaystateIconAndTrackCount(context, holder);

        bindPrimeView(holder, track);

        // Bind indicators
        holder.mLyricsBadgeView.setBadgeVisiblility((track.hasLyrics()) && isLyricsSupported());
        // Both badge models are built from the track's content encodings, with GONE passed as the
        // visibility argument.
        holder.mKatanaBadge.populate(ContentEncodingDecoder.getEncodingBadgeModel(track.getContentEncodings(), mContext, View.GONE));
        holder.mImmersiveBadge.populate(ContentEncodingDecoder.getImmersiveContentBadgeModel(track.getContentEncodings(), mContext, View.GONE));

        // Bind Artist Label for compilation and Various Artist albums
        bindArtistLabel(holder, track.getAlbumArtistName(), track.getArtistName());

        if (checkForExistenceOnDisk) {
            bindMissingSDCardIcon(holder, track);
        }

        holder.mOverflowButtonView.setOnClickListener(mOverflowMenuClickListener);

        // The station icon is switched only in this user mode; for other users, this method leaves
        // its visibility as it was.
        if (mIsNightwingOnlyUser){
            if (mShouldShowStationIcon && track.isNotOwned()) {
                holder.mStationIconInRightViews.setVisibility(View.VISIBLE);
            } else {
                holder.mStationIconInRightViews.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds the download state and progress.
     * @param holder      A reference to the view holder used to keep references to the views.
     * @param track       An instance of {@link MusicTrack} containing the values for this view.
     * @param cursor      An instance of {@link Cursor} with proper position set.
     */
    private void bindDownload(RowViewHolder holder, MusicTrack track, Cursor cursor) {
        // A track without an ASIN gets download state -1, and neither mDownloadId nor the progress
        // view is updated.
        if (track.getAsin() == null) {
            holder.mDownloadState = -1;
        } else {
            // The LUID is used as the download id when the holder's ASIN is empty. This branch
            // runs only for a non-null ASIN, so the fallback covers the empty-string case.
            holder.mDownloadId = TextUtils.isEmpty(holder.mAsin)
                ? holder.mLuid
                : holder.mAsin;
            holder.mDownloadState = track.getDownloadState();
            holder.mDownloadProgressView.setDownloadState(holder.mDownloadState);
            // States 4 and 3 register the holder through addProgress and show the current value
            // from getProgress; every other state resets the progress to 0.
            if ((holder.mDownloadState == 4)
                    || (holder.mDownloadState == 3)) {
                addProgress(holder);
                int progress = getProgress(holder);
                holder.mDownloadProgressView.setProgress(progress);
            } else {
                holder.mDownloadProgressView.setProgress(0);
            }
        }
    }

    /**
     * Binds the first row of a group. The enabled rule depends on the mode. In the Nightwing-only
     * mode, a row is disabled only when the explicit-language filter is on and the track is
     * explicit. Otherwise, a non-local source uses isAvailable, and the "cirrus-local" source
     * enables a row only when there is no offline-playback unavailability reason.
     */
    private void bindHeaderView(final Context context, final View view, final Cursor cursor) {
        final MusicTrack track = AmazonApplication.getLibraryItemFactory().getTrack(cursor);
        HeaderViewHolder headerHolder = (HeaderViewHolder) view.getTag();

        // Only header rows store the lyrics flag on the holder; standard rows do not set
        // mHasLyrics here.
        headerHolder.mHasLyrics = (track.hasLyrics()) && isLyricsSupported();

        String albumTitle = track.getAlbumName();
        // At a disc-header position, an album named "Blue" becomes "Blue - " followed by the text
        // from getDiscHeaderText.
        if (isDiscHeader(cursor.getPosition())) {
            // append disc-number text to the album name
            albumTitle += " - " + getDiscHeaderText(cursor.getPosition());
        }
        headerHolder.mAlbumTitle.setText(albumTitle);

        // Store the library item for use in selection states
        headerHolder.mLibraryItem = track;

        boolean itemEnabled = true;
        ContentUnavailableReason offlinePlaybackUnavailabilityReason = null;
        boolean isLocalSource = "cirrus-local".equals(getSource());

        if (mIsNightwingOnlyUser) {
            itemEnabled = !AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled() || !track.isExplicit();
        } else if (!isLocalSource) {
            itemEnabled = track.isAvailable();
        } else {
            offlinePlaybackUnavailabilityReason = track.getOfflinePlaybackUnavailabilityReason();
            itemEnabled = offlinePlaybackUnavailabilityReason == null;
        }

        // Passes true only when the source is local and the unavailability reason is
        // FILE_DOES_NOT_EXIST_ON_DISK, which enables the missing-SD-card binding.
        bindCommonViews(headerHolder, context, track, cursor, isLocalSource &&
                offlinePlaybackUnavailabilityReason == ContentUnavailableReason.FILE_DOES_NOT_EXIST_ON_DISK);
        // The enabled state is applied after the common binding has finished.
        headerHolder.mContentDisabledView.setContentEnabled(itemEnabled);
    }

    /**
     * Walks forward from the current row while the album id matches the bound track's album. It
     * clears supportsNTB once any track is owned and clears supportsCatalog once any track is not
     * previously-catalog. The cursor is then moved back to the starting position, so later reads
     * by the caller still see the row being bound.
     */
    private void bindImageView(final RowViewHolder holder, final MusicTrack track, final Cursor cursor) {

        // Determine what the ownership status of any of the tracks on this album is.
        int position = cursor.getPosition();
        boolean supportsNTB = true;
        boolean supportsCatalog = true;
        // Each iteration reads the ownership and catalog columns at the cursor's current row. For
        // example, with owned track A followed by B and C on the same album, the first pass clears
        // supportsNTB, and the walk goes on only while supportsCatalog is still true.
        while (cursor.getLong(mAlbumIdIndex) == ((MusicTrack)holder.mLibraryItem).getAlbumId()) {
            int ownershipStatus = cursor.getInt(mContentOwnershipStatusIndex);
            int catalogStatus = cursor.getInt(mContentCatalogStatusIndex);

            // Only clear these values; they are never set back.
            if (supportsNTB
                && ContentOwnershipStatus.fromValue(ownershipStatus).isOwned()) {
                supportsNTB = false;
            }
            if (supportsCatalog
                && !ContentCatalogStatus.fromValue(catalogStatus).isPreviouslyCatalog()) {
                supportsCatalog = false;
            }

            // Move to the next track for this album.  If it exists, continue looking for ownership
            if (!(supportsNTB || supportsCatalog) || !cursor.moveToNext()) {
                break;
            }
        }
        // Reset the cursor
        cursor.moveToPosition(position);

        long albumId = holder.mAlbumId = track.getAlbumId();
        // Art is fetched by item type and album id, with no URL. The result is cast to
        // BitmapDrawable for the processor, which writes into the album art view.
        Drawable art = mArtCache.getDrawable(mImageItemType, null, albumId);
        mImageProcessor.process((BitmapDrawable) art, holder.mAlbumArt);

        String albumName = track.getAlbumName();
        // A null album name is replaced with an empty string in the content description.
        String contentDesc = mContext.getString(R.string.album_string_content_description,
                albumName == null ? "" : albumName );
        holder.mAlbumArt.setContentDescription(contentDesc);

        // The listener reads holder.mLibraryItem when the click happens, not at bind time, so it
        // opens the album of whichever track was last bound to this holder. FLAG_ACTIVITY_NEW_TASK
        // lets startActivity run from a context that is not an activity.
        holder.mAlbumArt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicTrack musicTrack = (MusicTrack)holder.mLibraryItem;
                if (musicTrack != null) {
                    Album album = musicTrack.getAlbum();
                    if (album != null) {
                        Intent intent = LibraryActivityFactory.getIntentForContentUri(mContext, album.getContentUri());
                        if (intent != null) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * Binds a row that follows a header in the same group. It uses the same enabled rule as
     * bindHeaderView and also binds the track duration.
     */
    private void bindStandardView(final Context context, final View view, final Cursor cursor) {
        boolean itemEnabled = true;

        final MusicTrack track = AmazonApplication.getLibraryItemFactory().getTrack(cursor);
        ContentDisabledViewHolder holder = (ContentDisabledViewHolder) view.getTag();

        // Store the library item for use in selection states
        holder.mLibraryItem = track;

        ContentUnavailableReason offlinePlaybackUnavailabilityReason = null;

        boolean isLocalSource = "cirrus-local".equals(getSource());
        // The Nightwing-only mode ignores availability and disables a row only when the explicit
        // filter is on and the track is explicit.
        boolean ignoreContentAvailability = mIsNightwingOnlyUser;

        if (!ignoreContentAvailability) {
            if (!isLocalSource) {
                itemEnabled = track.isAvailable();
            } else {
                offlinePlaybackUnavailabilityReason = track.getOfflinePlaybackUnavailabilityReason();
                itemEnabled = offlinePlaybackUnavailabilityReason == null;
            }
        } else {
            itemEnabled = !AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled() || !track.isExplicit();
        }

        bindCommonViews(holder, context, track, cursor,
            isLocalSource &&
                offlinePlaybackUnavailabilityReason == ContentUnavailableReason.FILE_DOES_NOT_EXIST_ON_DISK);

        // Duration is bound only on standard rows; initializeCommonProperties may already have
        // hidden the view on small screens.
        bindDuration(holder, track.getDuration());

        // Determine if the item is enabled and set it accordingly
        holder.mContentDisabledView.setContentEnabled(itemEnabled);
    }

    /**
     * Inflates the header layout without attaching it, fills a HeaderViewHolder, and records the
     * view in mCreatedViews with a null value.
     */
    private View createHeaderView(final Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.library_grouped_track_row_header, parent, false);
        HeaderViewHolder holder = new HeaderViewHolder();
        holder.mAlbumTitle = (TextView) view.findViewById(R.id.AlbumItemTitle);

        //initialize the common variables for the track row.
        initializeCommonProperties(holder, view);

        mCreatedViews.put(view, null);
        return view;
    }

    private View createStandardView(final Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.library_grouped_track_row_standard, parent, false);
        ContentDisabledViewHolder holder = new ContentDisabledViewHolder();

        //initialize the common variables for the track row.
        initializeCommonProperties(holder, view);

        mCreatedViews.put(view, null);
        return view;
    }

    /**
     * One LibraryGroupedTrackRow fills three holder roles. The tag is set last, so the bind
     * methods always receive a holder whose views are already looked up.
     */
    private void initializeCommonProperties(ContentDisabledViewHolder holder, View view) {
        final LibraryGroupedTrackRow trackRow = (LibraryGroupedTrackRow)view.findViewById(R.id.TrackRowViewGroup);
        holder.mIPrimeMarkableView = trackRow;
        holder.mDownloadProgressView = trackRow;
        holder.mContentDisabledView = trackRow;

        holder.mLyricsBadgeView = (BadgeView)view.findViewById(R.id.LyricsView);
        holder.mKatanaBadge = (BadgeView)view.findViewById(R.id.KatanaBadge);
        holder.mImmersiveBadge = (BadgeView)view.findViewById(R.id.ImmersiveBadge);
        holder.mPlaystateIcon = (ImageView)view.findViewById(R.id.PlaystateIcon);
        holder.mAlbumArt = (ImageView)view.findViewById(R.id.AlbumArtwork);
        holder.mTitle = (TextView)view.findViewById(R.id.PrimaryTitleTextView);

        holder.mArtist = (TextView)view.findViewById(R.id.SecondaryTitleTextView);
        holder.mDuration = (TextView)view.findViewById(R.id.Duration);
        holder.mOverflowButtonView = view.findViewById(R.id.overflow_button_open);
        holder.mStationIconInRightViews = (ImageView)view.findViewById(R.id.station_icon);
        // Duration is hidden on normal and small screens. The null check covers a layout that has
        // no Duration view, since findViewById then returns null.
        if (ScreenUtil.isNormalOrSmallScreen() && holder.mDuration != null) {
            holder.mDuration.setVisibility(View.GONE);
        }

        // The clickable badge is tagged with the holder, so the shared badge click listener can
        // tell which row was tapped.
        View badgeView = holder.mDownloadProgressView.getClickableBadgeView();
        if (badgeView != null) {
            badgeView.setOnClickListener(getBadgeClickListener());
            badgeView.setTag(holder);
        }

        // There is no null check here, so both row layouts must contain missing_sd_card.
        holder.mMissingSDCardIcon = (ImageView)view.findViewById(R.id.missing_sd_card);
        holder.mMissingSDCardIcon.setOnClickListener(mMissingSDCardClickListener);

        updateBadgeContainer(holder.mBadgeContainer, false);

        view.setTag(holder);
    }

    /**
     * A single listener shared by the overflow button of every row.
     */
    private final View.OnClickListener mOverflowMenuClickListener =
        new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The long click is what actually triggers the context menu click popup.
                view.performLongClick();
            }
        };

    /**
     * Determines if the given views position is the beginning of a grouped
     * set of items for that header.
     *
     * @param position The position of the view in the list
     * @return Returns true if this is the first item in the grouped set
     */
    private boolean isHeaderView(int position) {
        // Position 0 always starts a group. Any other position is a header when its album id or
        // disc number differs from the previous row. For example, rows with album 7 disc 1
        // followed by album 7 disc 2 split at the second row only when the disc column exists;
        // otherwise both disc values are -1. The method returns false when there is no cursor or
        // the position cannot be reached.
        if (position == 0) {
            return true;
        } else {
            Cursor cursor = getCursor();
            if (cursor != null) {
                int originalPosition = cursor.getPosition();

                if (cursor.moveToPosition(position)) {
                    long albumId = cursor.getLong(mAlbumIdIndex);
                    boolean useDiscNumber = (mDiscNumIndex >= 0);
                    long discNum = useDiscNumber
                        ? cursor.getLong(mDiscNumIndex)
                        : -1;

                    // The result of this move is not checked. It relies on position being greater
                    // than 0 and reachable, which makes position - 1 reachable too.
                    cursor.moveToPosition(position - 1);
                    long lastAlbumId = cursor.getLong(mAlbumIdIndex);
                    long lastDiscNumber = useDiscNumber
                        ? cursor.getLong(mDiscNumIndex)
                        : -1;
                    // The original position is restored because newView and bindView call this
                    // while the cursor sits on the row being created or bound.
                    cursor.moveToPosition(originalPosition);

                    return (albumId != lastAlbumId) || (discNum != lastDiscNumber);
                }
            }
        }
        return false;
    }

    /**
     * Binds the SD missing view of the given view holder.
     * @param holder A holder to a track item.
     * @param track  The {@link MusicTrack} object for the holder.
     */
    void bindMissingSDCardIcon(RowViewHolder holder, MusicTrack track) {
        // Download state 0 hides the duration, the clickable badge and the station icon, and shows
        // the missing-SD-card icon, tagged with the holder for mMissingSDCardClickListener. Any
        // other state hides only the icon and does not show the other views again.
        if (holder.mDownloadState == 0) {
            holder.mDuration.setVisibility(View.GONE);
            holder.mDownloadProgressView.getClickableBadgeView().setVisibility(View.GONE);
            holder.mStationIconInRightViews.setVisibility(View.GONE);
            holder.mMissingSDCardIcon.setVisibility(View.VISIBLE);
            holder.mMissingSDCardIcon.setTag(holder);
        } else {
            holder.mMissingSDCardIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the playstate icon of the given holder.
     * @param context The context
     * @param holder The holder containing the songs playstate icon.
     */
    protected void bindPlaystateIconAndTrackCount(final Context context, RowViewHolder holder) {
        bindPlaystateIcon(context, holder);
        int visibility = holder.mPlaystateIcon.getVisibility();
    }

    /**
     * newView and bindView must use the same type test, or a header holder would be cast from a
     * standard view, or the other way round.
     */
    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        // View type 0 is the album header row
        if (getItemViewType(cursor.getPosition()) != 0) {
            bindStandardView(context, view, cursor);
        } else {
            bindHeaderView(context, view, cursor);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for header rows and 1 for standard rows; the value must stay below
        // getViewTypeCount.
        return isHeaderView(position) ? 0 : 1;
    }

    @Override
    protected int getSortIndexColumn(Cursor cursor) {
        // Sorting uses the sort_album column; getColumnIndexOrThrow throws
        // IllegalArgumentException if the cursor lacks it.
        return cursor.getColumnIndexOrThrow("sort_album");
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Chooses the layout by the same type that bindView later uses to choose the holder.
        if (getItemViewType(cursor.getPosition()) != 0) {
            return createStandardView(context, parent);
        } else {
            return createHeaderView(context, parent);
        }
    }

}
