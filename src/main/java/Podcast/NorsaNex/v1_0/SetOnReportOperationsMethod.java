/*
 * Holds a list of Method values alongside the queue and forced settings of the Method base class,
 * with construction through a Builder and comparison by value. equals, hashCode and compareTo each
 * combine the list with the base class's own result, so base fields take part in all three. The
 * Builder fills the base fields through super.populate before setting the list, and each build
 * call creates a fresh instance.
 */
package Podcast.NorsaNex.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class SetOnReportOperationsMethod extends Method {

    private List<Method> onReportOperations;
    /**
     * Computed once as Arrays.hashCode over a one-element array, which is 31 plus the string's
     * hash; folding it into hashCode shifts this type's hash away from a base-class object with
     * the same base state.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.NorsaNex.v1_0.SetOnReportOperationsMethod");

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Null-safe equality: two nulls are equal, and a null left side never equals a non-null
        // right side.
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    public static Builder builder() {
        return new Builder();
    }

    public List<Method> getOnReportOperations() {
        return onReportOperations;
    }

    public void setOnReportOperations(List<Method> onReportOperations) {
        this.onReportOperations = onReportOperations;
    }

    @Override
    public boolean equals(Object other) {

        if (!(other instanceof SetOnReportOperationsMethod)) {
            return false;
        }

        SetOnReportOperationsMethod otherObject = (SetOnReportOperationsMethod) other;
        // The instanceof test also rejects null; the lists are compared only after the base fields
        // match.
        return super.equals(other) && internalEqualityCheck(getOnReportOperations(), otherObject.getOnReportOperations());
    }

    @Override
    public int hashCode() {
       // A null list contributes 0 to the array hash.
       return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnReportOperations());
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject otherObj) {

        if (otherObj == null) {
            return -1;
        }

        if (otherObj == this) {
            return 0;
        }

        if (!(otherObj instanceof SetOnReportOperationsMethod)) {
            return 1;
        } else {
            SetOnReportOperationsMethod other = (SetOnReportOperationsMethod) otherObj;

            List<Method> o1 = getOnReportOperations();
            List<Method> o2 = other.getOnReportOperations();

            // Identical references, equal lists, a Comparable result of 0, and unequal lists that
            // share a hash code all fall through to the base comparison.
            if (o1 != o2) {
                if (o1 == null) {
                    return -1;
                } else if (o2 == null) {
                    return 1;
                } else if (o1 instanceof Comparable) {
                    @SuppressWarnings("unchecked")
                    int ret = ((Comparable<List<Method>>) o1).compareTo(o2);
                    if (ret != 0) {
                        return ret;
                    }
                } else if (!(o1.equals(o2))) {
                    int h1 = o1.hashCode();
                    int h2 = o2.hashCode();

                    if (h1 < h2) {
                        return -1;
                    } else if (h1 > h2) {
                        return 1;
                    }
                }
            }

            return super.compareTo(other);
        }
    }


    public static class Builder extends Method.Builder {

        protected List<Method> onReportOperations;

        public Builder withOnReportOperations(List<Method> onReportOperations) {
            this.onReportOperations = onReportOperations;
            return this;
        }

        public SetOnReportOperationsMethod build() {
            SetOnReportOperationsMethod value = new SetOnReportOperationsMethod();
            populate(value);
            return value;
        }

        protected void populate(SetOnReportOperationsMethod object) {
            super.populate(object);
            // The list is stored by reference, so later changes to it are visible in the built
            // object.
            object.setOnReportOperations(onReportOperations);
        }

        /**
         * Re-declared with this builder as the return type, so a chain can still reach
         * withOnReportOperations and this build.
         */
        public SetOnReportOperationsMethod.Builder withForced(java.lang.Boolean forced) {
            super.withForced(forced);
            return this;
        }

        public SetOnReportOperationsMethod.Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }
    }
}
