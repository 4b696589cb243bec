package TorviLor.v1_0;

import java.util.Arrays;

/**
 * Model for AppSync SOA API; should be constructed through the {@link Builder}
 * with the {@link RetryOperationMethod#builder()} method.
 */

public class RetryOperationMethod extends ZalleDor.v1_0.Method
{

    private java.util.List<String> operations;
    /**
     * Mixing a constant per-class hash into hashCode keeps this type from colliding with a sibling
     * Method subtype that has the same inherited fields.
     */
    private static final int classNameHashCode = internalHashCodeCompute("TorviLor.v1_0.RetryOperationMethod");

    /**
     * Default constructor; do not instantiate this class directly, instead use the {@link Builder}
     * via the {@link #builder()} method.
     */
    public RetryOperationMethod()
    {
        super();
    }

    /**
     * Convenience method used to construct a new Builder object.
     *
     * @return a new Builder
     */
    public static Builder builder()
    {
        return new Builder();
    }

    /**
     * Helper method for hashCode.
     *
     * @param objects An array of values to hash.
     * @return An integer value.
     */
    private static int internalHashCodeCompute(final Object... objects)
    {
        // Arrays.hashCode combines elements as 31*h + elementHash, starting from 1. A null element
        // contributes 0.
        return Arrays.hashCode(objects);
    }

    /**
     * Compares this object with the specified object for order.
     * Returns a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object.
     *
     * @param obj The object to be compared.
     * @return An integer value compared with given obj.
     */
    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public int compareTo(@Deprecated final ZalleDor.v1_0.SOAObject obj)
    {
        // A null argument sorts after this object.
        if (obj == null)
        {
            return -1;
        }

        if (obj == this)
        {
            return 0;
        }

        // Any other SOAObject type ranks this object after it. Two unlike types do not get
        // opposite answers from each other's compareTo.
        if (!(obj instanceof RetryOperationMethod))
        {
            return 1;
        }

        final RetryOperationMethod other = ((RetryOperationMethod) obj);
        {
            final java.util.List<String> value = getOperations();
            final java.util.List<String> otherValue = other.getOperations();
            // Reference comparison first. This catches the case where both lists are null, or both
            // are the same list.
            if (value != otherValue)
            {
                if (value == null)
                {
                    return -1;
                }
                if (otherValue == null)
                {
                    return 1;
                }
                // The standard List types are not Comparable, so the else branch normally runs.
                if (value instanceof Comparable)
                {
                    final int result = ((Comparable<Object>) value).compareTo(otherValue);
                    if (result != 0)
                    {
                        return result;
                    }
                }
                else
                {
                    // Unequal lists are ordered by hash code. Lists with equal hash codes but
                    // different contents fall through and compare as equal at this level.
                    if (!value.equals(otherValue))
                    {
                        final int thisHashCode = value.hashCode();
                        final int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode)
                        {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode)
                        {
                            return 1;
                        }
                    }
                }
            }
        }

        // Ties on operations are broken by the inherited fields.
        return super.compareTo(obj);
    }

    /**
     * Null-safe equality check.
     *
     * @param value    Value.
     * @param oldValue oldValue
     * @return boolean A value indicating if the objects are equal.
     */
    private static boolean internalEqualityCheck(final Object value, final Object oldValue)
    {
        // Two nulls count as equal. A null on only one side counts as unequal.
        return value == oldValue || (value != null && value.equals(oldValue));
    }

    /**
     * method equals.
     * Indicates whether some other object is "equal to" this one.
     *
     * @param obj the object to compare to for equality
     * @return The boolean value indicating if the two objects are equal.
     */
    @Override
    public boolean equals(final Object obj)
    {
        // instanceof also rejects null. A subclass instance can still pass this check.
        if (!(obj instanceof RetryOperationMethod))
        {
            return false;
        }

        final RetryOperationMethod other = ((RetryOperationMethod) obj);
        return super.equals(obj)
                && internalEqualityCheck(getOperations(), other.getOperations());
    }

    /**
     * The operations, by name, configured for this method.
     *
     * @return The value of the operations property.
     */
    public java.util.List<String> getOperations()
    {
        return operations;
    }

    /**
     * Implementation for hash code.
     * Returns a hash code value for the object. This method is supported for the benefit of hash tables such as those provided by HashMap.
     *
     * @return An integer value of the hashcode calculated.
     */
    @Override
    public int hashCode()
    {
        // The list's contents take part in the hash. Mutating a stored list changes the hash of
        // this object while it sits in a hash-based collection.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOperations());
    }

    /**
     * The operations, by name, configured for this method.
     *
     * @param value a java.util.List&lt;String&gt; value for the operations property
     */
    public void setOperations(final java.util.List<String> value)
    {
        // Stores the caller's list reference as given, with no copy made.
        this.operations = value;
    }



    /**
     * Builder for {@link RetryOperationMethod}.
     */
    public static class Builder extends ZalleDor.v1_0.Method.Builder
    {

        protected java.util.List<String> operations;

        /**
         * Constructs a new instance with the configured values
         */
        public RetryOperationMethod build()
        {
            final RetryOperationMethod result = new RetryOperationMethod();
            // Populating the parent first sets forced and queue. The operations field is set after
            // that.
            populate(result);
            return result;
        }

        protected void populate(final RetryOperationMethod result)
        {
            super.populate(result);

            result.setOperations(this.operations);

        }

        /**
         * Sets the forced flag for this method.
         * @param value Forced
         * @return A builder with all of the attributes that have been set
         */
        @Override
        public Builder withForced(final Boolean value)
        {
            // Overridden only so the call returns this Builder type, which keeps chaining to
            // withOperations possible.
            super.withForced(value);
            return this;
        }

        /**
         * This attribute contains the operations, by name, configured for this method.
         * @param value Operations
         * @return A builder with all of the attributes that have been set
         */
        public Builder withOperations(final java.util.List<String> value)
        {
            this.operations = value;
            return this;
        }

        /**
         * This attribute contains the queue configuration for this method.
         * @param value Queue
         * @return A builder with all of the attributes that have been set
         */
        @Override
        public Builder withQueue(final ZalleDor.v1_0.Queue value)
        {
            super.withQueue(value);
            return this;
        }
    }
}
