/*
 * Shows one audio quality signal flow, from track to device to output, for either the spatial or
 * the stereo stats. The flow type is read from the fragment arguments. onCreateView inflates the
 * layout, wires the header click and the divider gradient, then observes the activity-scoped
 * NerdStatsViewModel. Each emission picks the stats for this flow type and, when they exist,
 * redraws the header, nodes, alerts, opacity, border and divider animation. Alert taps open a
 * settings dialog and leave a one-shot callback that onResume runs to refresh the view model.
 * onPause and onResume stop and restart the divider animation.
 */
package com.amazon.mp3.audioquality.nerdstats

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer

import com.amazon.mp3.activity.WideDialogActivity
import com.amazon.mp3.activity.WideDialogActivityPurpose
import com.amazon.mp3.audioquality.nerdstats.models.NerdStatsDataModels
import com.amazon.mp3.audioquality.nerdstats.models.NerdStatsReducedQualityAlertType
import com.amazon.mp3.audioquality.nerdstats.models.NerdStatsViewModel
import com.amazon.mp3.environment.url.EndpointsProvider
import com.amazon.mp3.fragment.BaseFragment
import com.amazon.mp3.hawkfire.upsell.UnsupportedMarketplaceException
import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.util.Log
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.mp4.R

class FragmentAudioStatsV2 : BaseFragment() {
    private lateinit var viewBinding: FragmentAudioStatsV2Binding
    /**
     * Scoped to the host activity, so every fragment in that activity that uses this view model
     * shares one instance, and one refresh updates them all.
     */
    private val viewModel: NerdStatsViewModel by activityViewModels()

    /**
     * Kept as a field so onDestroy can remove the same observer instance it registered.
     */
    private lateinit var viewModelObserver: Observer<NerdStatsDataModels.NerdStats>
    private lateinit var animatedDivider: ProgressBar
    private lateinit var signalFlowType: NerdStatsDataModels.SignalFlowType

    /**
     * One-shot action set by an alert tap. onResume runs it and clears it, so the refresh happens
     * once, after the settings dialog has closed.
     */
    private var onResumeCallback: (() -> Unit)? = null

    /**
     * Below API 24 the divider is left untouched. Otherwise the gradient's start and stop are kept
     * in step with isIndeterminate, which onResume reads to decide whether to restart the
     * animation.
     */
    private fun animateDivider(state: NerdStatsDataModels.SignalFlowState) {
        if (Build.VERSION.SDK_INT < 24) {
            return
        }

        // Relies on setupDividerAnimation having installed a NerdStatsAnimatedGradient as the
        // indeterminate drawable.
        val gradient = animatedDivider.indeterminateDrawable as NerdStatsAnimatedGradient

        if (state != NerdStatsDataModels.SignalFlowState.Active) {
            gradient.stop()
        } else {
            gradient.start()
        }

        animatedDivider.isIndeterminate = state == NerdStatsDataModels.SignalFlowState.Active
    }

    /**
     * The endpoint is resolved at tap time, not at bind time. An UnsupportedMarketplaceException
     * is logged and the tap does nothing, and a null endpoint also opens nothing.
     */
    private fun bindLearnMoreOnClick() {
        viewBinding.headerQuality.setOnClickListener {
            val katanaLearnMoreEndpoint = try {
                EndpointsProvider.get().katanaLearnMoreEndpoint.toString()
            } catch (ex: UnsupportedMarketplaceException) {
                Log.error(TAG, "Localized endpoint not available for this locale", ex)
                return@setOnClickListener
            }
            katanaLearnMoreEndpoint?.let {
                val learnMoreIntent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                startActivity(learnMoreIntent)
            }
        }
    }

