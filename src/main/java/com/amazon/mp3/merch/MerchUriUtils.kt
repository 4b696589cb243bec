package com.amazon.mp3.merch

import android.net.Uri

/**
 * Utility class for Merch URL
 */
object MerchUriUtils {
    /**
     * Get merch uri
     * @param merchAsin merch asin
     * @param campaign value from [MerchMshopCampaign]
     * @return [Uri]
     */
    fun getMerchUri(merchAsin: String, artistId: String, campaign: MerchMshopCampaign = MerchMshopCampaign.LISTING): Uri {
        return Uri.parse(String.format("https://www.amazon.com/dp/%1\$s/ref=%2\$s", merchAsin, getRefMarker(campaign, artistId)))
    }

    /**
     * Get ref
     * @param campaign value from [MerchMshopCampaign]
     * @return [String]
     */
    fun getRefMarker(campaign: MerchMshopCampaign, artistId: String): String {
        // The prefix already ends with an underscore, so none is inserted before "Android_".
        return "${campaign.value}Android_$artistId"
    }
}
