/*
 * Binds PrimeAlbum items into card tiles, using either grid tiles or row lines as chosen at
 * construction. bindView fills in the title (numbered if requested), the artist and the artwork,
 * which loads through a rounded-corner ArtworkLoader. In grid mode it also sets the Prime sash and
 * the recommendation reason. It then fills the encoding badges and passes a fresh ViewHolder to
 * the inherited updatePlaystateIcon. A DefaultAlbumStateProvider holds album state;
 * updateItemStatus requests that state and forwards changes to an album state listener. The nested
 * Builder offers flag-based construction.
 */
package com.amazon.mp3.card.prime;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.mp3.card.ArrayCardAdapter;
import com.amazon.mp3.library.adapter.AlbumTileAdapter;
import com.amazon.mp3.library.adapter.DefaultAlbumStateProvider;
import com.amazon.mp3.library.provider.StateProvider;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.prime.Branding;
import com.amazon.mp3.prime.browse.metadata.PrimeAlbum;
import com.amazon.mp3.search.ArtworkLoader;
import com.amazon.mp3.util.ContentEncodingDecoder;
import com.amazon.mp3.util.GridTileHelper;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.RoundedCornerImageProcessor;
import com.amazon.mp3.view.BadgeView;
import com.amazon.mp3.view.PlayNotificationIcon;
import com.amazon.mp4.R;
import com.amazon.music.contentEncoding.ContentEncoding;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;

import java.util.List;

