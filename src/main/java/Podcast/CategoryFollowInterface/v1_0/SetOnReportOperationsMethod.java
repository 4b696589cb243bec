/*
 * Holds a Method whose payload is a list of further Method objects, alongside the queue and forced
 * values set through Method.Builder. Instances come from builder(): the with-methods collect
 * values, and build creates an empty object and copies them in through populate, parent fields
 * first. equals and the deprecated compareTo check the list here and then defer to Method for the
 * inherited state, and hashCode mixes the list with Method's hash. The list is stored by
 * reference, so later changes a caller makes to it show through the getter.
 */
package Podcast.CategoryFollowInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 * Java class for SetOnReportOperationsMethod.
 */
public class SetOnReportOperationsMethod extends Method {
    /**
     * Declare class name HashCode value for
     * {@link Podcast.CategoryFollowInterface.v1_0.SetOnReportOperationsMethod}.
     */
    private static final int classNameHashCode = SetOnReportOperationsMethod.internalHashCodeCompute("Podcast.CategoryFollowInterface.v1_0.SetOnReportOperationsMethod");

    /**
     * The on report operations.
     */
    private List<Method> onReportOperations;

    /**
     * Builder for {@link SetOnReportOperationsMethod}.
     *
     */
    public static class Builder extends Method.Builder {

        /**
         * The on report operations.
         */
        protected List<Method> onReportOperations;

        /**
         * Builds a new instance of SetOnReportOperationsMethod.
         */
        public SetOnReportOperationsMethod build() {
            // Each call makes a new object, but every object built from one builder shares the
            // same list reference.
            SetOnReportOperationsMethod result = new SetOnReportOperationsMethod();
            populate(result);
            return result;
        }

        /**
         * Populates all the fields of {@link SetOnReportOperationsMethod} 
         */
        protected void populate(SetOnReportOperationsMethod result) {
            // Parent populate runs first so the values held by Method.Builder are applied before
            // the list is copied over.
            super.populate(result);
            result.setOnReportOperations(this.onReportOperations);
        }

        /**
         * Sets the new value of forced
         * @param forced new value
         */
        public SetOnReportOperationsMethod.Builder withForced(Boolean forced) {
            // Overridden only to narrow the return type, so a chain can still reach
            // withOnReportOperations after this call.
            super.withForced(forced);
            return this;
        }

        /**
         * Sets the new value of onReportOperations
         * @param onReportOperations new value
         */
        public SetOnReportOperationsMethod.Builder withOnReportOperations(List<Method> onReportOperations) {
            // A null list is kept as null; it is not replaced with an empty list.
            this.onReportOperations = onReportOperations;
            return this;
        }

        /**
         * Sets the new value of queue
         * @param queue new value
         */
        public SetOnReportOperationsMethod.Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }

    }

    /**
     * Builder method to create new Builder for {@link SetOnReportOperationsMethod}.
     */
    public static SetOnReportOperationsMethod.Builder builder() {
        return new Builder();
    }


    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject soaObject) {
        // A null argument sorts after this object.
        if (soaObject == null) {
            return -1;
        }
        if (soaObject == this) {
            return 0;
        }
        // This object sorts after any SOAObject of another type.
        if (!(soaObject instanceof SetOnReportOperationsMethod)) {
            return 1;
        }
        SetOnReportOperationsMethod that = ((SetOnReportOperationsMethod) soaObject);
        List<Method> lhsOnReportOperations = this.getOnReportOperations();
        List<Method> rhsOnReportOperations = that.getOnReportOperations();
        // This compares references: the same list instance, or both null, skips straight to the
        // parent comparison. A null list on either side sorts first.
        if (lhsOnReportOperations != rhsOnReportOperations) {
            if (lhsOnReportOperations == null) {
                return -1;
            }
            if (rhsOnReportOperations == null) {
                return 1;
            }
            // A List that is not itself Comparable, such as ArrayList, takes the else branch,
            // where unequal lists are ordered by hashCode; e.g. hashes 5 and 9 give -1. Unequal
            // lists with equal hashes fall through to Method's ordering.
            if (lhsOnReportOperations instanceof Comparable) {
                int value = ((Comparable) lhsOnReportOperations).compareTo(rhsOnReportOperations);
                if (value != 0) {
                    return value;
                }
            } else {
                if (!lhsOnReportOperations.equals(rhsOnReportOperations)) {
                    int lhsHash = lhsOnReportOperations.hashCode();
                    int rhsHash = rhsOnReportOperations.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    } else {
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Ties on the list are broken by Method's comparison of the inherited state.
        return super.compareTo(that);
    }

    @Override
        public boolean equals(Object object) {
        // Also rejects null, since instanceof is false for null.
        if (!(object instanceof SetOnReportOperationsMethod)) {
            return false;
        }

        SetOnReportOperationsMethod that = ((SetOnReportOperationsMethod) object);
        // super.equals runs first and short-circuits the list check when the inherited state
        // differs.
        boolean result
                = (super.equals(object)
                && SetOnReportOperationsMethod.internalEqualityCheck(this.getOnReportOperations(), that.getOnReportOperations()));
        return result;
    }

    /**
     * The on report operations.
     */
    public List<Method> getOnReportOperations() {
        return onReportOperations;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode folds the three values as ((31 + s) * 31 + c) * 31 + l, where s is the
        // parent hash, c the per-class constant and l the list hash, or 0 when the list is null.
        return SetOnReportOperationsMethod.internalHashCodeCompute(
                (super.hashCode()), (classNameHashCode), (getOnReportOperations()));
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Null-tolerant equality: two nulls are equal, one null against a value is not.
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode((fields));
    }

    /**
     * Sets the value of the onReportOperations property.
     *
     */
    public void setOnReportOperations(List<Method> value) {
        this.onReportOperations = (value);
    }

}
