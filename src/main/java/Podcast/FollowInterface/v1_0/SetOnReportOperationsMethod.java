/*
 * Carries onReportOperations, a list of further Method objects, alongside the state inherited from
 * Method. Equality, hashing and ordering are built from that list and the superclass result.
 * Objects come from the no-argument constructor and setter, or from a Builder whose populate lets
 * the superclass builder fill its fields before the list is set. The builder's withQueue and
 * withForced are overridden only to keep this builder type in chains.
 */
package Podcast.FollowInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class SetOnReportOperationsMethod
    extends Method
{

    /**
     * Mixed into hashCode so this type's hash differs from another subclass whose superclass hash
     * and list hash happen to match.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.FollowInterface.v1_0.SetOnReportOperationsMethod");

    /**
     * The setter and the builder store the list they are given. Later changes to that list are
     * therefore seen through this object and change its equals and hashCode results.
     */
    private List<Method> onReportOperations;

    public SetOnReportOperationsMethod() {
    }

    /**
     * 
     * @see Builder
     * 
     */
    public static SetOnReportOperationsMethod.Builder builder() {
        return new SetOnReportOperationsMethod.Builder();
    }

    private static boolean internalEqualityCheck(final Object obj1, final Object obj2) {
        return ((obj1 == obj2)||((obj1 != null)&&obj1 .equals(obj2)));
    }

    private static int internalHashCodeCompute(final Object... args) {
        return Arrays.hashCode(args);
    }

    /*
     * Orders by onReportOperations first (natural order if comparable, otherwise by hash code),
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
        if (!(o instanceof SetOnReportOperationsMethod)) {
            return 1;
        }
        final SetOnReportOperationsMethod target = ((SetOnReportOperationsMethod) o);
        final List<Method> onReportOperations1;
        onReportOperations1 = this.getOnReportOperations();
        final List<Method> onReportOperations2;
        onReportOperations2 = target.getOnReportOperations();
        // This compares references, so the same list instance or two nulls skip straight to
        // super.compareTo. A null list on this side sorts first (-1) and a null on the other side
        // sorts after (1).
        if (onReportOperations1 != onReportOperations2) {
            if (onReportOperations1 == null) {
                return -1;
            } else {
                if (onReportOperations2 == null) {
                    return 1;
                }
            }
            // Standard list classes such as ArrayList do not implement Comparable, so they take
            // the else branch. There, equal lists go on to super.compareTo, otherwise the lower
            // List.hashCode ranks first. Unequal lists that share a hash also fall through to the
            // superclass.
            if (onReportOperations1 instanceof Comparable) {
                final int comparison = ((Comparable) onReportOperations1).compareTo(onReportOperations2);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!onReportOperations1 .equals(onReportOperations2)) {
                    final int hashCode1 = onReportOperations1 .hashCode();
                    final int hashCode2 = onReportOperations2 .hashCode();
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
        if ((other instanceof SetOnReportOperationsMethod) == false) {
            return false;
        }
        final SetOnReportOperationsMethod rhs = ((SetOnReportOperationsMethod) other);
        // List.equals compares element by element in order, so two distinct lists holding equal
        // Methods in the same order count as equal. The same Methods in a different order do not.
        return (super.equals(other)&&internalEqualityCheck(getOnReportOperations(), rhs.getOnReportOperations()));
    }

    public List<Method> getOnReportOperations() {
        return onReportOperations;
    }

    @Override
    public int hashCode() {
        // With s the superclass hash, k classNameHashCode and h the list's hash, the result is
        // 29791 + 961*s + 31*k + h. h is 0 for a null list and 1 for an empty one.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnReportOperations());
    }

    public void setOnReportOperations(final List<Method> onReportOperations) {
        this.onReportOperations = onReportOperations;
    }

    public static class Builder
        extends Method.Builder
    {

        protected List<Method> onReportOperations;

        public SetOnReportOperationsMethod build() {
            final SetOnReportOperationsMethod result = new SetOnReportOperationsMethod();
            populate(result);
            return result;
        }

        /**
         * The superclass builder's fields are applied first, then the list is handed over as is.
         * Each build call makes a new object, but objects built from one builder share that
         * builder's list.
         */
        protected void populate(final SetOnReportOperationsMethod result) {
            super.populate(result);
            result.setOnReportOperations(onReportOperations);
        }

        /**
         * Overridden only for the covariant return type, so
         * withForced(f).withOnReportOperations(ops) still chains on this builder.
         */
        @Override
        public SetOnReportOperationsMethod.Builder withForced(final java.lang.Boolean forced) {
            super.withForced(forced);
            return this;
        }

        public SetOnReportOperationsMethod.Builder withOnReportOperations(final List<Method> onReportOperations) {
            this.onReportOperations = onReportOperations;
            return this;
        }

        @Override
        public SetOnReportOperationsMethod.Builder withQueue(final Queue queue) {
            super.withQueue(queue);
            return this;
        }

    }

}
