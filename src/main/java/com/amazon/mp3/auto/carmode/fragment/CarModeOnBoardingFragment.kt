/*
 * Runs a three-page car mode onboarding pager: two preset pages built from string and drawable
 * resources, then an Alexa page. onCreateView binds the views. onViewCreated then builds the
 * adapter before it registers the page-change and button listeners, because both read
 * adapter.fragmentList.lastIndex. The prev and next buttons move the pager one page at a time with
 * animation, but next on the last page reports completion to CarModeUtility instead. On each page
 * selection, the listener switches the next button between its next and done labels and shows or
 * hides prev, and back press goes to car mode home.
 */
package com.amazon.mp3.auto.carmode.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.amazon.mp3.auto.carmode.CarModeFragmentPagerAdapter
import com.amazon.mp3.auto.carmode.CarModeUtility
import com.amazon.mp4.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout

class CarModeOnBoardingFragment : Fragment() {
    private lateinit var root: View
    private lateinit var viewPager: ViewPager
    private lateinit var pagerTabLayout: TabLayout
    private lateinit var prevButton: MaterialButton
    private lateinit var nextButton: MaterialButton
    /**
     * Assigned only in onViewCreated, so any listener that reads it must be registered after that
     * assignment.
     */
    private lateinit var adapter: CarModeFragmentPagerAdapter

    /**
     * List order is page order: index 0 is the tap-to-play preset page and lastIndex 2 is the
     * Alexa page, which the next and done logic treats as the final step.
     */
    private fun createFragmentList(): List<Fragment> {
        return listOf(
            CarModeOnBoardingPresetFragment.newInstance(
                R.string.dmusic_car_mode_onboarding_presets_title,
                R.string.dmusic_car_mode_onboarding_presets_overview_subtitle,
                R.string.dmusic_car_mode_onboarding_presets_overview_description,
                R.drawable.car_mode_onboarding_tap_to_play,
            ),
            CarModeOnBoardingPresetFragment.newInstance(
                R.string.dmusic_car_mode_onboarding_presets_title,
                R.string.dmusic_car_mode_onboarding_presets_customize_subtitle,
                R.string.dmusic_car_mode_onboarding_presets_customize_description,
                R.drawable.car_mode_onboarding_add_a_preset,
            ),
            CarModeOnBoardingAlexaFragment(),
        )
    }

    private fun registerButtonClickListeners() {
        prevButton.setOnClickListener {
            val itemIndex = viewPager.currentItem
            // Guards against asking the pager for index -1.
            if (itemIndex == 0) {
                // If currently on the first page, button click is a noop
                return@setOnClickListener
            }

            viewPager.setCurrentItem(itemIndex - 1, true)
        }

        nextButton.setOnClickListener {
            val itemIndex = viewPager.currentItem
            // With three pages lastIndex is 2: from index 1 next moves to page 2, and from page 2
            // it completes onboarding without moving the pager.
            if (itemIndex == adapter.fragmentList.lastIndex) {
                // If we've reached the last fragment of onboarding,
                // indicate that onboarding has been finished
                context?.let { CarModeUtility.onUserCompleteOnBoarding(it) }
            } else {
                viewPager.setCurrentItem(itemIndex + 1, true)
            }
        }
    }

    private fun registerViewPagerChangeListener() {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // noop
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // noop
            }

            override fun onPageSelected(position: Int) {
                // For example, selecting position 2 shows the done label, and selecting position 1
                // restores the next label.
                if (position == adapter.fragmentList.lastIndex) {
                    nextButton.text = getString(R.string.dmusic_car_mode_onboarding_done_button)
                } else {
                    nextButton.text = getString(R.string.dmusic_car_mode_onboarding_next_button)
                }

                if (position == 0) {
                    // INVISIBLE rather than GONE keeps the button's space, so the rest of the
                    // layout does not shift between pages.
                    prevButton.visibility = View.INVISIBLE
                } else {
                    prevButton.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.fragment_car_mode_onboarding, container, false)
        viewPager = root.findViewById(R.id.car_mode_view_pager)
        pagerTabLayout = root.findViewById(R.id.car_mode_pager_tabs)
        prevButton = root.findViewById(R.id.car_mode_onboarding_prev)
        nextButton = root.findViewById(R.id.car_mode_onboarding_next)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Navigate to car mode home if back is pressed
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    context?.let { CarModeUtility.navigateToHome(it, true) }
                }
            },
        )

        // childFragmentManager is used because the pages are nested inside this fragment.
        adapter = CarModeFragmentPagerAdapter(childFragmentManager, createFragmentList())
        viewPager.adapter = adapter
        registerViewPagerChangeListener()

        // Builds one tab per adapter page, then disables every touchable tab view, so the tabs
        // only show the current page and taps cannot switch pages.
        pagerTabLayout.setupWithViewPager(viewPager)
        pagerTabLayout.touchables.forEach {
            it.isEnabled = false
        }

        // Registered last because both handlers read the adapter assigned above.
        registerButtonClickListeners()
    }
}
