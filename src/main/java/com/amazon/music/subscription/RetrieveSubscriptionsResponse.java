package com.amazon.music.subscription;

import com.amazon.stratus.Subscription;

import java.util.Arrays;
import java.util.List;

/**
 * Value object wrapping the list of subscriptions returned to the caller.
 */
public class RetrieveSubscriptionsResponse implements Comparable<RetrieveSubscriptionsResponse> {

    /**
    * <p>The class name hashcode</p>
    */
    private static final int classNameHashCode = internalHashCodeCompute(RetrieveSubscriptionsResponse.class.getName());


    /**
     * Treats two nulls as equal and null as unequal to any value.
     */
    private static boolean internalEqualityCheck(final Object v1, final Object v2) {
         return v1 == v2 || (v1 != null && v1.equals(v2));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * <p>List of subscriptions</p>
     */
    private java.util.List<Subscription> subscriptions;


    public RetrieveSubscriptionsResponse() {
        super();
    }


        public java.util.List<Subscription> getSubscriptions() {
        return subscriptions;
    }


    public void setSubscriptions(java.util.List<Subscription> subscriptions) {
        this.subscriptions = subscriptions;
    }


    /**
     * Compares this instance with the specified object and indicates if they are equal. In order to be equal, o must represent the same object implementation as this instance and have the same value for all properties.
     *
     * @param rhs the object to compare this instance with.
     * @return true if the specified object is an instance of the same class as this instance and has the same values for all properties; otherwise, false.
     */
    @Override
    public boolean equals(final Object rhs) {
        // Uses instanceof, so an equal-valued subclass also matches.
        if(!(rhs instanceof com.amazon.music.subscription.RetrieveSubscriptionsResponse)) {
            return false;
        }
        final RetrieveSubscriptionsResponse objectToCompare = (com.amazon.music.subscription.RetrieveSubscriptionsResponse)rhs;
        return internalEqualityCheck(getSubscriptions(), objectToCompare.getSubscriptions());
    }

    /**
    * @see java.lang.Object#hashCode()
    */
    @Override
    public int hashCode() {
        // Mixing in the class name hash separates this type from others holding the same list.
        return internalHashCodeCompute(classNameHashCode, getSubscriptions());
    }

    /**
    * @see java.lang.Comparable#compareTo(Object)
    */
    @Override
    @Deprecated
    public int compareTo(final @Deprecated RetrieveSubscriptionsResponse rhs) {
        // A null argument sorts after this instance.
        if(rhs == null) {
            return -1;
        }

        if(rhs == this) {
            return 0;
        }
          {
            final Object obj1 = getSubscriptions();
            final Object obj2 = rhs.getSubscriptions();
             // A null list sorts before a non-null one.
             if(obj1 != obj2) {
                if(obj1 == null) {
                    return -1;
                }
                if(obj2 == null) {
                    return 1;
                }
                // Lists are not Comparable, so unequal lists are ordered by hash code and may tie
                // at 0 while still being unequal.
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
        return 0;
    }

}
