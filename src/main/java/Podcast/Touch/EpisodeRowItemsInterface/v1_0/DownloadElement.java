/*
 * Extends TemplateElement with a list of Method objects named onDownload and a string id. equals
 * and hashCode combine the inherited result with both fields. compareTo orders by onDownload, then
 * by id, and then lets the superclass decide. The Builder gathers both values and copies them onto
 * a new instance in build, after its parent's values.
 */
package Podcast.Touch.EpisodeRowItemsInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class DownloadElement extends TemplateElement {
    /**
     * Mixed into hashCode so that this class hashes apart from other subclasses with equal field
     * values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.EpisodeRowItemsInterface.v1_0.DownloadElement");
    /**
     * The list reference is stored as given by the setter or builder and returned as is by the
     * getter, so later changes by the caller show through.
     */
    private List<Method> onDownload;
    private String id;
    
    public DownloadElement() {
        super();
    }
    
    public static DownloadElement.Builder builder() {
        return new DownloadElement.Builder();
    }
    
    private static boolean internalEqualityCheck( final Object lhs, final Object rhs ) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }
    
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
        if(!(o instanceof DownloadElement)) {
            return 1;
        }
        
        DownloadElement rhs = (DownloadElement) o;
        final List<Method> lhsOnDownload = getOnDownload();
        final List<Method> rhsOnDownload = rhs.getOnDownload();
        
        // Reference check: the same list object, or two nulls, move straight on to the id
        // comparison.
        if(lhsOnDownload != rhsOnDownload) {
            if(lhsOnDownload == null) {
                return -1;
            }
            
            if(rhsOnDownload == null) {
                return 1;
            }
            
            // A list is Comparable only if its class implements it; otherwise, lists that differ
            // by equals are ordered by hashCode, so hashes 5 and 9 give -1.
            if(lhsOnDownload instanceof Comparable) {
                final int r = ((Comparable<List<Method>>) lhsOnDownload).compareTo(rhsOnDownload);
                
                if(r != 0) {
                    return r;
                }
            } else if(!lhsOnDownload.equals(rhsOnDownload)) {
                final int lhsHash = lhsOnDownload.hashCode();
                final int rhsHash = rhsOnDownload.hashCode();
                
                if(lhsHash < rhsHash) {
                    // Lists that differ but share a hash code reach no decision here and fall
                    // through to the id comparison.
                    return -1;
                } else if(lhsHash > rhsHash) {
                    return 1;
                }
            }
        }
        final String lhsId = getId();
        final String rhsId = rhs.getId();
        
        // Same pattern for id: the same reference or two nulls skip to the superclass.
        if(lhsId != rhsId) {
            if(lhsId == null) {
                return -1;
            }
            
            if(rhsId == null) {
                return 1;
            }
            
            // String is Comparable, so lexical order decides, for example "a" before "b".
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
        
        // The superclass decides only when both onDownload and id tie.
        return super.compareTo(o);
    }
    
    @Override
    public boolean equals( final Object obj ) {
        if(!(obj instanceof DownloadElement)) {
            return false;
        }
        
        DownloadElement o = (DownloadElement) obj;
        // Checks inherited state, then onDownload, then id; internalEqualityCheck treats two nulls
        // as equal and otherwise uses equals.
        return super.equals(obj) && internalEqualityCheck(getOnDownload(), o.getOnDownload()) && internalEqualityCheck(getId(), o.getId());
    }
    
    public String getId() {
        return id;
    }
    
    public List<Method> getOnDownload() {
        return onDownload;
    }
    
    @Override
    public int hashCode() {
        // The list adds List.hashCode, which depends on its elements, so changing the list after
        // this element is used as a hash key changes its hash.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnDownload(), getId());
    }
    
    public void setId( final String val ) {
        id = val;
    }
    
    public void setOnDownload( final List<Method> val ) {
        onDownload = val;
    }
    
    public static class Builder extends TemplateElement.Builder {
        protected List<Method> onDownload;
        protected String id;
        
        public DownloadElement build() {
            final DownloadElement ret = new DownloadElement();
            populate(ret);
            return ret;
        }
        
        /**
         * The parent's values are set first, then onDownload and id.
         */
        protected void populate( final DownloadElement obj ) {
            super.populate(obj);
            obj.setOnDownload(onDownload);
            obj.setId(id);
        }
        
        public DownloadElement.Builder withId( final String val ) {
            id = val;
            return this;
        }
        
        /**
         * Returns this so calls can be chained before build.
         */
        public DownloadElement.Builder withOnDownload( final List<Method> val ) {
            onDownload = val;
            return this;
        }
    }
}
