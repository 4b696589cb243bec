/*
 * Holds a pinned template element that adds an id and a list of Method values to TemplateElement.
 * compareTo, equals and hashCode each combine these two fields with the parent's result. compareTo
 * orders by onViewed, then id, then defers to TemplateElement. Instances are made with setters or
 * through Builder, whose populate fills the parent's fields before these.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class FeaturedPinnedElement
    extends TemplateElement
{

    /**
     * Arrays.hashCode over a one-element array gives 31 plus the class name's String hash; it is
     * computed once and folded into every hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FeaturedPinnedElement");
    private String id;
    private List<Method> onViewed;

    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
    	// Identical references match, including two nulls; a null first argument against a
    	// non-null second does not.
    	return ((obj1 == obj2)||((obj1 == null)? false :obj1 .equals(obj2)));
    }
    
    private static int internalHashCodeCompute(Object... hashcodeBuilders){    	
    	return Arrays.hashCode(hashcodeBuilders);    	
    }

	/**
	 * Returns -1 for a null argument and +1 for any object that is not a FeaturedPinnedElement.
	 * Within each field, null sorts first: a null onViewed against a non-null one gives -1.
	 */
	@Override
	@Deprecated
	public int compareTo(@Deprecated SOAObject object) {
		int c; 
		if (object == null) {
			return -1;
		}
		if (object == this) {
			return 0;
		}
		
		if (!(object instanceof FeaturedPinnedElement)) {
			return +1;
		}
		
		FeaturedPinnedElement obj = ((FeaturedPinnedElement) object); 
    		List<Method> lhsOnViewed;
    		lhsOnViewed = this.getOnViewed();
    		List<Method> rhsOnViewed;
    		rhsOnViewed = obj.getOnViewed();
    		
    		if (lhsOnViewed != rhsOnViewed) {
    			if (lhsOnViewed == null) {
    				return -1;
    			}
    			if (rhsOnViewed == null) {
    				return 1;
    			}
    			// A List is Comparable only if its implementation is; otherwise unequal lists are
    			// ordered by hashCode. Unequal lists with equal hash codes fall through to the id
    			// comparison.
    			if (lhsOnViewed instanceof Comparable) {
    				c = ((Comparable)lhsOnViewed).compareTo(rhsOnViewed);
        	    	    	    	    	    	    
    	    	    	    	    	    	    if (c != 0) {
    	    	    	    	    	    	    	return c;
    	    	    	    	    	    	    }
    			} else if (!lhsOnViewed.equals(rhsOnViewed)) {
    		    	
    				c = lhsOnViewed.hashCode();
    		    	int rhsCode = rhsOnViewed.hashCode();
    		    	if (c < rhsCode) {
    		    		return -1;
    		    	}
    		    	if (c > rhsCode) {
    		    		return 1;
    		    	}
    		    	
    	    	}
    		}
    		String lhsId;
    		lhsId = this.getId();
    		String rhsId;
    		rhsId = obj.getId();
    		
    		if (lhsId != rhsId) {
    			if (lhsId == null) {
    				return -1;
    			}
    			if (rhsId == null) {
    				return 1;
    			}
    			if (lhsId instanceof Comparable) {
    				// Strings compare lexicographically: ids "a" and "b" give a negative result,
    				// so "a" sorts first.
    				c = ((Comparable)lhsId).compareTo(rhsId);
        	    	    	    	    	    	    
    	    	    	    	    	    	    if (c != 0) {
    	    	    	    	    	    	    	return c;
    	    	    	    	    	    	    }
    			} else if (!lhsId.equals(rhsId)) {
    		    	
    				c = lhsId.hashCode();
    		    	int rhsCode = rhsId.hashCode();
    		    	if (c < rhsCode) {
    		    		return -1;
    		    	}
    		    	if (c > rhsCode) {
    		    		return 1;
    		    	}
    		    	
    	    	}
    		}	
	
		return super.compareTo(object);
	}

    @Override
    public boolean equals(Object obj) {

    	// instanceof is false for null, so equals(null) returns false before any field check.
    	if (!(obj instanceof FeaturedPinnedElement)) {
    		
    		return false;
    		
    	}
    	FeaturedPinnedElement rhs =  ((FeaturedPinnedElement) obj);
    	
    	java.lang.Boolean retVal = true
    		&& super.equals(obj)    		    	
    		
    		&& internalEqualityCheck(this.getOnViewed(), rhs.getOnViewed())
    		&& internalEqualityCheck(this.getId(), rhs.getId())
    	;
    	return retVal;
    }

    /**
     * Gets the value of id
     * 
     */
    public String getId() {
        return id;
    }

    /**
     * Gets the value of onViewed
     * 
     */
    public List<Method> getOnViewed() {
        return onViewed;
    }

    @Override
    public int hashCode() {

    	// Null fields contribute 0 inside Arrays.hashCode, so an element with neither field set
    	// still hashes from the parent value and the class constant.
    	return internalHashCodeCompute(
    		super.hashCode(),
    		classNameHashCode
    		, 
    		this.getOnViewed()
    		, 
    		this.getId()
    		
    	);
    }

    /**
     * Sets the value of id
     * 
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Sets the value of onViewed
     * 
     */
    public void setOnViewed(List<Method> value) {
        // Stores the caller's list reference, so later changes to that list show up in equals,
        // hashCode and serialization.
        this.onViewed = value;
    }
    
	public static Builder builder() {
		
		return new Builder();
		
	}
    
    public static class Builder
         extends TemplateElement.Builder
    {

        protected String id;
        protected List<Method> onViewed;
		
	    /**
	     * Parent fields first, then onViewed and id; builder fields never set are passed on as
	     * null.
	     */
	    protected void populate(FeaturedPinnedElement obj) {
	    
	    	super.populate(obj);
	    	
	        obj.setOnViewed(this.onViewed);
	        obj.setId(this.id);
	    	
	    }
	
	    public FeaturedPinnedElement build() {
	    	
	    	FeaturedPinnedElement obj = new FeaturedPinnedElement();
	        
	    	this.populate(obj);
	    	
	    	return obj;
	    }

        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        public Builder withOnViewed(List<Method> onViewed) {
            this.onViewed = onViewed;
            return this;
        }

    }

}
