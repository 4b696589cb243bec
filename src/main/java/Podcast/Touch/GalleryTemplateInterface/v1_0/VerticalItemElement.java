package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * A template item that holds an image, primary text, secondary text, a bookmark, a disabled flag,
 * the methods to run on selection, and alt text.
 */
public class VerticalItemElement extends TemplateElement {
    /**
     * Hashed once and mixed into hashCode so that this type hashes differently from other
     * TemplateElement types.
     */
    private static final int classNameHashCode = internalHashCodeCompute(VerticalItemElement.class.getCanonicalName());
    
    private String image;
    
    private String primaryText;
    
    private String secondaryText;
    
    private BookmarkElement bookmark;
    
    /**
     * This is a Boolean, not a boolean, so null is a third state that stays apart from false in
     * equals, compareTo and hashCode.
     */
    private Boolean isDisabled;
    
    private List<Method> onItemSelected;
    
    private String altText;
    
    public VerticalItemElement() {
        super();
    }
    
    public static Builder builder() {
        return new Builder();
    }
    
    public static class Builder extends TemplateElement.Builder {
        protected String image;
        
        protected String primaryText;
        
        protected String secondaryText;
        
        protected BookmarkElement bookmark;
        
        protected Boolean isDisabled;
        
        protected List<Method> onItemSelected;
        
        protected String altText;
        
        /**
         * Populates the appropriate data members of the provided object.
         * @param object SOA object on which the appropriate data members
         * will be populated.
         */
        protected void populate(VerticalItemElement object) {
            // The base fields are set first, then this type's seven fields.
            super.populate(object);
            object.setImage(image);
            object.setPrimaryText(primaryText);
            object.setSecondaryText(secondaryText);
            object.setBookmark(bookmark);
            object.setIsDisabled(isDisabled);
            // The builder passes the list and bookmark references on as they are, so the built
            // object and the builder share them.
            object.setOnItemSelected(onItemSelected);
            object.setAltText(altText);
        }
        
        /**
         * Builds the SOA object associated with this builder.
         * @return a new instance of this SOA object with the appropriate
         * data members populated.
         */
        public VerticalItemElement build() {
            VerticalItemElement object = new VerticalItemElement();
            populate(object);
            return object;
        }
        
        /**
         * Convenience method to populate the image data member.
         * @param image image to be displayed for this element.
         * @return this builder.
         */
        public Builder withImage(String image) {
            this.image = image;
            return this;
        }
        
        /**
         * Convenience method to populate the primaryText data member.
         * @param primaryText text to be displayed for this element.
         * @return this builder.
         */
        public Builder withPrimaryText(String primaryText) {
            this.primaryText = primaryText;
            return this;
        }
        
        /**
         * Convenience method to populate the secondaryText data member.
         * @param secondaryText additional text associated with this element.
         * @return this builder.
         */
        public Builder withSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
            return this;
        }
        
        /**
         * Convenience method to populate the bookmark data member.
         * @param bookmark bookmark associated with this element.
         * @return this builder.
         */
        public Builder withBookmark(BookmarkElement bookmark) {
            this.bookmark = bookmark;
            return this;
        }
        
        /**
         * Convenience method to populate the isDisabled data member.
         * @param isDisabled determines whether or not this element is disabled.
         * @return this builder.
         */
        public Builder withIsDisabled(Boolean isDisabled) {
            this.isDisabled = isDisabled;
            return this;
        }
        
