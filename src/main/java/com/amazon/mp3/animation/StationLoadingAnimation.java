package com.amazon.mp3.animation;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import com.amazon.mp4.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This class animates the radio-signal logo utilized when loading stations.
 */
public class StationLoadingAnimation
{
    /**
     * Listeners are called each time the longest ripple ends, which is once per beat.
     */
    public interface Listener
    {
        /**
         * Callback after the animation has ended.
         */
        void onAnimationEnd();
    };

    // Scaling values of the ripple animations, where each value is the final scaling of
    // the corresponding ripple.
    private static final float[] RIPPLE_SCALE_VALUES = new float[] { .85f, .52f, .32f, .12f };

    // Array of ripple views.
    private View[] mRipples;

    /**
     * Only created when a parent is given, so every use is guarded by the parent check.
     */
    private Handler mHandler;
    private boolean mIsFirstBeat = true;

    private View mStationDot;
    private final View mParent;
    private View mWings;

    private List<Listener> mListeners = new ArrayList<Listener>();

    /**
     * Creates an instance of StationLoadingAnimation.
     *
     * @param parent The parent view that contains the animation.
     */
    public StationLoadingAnimation(View parent)
    {
        mParent = parent;

        // Missing views leave the animation disabled; every public method checks for them.
        if (mParent != null) {
            mHandler = new Handler();

            // The order must match RIPPLE_SCALE_VALUES, because index i gets scale i.
            mRipples = new View[] {
                parent.findViewById(R.id.ripple1),
                parent.findViewById(R.id.ripple2),
                parent.findViewById(R.id.ripple3),
                parent.findViewById(R.id.ripple4)
            };

            mStationDot = parent.findViewById(R.id.station_dot);
            mWings = parent.findViewById(R.id.station_wings);

            // If the dot is missing, the views stay untouched; the later mStationDot null checks
            // keep the animation disabled. The wings are assumed to exist whenever the dot does.
            if (mStationDot == null) {
                return;
            }

            mStationDot.setAlpha(0.8f);
            mWings.setAlpha(0.8f);
        }
    }

