/*
 * Carries a list of JumpBackInCacheItemElement on top of the fields WriteCacheElement provides.
 * equals, hashCode and compareTo are value-based: each includes the list and then defers to the
 * superclass. The nested Builder gathers the list and the inherited onInvalidated methods, and
 * build copies them onto a fresh instance through populate. The setter stores the list by
 * reference, so later changes to that list are seen by the object.
 */
package Podcast.JumpBackInInterface.v1_0;

import LanleRix.v1_0.WriteCacheElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class JumpBackInWriteCacheElement extends WriteCacheElement
{
    /**
     * Hash of the fully qualified class name, folded into hashCode alongside the superclass hash
     * and the list.
     */
    private static final int classNameHashCode;
    private List<JumpBackInCacheItemElement> elements;
    
    static {
        classNameHashCode = internalHashCodeCompute("Podcast.JumpBackInInterface.v1_0.JumpBackInWriteCacheElement");
    }
    
    public JumpBackInWriteCacheElement() {
        super();
    }
    
    public static Builder builder() {
        return new Builder();
    }
    
    private static boolean internalEqualityCheck(final Object first, final Object second) {
        return first == second || first != null && first.equals(second);
    }
    
    private static int internalHashCodeCompute(final Object... values) {
        return Arrays.hashCode(values);
    }
    
    /**
     * Orders by elements, then by WriteCacheElement's compareTo. A null argument returns -1, and
     * an argument that is not a JumpBackInWriteCacheElement returns 1.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final SOAObject o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (!(o instanceof JumpBackInWriteCacheElement)) {
            return 1;
        }
        final JumpBackInWriteCacheElement jumpBackInWriteCacheElement = (JumpBackInWriteCacheElement)o;
        final List<JumpBackInCacheItemElement> elements = this.getElements();
        final List<JumpBackInCacheItemElement> elements2 = jumpBackInWriteCacheElement.getElements();
        compareElements: {
            if (elements != elements2) {
                // A null list sorts before a non-null one. The same list object, or null on both
                // sides, moves straight on to the superclass.
                if (elements == null) {
                    return -1;
                }
                if (elements2 == null) {
                    return 1;
                }
                // Taken only when the list implementation is itself Comparable.
                if (elements instanceof Comparable) {
                    final int compareTo = ((Comparable<List<JumpBackInCacheItemElement>>)elements).compareTo(elements2);
                    if (compareTo != 0) {
                        return compareTo;
                    }
                    break compareElements;
                }
                else if (!elements.equals(elements2)) {
                    final int hashCode = elements.hashCode();
                    final int hashCode2 = elements2.hashCode();
                    if (hashCode < hashCode2) {
                        return -1;
                    }
                    if (hashCode > hashCode2) {
                        return 1;
                    }
                }
            }
        }
        return super.compareTo(o);
    }
    
    @Override
    public boolean equals(final Object o) {
        // Relies on List.equals, so two lists holding equal elements in the same order match
        // whatever their implementation class.
        return o instanceof JumpBackInWriteCacheElement && super.equals(o) && internalEqualityCheck(this.getElements(), ((JumpBackInWriteCacheElement)o).getElements());
    }
    
    public List<JumpBackInCacheItemElement> getElements() {
        return this.elements;
    }
    
    @Override
    public int hashCode() {
        // List.hashCode depends on each element's hash and its position, so reordering the list
        // changes this value.
        return internalHashCodeCompute(super.hashCode(), JumpBackInWriteCacheElement.classNameHashCode, this.getElements());
    }
    
    public void setElements(final List<JumpBackInCacheItemElement> elements) {
        this.elements = elements;
    }
    
    public static class Builder extends WriteCacheElement.Builder
    {
        protected List<JumpBackInCacheItemElement> elements;
        
        /**
         * Returns the narrower type, so callers get a JumpBackInWriteCacheElement without casting.
         */
        @Override
        public JumpBackInWriteCacheElement build() {
            final JumpBackInWriteCacheElement jumpBackInWriteCacheElement = new JumpBackInWriteCacheElement();
            this.populate(jumpBackInWriteCacheElement);
            return jumpBackInWriteCacheElement;
        }
        
        /**
         * Copies the superclass fields first, then the list. A list that was never set is copied
         * as null.
         */
        protected void populate(final JumpBackInWriteCacheElement jumpBackInWriteCacheElement) {
            super.populate(jumpBackInWriteCacheElement);
            jumpBackInWriteCacheElement.setElements(this.elements);
        }
        
        public Builder withElements(final List<JumpBackInCacheItemElement> elements) {
            this.elements = elements;
            return this;
        }
        
        /**
         * Re-declared so the chain stays typed as this Builder.
         */
        @Override
        public Builder withOnInvalidated(final List<Method> onInvalidated) {
            super.withOnInvalidated(onInvalidated);
            return this;
        }
    }
}
