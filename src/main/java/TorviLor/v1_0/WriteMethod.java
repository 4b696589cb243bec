/*
 * A data object holding an optional ConditionElement and a list of WriteElement on top of the
 * queue and forced settings inherited from Method, with value-based equality, hashing and an
 * ordering over those fields. It is filled through setters, either by the nested Builder or by
 * WriteMethodDeserializer, and read back through getters by WriteMethodSerializer. compareTo,
 * equals and hashCode each combine the two local fields with the superclass result, so a field
 * added here must be added to all three and to the JSON pair.
 */
package TorviLor.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class WriteMethod extends Method {

    /**
     * May be null; compareTo places an object with a null condition before one with a non-null
     * condition.
     */
    private ConditionElement condition;
    /**
     * Held by reference exactly as given to setElement or the Builder, so the caller's later edits
     * to the list change equality, hashing and ordering.
     */
    private List<WriteElement> element;

    public static WriteMethod.Builder builder() {
        return new WriteMethod.Builder();
    }

    /**
     * Two nulls or the same reference count as equal, a single null does not, and otherwise
     * lhs.equals decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        if (lhs == rhs) {
            return true;
        }
        if ((lhs == null) || (rhs == null)) {
            return false;
        }
        return lhs.equals(rhs);
    }

    /**
     * Combines values through Arrays.hashCode; for one string s this yields 31 + s.hashCode().
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Compares the current object with the specified object for order.
     *
     * @param object the Object to be compared
     * @return a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified
     * object.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject object) {
        // Null sorts this object first (-1), and any SOAObject that is not a WriteMethod sorts
        // after it (+1), before any field is compared.
        if (object == null) {
            return -1;
        }
        if (object == this) {
            return 0;
        }
        if (!(object instanceof WriteMethod)) {
            return 1;
        }
        final WriteMethod other = (WriteMethod) object;

        // Compare condition, fail fast
        final ConditionElement condition = this.getCondition();
        final ConditionElement conditionOther = other.getCondition();
        // Identical references, including both null, move on to the element comparison.
        if (condition != conditionOther) {
            if (condition == null) {
                return -1;
            }
            if (conditionOther == null) {
                return 1;
            }
            // A Comparable condition decides through its own compareTo; otherwise unequal
            // conditions are ordered by hash, e.g. hashes 12 and 7 give +1, and unequal conditions
            // with equal hashes fall through.
            if (condition instanceof Comparable) {
                int compareResult = ((Comparable) condition).compareTo(conditionOther);
                if (compareResult != 0) {
                    return compareResult;
                }
            }
            else {
                if (!condition.equals(conditionOther)) {
                    final int hash = condition.hashCode();
                    final int otherHash = conditionOther.hashCode();
                    if (hash < otherHash) {
                        return -1;
                    }
                    if (hash > otherHash) {
                        return 1;
                    }
                }
            }
        }
        // Compare element, fail fast
        final List<WriteElement> element = this.getElement();
        final List<WriteElement> elementOther = other.getElement();
        if (element != elementOther) {
            if (element == null) {
                return -1;
            }
            if (elementOther == null) {
                return 1;
            }
            // The list follows the same rules, so lists that differ but hash alike leave the
            // decision to super.compareTo.
            if (element instanceof Comparable) {
                int compareResult = ((Comparable<Object>) element).compareTo(elementOther);
                if (compareResult != 0) {
                    return compareResult;
                }
            }
            else {
                if (!element.equals(elementOther)) {
                    final int hash = element.hashCode();
                    final int otherHash = elementOther.hashCode();
                    if (hash < otherHash) {
                        return -1;
                    }
                    if (hash > otherHash) {
                        return 1;
                    }
                }
            }
        }
        // Reached only when condition and element left the order undecided.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object obj) {
        // Rejects null, and also a WriteLocalMethod with the same fields, since the two classes
        // extend Method separately.
        if (!(obj instanceof WriteMethod)) {
            return false;
        }
        WriteMethod other = (WriteMethod) obj;
        return super.equals(other) && internalEqualityCheck(this.getCondition(), other.getCondition()) && internalEqualityCheck(
                this.getElement(), other.getElement());
    }

    public ConditionElement getCondition() {
        return condition;
    }

    public List<WriteElement> getElement() {
        return element;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals together with classNameHashCode and the superclass
        // hash, so equal objects hash alike as long as Method keeps that rule.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getCondition(), this.getElement());
    }

    public void setCondition(ConditionElement condition) {
        this.condition = condition;
    }

    public void setElement(List<WriteElement> element) {
        this.element = element;
    }
    /**
     * Computed once at class load and read only by hashCode, which runs after static
     * initialisation.
     */
    private static final int classNameHashCode = internalHashCodeCompute("TorviLor.v1_0.WriteMethod");

    /**
     * A builder for {@link WriteMethod}.
     */
    public static class Builder extends Method.Builder {

        /**
         * Not cleared by build, so repeated builds share the same condition and list references.
         */
        protected ConditionElement condition;
        protected List<WriteElement> element;

        public WriteMethod build() {
            WriteMethod result = new WriteMethod();
            // Every call returns a new instance filled by populate.
            populate(result);
            return result;
        }

        protected void populate(WriteMethod result) {
            // Method.Builder copies the inherited queue and forced values before the local fields
            // are set.
            super.populate(result);
            result.setCondition(condition);
            result.setElement(element);
        }

        public WriteMethod.Builder withCondition(ConditionElement condition) {
            this.condition = condition;
            return this;
        }

        public WriteMethod.Builder withElement(List<WriteElement> element) {
            this.element = element;
            return this;
        }

        /**
         * Overridden only to return this builder's type, so chaining can continue with
         * withCondition or withElement.
         */
        @Override
        public WriteMethod.Builder withForced(Boolean forced) {
            super.withForced(forced);
            return this;
        }

        @Override
        public WriteMethod.Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }
    }
}
