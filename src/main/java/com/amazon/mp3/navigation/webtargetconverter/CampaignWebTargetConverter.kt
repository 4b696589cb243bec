package com.amazon.mp3.navigation.webtargetconverter

import android.content.Context

import com.amazon.mp3.upsellweb.ManageCampaignPageWebTargetBuilder
import com.amazon.mp3.web.webtarget.WebTarget
import com.amazon.music.destination.CampaignDestination

/**
 * Converts campaign destinations into web targets.
 */
open class CampaignWebTargetConverter {
    /**
     * Convert the campaign destination into a web target.
     * @param context for retrieving resources
     * @param destination to convert
     * @return WebTarget represented by the provided destination
     */
    open fun convert(context: Context, destination: CampaignDestination): WebTarget {
        // Only the destination's query parameters are carried over; everything else about the
        // target comes from the builder's defaults for the manage campaign page.
        return ManageCampaignPageWebTargetBuilder(context)
            .withQueryParamsToForward(destination.queryParameters)
            .build()
    }
}
