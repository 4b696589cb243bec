/*
 * Shows an episode row's description badge as a bold button. A click dispatches the badge's
 * onItemSelected methods through the given dispatcher. An unbordered badge also has its stroke
 * width set to zero.
 */
package com.amazon.podcast.views.episodeRowItemsListView;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.BadgeElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.UnborderedBadgeElement;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.RuntimeStyleSheet;

public class EpisodeRowItemDescriptionBadge extends AppCompatButton {

    public EpisodeRowItemDescriptionBadge(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds models to view.
     * @param elementModel Episode row item whose description badge is shown.
     */
    public void bind(@NonNull EpisodeRowItemElement elementModel, @NonNull final MethodsDispatcher methodsDispatcher, @NonNull final String ownerId) {
        // When there is no badge, the button is hidden and the method returns before the text,
        // typeface or click listener change.
        final BadgeElement descriptionBadge = elementModel.getDescriptionBadge();
        if (descriptionBadge == null) {
            setVisibility(View.GONE);
            return;
        }

        setText(descriptionBadge.getText());
        // The bold font is loaded from assets again on each bind that has a badge.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), RuntimeStyleSheet.FONT_AMAZON_EMBER_BOLD_PATH));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The badge is captured as a final local, so the click dispatches the methods of
                // the badge from this bind.
                methodsDispatcher.dispatch(ownerId, descriptionBadge.getOnItemSelected());
            }
        });

        // Casts the current background to GradientDrawable, so the layout's background must be one
        // for this branch to work.
        if (descriptionBadge instanceof UnborderedBadgeElement) {
            // when we have an unbordered badge, we just get rid of the border by setting its width to 0
            GradientDrawable bgShape = (GradientDrawable) this.getBackground();
            bgShape.setStroke(0, null);
        }
        // Visibility is set last, so the badge appears only after its text, font and listener are
        // in place.
        this.setVisibility(View.VISIBLE);
    }
}
