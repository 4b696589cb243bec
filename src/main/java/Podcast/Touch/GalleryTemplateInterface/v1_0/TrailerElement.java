package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * A template element that holds a text and the methods to run when the item is selected.
 */
public class TrailerElement extends TemplateElement {
    /**
     * Computed once per class. It is mixed into hashCode so that this type hashes differently from
     * a subclass of TemplateElement that has equal field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute(TrailerElement.class.getCanonicalName());
    
    private String text;
    
    private List<Method> onItemSelected;
    
    public TrailerElement() {
        super();
    }
    
    public static Builder builder() {
        return new Builder();
    }
    
    public static class Builder extends TemplateElement.Builder {
        protected String text;
        
        protected List<Method> onItemSelected;
        
        /**
         * Populates the appropriate data members of the provided object.
         * @param object SOA object on which the appropriate data members
         * will be populated.
         */
        protected void populate(TrailerElement object) {
            // The base fields are set first, then this type's own fields.
            super.populate(object);
            object.setText(text);
            // The builder passes the list reference on as it is, so the built object and the
            // builder share the same list.
            object.setOnItemSelected(onItemSelected);
        }
        
        /**
         * Builds the SOA object associated with this builder.
         * @return a new instance of this SOA object with the appropriate
         * data members populated.
         */
        public TrailerElement build() {
            TrailerElement object = new TrailerElement();
            populate(object);
            return object;
        }
        
        /**
         * Convenience method to populate the text data member.
         * @param text text associated with this element.
         * @return this builder.
         */
        public Builder withText(String text) {
            this.text = text;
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
    	// A null argument sorts after this object, because the result of -1 puts this one first.
    	if (other==null) return -1;
    	if (other==this) return 0;
    	// Any SOAObject that is not a TrailerElement sorts before this one.
    	if (other instanceof TrailerElement == false) return 1;
    	
    	TrailerElement castOther = (TrailerElement) other;
    	
    	// Fields are compared in order; non-comparable values fall back to hash codes.
    	String lhsTextValue = this.getText();
    	String rhsTextValue = castOther.getText();
    	// Fields are compared in a fixed order, text first and then onItemSelected. A null field
    	// sorts before a non-null one.
    	if (lhsTextValue != rhsTextValue) {
    		if (lhsTextValue == null) return -1;
    		if (rhsTextValue == null) return 1;
    		if (lhsTextValue instanceof Comparable) {
    			int result = ((Comparable) lhsTextValue).compareTo(rhsTextValue);
    			if (result != 0) return result;
    		} else if (!lhsTextValue.equals(rhsTextValue)) {
    			int lhsHash = lhsTextValue.hashCode();
    			int rhsHash = rhsTextValue.hashCode();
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
    			// comparison moves on to the superclass.
    			int lhsHash = lhsOnItemSelectedValue.hashCode();
    			int rhsHash = rhsOnItemSelectedValue.hashCode();
    			if (lhsHash < rhsHash) return -1;
    			if (lhsHash > rhsHash) return 1;
    		}
    	}
    	
    	// The superclass fields break ties only after all of this type's own fields compare equal.
    	return super.compareTo(other);
    }
    
    @Override
    public boolean equals(Object other) {
    	if (other instanceof TrailerElement == false) return false;
    	
    	TrailerElement castOther = (TrailerElement) other;
    	// The instanceof test above returns false for a null argument before the cast is reached.
    	return super.equals(other) && 
    		(
    			internalEqualityCheck(getText(), castOther.getText()) &&
    			internalEqualityCheck(getOnItemSelected(), castOther.getOnItemSelected()) &&
    			true);
    }
    
    /**
     * Gets text associated with this element.
     * @return text.
     */
    public String getText() {
        return text;
    }
    
    /**
     * Gets methods to be executed when this element is selected by the user.
     * @return methods to be executed when this element is selected by the user.
     */
    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }
    
    
    /**
     * Gets the hash code for this SOA object.
     * 
     * @return hash code value for this SOA object.
     */
    @Override
    public int hashCode() {
    	// This must use the same fields as equals, so that equal objects always get equal hash
    	// codes.
    	return internalHashCodeCompute(
    			super.hashCode(),
    			classNameHashCode,
    			getText(), getOnItemSelected());
    }
    
    
    /**
     * Sets text associated with this element.
     * @param text text to set.
     */
    public void setText(String text) {
        this.text = text;
    }
    
    /**
     * Sets methods to be executed when this element is selected by the user.
     * @param onItemSelected methods to be executed when this element is
     * selected by the user.
     */
    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }
    
    
    
    

}
