/*
 * Adapts a list of stations into grid tiles, or into a single placeholder row. The two
 * constructors that take an empty layout or view switch on empty mode, and nothing in the class
 * switches it off. In that mode getCount reports one row, isEnabled rejects it, and getView
 * returns the placeholder stretched to the screen width. The constructor that takes an artwork
 * size builds real tiles. For those, getView keeps the child views in a ViewHolder stored as the
 * view's tag and loads title and artwork only when the bound station changes. On every call it
 * then re-tags the overflow button, refreshes the play-state icon from the playback controller,
 * dims unavailable stations and reports the render.
 */
package com.amazon.mp3.library.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.search.model.Station;
import com.amazon.mp3.util.BitmapUtil;
import com.amazon.mp3.util.GridTileHelper;
import com.amazon.mp3.util.ImageUrlModifier;
import com.amazon.mp3.view.PlayNotificationIcon;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.picassoimageloader.ImageRoundCornerTransformation;
import com.amazon.music.uicontentview.ContentViewedListener;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class StationsAdapter extends ArrayAdapter<Station>
{
    /**
     * Size passed to scaleToLongest when artwork URLs carry no modifiers yet; it is 0 in both
     * empty-mode constructors, which never bind tiles.
     */
    private final int mArtworkSize;
    /**
     * Chooses between a wider right margin and a fixed detail height for new tiles, and gates the
     * recommendation text for each station.
     */
    private boolean mShowRecommendationReason;

    private final View.OnClickListener mOverflowClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // The position comes from the tag set in getView, so it matches the row the recycled
            // button was last bound to.
            int tag = ((Integer)view.getTag()).intValue();

            mOverflowButtonListener.onClick(view, tag);
        }
    };

    /**
     * mStation holds the station last bound to this tile, letting getView skip reloading text and
     * artwork when the same object comes back.
     */
    public static final class ViewHolder
    {
        public ImageView mStationArtwork;
        public TextView  mStationName;
        public TextView  mStationDescription;
        public ImageView mPlayIcon;
        public ImageView mOverflowButton;
        public PlayNotificationIcon mPlayNotificationIcon;
        public Station   mStation;
    }

    protected boolean mShowEmptyLayout = false;
    protected View mEmptyView;

    protected final TileAdapter.ItemButtonListener mOverflowButtonListener ;

    private ContentViewedListener mContentViewedListener;
    private String mContainerBlockRef;

    /**
     * Reports only when both the listener and the block reference are set, sending the block
     * reference and the current row count as content info.
     */
    private void notifyItemRendered(int index) {
        if (mContentViewedListener != null && mContainerBlockRef != null) {
            Map<String, String> contentInfo = new HashMap<>();
            contentInfo.put("blockRef", mContainerBlockRef);
            contentInfo.put("numItemsAccessible", Integer.toString(getCount()));
            mContentViewedListener.onItemRenderedInSequence(mContainerBlockRef, index, contentInfo);
        }
    }

    public void checkContentEnabled(final View view, final boolean enabled)
    {
        // A hardware layer lets the alpha change below be composited without redrawing the tile's
        // children.
        ViewCompat.setLayerType(view, ViewCompat.LAYER_TYPE_HARDWARE, null);
        if(enabled)
        {
            view.setAlpha(1.0f);
        }
        else
        {
            // Unavailable content stays visible but faded to 30% opacity.
            view.setAlpha(0.30f);
        }
    }

    public StationsAdapter(final Context context, final int emptyLayout)
    {
        super(context, 0);
        mEmptyView = View.inflate(getContext(), emptyLayout, null);
        mShowEmptyLayout = true;
        mArtworkSize = 0;
        mOverflowButtonListener = null;
    }

    public StationsAdapter(final Context context, final View emptyView)
    {
        super(context, 0);
        mEmptyView = emptyView;
        mShowEmptyLayout = true;
        mArtworkSize = 0;
        mOverflowButtonListener = null;
    }

    public StationsAdapter (final Context context, int artworkSize, boolean showRecommendationReason,
            final TileAdapter.ItemButtonListener buttonListener)
    {
        // The layout passed here is not what getView inflates; tiles come from
        // getItemLayoutResourceId.
        super(context, R.layout.grid_tile);
        mArtworkSize = artworkSize;
        mShowRecommendationReason = showRecommendationReason;
        mOverflowButtonListener = buttonListener;
    }

    /**
     * Shows the play-state icon when this station is the one currently loaded in the player.
     */
    private void updatePlaystateIcon(ViewHolder holder)
    {
        final PlaybackController controller = PlaybackControllerProvider.getController(ControlSource.NONE);
        // Compares the station key of the player's current collection with this tile's station; on
        // a match the animated notification icon replaces the plain play icon.
        if (MediaCollectionInfo.getMediaCollectionIdString(controller.getMediaCollectionInfo(), MediaCollectionId.Type.STATION_KEY, "").equals(holder.mStation.getKey())) {
            holder.mPlayNotificationIcon.setVisibility(View.VISIBLE);
            // The icon animates only while the controller's play status says playback should be
            // running.
            holder.mPlayNotificationIcon.setIsPlaying(controller.getPlayStatus().shouldBePlaying());
            holder.mPlayIcon.setVisibility(View.GONE);
        }
        else
        {
            holder.mPlayNotificationIcon.setVisibility(View.GONE);
            holder.mPlayIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCount()
    {
        // In empty mode the list always has exactly one row, the placeholder, whatever stations
        // were added.
        if(mShowEmptyLayout)
        {
            return 1;
        }
        return super.getCount();
    }

    /**
     * Subclasses may return another layout, but it must contain every id looked up in getView, and
     * detail_section must sit in a LinearLayout, because those lookups and the cast are not
     * null-checked.
     */
    protected int getItemLayoutResourceId() {
        return R.layout.grid_tile;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        ViewHolder holder   = null;

        if(mShowEmptyLayout)
        {
            final View v = mEmptyView;
            // A null tag makes the placeholder fail the reuse check below if the list hands it
            // back as a convertView, so a real tile is inflated instead.
            v.setTag(null);
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // For example, a 1080-pixel-wide display with a 16-pixel outside padding gives 1080 -
            // 2*16 = 1048 pixels.
            int width = metrics.widthPixels - 2*getContext().getResources().getDimensionPixelSize(R.dimen.album_tab_outside_padding);
            v.setLayoutParams(new AbsListView.LayoutParams(width, AbsListView.LayoutParams.WRAP_CONTENT));
            return v;
        }

        // A recycled view is only reused when it carries a ViewHolder tag.
        if( view == null || view.getTag() == null)
        {
            final Context context = getContext();
            view = View.inflate(context, getItemLayoutResourceId(), null);

            holder = new ViewHolder();

            holder.mStationName = (TextView)view.findViewById(androidx.media.R.id.title);
            holder.mStationDescription = (TextView)view.findViewById(R.id.subtitle);
            holder.mOverflowButton = (ImageView)view.findViewById(R.id.overflow_button_open);

            // Station tiles never show the subtitle line.
            holder.mStationDescription.setVisibility(View.GONE);
            holder.mStationName.setEllipsize(TextUtils.TruncateAt.END);

            RelativeLayout tv = (RelativeLayout)view.findViewById(R.id.detail_section);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)tv.getLayoutParams();
            if (mShowRecommendationReason) {
                // Reset right indent for text wrapping
                layoutParams.rightMargin = view.getResources().getDimensionPixelSize(
                        R.dimen.grid_tile_text_indent);
            } else {
                // Reset tvSection height
                layoutParams.height = view.getResources().getDimensionPixelSize(
                        R.dimen.grid_tile_detail_height_stations);
            }
            tv.setLayoutParams(layoutParams);


            holder.mStationArtwork = (ImageView)view.findViewById(R.id.artwork);
            holder.mStationArtwork.setImageDrawable(context.getResources().getDrawable(R.drawable.station_placeholder));

            holder.mPlayIcon = (ImageView)view.findViewById(R.id.PlayIcon);
            holder.mPlayIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.station_outline));

            holder.mPlayNotificationIcon = (PlayNotificationIcon)view.findViewById(R.id.PlaystateIcon);

            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)view.getTag();
        }

        final Station station = getItem(position);

        // Reference comparison: an equal but different Station object is still rebound.
        if(holder.mStation != station)
        {
            holder.mStation = station;
            holder.mStationName.setText(station.getTitle());
            // The reason is shown only when the adapter allows it and this station has one.
            boolean showsReason = mShowRecommendationReason && station.getRecommendationReason() != null;
            GridTileHelper.setRecommendationVisibility(showsReason, view, station.getRecommendationReason());
            String artworkUrl = station.getArtworkUri();
            // URLs that already carry image modifiers are used as-is; otherwise the scale modifier
            // is appended.
            if(!ImageUrlModifier.containsModifiers(artworkUrl))
            {
                artworkUrl = ImageUrlModifier.with(artworkUrl).scaleToLongest(mArtworkSize).toUrl();
            }
            BitmapUtil.getPicassoRequestCreator(artworkUrl)
                .fit()
                .placeholder(R.drawable.station_placeholder)
                .transform(new ImageRoundCornerTransformation())
                .into(holder.mStationArtwork);
        }

        // Listener and tag are reset on every call because recycled views keep the position of
        // their previous row.
        holder.mOverflowButton.setOnClickListener(mOverflowClickListener);
        holder.mOverflowButton.setTag(Integer.valueOf(position));

        // Runs even when the station is unchanged, so the icon follows playback changes on each
        // redraw.
        updatePlaystateIcon(holder);

        checkContentEnabled(view, station.isAvailable());

        notifyItemRendered(position);

        return view;
    }

    @Override
    public boolean isEnabled(int position)
    {
        // The placeholder row cannot be selected or clicked.
        if(mShowEmptyLayout)
        {
            return false;
        }
        return super.isEnabled(position);
    }

    public boolean isEmptyLayoutShowing()
    {
        return mShowEmptyLayout;
    }
}
