/*
 * Shows a now-playing indicator that swaps between a looping frame animation while playing and a
 * static paused image otherwise, choosing list-sized or grid-sized resources from a single flag.
 * The constructor reads that flag from the layout attributes before it loads the animation, so the
 * animation matches the flag as it stood at inflation. Each instance starts in the paused state.
 * shouldAnimate reports, from the playback controller, whether playback should currently be
 * running.
 */
package com.amazon.mp3.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.ControlSource;

/**
 * An imageview that handles both the playing and paused state.
 */
public class PlayNotificationIcon extends ImageView
{
    /**
     * Loaded once in init and reused: setIsPlaying starts and stops this same instance instead of
     * loading a new one.
     */
    private AnimationDrawable mNowPlayingDrawable;
    private boolean mIsPlaying;

    // Encapsulate whether or not we are using the grid or list view icons
    // This decision will allow us to include the correct resources (resolution) for the grid view
    private boolean mUseLargeIcons;

    public PlayNotificationIcon(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        // Attributes are read first because init() picks the animation resource from
        // mUseLargeIcons.
        init(attrs);
    }

    /**
     * Initialize the drawables based on the cached members
     */   
    private void init()
    {
        int animationId = R.drawable.now_playing_animation_list;
        if ( mUseLargeIcons )
        {
            animationId = R.drawable.now_playing_animation_list_gridview;
        }
        // The cast assumes the chosen resource is an animation list; any other drawable type
        // throws ClassCastException here.
        mNowPlayingDrawable = (AnimationDrawable) getContext().getResources()
                .getDrawable(animationId);

        // Leaves the view showing the static paused image until a caller reports playback.
        setIsPlaying(false);
    }
   
    private void init(final AttributeSet attrs)
    {
        // Read the large icons flag from the layout attributes
        final Context context = getContext();
        final TypedArray viewThemeData = context.getTheme().obtainStyledAttributes(
            attrs,
            com.amazon.mp3.R.styleable.PlayNotificationIcon,
            0,
            0
        );
        try
        {
            // Index 0 is the first attribute of the PlayNotificationIcon styleable array; when the
            // attribute is absent the result is false, so list-sized icons are the default.
            mUseLargeIcons = viewThemeData.getBoolean(
                0,
                false
            );
        }
        finally
        {
            // Returns the TypedArray to the framework; the finally block makes this happen even if
            // reading throws.
            viewThemeData.recycle();
        }
        init();
    }

    public static boolean shouldAnimate()
    {
        // Asks the controller for ControlSource.NONE and returns its play status's
        // shouldBePlaying; it does not read mIsPlaying.
        return PlaybackControllerProvider.getController(ControlSource.NONE).getPlayStatus().shouldBePlaying();
    }

    public void setCircularBackground() {

        this.setBackground(getResources().getDrawable(R.drawable.circle_dimmed));
    }

    public void setIsPlaying(final boolean isPlaying)
    {
        mIsPlaying = isPlaying;
        if(mIsPlaying)
        {
            setImageDrawable(mNowPlayingDrawable);
            mNowPlayingDrawable.start();
        }
        else
        {
            // The animation is stopped before the swap, and the paused image is loaded anew on
            // each call, sized by the current value of mUseLargeIcons.
            mNowPlayingDrawable.stop();
            int staticImageId = R.drawable.mp3_icon_songplaying_paused;
            if ( mUseLargeIcons )
            {
                staticImageId = R.drawable.mp3_icon_songplaying_paused_grid;
            }

            Drawable icPausedDrawable = getContext().getResources().getDrawable(staticImageId);
            setImageDrawable(icPausedDrawable);
        }
    }
    
    public void setUseLargeIcons( boolean useLargeIcons )
    {
        // Changes only the paused image picked by later setIsPlaying(false) calls; the animation
        // loaded in init is not replaced.
        mUseLargeIcons = useLargeIcons;
    }
}