public class AlbumCardAdapter extends ArrayCardAdapter<PrimeAlbum, AlbumCardAdapter.ViewHolder>
        implements PrimeCardAdapter<PrimeAlbum> {
    private static final String TAG = AlbumCardAdapter.class.getSimpleName();

    private final ArtworkLoader mArtworkLoader;
    private final StateProvider<PrimeAlbum> mAlbumStateProvider;

    private boolean mGridView;

    /**
     * gridView selects the layout resource handed to the base class and is kept for bindView.
     * prefixNumbers and showRecommendationReason go to the base class, and bindView reads them
     * back as the inherited mPrefixNumbers and mShowRecommendationReason.
     */
    public AlbumCardAdapter(final Context context,
                            final List<PrimeAlbum> albums,
                            final boolean gridView,
                            final boolean prefixNumbers,
                            final boolean showRecommendationReason) {
        super(
                context,
                albums,
                (gridView ? R.layout.grid_tile : R.layout.album_tile_row_line),
                prefixNumbers,
                showRecommendationReason);

        // Server-side scaling is allowed, and every loaded image goes through a
        // RoundedCornerImageProcessor before it is shown.
        mArtworkLoader = new ArtworkLoader.Builder(mContext)
                .setAllowServerToScale(true)
                .setImageProcessor(new RoundedCornerImageProcessor(mContext))
                .build();

        mAlbumStateProvider = new DefaultAlbumStateProvider(mContext);

        mGridView = gridView;
    }

    @Override
    public void bindView(final int position, final PrimeAlbum primeAlbum, final View view) {
        // The title is looked up with the androidx media library's R.id.title, not the app's R.
        // Both tile layouts need a view with that id, or setText is called on null.
        TextView textView = (TextView) view.findViewById(androidx.media.R.id.title);

        // Position is zero-based, so the first album is shown as "1. Title".
        if (mPrefixNumbers) {
            textView.setText((position + 1) + ". " + primeAlbum.getTitle());
        } else {
            textView.setText(primeAlbum.getTitle());
        }

        textView = (TextView) view.findViewById(R.id.subtitle);
        textView.setText(primeAlbum.getArtist());

        final ImageView albumCover = (ImageView) view.findViewById(R.id.artwork);
        mArtworkLoader.fetchInto(primeAlbum, albumCover);

        // The sash shows only for Prime albums while Prime branding is on. Row layouts skip this
        // lookup, so they need no PrimeSash view.
        if (mGridView) {
            // show or hide prime sash based on prime content and branding
            final ImageView primeSash = (ImageView) view.findViewById(R.id.PrimeSash);
            primeSash.setVisibility(
                    primeAlbum.isPrime() && Branding.shouldShowPrimeBranding() ? View.VISIBLE : View.GONE);
        }
        // The reason is shown only when the adapter enables reasons and the album has a non-null
        // reason.
        if (mGridView) {
            // show or hide recommended reasons depending on configuration and availability of recommended reasons
            GridTileHelper.setRecommendationVisibility(
                    mShowRecommendationReason && primeAlbum.getRecommendationReason() != null,
                    view,
                    primeAlbum.getRecommendationReason());
        }

        // A new holder is built on every bind. isItemPlaying reads the album from it to decide the
        // play-state icon.
        final ViewHolder holder = new ViewHolder();
        holder.mPrimeAlbum = primeAlbum;
        holder.mPlaystateIcon = (PlayNotificationIcon) view.findViewById(R.id.PlaystateIcon);

        final List<ContentEncoding> availableEncoding = primeAlbum.getContentEncoding();
        final BadgeView hdIcon = (BadgeView) view.findViewById(R.id.ContentEncodingBadgeTile);
        // The size argument is 4 for grid tiles and 8 for rows. Every badge is built from the same
        // encoding list.
        hdIcon.populate(ContentEncodingDecoder.getEncodingBadgeModel(availableEncoding,
                mContext, (mGridView) ? 4 : 8));

        final BadgeView immersiveBadge = (BadgeView) view.findViewById(R.id.ImmersiveBadgeTile);
        immersiveBadge.populate(ContentEncodingDecoder.getImmersiveContentBadgeModel(availableEncoding,
                mContext, (mGridView) ? 4 : 8));

        // The extra immersive badge is populated only when the album offers both Dolby Atmos and
        // Sony 360. Otherwise that view is not touched here.
        if (availableEncoding.contains(ContentEncoding.DOLBY_ATMOS) &&
                availableEncoding.contains(ContentEncoding.SONY_360)) {
            final BadgeView extraImmersiveBadge = (BadgeView) view.findViewById(R.id.ImmersiveExtraBadgeTile);
            extraImmersiveBadge.populate(ContentEncodingDecoder.getExtraAlbumAtmosContentBadgeModel(availableEncoding,
                    mContext, (mGridView) ? 4 : 8, false));
        }

        updatePlaystateIcon(primeAlbum, holder);
    }

    /**
     * Fluent builder in which every option defaults to false. Calling build() with no setters
     * gives a row-line adapter with no numbers and no recommendation reasons.
     */
    public static class Builder {
        private final Context mContext;
        private final List<PrimeAlbum> mData;
        private boolean mUseGridView = false;
        private boolean mPrefixNumbers = false;
        private boolean mShowRecommendationreason = false;

        public Builder(final Context context, final List<PrimeAlbum> data) {
            mContext = context;
            mData = data;
        }

        public Builder useGrid() {
            mUseGridView = true;
            return this;
        }

        public Builder prefixNumbers() {
            mPrefixNumbers = true;
            return this;
        }

        public Builder showRecommendationReason() {
            mShowRecommendationreason = true;
            return this;
        }

        public AlbumCardAdapter build() {
            return new AlbumCardAdapter(
                    mContext,
                    mData,
                    mUseGridView,
                    mPrefixNumbers,
                    mShowRecommendationreason);
        }
    }

    /**
     * Id of the view inside each tile that opens the overflow menu.
     */
    @Override
    public int getOverflowMenuButtonResId() {
        return R.id.overflow_button_open;
    }

    /**
     * Builds an album id from the holder's ASIN and title and compares it with the album id of the
     * item loaded in the app UI playback controller. No current item, a missing ASIN or title, or
     * a different id all give false.
     */
    @Override
    protected boolean isItemPlaying(final ViewHolder holder) {

        // Generate album id to compare to current item's album id.
        final MediaItem item = PlaybackControllerProvider.getController(ControlSource.APP_UI)
                .getCurrentMediaItem();
        if (null != item) {
            final PrimeAlbum album = holder.mPrimeAlbum;
            String albumId = album.getAsin();
            String albumName = album.getTitle();
            // IdGenerator needs both ASIN and title. If either is null, the case is logged as a
            // warning and treated as not playing.
            if (albumId != null && albumName != null) {
                final long primeAlbumId = IdGenerator.generateAlbumId(albumId, albumName);
                if (primeAlbumId == MediaItemHelper.getAlbumId(item)) {
                    return true;
                }
            } else {
                Log.warning(TAG, "Cannot generate album id to check if album is " +
                        "playing: " + album.getAsin());
            }
        }

        return false;
    }

    /**
     * Carries the bound album so the playing check knows which album a tile shows.
     */
    public static final class ViewHolder extends ArrayCardAdapter.CardViewHolder {
        public PrimeAlbum mPrimeAlbum = null;
    }

    @Override
    public StateProvider<PrimeAlbum> getStateProvider() {
        return mAlbumStateProvider;
    }

    /**
     * Overload with no listener: state is still requested, but nobody is notified of changes.
     */
    @Override
    public void updateItemStatus(final PrimeAlbum data) {
        updateItemStatus(data, null);
    }

    /**
     * The listener is cast to AlbumTileAdapter.AlbumStateListener, so callers must pass that type
     * or null. Any other Listener implementation throws ClassCastException here.
     */
    @Override
    public void updateItemStatus(final PrimeAlbum data, final StateProvider.Listener<PrimeAlbum> listener) {
        mAlbumStateProvider.requestState(data,
                new AlbumStateProviderListener(data, (AlbumTileAdapter.AlbumStateListener)listener));
    }


    /**
     * Bridges state provider callbacks to an album listener. It ignores the old and new state
     * values and passes on the album captured at construction, not the data argument. A null
     * listener makes it a no-op.
     */
    public static class AlbumStateProviderListener implements StateProvider.Listener<PrimeAlbum> {
        private final PrimeAlbum mPrimeAlbum;
        private final AlbumTileAdapter.AlbumStateListener mAlbumStateListemer;

        public AlbumStateProviderListener(final PrimeAlbum primeAlbum, final AlbumTileAdapter.AlbumStateListener listener) {
            mPrimeAlbum = primeAlbum;
            mAlbumStateListemer = listener;
        }

        @Override
        public void onStateChanged(final PrimeAlbum data, final int oldState, final int newState) {
            if (mAlbumStateListemer != null) {
                mAlbumStateListemer.onAlbumStateUpdated(mPrimeAlbum);
            }
        }
    }

}
