/*
 * Play button with an icon and label that shows one of three states: play, paused or playing. init
 * inflates the layout and loads each state's drawables once, picking the set from the
 * IS_SONIC_RUSH gate. Each bind method then swaps the icon, label, text color and background. The
 * same gate picks the background and colors in every state, with one difference in the playing
 * state.
 */
package com.amazon.podcast.views.galleryTemplate;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import com.amazon.podcast.R;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.podcast.views.EmberTextView;

public final class IngressPlayButton extends RelativeLayout {

    private ImageView image;

    private EmberTextView text;

    private AnimationDrawable playingDrawable;

    private Drawable pausedDrawable;

    private Drawable playDrawable;

    /**
     * Cached once in init; the bind methods use this value, while init reads the gate again to
     * choose the drawables.
     */
    private Boolean isSonicRushEnabled;

    /**
     * Takes an AttributeSet, so it is built when inflated from a layout.
     */
    public IngressPlayButton(final Context context, @NonNull final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.podcast_widescreen_ingress_button, this);
        // The RelativeLayout itself receives clicks and focus, so one listener covers both the
        // icon and the label.
        setClickable(true);
        setFocusable(true);
        isSonicRushEnabled = PodcastFeatureGating.IS_SONIC_RUSH.isEnabled();
        image = findViewById(R.id.podcast_widescreen_ingress_button_image);
        text = findViewById(R.id.podcast_widescreen_ingress_button_text);

        if(PodcastFeatureGating.IS_SONIC_RUSH.isEnabled()) {
            playDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.refresh_player_btn_play);
            pausedDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_refresh_playback_equalizeroff);
            // The cast requires this resource to be an AnimationDrawable, since bindPlaying calls
            // start on it.
            playingDrawable = (AnimationDrawable) AppCompatResources.getDrawable(getContext(), R.drawable.podcast_equalizer_secondary_feature_play);
        } else {
            playDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.player_btn_play);
            pausedDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_playback_equalizeroff);
            playingDrawable = (AnimationDrawable) AppCompatResources.getDrawable(getContext(), R.drawable.podcast_equalizer_primary_feature_play);
        }
    }

    /**
     * The background and text color match bindPlay for the same gate; only the icon and label
     * differ.
     */
    public void bindPaused() {
        image.setImageDrawable(pausedDrawable);
        if(isSonicRushEnabled)
        {
            setBackgroundResource(R.drawable.refresh_button_solid_background);
            text.setTextColor(getResources().getColor(R.color.refresh_base));
        }
        else
        {
            setBackgroundResource(R.drawable.primary_glass_2_rounded_corners);
            text.setTextColor(getResources().getColor(R.color.primary));
        }
        text.setText(R.string.podcast_ingress_button_paused);
    }

    public void bindPlay() {
        image.setImageDrawable(playDrawable);
        text.setText(R.string.podcast_ingress_button_play);
        if(isSonicRushEnabled)
        {
            setBackgroundResource(R.drawable.refresh_button_solid_background);
            text.setTextColor(getResources().getColor(R.color.refresh_base));
        }
        else
        {
            setBackgroundResource(R.drawable.primary_glass_2_rounded_corners);
            text.setTextColor(getResources().getColor(R.color.primary));
        }
    }

    public void bindPlaying() {
        image.setImageDrawable(playingDrawable);
        // Starts the equalizer animation each time the playing state is bound.
        playingDrawable.start();
        if(isSonicRushEnabled)
        {
            // Under the gate, the playing label uses the secondary color, while play and paused
            // use refresh_base.
            text.setTextColor(getResources().getColor(R.color.secondary));
            setBackgroundResource(R.drawable.refresh_button_solid_background);
        }
        else
        {
            text.setTextColor(getResources().getColor(R.color.primary));
            setBackgroundResource(R.drawable.primary_glass_2_rounded_corners);
        }
        text.setText(R.string.podcast_ingress_button_playing);
    }
}
