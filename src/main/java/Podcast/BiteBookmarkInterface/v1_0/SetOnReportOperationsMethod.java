/*
 * Extends Method with one extra value, onReportOperations, a list of further Method objects,
 * alongside the queue and forced values it inherits. Instances come either from Builder or from
 * the plain setter, which SetOnReportOperationsMethodDeserializer uses. Builder's populate lets
 * Method.Builder fill the inherited fields before it sets the list. equals and hashCode combine
 * the superclass result with the list, while compareTo looks at the list first and falls back to
 * Method.compareTo only when the lists tie.
 */
package Podcast.BiteBookmarkInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class SetOnReportOperationsMethod extends Method {
    
    /**
     * Computed once at class load as Arrays.hashCode of a one-element array, which is 31 plus the
     * hash of the class name, and mixed into every hashCode result.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.BiteBookmarkInterface.v1_0.SetOnReportOperationsMethod");

    /**
     * Stored by reference exactly as passed in, so it may be null or empty, and later changes to
     * the list alter equals and hashCode results.
     */
    private List<Method> onReportOperations;

    /**
     * Returns the builder for this Shape.
     *
     * @return the {@link Builder}
     */
    public static Builder builder() {
        return new Builder();
    }

    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }

    /**
     * Arrays.hashCode combines the arguments in order and counts a null element as 0.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        if (other == null) {
            return -1;
        }

        if (other == (Object) this) {
            return 0;
        }

        if (!(other instanceof SetOnReportOperationsMethod)) {
            return 1;
        }

        SetOnReportOperationsMethod that = (SetOnReportOperationsMethod) other;

        {
            List<Method> thisVal1 = this.getOnReportOperations();
            List<Method> thatVal1 = that.getOnReportOperations();
            if (thisVal1 != thatVal1) {
                // A null list sorts before a non-null one. Two nulls, or the same list object,
                // count as tied.
                if (thisVal1 == null) return -1;
                if (thatVal1 == null) return 1;
                    // Standard List classes do not implement Comparable, so unequal lists are
                    // usually ordered by hash code: a hash of 5 against 9 gives -1. Unequal lists
                    // with equal hashes count as tied.
                    if (thisVal1 instanceof Comparable) {
                    int c = ((Comparable) thisVal1).compareTo(thatVal1);
                    if (c != 0) {
                        return c;
                    }
                } else if (!thisVal1.equals(thatVal1)) {
                    int thisHash = thisVal1.hashCode();
                    int thatHash = thatVal1.hashCode();

                    if (thisHash < thatHash) {
                        return -1;
                    } else if (thisHash > thatHash) {
                        return 1;
                    }
                }
            }
        }

        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SetOnReportOperationsMethod)) {
            return false;
        }

        SetOnReportOperationsMethod other = (SetOnReportOperationsMethod) obj;

        // Inherited fields are checked first, and a null list on both sides counts as equal.
        return super.equals(obj)
            && internalEqualityCheck(getOnReportOperations(), other.getOnReportOperations());

    }

    /**
     * @return onReportOperations
     */
    public List<Method> getOnReportOperations() {
        return onReportOperations;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                getOnReportOperations());
    }

    /**
     * @param onReportOperations the onReportOperations to set
     */
    public void setOnReportOperations(List<Method> onReportOperations) {
        this.onReportOperations = onReportOperations;
    }

    /**
     * A builder class for {@link SetOnReportOperationsMethod}
     */
    public static class Builder extends Method.Builder {
        
        protected List<Method> onReportOperations;
    
        /**
         * @return a new {@link SetOnReportOperationsMethod} populated from this builder instance.
         */
        public SetOnReportOperationsMethod build() {
            final SetOnReportOperationsMethod obj = new SetOnReportOperationsMethod();
            populate(obj);
            return obj;
        }
    
        /**
         * Populates an instance of a object with data from this builder instance.
         *
         * @param obj object instance to be set with data from the this builder instance.
         */
        protected void populate(SetOnReportOperationsMethod obj) {
            // The inherited queue and forced values are set first, then the list reference is
            // copied into the object.
            super.populate(obj);
            obj.setOnReportOperations(this.onReportOperations);
        }

        /**
         * Returns this Builder rather than the parent type, so the chain can continue with
         * withOnReportOperations.
         */
        @Override
        public Builder withForced(Boolean forced) {
            super.withForced(forced);
            return this;
        }

        /**
         * Sets the onReportOperations field of the resulting object to the given value.
         *
         * @param onReportOperations the given value
         * @return Builder with value set
         */
        public Builder withOnReportOperations(List<Method> onReportOperations) {
            this.onReportOperations = onReportOperations;
            return this;
        }

        @Override
        public Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }
    
    }
}
