/*
 * Binds Prime playlist items to list tiles, caching each tile's widgets in a ViewHolder stored as
 * the view's tag so recycled views skip the layout lookups. getView fills title, author or
 * recommendation text, artwork and button tags only when a holder gets a different playlist
 * instance. It refreshes the play-state icon on every call. Playlist state goes through the
 * injected StateProvider, whose callbacks reach an optional PlaylistStateListener through a small
 * wrapper. Artwork comes from a loader built once per adapter, using the size given to the
 * constructor and rounded-corner processing.
 */
package com.amazon.mp3.library.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.StateProvider;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist;
import com.amazon.mp3.search.ArtworkLoader;
import com.amazon.mp3.util.RoundedCornerImageProcessor;
import com.amazon.mp3.view.PlayNotificationIcon;
import com.amazon.mp4.R;

public class PlaylistTileAdapter extends TileAdapter<PrimePlaylist, PlaylistTileAdapter.ViewHolder> {
    /** Listener for when the state of a playlist is updated. */
    public interface PlaylistStateListener {
        /**
         * Called when a playlist's state is updated.
         *
         * @param playlist playlist that was updated
         */
        public void onPlaylistStateUpdated(PrimePlaylist playlist);
    }

    /**
     * Forwards StateProvider callbacks to a PlaylistStateListener, passing only the playlist and
     * dropping the dataType and state values.
     */
    private static class PlaylistStateProviderListener implements StateProvider.Listener<PrimePlaylist> {
        private final PlaylistStateListener mPlaylistStateListener;

        public PlaylistStateProviderListener(final PlaylistStateListener listener) {
            mPlaylistStateListener = listener;
        }

        @Override
        public void onStateChanged(final PrimePlaylist stateObject, final int dataType, final int state) {
            // The listener may be null, because the one-argument updatePlaylistStatus passes null;
            // the state is still requested, but the result is dropped here.
            if (mPlaylistStateListener != null) {
                mPlaylistStateListener.onPlaylistStateUpdated(stateObject);
            }
        }
    }

    public static final class ViewHolder extends TileAdapter.TileViewHolder {
        public TextView mTitleView = null;
        public TextView mDescriptionView = null;
        public ImageView mOverflowButton = null;
        public ImageView mArtwork = null;
        public TextView mReasonView = null;
        /**
         * Compared by reference in getView to decide whether the tile's contents must be rebound.
         */
        public PrimePlaylist mPrimePlaylist = null;

        /**
         * Stays -1 until getView binds this holder to a row.
         */
        public int mPosition = -1;
    }

    private final StateProvider<PrimePlaylist> mStateProvider;
    protected final ArtworkLoader mArtworkLoader;
    private final boolean mPrefixNumbers;

    public PlaylistTileAdapter(final Context context, final ItemButtonListener listener, final int artSize,
            final StateProvider<PrimePlaylist> stateProvider, final boolean prefixNumbers) {
        super(context, 0, listener);
        mStateProvider = stateProvider;
        // One loader is shared by every tile of this adapter, so all artwork uses the same artSize
        // and rounded corners.
        mArtworkLoader = new ArtworkLoader.Builder(getContext())
                .setArtworkSize(artSize)
                .setImageProcessor(new RoundedCornerImageProcessor(getContext()))
                .build();
        this.mPrefixNumbers = prefixNumbers;
    }

    @Override
    public StateProvider<PrimePlaylist> getStateProvider() {
        return mStateProvider;
    }
    
    @Override
    public View getView(final int position, final View view, final ViewGroup parent) {
        if (this.mShowEmptyLayout) {
            final View emptyView = this.mEmptyView;
            // Clearing the tag means that if this view comes back into getView as a recycled view,
            // the null-tag check inflates a new tile instead of casting a missing holder.
            emptyView.setTag(null);
            emptyView.setPadding(0, getContext().getResources().getDimensionPixelOffset(R.dimen.album_tab_inside_padding), 0, 0);
            return emptyView;
        }

        final View retView;
        final ViewHolder holder;
        // A view is reused only when it carries a holder; a fresh view from View.inflate starts
        // with no tag.
        if (view == null || view.getTag() == null) {
            retView = View.inflate(getContext(), R.layout.playlist_tile, null);
            holder = new ViewHolder();
            holder.mTitleView = (TextView)retView.findViewById(androidx.media.R.id.title);
            holder.mDescriptionView = (TextView)retView.findViewById(R.id.description);
            holder.mOverflowButton = (ImageView)retView.findViewById(R.id.overflow_button_open);
            holder.mArtwork = (ImageView)retView.findViewById(R.id.imageView);
            holder.mReasonView = (TextView)retView.findViewById(R.id.reason);
            holder.mPlaystateIcon = (PlayNotificationIcon)retView.findViewById(R.id.PlaystateIcon);
            retView.setTag(holder);
        } else {
            retView = view;
            holder = (ViewHolder)view.getTag();
        }
            
        holder.mPosition = position;
        final PrimePlaylist item = getItem(position);
        
        // Fill the view.
        if (holder.mPrimePlaylist != item) {
            // The same playlist instance at a new position keeps its earlier text, artwork and
            // button tags, because this block is skipped.
            holder.mPrimePlaylist = item;
            
            if (mPrefixNumbers) {
                // With numbering on, position 0 and title "Chill" give "1. Chill".
                holder.mTitleView.setText((position + 1) + ". " + item.getTitle());
            } else {
                holder.mTitleView.setText(item.getTitle());
            }

            int localizedId = item.getAuthorStringLocalizedId();
            // The localized author label is resolved first, then given to the playlist to build
            // the author line.
            holder.mDescriptionView.setText(item.getAuthorsText(getContext().getString(localizedId)));
            // A recommendation reason takes the description's place, so exactly one of the two
            // text views is visible.
            if (item.getRecommendationReason() != null) {
                holder.mReasonView.setText(item.getRecommendationReason().getReason());
                holder.mReasonView.setVisibility(View.VISIBLE);
                holder.mDescriptionView.setVisibility(View.GONE);
            } else {
                holder.mReasonView.setVisibility(View.GONE);
                holder.mDescriptionView.setVisibility(View.VISIBLE);
            }
            // Requests state with no listener, so the reply is dropped by the wrapper's null
            // check.
            updatePlaylistStatus(item);
            mArtworkLoader.fetchInto(item, holder.mArtwork);
            tagButtons(position, holder.mOverflowButton);
        }
        
        // This is outside the rebind check so the playing indicator stays current even when the
        // bound playlist is unchanged.
        updatePlaystateIcon(holder);
        this.notifyItemRendered(item, position);
        return retView;
    }

    @Override
    protected boolean isItemPlaying(ViewHolder holder) {
        // Builds the collection content URI from the playlist ASIN and asks whether that
        // collection is the one now playing.
        return MediaItemHelper.isCurrentlyPlayingCollection(
                MediaProvider.PrimePlaylists.getContentUri("cirrus", holder.mPrimePlaylist.getAsin()));
    }

    public void updatePlaylistStatus(final PrimePlaylist primePlaylist) {
        updatePlaylistStatus(primePlaylist, null);
    }

    public void updatePlaylistStatus(final PrimePlaylist primePlaylist,
            final PlaylistStateListener listener) {
        // Each call wraps the listener in a new PlaylistStateProviderListener, so repeated calls
        // register separate callbacks.
        mStateProvider.requestState(primePlaylist, new PlaylistStateProviderListener(listener));
    }
}
