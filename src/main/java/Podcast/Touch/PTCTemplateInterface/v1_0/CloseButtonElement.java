/*
 * Mutable data holder for a template element that adds one list of Method actions, onItemSelected,
 * to the state TemplateElement already carries. equals, hashCode and compareTo each combine this
 * field with the superclass result. The nested Builder sets the superclass fields first and then
 * this one.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class CloseButtonElement
    extends TemplateElement
{

    /**
     * Computed once per class and mixed into hashCode, so the class name takes part in every hash
     * alongside the superclass state and the list.
     */
    private final static int classNameHashCode = internalHashCodeCompute(("Podcast.Touch.PTCTemplateInterface.v1_0.CloseButtonElement"));
    private List<Method> onItemSelected;

    public static CloseButtonElement.Builder builder() {
        return new CloseButtonElement.Builder();
    }

    /**
     * Null-safe equality: two nulls are equal, and null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Ordering rules: a null argument returns -1, any object that is not a CloseButtonElement
     * returns 1, and a null list sorts before a non-null one. Only when the lists tie does
     * super.compareTo decide.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject t) {
        if (t == null) {
            return -1;
        }
        if (t == this) {
            return 0;
        }
        if (!(t instanceof CloseButtonElement)) {
            return 1;
        }
        CloseButtonElement that = ((CloseButtonElement) t);
        List<Method> lhsOnItemSelected;
        lhsOnItemSelected = this.getOnItemSelected();
        List<Method> rhsOnItemSelected;
        rhsOnItemSelected = that.getOnItemSelected();
        if (lhsOnItemSelected != rhsOnItemSelected) {
            if (lhsOnItemSelected == null) {
                return -1;
            }
            if (rhsOnItemSelected == null) {
                return 1;
            }
            // List itself does not extend Comparable, so an ArrayList, for example, takes the else
            // branch. There, unequal lists are ordered by hash code, and unequal lists with equal
            // hash codes fall through to super.compareTo.
            if (lhsOnItemSelected instanceof Comparable) {
                int comparison = ((Comparable) lhsOnItemSelected).compareTo(rhsOnItemSelected);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!lhsOnItemSelected.equals(rhsOnItemSelected)) {
                    int lhsHashCode = lhsOnItemSelected.hashCode();
                    int rhsHashCode = rhsOnItemSelected.hashCode();
                    if (lhsHashCode< rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode> rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        return super.compareTo(t);
    }

    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof CloseButtonElement)) {
            return false;
        }
        CloseButtonElement that = ((CloseButtonElement) rhs);
        // The instanceof check also admits subclass instances. Both the superclass state and the
        // list must match, and two null lists count as equal.
        return (super.equals(rhs)&&internalEqualityCheck(this.getOnItemSelected(), that.getOnItemSelected()));
    }

    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode combines the superclass hash, the class constant and the list, so equal
        // lists and equal superclass hashes give equal results.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnItemSelected());
    }

    /**
     * Stores the caller's list reference itself, so later edits to that list show through this
     * element.
     */
    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public static class Builder
        extends TemplateElement.Builder
    {

        protected List<Method> onItemSelected;

        /**
         * Each call makes a new element from the builder's current values. Elements built from one
         * builder therefore share the same list reference.
         */
        public CloseButtonElement build() {
            CloseButtonElement result = new CloseButtonElement();
            this.populate(result);
            return result;
        }

        protected void populate(CloseButtonElement result) {
            // Superclass fields are set first; then onItemSelected is set.
            super.populate(result);
            result.setOnItemSelected(this.onItemSelected);
        }

        public CloseButtonElement.Builder withOnItemSelected(List<Method> value) {
            this.onItemSelected = value;
            return this;
        }

    }

}
