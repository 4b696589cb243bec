/*
 * Holds the data of a go-to-podcast control: one list of methods for when the item is selected, on
 * top of the TemplateElement fields. It is filled through its setter or built via the nested
 * Builder, whose populate sets the parent's fields and then the list. equals, hashCode and
 * compareTo each look at that one list and then at the parent's result.
 */
package Podcast.EpisodeOptionsInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class GoToPodcastElement
    extends TemplateElement
{

    /**
     * Per-class constant computed once at class load from the fully qualified class name and
     * folded into every hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute(new Object[] {"Podcast.EpisodeOptionsInterface.v1_0.GoToPodcastElement"});
    private List<Method> onItemSelected;

    public static GoToPodcastElement.Builder builder() {
        return new GoToPodcastElement.Builder();
    }

    /**
     * Null-safe equality: true for the same reference or when both are null, otherwise the result
     * of lhs.equals(rhs).
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * This implementation is primarily suitable for {@link
     * SOAObject} objects that implement the interface
     * Comparable.  In other instances, this routine may return results that are
     * not consistent with the contract documented {@link
     * java.lang.Comparable#compareTo(T) Comparable.compareTo(T)}
     *
     * @param other the other object to which this object is being compared.
     * @return a negative integer, zero, or a positive integer if this object
     *         is less than, equal to, or greater than the specified object.
     */
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        // Returns -1 for null and 1 for an object of any other type, so this element ranks below
        // null and above foreign types.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        } else if (!(other instanceof GoToPodcastElement)) {
            return 1;
        } else {
            GoToPodcastElement that = ((GoToPodcastElement) other);
            final List<Method> lhsOnItemSelected = this.getOnItemSelected();
            final List<Method> rhsOnItemSelected = that.getOnItemSelected();
            // The same reference, including both null, counts as a tie; otherwise a null list
            // ranks lower.
            if (lhsOnItemSelected!= rhsOnItemSelected) {
                if (lhsOnItemSelected == null) {
                    return -1;
                } else {
                    if (rhsOnItemSelected == null) {
                        return  1;
                    } else {
                        // A non-Comparable list is ranked by hashCode only when the lists are
                        // unequal, e.g. hash 10 against hash 4 gives 1. Unequal lists with equal
                        // hashes tie and pass on to the parent.
                        if (lhsOnItemSelected instanceof Comparable<?>) {
                            int onItemSelectedResult = ((Comparable)lhsOnItemSelected).compareTo(rhsOnItemSelected);
                            if (onItemSelectedResult != 0) {
                                return onItemSelectedResult;
                            }
                        } else {
                            if (!lhsOnItemSelected.equals(rhsOnItemSelected)) {
                                int that_hashCode = lhsOnItemSelected.hashCode();
                                int other_hashCode = rhsOnItemSelected.hashCode();
                                if (that_hashCode < other_hashCode) {
                                    return -1;
                                } else {
                                    if (that_hashCode > other_hashCode) {
                                        return 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The list ties, so TemplateElement's comparison decides.
            return super.compareTo(that);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof GoToPodcastElement)) {
            return false;
        }
        GoToPodcastElement that = ((GoToPodcastElement) other);
        // The parent's fields must match before the list is compared.
        return (super.equals(that)&& internalEqualityCheck(this.getOnItemSelected(), that.getOnItemSelected()));
    }

    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    @Override
    public int hashCode() {
        // The order of parts matters: parent hash, then the class constant, then the list.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnItemSelected());
    }

    public void setOnItemSelected(List<Method> value) {
        this.onItemSelected = value;
    }

    /**
     * Builds a new element on each build call, and every element it produces shares the stored
     * list reference.
     */
    public static class Builder
        extends TemplateElement.Builder
    {

        protected List<Method> onItemSelected;

        public GoToPodcastElement build() {
            GoToPodcastElement result = new GoToPodcastElement();
            populate(result);
            return result;
        }

        protected void populate(GoToPodcastElement instance) {
            super.populate(instance);
            instance.setOnItemSelected(onItemSelected);
        }

        /**
         * Replaces any earlier list and returns this builder; if this is never called, the built
         * element's list is null.
         */
        public GoToPodcastElement.Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

    }

}
