/*
 * Holds one header row of the grid list. The constructor finds the title and subtitle views once
 * and styles the title from the runtime style sheet. bind fills both texts each time the adapter
 * reuses this holder for a header section.
 */
package com.amazon.podcast.views.ptcPodcastsTemplate;

import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.RuntimeStyleSheet;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.podcast.views.EmberTextView;

import org.apache.commons.lang3.text.WordUtils;

final class PTCHeaderViewHolder extends RecyclerView.ViewHolder {
    private EmberTextView titleView;
    private EmberTextView subtitleView;

    public PTCHeaderViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.ptc_header_title);
        RuntimeStyleSheet runtimeStyleSheet = Podcast.getRuntimeStyleSheet();
        titleView.setTypeface(runtimeStyleSheet.getHeadline2TypeFace());
        // The size from the style sheet is used as raw pixels, not scaled units.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, runtimeStyleSheet.getHeadline2TextSize());
        titleView.setAllCaps(runtimeStyleSheet.isHeadline2AllCaps());
        // setLineHeight exists only from API 28, so older devices keep the layout's own line
        // height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            titleView.setLineHeight(runtimeStyleSheet.getHeadline2LineHeight());
        }

        subtitleView = itemView.findViewById(R.id.ptc_header_subtitle);
    }

    /**
     * Setup the Header view with relevant title and subtitle information.
     * @param title String of Title
     * @param subtitle String of Subtitle
     */
    public final void bind(String title, String subtitle) {
        // With this gate on, the first letter of each whitespace-separated word is upper-cased, so
        // "top new shows" becomes "Top New Shows". Otherwise the title is shown as given.
        if (PodcastFeatureGating.IS_SONIC_RUSH.isEnabled()) {
            titleView.setText(WordUtils.capitalize(title));
        } else {
            titleView.setText(title);
        }
        subtitleView.setText(subtitle);
    }
}
