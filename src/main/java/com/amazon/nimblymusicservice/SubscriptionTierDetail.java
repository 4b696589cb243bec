package com.amazon.nimblymusicservice;

import java.util.Arrays;

/**
 * Data holder for a single ParentalControls value, with null-tolerant equality, hashing and
 * ordering.
 */
public class SubscriptionTierDetail
        implements Comparable<SubscriptionTierDetail>
{
    /**
     * Mixed into hashCode so instances differ in hash from other types that hold the same value.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.nimblymusicservice.SubscriptionTierDetail");

    private ParentalControls parentalControls;

    private static boolean internalEqualityCheck(Object left, Object right)
    {
        return left == right || left != null && left.equals(right);
    }

    private static int internalHashCodeCompute(Object... data)
    {
        return Arrays.hashCode(data);
    }

    /**
     * Method to compare two object instances.
     *
     * @param other Object to compare against.
     *
     * @return -1 if this is less than the other object, 0 if this equals the other object and 1 if this
     *         is greater than the other object.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SubscriptionTierDetail other)
    {
        // A null argument sorts after this instance rather than throwing.
        if (other == null) return -1;
        if (other == this) return 0;
        int lastResult = 0;
        ParentalControls thisParentalControls = this.getParentalControls();
        ParentalControls thatParentalControls = other.getParentalControls();
        if (thisParentalControls != thatParentalControls)
        {
            // A null parentalControls sorts before a non-null one.
            if (thisParentalControls == null) return -1;
            if (thatParentalControls == null) return 1;
            // If ParentalControls does not implement Comparable, unequal values fall back to
            // hash-code order. This can return 0 for unequal values whose hashes collide.
            if (thisParentalControls instanceof Comparable)
            {
                if ((lastResult = ((Comparable<ParentalControls>)thisParentalControls).compareTo(thatParentalControls)) !=
                    0) return lastResult;
            } else if (!thisParentalControls.equals(thatParentalControls))
            {
                int thisHashCode = thisParentalControls.hashCode();
                int thatHashCode = thatParentalControls.hashCode();
                if (thisHashCode < thatHashCode) return -1;
                if (thisHashCode > thatHashCode) return 1;
            }
        }
        // There is no superclass ordering, so a tie on the one field means equal.
        return 0;
    }

    /**
     * Method to check if this class is equal to another object instance.
     *
     * @param obj Object to check.
     *
     * @return True if objects are equal, False otherwise.
     */
    @Override
    public boolean equals(Object obj)
    {
        // Subclass instances are accepted too, and a null argument gives false.
        if (!(obj instanceof SubscriptionTierDetail)) return false;
        return internalEqualityCheck(this.getParentalControls(),
                                     ((SubscriptionTierDetail)obj).getParentalControls());
    }

    /**
     * Get the Property for parentalControls.
     *
     * @return The value of the member variable parentalControls.
     */
    public ParentalControls getParentalControls()
    {
        return this.parentalControls;
    }

    /**
     * Method to compute the hashCode of this object instance.
     *
     * @return The hashCode for this object.
     */
    @Override
    public int hashCode()
    {
        // Two instances with null parentalControls share the same hash, consistent with equals.
        return internalHashCodeCompute(classNameHashCode, this.getParentalControls());
    }

    /**
     * Set the Property for parentalControls.
     *
     * @param parentalControls The property value to set.
     */
    public void setParentalControls(ParentalControls parentalControls)
    {
        this.parentalControls = parentalControls;
    }
}