    /**
     * Only one of the two alert views is visible at a time. A null message hides both, so an
     * earlier alert does not stay on screen.
     */
    private fun displayAlert(shouldDisplayBetweenTrackAndDeviceNode: Boolean, dataModel: NerdStatsDataModels.NerdStatsSignalFlowStats) {
        val alertMessage = dataModel.reducedQualityAlert.message

        if (alertMessage != null) {
            if (shouldDisplayBetweenTrackAndDeviceNode) {
                viewBinding.trackToDeviceAlert.text = alertMessage
                viewBinding.trackToDeviceAlert.visibility = View.VISIBLE
                viewBinding.deviceToOutputAlert.visibility = View.GONE
            } else {
                viewBinding.deviceToOutputAlert.text = alertMessage
                viewBinding.deviceToOutputAlert.visibility = View.VISIBLE
                viewBinding.trackToDeviceAlert.visibility = View.GONE
            }
        } else {
            viewBinding.trackToDeviceAlert.visibility = View.GONE
            viewBinding.deviceToOutputAlert.visibility = View.GONE
        }
    }

    private fun enqueueViewModelRefresh() {
        // Post the refresh ahead of any other pending messages on the main thread.
        val handler = Handler(Looper.getMainLooper())
        // Runs the refresh before any other messages already queued on the main thread.
        handler.postAtFrontOfQueue {
            viewModel.refresh(NerdStatsViewModel.RefreshReason.PlayStateChange)
        }
    }

    /**
     * Records a tap UI click event for the given action, with content info built by MetricsLogger
     * and the current time in milliseconds.
     */
    private fun sendUiClickMetric(action: ActionType, contentInfo: String) {
        MetricsLogger.sendEvent(
            UiClickEvent.builder(action)
                .withInteractionType(InteractionType.TAP)
                .withContentInfo(MetricsLogger.getContentInfo(contentInfo))
                .withEventTime(System.currentTimeMillis())
                .build()
        )
    }

    private fun setupDividerAnimation() {
        val density = resources.displayMetrics
        // Converts 200 dp to pixels for the gradient, for example 400 px at a density of 2.0.
        val dividerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200F, density)

        // Starts stopped, so the divider stays idle until an Active state arrives from the
        // observer.
        animatedDivider.indeterminateDrawable = context?.let { NerdStatsAnimatedGradient(dividerHeight, it) }

