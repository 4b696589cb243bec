/*
 * Holds the header row of the gallery list and shows or hides its text; GalleryTemplateView's
 * scroll listener reaches the text view through getHeaderView.
 */
package com.amazon.music.curate.skyfire.views.galleryTemplate;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.account.SonicRushFeature;
import com.amazon.music.curate.R;
import com.amazon.music.curate.skyfire.views.EmberTextView;

final class HeaderViewHolder extends RecyclerView.ViewHolder {

    private final EmberTextView header;

    public HeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        header = itemView.findViewById(R.id.library_header_text);
    }

    public void bind(String headerText) {
        // A null header collapses the view with GONE so it takes no space; an empty string is
        // still shown.
        if (headerText == null) {
            header.setVisibility(View.GONE);
        } else {
            header.setVisibility(View.VISIBLE);
            header.setContentDescription(headerText);
            header.setText(headerText);
            // Font sizing by size key is applied only when this feature is enabled.
            if (new SonicRushFeature().isEnabled()) {
                header.applyFontChangesAsPerSizeKey();
            }
        }
    }

    public EmberTextView getHeaderView() {
        return header;
    }
}
