/*
 * Holds a list item's title, subtitle and image strings and two lists of Method values,
 * onImageSelected and onItemSelected, on top of the TemplateElement base. equals and hashCode
 * combine the base-class result with all five properties. compareTo orders instances property by
 * property before deferring to the base class. Instances are made with setters or through Builder,
 * whose populate fills the base fields before its own five, so each new property must be added to
 * equals, hashCode, compareTo, the getters, the setters and Builder.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class ListItemElement extends TemplateElement {
    
    /**
     * Adds the class identity to hashCode; for a one-element array Arrays.hashCode gives 31 plus
     * the element's hash, so this equals 31 plus the name string's hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PTCTemplateInterface.v1_0.ListItemElement");
    
    // Property (0): onImageSelected
    private List<Method> onImageSelected;
    
    // Property (1): title
    private String title;
    
    // Property (2): subtitle
    private String subtitle;
    
    // Property (3): image
    private String image;
    
    // Property (4): onItemSelected
    private List<Method> onItemSelected;
    
    
    public static ListItemElement.Builder builder() {
        return new ListItemElement.Builder();
    }
    
    /**
     * Null-safe equality: both null is true through ==, null against non-null is false, and
     * otherwise the first value's equals decides.
     */
    private static boolean internalEqualityCheck(final Object prop1, final Object prop2) {
        return prop1 == prop2 || (prop1 != null && prop1.equals(prop2));
    }
    
    /**
     * Arrays.hashCode starts at 1 and folds in each element as 31 * result + its hash, with 0 for
     * null; a single null gives 31 * 1 + 0 = 31.
     */
    private static int internalHashCodeCompute(final Object... properties) {
        return Arrays.hashCode(properties);
    }
    
    /**
     * Returns -1 for a null argument, 0 for itself and 1 for an object of another type. Otherwise
     * it compares onImageSelected, title, subtitle, image and onItemSelected in that order and
     * returns at the first difference, reaching the base class only when all five tie.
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
        
        if (!(other instanceof ListItemElement)) {
            return 1;
        }
        
        final ListItemElement cast = (ListItemElement) other;
        
        {
            final Object prop1 = getOnImageSelected();
            final Object prop2 = cast.getOnImageSelected();
            
            // Identical references, including two nulls, count as a tie, and a null sorts before a
            // non-null value. The List interface does not extend Comparable, so a list whose class
            // does not implement it is ordered by hashCode, and equal lists fall through to the
            // next property.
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
            // Titles compare lexically: if both onImageSelected lists are equal and the titles are
            // "A" and "B", "A".compareTo("B") returns -1 here and the later properties are never
            // examined.
            final Object prop1 = getTitle();
            final Object prop2 = cast.getTitle();
            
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
            // Subtitle is reached only when the image handlers and titles tie, and follows the
            // same null-first, lexical rule.
            final Object prop1 = getSubtitle();
            final Object prop2 = cast.getSubtitle();
            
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
            // Image strings compare lexically in the same way, after subtitle.
            final Object prop1 = getImage();
            final Object prop2 = cast.getImage();
            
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
            // The last list is ordered by hashCode when it is not Comparable; on a tie control
            // passes to the base class.
            final Object prop1 = getOnItemSelected();
            final Object prop2 = cast.getOnItemSelected();
            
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
        
        // Reached only when all five properties tie, so the base fields act as the final
        // tie-breaker.
        return super.compareTo(other);
    }
    
    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof ListItemElement)) {
            return false;
        }
        
        final ListItemElement other = (ListItemElement) o;
        // null fails the instanceof test and gives false. The base fields are checked first and
        // the && chain stops at the first property that differs.
        return super.equals(o) &&
                internalEqualityCheck(this.getOnImageSelected(), other.getOnImageSelected()) &&
                internalEqualityCheck(this.getTitle(), other.getTitle()) &&
                internalEqualityCheck(this.getSubtitle(), other.getSubtitle()) &&
                internalEqualityCheck(this.getImage(), other.getImage()) &&
                internalEqualityCheck(this.getOnItemSelected(), other.getOnItemSelected());
    }
    
    public String getImage() {
        return this.image;
    }
    
    public List<Method> getOnImageSelected() {
        return this.onImageSelected;
    }
    
    public List<Method> getOnItemSelected() {
        return this.onItemSelected;
    }
    
    public String getSubtitle() {
        return this.subtitle;
    }
    
    public String getTitle() {
        return this.title;
    }
    
    @Override
    public int hashCode() {
        // Hashes the base hash, the class-name hash and the five properties in the same order
        // equals checks them, so objects that are equal also hash alike.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnImageSelected(), getTitle(), getSubtitle(), getImage(), getOnItemSelected());
    }
    
    public void setImage(final String value) {
        this.image = value;
    }
    
    public void setOnImageSelected(final List<Method> value) {
        this.onImageSelected = value;
    }
    
    public void setOnItemSelected(final List<Method> value) {
        this.onItemSelected = value;
    }
    
    public void setSubtitle(final String value) {
        this.subtitle = value;
    }
    
    public void setTitle(final String value) {
        this.title = value;
    }
    
    /**
     * Fluent builder: each with method stores its argument and returns this, so calls can be
     * chained in any order. Each build makes a new ListItemElement from the current values, and
     * successive builds share the same list references.
     */
    public static class Builder extends TemplateElement.Builder {
        
        protected List<Method> onImageSelected;
        
        protected String title;
        
        protected String subtitle;
        
        protected String image;
        
        protected List<Method> onItemSelected;
        
        
        public ListItemElement build() {
            final ListItemElement object = new ListItemElement();
            populate(object);
            return object;
        }
        
        /**
         * Base fields are set first, then the five properties in declaration order; any value
         * never set stays null.
         */
        protected void populate(final ListItemElement object) {
            super.populate(object);
            
            object.setOnImageSelected(this.onImageSelected);
            object.setTitle(this.title);
            object.setSubtitle(this.subtitle);
            object.setImage(this.image);
            object.setOnItemSelected(this.onItemSelected);
        }
        
        public ListItemElement.Builder withImage(final String value) {
            this.image = value;
            return this;
        }
        
        public ListItemElement.Builder withOnImageSelected(final List<Method> value) {
            this.onImageSelected = value;
            return this;
        }
        
        public ListItemElement.Builder withOnItemSelected(final List<Method> value) {
            this.onItemSelected = value;
            return this;
        }
        
        public ListItemElement.Builder withSubtitle(final String value) {
            this.subtitle = value;
            return this;
        }
        
        public ListItemElement.Builder withTitle(final String value) {
            this.title = value;
            return this;
        }
    }
}
