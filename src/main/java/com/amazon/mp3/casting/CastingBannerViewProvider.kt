/*
 * Shows a persistent banner naming the connected casting device and keeps it in step with the
 * casting session. The constructor styles the view and disconnects a non-Chromecast session when
 * Alexa casting is off. It then sets the first visibility without animation and registers a
 * connection callback whose events expand or collapse the banner. Every visibility change goes
 * through showOnUiThread, which binds the lazily built model before expanding. The host must call
 * onDestroy to unregister the callback, and can carry the resting state across recreation with
 * onSaveInstanceState and getRestingState.
 */
package com.amazon.mp3.casting

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp4.R
import com.amazon.music.casting.CastingCategory
import com.amazon.music.casting.CastingDevice
import com.amazon.music.casting.CastingException
import com.amazon.music.casting.session.CastingConnectionCallback
import com.amazon.music.casting.session.CastingSessionManager
import com.amazon.music.castingviews.CastingUIMetricsLogger
import com.amazon.music.metrics.mts.event.types.TerminationReason
import com.amazon.music.platform.data.WeblabTreatment
import com.amazon.music.views.library.binders.PersistentBannerBinder
import com.amazon.music.views.library.models.PersistentBannerModel
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.views.PersistentBannerView

class CastingBannerViewProvider(private val context: Context, private val parentView: ViewGroup, private val bannerView: PersistentBannerView, isRestingState: Boolean?) {
    /**
     * Null when the style sheet has no value yet; binding and destroy then do nothing for the
     * binder.
     */
    private val bannerBinder: PersistentBannerBinder? by lazy {
        StyleSheetProvider.getStyleSheet().value?.let {
            PersistentBannerBinder(it)
        }
    }

    private val mCastingConnectionCallback = object : CastingConnectionCallback {
        override fun onConnected(castingDevice: CastingDevice) {
            // A live connection marks the banner as not resting, and this is the value
            // onSaveInstanceState later stores.
            bannerModel.isRestingState = false
            showOnUiThread(true, true)
        }

        override fun onDisconnected() {
            showOnUiThread(false)
        }

        override fun onError(castingException: CastingException) {
            showOnUiThread(false)
        }
    }

    /**
     * Recomputed on each read, so the device name reflects the session at the moment bindBanner
     * runs.
     */
    private val bannerMessage: String
        get() {
            val name = CastingUtil.getCastingDeviceName(context)
            return context.getString(R.string.casting_connected_to_text, name)
        }

    /**
     * Built on first use and captures the constructor's isRestingState; onClick is passed as a
     * reference so taps on the banner reach it.
     */
    private val bannerModel: PersistentBannerModel by lazy {
        PersistentBannerModel(null, bannerMessage, isRestingState, ::onClick, PersistentBannerModel.PersistentBannerType.ACTIVE)
    }

    init {
        StyleSheetProvider.getStyleSheet().value?.let {
            bannerView.initViewStyling(it)
        }
        // Starts visible only if a session is already active.
        var visible = CastingUtil.isCasting()
        val castingSessionManager = CastingSessionManager.getInstance()
        if (visible && !CastingUtil.isAlexaCastingEnabled() && CastingCategory.CHROMECAST != castingSessionManager.lastDevice.category) {
            // Alexa casting is disabled and the device is not a Chromecast, so disconnect.
            castingSessionManager.disconnect(TerminationReason.USER_DISCONNECT)
            visible = false
        }
        // The initial state is applied without animating.
        showOnUiThread(visible, false)
        // Registered after the initial check; onDestroy holds the matching unregister.
        CastingSessionManager.getInstance().registerListener(mCastingConnectionCallback)
    }

    private fun bindBanner() {
        // Refreshes the text because the device may have changed since the model was built.
        bannerModel.text = bannerMessage
        bannerBinder?.bind(bannerView, bannerModel)
    }

    /**
     * The model argument is unused; the click metric is recorded before the casting screen is
     * launched.
     */
    fun onClick(persistentBannerModel: PersistentBannerModel) {
        val intent = CastingFragment.getStartIntent(context)
        CastingUIMetricsLogger.recordCastingHeaderClickMetric()
        context.startActivity(intent)
    }

    private fun show(show: Boolean, animate: Boolean?) {
        if (show) {
            // Binding happens only when showing; hiding just collapses the view with its existing
            // content.
            bindBanner()
        }

        // Under the T3 treatment the banner expands to a fixed LARGE spacer height, and the
        // animate argument is ignored.
        if (AmazonApplication.getCapabilities().castingIngressExperimentTreatment == WeblabTreatment.T3) {
            bannerView.expandCustomHeight(show, SpacerKey.LARGE, false, true, parentView)
        } else {
            bannerView.expandHeight(show, animate, parentView)
        }
    }

    private fun showOnUiThread(show: Boolean, animate: Boolean? = false) {
        // When called from another thread, the view work is posted to the main looper; on the main
        // thread it runs at once.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Handler(Looper.getMainLooper()).post {
                show(show, animate)
            }
        } else {
            show(show, animate)
        }
    }

    fun onDestroy() {
        CastingSessionManager.getInstance().unregisterListener(mCastingConnectionCallback)
        bannerBinder?.onDestroy()
    }

    fun onSaveInstanceState(outState: Bundle) {
        // Nothing is saved while the resting state is null.
        bannerModel.isRestingState?.let {
            outState.putBoolean(BANNER_STATE_KEY, it) // Save the resting state of the banner
        }
    }

    companion object {
        private const val BANNER_STATE_KEY = "banner_state"

        @JvmStatic
        fun getRestingState(savedInstanceState: Bundle?): Boolean {
            // A null bundle yields true, but a bundle without the key yields false, since
            // Bundle.getBoolean defaults to false.
            return (savedInstanceState?.getBoolean(BANNER_STATE_KEY) ?: true)
        }
    }
}
