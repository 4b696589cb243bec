/*
 * Describes one trigger: its caption, colours, distribution URL, delay, type and the screens or
 * components where it applies. Equality, hashing and printing are written by hand so the
 * screenComponents array is compared, hashed and shown by its contents rather than by reference,
 * which a plain array property would not do.
 */
package com.mimelor.touchpointkit.models

class TouchPointTrigger(
    val id: String,
    val captionText: String,
    val distributionUrl: String,
    val distributionID: String,
    screenComponents: Array<TouchPointScreenComponent>,
    val backgroundColor: String,
    val textColor: String,
    private val useBannerStyling: Boolean,
    val alwaysShow: Boolean,
    val delayInMS: Long,
    val type: String,
    val showOnAllScreens: Boolean
) {
    /**
     * Publicly readable but reassignable only inside the class; the array's elements can still be
     * changed, and doing so changes the results of equals and hashCode.
     */
    var screenComponents: Array<TouchPointScreenComponent>
        private set

    init {
        this.screenComponents = screenComponents
    }

    /**
     * Requires the exact same runtime class and matching values for every constructor argument,
     * including the private useBannerStyling.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TouchPointTrigger

        if (id != other.id) return false
        if (captionText != other.captionText) return false
        if (distributionUrl != other.distributionUrl) return false
        if (distributionID != other.distributionID) return false
        if (!screenComponents.contentEquals(other.screenComponents)) return false
        if (backgroundColor != other.backgroundColor) return false
        if (textColor != other.textColor) return false
        if (useBannerStyling != other.useBannerStyling) return false
        if (alwaysShow != other.alwaysShow) return false
        if (delayInMS != other.delayInMS) return false
        if (type != other.type) return false
        if (showOnAllScreens != other.showOnAllScreens) return false

        return true
    }

    /**
     * Combines the same fields as equals, in the same order, with the usual multiplier of 31, so
     * equal triggers get equal hashes; keep both lists in step when adding a field.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + captionText.hashCode()
        result = 31 * result + distributionUrl.hashCode()
        result = 31 * result + distributionID.hashCode()
        result = 31 * result + screenComponents.contentHashCode()
        result = 31 * result + backgroundColor.hashCode()
        result = 31 * result + textColor.hashCode()
        result = 31 * result + useBannerStyling.hashCode()
        result = 31 * result + alwaysShow.hashCode()
        result = 31 * result + delayInMS.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + showOnAllScreens.hashCode()
        return result
    }

    override fun toString(): String {
        return "TouchPointTrigger(id=$id, captionText=$captionText, distributionUrl=$distributionUrl, distributionID=$distributionID, screenComponents=${screenComponents.contentToString()}, backgroundColor=$backgroundColor, textColor=$textColor, useBannerStyling=$useBannerStyling, alwaysShow=$alwaysShow, delayInMS=$delayInMS, type=$type, showOnAllScreens=$showOnAllScreens)"
    }
}
