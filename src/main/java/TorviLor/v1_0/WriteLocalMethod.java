/*
 * A data object holding an optional ConditionElement and a list of WriteElement on top of the
 * queue and forced settings inherited from Method, with value-based equality, hashing and an
 * ordering over those fields. It is filled through setters, either by the nested Builder or by
 * WriteLocalMethodDeserializer, and read back through getters by WriteLocalMethodSerializer.
 * compareTo, equals and hashCode each combine the two local fields with the superclass result, so
 * a field added here must be added to all three and to the JSON pair.
 */
package TorviLor.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class WriteLocalMethod extends Method {

    /**
     * May be null; compareTo orders a null condition before any non-null one.
     */
    private ConditionElement condition;
    /**
     * Kept by reference exactly as passed to setElement or the Builder, so later changes to the
     * caller's list show up in equals, hashCode and compareTo.
     */
    private List<WriteElement> element;

    public static WriteLocalMethod.Builder builder() {
        return new WriteLocalMethod.Builder();
    }

    /**
     * Null-tolerant equality: the same reference or two nulls are equal, a single null is not, and
     * otherwise lhs.equals decides.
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
     * Folds several values into one through Arrays.hashCode; for a single string s the result is
     * 31 + s.hashCode().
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
        // Before any field is read, a null argument sorts this object first (-1) and any SOAObject
        // that is not a WriteLocalMethod sorts after it (+1).
        if (object == null) {
            return -1;
        }
        if (object == this) {
            return 0;
        }
        if (!(object instanceof WriteLocalMethod)) {
            return 1;
        }
        final WriteLocalMethod other = (WriteLocalMethod) object;

        // Compare condition, fail fast
        final ConditionElement condition = this.getCondition();
        final ConditionElement conditionOther = other.getCondition();
        // The same reference, including both null, skips straight to the element comparison.
        if (condition != conditionOther) {
            if (condition == null) {
                return -1;
            }
            if (conditionOther == null) {
                return 1;
            }
            // A Comparable condition decides by its own compareTo; otherwise unequal conditions
            // are ordered by hash, e.g. hashes 5 and 9 give -1, and unequal conditions with equal
            // hashes fall through to the next field.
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
            // The list is handled the same way, so two lists that differ but share a hash code
            // leave the decision to super.compareTo.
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
        // Reached only when neither local field decided, so the inherited fields break the tie.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument fails this test, and so does a WriteMethod with identical fields,
        // because WriteMethod does not extend this class.
        if (!(obj instanceof WriteLocalMethod)) {
            return false;
        }
        WriteLocalMethod other = (WriteLocalMethod) obj;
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
        // Hashes the same two fields that equals compares, plus classNameHashCode and the
        // superclass hash, so equal objects hash alike as long as Method keeps that rule.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getCondition(), this.getElement());
    }

    public void setCondition(ConditionElement condition) {
        this.condition = condition;
    }

    public void setElement(List<WriteElement> element) {
        this.element = element;
    }
    /**
     * Set once at class load; only hashCode reads it, and that runs after static initialisation,
     * so its place after the methods is harmless.
     */
    private static final int classNameHashCode = internalHashCodeCompute("TorviLor.v1_0.WriteLocalMethod");

    /**
     * A builder for {@link WriteLocalMethod}.
     */
    public static class Builder extends Method.Builder {

        /**
         * These values persist across build calls, so one builder can produce several objects that
         * share the same condition and list references.
         */
        protected ConditionElement condition;
        protected List<WriteElement> element;

        public WriteLocalMethod build() {
            WriteLocalMethod result = new WriteLocalMethod();
            // Each call creates a fresh instance; populate copies the inherited settings before
            // the local ones.
            populate(result);
            return result;
        }

        protected void populate(WriteLocalMethod result) {
            // Method.Builder sets the inherited queue and forced values first, then the two local
            // fields are copied.
            super.populate(result);
            result.setCondition(condition);
            result.setElement(element);
        }

        public WriteLocalMethod.Builder withCondition(ConditionElement condition) {
            this.condition = condition;
            return this;
        }

        public WriteLocalMethod.Builder withElement(List<WriteElement> element) {
            this.element = element;
            return this;
        }

        /**
         * Overridden only to narrow the return type, so a chain such as
         * withForced(f).withCondition(c) keeps access to this builder's own methods.
         */
        @Override
        public WriteLocalMethod.Builder withForced(Boolean forced) {
            super.withForced(forced);
            return this;
        }

        @Override
        public WriteLocalMethod.Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }
    }
}
