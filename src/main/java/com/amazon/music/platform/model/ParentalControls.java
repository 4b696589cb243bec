package com.amazon.music.platform.model;

import java.util.Arrays;

/**
 * Value type with one nullable Boolean field; equality, hashing and ordering all depend only on
 * that field, so a field added here must also be added to all three and to the serializer and
 * deserializer.
 */
public class ParentalControls implements Comparable<ParentalControls>
{
    /**
     * The memoized hash code of the class name String
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.platform.model.ParentalControls");

    /**
     * Null means the value is unknown; it is kept distinct from false by equals, hashCode and
     * compareTo.
     */
    private Boolean hasExplicitLanguage;

    public ParentalControls()
    {

    }

    /**
     * Creates a new Builder for ParentalControls
     *
     * @return The newly created Builder
     */
    public static Builder builder()
    {
        return new Builder();
    }

    private static boolean internalEqualityCheck(final Object argA, final Object argB)
    {
        // Reference check first so that two nulls count as equal without calling equals on null.
        return argA == argB || (argA != null && argA.equals(argB));
    }

    private static int internalHashCodeCompute(final Object... argObjects)
    {
        return Arrays.hashCode(argObjects);
    }

    /**
     * Compares `this` with `obj` lexicographically, with the first argument
     * having a higher precedence than the last.
     * <p>
     * Returns a negative integer, zero, or a positive integer as this object is
     * less than, equal to, or greater than the specified object.
     *
     * @param obj
     *            The Object to be compared.
     * @return a negative integer, zero, or a positive integer as this object is
     *         less than, equal to, or greater than the specified object.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final ParentalControls obj)
    {
        /** checking for null parameter */
        if (obj == null)
        {
            // A null argument sorts after this object rather than throwing, which departs from the
            // usual Comparable contract.
            return -1;
        }

        /** comparing two same reference */
        if (obj == this)
        {
            return 0;
        }

        Boolean argALocal = isHasExplicitLanguage();
        Boolean argBLocal = obj.isHasExplicitLanguage();
        // Reference inequality is only a fast path; two distinct Boolean objects holding the same
        // value still reach the Comparable branch and yield 0.
        if (argALocal != argBLocal)
        {
            // Null sorts before any value, so the order is null, false, true.
            if (argALocal == null)
            {
                return -1;
            }
            else if (argBLocal == null)
            {
                return 1;
            }
            else if (argALocal instanceof Comparable)
            {
                // For Boolean this is false < true, e.g. false.compareTo(true) is negative.
                final int result = ((Comparable) argALocal).compareTo(argBLocal);
                if (result != 0)
                {
                    return result;
                }
            }
            else if (!argALocal.equals(argBLocal))
            {
                // Fallback ordering by hash code for non-Comparable values; Boolean is Comparable,
                // so this branch is not reached for this field.
                int hashCodeA = argALocal.hashCode();
                int hashCodeB = argBLocal.hashCode();
                if (hashCodeA < hashCodeB)
                {
                    return -1;
                }
                else if (hashCodeA > hashCodeB)
                {
                    return 1;
                }
            }
        }
        return 0;
    }

    @Override
    public boolean equals(final Object obj)
    {
        /** checking for same type (or null) */
        if (!(obj instanceof ParentalControls))
        {
            return false;
        }

        /** casting the object to same object type */
        final ParentalControls rhs = (ParentalControls) obj;

        // Nulls on both sides count as equal, matching compareTo returning 0 for them.
        return internalEqualityCheck(isHasExplicitLanguage(), rhs.isHasExplicitLanguage());
    }

    @Override
    public int hashCode()
    {
        // Consistent with equals: equal objects have the same field value and the same class-name
        // hash.
        return internalHashCodeCompute(classNameHashCode, isHasExplicitLanguage());
    }

    /**
     * Whether this contains explicit language.
     */
    public Boolean isHasExplicitLanguage()
    {
        return this.hasExplicitLanguage;
    }

    /**
     * Whether this contains explicit language.
     *
     * @param hasExplicitLanguage
     */
    public void setHasExplicitLanguage(
            final Boolean hasExplicitLanguage)
    {
        this.hasExplicitLanguage = hasExplicitLanguage;
    }

    /**
     * Fluent APIs to build new object of ParentalControls.
     *
     */
    public static class Builder
    {
        protected Boolean hasExplicitLanguage;

        /**
         * The default Constructor of Builder
         */
        public Builder()
        {

        }

        /**
         * Builds a new ParentalControls object
         *
         * @return new ParentalControls object
         */
        public ParentalControls build()
        {
            final ParentalControls parentalControls = new ParentalControls();
            // Kept separate from build so a subclass of Builder can populate extra state on the
            // same instance.
            populate(parentalControls);
            return parentalControls;
        }

        /**
         * This is a helper method for build method.
         *
         * @param argParentalControls
         */
        protected void populate(final ParentalControls argParentalControls)
        {
            argParentalControls.setHasExplicitLanguage(this.hasExplicitLanguage);
        }


        /**
         * Whether this contains explicit language.
         *
         * @param hasExplicitLanguage
         * @return the object of Builder
         */
        public Builder withHasExplicitLanguage(
                final Boolean hasExplicitLanguage)
        {
            this.hasExplicitLanguage = hasExplicitLanguage;
            return this;
        }


    }

}
