/*
 * A Method subtype that carries the list of operation ids to resolve. Its Builder extends
 * Method.Builder: build creates an empty instance, and populate applies the parent builder's
 * attributes before setting the operations list. compareTo and equals consider the operations list
 * and also call the inherited Method logic. hashCode combines the parent hash, a class-name
 * constant and the list's hash.
 */
package TorviLor.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class ResolveOperationMethod extends Method {

    /**
     * List of operation id that are being resolved by this method call.
     */
    private List<String> operations;

    /**
     * Overrides the parent's chained setters so they return this Builder type, which keeps
     * withOperations reachable after calling them.
     */
    static public class Builder extends Method.Builder {

        protected List<String> operations;

        /**
         * Each call makes a new instance, so one builder can produce several objects, and they all
         * share the same operations list reference.
         */
        public ResolveOperationMethod build() {
            ResolveOperationMethod _element = new ResolveOperationMethod();

            populate(_element);

            return _element;
        }

        protected void populate(ResolveOperationMethod orig) {
            // The parent populate runs first to apply the attributes held in Method.Builder, and
            // only then is the operations list set.
            super.populate(orig);
            orig.setOperations(operations);
        }

        /**
         * Specify the operations attribute for the ResolveOperationMethod object created by the builder.
         * @param operations List of operation id that are being resolved by this method call.
         * @return this Builder instance, suitable for method chaining.
         */
        public Builder withOperations(List<String> operations) {
            // The list is stored by reference and not copied, so later changes to it show up in
            // every instance built afterwards.
            this.operations = operations;
            return this;
        }

        @Override
        public Builder withQueue(Queue queue) {
            // Calls the parent for its effect, then returns this narrower Builder so the chain can
            // continue.
            super.withQueue(queue);
            return this;
        }

        @Override
        public Builder withForced(Boolean forced) {
            super.withForced(forced);
            return this;
        }

    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject other) {
        // A null argument sorts after this object, the same instance compares as 0, and any
        // SOAObject that is not a ResolveOperationMethod sorts before this one.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        } else if (!(other instanceof ResolveOperationMethod)) {
            return 1;
        }
        final ResolveOperationMethod _other = (ResolveOperationMethod) other;
            List<String> _thisOperations = this.getOperations();
            List<String> _otherOperations = _other.getOperations();
            // A null operations list sorts first. Common list classes such as ArrayList are not
            // Comparable, so unequal lists are ordered by hashCode. For example, ["a"] hashes to
            // 31+97=128 and ["b"] to 129, giving -1. Lists with different contents but equal
            // hashes fall through to the parent comparison.
            if (_thisOperations != _otherOperations) {
                if (_thisOperations == null) {
                    return -1;
                } else if (_otherOperations == null) {
                    return 1;
                } else {
                    if (_thisOperations instanceof Comparable) {
                        final int comparison = ((Comparable)_thisOperations).compareTo(_otherOperations);
                        if (comparison != 0) {
                            return comparison;
                        }
                    } else if (!_thisOperations.equals(_otherOperations)) {
                        final int _thisHashCode = _thisOperations.hashCode();
                        final int _otherHashCode = _otherOperations.hashCode();
                        if (_thisHashCode < _otherHashCode) {
                            return -1;
                        } else if (_thisHashCode > _otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        // When the operations lists do not decide the order, the inherited Method comparison
        // settles it.
        return super.compareTo(other);
    }

    public static ResolveOperationMethod.Builder builder() {
        return new ResolveOperationMethod.Builder();
    }


    @Override
    public boolean equals(final Object other) {
        // The other object must also be a ResolveOperationMethod. super.equals then compares the
        // inherited attributes, and the operations lists are compared after that.
        if (!(other instanceof ResolveOperationMethod)) {
            return false;
        }
        final ResolveOperationMethod _o = (ResolveOperationMethod)other;
        return (super.equals(other)
                && internalEqualityCheck(getOperations(), _o.getOperations()));
    }

    private static boolean internalEqualityCheck(Object _this, Object _that) {
        // Null-safe: two nulls count as equal, while a null and a non-null value do not.
        return (_this == _that || (_this != null && _this.equals(_that)));
    }

    /**
     * Returns the operations attribute.
     * @return List of operation id that are being resolved by this method call.
     */
    public List<String> getOperations() {
        return operations;
    }

    /**
     * Computed once at class load from the fully qualified name string, so the class name is mixed
     * into every hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("TorviLor.v1_0.ResolveOperationMethod");

    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Override
    public int hashCode() {
        // Hashes the same parts that equals checks, the parent state and the operations list, so
        // objects equal by equals also get equal hashes.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOperations());
    }

    /**
     * Updates this ResolveOperationMethod operations attribute.
     * @param operations List of operation id that are being resolved by this method call.
     */
    public void setOperations(List<String> operations) {
        this.operations = operations;
    }
}
