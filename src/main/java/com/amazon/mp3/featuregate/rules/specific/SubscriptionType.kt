/*
 * Subscription categories that SubscriptionRule maps onto UserSubscription flags for checks.
 */
package com.amazon.mp3.featuregate.rules.specific

enum class SubscriptionType() {
    PRIME_ONLY,
    PRIME,
    AMU_ALL_DEVICES,
    AMU,
    KATANA,
    AMU_ALL_DEVICES_NO_PRIME,
    NIGHTWING_ONLY,
    INDIA_FULL_CATALOG_ACCESS,
}
