package com.amazon.mp3.library.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.StateProvider;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.playback.service.PlaybackService;
import com.amazon.mp3.prime.browse.metadata.PrimeAlbum;
import com.amazon.mp3.search.ArtworkLoader;
import com.amazon.mp3.util.ContentEncodingDecoder;
import com.amazon.mp3.util.GridTileHelper;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.RoundedCornerImageProcessor;
import com.amazon.mp3.view.BadgeView;
import com.amazon.mp3.view.PlayNotificationIcon;
import com.amazon.mp4.R;
import com.amazon.music.contentEncoding.ContentEncoding;

import java.util.List;

/**
 * Tile adapter for prime albums, showing either grid tiles or row lines depending on the grid flag
 * fixed at construction. Artwork arrives asynchronously, so every inflated view is kept so later
 * loads can find the tiles that show the same artwork.
 */
public class AlbumTileAdapter extends TileAdapter<PrimeAlbum, AlbumTileAdapter.ViewHolder>
{
    private final boolean mShouldShowPrimeBadging;
    private final StateProvider<PrimeAlbum> mStateProvider;
    private final ArtworkLoader mArtworkLoader;
    private final boolean mGridView;
    private final boolean mPrefixNumbers;
    private final boolean mShowRecommendationReason;

    /**
     * <p>
     * Constructs a new adapter.
     * </p>
     * @param context The context which will be used.
     * @param listener Listener to respond to button taps in each row
     * @param coverSize The artwork size to request
     * @param stateProvider State for the list of items.
     * @param gridStyle Show the grid view style layout for the item
     * @param prefixNumbers Should the album position be placed before the name
     * @param showRecomReason Show the recommendation reason on grid tiles
     * @param shouldShowPrimeBadging Show the prime sash on prime albums in grid tiles
     */
    public AlbumTileAdapter (
            final Context context,
            final ItemButtonListener listener,
            final int coverSize,
            final StateProvider<PrimeAlbum> stateProvider,
            final boolean gridStyle,
            final boolean prefixNumbers,
            final boolean showRecomReason,
            final boolean shouldShowPrimeBadging
    ) {
        // The layout resource id passed here is 0 because getView inflates its own layout,
        // grid_tile or album_tile_row_line, chosen by mGridView.
        super(context, 0, listener);

        // One loader per adapter, so every tile is requested at coverSize with rounded corners,
        // and the server may scale the image to that size.
        mArtworkLoader =
                new ArtworkLoader.Builder(getContext()).setAllowServerToScale(true)
                                                       .setArtworkSize(coverSize)
                                                       .setImageProcessor(new RoundedCornerImageProcessor(getContext()))
                                                       .build();
        mStateProvider = stateProvider;
        mGridView = gridStyle;
        mPrefixNumbers = prefixNumbers;
        mShowRecommendationReason = showRecomReason;
        mShouldShowPrimeBadging = shouldShowPrimeBadging;
    }

    /**
     * Reset the grid item views.
     * @param view The tile view.
     * @param holder The tile view holder.
     */
    private void updateGridItem(final View view, final ViewHolder holder) {
        // Reads the album from the holder, so getView must set holder.mPrimeAlbum before calling
        // this.
        final PrimeAlbum album = holder.mPrimeAlbum;

        // The sash shows only when badging is enabled for this adapter and the album is prime;
        // otherwise it is GONE so a recycled tile does not keep an earlier album's sash.
        boolean isPrime = mShouldShowPrimeBadging && album.isPrime();
        holder.mPrimeSash.setVisibility(isPrime ? View.VISIBLE : View.GONE);

        // A null reason hides the recommendation even when showing reasons is enabled.
        boolean isRecommendable = mShowRecommendationReason && album.getRecommendationReason() != null;
        GridTileHelper.setRecommendationVisibility(isRecommendable, view, album.getRecommendationReason());
    }

    @Override
    public StateProvider<PrimeAlbum> getStateProvider() {
        return mStateProvider;
    }

