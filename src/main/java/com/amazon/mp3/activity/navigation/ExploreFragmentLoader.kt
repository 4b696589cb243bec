/*
 * Opens template screens named in an intent and places them in the main screen container.
 * navigateFromIntent reads the class name, a tag that defaults to that name and an extras bundle.
 * shouldNavigate can veto the move when the extras ask to skip a screen that is already showing.
 * startExploreFragment loads the class by reflection, accepts only TemplateFragment subclasses,
 * sets the extras as its arguments and commits a replace transaction.
 */
package com.amazon.mp3.activity.navigation

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.amazon.mp4.R
import com.amazon.music.skyfire.ui.fragment.TemplateFragment

/**
 * Implementation for Skyfire Templates loading
 */
class ExploreFragmentLoader(fragmentActivity: FragmentActivity,
                            fragmentController: FragmentController) : FragmentLoader(
        fragmentActivity,
        fragmentController
) {

    override fun navigateFromIntent(intent: Intent): Boolean {
        intent.getStringExtra("com.amazon.music.skyfire.ui.Fragment")?.run {
            var tag = intent.getStringExtra("com.amazon.music.skyfire.ui.Tag")
            tag = if (tag != null) tag else this
            val extra = intent.getBundleExtra("com.amazon.music.skyfire.ui.Extras")
            // When shouldNavigate declines, false is returned even though the intent did name a
            // fragment.
            if (shouldNavigate(tag, extra)) {
                startExploreFragment(this, tag, extra)
                return true
            }
            return false
        }
        return false
    }

    override fun navigateFromMenu(menuId: Int): Boolean {
        return false
    }

    private fun shouldNavigate(tag: String?, extras: Bundle?): Boolean {
        // A null bundle or a missing key never reaches branch 1: a null bundle makes the subject
        // null, and a missing key makes getInt return 0, so both navigate.
        when (extras?.getInt("com.amazon.music.skyfire.ui.NavigationBehavior")) {
            1 -> {
                // Only attempt navigation if the current screen has a different ScreenId
                val sfm = mFragmentActivity.supportFragmentManager
                val fragments = sfm.fragments
                // Only the first fragment in the manager's list is checked; for example, with tag
                // "home" and that fragment's ScreenId argument also "home", the result is false
                // and no transaction is made.
                val current = if (fragments.isEmpty()) null else fragments[0]
                val currentContent = current?.arguments?.getString("com.amazon.music.skyfire.ui.ScreenId")
                return tag != currentContent
            }
            else -> return true
        }
    }

    private fun startExploreFragment(fragmentName: String,
                                     tag: String,
                                     extras: Bundle?) {
        val fragmentClass = Class.forName(fragmentName, false, javaClass.classLoader)
        if (!TemplateFragment::class.java.isAssignableFrom(fragmentClass)) {
            return
        }
        // The check above guarantees this cast succeeds; newInstance still needs a no-argument
        // constructor.
        val fragment = fragmentClass.newInstance() as TemplateFragment<*>

        fragment.arguments = extras

        // Create and commit the transaction
        val sfm = mFragmentActivity.supportFragmentManager
        val old = sfm.findFragmentById(R.id.music_screen_container)
        val transaction = sfm.beginTransaction()
        transaction.replace(R.id.music_screen_container, fragment, tag)

        // Add to back stack if there was an old fragment
        if (old != null) {
            transaction.addToBackStack(tag)
        }

        // commitAllowingStateLoss does not throw when the activity's state is already saved, but
        // the change can then be lost if the activity is restored.
        transaction.commitAllowingStateLoss()
    }
}
