/*
 * Holds a Method request that carries one nullable Long lastSyncTime on top of the fields
 * inherited from Method, which the builder and serializer reach as queue and forced. Equality,
 * hashing and ordering each check lastSyncTime and also defer to the Method superclass. Instances
 * come from the no-arg constructor plus setters, or from Builder, whose build makes a new object
 * and copies its own fields in through populate, inherited ones first.
 */
package Podcast.BookmarkInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class SetBookmarksLastSyncTimeMethod
    extends Method
{
    private Long lastSyncTime;
    /**
     * Computed once at class load as Arrays.hashCode of a one-element array, that is 31 plus the
     * name string's hash, and mixed into hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.BookmarkInterface.v1_0.SetBookmarksLastSyncTimeMethod");

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Null-safe: two nulls are equal, null against non-null is not, otherwise the left value's
        // equals decides.
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    private static int internalHashCodeCompute(Object... objects) {
        // Arrays.hashCode treats a null element as 0, so a null lastSyncTime still hashes without
        // error.
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject o) {
        // A null argument returns -1, and any other SOAObject type returns 1, before any field is
        // compared.
        if (o == null) {
            return -1;
        } else if (o == this) {
            return 0;
        } else if (!(o instanceof SetBookmarksLastSyncTimeMethod)) {
            return 1;
        }

        final SetBookmarksLastSyncTimeMethod that = (SetBookmarksLastSyncTimeMethod) o;

        int cmpResult;
        Comparable thisVal;
        Comparable thatVal;

        Long lastSyncTime_this = getLastSyncTime();
        Long lastSyncTime_that = that.getLastSyncTime();
        // The reference check skips the field when both sides are null or the same object; boxed
        // Longs of equal value but distinct identity still reach compareTo, which returns 0 and
        // falls through.
        if (lastSyncTime_this != lastSyncTime_that) {
            // A null lastSyncTime sorts before a set one, so null against 5 gives -1 and 5 against
            // null gives 1; 5 against 9 gives -1 through Long.compareTo.
            if (lastSyncTime_this == null) {
                return -1;
            } else if (lastSyncTime_that == null) {
                return 1;
            } else if (lastSyncTime_this instanceof Comparable) {
                thisVal = (Comparable)lastSyncTime_this;
                thatVal = (Comparable)lastSyncTime_that;
                if ((cmpResult = thisVal.compareTo(thatVal)) != 0) {
                    return cmpResult;
                }
            } else if (!lastSyncTime_this.equals(lastSyncTime_that)) {
                int thisHashCode = lastSyncTime_this.hashCode();
                int thatHashCode = lastSyncTime_that.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                } else if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        // Only when lastSyncTime ties does the superclass comparison decide the order.
        return super.compareTo(o);
    }

    @Override
    public boolean equals(final Object o) {
        // The instanceof test also rejects null, so equals(null) is false without calling the
        // superclass.
        if (!(o instanceof SetBookmarksLastSyncTimeMethod)) {
            return false;
        }

        SetBookmarksLastSyncTimeMethod tmp = (SetBookmarksLastSyncTimeMethod) o;
        return super.equals(o)
               && internalEqualityCheck(getLastSyncTime(), tmp.getLastSyncTime());
    }

    public Long getLastSyncTime() {
        return this.lastSyncTime;
    }

    @Override
    public int hashCode() {
        // Combines the superclass hash, the class-name hash and lastSyncTime, the same values
        // equals checks, so objects that equals matches produce the same hash.
        return SetBookmarksLastSyncTimeMethod.internalHashCodeCompute(super.hashCode(),
                                                                      SetBookmarksLastSyncTimeMethod.classNameHashCode,
                                                                      getLastSyncTime());
    }

    public void setLastSyncTime(final Long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public static SetBookmarksLastSyncTimeMethod.Builder builder() {
        return new SetBookmarksLastSyncTimeMethod.Builder();
    }

    public static class Builder
        extends Method.Builder

    {
        /**
         * Each call builds a distinct instance, so objects built earlier are not changed when the
         * builder is changed or reused.
         */
        public SetBookmarksLastSyncTimeMethod build() {
            final SetBookmarksLastSyncTimeMethod value = new SetBookmarksLastSyncTimeMethod();

            populate(value);

            return value;
        }

        protected void populate(final SetBookmarksLastSyncTimeMethod that) {
            // Inherited fields are filled first, and then lastSyncTime is copied, even when it is
            // null.
            super.populate(that);

            that.setLastSyncTime(lastSyncTime);
        }

        @Override
        public SetBookmarksLastSyncTimeMethod.Builder withForced(final Boolean forced) {
            // Returns this concrete builder type so a chain such as withForced followed by
            // withLastSyncTime still compiles.
            super.withForced(forced);
            return this;
        }

        public SetBookmarksLastSyncTimeMethod.Builder withLastSyncTime(final Long lastSyncTime) {
            this.lastSyncTime = lastSyncTime;
            return this;
        }

        @Override
        public SetBookmarksLastSyncTimeMethod.Builder withQueue(final Queue queue) {
            super.withQueue(queue);
            return this;
        }

        /**
         * Stays null until withLastSyncTime is called, and build then leaves the built object's
         * field null.
         */
        protected Long lastSyncTime;

    }

}
