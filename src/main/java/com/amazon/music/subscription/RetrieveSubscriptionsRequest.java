package com.amazon.music.subscription;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;

import java.util.Arrays;

/**
 * Request that adds an activeOnly flag to the base request fields.
 */
public class RetrieveSubscriptionsRequest extends com.amazon.cirrus.shared.model.CirrusBaseRequestV2 {


    /**
    * <p>The class name hashcode</p>
    */
    private static final int classNameHashCode = internalHashCodeCompute(RetrieveSubscriptionsRequest.class.getName());


    private static boolean internalEqualityCheck(final Object v1, final Object v2) {
         return v1 == v2 || (v1 != null && v1.equals(v2));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Boxed, so null means unset, which is distinct from false.
     */
    private Boolean activeOnly;




            public Boolean isActiveOnly() {
        return activeOnly;
    }

    public void setActiveOnly(Boolean activeOnly) {
        this.activeOnly = activeOnly;
    }



    /**
     * Compares this instance with the specified object and indicates if they are equal. In order to be equal, o must represent the same object implementation as this instance and have the same value for all properties.
     *
     * @param rhs the object to compare this instance with.
     * @return true if the specified object is an instance of the same class as this instance and has the same values for all properties; otherwise, false.
     */
    @Override
    public boolean equals(final Object rhs) {
        if(!(rhs instanceof com.amazon.music.subscription.RetrieveSubscriptionsRequest)) {
            return false;
        }
        final RetrieveSubscriptionsRequest objectToCompare = (com.amazon.music.subscription.RetrieveSubscriptionsRequest)rhs;
        // Equality also needs the base class fields to match.
        return super.equals(rhs) &&
                internalEqualityCheck(isActiveOnly(), objectToCompare.isActiveOnly());
    }

    /**
    * @see java.lang.Object#hashCode()
    */
    @Override
    public int hashCode() {
        // Combines the base hash, the class name hash and the flag, so it stays consistent with
        // equals.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, isActiveOnly());
    }

    /**
    * @see java.lang.Comparable#compareTo(Object)
    */
    @Override
    @Deprecated
    public int compareTo(final @Deprecated CirrusBaseRequestV2 rhs) {
        if(rhs == null) {
            return -1;
        }

        if(rhs == this) {
            return 0;
        }

        // Any other subclass of the base request sorts before this one.
        if(!(rhs instanceof RetrieveSubscriptionsRequest)) {
            return 1;
        }

        final RetrieveSubscriptionsRequest rhsValue = (RetrieveSubscriptionsRequest)rhs;
          {
            // For a Boolean, false sorts before true and null sorts first.
            final Object obj1 = isActiveOnly();
            final Object obj2 = rhsValue.isActiveOnly();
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
        // Base fields decide the order only when the activeOnly values tie.
        return super.compareTo(rhsValue);
    }

}
