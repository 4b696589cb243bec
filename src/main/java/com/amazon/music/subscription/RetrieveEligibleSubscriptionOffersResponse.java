/*
 * Holds two lists of PlanOffer, paid and trial, as a mutable value object with value-based
 * equality. equals compares both lists with a null-tolerant check, and hashCode combines a fixed
 * hash of the class name with both lists. The deprecated compareTo orders by paid first and then
 * by trial. The setters keep the caller's list reference, so later changes to that list show
 * through the getters and change the results of equals and hashCode.
 */
package com.amazon.music.subscription;

import java.util.Arrays;
import java.util.List;

public class RetrieveEligibleSubscriptionOffersResponse implements Comparable<RetrieveEligibleSubscriptionOffersResponse> {

    /**
    * <p>The class name hashcode</p>
    */
    private static final int classNameHashCode = internalHashCodeCompute(RetrieveEligibleSubscriptionOffersResponse.class.getName());


    /**
     * True when both arguments are the same reference, including both null, or when the first is
     * non-null and equals the second; for example (null, null) gives true and (null, list) gives
     * false.
     */
    private static boolean internalEqualityCheck(final Object v1, final Object v2) {
         return v1 == v2 || (v1 != null && v1.equals(v2));
    }

    /**
     * Arrays.hashCode starts at 1 and folds each argument in as 31 * running + element hash, with
     * null counting as 0.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    private java.util.List<PlanOffer> paid;


    private java.util.List<PlanOffer> trial;


    public RetrieveEligibleSubscriptionOffersResponse() {
        super();
    }


        public java.util.List<PlanOffer> getPaid() {
        return paid;
    }


    public void setPaid(java.util.List<PlanOffer> paid) {
        this.paid = paid;
    }

        public java.util.List<PlanOffer> getTrial() {
        return trial;
    }


    public void setTrial(java.util.List<PlanOffer> trial) {
        this.trial = trial;
    }


    /**
     * Compares this instance with the specified object and indicates if they are equal. In order to be equal, o must represent the same object implementation as this instance and have the same value for all properties.
     *
     * @param rhs the object to compare this instance with.
     * @return true if the specified object is an instance of the same class as this instance and has the same values for all properties; otherwise, false.
     */
    @Override
    public boolean equals(final Object rhs) {
        // instanceof also rejects null and accepts subclasses, so no separate null check is
        // needed.
        if(!(rhs instanceof com.amazon.music.subscription.RetrieveEligibleSubscriptionOffersResponse)) {
            return false;
        }
        final RetrieveEligibleSubscriptionOffersResponse objectToCompare = (com.amazon.music.subscription.RetrieveEligibleSubscriptionOffersResponse)rhs;
        return internalEqualityCheck(getPaid(), objectToCompare.getPaid()) &&
                internalEqualityCheck(getTrial(), objectToCompare.getTrial());
    }

    /**
    * @see java.lang.Object#hashCode()
    */
    @Override
    public int hashCode() {
        // Equal objects have equal lists and the same class-name prefix, so they always produce
        // the same hash, which keeps this consistent with equals.
        return internalHashCodeCompute(classNameHashCode, getPaid(),getTrial());
    }

    /**
    * @see java.lang.Comparable#compareTo(Object)
    */
    @Override
    @Deprecated
    public int compareTo(final @Deprecated RetrieveEligibleSubscriptionOffersResponse rhs) {
        // A null argument sorts after this object, so non-null responses come first.
        if(rhs == null) {
            return -1;
        }

        if(rhs == this) {
            return 0;
        }
          {
            // A plain java.util.List does not implement Comparable, so two different non-null
            // lists usually take the equals branch, and equal lists go on to the trial comparison.
            final Object obj1 = getPaid();
            final Object obj2 = rhs.getPaid();
             if(obj1 != obj2) {
                // A null paid list sorts before a non-null one.
                if(obj1 == null) {
                    return -1;
                }
                if(obj2 == null) {
                    return 1;
                }
                if (obj1 instanceof Comparable) {
                    @SuppressWarnings({"unchecked", "rawtypes"})
                     final int retVal = ((Comparable) obj1).compareTo(obj2);
                     if (retVal != 0) {
                         return retVal;
                    }
                } else if (!obj1.equals(obj2)) {
                     int h1, h2;
                     // Unequal lists are ordered by hash code; for example, hashes 5 and 9 give
                     // -1.
                     if ((h1=obj1.hashCode()) < (h2=obj2.hashCode())) {
                         return -1;
                     } else if (h1 > h2) {
                         return 1;
                     }
                }
            }
        }
          {
            final Object obj1 = getTrial();
            final Object obj2 = rhs.getTrial();
             if(obj1 != obj2) {
                if(obj1 == null) {
                    return -1;
                }
                if(obj2 == null) {
                    return 1;
                }
                if (obj1 instanceof Comparable) {
                    @SuppressWarnings({"unchecked", "rawtypes"})
                     final int retVal = ((Comparable) obj1).compareTo(obj2);
                     if (retVal != 0) {
                         return retVal;
                    }
                } else if (!obj1.equals(obj2)) {
                     int h1, h2;
                     if ((h1=obj1.hashCode()) < (h2=obj2.hashCode())) {
                         return -1;
                     } else if (h1 > h2) {
                         return 1;
                     }
                }
            }
        }
        // Reached when neither field decides the order.
        return 0;
    }

}
