/*
 * Holds a required user agent and device family plus an optional advertiser id, and compares,
 * hashes and prints instances by all three. init calls freeze() after the three properties are
 * set.
 */
package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze
import com.amazon.digitalmusicxp.enums.DeviceFamilyEnum

class AdContext(
    val userAgent: String,
    val deviceFamily: DeviceFamilyEnum,
    val advertiserId: String? = null
) {
    init {
        this.freeze()
    }

    @Override
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AdContext) {
            return false
        }

        return this.userAgent == other.userAgent && this.deviceFamily == other.deviceFamily && this.advertiserId == other.advertiserId
    }

    @Override
    override fun hashCode(): Int {
        var result = 0
        // userAgent and deviceFamily are non-null, so their hashes are taken directly; only
        // advertiserId needs the fallback to 0 for null.
        result = 31 * result + this.userAgent.hashCode()
        result = 31 * result + this.deviceFamily.hashCode()
        val resultAdvertiserId = this.advertiserId
        result = 31 * result + (resultAdvertiserId?.hashCode() ?: 0)
        return result
    }

    @Override
    override fun toString(): String {
        return "AdContext(userAgent=$userAgent, deviceFamily=$deviceFamily, advertiserId=$advertiserId)"
    }
}
