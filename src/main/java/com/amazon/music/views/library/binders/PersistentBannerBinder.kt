/*
 * Binds a persistent banner model to its view, sets the text and style, and forwards taps to the
 * model's click callback. When a banner is bound in its non-resting state, a delayed callback on a
 * Handler switches the model and view to the resting state after three seconds. A binder-wide flag
 * allows only one pending switch at a time. onDestroy removes every pending callback from the
 * handler.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import android.os.Handler
import com.amazon.music.views.library.models.PersistentBannerModel
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.PersistentBannerView
import kotlin.reflect.KClass

class PersistentBannerBinder(private val styleSheet: StyleSheet) :
    BaseStateChangeBinder<PersistentBannerView, PersistentBannerModel> {

    override fun getModelClass(): KClass<PersistentBannerModel> =
        PersistentBannerModel::class

    private var isTransitioningState = false
    private val transitionDelay = 3000L
    /**
     * A no-argument Handler posts to the looper of the thread that constructs the binder.
     */
    private val handler: Handler = Handler()

    override fun createView(context: Context): PersistentBannerView {
        val view = PersistentBannerView(context)
        view.initViewStyling(styleSheet)
        return view
    }

    override fun bind(view: PersistentBannerView, model: PersistentBannerModel) {
        with(view) {
            initViewStyling(styleSheet)
            setPrimaryText(model.text)
            // A null isRestingState counts as not resting.
            setStyle(model.type, model.isRestingState == true)
            isClickable = true
            setOnClickListener {
                model.onClick.invoke(model)
            }

            if (model.isRestingState != true) {
                setStateTransitionDelay(view, model)
            }
        }
    }

    override fun handleStateChange(view: PersistentBannerView, model: PersistentBannerModel, payload: Any) {
        when (payload) {
            // Payload 5 refreshes only the text; style, click handling and the timer are left as
            // they are.
            5 -> {
                view.setPrimaryText(model.text)
            }
        }
    }

    @Synchronized
    private fun setStateTransitionDelay(view: PersistentBannerView, model: PersistentBannerModel) {
        // A call made while a switch is pending returns without scheduling another, whichever view
        // it comes from.
        if (isTransitioningState) {
            return
        }
        isTransitioningState = true
        handler.postDelayed({
            isTransitioningState = false
            // Marks the model as resting, so a later bind of the same model keeps the resting
            // style and schedules no further switch.
            model.isRestingState = true
            view.transitionToRestingState()
        }, transitionDelay)
    }

    fun onDestroy() {
        // A null token removes every callback and message posted to this handler.
        handler.removeCallbacksAndMessages(null)
    }
}
