package com.amazon.mp3.activity;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp4.R;
import com.amazon.music.account.DataNotReadyException;
import com.amazon.music.subscription.UserSubscription;

/**
 * Responsible for handling the logic behind displaying the loading animation on startup.
 */
public class LaunchingAnimationController {

    private Activity mActivity = null;
    /**
     * This stays 0 until initLogoAnimation runs, and getAnimationLaunchTimeStamp returns 0 before
     * then.
     */
    private long animationLaunchTimeStamp = 0;

    /**
     * Constructor to setup the initial state of the mActivity
     *
     * @param activity that animations will be displayed in
     * @param isHome not used
     */
    public LaunchingAnimationController(Activity activity, boolean isHome) {
        // isHome is ignored.
        this.mActivity = activity;
    }

    /**
     * Initializes the intermediary logo animation shown while the app is loading up.
     */
    private void initLogoAnimation() {
        ImageView iv = (ImageView) mActivity.findViewById(R.id.logo_animation_iv);
        // This resource must be an AnimationDrawable, or the cast below throws ClassCastException.
        iv.setImageResource(R.drawable.logo_animation_sr);
        mActivity.findViewById(R.id.subscription_badge).setVisibility(View.GONE);
        ((AnimationDrawable) iv.getDrawable()).start();
        // Wall-clock milliseconds, taken after the animation has started.
        animationLaunchTimeStamp = System.currentTimeMillis();
    }

    /**
     * Retrieves the time stamp of when the animation first loaded.
     *
     * @return animation launch time stamp
     */
    public long getAnimationLaunchTimeStamp() {
        return animationLaunchTimeStamp;
    }

    /**
     * Initializes the full-screen loading animation shown while the app is loading up.
     */
    public void initLoadingAnimation() {
        // The window is made fullscreen before the logo animation starts.
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initLogoAnimation();
    }

    /**
     * Displays a subscription badge on the screen using a fade in animation.
     * @throws DataNotReadyException if the user subscription is not ready to be queried.
     */
    public void showSubscriptionBadge() throws DataNotReadyException {
        UserSubscription userSubscription = UserSubscriptionUtil.getUserSubscription();
        ImageView badgeImageView = (ImageView) mActivity.findViewById(R.id.subscription_badge);
        // The checks run in order and the first match wins. If none match, the image is left
        // unchanged but the fade still runs.
        if (userSubscription.isKatana() || userSubscription.isHawkfireAllDevices()) {
            badgeImageView.setImageResource(R.drawable.unlimited);
        } else if (userSubscription.isPrime()) {
            badgeImageView.setImageResource(R.drawable.prime);
        } else if (UserSubscriptionUtil.isNightwingOnly()) {
            badgeImageView.setImageResource(R.drawable.free);
        }

        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        // A 400 ms fade from alpha 0 to 1. setFillAfter keeps the view at alpha 1 after the
        // animation ends.
        fadeInAnimation.setDuration(400l);
        fadeInAnimation.setFillAfter(true);
        badgeImageView.setVisibility(View.VISIBLE);
        badgeImageView.startAnimation(fadeInAnimation);
    }
}
