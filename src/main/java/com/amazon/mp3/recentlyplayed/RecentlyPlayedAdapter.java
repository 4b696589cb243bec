/*
 * Binds RecentlyPlayedItem entries to RecentlyPlayedItemView rows for an AdapterView, filling in
 * title, prime sash, play or shuffle icon, artwork and content description. A
 * RecentlyPlayedItemBinder supplies the secondary text and fallback artwork. getView rebuilds a
 * row only when it now holds a different item, while the download badge and playback state are
 * refreshed on every call. Download states come from a map the owner passes to
 * setDownloadStateMap, keyed by each item's content URI. Tapping a badge in an active download
 * state finds the item by the position stored in the badge's tag and hands it to the cancel
 * listener.
 */
package com.amazon.mp3.recentlyplayed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.amazon.mp3.home.BrowseRecentItemPlaybackProvider;
import com.amazon.mp3.prime.ContentUnavailableReason;
import com.amazon.mp3.util.ImageUrlModifier;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.view.DownloadProgressBadgeView;
import com.amazon.mp3.view.RecentlyPlayedItemView;
import com.amazon.mp4.R;
import com.amazon.music.picassoimageloader.CircleTransformation;
import com.amazon.music.picassoimageloader.ImageRoundCornerTransformation;
import com.amazon.music.ui.model.ArtworkFrameModel;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class RecentlyPlayedAdapter extends ArrayAdapter<RecentlyPlayedItem>
        implements View.OnClickListener {
    private Context mContext;

    /**
     * Null until setDownloadStateMap is called; while it is null, badges and play icons are left
     * as they are.
     */
    private Map<Uri, Integer> mDownloadStateMap;
    private OnCancelDownloadButtonClickListener mOnCancelDownloadClickListener;
    /**
     * Target artwork size in pixels: the longest side when scaling the URL, and both sides for the
     * square resize.
     */
    private int mImageWidth;
    private final boolean mShouldShowPrimeBadging;

    private final RecentlyPlayedItemBinder mRecentlyPlayedItemBinder;

    public RecentlyPlayedAdapter(Context context, List<RecentlyPlayedItem> recentlyPlayedItemList,
            RecentlyPlayedItemBinder recentlyPlayedItemBinder, int width,
            boolean shouldShowPrimeBadging) {
        // getView inflates its own layout, so it never uses the resource id given to ArrayAdapter
        // here.
        super(context, -1, recentlyPlayedItemList);
        this.mContext = context;
        this.mImageWidth = width;
        this.mShouldShowPrimeBadging = shouldShowPrimeBadging;
        mRecentlyPlayedItemBinder = recentlyPlayedItemBinder;
    }

    /**
     * Ids are just positions, so they do not identify an item once the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * When the item has a URL, Picasso loads it, first adding a scale-to-longest-side modifier
     * unless the URL already carries modifiers. Artists get a circular crop on a transparent
     * background, with no placeholder or resize. Other types get a square mImageWidth resize,
     * rounded corners and a station or general placeholder.
     */
    private void initArtwork(RecentlyPlayedItem data,
            RecentlyPlayedItemView playView) {
        ImageView thumbnailImageView = playView.getThumbnailImageView();

        String artworkImageUrl = data.getArtworkImageUrl();
        if (artworkImageUrl != null) {
            if (!ImageUrlModifier.containsModifiers(artworkImageUrl)) {
                artworkImageUrl = ImageUrlModifier.with(artworkImageUrl)
                        .scaleToLongest(mImageWidth)
                        .toUrl();
            }

            // Cancelling stops an earlier binder load on a recycled view from overwriting the
            // Picasso image and tag set here.
            mRecentlyPlayedItemBinder.cancelArtworkLoad(thumbnailImageView);
            thumbnailImageView.setTag(artworkImageUrl);

            int placeholder = data.getItemType() == RecentlyPlayedItem.Type.STATION ?
                    R.drawable.station_placeholder : R.drawable.placeholder_sm;

            if (data.getItemType() == RecentlyPlayedItem.Type.ARTIST
                    || data.getItemType() == RecentlyPlayedItem.Type.PRIME_ARTIST) {
                thumbnailImageView.setBackgroundColor(Color.TRANSPARENT);
                Picasso.get()
                        .load(artworkImageUrl)
                        .transform(new CircleTransformation())
                        .into(thumbnailImageView);
            } else {
                Picasso.get()
                        .load(artworkImageUrl)
                        .resize(mImageWidth, mImageWidth)
                        .placeholder(placeholder)
                        .transform(new ImageRoundCornerTransformation())
                        .into(thumbnailImageView);
            }
        } else {
            // Cancelling any Picasso load still pending on a recycled view keeps it from replacing
            // the drawable the binder sets.
            Picasso.get().cancelRequest(thumbnailImageView);
            mRecentlyPlayedItemBinder.setArtworkDrawable(thumbnailImageView, mImageWidth, data);
        }
    }

    /**
     * The formatted string and the title are joined with no separator between them.
     */
    private void initContentDescription(RecentlyPlayedItem data, RecentlyPlayedItemView view) {
        // For All Songs, leave the title out of the description
        String itemText = (data.getItemType() == RecentlyPlayedItem.Type.ALL_SONGS) ?
                "" : data.getTitle();

        String contentDescrition = getContext().getString(
                R.string.dmusic_content_description_recently_played_item,
                mRecentlyPlayedItemBinder.getSecondaryTitle(data));

        view.setContentDescription(contentDescrition + itemText);
    }

    /**
     * Runs only when getView sees a new item for the row. The placeholder is set before the
     * artwork load starts, so a recycled row does not keep showing the previous item's picture.
     */
    private void initView(RecentlyPlayedItem data,
            RecentlyPlayedItemView view) {
        // Shuffled All Songs items show a fixed string instead of their own title.
        if (RecentlyPlayedItem.Type.ALL_SONGS == data.getItemType() && data.isShuffleOn()) {
            view.getTitleTextView().setText(R.string.dmusic_recently_played_various);
        } else {
            view.setTitle(data.getTitle());
        }
        view.setSecondaryTitle(mRecentlyPlayedItemBinder.getSecondaryTitle(data));
        // Stations never show the prime sash, even when the item is prime and badging is on.
        view.showPrimeSash(mShouldShowPrimeBadging && data.isPrime() &&
                data.getItemType() != RecentlyPlayedItem.Type.STATION);
        // A row is enabled when it has no unavailable reason, or when the reason is
        // CUSTOMER_HAS_NO_HAWKFIRE_SUBSCRIPTION and isNightwingOnly() holds; && binds tighter than
        // ||.
        view.setContentEnabled(
                data.getContentUnavailableReason() == null ||
                        data.getContentUnavailableReason() == ContentUnavailableReason.CUSTOMER_HAS_NO_HAWKFIRE_SUBSCRIPTION &&
                                UserSubscriptionUtil.isNightwingOnly());

        ImageView thumbnailImageView = view.getThumbnailImageView();
        Drawable playIcon;
        if (data.getItemType() == RecentlyPlayedItem.Type.STATION) {
            playIcon = mContext.getResources().getDrawable(R.drawable.station_outline);
            thumbnailImageView.setImageDrawable(mContext.getResources().
                    getDrawable(R.drawable.station_placeholder));
        } else {
            // When isNightwingOnly() holds, prime playlists that are free and free-on-demand
            // playable get the shuffle ring. Otherwise fully owned items get the play outline and
            // the rest get the station outline.
            if (UserSubscriptionUtil.isNightwingOnly()) {
                if (data.getItemType() == RecentlyPlayedItem.Type.PRIME_PLAYLIST &&
                        data.getCatalogStatusTiers().isFree() && data.getCatalogStatusTiers()
                        .isFreeOnDemandPlayable()) {
                    playIcon = mContext.getResources().getDrawable(R.drawable.ic_shuffle_ring);
                } else {
                    playIcon = data.isAllOwned() ?
                            mContext.getResources().getDrawable(R.drawable.play_outline) :
                            mContext.getResources().getDrawable(R.drawable.station_outline);
                }
            } else {
                playIcon = mContext.getResources().getDrawable(R.drawable.play_outline);
            }
            thumbnailImageView.setImageDrawable(mContext.getResources().
                    getDrawable(R.drawable.placeholder_sm));
        }
        view.setPlayIconDrawable(playIcon);

        initArtwork(data, view);
        initContentDescription(data, view);
    }

    /**
     * Items missing from the map are treated as state -1. The badge shows for any state other than
     * 5, -1 or 0, and the play icon is hidden while the badge shows.
     */
    private void updateDownloadBadgeView(RecentlyPlayedItemView view, Uri contentUri) {
        DownloadProgressBadgeView downloadView = view.getDownloadBadgeView();

        if (mDownloadStateMap != null) {
            Integer downloadState = mDownloadStateMap.get(contentUri);

            if (downloadState == null) {
                downloadState = -1;
            }

            downloadView.setDownloadState(downloadState);

            // Set download badge to visible if content is actively being
            // downloaded.
            boolean showBadge = downloadState != 5
                    && downloadState != -1
                    && downloadState != 0;

            // Hide the play icon if content is being downloaded.
            view.showPlayIcon(!showBadge);

            downloadView.setVisibility(showBadge ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Runs after updateDownloadBadgeView in getView, so its play-icon choice wins: a stopped item
     * shows the play icon even while its download badge is visible, and any other state hides it.
     */
    private void updatePlaystateIcon(RecentlyPlayedItem item, RecentlyPlayedItemView holder) {
        ArtworkFrameModel.PlayState playState = BrowseRecentItemPlaybackProvider.getPlaystate(item);
        if (playState == ArtworkFrameModel.PlayState.STOPPED) {
            holder.showPlaystateIcon(false);
            holder.showPlayIcon(true);
        } else {
            holder.showPlaystateIcon(true);
            // setIsPlaying receives false for every non-stopped state other than PLAYING.
            holder.setIsPlaying(playState == ArtworkFrameModel.PlayState.PLAYING);

            // Don't show the two icons at the same time.
            holder.showPlayIcon(false);

            // Artist items get a circular background
            if (item.getItemType() == RecentlyPlayedItem.Type.ARTIST
                    || item.getItemType() == RecentlyPlayedItem.Type.PRIME_ARTIST) {
                holder.setCircularBackground();
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A null convertView means there is no row to reuse, so a fresh one is inflated.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.recently_played_item, parent, false);
        }

        // Rows are rebuilt only when they hold a different item than before, which avoids
        // reloading artwork on every pass. Download and play state are refreshed on every call
        // because they change independently of the item.
        if (view instanceof RecentlyPlayedItemView) {
            RecentlyPlayedItemView playView = (RecentlyPlayedItemView) view;
            RecentlyPlayedItem data = this.getItem(position);

            Object tag = playView.getTag();
            // This compares object identity, so the row is rebuilt whenever the list holds a
            // different object at this position, even one with equal contents.
            if (data != tag) {
                playView.setTag(data);
                initView(data, playView);

                DownloadProgressBadgeView downloadView = playView.getDownloadBadgeView();
                // Set only on rebuild; the listener is always this adapter, so reused rows keep
                // it.
                downloadView.setOnClickListener(this);
            }

            // The position stored in the tag is read back in onClick. It is updated on every
            // call because the same item can move to a different position.
            playView.getDownloadBadgeView().setTag(position);

            // Looks up the item's content URI in the shared state map.
            updateDownloadBadgeView(playView, data.getContentUri());
            updatePlaystateIcon(data, playView);
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        // Only the download badge is handled; clicks on any other view are ignored.
        if (view instanceof DownloadProgressBadgeView) {
            DownloadProgressBadgeView downloadView = (DownloadProgressBadgeView) view;
            int state = downloadView.getDownloadState();

            // Only states 4, 3 and 1 lead to a cancel callback; any other state, or a null
            // listener, leaves the click without effect.
            if (state == 4 ||
                    state == 3 ||
                    state == 1) {

                if (mOnCancelDownloadClickListener != null) {
                    // The tag holds the position set by the last getView call for this badge.
                    int position = (int) view.getTag();
                    RecentlyPlayedItem item = getItem(position);
                    mOnCancelDownloadClickListener.onCancelDownloadClick(item);
                }
            }
        }
    }

    /**
     * The map is stored by reference without copying. Changes appear on the next getView call.
     */
    public void setDownloadStateMap(Map<Uri, Integer> downloadStateMap) {
        mDownloadStateMap = downloadStateMap;
    }

    /**
     * Replaces any earlier listener; passing null turns off cancel callbacks.
     */
    public void setOnCancelDownloadClickListener(OnCancelDownloadButtonClickListener listener) {
        this.mOnCancelDownloadClickListener = listener;
    }

    /**
     * Receives the item whose download badge was tapped while in one of the states onClick
     * accepts.
     */
    public interface OnCancelDownloadButtonClickListener {
        void onCancelDownloadClick(RecentlyPlayedItem item);
    }

}
