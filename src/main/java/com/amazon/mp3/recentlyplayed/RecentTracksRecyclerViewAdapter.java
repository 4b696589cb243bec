/*
 * Feeds a RecyclerView from a SuggestedSongsViewModel. Tracks the user has added come first, then
 * a header row, then suggested tracks with an add button. With no added tracks, an empty-message
 * row comes first instead. getItemCount, getItemViewType and onBindViewHolder each derive row
 * positions from the current sizes of the two LiveData lists, so all three must agree on that
 * layout. Tapping add on a suggestion asks the view model to move it into the added list, then
 * reports the row move and publishes a tap event. Artwork is loaded with Picasso and sized to the
 * image view once it has been measured.
 */
package com.amazon.mp3.recentlyplayed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.util.SuggestedSongsViewModel;
import com.amazon.mp3.playback.view.lyrics.TextViewMarkerDecorator;
import com.amazon.mp3.styles.BauhausTextStyler;
import com.amazon.mp3.util.ImageUrlModifier;
import com.amazon.mp4.R;
import com.amazon.music.events.UserInteractionAppEvent;
import com.amazon.music.events.types.EntityIdType;
import com.amazon.music.events.types.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class RecentTracksRecyclerViewAdapter extends RecyclerView.Adapter<RecentTracksRecyclerViewAdapter.ViewHolder>  {
    private final SuggestedSongsViewModel mSuggestedSongsViewModel;
    /**
     * Read once in the constructor from the app capabilities, so a later change in lyrics support
     * is not picked up by rows bound afterwards.
     */
    private final boolean mLyricsSupported;
    private final BauhausTextStyler mStyler;


    public RecentTracksRecyclerViewAdapter(FragmentActivity fragmentActivity, SuggestedSongsViewModel suggestedSongsViewModel) {
        mLyricsSupported = AmazonApplication.getCapabilities().isLyricsSupported();
        mSuggestedSongsViewModel = suggestedSongsViewModel;
        // The observer ignores its argument and reads the view model's current lists, and each
        // change redraws every row. It removes itself after the first delivery in which the
        // suggested list is non-empty, so it pushes no later suggestion changes to the adapter.
        Observer recentTracksObserver = new Observer<List<RecentTrack>>() {
            @Override
            public void onChanged(List<RecentTrack> tracks) {
                notifyDataSetChanged();
                if (!mSuggestedSongsViewModel.getSuggestedTracks().getValue().isEmpty()) {
                    mSuggestedSongsViewModel.getSuggestedTracks().removeObserver(this);
                }
            }
        };
        // With the activity as lifecycle owner, LiveData delivers only while the activity is
        // started and drops the observer when the activity is destroyed.
        mSuggestedSongsViewModel.getSuggestedTracks().observe(fragmentActivity, recentTracksObserver);

        mStyler = new BauhausTextStyler();
    }

    /**
     * One holder class serves all four row types, so any field whose id is absent from the
     * inflated layout stays null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RecentTrack mRecentTrack;
        TextView mTrackTitle;
        public TextView mArtistName;
        public ImageView mAlbumArtwork;
        ImageView mAddToLibraryButton;
        ImageView mOverflowButton;
        final LinearLayout mAddButton;

        public ViewHolder(View view) {
            super(view);
            mRecentTrack = null;

            mTrackTitle = view.findViewById(R.id.TrackTitle);
            mArtistName = view.findViewById(R.id.ArtistName);

            mAlbumArtwork = view.findViewById(R.id.AlbumArtwork);

            mAddToLibraryButton = view.findViewById(R.id.AddButton);
            mOverflowButton = view.findViewById(R.id.overflow_button_open);

            // The library and overflow buttons are hidden whenever the inflated layout contains
            // them.
            if (mAddToLibraryButton != null)
                mAddToLibraryButton.setVisibility(View.GONE);

            if (mOverflowButton != null)
                mOverflowButton.setVisibility(View.GONE);

            mAddButton = view.findViewById(R.id.add_suggested_song_button);
        }
    }

    /**
     * Resizes only when the image view already has a positive width and height; otherwise the URL
     * is loaded as is. The tag records the exact URL requested. A null URL leaves the image view
     * unchanged.
     */
    private void initArtwork(RecentTrack track, final ImageView artworkImageView) {
        String artworkImageUrl = track.getArtworkImageUrl();
        if (artworkImageUrl != null) {
            int reqResize = artworkImageView.getWidth() > 0 && artworkImageView.getHeight() > 0 ? 1 : 0;
            if (reqResize != 0) {
                artworkImageUrl = ImageUrlModifier.with(artworkImageUrl).scaleToWidth(artworkImageView.getWidth()).scaleToHeight(artworkImageView.getHeight()).toUrl();
            }

            artworkImageView.setTag(artworkImageUrl);

            RequestCreator creator = Picasso.get().load(artworkImageUrl).placeholder(R.drawable.placeholder_sm);
            if (reqResize != 0) {
                creator.resize(artworkImageView.getWidth(), artworkImageView.getHeight());
            }
            creator.into(artworkImageView);
        }
    }

    private boolean isBauhausLibraryEnabled() {
        return AmazonApplication.getCapabilities().isBauhausLibraryEnabled();
    }

    /**
     * Turns the tapped row's adapter position into an index in the suggested list and hands that
     * index to the view model. Example with no added tracks: the first suggestion is row 2, row 0
     * is the empty message, so its removal is notified and the position drops to 1, giving index 1
     * - 0 - 1 = 0. With 3 added tracks, row 5 gives 5 - 3 - 1 = 1.
     */
    private void onAddButtonClick(int viewHolderAdapterPosition) {
        // This check must run before addTrack: while the added list is empty, row 0 is the empty
        // message, and the first added track makes that row disappear.
        if (getItemViewType(0) == 0) {
            notifyItemRemoved(0);
            viewHolderAdapterPosition--;
        }

        int suggestedTrackIndex = viewHolderAdapterPosition - mSuggestedSongsViewModel.getAddedTracks().getValue().size() - 1;
        RecentTrack addedTrack = mSuggestedSongsViewModel.addTrack(suggestedTrackIndex);
        // After addTrack, the added list is one longer, so its size minus 1 is the slot where the
        // new track appears. The moved row is then rebound, so it takes the added track's view type.
        int addedTrackPosition = mSuggestedSongsViewModel.getAddedTracks().getValue().size() - 1;
        // Example with 3 added tracks and row 5 tapped: the added list grows to 4, so the row
        // moves to position 3 and the header shifts to 4.
        notifyItemMoved(viewHolderAdapterPosition, addedTrackPosition);
        notifyItemChanged(addedTrackPosition);

        ActionType actionType = ActionType.PLAYLIST_EMPTY_ADD;
        // The event's position is the index within the suggested list, not the adapter row.
        UserInteractionAppEvent.builder(actionType.getMetricValue())
                .withEntityId(addedTrack.getAsin())
                .withEntityIdType(EntityIdType.ASIN)
                .withInteractionType(InteractionType.TAP)
                .withEntityPos(suggestedTrackIndex)
                .publish();
    }

    /**
     * Example: 0 added and 5 suggested tracks give 7 rows (empty message, header, 5 suggestions);
     * 3 added and 5 suggested give 9 rows (3 added, header, 5 suggestions).
     */
    @Override
    public int getItemCount() {
        List<RecentTrack> addedTracks = mSuggestedSongsViewModel.getAddedTracks().getValue();
        List<RecentTrack> suggestedTracks = mSuggestedSongsViewModel.getSuggestedTracks().getValue();

        // If there are no added tracks display empty view text in adapter
        if (addedTracks.isEmpty()) {
            // Add one for textview
            // Add one for empty view text
            return suggestedTracks.size() + 2;
        }

        // Add one for textview
        return addedTracks.size() + suggestedTracks.size() + 1;
    }

    /**
     * With 3 added tracks, rows 0 to 2 are type 2, row 3 is type 3 and later rows are type 1. With
     * none, row 0 is type 0, row 1 is type 3 and later rows are type 1.
     */
    @Override
    public int getItemViewType(int position) {
        List<RecentTrack> addedTracks = mSuggestedSongsViewModel.getAddedTracks().getValue();
        if (position == 0 && addedTracks.isEmpty()) {
            // View type is empty message
            return 0;
        } else if (position < addedTracks.size()) {
            // View type is already added track
            return 2;
        } else if (position == addedTracks.size() || (addedTracks.isEmpty() && position == addedTracks.size() + 1)) {
            // View type is textview
            return 3;
        } else {
            // View type is a suggested track with the "add" button
            return 1;
        }
    }

    /**
     * Empty-message and header rows keep their layout text and only restyle it when the Bauhaus
     * library capability is on. Track rows look up their track and then set texts, the add button,
     * artwork and the lyrics marker.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            if (isBauhausLibraryEnabled()) {
                TextView text = (TextView) holder.itemView.findViewById(R.id.suggested_songs_empty_text_view);
                text.setText(mStyler.styleText(text.getText()));
            }
            return;
        } else if (holder.getItemViewType() == 3) {
            if (isBauhausLibraryEnabled()) {
                TextView text = (TextView) holder.itemView.findViewById(R.id.header);
                text.setText(mStyler.styleText(text.getText()));
            }
            return;
        }

        List<RecentTrack> addedTracks = mSuggestedSongsViewModel.getAddedTracks().getValue();
        int addedTracksCount = addedTracks.size();
        RecentTrack recentTrack;
        if (position < addedTracksCount) {
            recentTrack = addedTracks.get(position);
        } else {
            // Suggestions start after the header, and also after the empty message when nothing is
            // added. Example: with 3 added tracks, row 5 maps to suggestion 5 - 1 - 3 = 1; with
            // none, row 2 maps to suggestion 0.
            int index = addedTracks.isEmpty() ? position - 2 : position - 1 - addedTracks.size();
            recentTrack = mSuggestedSongsViewModel.getSuggestedTracks().getValue().get(index);
        }

        holder.mRecentTrack = recentTrack;

        if (isBauhausLibraryEnabled()) {
            holder.mArtistName.setText(mStyler.styleText(recentTrack.getArtistName()));
            holder.mTrackTitle.setText(mStyler.styleText(recentTrack.getTitle()));
        } else {
            holder.mArtistName.setText(recentTrack.getArtistName());
            holder.mTrackTitle.setText(recentTrack.getTitle());
        }

        if (holder.mTrackTitle != null) {
            if (isBauhausLibraryEnabled()) {
                holder.mTrackTitle.setText(mStyler.styleText(recentTrack.getTitle()));
            } else {
                holder.mTrackTitle.setText(recentTrack.getTitle());
            }
        }

        if (holder.mArtistName != null) {
            if (isBauhausLibraryEnabled()) {
                holder.mArtistName.setText(mStyler.styleText(recentTrack.getArtistName()));
            } else {
                holder.mArtistName.setText(recentTrack.getArtistName());
            }
        }

        if (holder.getItemViewType() == 1 && holder.mAddButton != null) {
            // The listener clears itself before acting, so a second tap before the row is rebound
            // cannot add the track twice. The position is read at tap time because the row may
            // have moved since it was bound.
            holder.mAddButton.setOnClickListener(view -> {
                holder.mAddButton.setOnClickListener(null);
                onAddButtonClick(holder.getAdapterPosition());
            });
            holder.mAddButton.setVisibility(View.VISIBLE);
        }

        // Added-track rows use the same track-line layout as suggestions but hide its add button.
        if (holder.getItemViewType() == 2 && holder.mAddButton != null) {
            holder.mAddButton.setVisibility(View.GONE);
        }

        // An unmeasured image view reports zero size, so the load is posted to run later from the
        // view's queue. initArtwork checks the size again and loads without resizing if it is
        // still zero.
        if (holder.mAlbumArtwork.getWidth() > 0 && holder.mAlbumArtwork.getHeight() > 0) {
            initArtwork(recentTrack, holder.mAlbumArtwork);
        } else {
            RecentTrack finalRecentTrack = recentTrack;
            holder.mAlbumArtwork.post(() -> initArtwork(finalRecentTrack, holder.mAlbumArtwork));
        }

        if (holder.mTrackTitle != null) {
            TextViewMarkerDecorator lyricsDecorator = new TextViewMarkerDecorator(holder.mTrackTitle);
            // The lyrics marker needs both the track's lyrics flag and app-wide lyrics support.
            lyricsDecorator.showLyricsMarker(recentTrack.isHasLyrics() && mLyricsSupported);
            lyricsDecorator.decorate();
        }
    }

    /**
     * Types 1 and 2 share the track-line layout and type 3 uses the header layout. Type 0, and any
     * other value, falls back to the empty-message layout.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        int layout = R.layout.new_playlist_suggested_songs_empty_view;

        switch (viewType) {
            case 1:
            case 2:
                layout = R.layout.new_playlist_suggested_songs_track_line;
                break;
            case 3:
                layout = R.layout.new_playlist_suggested_songs_text_view;
                break;
        }

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(layout, viewGroup, false);

        return new ViewHolder(view);
    }
}