        (animatedDivider.indeterminateDrawable as NerdStatsAnimatedGradient).stop()
    }

    /**
     * GONE, unlike INVISIBLE, also removes the view's space from the layout.
     */
    private fun subtextViewState(isVisible: Boolean): Int {
        if (isVisible) {
            return View.VISIBLE
        }
        return View.GONE
    }

    private fun updateSignalFlow(dataModel: NerdStatsDataModels.NerdStatsSignalFlowStats) {
        // The header image is shown only on API 24 and above. headerImage is nullable, so the safe
        // calls do nothing when the layout has no such view.
        if (Build.VERSION.SDK_INT >= 24) {
            context?.let {
                viewBinding.headerImage?.setImageDrawable(
                    ContextCompat.getDrawable(
                        it,
                        dataModel.trackBadging.imageId
                    )
                )
            }
            viewBinding.headerImage?.visibility = View.VISIBLE
        } else {
            viewBinding.headerImage?.visibility = View.GONE
        }
        viewBinding.headerQuality.text = dataModel.trackBadging.title
        viewBinding.headerQualityMessage.text = dataModel.trackBadging.description

        updateSignalFlowNodes(dataModel)
        updateSignalFlowAlerts(dataModel)
    }

    private fun updateSignalFlowAlerts(dataModel: NerdStatsDataModels.NerdStatsSignalFlowStats) {
        // Only the StreamingSetting and DownloadSetting alerts get a clickable alert between the
        // track and device nodes. Every other alert type hides both alert views, even if it
        // carries a message. Each emission replaces the click listener.
        when (val reducedQualityAlert = dataModel.reducedQualityAlert) {
            is NerdStatsReducedQualityAlertType.StreamingSetting -> {
                displayAlert(true, dataModel)

                context?.let { context ->
                    viewBinding.trackToDeviceAlert.setOnClickListener {
                        WideDialogActivity.showActivity(context, WideDialogActivityPurpose.SHOW_KATANA_AUDIO_QUALITY_PREFERENCES, R.style.Theme_AmazonMP3_Dialog)

                        sendUiClickMetric(ActionType.GO_AUDIO_QUALITY_SETTINGS, "goAudioQualitySettings")
                        // Deferred to onResume so the stats are reloaded after the user returns
                        // from the dialog, where the setting may have changed.
                        onResumeCallback = {
                            enqueueViewModelRefresh()
                        }
                    }
                }
            }
            is NerdStatsReducedQualityAlertType.DownloadSetting -> {
                displayAlert(true, dataModel)

                context?.let { context ->
                    viewBinding.trackToDeviceAlert.setOnClickListener {
                        WideDialogActivity.showActivity(context, WideDialogActivityPurpose.SHOW_KATANA_DOWNLOAD_QUALITY_PREFERENCES, R.style.Theme_AmazonMP3_Dialog)

                        sendUiClickMetric(ActionType.GO_DOWNLOAD_SETTINGS, "goDownloadSettings")
                        // Same deferred refresh as for the streaming alert, after the download
                        // settings dialog closes.
                        onResumeCallback = {
                            enqueueViewModelRefresh()
                        }
                    }
                }
            }
            else -> {
                viewBinding.trackToDeviceAlert.visibility = View.GONE
                viewBinding.deviceToOutputAlert.visibility = View.GONE
            }
        }
    }

    private fun updateSignalFlowNodes(dataModel: NerdStatsDataModels.NerdStatsSignalFlowStats) {
        // The text is set only while the fragment has a context, because the labels come from
        // format strings that wrap each quality title.
        context?.let { context ->
            viewBinding.trackNodeQuality.text = context.getString(R.string.dmusic_nerd_stats_track_quality, dataModel.trackQuality.title)
            viewBinding.trackNodeSubtext.text = dataModel.trackQuality.subtitle

            viewBinding.deviceNodeName.text = context.getString(R.string.dmusic_nerd_stats_device, dataModel.deviceQuality.title)
            viewBinding.deviceNodeSubtext.text = dataModel.deviceQuality.subtitle

            val drawableTint = ContextCompat.getDrawable(context,dataModel.outputQuality.imageId)
            drawableTint?.setTint(
                ResourcesCompat.getColor(context.resources, R.color.white, null)
            )
            viewBinding.outputNodeImage.setImageDrawable(ContextCompat.getDrawable(context, dataModel.outputQuality.imageId))
            viewBinding.outputNodeName.text = context.getString(R.string.dmusic_nerd_stats_output, dataModel.outputQuality.title)
            viewBinding.outputNodeSubtext.text = dataModel.outputQuality.subtitle

        }

        // An empty subtitle hides its subtext view. These visibility lines sit outside the context
        // block, so they run even when the texts above were not updated.
        viewBinding.trackNodeSubtext.visibility = subtextViewState(dataModel.trackQuality.subtitle.isNotEmpty())
        viewBinding.deviceNodeSubtext.visibility = subtextViewState(dataModel.deviceQuality.subtitle.isNotEmpty())
        viewBinding.outputNodeSubtext.visibility = subtextViewState(dataModel.outputQuality.subtitle.isNotEmpty())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without arguments signalFlowType stays uninitialized, so callers must pass the type
        // under SIGNAL_FLOW_TYPE_KEY through newInstance.
        arguments?.let { bundle ->
            signalFlowType = bundle.getSerializable(SIGNAL_FLOW_TYPE_KEY) as NerdStatsDataModels.SignalFlowType
        }

        val view = inflater.inflate(R.layout.audio_stats_page_v2, container, false)

        animatedDivider = view.findViewById(R.id.nerd_stats_signal_flow_divider)
        // Views are bound before bindLearnMoreOnClick and setupDividerAnimation, both of which
        // read them.
        viewBinding = FragmentAudioStatsV2Binding(view)

        bindLearnMoreOnClick()

        setupDividerAnimation()

        viewModelObserver = Observer {
            // Stats that are null for this flow type leave the current view unchanged.
            val dataModel: NerdStatsDataModels.NerdStatsSignalFlowStats? =
                when (signalFlowType) {
                    NerdStatsDataModels.SignalFlowType.Spatial -> it.spatialStats
                    NerdStatsDataModels.SignalFlowType.Stereo -> it.stereoStats
                }

            dataModel?.let { signalFlowStats ->
                updateSignalFlow(signalFlowStats)

                // The card is fully opaque when this flow is Active or the model enables the
                // spatial toggle. Otherwise it drops to 0.25 opacity.
                val spatialToggle = signalFlowStats.signalFlowState == NerdStatsDataModels.SignalFlowState.Active || it.enableSpatialToggle
                setOpacity(spatialToggle)
                setBorderStyle(signalFlowStats.signalFlowState)
                animateDivider(signalFlowStats.signalFlowState)
            }
        }
        // Observes with the fragment itself as lifecycle owner, and the observer is removed
        // explicitly in onDestroy.
        viewModel.liveData.observe(this, viewModelObserver)

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.liveData.removeObserver(viewModelObserver)
        viewBinding.headerQuality.setOnClickListener(null)
        // Releases the gradient drawable from the divider when the fragment is destroyed.
        animatedDivider.indeterminateDrawable = null
    }

    /**
     * Stops the gradient but leaves isIndeterminate as it was, so onResume can tell whether the
     * flow was active and restart the animation.
     */
    override fun onPause() {
        super.onPause()
        (animatedDivider.indeterminateDrawable as NerdStatsAnimatedGradient).stop()
    }

    override fun onResume() {
        super.onResume()
        // isIndeterminate is true only if the last observed state was Active (on API 24 and
        // above).
        if (animatedDivider.isIndeterminate) {
            animateDivider(NerdStatsDataModels.SignalFlowState.Active)
        }

        // Invoked and then cleared, so each alert tap triggers at most one refresh.
        onResumeCallback?.invoke()
        onResumeCallback = null
    }

    /**
     * The Active state gets the focused background. Every other state gets the plain one. The safe
     * call skips layouts without the border view.
     */
    fun setBorderStyle(state: NerdStatsDataModels.SignalFlowState) {
        if (state == NerdStatsDataModels.SignalFlowState.Active) {
            viewBinding.signalFlowLayoutBorder?.background =
                ResourcesCompat.getDrawable(resources,
                    R.drawable.nerd_stats_signal_flow_background_focused, null)
        } else {
            viewBinding.signalFlowLayoutBorder?.background =
                ResourcesCompat.getDrawable(resources,
                    R.drawable.nerd_stats_signal_flow_background, null)
        }
    }

    /**
     * The alpha goes on the border layout view.
     */
    fun setOpacity(isEnabled: Boolean) {
        val alpha = if (isEnabled) ENABLED_OPACITY else DISABLED_OPACITY

        viewBinding.signalFlowLayoutBorder?.alpha = alpha
    }

    companion object {
        private val TAG = FragmentAudioStatsV2::class.java.simpleName
        /**
         * Public so callers can build the arguments bundle that onCreateView reads.
         */
        val SIGNAL_FLOW_TYPE_KEY = "signalFlowType"
        private val ENABLED_OPACITY = 1.0f
        private val DISABLED_OPACITY = 0.25f

        /**
         * Stores the extras as fragment arguments, which are kept when the system recreates the
         * fragment, and are read back in onCreateView.
         */
        fun newInstance(extras: Bundle?): FragmentAudioStatsV2 {
            val instance = FragmentAudioStatsV2()
            instance.arguments = extras
            return instance
        }
    }
}
