/*
 * A playback element that adds one list of Method values, onItemSelected, to the state it inherits
 * from PlaybackElement. It is created either by the nested Builder, which lets the parent builder
 * fill inherited state before copying its list in, or by calling the setter directly. equals and
 * hashCode each take both the inherited state and the list into account. compareTo orders by the
 * list first and falls back to the superclass order.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class FastForwardElement extends PlaybackElement {
    
    /**
     * Arrays.hashCode over a one-element array, which works out to 31 plus the string's hash. It
     * is mixed into every hashCode result of this type.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.MelviVo.v1_0.FastForwardElement");
    
    /**
     * Null when unset. No default list is ever created.
     */
    private List<Method> onItemSelected;
    
    public static FastForwardElement.Builder builder() {
        return (new FastForwardElement.Builder());
    }
    
    /**
     * Null-safe equality: true for the same reference or for two nulls, otherwise the result of
     * objectA.equals.
     */
    private static boolean internalEqualityCheck(Object objectA, Object objectB) {
        return ((objectA == objectB)||((objectA!= null)&&objectA.equals(objectB)));
    }
    
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }
    
    @SuppressWarnings({
        "unchecked",
        "rawtypes"
    })
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject o) {
        // A null argument ranks after this element, and an element of another type ranks before
        // it.
        if (null == o) {
            return -1;
        }
        if (o == this) {
            return  0;
        }
        if (!(o instanceof FastForwardElement)) {
            return 1;
        }
        FastForwardElement otherObject = ((FastForwardElement) o);
        List<Method> thisOnItemSelected = this.getOnItemSelected();
        List<Method> otherOnItemSelected = otherObject.getOnItemSelected();
        // This is a reference check. Equal but distinct lists still go through the steps below and
        // end in the superclass comparison.
        if (thisOnItemSelected!= otherOnItemSelected) {
            // A null list sorts before any non-null list.
            if (thisOnItemSelected == null) {
                return -1;
            }
            if (otherOnItemSelected == null) {
                return 1;
            }
            // Standard List implementations are not Comparable, so the usual path is the else
            // branch. There, unequal lists are ordered by hashCode, so hashes 5 and 9 give -1.
            // Unequal lists with the same hash fall through to super.
            if (thisOnItemSelected instanceof Comparable) {
                int c = ((Comparable) thisOnItemSelected).compareTo(otherOnItemSelected);
                if (c!= 0) {
                    return c;
                }
            } else {
                if (!thisOnItemSelected.equals(otherOnItemSelected)) {
                    int h1 = thisOnItemSelected.hashCode();
                    int h2 = otherOnItemSelected.hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }
        return super.compareTo(o);
    }
    
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FastForwardElement)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        FastForwardElement rhs = ((FastForwardElement) o);
        if (!internalEqualityCheck(this.getOnItemSelected(), rhs.getOnItemSelected())) {
            return false;
        }
        return true;
    }
    
    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }
    
    @Override
    public int hashCode() {
        // Arrays.hashCode over the parent hash, the class constant and the list, in that order. A
        // null list contributes 0, which matches equals treating two nulls as equal.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnItemSelected());
    }
    
    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }
    
    public static class Builder
        extends PlaybackElement.Builder
    {
        
        protected List<Method> onItemSelected;
        
        /**
         * Each call makes a new element, so one builder can produce several. All of them hold the
         * same list object the builder was given.
         */
        public FastForwardElement build() {
            FastForwardElement build = new FastForwardElement();
            populate(build);
            return build;
        }
        
        protected void populate(FastForwardElement build) {
            // Inherited state is filled first, then the list is set.
            super.populate(build);
            build.setOnItemSelected(onItemSelected);
        }
        
        public FastForwardElement.Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }
        
    }
    
}
