/*
 * Data object for a write-cache method call. It adds one WriteCacheElement field to the inherited
 * Method state and folds that field into equals, hashCode and compareTo together with the parent's
 * own checks. Instances are built through the nested Builder, which sets the parent's fields first
 * and then the element.
 */
package LanleRix.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class WriteCacheMethod
    extends Method
{
    /**
     * Arrays.hashCode of a one-element array, which is 31 plus the hash of the class-name string;
     * hashCode mixes it in so the class name takes part in the hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("LanleRix.v1_0.WriteCacheMethod");
    private WriteCacheElement element;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-tolerant equality: two nulls are equal, and a null never equals a non-null.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... context) {
        return Arrays.hashCode(context);
    }

    @Override
    @Deprecated
    @SuppressWarnings("unchecked")
    public int compareTo(@Deprecated SOAObject input) {
        // A null input sorts after this object, and a non-WriteCacheMethod sorts before it.
        // Elements are compared first, and only a tie falls through to the parent's compareTo.
        if (input == null) {
            return -1;
        } else {
            if (input == this) {
                return 0;
            } else {
                if (!(input instanceof WriteCacheMethod)) {
                    return 1;
                } else {
                    WriteCacheMethod casted = ((WriteCacheMethod) input);
                    WriteCacheElement lhsElement = getElement();
                    WriteCacheElement rhsElement = casted.getElement();
                    if (lhsElement != rhsElement) {
                        // A null element sorts before a non-null one.
                        if (lhsElement == null) {
                            return -1;
                        }
                        if (rhsElement == null) {
                            return 1;
                        }
                        if (lhsElement instanceof Comparable) {
                            int comparisonValue = ((Comparable) lhsElement).compareTo(rhsElement);
                            if (comparisonValue!= 0) {
                                return comparisonValue;
                            }
                        } else {
                            // Unequal elements that are not Comparable are ordered by hashCode;
                            // for example, hashes 7 and 12 give -1. If the hashes are also equal,
                            // the tie falls to super.compareTo.
                            if (!lhsElement.equals(rhsElement)) {
                                int lhsCode = lhsElement.hashCode();
                                int rhsCode = rhsElement.hashCode();
                                if (lhsCode < rhsCode) {
                                    return -1;
                                } else {
                                    if (lhsCode > rhsCode) {
                                        return 1;
                                    }
                                }
                            }
                        }
                    }
                    return super.compareTo(input);
                }
            }
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof WriteCacheMethod)) {
            return false;
        } else {
            WriteCacheMethod rhs = ((WriteCacheMethod) other);
            // Both the inherited fields, via super.equals, and the element must match.
            return (super.equals(other)&&internalEqualityCheck(getElement(), rhs.getElement()));
        }
    }

    public WriteCacheElement getElement() {
        return element;
    }

    @Override
    public int hashCode() {
        // Combines the parent hash, the class-name hash and the element; Arrays.hashCode counts a
        // null element as 0.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getElement());
    }

    public void setElement(WriteCacheElement element) {
        this.element = element;
    }

    public static class Builder
        extends Method.Builder
    {
        protected WriteCacheElement element;

        public WriteCacheMethod build() {
            WriteCacheMethod result = new WriteCacheMethod();
            populate(result);
            return result;
        }

        /**
         * Sets the parent's fields first, then the element; subclass builders can call this to
         * reuse both steps.
         */
        protected void populate(WriteCacheMethod result) {
            super.populate(result);
            result.setElement(this.element);
        }

        public WriteCacheMethod.Builder withElement(WriteCacheElement element) {
            this.element = element;
            return this;
        }

        /**
         * Overridden only to narrow the return type, so a chain such as
         * withForced(true).withElement(e) still compiles.
         */
        @Override
        public WriteCacheMethod.Builder withForced(Boolean forced) {
            super.withForced(forced);
            return this;
        }

        @Override
        public WriteCacheMethod.Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }
    }

}