    /**
     * Get the view for row at the position. Sets the fields for the view to the values at
     * the position.
     * 
     * @see android.widget.ListAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, final View oldView, final ViewGroup parent) {
        View view = oldView;
        // While the empty layout is shown, every position returns the shared empty view. Its tag
        // is cleared so that, if it comes back as oldView, it is not mistaken for a recycled tile
        // and a fresh tile is inflated.
        if (mShowEmptyLayout) {
            view = mEmptyView;
            view.setTag(null);

            // The empty view spans the display width minus the outer padding on both sides. For
            // example, a 1080 px wide display with 16 px padding gives 1080 - 32 = 1048 px. The
            // cast requires the adapter's context to be an Activity.
            final DisplayMetrics metrics = new DisplayMetrics();
            final WindowManager windowMan = ((Activity) getContext()).getWindowManager();
            windowMan.getDefaultDisplay().getMetrics(metrics);
            final int width = metrics.widthPixels - (getContext()).getResources().getDimensionPixelSize(R.dimen.album_tab_outside_padding) * 2;
            view.setLayoutParams(new AbsListView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }

        ViewHolder holder;
        // A view with no tag is either new or the empty view, so a new tile and holder are built.
        if (oldView == null || oldView.getTag() == null) {
            int layoutId = mGridView ? R.layout.grid_tile : R.layout.album_tile_row_line;
            view = View.inflate(getContext(), layoutId, null);

            holder = new ViewHolder();
            holder.mAlbumTitle = (TextView) view.findViewById(androidx.media.R.id.title);
            holder.mArtistName = (TextView) view.findViewById(R.id.subtitle);
            holder.mOverflowButton = (ImageView) view.findViewById(R.id.overflow_button_open);
            
            holder.mAlbumArtwork = (ImageView) view.findViewById(R.id.artwork);
            holder.mPlaystateIcon = (PlayNotificationIcon)view.findViewById(R.id.PlaystateIcon);

            if (mGridView) {
                // Only the grid layout has a prime sash, so in row mode mPrimeSash stays null and
                // updateGridItem must only run for grid tiles.
                holder.mPrimeSash = (ImageView) view.findViewById(R.id.PrimeSash);
            }

            view.setTag(holder);

            //for updating artwork
            mCreatedViews.add(view);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

        final PrimeAlbum album = getItem(position);
        // Compared by reference, so the text, badges, status and artwork are rebound only when the
        // recycled holder shows a different album object. The playstate icon below is refreshed on
        // every call.
        if (holder.mPrimeAlbum != album) {
            holder.mPrimeAlbum = album;
            if (mPrefixNumbers) {
                // Positions are shown 1-based, so position 0 is titled "1. <title>".
                holder.mAlbumTitle.setText((position + 1) + ". " + album.getTitle());
            } else {
                holder.mAlbumTitle.setText(album.getTitle());
            }
            holder.mArtistName.setText(album.getArtist());

            // Reset dependent views if needed
            if (mGridView) {
                updateGridItem(view, holder);
            } else {
                // Update the album artwork indent
                final FrameLayout frame = (FrameLayout) view.findViewById(R.id.AlbumArtworkFrame);
                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frame.getLayoutParams();
                // Row mode always sets the artwork frame's left margin again, because the layout
                // params object is shared with the recycled view.
                params.leftMargin = view.getResources().getDimensionPixelSize(R.dimen.playlist_tile_art_indent);
                frame.setLayoutParams(params);
            }

            // Check for content encoding(s) and show badge(s)
            final List<ContentEncoding> contentEncodings = album.getContentEncoding();
            final BadgeView badge = view.findViewById(R.id.ContentEncodingBadgeTile);
            final BadgeView badge2 = view.findViewById(R.id.ImmersiveBadgeTile);

            final List<ContentEncoding> encodings = album.getContentEncoding();
            // The badge size argument is 4 for grid tiles and 8 for rows; the same value is used
            // for all three badges.
            badge.populate(ContentEncodingDecoder.getEncodingBadgeModel(encodings, getContext(), (mGridView)?4: 8));
            badge2.populate(ContentEncodingDecoder.getImmersiveContentBadgeModel(album.getContentEncoding(), getContext(),  (mGridView)?4:8));

            //Handle Extra Badge
            boolean dolbyAtmos = contentEncodings.contains(ContentEncoding.DOLBY_ATMOS);
            boolean sony360 = contentEncodings.contains(ContentEncoding.SONY_360);

            // The extra immersive badge is filled only when both Dolby Atmos and Sony 360 are
            // present. Otherwise it is hidden, so a recycled view does not keep an earlier badge.
            final BadgeView badge3 = view.findViewById(R.id.ImmersiveExtraBadgeTile);
            if (dolbyAtmos && sony360) {
                badge3.setVisibility(View.VISIBLE);
                badge3.populate(ContentEncodingDecoder.getExtraAlbumAtmosContentBadgeModel(contentEncodings, getContext(), (mGridView)?4:8, false));
            } else {
                badge3.setVisibility(View.GONE);
            }

            // This requests the state with no listener, so the state change is not reported back
            // to the UI here.
            updateAlbumStatus(album);
            mArtworkLoader.fetchInto(album, holder.mAlbumArtwork);
            tagButtons(position, holder.mOverflowButton);
        }

        updatePlaystateIcon(holder);
        return view;
    }
    
    @Override
    protected boolean isItemPlaying(ViewHolder holder) {
        final Uri currentUri = MediaItemHelper.getCurrentUri();
        // Counts as playing only when there is a current URI and the playback service exists. The
        // album id is rebuilt from ASIN and title and compared with the id in that URI.
        if (currentUri != null && PlaybackService.isCreated()) {
            final PrimeAlbum album = holder.mPrimeAlbum;
            return IdGenerator.generateAlbumId(album.getAsin(), album.getTitle()) ==
                    MediaProvider.Albums.getAlbumId(currentUri);
        }
        return false;
    }

    @Override
    public void onDrawableLoaded(final Drawable drawable, final String mediaContentType, final String id) {
        //update all the views with this artwork.
        for (View view : mCreatedViews) {
            final ViewHolder holder = (ViewHolder) view.getTag();
            if ((holder.mPrimeAlbum.getArtworkId() != null) && (String.valueOf(holder.mPrimeAlbum.getArtworkId())).equals(id)) {
                holder.mAlbumArtwork.setImageDrawable(drawable);
            }
        }
    }

    public interface AlbumStateListener {
        void onAlbumStateUpdated(PrimeAlbum album);
    }

    /**
     * This wraps the caller's listener so the callback reports the album that was requested, not
     * the one passed to onStateChanged. A null listener makes the callback do nothing.
     */
    private static class AlbumStateProviderListener implements StateProvider.Listener<PrimeAlbum>{

