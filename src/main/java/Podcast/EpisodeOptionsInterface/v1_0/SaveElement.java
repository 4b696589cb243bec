/*
 * Holds a template element that carries an id and two lists of Method objects, onSave and
 * onUnsave, on top of whatever TemplateElement holds. An instance is built in one of two ways: the
 * nested Builder stages values and copies them into a new element, or a caller uses the setters
 * directly. Every field stays mutable afterwards. Equality, hashing and the deprecated ordering
 * each look at the same three local fields and also take in the superclass. Two elements are equal
 * only when both the local fields and the superclass state match.
 */
package Podcast.EpisodeOptionsInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class SaveElement extends TemplateElement {


    /**
     * Per-class constant mixed into hashCode. Arrays.hashCode of a one-element array gives 31 plus
     * the string's own hash, and it is computed once at class load.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.EpisodeOptionsInterface.v1_0.SaveElement");
    /**
     * Both lists are kept by reference exactly as passed to a setter or the builder. Later changes
     * to the caller's list therefore show up through the getters, equals and hashCode.
     */
    private List<Method> onSave;
    private List<Method> onUnsave;
    private String id;

    public static SaveElement.Builder builder() {
        return (new SaveElement.Builder());
    }

    /**
     * Null-tolerant equality. Two nulls or the same reference match; otherwise lhs.equals decides.
     * A null lhs against a non-null rhs is false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Varargs wrapper over Arrays.hashCode, which folds each element as 31 * acc + hash, with null
     * counting as 0, so argument order changes the result.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Orders by id, then onUnsave, then onSave, then the superclass ordering, and the first field
     * that differs decides. A null argument returns -1, placing this element first; any SOAObject
     * that is not a SaveElement returns 1.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject other) {
        if (other == null) {
            return (-1);
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof SaveElement)) {
            return 1;
        }
        final SaveElement another = ((SaveElement) other);
        Object lhsId;
        lhsId = getId();
        Object rhsId;
        rhsId = another.getId();
        // If both sides are the same reference, including both null, the field is skipped.
        // Otherwise a null side sorts first, and Comparable values compare naturally: ids "a" and
        // "b" give a negative result.
        if (lhsId != rhsId) {
            if (lhsId == null) {
                return (-1);
            }
            if (rhsId == null) {
                return 1;
            }
            if ((lhsId instanceof Comparable)) {
                final int comparison;
                comparison = ((Comparable<Object> ) lhsId).compareTo(rhsId);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (lhsId.equals(rhsId) == false) {
                    final int lhsHashCode;
                    lhsHashCode = lhsId.hashCode();
                    final int rhsHashCode;
                    rhsHashCode = rhsId.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return (-1);
                    } else {
                        if (lhsHashCode> rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // JDK List implementations are not Comparable, so this block and the onSave one normally
        // reach the equals and hash-code branch.
        Object lhsOnUnsave;
        lhsOnUnsave = getOnUnsave();
        Object rhsOnUnsave;
        rhsOnUnsave = another.getOnUnsave();
        if (lhsOnUnsave != rhsOnUnsave) {
            if (lhsOnUnsave == null) {
                return (-1);
            }
            if (rhsOnUnsave == null) {
                return 1;
            }
            if ((lhsOnUnsave instanceof Comparable)) {
                final int comparison;
                comparison = ((Comparable<Object> ) lhsOnUnsave).compareTo(rhsOnUnsave);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (lhsOnUnsave.equals(rhsOnUnsave) == false) {
                    final int lhsHashCode;
                    lhsHashCode = lhsOnUnsave.hashCode();
                    final int rhsHashCode;
                    rhsHashCode = rhsOnUnsave.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return (-1);
                    } else {
                        if (lhsHashCode> rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        Object lhsOnSave;
        lhsOnSave = getOnSave();
        Object rhsOnSave;
        rhsOnSave = another.getOnSave();
        if (lhsOnSave != rhsOnSave) {
            if (lhsOnSave == null) {
                return (-1);
            }
            if (rhsOnSave == null) {
                return 1;
            }
            if ((lhsOnSave instanceof Comparable)) {
                final int comparison;
                comparison = ((Comparable<Object> ) lhsOnSave).compareTo(rhsOnSave);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (lhsOnSave.equals(rhsOnSave) == false) {
                    final int lhsHashCode;
                    lhsHashCode = lhsOnSave.hashCode();
                    final int rhsHashCode;
                    rhsHashCode = rhsOnSave.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return (-1);
                    } else {
                        if (lhsHashCode> rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // All three local fields tied, so the superclass state settles the order.
        return super.compareTo(other);
    }

    /**
     * The instanceof test makes null or any other type return false. The superclass state is then
     * checked before the three fields, stopping at the first mismatch.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SaveElement)) {
            return false;
        }
        final SaveElement rhs;
        rhs = ((SaveElement) other);
        return ((((super.equals(rhs)&&internalEqualityCheck(getId(), rhs.getId()))&&internalEqualityCheck(getOnUnsave(), rhs.getOnUnsave()))&&internalEqualityCheck(getOnSave(), rhs.getOnSave())));
    }

    /**
     * Combines super.hashCode, the class constant and the same three fields equals checks, so
     * equal elements hash alike.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getId(), getOnUnsave(), getOnSave());
    }

    public String getId() {
        return id;
    }

    public List<Method> getOnSave() {
        return onSave;
    }

    public List<Method> getOnUnsave() {
        return onUnsave;
    }

    public void setId(String val) {
        id = val;
    }

    public void setOnSave(List<Method> val) {
        onSave = val;
    }

    public void setOnUnsave(List<Method> val) {
        onUnsave = val;
    }

    /**
     * Stages values for a new SaveElement. Each with-method returns the builder for chaining, and
     * a later call for the same field overwrites the earlier value.
     */
    public static class Builder
        extends TemplateElement.Builder
    {

        protected String id;
        protected List<Method> onSave;
        protected List<Method> onUnsave;

        /**
         * Superclass values are copied first, then the local ones; a field missing here never
         * reaches a built element.
         */
        protected void populate(SaveElement result) {
            super.populate(result);
            result.setId(id);
            result.setOnUnsave(onUnsave);
            result.setOnSave(onSave);
        }

        public SaveElement.Builder withId(String val) {
            id = val;
            return this;
        }

        public SaveElement.Builder withOnSave(List<Method> val) {
            onSave = val;
            return this;
        }

        public SaveElement.Builder withOnUnsave(List<Method> val) {
            onUnsave = val;
            return this;
        }

        /**
         * Each call yields a fresh element, but repeated builds share the same list instances
         * staged in this builder.
         */
        public SaveElement build() {
            final SaveElement result;
            result = new SaveElement();
            populate(result);
            return result;
        }

    }

}
