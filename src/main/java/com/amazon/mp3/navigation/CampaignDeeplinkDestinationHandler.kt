/*
 * Handles a campaign deeplink by logging a page-view metric, converting the destination to a web
 * target, and starting the unlimited upsell screen chained after the Prime home screen. The metric
 * is sent first, so it is logged even if a later step throws.
 */
package com.amazon.mp3.navigation

import android.content.Context
import android.content.Intent
import com.amazon.mp3.hawkfire.upsell.UnlimitedUpsellActivity
import com.amazon.mp3.navigation.webtargetconverter.CampaignWebTargetConverter
import com.amazon.mp3.prime.activity.PrimeActivityFactory
import com.amazon.music.destination.CampaignDestination
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent
import com.amazon.music.router.DestinationHandler

/**
 * Handler to handle campaign deeplinks.
 *
 * @param webTargetConverter Converts a campaign destination to a web target.
 * @param activityStacker    Helper class to stack activities.
 */
class CampaignDeeplinkDestinationHandler(
    private val webTargetConverter: CampaignWebTargetConverter,
    private val activityStacker: ActivityStacker
) : DestinationHandler<CampaignDestination> {

    /**
     * Sends the UIPageViewEvent
     */
    private fun sendUIPageViewEvent(refTag: String) {
        // The page type is the constant prefix joined directly with the ref, so a ref of "abc"
        // gives "InAppCampaignabc".
        val uiPageViewEvent =
            UiPageViewEvent.builder(UPSELL_PAGE_TYPE + refTag)
                .build()
        MetricsHolder.getManager().handleEvent(uiPageViewEvent)
    }

    override fun navigateTo(context: Context, campaignDestination: CampaignDestination) {
        sendUIPageViewEvent(campaignDestination.ref)

        val webTarget = webTargetConverter.convert(context, campaignDestination)
        val upsellIntent = UnlimitedUpsellActivity.getStartIntent(context, webTarget)
        // ActivityStacker combines the home intent and the upsell intent, and the intent it
        // returns is the one that gets started.
        val nestedIntent = activityStacker.chainIntents(
            PrimeActivityFactory.getHomeIntent(context),
            upsellIntent
        )
        upsellIntent.putExtra(DeeplinkIntentKey.KEY_REF_MARKER.toString(), campaignDestination.ref)
        nestedIntent.putExtra("com.amazon.mp3.navigate.to.nextActivityScreen", true)
        // Plain assignment replaces any flags already on the chained intent with NEW_TASK alone.
        nestedIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(nestedIntent)
    }

    companion object {

        private const val UPSELL_PAGE_TYPE = "InAppCampaign"
    }
}