    /**
     * Animates the ripple at the given index, scaling it up from its center while it fades out.
     *
     * @param index The index of the starting ripple.
     * @param context The {@code Context} to load the animation from.
     *
     * @return The {@code AnimationSet} of the ripple.
     */
    private AnimationSet animateRipple(int index, Context context)
    {
        if (context == null || mParent == null || mStationDot == null) {
            // For consistency, null check again on mParent. This check will be done by all
            // of the calling methods as well.
            return null;
        }

        // The index must be 0 to 3 to match both arrays.
        View ripple = mRipples[index];
        float scale = RIPPLE_SCALE_VALUES[index];
        ripple.setVisibility(View.VISIBLE);

        AnimationSet anim = (AnimationSet)AnimationUtils.
                loadAnimation(context, R.anim.scale_up_fade_out);

        // Scales from 0 to the ripple's final size around its center; for example, ripple 0 grows
        // to 0.85 of its size.
        ScaleAnimation scaleAnim = new ScaleAnimation(0, scale, 0, scale,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        long duration = context.getResources().getInteger(R.integer.station_ripple_duration);

        // Every ripple except the second one is .1 seconds faster, so the second ripple
        // finishes last.
        if (index == 1) {
            anim.setDuration(duration);
        } else {
            // For example, with a duration of 1000, ripple 1 runs 1000 ms and the others 900 ms.
            // Ripples 0, 2 and 3 also start 100 ms later, so they end together with ripple 1.
            anim.setDuration(duration - 100);
        }

        anim.addAnimation(scaleAnim);
        ripple.startAnimation(anim);

        return anim;
    }

    /**
     * Sets up an invisible heartbeat to roughly simulate the 'beat' of this station-loading
     * animation. When the 'heart swells', all of the corresponding ripples are animated.
     *
     * @param context The application context.
     */
    private void setupHeartbeat(final Context context)
    {
        if (context == null || mParent == null || mStationDot == null) {
            return;
        }

        // Ripple 1 is the longest-running one, so its end marks the end of the whole beat.
        AnimationSet ripple = animateRipple(1, context);
        ripple.setAnimationListener(new AnimationAdapter()
        {
            @Override
            public void onAnimationEnd(Animation animation)
            {
                // When the longest-running ripple is finished, set all of them as hidden.
                for (View ripple : mRipples) {
                    ripple.setVisibility(View.GONE);
                }

                for (Listener listener : mListeners) {
                    listener.onAnimationEnd();
                }
            }
        });

        // The 100 ms delay offsets the other ripples and the wing or dot beat from ripple 1.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The first heart beat is special because it expands the wings.
                if (mIsFirstBeat) {
                    mIsFirstBeat = false;
                    Animation anim = AnimationUtils.loadAnimation(context,
                            R.anim.expand_and_settle_in);
                    // On the first beat, the wings unfold 300 ms after this runnable runs, once
                    // the dot has started expanding.
                    anim.setStartOffset(300);
                    mWings.setVisibility(View.VISIBLE);
                    mWings.startAnimation(anim);
                } else {
                    Animation beat;
                    beat = AnimationUtils.loadAnimation(context, R.anim.heartbeat);
                    mWings.setVisibility(View.VISIBLE);
                    mWings.startAnimation(beat);
                    beat = AnimationUtils.loadAnimation(context, R.anim.heartbeat);
                    mStationDot.startAnimation(beat);
                }

                // The remaining ripples are applied in their array order.
                animateRipple(0, context);
                animateRipple(2, context);
                animateRipple(3, context);
            }
        }, 100);
    }

    /**
     * Adds a listener to the animation.
     *
     * @param listener The Listener to add.
     */
    public void addListener(Listener listener)
    {
        mListeners.add(listener);
    }

    /**
     * Returns whether this station loading animation can be shown.
     *
     * @param context The application context.
     *
     * @return True if this view can be animated, false otherwise.
     */
    public boolean canShowStationLoadingAnimation(Context context)
    {
        if (context == null || mParent == null || mStationDot == null) {
            return false;
        }

        return true;
    }

    /**
     * Animates the ending of this station loading animation, scaling the station dot down into
     * a single point. Once the animation is done, the station dot is set hidden.
     * @param context The application context.
     */
    public void finish(Context context)
    {
        if (context == null || mParent == null || mStationDot == null) {
            return;
        }

        Animation anim = AnimationUtils.loadAnimation(context, R.anim.scale_out);
        anim.setAnimationListener(new AnimationAdapter()
        {
            @Override
            public void onAnimationEnd(Animation animation)
            {
                // The same Animation instance drives both views; this listener hides both when it
                // ends.
                mStationDot.setVisibility(View.GONE);
                mWings.setVisibility(View.GONE);
            }
        });

        mStationDot.startAnimation(anim);
        // Sharing one Animation between two views means they run in step, and the listener fires
        // for that one instance.
        mWings.startAnimation(anim);
    }

    /**
     * Removes the listener from the animation.
     *
     * @param listener The Listener to remove.
     */
    public void removeListener(Listener listener)
    {
        mListeners.remove(listener);
    }

    /**
     * Resets the station loading animation to be able to be used again.
     */
    public void reset()
    {
        // Only the first-beat flag is reset; view visibility is left as it is.
        mIsFirstBeat = true;
    }

    /**
     * Starts the logo heart beat. For the first beat, the station dot is animated into view and
     * the wings are animated to unfold into view.
     *
     * @param context The application context.
     */
    public void startHeartBeat(final Context context)
    {
        if (context == null || mParent == null || mStationDot == null) {
            return;
        }

        if (mIsFirstBeat) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.station_dot_in);
            mStationDot.setVisibility(View.VISIBLE);
            mStationDot.startAnimation(anim);

            long expandDuration = context.getResources().
                    getInteger(R.integer.station_dot_in_duration);
            // Starting 100 ms before the dot finishes coming in overlaps the first beat with the
            // end of the entry.
            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    setupHeartbeat(context);
                }
            }, expandDuration - 100);
        } else {
            setupHeartbeat(context);
        }
    }
}
