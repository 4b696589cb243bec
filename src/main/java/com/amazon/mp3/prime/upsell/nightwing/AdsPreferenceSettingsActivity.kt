/*
 * Settings screen with a single toggle for targeted ads, backed by AdsPreferenceSettingsViewModel.
 * onCreate inflates the layout, sets up the toolbar and obtains the view model before wiring the
 * toggle. Tapping the toggle swaps it for a spinner and asks the view model to flip the
 * preference. On success the button flips and a click metric is sent; on failure a toast appears
 * and the button is reset from the view model.
 */
package com.amazon.mp3.prime.upsell.nightwing

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import com.amazon.mp3.activity.BaseActivity
import com.amazon.mp3.prime.upsell.nightwing.viewmodel.AdsPreferenceSettingsViewModel
import com.amazon.mp3.util.BauhausToastUtils
import com.amazon.mp4.R
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

class AdsPreferenceSettingsActivity : BaseActivity() {
    private val ADS_PREFS_UPDATE_FAILED = "Update ads preferences failed"
    /**
     * Assigned in onCreate before setUpToggleButton runs, and the later !! dereferences rely on
     * that order.
     */
    private var viewModel: AdsPreferenceSettingsViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_ads_preference_view)
        val rootView = findViewById<View>(R.id.ads_preference_settings)

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        initToolBar(toolbar)

        // ViewModelProviders scopes the view model to this activity, so it is reused across
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(AdsPreferenceSettingsViewModel::class.java)
        setUpToggleButton(rootView)
    }

    private fun initToolBar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_action_goback)
        supportActionBar?.setTitle(R.string.dmusic_setting_summary_ad_prefs_title)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    @Suppress("MagicNumber")
    private fun setUpToggleButton(rootView: View) {
        val button = rootView.findViewById<ImageButton>(R.id.ads_preference_toggle_button)
        val loadingSpinner = rootView.findViewById<ProgressBar>(R.id.loading_spinner)
        // The initial selected state comes from the view model rather than from saved view state.
        button.isSelected = viewModel!!.ifTargetedAdsEnabled()

        button.setOnClickListener {
            // The button is hidden while the spinner shows, so no second tap can start another
            // request until one of the callbacks restores it.
            button.visibility = View.GONE
            loadingSpinner.visibility = View.VISIBLE
            // On success the state is inverted locally instead of being reread, and the metric
            // gets the new value: a button going from unselected to selected reports
            // TOGGLE_BEHAVIORAL_ADS_ON.
            viewModel!!.toggleAdsPrefSettings(
                flipToggleButton = {
                    loadingSpinner.visibility = View.GONE
                    button.visibility = View.VISIBLE
                    button.isSelected = !button.isSelected
                    sendUICLickEvent(button.isSelected)
                },
                showErrorMsg = {
                    BauhausToastUtils.showDefaultToast(this, ADS_PREFS_UPDATE_FAILED, Toast.LENGTH_SHORT)
                    loadingSpinner.visibility = View.GONE
                    button.visibility = View.VISIBLE
                    button.isSelected = viewModel!!.ifTargetedAdsEnabled()
                })
        }
    }

    internal fun sendUICLickEvent(isTargetedAdsTurnedOn: Boolean) {
        // Maps the toggle's new state to the matching on or off action type.
        val uiClickEvent = UiClickEvent.builder(if (isTargetedAdsTurnedOn) {
            ActionType.TOGGLE_BEHAVIORAL_ADS_ON
        } else {
            ActionType.TOGGLE_BEHAVIORAL_ADS_OFF
        })
        .withPageType(PageType.BEHAVIORAL_ADS_SETTINGS)
        .withInteractionType(InteractionType.TAP)
        .build()
        MetricsHolder.getManager().handleEvent(uiClickEvent)
    }
}
