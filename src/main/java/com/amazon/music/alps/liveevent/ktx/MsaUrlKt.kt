/*
 * Builds image-service URLs by chaining transformations on an MsaUrl before turning it into a
 * string. The live-event variant crops the image, overlays two centred text lines and rescales it.
 * The merch variant pads the image to a square with a border and may add a badge sticker.
 */
package com.amazon.music.alps.liveevent.ktx

import com.amazon.music.msautils.MsaUrl

fun MsaUrl.toLiveEventUrl(
    primaryText: String,
    secondaryText: String
): String {
    this.scaleToSquare(450)
    this.border(350, 8, 8, 8)
    this.crop(350, 350, 800, 450)
    this.centeredText(primaryText, 450, 135, 100, 350, "AmazonEmberBold", 70, 244, 62, 33, 5)
    this.centeredText(secondaryText, 450, 245, 100, 350, "AmazonEmberBold", 38, 255, 255, 255, 5)
    this.scaleToHeight(500)
    this.qualityPercent(100)
    this.forceMediaExtension("jpg")
    return this.toUrl()
}

fun MsaUrl.toMerchUrl(
    showBadge: Boolean?
): String {
    this.upscaleToSquare(450)
    this.border(25, 255, 255, 255)
    // Only an explicit true adds the badge; null is treated like false.
    if (showBadge == true) {
        stickerBottom("MerchBadge")
    }
    this.qualityPercent(100)
    this.forceMediaExtension("jpg")
    return this.toUrl()
}
