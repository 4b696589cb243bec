/*
 * Binds paged feed items to list rows, picking one of three drawing routines per item and wiring
 * row clicks. For each bound position it resets recycled row state, chooses generic link, friend
 * follow or artist new release drawing, loads the image with Picasso, and emits a view metric the
 * first time an item is shown. Clicks emit a click metric through FeedMetrics and post a FeedEvent
 * to the shared FeedViewModel, which is how the hosting screen learns what to open. diffCallback
 * lets the paged list match items by id and detect content changes through their toString output.
 */
package com.amazon.music.connect.feed;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.connect.R;
import com.amazon.music.picassoimageloader.CircleTransformation;
import com.amazon.music.picassoimageloader.ImageRoundCornerTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedItemAdapter extends PagedListAdapter<FeedItem, FeedItemAdapter.RowViewHolder> {

    private static final String TAG = FeedItemAdapter.class.getSimpleName();

    /**
     * Receives every click FeedEvent through its event LiveData.
     */
    private final FeedViewModel feedViewModel;

    /**
     * One instance reused for all rows; each bind sets its height back to WRAP_CONTENT before
     * applying it.
     */
    private ViewGroup.LayoutParams feedItemRowLayoutParams;

    public FeedItemAdapter(FeedViewModel feedViewModel) {
        super(diffCallback);
        this.feedViewModel = feedViewModel;

        feedItemRowLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Draws a release row titled artist - track with a New Release tag; the row is clickable only
     * when the base metadata has an albumAsin.
     */
    private void drawArtistNewReleaseEvent(RowViewHolder rowViewHolder, final FeedItem feedItem) throws JSONException {
        JSONObject baseItemMetaData = feedItem.baseItemMetaData;
        JSONObject entityMetaData = feedItem.entityMetaData;

        String artistName = "Artist";
        String albumName = "Album";
        String trackName = "Track";
        final String albumAsin;
        final String trackAsin;

        if (baseItemMetaData != null) {
            // The ids default to null while the names default to placeholder words, so the title
            // is never empty.
            albumAsin = baseItemMetaData.optString("albumAsin", null);
            albumName = baseItemMetaData.optString("albumName", "Album");
            trackAsin = baseItemMetaData.optString("trackAsin", null);
            trackName = baseItemMetaData.optString("trackName", "Track");

            if (albumAsin != null) {
                rowViewHolder.view.setOnClickListener(new View.OnClickListener () {
                    @Override
                    public void onClick(View view) {
                        FeedMetrics.emitItemClickMetric(feedItem.baseItemId, feedItem.id, String.valueOf(feedItem.typeId));
                        // Carries the album as the primary id and the track, possibly null, as the
                        // secondary id.
                        FeedEvent feedEvent = new FeedEvent(FeedEvent.Type.RELEASE_ITEM_CLICKED, albumAsin, trackAsin);
                        // postValue can be called from any thread; LiveData delivers the value to
                        // observers on the main thread.
                        feedViewModel.getFeedEventLiveData().postValue(feedEvent);
                    }
                });
            }
        }

        if (entityMetaData != null) {
            artistName = entityMetaData.optString("name", "Artist");
        }

        // Without a track name the album name is shown instead; with albumName X and artist name Y
        // the title becomes Y - X.
        if (trackName == "Track") {
            trackName = albumName;
        }

        Picasso.get()
                .load(feedItem.imageUrl)
                .transform(new ImageRoundCornerTransformation())
                .into(rowViewHolder.image);

        rowViewHolder.timeAgo.setText(feedItem.timeAgo);
        rowViewHolder.tag.setText("New Release");
        rowViewHolder.tag.setVisibility(View.VISIBLE);

        rowViewHolder.title.setText(artistName + " - " + trackName);
    }

    /**
     * Draws a follow row with a circular image and the text started following you; the row is
     * clickable only when the entity metadata has a profileId.
     */
    private void drawCustomerFollowEvent(RowViewHolder rowViewHolder, final FeedItem feedItem) throws JSONException {
        JSONObject entityMetaData = feedItem.entityMetaData;

        String customerName = "Someone";
        if (entityMetaData != null) {
            customerName = entityMetaData.optString("name", "Someone");
            final String profileId = entityMetaData.optString("profileId", null);
            if (profileId != null) {
                rowViewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FeedMetrics.emitItemClickMetric(feedItem.baseItemId, feedItem.id, String.valueOf(feedItem.typeId));
                        // The profile id is the only id passed; the secondary id is null.
                        FeedEvent feedEvent = new FeedEvent(FeedEvent.Type.FOLLOW_ITEM_CLICKED, profileId, null);
                        feedViewModel.getFeedEventLiveData().postValue(feedEvent);
                    }
                });
            }
        }

        Picasso.get()
                .load(feedItem.imageUrl)
                .transform(new CircleTransformation())
                .into(rowViewHolder.image);

        rowViewHolder.timeAgo.setText(feedItem.timeAgo);
        rowViewHolder.title.setText(customerName + " started following you.");
    }

    /**
     * Used for any item carrying both linkUrl and title, whatever its type; a click posts the link
     * url as the event id.
     */
    private void drawGenericEvent(RowViewHolder rowViewHolder, final FeedItem feedItem) throws JSONException {

        View.OnClickListener linkOnClickListener = new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                FeedMetrics.emitItemClickMetric(feedItem.baseItemId, feedItem.id, String.valueOf(feedItem.typeId));
                FeedEvent feedEvent = new FeedEvent(FeedEvent.Type.GENERIC_URL_ITEM_CLICKED, feedItem.linkUrl, null);
                feedViewModel.getFeedEventLiveData().postValue(feedEvent);
            }
        };

        // With no tag the label stays hidden from the reset in onBindViewHolder.
        if (feedItem.tag != null) {
            rowViewHolder.tag.setText(feedItem.tag);
            rowViewHolder.tag.setVisibility(View.VISIBLE);
        }

        // Circular images by default; release and playlist types get rounded corners instead.
        Transformation transformation = new CircleTransformation();
        if (feedItem.type == FeedItem.Type.ARTIST_NEW_RELEASE ||
            feedItem.type == FeedItem.Type.FOLLOWED_CUSTOMER_PLAYLIST_UPDATE ||
            feedItem.type == FeedItem.Type.FULL_CATALOG_NEW_PLAYLIST_NOTIFICATION) {
            transformation = new ImageRoundCornerTransformation();
        }

        Picasso.get()
                .load(feedItem.imageUrl)
                .transform(transformation)
                .into(rowViewHolder.image);

        rowViewHolder.timeAgo.setText(feedItem.timeAgo);
        rowViewHolder.title.setText(feedItem.title);
        rowViewHolder.view.setOnClickListener(linkOnClickListener);
    }

    /**
     * Holds the row's child views so binding avoids repeated lookups.
     */
    public static class RowViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public ImageView image;
        public ImageView actionIcon;
        public TextView timeAgo;
        public TextView title;
        public TextView tag;

        public RowViewHolder(View row) {
            super(row);
            view = row;
            title = (TextView) row.findViewById(R.id.title);
            tag = (TextView) row.findViewById(R.id.tag);
            timeAgo = (TextView) row.findViewById(R.id.time_ago);
            image = (ImageView) row.findViewById(R.id.main_image);
            actionIcon = (ImageView) row.findViewById(R.id.action_icon);
        }
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_item, parent, false);
        return new RowViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RowViewHolder rowViewHolder, int position) {
        try {
            final FeedItem feedItem = getItem(position);
            if (feedItem == null) {
                // placeholder not supported yet
                return;
            }

            // reset for view-recycling purposes
            rowViewHolder.view.setOnClickListener(null);
            // The tag starts hidden and only drawing code that sets a tag shows it, so a recycled
            // row does not keep another item's tag.
            rowViewHolder.tag.setVisibility(View.GONE);
            rowViewHolder.itemView.setVisibility(View.VISIBLE);

            // The shared params are reset to WRAP_CONTENT and applied on every bind so each row
            // sizes to its current content.
            feedItemRowLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rowViewHolder.itemView.setLayoutParams(feedItemRowLayoutParams);

            // Order decides the layout: a linkUrl together with a title wins over the type, so a
            // FRIEND_FOLLOW item with both draws as generic; other types without them are only
            // logged and keep the reset state.
            if (feedItem.linkUrl != null && feedItem.title != null) {
                drawGenericEvent(rowViewHolder, feedItem);
            } else if (feedItem.type == FeedItem.Type.FRIEND_FOLLOW) {
                drawCustomerFollowEvent(rowViewHolder, feedItem);
            } else if (feedItem.type == FeedItem.Type.ARTIST_NEW_RELEASE) {
                drawArtistNewReleaseEvent(rowViewHolder, feedItem);
            }
            else {
                Log.e(TAG, "Unsupported FeedItemType");
            }

            // viewed lives on the item, so binding the same item again after scrolling sends no
            // second view metric.
            if (!feedItem.viewed) {
                FeedMetrics.emitItemViewMetric(
                        feedItem.baseItemId,
                        String.valueOf(feedItem.typeId),
                        position + 1);
                feedItem.viewed = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Encountered exception while binding FeedItem.", e);
        }
    }

    /**
     * DiffUtil requires the adapter to provide diff logic.
     */
    public static DiffUtil.ItemCallback<FeedItem> diffCallback = new DiffUtil.ItemCallback<FeedItem>() {

        @Override
        public boolean areItemsTheSame(FeedItem oldItem, FeedItem newItem) {
            // Objects.equals treats two null ids as the same item.
            return Objects.equals(oldItem.id, newItem.id);
        }

        @Override
        public boolean areContentsTheSame(FeedItem oldItem, FeedItem newItem) {
            // Content equality rests on FeedItem.toString, so any printed field that differs makes
            // the list rebind that row.
            return oldItem.toString().equals(newItem.toString());
        }
    };
}
