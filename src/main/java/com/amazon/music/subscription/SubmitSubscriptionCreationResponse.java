package com.amazon.music.subscription;

import com.amazon.stratus.Subscription;

import java.util.Arrays;

/**
 * Response wrapper around one Subscription; the ordering and equality it defines look only at that
 * field.
 */
public class SubmitSubscriptionCreationResponse implements Comparable<SubmitSubscriptionCreationResponse> {
    /**
     * Mixed into hashCode so the hash is tied to this class name as well as to the subscription.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.subscription.SubmitSubscriptionCreationResponse");
    private Subscription subscription;

    /**
     * Checks the equality of two objects, taking into account that either one or both of them may be null.
     *
     * @param obj1 - The first object to be checked.
     * @param obj2 - The second object to be checked.
     * @return Whether the provided objects are equal to each other or not.
     */
    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        boolean result = false;
        if (obj1 == obj2) {
            // Either they are the same object, or they are both null.
            result = true;
        } else if (obj1 != null) {
            // If obj1 is non-null, then we can safely check for equality with obj2.
            // Otherwise, we could get a NullPointerException by trying to call obj1.equals(obj2)
            // if obj1 == null and obj2 != null.
            result = obj1.equals(obj2);
        }

        return result;
    }

    /**
     * This method computes the combined hash codes of the input objects.
     *
     * @param objs - One or more objects for which individual hash codes will be computed
     *               and then combined together.
     * @return The combined hash code for all the input objects.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SubmitSubscriptionCreationResponse obj) {
        int delta = 0;
        // A null argument sorts after this object, because this returns -1 rather than throwing.
        if (obj == null) {
            delta = -1;
        } else if (obj == this) {
            delta = 0;
        } else {
            SubmitSubscriptionCreationResponse other = (SubmitSubscriptionCreationResponse) obj;
            do {
                Subscription mine = this.getSubscription();
                Subscription yours = other.getSubscription();
                // Same reference or both null counts as equal, which gives delta 0.
                if (mine == yours) {
                    break;
                }
                // A null subscription sorts before a non-null one.
                if (mine == null) {
                    delta = -1;
                    break;
                } else if (yours == null) {
                    delta = 1;
                    break;
                }
                if (mine instanceof Comparable) {
                    Comparable<Subscription> mineSortable = (Comparable<Subscription>)mine;
                    delta = mineSortable.compareTo(yours);
                    if (delta != 0) {
                        break;
                    }
                } else if (!mine.equals(yours)) {
                    int mineHash = mine.hashCode();
                    int yourHash = yours.hashCode();
                    if (mineHash < yourHash) {
                        delta = -1;
                        break;
                    } else if (mineHash > yourHash) {
                        delta = 1;
                        break;
                    }
                }
            } while (false);
            if (delta != 0) {
                return delta;
            }
        }
        return delta;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        if (obj instanceof SubmitSubscriptionCreationResponse) {
            SubmitSubscriptionCreationResponse other = ((SubmitSubscriptionCreationResponse) obj);
            // Only the subscription is compared; there is no base class state to include here.
            equals = internalEqualityCheck(this.getSubscription(), other.getSubscription());
        }
        return equals;
    }

    public Subscription getSubscription() {
        return this.subscription;
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal responses always hash the same.
        return internalHashCodeCompute(classNameHashCode, this.getSubscription());
    }

    /**
     * Customer subscription.
     */
    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }
}
