/*
 * Adds a list of Method objects, onReportOperations, to the inherited Method state and gives the
 * result value semantics. equals and hashCode combine super with the list, and compareTo orders by
 * the list first before falling back to super.compareTo. Instances come from the setter or from
 * Builder, whose populate fills the inherited fields through Method.Builder and then stores the
 * list. The list is kept by reference, so the builder, every built instance and any caller holding
 * it share one list.
 */
package Podcast.CompletedInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class SetOnReportOperationsMethod extends Method {

    /**
     * Computed once as Arrays.hashCode of a one-element array, which is 31 plus the class name's
     * String hash, and mixed into every hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.CompletedInterface.v1_0.SetOnReportOperationsMethod");
    private List<Method> onReportOperations;

    public static SetOnReportOperationsMethod.Builder builder() {
        return new SetOnReportOperationsMethod.Builder();
    }

    private static boolean internalEqualityCheck(
        final Object objectA,
        final Object objectB
    ) {
        // True for the same reference or when both are null, false when only the first is null;
        // otherwise the first object's equals decides.
        return ((objectA == objectB) ? true : ((null == objectA) ? false : objectA.equals(objectB)));
    }

    private static int internalHashCodeCompute(
        final Object... objects
    ) {
        // Folds as 31*acc + element hash, starting from 1, with null counting as 0. A List's hash
        // depends on its elements, so changing the shared list's contents changes this object's
        // hash.
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(
        @Deprecated
        final SOAObject obj
    ) {
        // A null argument makes this object rank first (-1), and any other SOAObject type makes it
        // rank after (1).
        if (null == obj) {
            return -1;
        }

        if (obj == this) {
            return 0;
        }

        if (!(obj instanceof SetOnReportOperationsMethod)) {
            return 1;
        }

        final SetOnReportOperationsMethod toCompare = ((SetOnReportOperationsMethod) obj);

        final List<Method> onReportOperations = this.getOnReportOperations();
        final List<Method> toCompareOnReportOperations = toCompare.getOnReportOperations();

        // A null list sorts before a non-null one.
        if (onReportOperations != toCompareOnReportOperations) {
            if (null == onReportOperations) {
                return -1;
            }

            if (null == toCompareOnReportOperations) {
                return 1;
            }

            // Unequal lists that are not Comparable are ordered by their hash codes, so hashes 10
            // and 20 give -1. Unequal lists with matching hashes, and equal lists, fall through to
            // super.compareTo.
            if (onReportOperations instanceof Comparable<?>) {
                final int tmpCompareValue = ((Comparable) onReportOperations).compareTo(toCompareOnReportOperations);
                if (tmpCompareValue != 0) {
                    return tmpCompareValue;
                }
            } else {
                if (!onReportOperations.equals(toCompareOnReportOperations)) {
                    final int thisHashCode = onReportOperations.hashCode();
                    final int toCompareHashCode = toCompareOnReportOperations.hashCode();
                    if (thisHashCode < toCompareHashCode) {
                        return -1;
                    }

                    if (thisHashCode > toCompareHashCode) {
                        return 1;
                    }
                }
            }
        }

        return super.compareTo(obj);
    }

    @Override
    public boolean equals(
        final Object obj
    ) {
        // instanceof also rejects null before the cast.
        if (!(obj instanceof SetOnReportOperationsMethod)) {
            return false;
        }

        final SetOnReportOperationsMethod toCompare = ((SetOnReportOperationsMethod) obj);

        // List equality compares elements in order, so the same operations in a different order
        // make two objects unequal.
        return (
            super.equals(obj)
                && internalEqualityCheck(this.getOnReportOperations(), toCompare.getOnReportOperations())
        );
    }

    public List<Method> getOnReportOperations() {
        return onReportOperations;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(
            super.hashCode(),
            classNameHashCode,
            this.getOnReportOperations()
        );
    }

    public void setOnReportOperations(
        List<Method> onReportOperations
    ) {
        this.onReportOperations = onReportOperations;
    }

    public static class Builder
        extends Method.Builder {

        protected List<Method> onReportOperations;

        public SetOnReportOperationsMethod build() {
            // Each build makes a new object, but the list given to withOnReportOperations is
            // shared by every object this builder produces.
            final SetOnReportOperationsMethod target = new SetOnReportOperationsMethod();
            populate(target);
            return target;
        }

        protected void populate(
            final SetOnReportOperationsMethod target
        ) {
            // Inherited fields are filled first, then the list.
            super.populate(target);

            target.setOnReportOperations(this.onReportOperations);
        }

        @Override
        public SetOnReportOperationsMethod.Builder withForced(
            final Boolean forced
        ) {
            // Overrides narrow the return type so chains keep the subtype, as in
            // builder().withQueue(q).withOnReportOperations(ops).build().
            super.withForced(forced);
            return this;
        }

        public SetOnReportOperationsMethod.Builder withOnReportOperations(
            final List<Method> onReportOperations
        ) {
            this.onReportOperations = onReportOperations;
            return this;
        }

        @Override
        public SetOnReportOperationsMethod.Builder withQueue(
            final Queue queue
        ) {
            super.withQueue(queue);
            return this;
        }
    }
}
