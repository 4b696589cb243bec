/*
 * Extends PlaybackElement with onItemSelected, a list of Method objects. equals, hashCode and
 * compareTo cover that list and then defer to PlaybackElement. Builder collects the list and
 * copies it into a new object through populate, after the parent builder has set its own fields.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class PlayPauseElement extends PlaybackElement {
    /**
     * Computed once as Arrays.hashCode of the class name alone; hashCode mixes it in so the type
     * itself counts toward the hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.MelviVo.v1_0.PlayPauseElement");


    private List<Method> onItemSelected;

    /**
     * Null-safe equality: two nulls are equal, and null against a list is unequal.
     */
    private static boolean internalEqualityCheck(final Object obj1, final Object obj2) {
        return obj1 == obj2
                || ( obj1 != null && obj1.equals(obj2));
    }

    /**
     * Combines values in order with Arrays.hashCode, where a null element counts as 0.
     */
    private static int internalHashCodeCompute(final Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * Puts this after null and after any non-PlayPauseElement, and a null list before a set one.
     * Standard List implementations are not Comparable, so lists that differ are ordered by
     * List.hashCode, which depends on element order and each Method's hash. Unequal lists with
     * equal hashes, like equal lists, fall through to super.compareTo.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if(!(other instanceof PlayPauseElement)) {
            return 1;
        }
        final PlayPauseElement casted = (PlayPauseElement) other;
        final Object thisOnItemSelected = getOnItemSelected();
        final Object thatOnItemSelected = casted.getOnItemSelected();
        if (!(thisOnItemSelected == thatOnItemSelected)) {
            if (thisOnItemSelected == null) {
                return -1;
            }
            if (thatOnItemSelected == null) {
                return 1;
            }
            if (thisOnItemSelected instanceof Comparable) {
                final int onItemSelectedComparisonResult = ((Comparable)thisOnItemSelected).compareTo(thatOnItemSelected);
                if (onItemSelectedComparisonResult != 0) {
                    return onItemSelectedComparisonResult;
                }
            } else {
                if (!thisOnItemSelected.equals(thatOnItemSelected)) {
                    final int onItemSelectedHashCode = thisOnItemSelected.hashCode();
                    final int targetOnItemSelectedHashCode = thatOnItemSelected.hashCode();
                    if (onItemSelectedHashCode < targetOnItemSelectedHashCode) {
                        return -1;
                    }
                    if (onItemSelectedHashCode > targetOnItemSelectedHashCode) {
                        return 1;
                    }
                }
            }
        }
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof PlayPauseElement)) {
            return false;
        }
        final PlayPauseElement casted = (PlayPauseElement) rhs;
        // List.equals compares element by element in order, so the same Methods in a different
        // order are unequal.
        return super.equals(rhs)
                && internalEqualityCheck(this.getOnItemSelected(), casted.getOnItemSelected())
                ;
    }

    /**
     * Returns the stored list itself, so changing it changes this object's equals and hashCode
     * results.
     */
    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    /**
     * Uses the same list as equals, plus the parent's hash and the class hash.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                this.getOnItemSelected()
        );
    }

    /**
     * Stores the given reference without copying it.
     */
    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Holds the list until build; objects built by the same builder share that list reference.
     */
    public static class Builder extends PlaybackElement.Builder {
        protected List<Method> onItemSelected;

        public PlayPauseElement build() {
            final PlayPauseElement target = new PlayPauseElement();
            populate(target);
            return target;
        }

        protected void populate(final PlayPauseElement target) {
            // Parent fields are set first, then the list.
            super.populate(target);
            target.setOnItemSelected(onItemSelected);
        }

        public PlayPauseElement.Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }
    }
}
