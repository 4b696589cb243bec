/*
 * Adds one string id to the state inherited from TemplateElement and defines equality, hashing and
 * ordering over both. equals and hashCode combine the inherited result with the id. compareTo
 * orders by id first and lets the superclass break ties. The nested Builder collects values and
 * copies them onto a new instance when build is called.
 */
package Podcast.Touch.EpisodeRowItemsInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

public class CompletedElement extends TemplateElement {
    /**
     * Mixed into hashCode so that this class hashes differently from another subclass that has the
     * same inherited and field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.EpisodeRowItemsInterface.v1_0.CompletedElement");
    private String id;
    
    public CompletedElement() {
        super();
    }
    
    public static CompletedElement.Builder builder() {
        return new CompletedElement.Builder();
    }
    
    private static boolean internalEqualityCheck( final Object lhs, final Object rhs ) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }
    
    /**
     * For three values a, b, c, Arrays.hashCode gives 31*(31*(31*1+a)+b)+c, with a null element
     * counting as 0.
     */
    private static int internalHashCodeCompute( final Object... objs ) {
        return Arrays.hashCode(objs);
    }
    
    @Override
    @Deprecated
    public int compareTo( @Deprecated final SOAObject o ) {
        // A null argument sorts after this element.
        if(o == null) {
            return -1;
        }
        
        if(o == this) {
            return 0;
        }
        
        // Any other SOAObject type sorts before this one.
        if(!(o instanceof CompletedElement)) {
            return 1;
        }
        
        CompletedElement rhs = (CompletedElement) o;
        final String lhsId = getId();
        final String rhsId = rhs.getId();
        
        // Reference check: the same id object, or two null ids, skip straight to the superclass
        // comparison.
        if(lhsId != rhsId) {
            // A null id sorts first; for example, null against "a" gives -1.
            if(lhsId == null) {
                return -1;
            }
            
            if(rhsId == null) {
                return 1;
            }
            
            // String is Comparable, so this branch decides: "a" against "b" returns a negative
            // value, and equal ids fall through to super.compareTo.
            if(lhsId instanceof Comparable) {
                final int r = ((Comparable<String>) lhsId).compareTo(rhsId);
                
                if(r != 0) {
                    return r;
                }
            } else if(!lhsId.equals(rhsId)) {
                final int lhsHash = lhsId.hashCode();
                final int rhsHash = rhsId.hashCode();
                
                if(lhsHash < rhsHash) {
                    return -1;
                } else if(lhsHash > rhsHash) {
                    return 1;
                }
            }
        }
        
        return super.compareTo(o);
    }
    
    @Override
    public boolean equals( final Object obj ) {
        // Also rejects null, because instanceof is false for null.
        if(!(obj instanceof CompletedElement)) {
            return false;
        }
        
        CompletedElement o = (CompletedElement) obj;
        return super.equals(obj) && internalEqualityCheck(getId(), o.getId());
    }
    
    public String getId() {
        return id;
    }
    
    @Override
    public int hashCode() {
        // Hashes the same state that equals compares (inherited state and id), plus the class-name
        // hash.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getId());
    }
    
    public void setId( final String val ) {
        id = val;
    }
    
    /**
     * Builder fields are protected so that subclass builders can read them in their own populate.
     */
    public static class Builder extends TemplateElement.Builder {
        protected String id;
        
        public CompletedElement build() {
            final CompletedElement ret = new CompletedElement();
            // populate runs super.populate first, so inherited values are set before the id.
            populate(ret);
            return ret;
        }
        
        protected void populate( final CompletedElement obj ) {
            super.populate(obj);
            obj.setId(id);
        }
        
        public CompletedElement.Builder withId( final String val ) {
            id = val;
            return this;
        }
    }
}
