/*
 * Holds a Method subtype that carries a list of further Method objects as onReportOperations, next
 * to the queue and forced values inherited from its parent. Instances come either from builder(),
 * whose Builder copies its collected values onto a new object in populate, or from a deserializer
 * calling the public setter. equals, hashCode and compareTo each combine the superclass result
 * with the list, so two instances match only when both the inherited state and the list match.
 */
package Podcast.BookmarkInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class SetOnReportOperationsMethod extends Method {
    /**
     * Hash of the fully qualified class name, computed once at class load and mixed into hashCode
     * along with the superclass hash and the list.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.BookmarkInterface.v1_0.SetOnReportOperationsMethod");

    /**
     * The setter stores the caller's reference as given, so the list may be null and later changes
     * to it show through this object.
     */
    private List<Method> onReportOperations;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Treats two nulls as equal and a null against a non-null as unequal; otherwise defers to
     * left.equals.
     */
    private static boolean internalEqualityCheck(Object left, Object right) {
        return left == right || (left != null && left.equals(right));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject object) {
        // A null argument ranks after this object.
        if (object == null) {
            return -1;
        }
        if (object == this) {
            return 0;
        }
        // Any SOAObject of another type ranks before this one.
        if (!(object instanceof SetOnReportOperationsMethod)) {
            return 1;
        }
        SetOnReportOperationsMethod rhs = (SetOnReportOperationsMethod)object;

        List<Method> lhsOnReportOperations = this.getOnReportOperations();
        List<Method> rhsOnReportOperations = rhs.getOnReportOperations();

        // Identical references, including both lists being null, skip straight to the superclass
        // comparison.
        if (lhsOnReportOperations != rhsOnReportOperations) {
            if (lhsOnReportOperations == null) {
                return -1;
            } else if (rhsOnReportOperations == null) {
                return 1;
            } else if (lhsOnReportOperations instanceof Comparable) {
                int r = ((Comparable<List<Method>>)lhsOnReportOperations).compareTo(rhsOnReportOperations);
                if (r != 0) {
                    return r;
                }
            } else if (!lhsOnReportOperations.equals(rhsOnReportOperations)) {
                int lhsHashCode = lhsOnReportOperations.hashCode();
                int rhsHashCode = rhsOnReportOperations.hashCode();

                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        // Reached when the lists are the same reference, are equal, or cannot be told apart by the
        // checks above.
        return super.compareTo(object);
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof SetOnReportOperationsMethod)) {
            return false;
        }
        SetOnReportOperationsMethod rhs = (SetOnReportOperationsMethod)object;

        return super.equals(object)
            && internalEqualityCheck(this.getOnReportOperations(), rhs.getOnReportOperations());
    }

    public List<Method> getOnReportOperations() {
        return onReportOperations;
    }

    @Override
    public int hashCode() {
        // The list's hash depends on element order, so the same methods in a different order give
        // a different hash.
        return internalHashCodeCompute(new Object[] {super.hashCode(), classNameHashCode, this.getOnReportOperations()});
    }

    public void setOnReportOperations(List<Method> onReportOperations) {
        this.onReportOperations = onReportOperations;
    }

    /**
     * withForced and withQueue only narrow the return type to this Builder, so a chain can still
     * reach withOnReportOperations after calling them.
     */
    public static class Builder extends Method.Builder {
        protected List<Method> onReportOperations;

        public SetOnReportOperationsMethod build() {
            SetOnReportOperationsMethod object = new SetOnReportOperationsMethod();

            populate(object);

            return object;
        }

        /**
         * Calls super.populate first so the inherited fields are set before the list is copied
         * across.
         */
        protected void populate(SetOnReportOperationsMethod object) {
            super.populate(object);
            object.setOnReportOperations(onReportOperations);
        }

        @Override
        public Builder withForced(Boolean forced) {
            super.withForced(forced);
            return this;
        }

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
