/*
 * A Method subtype that carries a list of further Method objects under onReportOperations. equals
 * and hashCode add that list to the parent's comparison, and the parent's own state still counts.
 * compareTo orders by the list first and falls back to Method's ordering only when the lists tie.
 * The Builder extends Method.Builder; it overrides the inherited with-methods only to return this
 * subtype's builder, so a chain of calls can still reach withOnReportOperations. The list is
 * stored by reference and is never copied.
 */
package Podcast.DownloadInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class SetOnReportOperationsMethod extends Method {

    /**
     * A per-class constant folded into hashCode, so this type's hash differs from the parent's
     * hash for the same inherited state.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
            "Podcast.DownloadInterface.v1_0.SetOnReportOperationsMethod");

    /**
     * It may be null. Because the list is stored by reference, changes made to it later show up in
     * equals, hashCode and compareTo.
     */
    private List<Method> onReportOperations;

    public static SetOnReportOperationsMethod.Builder builder() {
        return new SetOnReportOperationsMethod.Builder();
    }

    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        return (obj1 == obj2 || (obj1 != null && obj1.equals(obj2)));
    }

    private static int internalHashCodeCompute(Object... obj) {
        return Arrays.hashCode(obj);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        if (other == null) return -1;
        if (other == this) return 0;
        if (!(other instanceof SetOnReportOperationsMethod)) return 1;
        SetOnReportOperationsMethod o = (SetOnReportOperationsMethod) other;
        int comparison;

        List<Method> pOnReportOperations = getOnReportOperations();
        List<Method> opOnReportOperations = o.getOnReportOperations();
        // The same list object, or two nulls, leaves the ordering to the parent; otherwise a null
        // list sorts first.
        if (pOnReportOperations != opOnReportOperations) {
            if (pOnReportOperations == null) {
                return -1;
            }
            if (opOnReportOperations == null) {
                return 1;
            }
            // This branch only runs if the list object itself implements Comparable; otherwise the
            // lists are compared through equals and then hash codes.
            if (pOnReportOperations instanceof Comparable) {
                comparison = ((Comparable) pOnReportOperations).compareTo(opOnReportOperations);
                if (comparison != 0) {
                    return comparison;
                }
            } else if (!pOnReportOperations.equals(opOnReportOperations)) {
                // If they're not equal by any means, use hashCode to derive ordering
                int h1 = pOnReportOperations.hashCode();
                int h2 = opOnReportOperations.hashCode();
                // Unequal lists with the same hash code tie here, and the parent's compareTo
                // decides the order.
                if (h1 < h2) {
                    return -1;
                }
                if (h1 > h2) {
                    return 1;
                }
            }
        }

        // Reached when the lists tie, so the inherited Method state decides the order.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SetOnReportOperationsMethod)) return false;
        SetOnReportOperationsMethod o = (SetOnReportOperationsMethod) other;

        // The parent's fields must match, and the lists must both be null or equal, which under
        // the List contract means the same elements in the same order.
        return super.equals(other) && (internalEqualityCheck(this.getOnReportOperations(),
                o.getOnReportOperations()));
    }

    public List<Method> getOnReportOperations() {
        return onReportOperations;
    }

    @Override
    public int hashCode() {
        // Combines the parent's hash, the class constant and the list's hash, which matches the
        // fields that equals checks.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getOnReportOperations());
    }

    public void setOnReportOperations(List<Method> onReportOperations) {

        this.onReportOperations = onReportOperations;
    }

    /**
     * Each build call creates a new method object and copies the builder's current values into it.
     */
    public static class Builder extends Method.Builder {

        protected List<Method> onReportOperations;

        public SetOnReportOperationsMethod build() {
            SetOnReportOperationsMethod value = new SetOnReportOperationsMethod();
            populate(value);
            return value;
        }

        /**
         * The parent's populate sets the inherited fields before the list is assigned.
         */
        protected void populate(SetOnReportOperationsMethod propertyContainer) {
            super.populate(propertyContainer);
            propertyContainer.setOnReportOperations(this.onReportOperations);
        }

        /**
         * Narrows the return type so that, for example,
         * builder().withForced(true).withOnReportOperations(list).build() compiles.
         */
        @Override
        public SetOnReportOperationsMethod.Builder withForced(Boolean value) {
            super.withForced(value);
            return this;
        }

        /**
         * Keeps the given list itself, not a copy.
         */
        public SetOnReportOperationsMethod.Builder withOnReportOperations(List<Method> value) {
            this.onReportOperations = value;
            return this;
        }

        @Override
        public SetOnReportOperationsMethod.Builder withQueue(Queue value) {
            super.withQueue(value);
            return this;
        }
    }
}
