package TorviLor.v1_0;

import java.util.Arrays;

/**
 * Model for AppSync SOA API; should be constructed through the {@link Builder}
 * with the {@link TimeConditionElement#builder()} method.
 */

public class TimeConditionElement extends TorviLor.v1_0.ConditionElement
{

    /**
     * A primitive long, so it defaults to 0 when never set and can never be null.
     */
    private long updatedTime;
    private static final int classNameHashCode = internalHashCodeCompute("TorviLor.v1_0.TimeConditionElement");

    /**
     * Default constructor; do not instantiate this class directly, instead use the {@link Builder}
     * via the {@link #builder()} method.
     */
    public TimeConditionElement()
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
     * Null-safe equality check.
     *
     * @param value    Value.
     * @param oldValue oldValue
     * @return boolean A value indicating if the objects are equal.
     */
    private static boolean internalEqualityCheck(final Object value, final Object oldValue)
    {
        return value == oldValue || (value != null && value.equals(oldValue));
    }

    /**
     * Helper method for hashCode.
     *
     * @param objects An array of values to hash.
     * @return An integer value.
     */
    private static int internalHashCodeCompute(final Object... objects)
    {
        // A long argument is boxed to Long, whose hash is (int)(v ^ (v >>> 32)). For example, 1L
        // hashes to 1.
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
    public int compareTo(@Deprecated final TorviLor.v1_0.ConditionElement obj)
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

        // Any other ConditionElement type ranks this object after it.
        if (!(obj instanceof TimeConditionElement))
        {
            return 1;
        }

        final TimeConditionElement other = ((TimeConditionElement) obj);
        // Orders by updatedTime ascending first. For example, 5 sorts before 7. Ties fall through
        // to the inherited comparison.
        if (getUpdatedTime() < other.getUpdatedTime())
        {
            return -1;
        }
        if (getUpdatedTime() > other.getUpdatedTime())
        {
            return 1;
        }
        return super.compareTo(obj);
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
        if (!(obj instanceof TimeConditionElement))
        {
            return false;
        }

        final TimeConditionElement other = ((TimeConditionElement) obj);
        // The longs are boxed before the null-safe check. Long.equals compares by value, so equal
        // times always match.
        return super.equals(obj)
                && internalEqualityCheck(getUpdatedTime(), other.getUpdatedTime());
    }

    /**
     * The time of the last update.
     *
     * @return The value of the updatedTime property.
     */
    public long getUpdatedTime()
    {
        return updatedTime;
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
        // The updatedTime value feeds the hash, so changing it while the object is stored in a
        // hash-based collection makes the object hard to find there.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getUpdatedTime());
    }

    /**
     * The time of the last update.
     *
     * @param value a long value for the updatedTime property
     */
    public void setUpdatedTime(final long value)
    {
        this.updatedTime = value;
    }



    /**
     * Builder for {@link TimeConditionElement}.
     */
    public static class Builder extends TorviLor.v1_0.ConditionElement.Builder
    {

        /**
         * Defaults to 0 if withUpdatedTime is never called, and build() then passes that 0 on.
         */
        protected long updatedTime;

        /**
         * Constructs a new instance with the configured values
         */
        public TimeConditionElement build()
        {
            final TimeConditionElement result = new TimeConditionElement();
            populate(result);
            return result;
        }

        protected void populate(final TimeConditionElement result)
        {
            // Inherited fields are populated first, then updatedTime.
            super.populate(result);

            result.setUpdatedTime(this.updatedTime);

        }

        /**
         * Sets the time of the last update.
         * @param updatedTime Time of the last update.
         * @return A builder with all of the attributes that have been set
         */
        public Builder withUpdatedTime(final long updatedTime)
        {
            this.updatedTime = updatedTime;
            return this;
        }
    }
}