        private final PrimeAlbum mPrimeAlbum;
        private final AlbumStateListener mAlbumStateListener;

        public AlbumStateProviderListener(PrimeAlbum album, AlbumStateListener albumStateListener){
            mPrimeAlbum = album;
            mAlbumStateListener = albumStateListener;
        }

        @Override
        public void onStateChanged(PrimeAlbum album, int oldState, int newState) {
            if (mAlbumStateListener != null) {
                mAlbumStateListener.onAlbumStateUpdated(mPrimeAlbum);
            }
        }
    }

    /**
     * Updates album status based on {@link StateProvider}
     *
     * @param album album's status need to be updated
     */
    public void updateAlbumStatus(PrimeAlbum album) {
        updateAlbumStatus(album, null);
    }

    /**
     * Updates album status based on {@link StateProvider}
     *
     * @param album album's status need to be updated
     * @param listener listener will be notified when album's status updated and UI should be changed as well
     */
    public void updateAlbumStatus(PrimeAlbum album, AlbumStateListener listener) {
        mStateProvider.requestState(album, new AlbumStateProviderListener(album, listener));
    }

    public static final class ViewHolder extends TileViewHolder {
        public TextView mAlbumTitle = null;
        public TextView mArtistName = null;
        public ImageView mOverflowButton = null;
        public ImageView mPrimeSash = null;
        public ImageView mAlbumArtwork = null;
        
        public PrimeAlbum mPrimeAlbum = null;
    }
}
