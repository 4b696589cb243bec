/*
 * Shows or hides a grid tile's recommendation-reason text and changes the title's bottom padding
 * to match. setRecommendationVisibility decides whether the reason shows and with what text, and
 * setDetailSectionLayoutParams applies the text, the visibility and the padding.
 */
package com.amazon.mp3.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.media.R;

import com.amazon.mp3.prime.browse.metadata.RecommendationReason;

/**
 * Helper class that holds grid tile specific util code
 */
public class GridTileHelper {

    /**
     * The title is found with an androidx.media resource id and the reason view with an app
     * resource id. The title keeps its left, top and right padding, and only the bottom is
     * replaced by one of two dimensions.
     */
    private static void setDetailSectionLayoutParams(View parent, boolean isDetailsVisible, String details) {
        final TextView title = parent.findViewById(R.id.title);
        final TextView recommendationReason = parent.findViewById(com.amazon.mp4.R.id.recommendation_reason);

        final int bottomPadding;
        if (isDetailsVisible) {
            bottomPadding = parent.getResources().getDimensionPixelOffset(com.amazon.mp4.R.dimen.grid_title_bottom_padding_with_reason_code);
            // The text is set before the view is made visible, so it never shows stale content.
            recommendationReason.setText(details);
            recommendationReason.setVisibility(View.VISIBLE);
        } else {
            bottomPadding = parent.getResources().getDimensionPixelOffset(com.amazon.mp4.R.dimen.grid_title_bottom_padding_no_reason);
            if (recommendationReason != null) {
                recommendationReason.setVisibility(View.GONE);
            }
        }
        final int paddingLeft = title.getPaddingLeft();
        final int paddingTop = title.getPaddingTop();
        final int paddingRight = title.getPaddingRight();
        title.setPadding(paddingLeft, paddingTop, paddingRight, bottomPadding);
    }

    /**
     * The reason is visible only when it is non-null, its text is non-empty and the feature flag
     * is true. In every other case the text stays null and the reason view is set to GONE.
     */
    public static void setRecommendationVisibility(boolean recommendationsReasonsEnabled, View parent, RecommendationReason reason) {
        boolean isVisible = false;
        String recommendationText = null;
        if (reason != null && !TextUtils.isEmpty(reason.getReason())) {
            if (recommendationsReasonsEnabled) {
                isVisible = true;
                recommendationText = reason.getReason();
            }
        }
        setDetailSectionLayoutParams(parent, isVisible, recommendationText);
    }
}
