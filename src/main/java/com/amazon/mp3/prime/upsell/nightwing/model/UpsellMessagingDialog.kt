/*
 * Holds the header and body text of an upsell dialog.
 */
package com.amazon.mp3.prime.upsell.nightwing.model

data class UpsellMessagingDialog(val upsellInfoHeader: String, val upsellInfoText: String)
