/*
 * Supplies the current service tier's name, or null when there is no tier.
 */
package com.amazon.mp3.cloudqueue

object ServiceTierProvider : () -> String? {

    override fun invoke() = CloudQueueDigitalXPUtil.getServiceTier()?.name
}
