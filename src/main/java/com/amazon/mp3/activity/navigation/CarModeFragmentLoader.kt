/*
 * Maps a fragment-name string in the intent extras to one of the car-mode screens and hands a new
 * instance to the shared FragmentController. navigateFromIntent compares the extra against each
 * fragment class's simple name and delegates to one helper per screen. Every helper returns true
 * once it has called changeScreenFragment. An unmatched or missing name yields false, and menu ids
 * are never handled.
 */
package com.amazon.mp3.activity.navigation

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.auto.carmode.fragment.CarModeBrushFragment
import com.amazon.mp3.auto.carmode.fragment.CarModeDisclaimerFragment
import com.amazon.mp3.auto.carmode.fragment.CarModeExitFragment
import com.amazon.mp3.auto.carmode.fragment.CarModeNowPlayingFragment
import com.amazon.mp3.auto.carmode.fragment.CarModeOnBoardingFragment
import com.amazon.mp3.auto.carmode.fragment.CarModePlayQueueFragment
import com.amazon.mp3.auto.carmode.fragment.CarModeWelcomeFragment
import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation
import com.amazon.mp4.R

/**
 * Implementation for CarModeFragment loading
 */
class CarModeFragmentLoader(fragmentActivity: FragmentActivity?, fragmentController: FragmentController?) : FragmentLoader(fragmentActivity, fragmentController) {

    public override fun navigateFromIntent(intent: Intent): Boolean {
        val extras = intent.extras
        // The selector is the class's simple name, for example "CarModeWelcomeFragment"; when the
        // intent has no extras the subject is null, no branch matches and false is returned.
        when (extras?.getString("com.amazon.mp3.fragment.extra")) {
            CarModeDisclaimerFragment::class.java.simpleName -> return onCarModeDisclaimerFragmentSelected()
            CarModeWelcomeFragment::class.java.simpleName -> return onCarModeWelcomeFragmentSelected()
            CarModeOnBoardingFragment::class.java.simpleName -> return onCarModeOnBoardingFragmentSelected()
            // The exit screen receives the extras bundle, while the brush screen receives the
            // whole intent so it can forward every extra.
            CarModeExitFragment::class.java.simpleName -> return onCarModeExitFragmentSelected(extras)
            CarModeBrushFragment::class.java.simpleName -> return onCarModeBrushFragmentSelected(intent)
            CarModeNowPlayingFragment::class.java.simpleName -> return navigateToCarModeNowPlayingFragment()
            CarModePlayQueueFragment::class.java.simpleName -> return onCarModePlayQueueFragmentSelected()
        }
        return false
    }

    public override fun navigateFromMenu(menuId: Int): Boolean {
        return false
    }

    private fun onCarModeDisclaimerFragmentSelected(): Boolean {
        val fragment = CarModeDisclaimerFragment()
        // The disclaimer, welcome, onboarding and exit screens all pass the same false, true
        // flags; the now-playing and play-queue screens pass true first and add a further true.
        mFragmentController.changeScreenFragment(fragment, false, true)
        return true
    }

    private fun onCarModeExitFragmentSelected(extras: Bundle?): Boolean {
        val fragment = CarModeExitFragment()
        if (extras != null) {
            // A missing key gives -1, and the new Bundle carries only this one key, so no other
            // incoming extras reach the exit fragment.
            val exitStringId = extras.getInt("EXIT_STRING_ID_KEY",
                    -1)
            val args = Bundle()
            args.putInt("EXIT_STRING_ID_KEY", exitStringId)
            fragment.arguments = args
        }
        mFragmentController.changeScreenFragment(fragment, false, true)
        return true
    }

    private fun onCarModeWelcomeFragmentSelected(): Boolean {
        val fragment = CarModeWelcomeFragment()
        mFragmentController.changeScreenFragment(fragment, false, true)
        return true
    }

    private fun onCarModeOnBoardingFragmentSelected(): Boolean {
        val fragment = CarModeOnBoardingFragment()
        mFragmentController.changeScreenFragment(fragment, false, true)
        return true
    }

    private fun onCarModeBrushFragmentSelected(intent: Intent): Boolean {
        val args = intent.extras
        // All intent extras, including the fragment-name selector itself, go to the builder with
        // the "presets" argument.
        val fragment = BrushFragmentNavigation.Builder("presets").withBundle(args).createPresetBrushFragment()
        mFragmentController.changeScreenFragment(fragment, false, true)
        return true
    }

    private fun navigateToCarModeNowPlayingFragment(): Boolean {
        val fragment = CarModeNowPlayingFragment()
        // This is the only screen given animation resources: slide_in_up is passed first and
        // slide_out_down last, with 0 for the two values between them.
        mFragmentController.changeScreenFragment(
                fragment,
                true,
                true,
                true,
                R.anim.slide_in_up,
                0,
                0,
                R.anim.slide_out_down)
        return true
    }

    private fun onCarModePlayQueueFragmentSelected(): Boolean {
        val fragment = CarModePlayQueueFragment()
        mFragmentController.changeScreenFragment(
                fragment,
                true,
                true,
                true
        )
        return true
    }
}
