/*
 * Command object carrying two optional second counts, writeFrequencySeconds and
 * writeAndReportFrequencySeconds, alongside the queue and forced values it inherits from Method.
 * equals and hashCode both combine the superclass result with these two fields, so equal instances
 * also hash alike. compareTo orders first by writeFrequencySeconds, then by
 * writeAndReportFrequencySeconds, and defers to Method when both match. Builder collects values
 * and copies them into a new instance on each build call.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

public class SetWriteAndReportFrequenciesMethod
    extends Method
{
    /**
     * Null means not set; neither field is range-checked here.
     */
    private Long writeFrequencySeconds;
    private Long writeAndReportFrequencySeconds;

    public SetWriteAndReportFrequenciesMethod() {
        super();
    }


    public Long getWriteFrequencySeconds() {
        return writeFrequencySeconds;
    }

    public void setWriteFrequencySeconds(Long value) {
        this.writeFrequencySeconds = value;
    }


    public Long getWriteAndReportFrequencySeconds() {
        return writeAndReportFrequencySeconds;
    }

    public void setWriteAndReportFrequencySeconds(Long value) {
        this.writeAndReportFrequencySeconds = value;
    }

    /**
     * Returns a SetWriteAndReportFrequenciesMethod.Builder to build a SetWriteAndReportFrequenciesMethod.
     * @return a SetWriteAndReportFrequenciesMethod.Builder to build a SetWriteAndReportFrequenciesMethod
     */
    public static Builder builder() {
         return new Builder();
    }

    /**
     * Computed once from the fully qualified class name and mixed into every hashCode, so this
     * class's hashes differ from those of another Method subclass holding the same values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.MelviVo.v1_0.SetWriteAndReportFrequenciesMethod");

    private static boolean internalEqualityCheck(Object lhs,
                                                 Object rhs) {
        // Null-safe equality: true when both are null or the same reference, otherwise Long.equals
        // compares values, so two separate boxed 30L values match.
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... args) {
        // Arrays.hashCode starts at 1 and folds each element as 31*h plus its hash, with null
        // counting as 0, so argument order matters and null fields still hash.
        return java.util.Arrays.hashCode(args);
    }

    /**
     *
     * Used to compare two SetWriteAndReportFrequenciesMethod objects in order to determine
     * an ordering.
     *
     * @param object the object to compare to
     * @return an int that represents an ordering of one object to another
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject object) {
        // A null argument returns -1, placing this instance before null.
        if (object == null) {
            return -1;
        }
        if (object == this) {
            return 0;
        }
        // Any other SOAObject type returns 1, placing this instance after it without looking at
        // fields.
        if (!(object instanceof SetWriteAndReportFrequenciesMethod)) {
            return 1;
        }
        SetWriteAndReportFrequenciesMethod rhs = ((SetWriteAndReportFrequenciesMethod) object);
        Long lhsWriteFrequencySeconds;
        lhsWriteFrequencySeconds = this.getWriteFrequencySeconds();
        Long rhsWriteFrequencySeconds;
        rhsWriteFrequencySeconds = rhs.getWriteFrequencySeconds();
        // This != compares Long references: two nulls skip the field, while distinct objects
        // holding the same number go on to compareTo, which yields 0.
        if (lhsWriteFrequencySeconds!= rhsWriteFrequencySeconds) {
            // An unset field sorts first: null against 60 returns -1, and 60 against null returns
            // 1.
            if (lhsWriteFrequencySeconds == null) {
                return -1;
            } else {
                if (rhsWriteFrequencySeconds == null) {
                    return 1;
                } else {
                    if (lhsWriteFrequencySeconds instanceof Comparable) {
                        int comparisonResult;
                        // Long compares numerically: this 30 against the other's 60 gives a
                        // negative result that is returned at once, so the second field is read
                        // only when the first ties.
                        comparisonResult = ((Comparable) lhsWriteFrequencySeconds).compareTo(rhsWriteFrequencySeconds);
                        if (comparisonResult!= 0) {
                            return comparisonResult;
                        }
                    } else {
                        if (!lhsWriteFrequencySeconds.equals(rhsWriteFrequencySeconds)) {
                            int lhsHashcode = lhsWriteFrequencySeconds.hashCode();
                            int rhsHashcode = rhsWriteFrequencySeconds.hashCode();
                            if (lhsHashcode < rhsHashcode) {
                                return -1;
                            } else {
                                if (lhsHashcode > rhsHashcode) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
        }
        Long lhsWriteAndReportFrequencySeconds;
        lhsWriteAndReportFrequencySeconds = this.getWriteAndReportFrequencySeconds();
        Long rhsWriteAndReportFrequencySeconds;
        rhsWriteAndReportFrequencySeconds = rhs.getWriteAndReportFrequencySeconds();
        // Same rules as the first field: both null skips it, and a single null decides the order.
        if (lhsWriteAndReportFrequencySeconds!= rhsWriteAndReportFrequencySeconds) {
            if (lhsWriteAndReportFrequencySeconds == null) {
                return -1;
            } else {
                if (rhsWriteAndReportFrequencySeconds == null) {
                    return 1;
                } else {
                    if (lhsWriteAndReportFrequencySeconds instanceof Comparable) {
                        int comparisonResult;
                        comparisonResult = ((Comparable) lhsWriteAndReportFrequencySeconds).compareTo(rhsWriteAndReportFrequencySeconds);
                        if (comparisonResult!= 0) {
                            return comparisonResult;
                        }
                    } else {
                        if (!lhsWriteAndReportFrequencySeconds.equals(rhsWriteAndReportFrequencySeconds)) {
                            int lhsHashcode = lhsWriteAndReportFrequencySeconds.hashCode();
                            int rhsHashcode = rhsWriteAndReportFrequencySeconds.hashCode();
                            if (lhsHashcode < rhsHashcode) {
                                return -1;
                            } else {
                                if (lhsHashcode > rhsHashcode) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
        }
        // With both fields tied, the order falls to Method's comparison of the inherited state.
        return super.compareTo(object);
    }

    /**
     *
     * Used to check equality from an object against this SetWriteAndReportFrequenciesMethod.
     *
     * @param object the object to test equality against
     * @return true if the passed object is equal to this and false if not
     */
    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false before any cast.
        if (!(object instanceof SetWriteAndReportFrequenciesMethod)) {
            return false;
        }
        SetWriteAndReportFrequenciesMethod rhs = ((SetWriteAndReportFrequenciesMethod) object);
        // super.equals runs first, so the inherited state must match, as Method defines it, before
        // the two frequency fields are checked.
        return ((super.equals(rhs)&&internalEqualityCheck(this.getWriteFrequencySeconds(), rhs.getWriteFrequencySeconds()))&&internalEqualityCheck(this.getWriteAndReportFrequencySeconds(), rhs.getWriteAndReportFrequencySeconds()));
    }

    /**
     *
     * Used to get an hash code from this SetWriteAndReportFrequenciesMethod.
     *
     * @return an integer
     */
    @Override
    public int hashCode() {
        // Hashes the same fields equals checks, plus classNameHashCode, so instances that are
        // equal produce the same hash.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getWriteFrequencySeconds(), this.getWriteAndReportFrequencySeconds());
    }

    /**
     * Fluent builder: the with methods only store values, and nothing reaches an instance until
     * build runs.
     */
    public static class Builder
        extends Method.Builder
    {
        protected Long writeFrequencySeconds;
        protected Long writeAndReportFrequencySeconds;

        @Override
        public Builder withForced(Boolean value) {
            super.withForced(value);
            return this;
        }

        @Override
        public Builder withQueue(Queue value) {
            super.withQueue(value);
            return this;
        }

        /**
         * @param writeFrequencySeconds a Long from the SetWriteAndReportFrequenciesMethod instance being built
         * @return
         *      this instance of the builder SetWriteAndReportFrequenciesMethod
         */
        public SetWriteAndReportFrequenciesMethod.Builder withWriteFrequencySeconds(Long writeFrequencySeconds) {
            this.writeFrequencySeconds = writeFrequencySeconds;
            return this;
        }

        /**
         * @param writeAndReportFrequencySeconds a Long from the SetWriteAndReportFrequenciesMethod instance being built
         * @return
         *      this instance of the builder SetWriteAndReportFrequenciesMethod
         */
        public SetWriteAndReportFrequenciesMethod.Builder withWriteAndReportFrequencySeconds(Long writeAndReportFrequencySeconds) {
            this.writeAndReportFrequencySeconds = writeAndReportFrequencySeconds;
            return this;
        }

        /**
         * Returns an SetWriteAndReportFrequenciesMethod initialized with the parameters of this Builder.
         * @return a SetWriteAndReportFrequenciesMethod initialized with the parameters of this Builder
         */
        public SetWriteAndReportFrequenciesMethod build() {
            // Each call makes a fresh instance, so one builder can produce several objects with
            // the same values.
            SetWriteAndReportFrequenciesMethod toBuild = new SetWriteAndReportFrequenciesMethod();
            this.populate(toBuild);
            return toBuild;
        }

        protected void populate(SetWriteAndReportFrequenciesMethod built) {
            // Inherited values are filled first, then this class's two fields; any field never set
            // on the builder is copied as null.
            super.populate(built);
            built.setWriteFrequencySeconds(this.writeFrequencySeconds);
            built.setWriteAndReportFrequencySeconds(this.writeAndReportFrequencySeconds);
        }
    }
}
