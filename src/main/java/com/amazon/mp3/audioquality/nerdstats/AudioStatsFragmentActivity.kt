/*
 * Shows a full-screen panel of audio-quality statistics for the current track: a header,
 * signal-flow diagrams for spatial and stereo playback, a switch between the two modes, and a
 * loudness-normalization hint. The layout decides the mode at startup. A ViewPager2 with radio
 * toggles is used when the pager view exists; otherwise two side-by-side containers are used, or
 * neither. NerdStatsViewModel publishes NerdStats through LiveData, and one observer redraws the
 * header, fragments, listeners and enabled state on each emission. Playback state and player
 * events push the model to refresh. Taps or swipes change the persisted spatial setting and
 * restart playback, and the next emission shows the result.
 */
package com.amazon.mp3.audioquality.nerdstats

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.annotation.UiThread
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.amazon.mp3.actionbar.ActionBarProvider
import com.amazon.mp3.activity.AudioEffectActivity
import com.amazon.mp3.activity.WideDialogActivity
import com.amazon.mp3.activity.WideDialogActivityPurpose
import com.amazon.mp3.activity.settings.SettingsActivity
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.audioquality.nerdstats.models.NerdStatsDataModels.NerdStats
import com.amazon.mp3.audioquality.nerdstats.models.NerdStatsDataModels.SignalFlowState
import com.amazon.mp3.audioquality.nerdstats.models.NerdStatsDataModels.SignalFlowType
import com.amazon.mp3.audioquality.nerdstats.models.NerdStatsViewModel
import com.amazon.mp3.audioquality.nerdstats.models.NerdStatsViewModel.RefreshReason
import com.amazon.mp3.audioquality.nerdstats.models.NerdStatsViewModelFactory
import com.amazon.mp3.casting.CastingFragment
import com.amazon.mp3.casting.CastingUtil
import com.amazon.mp3.dialog.EqualizerDialogBuilder
import com.amazon.mp3.environment.url.EndpointsProvider
import com.amazon.mp3.hawkfire.upsell.UnsupportedMarketplaceException
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper
import com.amazon.mp3.playback.harley.PlaybackInitializationHelper
import com.amazon.mp3.playback.service.AudioEffectController
import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.util.BauhausToastUtils
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp4.R
import com.amazon.music.castingviews.CastingUIMetricsLogger
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.OnPlayStateChangedListener
import com.amazon.music.media.playback.OnPlaybackEventListener
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.PlaybackController
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

class AudioStatsFragmentActivity : AppCompatActivity() {
    /**
     * Layout chosen once in onCreate by prepareViewElements; None means neither the pager nor both
     * tablet containers were found.
     */
    private enum class LayoutType {
        ViewPager,
        DualContainer,
        None
    }

    /**
     * Labels and announcements for both modes, built in the observer only when spatial and stereo
     * stats are both present, so a non-null value implies two diagrams exist.
     */
    private data class SpatialToggleData(
        val activeType: SignalFlowType,
        val spatialLabel: String,
        val stereoLabel: String,
        val spatialAnnouncement: String,
        val stereoAnnouncement: String,
        val asin: String?,
    )

