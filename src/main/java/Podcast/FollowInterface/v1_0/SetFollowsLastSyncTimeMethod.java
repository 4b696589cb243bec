/*
 * Carries a nullable Long lastSyncTime alongside the queue and forced values reached through
 * Method. Equality, hashing and ordering each combine lastSyncTime with the superclass result.
 * Objects come from the no-argument constructor and setters, or from a Builder whose populate lets
 * the superclass builder fill its fields before lastSyncTime is set.
 */
package Podcast.FollowInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class SetFollowsLastSyncTimeMethod
    extends Method
{

    /**
     * Mixed into hashCode so this type's hash differs from another subclass whose superclass hash
     * and field hash happen to match.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.FollowInterface.v1_0.SetFollowsLastSyncTimeMethod");

    private java.lang.Long lastSyncTime;

    public SetFollowsLastSyncTimeMethod() {
    }

    /**
     * 
     * @see Builder
     * 
     */
    public static SetFollowsLastSyncTimeMethod.Builder builder() {
        return new SetFollowsLastSyncTimeMethod.Builder();
    }

    private static boolean internalEqualityCheck(final Object obj1, final Object obj2) {
        return ((obj1 == obj2)||((obj1 != null)&&obj1 .equals(obj2)));
    }

    private static int internalHashCodeCompute(final Object... args) {
        return Arrays.hashCode(args);
    }

    /*
     * Orders by lastSyncTime first (natural order if comparable, otherwise by hash code),
     * then falls back to the superclass ordering.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final SOAObject o) {
        if ((o == null)) {
            return -1;
        }
        if ((o == this)) {
            return 0;
        }
        if (!(o instanceof SetFollowsLastSyncTimeMethod)) {
            return 1;
        }
        final SetFollowsLastSyncTimeMethod target = ((SetFollowsLastSyncTimeMethod) o);
        final java.lang.Long lastSyncTime1;
        lastSyncTime1 = this.getLastSyncTime();
        final java.lang.Long lastSyncTime2;
        lastSyncTime2 = target.getLastSyncTime();
        // This compares Long references, not values. Two separate Long objects holding the same
        // number still enter this block, compare numerically to 0, and fall through to
        // super.compareTo. A null on this side sorts first (-1) and a null on the other side sorts
        // after (1).
        if (lastSyncTime1 != lastSyncTime2) {
            if (lastSyncTime1 == null) {
                return -1;
            } else {
                if (lastSyncTime2 == null) {
                    return 1;
                }
            }
            // Long is Comparable, so values order numerically. For example, lastSyncTime 5 against
            // 9 returns a negative number without consulting the superclass.
            if (lastSyncTime1 instanceof Comparable) {
                final int comparison = ((Comparable) lastSyncTime1).compareTo(lastSyncTime2);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lastSyncTime1 .equals(lastSyncTime2)) {
                    final int hashCode1 = lastSyncTime1 .hashCode();
                    final int hashCode2 = lastSyncTime2 .hashCode();
                    if (hashCode1 < hashCode2) {
                        return -1;
                    } else {
                        if (hashCode1 > hashCode2) {
                            return 1;
                        }
                    }
                }
            }
        }
        return super.compareTo(o);
    }

    @Override
    public boolean equals(final Object other) {
        if ((other instanceof SetFollowsLastSyncTimeMethod) == false) {
            return false;
        }
        final SetFollowsLastSyncTimeMethod rhs = ((SetFollowsLastSyncTimeMethod) other);
        // The instanceof test above rejects null and other types. Both the superclass state and
        // lastSyncTime must match, and two null values count as equal.
        return (super.equals(other)&&internalEqualityCheck(getLastSyncTime(), rhs.getLastSyncTime()));
    }

    public java.lang.Long getLastSyncTime() {
        return lastSyncTime;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode gives 29791 + 961*s + 31*k + t, where s is the superclass hash, k is
        // classNameHashCode and t is Long.hashCode of lastSyncTime, or 0 when it is null. For
        // lastSyncTime 5, t is 5.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getLastSyncTime());
    }

    public void setLastSyncTime(final java.lang.Long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public static class Builder
        extends Method.Builder
    {

        protected java.lang.Long lastSyncTime;

        public SetFollowsLastSyncTimeMethod build() {
            final SetFollowsLastSyncTimeMethod result = new SetFollowsLastSyncTimeMethod();
            populate(result);
            return result;
        }

        /**
         * The superclass builder's fields are applied first, then lastSyncTime. Each build call
         * returns a fresh object made from the builder's current values.
         */
        protected void populate(final SetFollowsLastSyncTimeMethod result) {
            super.populate(result);
            result.setLastSyncTime(lastSyncTime);
        }

        @Override
        public SetFollowsLastSyncTimeMethod.Builder withForced(final java.lang.Boolean forced) {
            // Overridden only for the covariant return type, so a chain such as
            // withForced(f).withLastSyncTime(t) keeps this builder type.
            super.withForced(forced);
            return this;
        }

        public SetFollowsLastSyncTimeMethod.Builder withLastSyncTime(final java.lang.Long lastSyncTime) {
            this.lastSyncTime = lastSyncTime;
            return this;
        }

        @Override
        public SetFollowsLastSyncTimeMethod.Builder withQueue(final Queue queue) {
            super.withQueue(queue);
            return this;
        }

    }

}
