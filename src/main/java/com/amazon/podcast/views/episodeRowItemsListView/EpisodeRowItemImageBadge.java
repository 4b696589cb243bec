/*
 * Shows an episode row's image badge as a bold button that dispatches the badge's onItemSelected
 * methods when clicked. Accent-outline badges get an accent background and text color. Any other
 * badge gets back the background and text colors captured at construction, so a reused view loses
 * the accent styling. A missing badge hides the button.
 */
package com.amazon.podcast.views.episodeRowItemsListView;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.AccentOutlineBadgeElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.BadgeElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElement;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.amazon.podcast.RuntimeStyleSheet;

public class EpisodeRowItemImageBadge extends AppCompatButton {

    /**
     * Captured in the constructor before any bind runs, so these hold the styling from the layout.
     * Every non-accent bind restores them.
     */
    private final Drawable defaultBackground;
    private final ColorStateList defaultTextColors;

    public EpisodeRowItemImageBadge(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        defaultBackground = getBackground();
        defaultTextColors = getTextColors();
    }

    /**
     * Binds models to view.
     * @param elementModel Episode row item whose image badge is shown.
     */
    public void bind(@NonNull EpisodeRowItemElement elementModel, @NonNull final MethodsDispatcher methodsDispatcher, @NonNull final String ownerId) {
        // When there is no badge, the button is hidden and the method returns without changing the
        // text, styling or listener.
        final BadgeElement imageBadge = elementModel.getImageBadge();
        if (imageBadge == null) {
            setVisibility(View.GONE);
            return;
        }

        setText(imageBadge.getText());
        // The bold font is loaded from assets again on each bind that has a badge.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), RuntimeStyleSheet.FONT_AMAZON_EMBER_BOLD_PATH));

        // The accent styling is applied for accent badges; plain badges get the default styling back
        // so a recycled view does not keep the accent background and color.
        if (imageBadge instanceof AccentOutlineBadgeElement) {
            setBackgroundDrawable(getResources().getDrawable(R.drawable.redhood_plus_accent_bordered_badge_background));
            setTextColor(getResources().getColor(R.color.refresh_podcast_accent));
        } else {
            setBackgroundDrawable(defaultBackground);
            setTextColor(defaultTextColors);
        }
        // The badge is captured as a final local, so the click dispatches the methods of the badge
        // from this bind.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methodsDispatcher.dispatch(ownerId, imageBadge.getOnItemSelected());
            }
        });
        // Visibility is set last, after the text, styling and listener are in place.
        this.setVisibility(View.VISIBLE);
    }
}
