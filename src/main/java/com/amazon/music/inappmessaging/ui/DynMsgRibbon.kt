/*
 * Shows a dismissible in-app message ribbon inside a container supplied by the host. init stores
 * the style sheet, the application context and the container, hides the container, registers a
 * broadcast receiver and creates a content id; destroy unregisters the receiver and drops those
 * references. On each broadcast the receiver parses a Ribbon with Gson, builds the views, shows
 * the banner and reports render latency. A tap on the text or on the navigation icon opens the
 * primary deeplink. Dismissal only hides the banner, and every interaction emits a metrics event
 * tagged with the same content id.
 */
package com.amazon.music.inappmessaging.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.amazon.music.deeplink.DeeplinksManager
import com.amazon.music.inappmessaging.R
import com.amazon.music.inappmessaging.external.events.DynamicMessageEventSender
import com.amazon.music.inappmessaging.external.model.Ribbon
import com.amazon.music.inappmessaging.external.model.Trigger
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiContentViewEvent
import com.amazon.music.metrics.mts.event.types.DynamicMessagingErrorCode
import com.amazon.music.metrics.mts.event.types.DynamicMessagingInteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.views.BaseButton
import com.google.gson.Gson

import java.util.UUID

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class DynMsgRibbon {
    /**
     * Application context from init, used to load icon drawables and to unregister the receiver;
     * null before init and after destroy.
     */
    private var context : Context? = null
    /**
     * Assigned only in init, which also registers the only path into setupRibbonView, so it is set
     * before it is read.
     */
    private lateinit var styleSheet: StyleSheet
    /**
     * When this is null, setupRibbonView sends an error event instead of showing anything.
     */
    private var featureBannerContainer : ConstraintLayout? = null
    /**
     * Random lowercase id created in each init and attached to click, dismiss and impression
     * events, so events from one init share it.
     */
    private var localContentId : String? = null
    /**
     * Intent extra key whose string value holds the ribbon JSON.
     */
    private val RIBBON_JSON_KEY = "json"
    private val gson = Gson()
    private val LOG : Logger = LoggerFactory.getLogger(DynMsgRibbon::class.java)

    /**
     * Logs an ACT_ON_IAM click, then hands the primary deeplink to DeeplinksManager. The finally
     * block hides the banner whether or not the deeplink is handled.
     */
    private fun ribbonDeeplinkListener(v: View, ribbon: Ribbon) {
        DeeplinksManager.get(v.context).let {
            val uri = Uri.parse(ribbon.primaryDeeplink)
            try {
                MetricsHolder.getManager().handleEvent(
                    UiClickEvent.builder(ActionType.ACT_ON_IAM)
                        .withInteractionType(InteractionType.TAP)
                        .withBlockRef(ribbon.blockRef)
                        .withEventTime(System.currentTimeMillis())
                        .withLocalContentId(localContentId)
                        .build())

                it.handleInternal(uri)
            }catch(e: Exception){
                LOG.error("Unable to handle provided internal deeplink ${uri}: ${e.printStackTrace()}")
            } finally {
                featureBannerContainer?.visibility = View.GONE
            }
        }
    }

    /**
     * Sets up the views in this order: click handlers, icon styling, text, background, then
     * visibility and an impression event.
     */
    private fun setupRibbonView(ribbon: Ribbon) {
        // A null container means init received no banner, so an APP_START error event is sent and
        // no views are touched.
        if (featureBannerContainer == null) {
            LOG.error("Unable to set up DynMsgRibbon. Feature banner container view is not initialized.")

            DynamicMessageEventSender
                .withInteractionType(DynamicMessagingInteractionType.DYNAMIC_MESSAGING_ERROR)
                .withErrorCode(DynamicMessagingErrorCode.OTHER)
                .withErrorMessage("Could not display ribbon due to null container")
                .withTrigger(Trigger.APP_START.name)
                .send()

            return
        }

        // Each view is found by id on every call; a missing view is null, and the safe calls skip
        // that part.
        val dismissButton = featureBannerContainer?.findViewById<BaseButton>(R.id.ribbon_dismiss)
        val navigationIcon = featureBannerContainer?.findViewById<BaseButton>(R.id.ribbon_navigation_icon)
        val ribbonTextArea = featureBannerContainer?.findViewById<TextView>(R.id.ribbon_text_area)
        navigationIcon?.setOnClickListener { v -> ribbonDeeplinkListener(v, ribbon) }
        ribbonTextArea?.setOnClickListener { v -> ribbonDeeplinkListener(v, ribbon) }

        // Icons are styled only when the sheet has both a SMALL size and a PRIMARY style;
        // otherwise this method leaves both buttons unstyled.
        val size = styleSheet.getIconSize(IconSizeKey.SMALL)
        val style = styleSheet.getIconStyle(IconStyleKey.PRIMARY)
        if (size != null && style != null) {
            dismissButton?.let {
                context?.resources?.getDrawable(R.drawable.ic_action_cancel2)?.let { icon ->
                    BaseButton.StyleBuilder()
                        .withSize(size)
                        .withStyle(style)
                        .withIcon(icon)
                        .applyStyle(it)
                }
            }
            navigationIcon?.let {
                context?.resources?.getDrawable(R.drawable.ic_chevron_right)?.let { icon ->
                    BaseButton.StyleBuilder()
                        .withSize(size)
                        .withStyle(style)
                        .withIcon(icon)
                        .applyStyle(it)
                }
            }
        }

        // Dismiss logs a DISMISS_IAM click and hides the banner without following any deeplink.
        dismissButton?.setOnClickListener {
            MetricsHolder.getManager().handleEvent(
                UiClickEvent.builder(ActionType.DISMISS_IAM)
                    .withInteractionType(InteractionType.TAP)
                    .withBlockRef(ribbon.blockRef)
                    .withEventTime(System.currentTimeMillis())
                    .withLocalContentId(localContentId)
                    .build())

            featureBannerContainer?.visibility = View.GONE
        }

        // The copy is followed by a space and the byline when one exists: copy "Go Premium" with
        // byline "Free trial" gives "Go Premium Free trial".
        var copyTxt = ribbon.copy + ""
        if (ribbon.byline != null) {
            copyTxt = copyTxt + " " + ribbon.byline
        }

        val backgroundColor = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // parseColor throws on a malformed or missing color string; the receiver then skips
            // the ribbon.
            setColor(Color.parseColor(ribbon.backgroundColor));
        }

        // The PRIMARY font is applied only if the sheet has one; the text and color are set either
        // way, and parseColor on textColor can throw just as it does for the background.
        if (ribbonTextArea != null) {
            val fontStyle = styleSheet.getFontStyle(FontStyleKey.PRIMARY)
            if (fontStyle != null) {
                FontUtil.applyFontStyle(ribbonTextArea, fontStyle)
            }
            ribbonTextArea.text = copyTxt
            ribbonTextArea.setTextColor(Color.parseColor(ribbon.textColor));

        }
        featureBannerContainer?.background = backgroundColor

        // The banner becomes visible only here; init and both click paths set it back to GONE.
        featureBannerContainer?.visibility = View.VISIBLE;

        MetricsHolder.getManager().handleEvent(
            UiContentViewEvent.clientEventBuilder()
                .withContainerType(ContainerType.RIBBON)
                .withBlockRef(ribbon.blockRef)
                .withLocalContentId(localContentId)
                .withImpressionTimestamp(System.currentTimeMillis())
                .build())
    }

    /**
     * Cleanup resources
     */
    fun destroy() {
        this.context?.unregisterReceiver(displayDynMsgBroadcastReceiver)
        this.featureBannerContainer = null
        this.context = null
    }

    /**
     * Registers the broadcast receiver that shows the ribbon in the feature banner container
     * when a "display_notification_ribbon" broadcast arrives.
     *
     * @param appContext context whose application context registers the receiver
     * @param bannerContainer container the ribbon is shown in; hidden until a ribbon arrives
     */
    fun init(appContext: Context, viewGroup: ViewGroup, styles: StyleSheet, bannerContainer: ConstraintLayout?) {
        styleSheet = styles
        this.context = appContext.applicationContext
        featureBannerContainer = bannerContainer
        // The container starts hidden, so nothing shows until a broadcast produces a ribbon.
        featureBannerContainer?.visibility = View.GONE

        this.context?.let {
            // RECEIVER_NOT_EXPORTED restricts delivery to broadcasts sent from within this app.
            ContextCompat.registerReceiver(
                it,
                displayDynMsgBroadcastReceiver,
                IntentFilter("display_notification_ribbon"),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }

        localContentId = UUID.randomUUID().toString().toLowerCase()
    }

    private val displayDynMsgBroadcastReceiver = object : BroadcastReceiver() {
        // Intents with no extras are ignored.
        override fun onReceive(context: Context, intent: Intent) {
            val bundle = intent.extras
            if (bundle != null) {
                val jsonMsg = bundle.getString(RIBBON_JSON_KEY)
                val ribbon = gson.fromJson(jsonMsg, Ribbon::class.java)

                // Latency covers only setupRibbonView and excludes JSON parsing: a start of 1000
                // ms and an end of 1012 ms give 12 ms. Nothing is sent when setup fails.
                val startTimestamp : Long = System.currentTimeMillis()
                try {
                    setupRibbonView(ribbon)
                } catch (e: Exception) {
                    // The banner is made visible only at the end of setup, so a failed ribbon is not shown.
                    LOG.error("Unable to display ribbon ${ribbon.blockRef}", e)
                    return
                }
                val renderLatency = System.currentTimeMillis() - startTimestamp

                DynamicMessageEventSender
                    .withInteractionType(DynamicMessagingInteractionType.DYNAMIC_MESSAGING_RENDER_LATENCY)
                    .withRenderLatencyMillis(renderLatency)
                    .withTemplate(ribbon.template)
                    .send()
            }
        }
    }
}
