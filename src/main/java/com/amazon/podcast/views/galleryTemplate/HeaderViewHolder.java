/*
 * Holds the header row of the gallery list, with a page header and an optional subheader. The
 * constructor styles the header text once from the runtime style sheet. bind hides the whole row
 * when both texts are blank and otherwise fills in only the non-blank ones.
 */
package com.amazon.podcast.views.galleryTemplate;

import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.RuntimeStyleSheet;
import com.amazon.podcast.views.EmberTextView;

import org.apache.commons.lang3.StringUtils;

final class HeaderViewHolder extends RecyclerView.ViewHolder {

    private final ConstraintLayout headerView;

    private final EmberTextView headerText;

    private final EmberTextView subheaderText;

    /**
     * Both the style and the line height come from the style sheet's headline 2 settings;
     * setLineHeight is only available from API 28 (P), so older devices keep the layout's line
     * height.
     */
    public HeaderViewHolder(@NonNull final View itemView) {
        super(itemView);
        headerView = itemView.findViewById(R.id.gallery_template_header);
        headerText = itemView.findViewById(R.id.gallery_template_header_text);

        RuntimeStyleSheet style = Podcast.getRuntimeStyleSheet();
        headerText.setTypeface(style.getHeadline2TypeFace());
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getHeadline2TextSize());
        headerText.setAllCaps(style.isHeadline2AllCaps());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            headerText.setLineHeight(style.getHeadline2LineHeight());
        }

        subheaderText = itemView.findViewById(R.id.gallery_template_subheader_text);
    }

    public final void bind(@Nullable final String header, @Nullable final String subheader) {
        // Hides the whole header when both texts are blank, and shows it again otherwise.
        if (StringUtils.isBlank(header) && StringUtils.isBlank(subheader)) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
            setHeader(header);
            setSubheader(subheader);
        }
    }

    /**
     * A blank header returns early and leaves the text and visibility the view already had.
     */
    private void setHeader(@Nullable final String header) {
        if (StringUtils.isBlank(header)) {
            return;
        }

        headerText.setVisibility(View.VISIBLE);
        // The content description repeats the visible text so accessibility services read the same
        // words.
        headerText.setContentDescription(header);
        headerText.setText(header);
    }

    private void setSubheader(@Nullable final String subheader) {
        if (StringUtils.isBlank(subheader)) {
            return;
        }

        subheaderText.setVisibility(View.VISIBLE);
        subheaderText.setContentDescription(subheader);
        subheaderText.setText(subheader);
    }
}
