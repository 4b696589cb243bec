/*
 * Shows a static paused drawable or an animated playing drawable, depending on the play state.
 * During construction, the useLargeIcons styleable attribute picks the large or regular pair of
 * drawables. setUseLargeIcons reloads both drawables and reapplies the current state through
 * updateIcon, which setIsPlaying also calls.
 */
package com.amazon.music.widget.playnotificationicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

public class PlayNotificationIcon extends ImageView {
    private boolean isPlaying;
    private boolean useLargeIcons;
    private AnimationDrawable playingDrawable;
    private Drawable pausedDrawable;

    public PlayNotificationIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayNotificationIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle, 0);
    }

    private void init(AttributeSet attrs, int defStyle1, int defStyle2) {
        // The constructor's defStyle is the default style attribute and 0 the default style
        // resource; useLargeIcons falls back to false when unset.
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.PlayNotificationIcon, defStyle1, defStyle2);
        try {
            useLargeIcons = a.getBoolean(R.styleable.PlayNotificationIcon_useLargeIcons, false);
            setUseLargeIcons(useLargeIcons);
        } finally {
            // Recycling in finally returns the TypedArray even if reading the attribute or loading
            // drawables throws.
            a.recycle();
        }
    }

    private void updateIcon() {
        if (isPlaying) {
            playingDrawable.start();
            setImageDrawable(playingDrawable);
        } else {
            // The animation is stopped before the paused image replaces it, so it does not keep
            // cycling frames while not shown.
            playingDrawable.stop();
            setImageDrawable(pausedDrawable);
        }

    }

    public void setIsPlaying(boolean isPlaying){
        this.isPlaying = isPlaying;
        updateIcon();
    }

    public void setUseLargeIcons(boolean useLage){
        useLargeIcons = useLage;
        final int pausedDrawableId = useLargeIcons ? R.drawable.song_paused_large : R.drawable.song_paused;
        final int playingDrawableId = useLargeIcons ? R.drawable.song_playing_large : R.drawable.song_playing;
        // The cast requires the playing resources to be AnimationDrawables, which updateIcon needs
        // for start and stop.
        playingDrawable = (AnimationDrawable) ContextCompat.getDrawable(getContext(), playingDrawableId);
        pausedDrawable = ContextCompat.getDrawable(getContext(), pausedDrawableId);
        updateIcon();
    }
}
