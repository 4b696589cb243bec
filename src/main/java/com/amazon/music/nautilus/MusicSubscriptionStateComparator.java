package com.amazon.music.nautilus;

import java.util.EnumSet;
import java.util.Set;

/**
 * An implementation or lack of implementation that will provide a set of fields that changed
 * between two versions of subscription state. This should not be used by end-developers.
 */
class MusicSubscriptionStateComparator {

    /**
     * Handle comparing nullable objects and see if they differ based off their equals methods.
     * @return True if both objects are null, or if neither is null and the first one's equals
     * method returns true for the second.
     */
    private boolean equals(Object object1, Object object2) {
        // Two nulls count as equal, so a field missing in both versions is not reported as
        // changed.
        if (object1 == null && object2 == null) {
            return true;
        }
        if (object1 != null && object2 != null) {
            return object1.equals(object2);
        }
        return false;
    }

    /**
     * Compare two possibly null {@link Subscription} objects, produce a set of fields that are
     * different, and return it to the caller.
     *
     * @param oldSubscription A possibly null {@link Subscription} object.
     * @param newSubscription A possibly null {@link Subscription} object.
     * @return A set of fields that differ between the two {@link Subscription} objects.
     */
    public Set<MusicSubscriptionStateField> getDifferences(Subscription oldSubscription, Subscription newSubscription) {
        // null is a wildcard value so don't compare the objects if both are null because it's
        // allowed
        Set<MusicSubscriptionStateField> differencesSet = EnumSet.noneOf(MusicSubscriptionStateField.class);
        // Both null means there is nothing to compare, and an empty set is returned.
        if (oldSubscription != null || newSubscription != null) {
            // When exactly one side is null, every field is reported as changed, even if the
            // non-null side holds only nulls and false values.
            if (oldSubscription == null || newSubscription == null) {
                differencesSet.addAll(EnumSet.of(MusicSubscriptionStateField.SUBSCRIPTION_PLAN,
                        MusicSubscriptionStateField.SUBSCRIPTION_ROLLOVER_PLAN,
                        MusicSubscriptionStateField.HAS_OPEN_PROBLEMS,
                        MusicSubscriptionStateField.END_DATE,
                        MusicSubscriptionStateField.IS_AUTO_RENEW));
            } else {
                if (!equals(oldSubscription.getPlanId(), newSubscription.getPlanId())) {
                    differencesSet.add(MusicSubscriptionStateField.SUBSCRIPTION_PLAN);
                }
                if (!equals(oldSubscription.getRolloverPlanId(), newSubscription.getRolloverPlanId())) {
                    differencesSet.add(MusicSubscriptionStateField.SUBSCRIPTION_ROLLOVER_PLAN);
                }
                // Primitive booleans are compared directly; they cannot be null.
                if (oldSubscription.hasOpenProblems() != newSubscription.hasOpenProblems()) {
                    differencesSet.add(MusicSubscriptionStateField.HAS_OPEN_PROBLEMS);
                }
                if (!equals(oldSubscription.getEndDate(), newSubscription.getEndDate())) {
                    differencesSet.add(MusicSubscriptionStateField.END_DATE);
                }
                if (oldSubscription.isAutoRenew() != newSubscription.isAutoRenew()) {
                    differencesSet.add(MusicSubscriptionStateField.IS_AUTO_RENEW);
                }
            }
        }
        // Always a new mutable EnumSet, never null, so callers can add to it or test it without a
        // null check.
        return differencesSet;
    }

    /**
     * Compare two possibly null {@link SubscriptionOffers} objects, produce a set of fields that
     * are different, and return it to the caller.
     *
     * @param oldSubscriptionOffers A possibly null {@link SubscriptionOffers} object.
     * @param newSubscriptionOffers A possibly null {@link SubscriptionOffers} object.
     * @return A set of fields that differ between the two {@link SubscriptionOffers} objects.
     */
    public Set<MusicSubscriptionStateField> getDifferences(SubscriptionOffers oldSubscriptionOffers, SubscriptionOffers newSubscriptionOffers) {
        // null is a wildcard value so don't compare the objects if both are null because it's
        // allowed
        Set<MusicSubscriptionStateField> differencesSet = EnumSet.noneOf(MusicSubscriptionStateField.class);
        if (oldSubscriptionOffers != null || newSubscriptionOffers != null) {
            // Exactly one side null reports the free trial field as changed, whatever the non-null
            // side's value.
            if (oldSubscriptionOffers == null || newSubscriptionOffers == null) {
                differencesSet.addAll(EnumSet.of(MusicSubscriptionStateField.SUBSCRIPTION_OFFERS_FREE_TRIAL));
            } else {
                if (oldSubscriptionOffers.hasFreeTrial() != newSubscriptionOffers.hasFreeTrial()) {
                    differencesSet.add(MusicSubscriptionStateField.SUBSCRIPTION_OFFERS_FREE_TRIAL);
                }
            }
        }
        return differencesSet;
    }
}
