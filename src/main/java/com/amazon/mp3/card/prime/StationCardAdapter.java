/*
 * Binds radio stations as either compact grid tiles or horizontal list rows, chosen once in the
 * constructor. Both forms set the title, fetch rounded artwork with a station placeholder, update
 * the play-state icon and enable the row by the station's availability. The grid form also hides
 * the subtitle, resizes the details section and shows a recommendation reason when enabled and
 * present. isItemPlaying compares the station's content URI with the playing collection, and as a
 * side effect it hides the station icon while that station plays.
 */
package com.amazon.mp3.card.prime;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.mp3.card.ArrayCardAdapter;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.search.ArtworkLoader;
import com.amazon.mp3.search.model.Station;
import com.amazon.mp3.util.ArtworkSizeUtil;
import com.amazon.mp3.util.GridTileHelper;
import com.amazon.mp3.util.RoundedCornerImageProcessor;
import com.amazon.mp3.view.PlayNotificationIcon;
import com.amazon.mp4.R;

import java.util.List;

/**
 * Displays a list of Stations. The station can be displayed
 * in a grid-style tile or a more typical horizontal line.
 */
public class StationCardAdapter extends ArrayCardAdapter<Station, StationCardAdapter.ViewHolder> {

    /**
     * Station Card ViewHolder
     */
    public static final class ViewHolder extends CardViewHolder {
        public Station mStation;
        /**
         * Outline icon shown on grid tiles; isItemPlaying hides it while the station plays and
         * shows it otherwise.
         */
        public ImageView mStationIcon;
    }

    /**
     * Set only in the constructor; it picks both the layout and the branch bindView takes.
     */
    private boolean mGridView;
    private final ArtworkLoader mArtworkLoader;


    public StationCardAdapter(Context context, List<Station> items, boolean isGridView, boolean showRecommendationReason) {
        // Numbering is always off for stations, while the choice to show recommendation reasons
        // comes from the caller.
        super(context, items, (isGridView) ? R.layout.grid_tile : R.layout.prime_search_station_line, false, showRecommendationReason);

        mGridView = isGridView;

        // The context is cast to Activity to compute the grid artwork size, so this adapter must
        // be built with an Activity context.
        mArtworkLoader = new ArtworkLoader.Builder(mContext)
            .setAllowServerToScale(true)
            .setArtworkSize(ArtworkSizeUtil.getGridArtworkSize((Activity) mContext))
            .setPlaceholderResId(R.drawable.station_placeholder)
            .setImageProcessor(new RoundedCornerImageProcessor(mContext))
            .build();
    }

    @Override
    public int getOverflowMenuButtonResId() {
        return R.id.overflow_button_open;
    }

    @Override
    public void bindView(int position, Station station, View convertView) {
        // The holder is rebuilt on each bind and is used only for the icon lookups and the
        // play-state update in this method.
        ViewHolder holder = new ViewHolder();
        holder.mStation = station;
        holder.mStationIcon = (ImageView) convertView.findViewById(R.id.PlayIcon);
        holder.mPlaystateIcon = (PlayNotificationIcon) convertView.findViewById(R.id.PlaystateIcon);

        TextView title;
        ImageView artwork;
        if (mGridView) {
            Context context = convertView.getContext();

            title = (TextView) convertView.findViewById(R.id.title);

            //setup for a single line
            TextView subtitle = (TextView) convertView.findViewById(R.id.subtitle);
            // Hiding the subtitle leaves a single title line, which is cut with an ellipsis at its
            // end when too long.
            subtitle.setVisibility(View.GONE);
            title.setEllipsize(TextUtils.TruncateAt.END);

            // Setup detail section of grid
            RelativeLayout detailsSection = (RelativeLayout) convertView.findViewById(R.id.detail_section);
            // The cast requires the details section to sit inside a LinearLayout.
            LinearLayout.LayoutParams lp =
              (LinearLayout.LayoutParams) detailsSection.getLayoutParams();

            // Grid tiles for stations are much smaller, so we adjust the detail area to decrease spacing.
            if (mShowRecommendationReason) {
                // When a reason is shown, only the right margin is narrowed and the height stays
                // as laid out; otherwise the height shrinks to the station-specific value and the
                // margin is left alone.
                lp.rightMargin = convertView.getResources().getDimensionPixelSize(R.dimen.grid_tile_text_indent);
            } else {
                lp.height = convertView.getResources().getDimensionPixelSize(R.dimen.grid_tile_detail_height_stations);
            }
            detailsSection.setLayoutParams(lp);

            //station specific stuff
            artwork = (ImageView) convertView.findViewById(R.id.artwork);
            // The placeholder is set directly here, before the artwork fetch further down starts.
            artwork.setImageDrawable(context.getResources().getDrawable(R.drawable.station_placeholder));
            holder.mStationIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.station_outline));
            // The play-state icon starts hidden and the station icon visible; isItemPlaying hides
            // the station icon again if this station is playing.
            holder.mPlaystateIcon.setVisibility(View.GONE);
            holder.mStationIcon.setVisibility(View.VISIBLE);

            // The reason appears only when reasons are enabled and the station has a non-null one.
            GridTileHelper.setRecommendationVisibility(mShowRecommendationReason && station.getRecommendationReason() != null,
                                                       convertView,
                                                       station.getRecommendationReason());
        }
        else {
            title = (TextView) convertView.findViewById(R.id.title);
            artwork = (ImageView) convertView.findViewById(R.id.imageView);
        }

        title.setText(station.getTitle());

        // Runs for both layouts and loads into whichever artwork view the branch above picked.
        mArtworkLoader.fetchInto(station, artwork);

        updatePlaystateIcon(station, holder);

        // Enables or disables the whole row view based on the station's availability.
        checkContentEnabled(convertView, station.isAvailable());
    }

    @Override protected boolean isItemPlaying(StationCardAdapter.ViewHolder viewHolder) {
        Station station = viewHolder.mStation;
        // Station content URIs are keyed by the station key rather than an ASIN.
        boolean isPlaying = MediaItemHelper.isCurrentlyPlayingCollection(MediaProvider.Station.getContentUri(station.getKey()));
        if (isPlaying) {
            viewHolder.mStationIcon.setVisibility(View.GONE);
        } else {
            viewHolder.mStationIcon.setVisibility(View.VISIBLE);
        }

        return isPlaying;

    }
}
