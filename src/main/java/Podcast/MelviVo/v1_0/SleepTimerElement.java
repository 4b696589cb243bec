package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

/**
 * Playback element for the sleep timer, holding the methods to run when an item is selected.
 */
public class SleepTimerElement
    extends PlaybackElement
{
    /**
     * List of methods tied to item selection; may be null, and the reference is stored without
     * copying.
     */
    private java.util.List<Method> onItemSelected;

    public SleepTimerElement() {
        super();
    }


    public java.util.List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    public void setOnItemSelected(java.util.List<Method> value) {
        this.onItemSelected = value;
    }

    /**
     * Returns a SleepTimerElement.Builder to build a SleepTimerElement.
     * @return a SleepTimerElement.Builder to build a SleepTimerElement
     */
    public static Builder builder() {
         return new Builder();
    }

    /**
     * The class name hash separates this type's hashes from those of other PlaybackElement
     * subclasses with equal inherited fields.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.MelviVo.v1_0.SleepTimerElement");

    private static boolean internalEqualityCheck(Object lhs,
                                                 Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... args) {
        return java.util.Arrays.hashCode(args);
    }

    /**
     *
     * Used to compare two SleepTimerElement objects in order to determine
     * an ordering.
     *
     * @param object the object to compare to
     * @return an int that represents an ordering of one object to another
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject object) {
        // A null argument sorts after this object.
        if (object == null) {
            return -1;
        }
        if (object == this) {
            return 0;
        }
        // Objects of other types sort before this one regardless of content.
        if (!(object instanceof SleepTimerElement)) {
            return 1;
        }
        SleepTimerElement rhs = ((SleepTimerElement) object);
        java.util.List<Method> lhsOnItemSelected;
        lhsOnItemSelected = this.getOnItemSelected();
        java.util.List<Method> rhsOnItemSelected;
        rhsOnItemSelected = rhs.getOnItemSelected();
        if (lhsOnItemSelected!= rhsOnItemSelected) {
            // A null list sorts before a non-null list.
            if (lhsOnItemSelected == null) {
                return -1;
            } else {
                if (rhsOnItemSelected == null) {
                    return 1;
                } else {
                    // Standard lists are not Comparable, so the hash fallback below is the usual
                    // path.
                    if (lhsOnItemSelected instanceof Comparable) {
                        int comparisonResult;
                        comparisonResult = ((Comparable) lhsOnItemSelected).compareTo(rhsOnItemSelected);
                        if (comparisonResult!= 0) {
                            return comparisonResult;
                        }
                    } else {
                        // Unequal lists are ordered by hash code; distinct lists with the same
                        // hash tie here and fall through to the inherited comparison.
                        if (!lhsOnItemSelected.equals(rhsOnItemSelected)) {
                            int lhsHashcode = lhsOnItemSelected.hashCode();
                            int rhsHashcode = rhsOnItemSelected.hashCode();
                            if (lhsHashcode < rhsHashcode) {
                                return -1;
                            } else {
                                if (lhsHashcode > rhsHashcode) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Inherited fields break the tie when the lists do not decide the order.
        return super.compareTo(object);
    }

    /**
     *
     * Used to check equality from an object against this SleepTimerElement.
     *
     * @param object the object to test equality against
     * @return true if the passed object is equal to this and false if not
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof SleepTimerElement)) {
            return false;
        }
        SleepTimerElement rhs = ((SleepTimerElement) object);
        // Lists are compared with List.equals, so order and element equality matter.
        return (super.equals(rhs)&&internalEqualityCheck(this.getOnItemSelected(), rhs.getOnItemSelected()));
    }

    /**
     *
     * Used to get an hash code from this SleepTimerElement.
     *
     * @return an integer
     */
    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal elements hash the same.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getOnItemSelected());
    }

    public static class Builder
        extends PlaybackElement.Builder
    {
        protected java.util.List<Method> onItemSelected;

        /**
         * @param onItemSelected a java.util.List<Method> from the SleepTimerElement instance being built
         * @return
         *      this instance of the builder SleepTimerElement
         */
        public Builder withOnItemSelected(java.util.List<Method> onItemSelected) {
            // Stores the caller's list by reference; later changes to it show up in elements built
            // afterwards.
            this.onItemSelected = onItemSelected;
            return this;
        }

        /**
         * Returns an SleepTimerElement initialized with the parameters of this Builder.
         * @return a SleepTimerElement initialized with the parameters of this Builder
         */
        public SleepTimerElement build() {
            SleepTimerElement toBuild = new SleepTimerElement();
            this.populate(toBuild);
            return toBuild;
        }

        /**
         * Inherited fields are filled first, then the list reference is shared with the built
         * element.
         */
        protected void populate(SleepTimerElement built) {
            super.populate(built);
            built.setOnItemSelected(this.onItemSelected);
        }
    }
}