        /**
         * Convenience method to populate the onItemSelected data member.
         * @param onItemSelected methods to be executed when this element is
         * selected by the user.
         * @return this builder.
         */
        public Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }
        
        /**
         * Convenience method to populate the altText data member.
         * @param altText informal message displayed when the image does
         * not load.
         * @return this builder.
         */
        public Builder withAltText(String altText) {
            this.altText = altText;
            return this;
        }
    }
    
    /**
     * Treats two nulls as equal, and a null and a non-null value as unequal, without throwing.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }
    
    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }
    
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
    	// A null argument sorts after this object.
    	if (other==null) return -1;
    	if (other==this) return 0;
    	// Any SOAObject that is not a VerticalItemElement sorts before this one.
    	if (other instanceof VerticalItemElement == false) return 1;
    	
    	VerticalItemElement castOther = (VerticalItemElement) other;
    	
    	// Fields are compared in order; non-comparable values fall back to hash codes.
    	Boolean lhsIsDisabledValue = this.isIsDisabled();
    	Boolean rhsIsDisabledValue = castOther.isIsDisabled();
    	// The comparison order is isDisabled, secondaryText, onItemSelected, image, primaryText,
    	// bookmark, altText, then the superclass. This is not the order in which the fields are
    	// declared. Changing it changes the sort results.
    	if (lhsIsDisabledValue != rhsIsDisabledValue) {
    		if (lhsIsDisabledValue == null) return -1;
    		if (rhsIsDisabledValue == null) return 1;
    		if (lhsIsDisabledValue instanceof Comparable) {
    			// Boolean.compareTo puts false before true. A null sorts before both, because of
    			// the null check above.
    			int result = ((Comparable) lhsIsDisabledValue).compareTo(rhsIsDisabledValue);
    			if (result != 0) return result;
    		} else if (!lhsIsDisabledValue.equals(rhsIsDisabledValue)) {
    			int lhsHash = lhsIsDisabledValue.hashCode();
    			int rhsHash = rhsIsDisabledValue.hashCode();
    			if (lhsHash < rhsHash) return -1;
    			if (lhsHash > rhsHash) return 1;
    		}
    	}
    	
    	String lhsSecondaryTextValue = this.getSecondaryText();
    	String rhsSecondaryTextValue = castOther.getSecondaryText();
    	if (lhsSecondaryTextValue != rhsSecondaryTextValue) {
    		if (lhsSecondaryTextValue == null) return -1;
    		if (rhsSecondaryTextValue == null) return 1;
    		if (lhsSecondaryTextValue instanceof Comparable) {
    			int result = ((Comparable) lhsSecondaryTextValue).compareTo(rhsSecondaryTextValue);
    			if (result != 0) return result;
    		} else if (!lhsSecondaryTextValue.equals(rhsSecondaryTextValue)) {
    			int lhsHash = lhsSecondaryTextValue.hashCode();
    			int rhsHash = rhsSecondaryTextValue.hashCode();
    			if (lhsHash < rhsHash) return -1;
    			if (lhsHash > rhsHash) return 1;
    		}
    	}
    	
    	List<Method> lhsOnItemSelectedValue = this.getOnItemSelected();
    	List<Method> rhsOnItemSelectedValue = castOther.getOnItemSelected();
    	if (lhsOnItemSelectedValue != rhsOnItemSelectedValue) {
    		if (lhsOnItemSelectedValue == null) return -1;
    		if (rhsOnItemSelectedValue == null) return 1;
    		// A List is not Comparable, so in practice this branch is skipped and unequal lists
    		// are ordered by their hash codes.
    		if (lhsOnItemSelectedValue instanceof Comparable) {
    			int result = ((Comparable) lhsOnItemSelectedValue).compareTo(rhsOnItemSelectedValue);
    			if (result != 0) return result;
    		} else if (!lhsOnItemSelectedValue.equals(rhsOnItemSelectedValue)) {
    			// Lists that are unequal but have the same hash code give no result here, and the
    			// comparison moves on to the next field.
    			int lhsHash = lhsOnItemSelectedValue.hashCode();
    			int rhsHash = rhsOnItemSelectedValue.hashCode();
    			if (lhsHash < rhsHash) return -1;
    			if (lhsHash > rhsHash) return 1;
    		}
    	}
    	
    	String lhsImageValue = this.getImage();
    	String rhsImageValue = castOther.getImage();
    	if (lhsImageValue != rhsImageValue) {
    		if (lhsImageValue == null) return -1;
    		if (rhsImageValue == null) return 1;
    		if (lhsImageValue instanceof Comparable) {
    			int result = ((Comparable) lhsImageValue).compareTo(rhsImageValue);
    			if (result != 0) return result;
    		} else if (!lhsImageValue.equals(rhsImageValue)) {
    			int lhsHash = lhsImageValue.hashCode();
    			int rhsHash = rhsImageValue.hashCode();
    			if (lhsHash < rhsHash) return -1;
    			if (lhsHash > rhsHash) return 1;
    		}
    	}
    	
    	String lhsPrimaryTextValue = this.getPrimaryText();
    	String rhsPrimaryTextValue = castOther.getPrimaryText();
    	if (lhsPrimaryTextValue != rhsPrimaryTextValue) {
    		if (lhsPrimaryTextValue == null) return -1;
    		if (rhsPrimaryTextValue == null) return 1;
    		if (lhsPrimaryTextValue instanceof Comparable) {
    			int result = ((Comparable) lhsPrimaryTextValue).compareTo(rhsPrimaryTextValue);
    			if (result != 0) return result;
    		} else if (!lhsPrimaryTextValue.equals(rhsPrimaryTextValue)) {
    			int lhsHash = lhsPrimaryTextValue.hashCode();
    			int rhsHash = rhsPrimaryTextValue.hashCode();
    			if (lhsHash < rhsHash) return -1;
    			if (lhsHash > rhsHash) return 1;
    		}
    	}
    	
    	BookmarkElement lhsBookmarkValue = this.getBookmark();
    	BookmarkElement rhsBookmarkValue = castOther.getBookmark();
    	if (lhsBookmarkValue != rhsBookmarkValue) {
    		if (lhsBookmarkValue == null) return -1;
    		if (rhsBookmarkValue == null) return 1;
    		// The bookmark is compared with its own compareTo only if BookmarkElement is
    		// Comparable. Otherwise it falls back to its hash code.
    		if (lhsBookmarkValue instanceof Comparable) {
    			int result = ((Comparable) lhsBookmarkValue).compareTo(rhsBookmarkValue);
    			if (result != 0) return result;
    		} else if (!lhsBookmarkValue.equals(rhsBookmarkValue)) {
    			int lhsHash = lhsBookmarkValue.hashCode();
    			int rhsHash = rhsBookmarkValue.hashCode();
    			if (lhsHash < rhsHash) return -1;
    			if (lhsHash > rhsHash) return 1;
    		}
    	}
    	
    	String lhsAltTextValue = this.getAltText();
    	String rhsAltTextValue = castOther.getAltText();
    	if (lhsAltTextValue != rhsAltTextValue) {
    		if (lhsAltTextValue == null) return -1;
    		if (rhsAltTextValue == null) return 1;
    		if (lhsAltTextValue instanceof Comparable) {
    			int result = ((Comparable) lhsAltTextValue).compareTo(rhsAltTextValue);
    			if (result != 0) return result;
    		} else if (!lhsAltTextValue.equals(rhsAltTextValue)) {
    			int lhsHash = lhsAltTextValue.hashCode();
    			int rhsHash = rhsAltTextValue.hashCode();
    			if (lhsHash < rhsHash) return -1;
    			if (lhsHash > rhsHash) return 1;
    		}
    	}
    	
    	// Reached only when all seven fields compare as equal, or when unequal values have the
    	// same hash code.
    	return super.compareTo(other);
    }
    
    @Override
    public boolean equals(Object other) {
    	// The instanceof test returns false for a null argument before the cast is reached.
    	if (other instanceof VerticalItemElement == false) return false;
    	
    	VerticalItemElement castOther = (VerticalItemElement) other;
    	// The fields are checked in the same order that compareTo uses. Each check treats null as
    	// equal only to null.
    	return super.equals(other) && 
    		(
    			internalEqualityCheck(isIsDisabled(), castOther.isIsDisabled()) &&
    			internalEqualityCheck(getSecondaryText(), castOther.getSecondaryText()) &&
    			internalEqualityCheck(getOnItemSelected(), castOther.getOnItemSelected()) &&
    			internalEqualityCheck(getImage(), castOther.getImage()) &&
    			internalEqualityCheck(getPrimaryText(), castOther.getPrimaryText()) &&
    			internalEqualityCheck(getBookmark(), castOther.getBookmark()) &&
    			internalEqualityCheck(getAltText(), castOther.getAltText()) &&
    			true);
    }
    
    /**
     * Gets image to be displayed for this element.
     * @return image to be displayed for this element.
     */
    public String getImage() {
        return image;
    }
    
    /**
     * Gets text to be displayed for this element.
     * @return text to be displayed for this element.
     */
    public String getPrimaryText() {
        return primaryText;
    }
    
    /**
     * Gets additional text associated with this element.
     * @return additional text associated with this element.
     */
    public String getSecondaryText() {
        return secondaryText;
    }
    
    /**
     * Gets bookmark associated with this element.
     * @return bookmark associated with this element.
     */
    public BookmarkElement getBookmark() {
        return bookmark;
    }
    
    /**
     * Gets whether or not this element is disabled.
     * @return true if this element is disabled; false otherwise.
     */
    public Boolean isIsDisabled() {
        return isDisabled;
    }
    
    /**
     * Gets methods to be executed when this element is selected by the user.
     * @return methods to be executed when this element is selected by the user.
     */
    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }
    
    /**
     * Gets informal message displayed when the image does not load.
     * @return informal message displayed when the image does not load.
     */
    public String getAltText() {
        return altText;
    }
    
    
    /**
     * Gets the hash code for this SOA object.
     * 
     * @return hash code value for this SOA object.
     */
    @Override
    public int hashCode() {
    	// This must use the same fields as equals, so that equal objects always get equal hash
    	// codes. The order of the arguments changes the value, but not whether it is correct.
    	return internalHashCodeCompute(
    			super.hashCode(),
    			classNameHashCode,
    			isIsDisabled(), getSecondaryText(), getOnItemSelected(), getImage(), getPrimaryText(), getBookmark(), getAltText());
    }
    
    
    /**
     * Sets image to be displayed for this element.
     * @param image image to set for this element.
     */
    public void setImage(String image) {
        this.image = image;
    }
    
    /**
     * Sets text to be displayed for this element.
     * @param primaryText text to be displayed for this element.
     */
    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }
    
    /**
     * Sets additional text associated with this element.
     * @param secondaryText additional text associated with this element.
     */
    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }
    
    /**
     * Sets bookmark associated with this element.
     * @param bookmark bookmark associated with this element.
     */
    public void setBookmark(BookmarkElement bookmark) {
        this.bookmark = bookmark;
    }
    
    /**
     * Sets whether or not this element is disabled.
     * @param isDisabled whether or not this element is disabled.
     */
    public void setIsDisabled(Boolean isDisabled) {
        this.isDisabled = isDisabled;
    }
    
    /**
     * Sets methods to be executed when this element is selected by the user.
     * @param onItemSelected methods to be executed when this element is
     * selected by the user.
     */
    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }
    
    /**
     * Sets informal message displayed when the image does not load.
     * @param altText informal message displayed when the image does not load.
     */
    public void setAltText(String altText) {
        this.altText = altText;
    }
    

}
