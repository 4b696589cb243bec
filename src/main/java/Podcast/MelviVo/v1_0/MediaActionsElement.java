/*
 * A playback element with two Method lists, onPrevious and onNext, on top of PlaybackElement's
 * state. The nested Builder fills the parent state first and then both lists. equals and hashCode
 * cover the inherited state plus both lists. compareTo orders by onPrevious, then onNext, then the
 * superclass, returning at the first step that decides.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class MediaActionsElement
    extends PlaybackElement
{
    
    /**
     * Arrays.hashCode of a one-element array, which is 31 plus the string's hash. It is folded
     * into every hashCode of this type.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.MelviVo.v1_0.MediaActionsElement");
    
    /**
     * Either list may be null, because the builder passes on whatever it holds, null included.
     */
    private List<Method> onPrevious;
    private List<Method> onNext;
    
    public static MediaActionsElement.Builder builder() {
        return (new MediaActionsElement.Builder());
    }
    
    /**
     * True for the same reference or two nulls, otherwise the result of objectA.equals.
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
        // A null argument ranks after this element, and an element of any other type ranks before
        // it.
        if (null == o) {
            return -1;
        }
        if (o == this) {
            return  0;
        }
        if (!(o instanceof MediaActionsElement)) {
            return 1;
        }
        MediaActionsElement otherObject = ((MediaActionsElement) o);
        List<Method> thisOnPrevious = this.getOnPrevious();
        List<Method> otherOnPrevious = otherObject.getOnPrevious();
        // Reference test. Distinct but equal lists still go through the checks below and end up
        // undecided.
        if (thisOnPrevious!= otherOnPrevious) {
            // A null onPrevious sorts before a non-null one.
            if (thisOnPrevious == null) {
                return -1;
            }
            if (otherOnPrevious == null) {
                return 1;
            }
            // Standard List implementations are not Comparable, so unequal lists are normally
            // ordered by hashCode: hashes 3 and 8 give -1. Unequal lists whose hashes match leave
            // the order undecided.
            if (thisOnPrevious instanceof Comparable) {
                int c = ((Comparable) thisOnPrevious).compareTo(otherOnPrevious);
                if (c!= 0) {
                    return c;
                }
            } else {
                if (!thisOnPrevious.equals(otherOnPrevious)) {
                    int h1 = thisOnPrevious.hashCode();
                    int h2 = otherOnPrevious.hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }
        // Reached when onPrevious did not decide: the same reference, equal lists, or unequal
        // lists with matching hashes.
        List<Method> thisOnNext = this.getOnNext();
        List<Method> otherOnNext = otherObject.getOnNext();
        if (thisOnNext!= otherOnNext) {
            // A null onNext sorts before a non-null one, with the same rules as onPrevious.
            if (thisOnNext == null) {
                return -1;
            }
            if (otherOnNext == null) {
                return 1;
            }
            if (thisOnNext instanceof Comparable) {
                int c = ((Comparable) thisOnNext).compareTo(otherOnNext);
                if (c!= 0) {
                    return c;
                }
            } else {
                if (!thisOnNext.equals(otherOnNext)) {
                    int h1 = thisOnNext.hashCode();
                    int h2 = otherOnNext.hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }
        // Only when both lists leave the order open does the inherited state decide.
        return super.compareTo(o);
    }
    
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MediaActionsElement)) {
            return false;
        }
        // Inherited state is compared first, so a mismatch there returns before either list is
        // examined.
        if (!super.equals(o)) {
            return false;
        }
        MediaActionsElement rhs = ((MediaActionsElement) o);
        if (!internalEqualityCheck(this.getOnPrevious(), rhs.getOnPrevious())) {
            return false;
        }
        if (!internalEqualityCheck(this.getOnNext(), rhs.getOnNext())) {
            return false;
        }
        return true;
    }
    
    public List<Method> getOnNext() {
        return onNext;
    }
    
    public List<Method> getOnPrevious() {
        return onPrevious;
    }
    
    @Override
    public int hashCode() {
        // Arrays.hashCode weights each entry by position. Swapping onPrevious and onNext between
        // two otherwise equal elements therefore usually changes the hash. Null lists count as 0.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnPrevious(), getOnNext());
    }
    
    public void setOnNext(List<Method> onNext) {
        this.onNext = onNext;
    }
    
    public void setOnPrevious(List<Method> onPrevious) {
        this.onPrevious = onPrevious;
    }
    
    public static class Builder
        extends PlaybackElement.Builder
    {
        
        protected List<Method> onPrevious;
        protected List<Method> onNext;
        
        /**
         * Each call builds a new element, and every element built holds the same list objects the
         * builder was given.
         */
        public MediaActionsElement build() {
            MediaActionsElement build = new MediaActionsElement();
            populate(build);
            return build;
        }
        
        /**
         * Parent state is filled first, then onPrevious and onNext.
         */
        protected void populate(MediaActionsElement build) {
            super.populate(build);
            build.setOnPrevious(onPrevious);
            build.setOnNext(onNext);
        }
        
        /**
         * The with- calls may come in any order. Only the values held when build is called are
         * used.
         */
        public MediaActionsElement.Builder withOnNext(List<Method> onNext) {
            this.onNext = onNext;
            return this;
        }
        
        public MediaActionsElement.Builder withOnPrevious(List<Method> onPrevious) {
            this.onPrevious = onPrevious;
            return this;
        }
        
    }
    
}