    // Overriding this animates the sliding down of this view.
    override fun finish() {
        /**
         * The transition is applied after finishing so the closing animation replaces the default
         * one.
         */
        super.finish()
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down)
    }

    override fun onResume() {
        // onResumeCallback is one-shot: it runs on the first resume after it is set and is then
        // cleared, so later resumes do nothing.
        super.onResume()
        onResumeCallback?.invoke()
        onResumeCallback = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The transition here matches the one in finish, so the panel uses the same animation pair
        // on entry and exit.
        setContentView(R.layout.activity_nerd_stats)
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down)

        loudnessMessage = findViewById(R.id.nerd_stats_loudness_message)
        spinnerView = findViewById(R.id.nerd_stats_progress_bar)
        streamQualityHeaderInfo = findViewById(R.id.nerd_stats_steam_quality_header_info)
        streamQualityHeaderValue = findViewById(R.id.nerd_stats_steam_quality_header_value)

        findViewById<View>(R.id.nerd_stats_toolbar_layout).run {
            setSupportActionBar(findViewById(R.id.toolbar))
            // The provider instance is not stored; building it runs its init block, which hides
            // the title and shows the home affordance.
            supportActionBar?.run { NerdStatsActionBarProvider(this) }
        }

        findViewById<ImageButton>(R.id.nerd_close_btn).run {
            setOnClickListener {
                finish()
            }
        }

        // Must run before the observer is built, because the observer captures layoutType and
        // relies on the view fields this call fills in.
        val layoutType = prepareViewElements()

        viewModelObserver = Observer<NerdStats> {
            // Fragments, pager callbacks and toggles are rebuilt only on emissions that mark the
            // spatial toggle complete; user interaction and the loudness message below update on
            // every emission.
            if (it.isSpatialToggleComplete) {
                // toggleData stays null unless both stats are present. Example: stereo-only stats
                // give null, so the radio group is hidden and click handlers get no announcement
                // data.
                val toggleData: SpatialToggleData? = it.spatialStats?.let { spatialStats ->
                    it.stereoStats?.let { stereoStats ->
                        val activeType = if (isSpatialActive(it)) SignalFlowType.Spatial else SignalFlowType.Stereo
                        SpatialToggleData(
                            activeType,
                            spatialStats.toggleLabel,
                            stereoStats.toggleLabel,
                            spatialStats.toggleAnnouncement,
                            stereoStats.toggleAnnouncement,
                            it.mediaItemAsin,
                        )
                    }
                }

                updatePageHeader(it)
                when (layoutType) {
                    LayoutType.ViewPager -> {
                        // Old listeners are removed before new ones are attached, so each emission
                        // leaves exactly one pager callback and one radio listener holding the
                        // latest toggleData.
                        clearViewPagerListeners()
                        updateViewPagerFragments(it)
                        updateViewPagerCallback(it.enableSpatialToggle, toggleData)
                        updateToggleButtons(it.enableSpatialToggle, toggleData)
                    }
                    LayoutType.DualContainer -> {
                        clearDualContainerListeners()
                        updateDualContainerFragments(it)
                        updateDualContainerClickListeners(it.enableSpatialToggle, toggleData)
                    }
                    LayoutType.None -> Log.error(TAG, "No view elements are available for displaying Signal Flow Diagrams")
                }
            }

            updateUserInteraction(it, layoutType)
            updateLoudnessNormalizationMessage(it)
        }
        // The observer is bound to this activity's lifecycle and is also removed explicitly in
        // onDestroy.
        viewModel.liveData.observe(this, viewModelObserver)

        // These listeners are removed in onDestroy; both only call viewModel.refresh.
        playbackController.addOnPlayStateChangedListener(playStateListener)
        playbackController.addOnPlaybackEventListener(playbackEventListener)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val result = super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_nerd_stats, menu)
        return result
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleanup mirrors onCreate: observer, both playback listeners, then any pager or container
        // listeners from the last emission.
        viewModel.liveData.removeObserver(viewModelObserver)
        playbackController.removeOnPlayStateChangedListener(playStateListener)
        playbackController.removeOnPlaybackEventListener(playbackEventListener)
        clearViewPagerListeners()
        clearDualContainerListeners()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for every handled item, including the learn-more paths that stop early, and
        // false only for unknown ids, so the framework can handle those.
        when (item.itemId) {
            R.id.NerdStatsMenuEqualizer -> {
                // Casting takes priority over opening the equalizer; if neither branch applies,
                // nothing opens, yet the tap metric below is still sent.
                if (CastingUtil.isCasting()) {
                    val dialog = EqualizerDialogBuilder(this).unavailableWhileCastingDialog
                    dialog.show()
                } else if(AudioEffectController.isAudioEffectsPageSupported()) { // check the device type supports audio effect page
                    val intent = Intent(this, AudioEffectActivity::class.java)
                    startActivity(intent)
                }
                val goNPAudioEffect = UiClickEvent.builder(ActionType.GO_NOW_PLAYING_EQUALIZER)
                    .withInteractionType(InteractionType.TAP)
                    .withEventTime(System.currentTimeMillis())
                    .build()
                MetricsHolder.getManager().handleEvent(goNPAudioEffect)
            }

            R.id.NerdStatsMenuCastToDevice -> {
                val intent: Intent = CastingFragment.getStartIntent(this)
                CastingUIMetricsLogger.recordCastingButtonClickMetric(CastingUIMetricsLogger.ContentName.NOW_PLAYING)
                startActivity(intent)
            }

            R.id.NerdStatsMenuStreamingQualitySettings -> {
                WideDialogActivity.showActivity(this, WideDialogActivityPurpose.SHOW_KATANA_AUDIO_QUALITY_PREFERENCES, R.style.Theme_AmazonMP3_Dialog)
                sendUIClickMetric(ActionType.GO_AUDIO_QUALITY_SETTINGS,"goAudioQualitySettings", getCurrentMediaItemAsin(), null)
                // The settings dialog may change quality, so the stats are refreshed when this
                // activity resumes after the dialog closes.
                onResumeCallback = ::enqueueViewModelRefresh // Refresh upon user return
            }

            R.id.NerdStatsMenuDownloadQualitySettings -> {
                WideDialogActivity.showActivity(this, WideDialogActivityPurpose.SHOW_KATANA_DOWNLOAD_QUALITY_PREFERENCES, R.style.Theme_AmazonMP3_Dialog)
                sendUIClickMetric(ActionType.GO_DOWNLOAD_SETTINGS, "goDownloadSettings", getCurrentMediaItemAsin(), null)
                onResumeCallback = ::enqueueViewModelRefresh // Refresh upon user return
            }

            R.id.NerdStatsMenuLearnMore -> {
                // The endpoint depends on the subscription type; a marketplace with no localized
                // endpoint is logged and the item is still reported as handled.
                val endpoint: String? = try {
                    if (UserSubscriptionUtil.getUserSubscription().isIvy) {
                        EndpointsProvider.get().getIvyLearnMoreEndpoint().toString()
                    } else {
                        EndpointsProvider.get().getKatanaLearnMoreEndpoint().toString()
                    }
                } catch (e: UnsupportedMarketplaceException) {
                    Log.error(TAG, "Localized endpoint not available for this local", e)
                    return true
                }

                if (endpoint == null) return true

                val openBrowserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(endpoint))
                startActivity(openBrowserIntent)
            }

            else -> {
                return false
            }
        }

        return true
    }

    /**
     * Created lazily on first access through the factory, so it must not be touched before the
     * activity has a context.
     */
    private val viewModel: NerdStatsViewModel by viewModels {
        NerdStatsViewModelFactory.getViewModelFactory(this)
    }

    // ActionBarProvider backed by the support action bar
    private class NerdStatsActionBarProvider(supportBar: ActionBar) : ActionBarProvider {
        private val actionBar = supportBar

        init {
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setDisplayShowHomeEnabled(true)
        }

        override fun requestHomeButtonAsBack() {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        override fun requestHomeButtonAsStoreClose() {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        override fun restoreHomeButton() {
            actionBar.setDisplayHomeAsUpEnabled(false)
        }

        override fun setHomeButtonVisibility(visible: Int) {
            // Home is shown only when visible equals 0; any other value hides it.
            actionBar.setDisplayShowHomeEnabled(visible == 0)
        }

        override fun setHeaderView(headerView: View) {
            actionBar.setDisplayShowCustomEnabled(true)
            actionBar.customView = headerView
        }

        override fun removeHeaderView() {
            actionBar.setDisplayShowCustomEnabled(false)
        }
    }

    /**
     * Assigned in onCreate and kept so onDestroy can remove the same instance.
     */
    private lateinit var viewModelObserver: Observer<NerdStats>

    private lateinit var streamQualityHeaderValue: TextView
    private lateinit var streamQualityHeaderInfo: TextView
    private lateinit var loudnessMessage: TextView
    private lateinit var spinnerView: ProgressBar

    /**
     * Created once per activity and reused across emissions, so the pager adapter and container
     * transactions always see the same two instances; the serialized type tells each fragment
     * which flow to draw.
     */
    private val spatialFragment: FragmentAudioStatsV2 = FragmentAudioStatsV2.newInstance(
        Bundle().apply {
            putSerializable(FragmentAudioStatsV2.SIGNAL_FLOW_TYPE_KEY, SignalFlowType.Spatial)
        }
    )

    private val stereoFragment: FragmentAudioStatsV2 = FragmentAudioStatsV2.newInstance(
        Bundle().apply {
            putSerializable(FragmentAudioStatsV2.SIGNAL_FLOW_TYPE_KEY, SignalFlowType.Stereo)
        }
    )

    /**
     * Returns fragments in fixed order, spatial first, then stereo. With both present, index
     * LEFT_INDEX is spatial and RIGHT_INDEX is stereo; with one, that fragment sits at index 0;
     * with none, the array is empty.
     */
    private fun getAudioStatsFragments(nerdStats: NerdStats): Array<FragmentAudioStatsV2> {
        return when {
            nerdStats.spatialStats != null && nerdStats.stereoStats != null -> arrayOf(spatialFragment, stereoFragment)
            nerdStats.stereoStats != null -> arrayOf(stereoFragment)
            nerdStats.spatialStats != null -> arrayOf(spatialFragment)
            else -> arrayOf()
        }
    }

    /**
     * Non-null only for the pager layout; set in prepareViewElements.
     */
    private var viewPager: ViewPager2? = null
    private var viewPagerCallback: ViewPager2.OnPageChangeCallback? = null
    private var toggleButtonGroup: RadioGroup? = null

    // non-null for tablet layouts.
    private var tabletSignalFlowLeftContainer: FrameLayout? = null
    /**
     * The left container hosts index 0 of getAudioStatsFragments and the right hosts index 1.
     */
    private var tabletSignalFlowRightContainer: FrameLayout? = null

    private var spatialToggleButton: RadioButton? = null
    private var stereoToggleButton: RadioButton? = null

    /**
     * Set by the settings menu items and consumed once in onResume.
     */
    private var onResumeCallback: (() -> Unit)? = null

    /**
     * Obtained when the activity object is constructed, with the APP_UI control source; it is also
     * used to restart playback after a spatial toggle.
     */
    private var playbackController: PlaybackController = Playback.getInstance().getPlaybackController(ControlSource.APP_UI)

    private val playStateListener: OnPlayStateChangedListener = OnPlayStateChangedListener {
        viewModel.refresh(RefreshReason.PlayStateChange)
    }
    /**
     * Any other event type is ignored.
     */
    private val playbackEventListener = OnPlaybackEventListener { type: Int, _: ControlSource ->
        // Event 19 triggers a player-change refresh
        if (type == 19) {
            viewModel.refresh(RefreshReason.PlayerChange)
        }
    }

    /**
     * True while the persisted spatial setting and the reported active flow disagree, meaning a
     * switch has been requested but not yet reflected. Example: setting on, spatial state not
     * Active gives true, so the spinner shows and toggles are disabled. With the toggle disabled
     * this is always false.
     */
    private fun isQualityChanging(nerdStats: NerdStats): Boolean {
        val enableSpatialToggle = nerdStats.enableSpatialToggle
        return if (!enableSpatialToggle) {
            false
        } else {
            val spatialModeSettingEnabled = SettingsUtil.isSpatialModeSettingEnabled(this)
            isSpatialActive(nerdStats) != spatialModeSettingEnabled
        }
    }

    /**
     * The callback is unregistered from the pager before its reference is dropped; once nulled it
     * could not be removed later.
     */
    private fun clearViewPagerListeners() {
        val pagerCallback = viewPagerCallback
        if (pagerCallback != null) {
            viewPager?.unregisterOnPageChangeCallback(pagerCallback)
        }
        viewPagerCallback = null
        toggleButtonGroup?.setOnCheckedChangeListener(null)
    }

    private fun clearDualContainerListeners() {
        tabletSignalFlowLeftContainer?.setOnClickListener(null)
        tabletSignalFlowRightContainer?.setOnClickListener(null)
    }

    /**
     * Pairs index 0 with the left container and index 1 with the right. With stereo-only stats,
     * stereo goes left and the right container is left empty.
     */
    private fun updateDualContainerFragments(nerdStats: NerdStats) {
        val (leftFrag, rightFrag) = getAudioStatsFragments(nerdStats).run {
            (if (size > LEFT_INDEX) get(LEFT_INDEX) else null) to (if (size > RIGHT_INDEX) get(RIGHT_INDEX) else null)
        }
        // Returns early unless both containers exist, which holds only in the DualContainer
        // layout.
        val leftId = tabletSignalFlowLeftContainer?.id ?: return
        val rightId = tabletSignalFlowRightContainer?.id ?: return

        val leftFragInView = supportFragmentManager.findFragmentById(leftId)
        val rightFragInView = supportFragmentManager.findFragmentById(rightId)

        // Reference equality against what is attached skips redundant transactions when the same
        // fragments are already in place.
        if (leftFrag == leftFragInView && rightFrag == rightFragInView) {
            return // Nothing to do here.
        }

        // Existing fragments are removed and the removal is executed synchronously first. A reused
        // fragment may move between containers (stereo from right to left when spatial stats
        // disappear), and the add below must not see it still attached elsewhere.
        if (leftFragInView != null || rightFragInView != null) {
            supportFragmentManager.beginTransaction().run {
                leftFragInView?.let { remove(it) }
                rightFragInView?.let { remove(it) }
                commit()
            }
            supportFragmentManager.executePendingTransactions()
        }

        // This commit is asynchronous; the fragments are attached on a later main-thread pass.
        supportFragmentManager.beginTransaction().run {
            leftFrag?.let { replace(leftId, it) }
            rightFrag?.let { replace(rightId, it) }
            commit()
        }
    }

    @UiThread
    private fun updateDualContainerClickListeners(enableSpatialToggle: Boolean, spatialToggleData: SpatialToggleData?) {
        // Left is spatial and right is stereo, matching the fragment order. Without the toggle no
        // listeners are attached, and the caller has already cleared the old ones.
        if (enableSpatialToggle) {
            tabletSignalFlowLeftContainer?.let {
                it.setOnClickListener {
                    toggleSpatialMode(true, spatialToggleData, InteractionType.TAP)
                }
            }
            tabletSignalFlowRightContainer?.let {
                it.setOnClickListener {
                    toggleSpatialMode(false, spatialToggleData, InteractionType.TAP)
                }
            }
        }
    }

    private fun updateViewPagerCallback(enableSpatialToggle: Boolean, spatialToggleData: SpatialToggleData?) {
        viewPager?.run{
            // Swiping is allowed only when the toggle is enabled; updateUserInteraction later
            // disables it again while a switch is in progress.
            isUserInputEnabled = enableSpatialToggle

            if (enableSpatialToggle) {
                viewPagerCallback = object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        // Acts only when the matching radio is not yet checked. A radio tap moves
                        // the page with its button already checked, so this branch skips it and
                        // the toggle is not sent twice. A swipe checks the radio here, and the
                        // radio listener then sees the pager already on that page and does
                        // nothing.
                        if (position == LEFT_INDEX && spatialToggleButton?.isChecked == false) {
                            spatialToggleButton?.isChecked = true
                            // The existing decoration is swapped for one sized for the new page,
                            // so the spacing shifts to the side the neighbouring page peeks from.
                            removeItemDecorationAt(LEFT_INDEX)
                            addItemDecoration(getNerdStatsSpacerDecoration(LEFT_INDEX))
                            toggleSpatialMode(true, spatialToggleData, InteractionType.SWIPE)

                        }
                        else if(position == RIGHT_INDEX && stereoToggleButton?.isChecked == false) {
                            stereoToggleButton?.isChecked = true
                            removeItemDecorationAt(LEFT_INDEX)
                            addItemDecoration(getNerdStatsSpacerDecoration(RIGHT_INDEX))
                            toggleSpatialMode(false, spatialToggleData, InteractionType.SWIPE)
                        }
                        // Selecting page 0 selects spatial (expected true); page 1 selects stereo
                        // (expected false); toggleSpatialMode ignores the call if the setting
                        // already matches.
                        super.onPageSelected(position)
                    }
                }
                viewPagerCallback!!.let(::registerOnPageChangeCallback)
            }
        }
    }

    private fun updateViewPagerFragments(nerdStats: NerdStats) {
        viewPager?.run {
            val newFragments = getAudioStatsFragments(nerdStats)
            // More than one fragment means both spatial and stereo diagrams are shown.
            val dualAudioStatsView = newFragments.size > 1
            val viewPagerAdapter = adapter
            // The adapter is rebuilt when there is at most one fragment, when none exists yet, or
            // when the page count changed; a dual view with an unchanged count keeps its adapter
            // so the pager is not reset.
            if (!dualAudioStatsView || adapter == null || newFragments.size != viewPagerAdapter!!.itemCount) {
                adapter = ViewPagerAdapter(this@AudioStatsFragmentActivity, newFragments)
            }
            val spatialActive = isSpatialActive(nerdStats)
            // Stereo (index 1) is shown only in dual mode when spatial is not active; otherwise
            // index 0, which is spatial in dual mode or the single fragment.
            setViewPagerItem(if (dualAudioStatsView && !spatialActive) 1 else 0)
        }
    }

    @MainThread
    private fun getNerdStatsSpacerDecoration(position: Int): HorizontalMarginItemDecoration {
        return HorizontalMarginItemDecoration(this, R.dimen.nerdstats_current_signalflow_horizontal_margin, position)
    }

    @MainThread
    private fun setViewPagerItem(desiredItem: Int) {
       viewPager?.run {
           // Moves the page only when it differs and exists in the adapter. Example: with one
           // page, a request for 1 is ignored and the pager stays on 0.
           if(currentItem != desiredItem && desiredItem < (adapter?.itemCount ?: 0)) {
               setCurrentItem(desiredItem)
           }

           // Remove existing decorations and add our own.
           while(itemDecorationCount > 0) {
               removeItemDecorationAt(0)
           }
           addItemDecoration(getNerdStatsSpacerDecoration(currentItem))
       }
    }

    private fun configureViewPager() {
        viewPager?.run pager@ {
            // Keeps the neighbouring page created so it can be partly visible beside the current
            // one.
            offscreenPageLimit = 1
            setPageTransformer { view, position ->
                var horizontalMargins = resources.getDimension(R.dimen.nerdstats_next_signalflow_visible)
                    .plus(resources.getDimension(R.dimen.nerdstats_current_signalflow_horizontal_margin))
                // Each page is shifted left in proportion to its offset: the current page (0)
                // stays put, and the next page (1) moves left by the visible width plus margin, so
                // its edge peeks in.
                view.translationX = -horizontalMargins * position
            }
            clipToPadding = false
            // The pager's own state is not saved with the hierarchy; the page is chosen from the
            // latest NerdStats emission instead.
            isSaveFromParentEnabled = false
        }
    }

    /**
     * Refreshes the view model on the main thread, ahead of other queued messages.
     */
    @AnyThread
    private fun enqueueViewModelRefresh() {
        // A Handler is built on the main looper so this can be called from any thread; the refresh
        // is posted ahead of queued messages.
        Handler(Looper.getMainLooper()).postAtFrontOfQueue {
            viewModel.refresh(RefreshReason.PlayStateChange)
        }
    }

    /**
     * Writes both header lines from the summary; the info line is hidden when its note is empty so
     * it takes no space.
     */
    private fun updatePageHeader(nerdStats: NerdStats) {
        streamQualityHeaderValue.text = nerdStats.summary.playbackQuality

        val note = nerdStats.summary.playbackNote
        streamQualityHeaderInfo.text = note
        streamQualityHeaderInfo.visibility = if (note.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun getCurrentMediaItemAsin(): String? {
        // Reads the current item from a controller fetched with ControlSource.NONE, separate from
        // the APP_UI controller field; the ASIN may be null.
        return MediaItemHelper.getAsin(Playback.getInstance().getPlaybackController(ControlSource.NONE).currentMediaItem)
    }

    private fun sendUIClickMetric(
        actionType: ActionType,
        contentName: String,
        asin: String?,
        interactionType: InteractionType?,
    ){
        // A null interaction type is reported as TAP; every event is tagged with the nerd-stats
        // page type and the track ASIN.
        MetricsLogger.sendEvent(
            UiClickEvent.builder(actionType)
                .withInteractionType(interactionType ?: InteractionType.TAP)
                .withContentInfo(MetricsLogger.getContentInfo(contentName))
                .withPageType(PageType.NERD_STATS)
                .withEntityId(asin)
                .withEntityIdType(EntityIdType.ASIN)
                .withEntityType(EntityType.TRACK)
                .withEventTime(System.currentTimeMillis())
                .build()
        )
    }

    @MainThread
    private fun toggleSpatialMode(
        expectedSpatialModeState: Boolean,
        spatialToggleData: SpatialToggleData?,
        interactionType: InteractionType
    ) {
        // The action always flips the stored setting, so it goes ahead only when the flip yields
        // the state the caller wants. Example: setting off and a spatial request (expected true)
        // gives new state true, so it proceeds; if the setting is already on, new state is false
        // and the call is logged and ignored.
        val newSpatialState = !SettingsUtil.isSpatialModeSettingEnabled(this)

        if (newSpatialState != expectedSpatialModeState) {
            Log.error(
                TAG,
                "Ignoring toggleSpatialMode(), setting is already %s",
                expectedSpatialModeState
            )
            return
        }

        // The setting is saved before the playback helper is told to apply it.
        SettingsUtil.setSpatialMode(this, newSpatialState)
        PlaybackInitializationHelper.updateSpatialMode(this)
        // Show a toast when the spatial mode is enabled or disabled
        spatialToggleData?.let {
            val announcement = if (newSpatialState) it.spatialAnnouncement else it.stereoAnnouncement
            val toastMessage = resources.getString(
                R.string.dmusic_ivy_spatial_mode_toast_message,
                announcement
            )
            BauhausToastUtils.showTextToast(this, toastMessage, Toast.LENGTH_SHORT)
        }

        // Trigger play only if playback is not stopped
        if (!playbackController.isStopped) {
            playbackController.play()
        }
        // The metric records the mode switched to, along with the ASIN captured when the toggle
        // data was built.
        sendUIClickMetric(
            if (newSpatialState) ActionType.SELECT_ATMOS_360_ON else ActionType.SELECT_ATMOS_360_OFF,
            ContentName.STREAMING_INFORMATION_DIALOG.toString(),
            spatialToggleData?.asin,
            interactionType
        )
        Log.debug(TAG, "Spatial Mode is Enabled: $newSpatialState")
    }

    @UiThread
    private fun updateToggleButtons(enableSpatialToggle: Boolean, spatialToggleData: SpatialToggleData?) {
        // Without data for both modes the radio group is hidden entirely, along with its listener.
        if (spatialToggleData == null) {
            toggleButtonGroup?.visibility = View.GONE
        }
        else {
            spatialToggleButton?.text = spatialToggleData.spatialLabel
            stereoToggleButton?.text = spatialToggleData.stereoLabel
            // The radio matching the active flow is checked before the listener is attached, so
            // this programmatic check triggers no toggle.
            if (spatialToggleData.activeType == SignalFlowType.Spatial) {
                spatialToggleButton?.isChecked = true
            }
            else {
                stereoToggleButton?.isChecked = true
            }
            toggleButtonGroup?.visibility = View.VISIBLE

            if (enableSpatialToggle) {
                // When disabled the group stays visible but dimmed to DISABLED_OPACITY, and no
                // listener is attached.
                toggleButtonGroup?.alpha = ENABLED_OPACITY
                toggleButtonGroup?.setOnCheckedChangeListener { _, checkedId ->
                    when (checkedId) {
                        R.id.atmos_toggle -> {
                            // Skips the toggle when the pager is already on this page, which is
                            // the case when a swipe set the radio; a null pager also passes this
                            // check.
                            if (viewPager?.currentItem != LEFT_INDEX) {
                                toggleSpatialMode(true, spatialToggleData, InteractionType.TOGGLE)
                                setViewPagerItem(LEFT_INDEX)
                            }
                        }
                        R.id.hd_toggle -> {
                            if (viewPager?.currentItem != RIGHT_INDEX) {
                                toggleSpatialMode(false, spatialToggleData, InteractionType.TOGGLE)
                                setViewPagerItem(RIGHT_INDEX)
                            }
                        }
                        else -> {
                            // Any other id, such as the value reported when the check is cleared,
                            // returns to the first page without changing the setting.
                            setViewPagerItem(0)
                        }
                    }
                }
            } else {
                toggleButtonGroup?.alpha = DISABLED_OPACITY
            }
        }
    }

    /**
     * @return LayoutType that was set up, or LayoutType.None otherwise.
     */
    private fun prepareViewElements(): LayoutType {
        // The pager layout wins if present; it also locks the screen to portrait and looks up the
        // radio group and buttons.
        viewPager = findViewById(R.id.nerd_stats_signal_flow_pager)
        if (viewPager != null) {
            configureViewPager()
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            spatialToggleButton = findViewById(R.id.atmos_toggle)
            stereoToggleButton = findViewById(R.id.hd_toggle)
            toggleButtonGroup = findViewById(R.id.nerd_stats_toggle_group)
            return LayoutType.ViewPager
        }

        tabletSignalFlowLeftContainer = findViewById(R.id.tablet_signal_flow_left_container)
        tabletSignalFlowRightContainer = findViewById(R.id.tablet_signal_flow_right_container)
        // Dual mode needs both containers; if only one is found, the layout is None and the
        // observer only logs.
        return if (tabletSignalFlowLeftContainer != null && tabletSignalFlowRightContainer != null) {
            LayoutType.DualContainer
        } else {
            LayoutType.None
        }
    }

    private fun updateLoudnessNormalizationMessage(nerdStats: NerdStats) {
        val enableSpatialToggle = nerdStats.enableSpatialToggle
        // The hint shows only when the spatial toggle is offered and loudness normalization is
        // off; tapping it opens settings.
        if (enableSpatialToggle && !SettingsUtil.isLoudnessNormalizationEnabled(this)) {
            loudnessMessage.setOnClickListener { SettingsActivity.start(this) }
            loudnessMessage.visibility = View.VISIBLE
        }
        else {
            loudnessMessage.visibility = View.GONE
        }
    }

    private fun updateUserInteraction(nerdStats: NerdStats, layoutType: LayoutType) {
        val isQualityChanging = isQualityChanging(nerdStats)
        // The spinner follows isQualityChanging, so it stays visible until an emission shows the
        // active flow matching the saved setting.
        spinnerView.visibility = if (isQualityChanging) View.VISIBLE else View.GONE

        // Don't allow the user to swipe while we are switching to/from spatial audio.
        val resultingEnableSpatialToggle = nerdStats.enableSpatialToggle && !isQualityChanging

        when(layoutType) {
            LayoutType.ViewPager -> {
                toggleButtonGroup?.setEnabled(resultingEnableSpatialToggle)
                spatialToggleButton?.setEnabled(resultingEnableSpatialToggle)
                stereoToggleButton?.setEnabled(resultingEnableSpatialToggle)
                viewPager?.run {
                    isUserInputEnabled = resultingEnableSpatialToggle
                }
            }

            LayoutType.DualContainer -> {
                // setEnabled does not remove the click listeners from
                // updateDualContainerClickListeners.
                tabletSignalFlowRightContainer?.setEnabled(resultingEnableSpatialToggle)
                tabletSignalFlowLeftContainer?.setEnabled(resultingEnableSpatialToggle)
            }

            else -> {
                // Do nothing! No expected elements.
            }
        }
    }

    /**
     * Serves the prebuilt fragments instead of creating new ones; positions follow
     * getAudioStatsFragments order.
     */
    private class ViewPagerAdapter(
        fa: FragmentActivity,
        private val fragments: Array<FragmentAudioStatsV2>
    ) :
        FragmentStateAdapter(fa) {
        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): FragmentAudioStatsV2 {
            // Any position beyond the array throws rather than returning a fragment.
            return if (position < fragments.size) fragments[position] else throw IndexOutOfBoundsException("Unsupported call to createFragment($position)")
        }
    }

    /**
     * Inner class, so getItemOffsets can read the activity's resources; horizontalMarginInDp is a
     * dimension resource id, converted to whole pixels in init.
     */
    private inner class HorizontalMarginItemDecoration(
        context: Context,
        horizontalMarginInDp: Int,
        position: Int
    ) : RecyclerView.ItemDecoration() {
        private val horizontalMarginInPx: Int
        private var position = 0

        init {
            horizontalMarginInPx = context.resources.getDimension(horizontalMarginInDp).toInt()
            this.position = position
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            // Index 0 puts the wide gap (margin plus spacer_28) on the right and the plain margin
            // on the left; any other index mirrors this. Every item gets the same offsets.
            if (position == LEFT_INDEX) { // Left bump
                outRect.right = horizontalMarginInPx + resources.getDimension(R.dimen.spacer_28).toInt()
                outRect.left = horizontalMarginInPx
            } else { // Right bump
                outRect.left = horizontalMarginInPx + resources.getDimension(R.dimen.spacer_28).toInt()
                outRect.right = horizontalMarginInPx
            }
        }
    }

    companion object {
        private val TAG = AudioStatsFragmentActivity::class.java.simpleName

        /**
         * Page and container indices: 0 is the left or spatial slot and 1 is the right or stereo
         * slot when both diagrams exist.
         */
        private const val RIGHT_INDEX = 1
        private const val LEFT_INDEX = 0

        /**
         * Alpha of the radio group when toggling is allowed or blocked.
         */
        private const val ENABLED_OPACITY = 1f
        private const val DISABLED_OPACITY = 0.25f

        /**
         * Null spatial stats, or any state other than Active, counts as stereo.
         */
        private fun isSpatialActive(nerdStats: NerdStats): Boolean {
            return nerdStats.spatialStats?.signalFlowState == SignalFlowState.Active
        }
    }
}
