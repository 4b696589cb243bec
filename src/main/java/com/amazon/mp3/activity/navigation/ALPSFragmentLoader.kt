/*
 * Turns an intent that names a fragment class into a fragment shown in the main screen container.
 * navigateFromIntent reads the class name, an optional tag that falls back to that name, and an
 * extras bundle. startALPSFragment then loads the class by reflection, checks that it is a
 * Fragment, creates it and attaches the extras as its arguments. Only a LiveEventDetailFragment is
 * then committed, by handleLiveEventDetailFragment. Menu navigation is never handled.
 */
package com.amazon.mp3.activity.navigation

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.amazon.mp4.R
import com.amazon.music.alps.liveevent.LiveEventDetailFragment

/**
 * Implementation for ALPS fragment loading
 */
class ALPSFragmentLoader(fragmentActivity: FragmentActivity,
                         fragmentController: FragmentController) : FragmentLoader(fragmentActivity, fragmentController) {

    override fun navigateFromIntent(intent: Intent): Boolean {
        // True is returned as soon as the class-name extra exists, whatever startALPSFragment then
        // does with it; an unknown class name throws out of this method from Class.forName.
        intent.getStringExtra("com.amazon.music.alps.ui.Fragment")?.run {
            val tag = intent.getStringExtra("com.amazon.music.alps.ui.Tag") ?: this
            val extra = intent.getBundleExtra("com.amazon.music.alps.ui.Extras")
            startALPSFragment(this, tag, extra)
            return true
        }
        return false
    }

    override fun navigateFromMenu(menuId: Int): Boolean {
        return false
    }

    private fun startALPSFragment(fragmentName: String,
                                  tag: String,
                                  extras: Bundle?) {
        // Passing false for initialize means the class's static initializers do not run until the
        // instance is created below.
        val fragmentClass = Class.forName(fragmentName, false, javaClass.classLoader)
        if (!Fragment::class.java.isAssignableFrom(fragmentClass)) {
            return
        }
        // newInstance needs an accessible no-argument constructor on the named class.
        val fragment = fragmentClass.asSubclass(Fragment::class.java).newInstance()
        fragment.arguments = extras

        // Fragments of any other type are created and given arguments but never shown.
        when (fragment) {
            is LiveEventDetailFragment -> handleLiveEventDetailFragment(fragment, tag)
            // Handle other ALPS destinations here
            else -> { }
        }
    }

    private fun handleLiveEventDetailFragment(fragment: Fragment, tag: String) {
        val sfm = mFragmentActivity.supportFragmentManager

        val old = sfm.findFragmentById(R.id.music_screen_container)
        val transaction = sfm.beginTransaction()
        transaction.replace(R.id.music_screen_container, fragment, tag)

        // A back-stack entry is only added when a fragment was already in the container, so Back
        // from the first screen does not return to an empty container.
        if (old != null) {
            transaction.addToBackStack(tag)
        }

        transaction.commit()
    }
}
