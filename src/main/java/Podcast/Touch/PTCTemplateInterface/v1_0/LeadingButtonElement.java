/*
 * Holds a button's text and its onItemSelected list of Method values on top of the TemplateElement
 * base, with value equality, hashing and ordering that combine the base-class result with these
 * two properties. Instances are made with setters or through Builder, whose populate fills the
 * base fields first and then its own. equals, hashCode and compareTo each cover both properties,
 * so any new property has to be added to all three.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class LeadingButtonElement extends TemplateElement {
    
    /**
     * Puts the class identity into hashCode. For a one-element array, Arrays.hashCode gives 31
     * plus the element's hash, so this is 31 plus the name string's hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PTCTemplateInterface.v1_0.LeadingButtonElement");
    
    // Property (0): text
    private String text;
    
    // Property (1): onItemSelected
    private List<Method> onItemSelected;
    
    
    public static LeadingButtonElement.Builder builder() {
        return new LeadingButtonElement.Builder();
    }
    
    /**
     * Null-safe equality: two nulls are equal through ==, a null against a non-null is unequal,
     * and otherwise equals decides.
     */
    private static boolean internalEqualityCheck(final Object prop1, final Object prop2) {
        return prop1 == prop2 || (prop1 != null && prop1.equals(prop2));
    }
    
    /**
     * Arrays.hashCode starts at 1 and for each element computes 31 * result + the element's hash,
     * using 0 for null; two nulls, for example, give 31 * (31 * 1 + 0) + 0 = 961.
     */
    private static int internalHashCodeCompute(final Object... properties) {
        return Arrays.hashCode(properties);
    }
    
    /**
     * Returns -1 for a null argument, 0 for itself and 1 for any object that is not a
     * LeadingButtonElement. Otherwise it compares text, then onItemSelected, and defers to the
     * base class only when both tie.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject other) {
        if (other == null) {
            return -1;
        }
        
        if (other == this) {
            return 0;
        }
        
        if (!(other instanceof LeadingButtonElement)) {
            return 1;
        }
        
        final LeadingButtonElement cast = (LeadingButtonElement) other;
        
        {
            final Object prop1 = getText();
            final Object prop2 = cast.getText();
            
            // Identical references, including two nulls, skip the comparison, and a null property
            // sorts before a non-null one. Strings compare lexically: text "Play" against "Stop"
            // returns a negative number here, and onItemSelected is never examined.
            if (prop1 != prop2) {
                if (prop1 == null) {
                    return -1;
                }
                
                if (prop2 == null) {
                    return 1;
                }
                
                if (prop1 instanceof Comparable) {
                    int result = ((Comparable) prop1).compareTo(prop2);
                    
                    if (result != 0) {
                        return result;
                    }
                }
                else if (!prop1.equals(prop2)) {
                    // Does not implement Comparable, use hash code as proxy.
                    final int hc1 = prop1.hashCode();
                    final int hc2 = prop2.hashCode();
                    
                    if (hc1 < hc2) {
                        return -1;
                    }
                    else if (hc1 > hc2) {
                        return 1;
                    }
                }
            }
        }
        
        {
            final Object prop1 = getOnItemSelected();
            final Object prop2 = cast.getOnItemSelected();
            
            if (prop1 != prop2) {
                if (prop1 == null) {
                    return -1;
                }
                
                if (prop2 == null) {
                    return 1;
                }
                
                // The List interface does not extend Comparable, so unless the concrete list class
                // does, lists are ordered by hashCode. Unequal lists with matching hash codes
                // count as tied and fall through to the base comparison.
                if (prop1 instanceof Comparable) {
                    int result = ((Comparable) prop1).compareTo(prop2);
                    
                    if (result != 0) {
                        return result;
                    }
                }
                else if (!prop1.equals(prop2)) {
                    // Does not implement Comparable, use hash code as proxy.
                    final int hc1 = prop1.hashCode();
                    final int hc2 = prop2.hashCode();
                    
                    if (hc1 < hc2) {
                        return -1;
                    }
                    else if (hc1 > hc2) {
                        return 1;
                    }
                }
            }
        }
        
        return super.compareTo(other);
    }
    
    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof LeadingButtonElement)) {
            return false;
        }
        
        final LeadingButtonElement other = (LeadingButtonElement) o;
        // null fails the instanceof test and gives false; the base fields must match before the
        // two properties are compared.
        return super.equals(o) &&
                internalEqualityCheck(this.getText(), other.getText()) &&
                internalEqualityCheck(this.getOnItemSelected(), other.getOnItemSelected());
    }
    
    public List<Method> getOnItemSelected() {
        return this.onItemSelected;
    }
    
    public String getText() {
        return this.text;
    }
    
    @Override
    public int hashCode() {
        // Hashes the base hash, the class-name hash and both properties in that order; these are
        // the same values equals checks, so equal objects hash alike.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getText(), getOnItemSelected());
    }
    
    public void setOnItemSelected(final List<Method> value) {
        this.onItemSelected = value;
    }
    
    public void setText(final String value) {
        this.text = value;
    }
    
    /**
     * Fluent builder: each with method stores its argument and returns this. Each build makes a
     * fresh object from the current values, so two builds share the same list references.
     */
    public static class Builder extends TemplateElement.Builder {
        
        protected String text;
        
        protected List<Method> onItemSelected;
        
        
        public LeadingButtonElement build() {
            final LeadingButtonElement object = new LeadingButtonElement();
            populate(object);
            return object;
        }
        
        /**
         * Base fields are set first, then this class's two; a value that was never set stays null.
         */
        protected void populate(final LeadingButtonElement object) {
            super.populate(object);
            
            object.setText(this.text);
            object.setOnItemSelected(this.onItemSelected);
        }
        
        public LeadingButtonElement.Builder withOnItemSelected(final List<Method> value) {
            this.onItemSelected = value;
            return this;
        }
        
        public LeadingButtonElement.Builder withText(final String value) {
            this.text = value;
            return this;
        }
    }
}
