/*
 * Holds a Method request that carries a nullable Integer inProgressUpperBoundPercentage and a
 * nullable Long inProgressLowerBoundMilliseconds on top of the inherited Method fields, which the
 * builder and serializer reach as queue and forced. Equality and hashing use both fields and the
 * superclass. Ordering compares the percentage first, then the milliseconds, then the superclass.
 * Instances come from setters or from Builder, whose populate copies inherited fields before these
 * two.
 */
package Podcast.BookmarkInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class SetBookmarksThresholdsMethod
    extends Method
{
    private Integer inProgressUpperBoundPercentage;
    private Long inProgressLowerBoundMilliseconds;
    /**
     * Computed once at class load as Arrays.hashCode of the one-element class-name array, that is
     * 31 plus the string's hash, and used only in hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.BookmarkInterface.v1_0.SetBookmarksThresholdsMethod");

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Null-safe equality: two nulls match, null against non-null does not, otherwise equals
        // decides.
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    private static int internalHashCodeCompute(Object... objects) {
        // Arrays.hashCode counts null elements as 0, so unset thresholds hash without error.
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject o) {
        // A null argument returns -1 and any other SOAObject type returns 1, before any field is
        // compared.
        if (o == null) {
            return -1;
        } else if (o == this) {
            return 0;
        } else if (!(o instanceof SetBookmarksThresholdsMethod)) {
            return 1;
        }

        final SetBookmarksThresholdsMethod that = (SetBookmarksThresholdsMethod) o;

        int cmpResult;
        Comparable thisVal;
        Comparable thatVal;

        Integer inProgressUpperBoundPercentage_this = getInProgressUpperBoundPercentage();
        Integer inProgressUpperBoundPercentage_that = that.getInProgressUpperBoundPercentage();
        // The reference test skips the field when both sides are null or the same object; equal
        // values in distinct boxes go on to compareTo, which gives 0 and falls through.
        if (inProgressUpperBoundPercentage_this != inProgressUpperBoundPercentage_that) {
            // A null percentage sorts before a set one; 40 against 75 gives -1 through
            // Integer.compareTo.
            if (inProgressUpperBoundPercentage_this == null) {
                return -1;
            } else if (inProgressUpperBoundPercentage_that == null) {
                return 1;
            } else if (inProgressUpperBoundPercentage_this instanceof Comparable) {
                thisVal = (Comparable)inProgressUpperBoundPercentage_this;
                thatVal = (Comparable)inProgressUpperBoundPercentage_that;
                if ((cmpResult = thisVal.compareTo(thatVal)) != 0) {
                    return cmpResult;
                }
            } else if (!inProgressUpperBoundPercentage_this.equals(inProgressUpperBoundPercentage_that)) {
                int thisHashCode = inProgressUpperBoundPercentage_this.hashCode();
                int thatHashCode = inProgressUpperBoundPercentage_that.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                } else if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        // Reached only when the percentages tie. For example, with both at 50 and milliseconds
        // null against 3000, the null branch below returns -1.
        Long inProgressLowerBoundMilliseconds_this = getInProgressLowerBoundMilliseconds();
        Long inProgressLowerBoundMilliseconds_that = that.getInProgressLowerBoundMilliseconds();
        if (inProgressLowerBoundMilliseconds_this != inProgressLowerBoundMilliseconds_that) {
            if (inProgressLowerBoundMilliseconds_this == null) {
                return -1;
            } else if (inProgressLowerBoundMilliseconds_that == null) {
                return 1;
            } else if (inProgressLowerBoundMilliseconds_this instanceof Comparable) {
                thisVal = (Comparable)inProgressLowerBoundMilliseconds_this;
                thatVal = (Comparable)inProgressLowerBoundMilliseconds_that;
                if ((cmpResult = thisVal.compareTo(thatVal)) != 0) {
                    return cmpResult;
                }
            } else if (!inProgressLowerBoundMilliseconds_this.equals(inProgressLowerBoundMilliseconds_that)) {
                int thisHashCode = inProgressLowerBoundMilliseconds_this.hashCode();
                int thatHashCode = inProgressLowerBoundMilliseconds_that.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                } else if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        // The superclass comparison breaks ties only after both threshold fields compare equal.
        return super.compareTo(o);
    }

    @Override
    public boolean equals(final Object o) {
        // Rejects null and other types without consulting the superclass.
        if (!(o instanceof SetBookmarksThresholdsMethod)) {
            return false;
        }

        SetBookmarksThresholdsMethod tmp = (SetBookmarksThresholdsMethod) o;
        // Both threshold fields and the superclass must all match; the && stops at the first
        // mismatch.
        return super.equals(o)
               && internalEqualityCheck(getInProgressUpperBoundPercentage(), tmp.getInProgressUpperBoundPercentage())
               && internalEqualityCheck(getInProgressLowerBoundMilliseconds(), tmp.getInProgressLowerBoundMilliseconds());
    }

    public Long getInProgressLowerBoundMilliseconds() {
        return this.inProgressLowerBoundMilliseconds;
    }

    public Integer getInProgressUpperBoundPercentage() {
        return this.inProgressUpperBoundPercentage;
    }

    @Override
    public int hashCode() {
        // Hashes the same inputs equals compares, in a fixed order of superclass hash, class-name
        // hash, percentage and milliseconds.
        return SetBookmarksThresholdsMethod.internalHashCodeCompute(super.hashCode(),
                                                                    SetBookmarksThresholdsMethod.classNameHashCode,
                                                                    getInProgressUpperBoundPercentage(),
                                                                    getInProgressLowerBoundMilliseconds());
    }

    public void setInProgressLowerBoundMilliseconds(final Long inProgressLowerBoundMilliseconds) {
        this.inProgressLowerBoundMilliseconds = inProgressLowerBoundMilliseconds;
    }

    public void setInProgressUpperBoundPercentage(final Integer inProgressUpperBoundPercentage) {
        this.inProgressUpperBoundPercentage = inProgressUpperBoundPercentage;
    }

    public static SetBookmarksThresholdsMethod.Builder builder() {
        return new SetBookmarksThresholdsMethod.Builder();
    }

    public static class Builder
        extends Method.Builder

    {
        /**
         * Each call returns a new object, so one builder can produce several instances that stay
         * independent of later builder changes.
         */
        public SetBookmarksThresholdsMethod build() {
            final SetBookmarksThresholdsMethod value = new SetBookmarksThresholdsMethod();

            populate(value);

            return value;
        }

        protected void populate(final SetBookmarksThresholdsMethod that) {
            // Inherited fields first, then both thresholds, each copied as-is, null included.
            super.populate(that);

            that.setInProgressUpperBoundPercentage(inProgressUpperBoundPercentage);
            that.setInProgressLowerBoundMilliseconds(inProgressLowerBoundMilliseconds);
        }

        @Override
        public SetBookmarksThresholdsMethod.Builder withForced(final Boolean forced) {
            super.withForced(forced);
            return this;
        }

        public SetBookmarksThresholdsMethod.Builder withInProgressLowerBoundMilliseconds(final Long inProgressLowerBoundMilliseconds) {
            this.inProgressLowerBoundMilliseconds = inProgressLowerBoundMilliseconds;
            return this;
        }

        public SetBookmarksThresholdsMethod.Builder withInProgressUpperBoundPercentage(final Integer inProgressUpperBoundPercentage) {
            this.inProgressUpperBoundPercentage = inProgressUpperBoundPercentage;
            return this;
        }

        @Override
        public SetBookmarksThresholdsMethod.Builder withQueue(final Queue queue) {
            super.withQueue(queue);
            return this;
        }

        /**
         * Both stay null unless their with-methods are called, and build passes nulls through
         * unchanged.
         */
        protected Integer inProgressUpperBoundPercentage;
        protected Long inProgressLowerBoundMilliseconds;

    }

}
