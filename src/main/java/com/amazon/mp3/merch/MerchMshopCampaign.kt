/*
 * Holds the prefixes that MerchUriUtils.getRefMarker joins with "Android_" and an artist id to
 * form merch ref markers.
 */
package com.amazon.mp3.merch

enum class MerchMshopCampaign(val value: String) {
    LISTING("mm_1_AMMerch_App_"),
    DETAIL("mm_1_AMMerch_App_mdp_"),
}
