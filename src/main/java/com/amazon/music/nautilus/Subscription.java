package com.amazon.music.nautilus;

import java.util.Date;

/**
 * An object representing the subscription state for the user. Includes some of the most commonly
 * requested information about subscriptions.
 */
public class Subscription {

    private final String planId;
    private final String rolloverPlanId;
    private final boolean hasOpenProblems;
    private final boolean isAutoRenew;
    private final Date endDate;

    /**
     * Construct a new {@link Subscription}.
     *
     * @param planId The plan ID of the Subscription. Nullable.
     * @param rolloverPlanId The rollover plan ID of the subscription. Nullable.
     * @param hasOpenProblems True if the user has open problems.
     * @param endDate The end date of the subscription. Nullable.
     * @param isAutoRenew if the user has enrolled in auto renew.
     */
    public Subscription(String planId, String rolloverPlanId, boolean hasOpenProblems, Date endDate, boolean isAutoRenew) {
        // Fields are final and set once, so an instance never changes after construction; only the
        // Date inside endDate can still be mutated by whoever holds it.
        super();
        this.planId = planId;
        this.rolloverPlanId = rolloverPlanId;
        this.hasOpenProblems = hasOpenProblems;
        this.isAutoRenew = isAutoRenew;
        this.endDate = endDate;
    }

    /**
     * Handle comparing nullable objects and see if they differ based off their equals methods.
     *
     * @return True if both objects are null, or if neither is null and the first one's equals
     *         method returns true for the second.
     */
    private boolean equals(Object oldValue, Object newValue) {
        // Two nulls are equal, matching the comparator's rule so equals and change detection
        // agree.
        if (oldValue == null && newValue == null) {
            return true;
        }
        if (oldValue != null && newValue != null) {
            return oldValue.equals(newValue);
        }
        return false;
    }

    /**
     * Combines the hash codes of the provided values into a single hash.
     *
     * @param values The values that are used in this sequence for generating a hash.
     * @return A hash of the provided values.
     */
    private int hash(Object... values) {
        // Standard 31-multiplier hash. For example with values (null, true): result = 31*(31*1 +
        // 0) + Boolean.TRUE.hashCode().
        final int prime = 31;
        int result = 1;
        for (Object value : values) {
            result = prime * result + (value == null ? 0 : value.hashCode());
        }
        return result;
    }

    /**
     * See if this is the same object as another {@link Subscription} based off value equality.
     *
     * @param o Another {@link Subscription} to compare this one to.
     * @return True if all the values are equal or both are null.
     */
    @Override
    public boolean equals(Object o) {
        // The boolean fields are boxed when passed to equals(Object, Object), which then compares
        // them by value.
        if (this == o)
            return true;
        // getClass rather than instanceof means a subclass instance is never equal to a plain
        // Subscription.
        if (o == null || getClass() != o.getClass())
            return false;

        Subscription that = (Subscription)o;

        return (equals(planId, that.planId) &&
                equals(rolloverPlanId, that.rolloverPlanId) &&
                equals(hasOpenProblems, that.hasOpenProblems) &&
                equals(endDate, that.endDate) &&
                equals(isAutoRenew, that.isAutoRenew));
    }

    /**
     * Returns the subscription's end date.
     *
     * @return The date that the subscription will end, regardless of auto-renew.
     */
    public Date getEndDate() {
        return this.endDate;
    }

    /**
     * Returns the subscription's plan id.
     *
     * @return The plan on the subscription.
     */
    public String getPlanId() {
        return planId;
    }

    /**
     * Returns the subscription's rollover plan id, if for some reason it exists.
     *
     * @return The rollover plan if it exists.
     */
    public String getRolloverPlanId() {
        return rolloverPlanId;
    }

    /**
     * Estimates if the user might have open problems with his subscription.
     *
     * @return True if there is an open problem, false if there isn't or there might not be.
     */
    public boolean hasOpenProblems() {
        return hasOpenProblems;
    }

    /**
     * Generate a hash of the object based on its fields.
     *
     * @return A hash of the object based on the values of its fields.
     */
    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so equal objects always hash equal.
        return hash(planId, rolloverPlanId, hasOpenProblems, endDate, isAutoRenew);
    }

    /**
     * Returns whether the user has agreed to be auto-renewed.
     * @return true if user has agreed to be autorenewed.
     */
    public boolean isAutoRenew() {
        return this.isAutoRenew;
    }
}
