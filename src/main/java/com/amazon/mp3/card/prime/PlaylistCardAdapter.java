/*
 * Binds Prime playlists to card rows. Each row gets its title, numbered or not, an authors line,
 * rounded artwork loaded by one shared loader, and a play-state icon. On every bind the adapter
 * asks its playlist state provider for the playlist's state, wrapping any caller listener in a
 * PlaylistStateProviderListener that passes updates on. A row counts as playing when the content
 * URI built from the playlist's ASIN matches the collection now playing.
 */
package com.amazon.mp3.card.prime;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.mp3.card.ArrayCardAdapter;
import com.amazon.mp3.library.adapter.DefaultPlaylistStateProvider;
import com.amazon.mp3.library.adapter.PlaylistTileAdapter;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.StateProvider;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist;
import com.amazon.mp3.search.ArtworkLoader;
import com.amazon.mp3.util.RoundedCornerImageProcessor;
import com.amazon.mp3.view.PlayNotificationIcon;
import com.amazon.mp4.R;

import java.util.List;

/**
 * Displays Prime Playlists
 */
public class PlaylistCardAdapter extends ArrayCardAdapter<PrimePlaylist, PlaylistCardAdapter.ViewHolder>
                                 implements PrimeCardAdapter<PrimePlaylist> {

    /**
     * Playlist Card ViewHolder
     */
    public final static class ViewHolder extends CardViewHolder {
        /**
         * Set in bindView before the holder is handed to updatePlaystateIcon, and it is the only
         * field isItemPlaying reads.
         */
        public PrimePlaylist mPrimePlaylist = null;

        public ViewHolder() {
            super();
        }
    }

    /**
     * Created once per adapter and shared by every row's state request; getStateProvider hands out
     * this same instance.
     */
    private final StateProvider<PrimePlaylist> mPlaylistStateProvider;
    private final ArtworkLoader mArtworkLoader;

    public PlaylistCardAdapter(Context context, List<PrimePlaylist> items, boolean prefixNumbers) {
        // Numbering comes from the caller, but the last argument is always false, so this adapter
        // never asks the base class for recommendation reasons.
        super(context, items, R.layout.prime_search_playlist_line, prefixNumbers, false);

        // One loader serves all rows, sized to the playlist tile art dimension, letting the server
        // scale images and rounding their corners.
        mArtworkLoader = new ArtworkLoader.Builder(mContext)
            .setAllowServerToScale(true)
            .setArtworkSize(context.getResources().getDimensionPixelSize(R.dimen.playlist_tile_art_size))
            .setImageProcessor(new RoundedCornerImageProcessor(mContext))
            .build();
        // set the STATE_PROVIDER
        mPlaylistStateProvider = new DefaultPlaylistStateProvider(mContext);
    }

    @Override
    public void bindView(int position, PrimePlaylist primePlaylist, View view) {
        TextView title = (TextView) view.findViewById(R.id.title);
        if (mPrefixNumbers) {
            // Positions are zero-based, so position 0 with the title "Chill" shows "1. Chill".
            title.setText((position + 1) + ". " + primePlaylist.getTitle());
        } else {
            title.setText(primePlaylist.getTitle());
        }
        TextView tv = (TextView) view.findViewById(R.id.description);
        // The playlist supplies the id of a localized template, and the resolved string is passed
        // back to the playlist to build the authors text.
        tv.setText(primePlaylist.getAuthorsText(mContext.getString(primePlaylist.getAuthorStringLocalizedId())));

        ImageView artwork = (ImageView) view.findViewById(R.id.imageView);

        mArtworkLoader.fetchInto(primePlaylist, artwork);

        // add it as a tag
        view.setTag(primePlaylist);

        updateItemStatus(primePlaylist);

        // A fresh holder is made on every bind and is not stored anywhere, so it lives only for
        // the play-state update below.
        ViewHolder holder = new ViewHolder();
        holder.mPlaystateIcon = (PlayNotificationIcon) view.findViewById(R.id.PlaystateIcon);
        holder.mPrimePlaylist = primePlaylist;
        // Show/Hide PlaystateIcon depending on whether the playlist is playing or not
        updatePlaystateIcon(primePlaylist, holder);
    }

    @Override
    public int getOverflowMenuButtonResId() {
        return R.id.overflow_button_open;
    }

    @Override public StateProvider<PrimePlaylist> getStateProvider() {
        return mPlaylistStateProvider;
    }

    @Override protected boolean isItemPlaying(PlaylistCardAdapter.ViewHolder viewHolder) {
        PrimePlaylist primePlaylist = viewHolder.mPrimePlaylist;

        // Passes the "cirrus" source and the playlist ASIN to form the content URI that is
        // compared with the collection now playing.
        return MediaItemHelper.isCurrentlyPlayingCollection(
                MediaProvider.PrimePlaylists.getContentUri(
                        "cirrus", primePlaylist.getAsin()));
    }

    @Override
    public void updateItemStatus(PrimePlaylist item) {
        // With no outer listener, the state request still goes out, but its reply is not forwarded
        // anywhere.
        updateItemStatus(item, null);
    }

    @Override
    public void updateItemStatus(PrimePlaylist item, StateProvider.Listener<PrimePlaylist> listener) {
        // The listener argument is cast to PlaylistTileAdapter.PlaylistStateListener, so callers
        // must pass null or an instance of that type.
        mPlaylistStateProvider.requestState(item, new PlaylistStateProviderListener(item,
                (PlaylistTileAdapter.PlaylistStateListener) listener));
    }


    /**
     * StateProvider.Listener implementation to listen for playlist state changes
     */
    public static class PlaylistStateProviderListener
            implements StateProvider.Listener<PrimePlaylist> {

        private final PrimePlaylist mPrimePlaylist;

        private final PlaylistTileAdapter.PlaylistStateListener mPlaylistStateListener;


        public PlaylistStateProviderListener(PrimePlaylist primePlaylist, PlaylistTileAdapter.PlaylistStateListener playlistStateListener) {
            mPrimePlaylist = primePlaylist;
            mPlaylistStateListener = playlistStateListener;
        }

        @Override
        public void onStateChanged(PrimePlaylist item, int state, int progress) {
            // notify users (firing the listener)
            if(mPlaylistStateListener != null) {
                // The state, progress and item arguments are ignored; the caller is told only
                // about the playlist captured at construction.
                mPlaylistStateListener.onPlaylistStateUpdated(mPrimePlaylist);
            }
        }
    }
}
