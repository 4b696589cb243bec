/*
 * Abstract base for badges that hold a display text and a list of methods to run when the item is
 * selected. Equality, hashing and ordering each combine these two fields with TemplateElement's
 * result, and concrete subclasses add a type check on top. The nested Builder holds values until a
 * subclass's build creates the instance and calls populate, which copies them in through the
 * setters.
 */
package Podcast.Touch.EpisodeRowItemsInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

/** A badge element */
public abstract class BadgeElement
            extends BrabeNix.v1_0.TemplateElement
{
    
    /**
     * The getter and setter store and return this same list reference without copying it.
     */
    private java.util.List<ZalleDor.v1_0.Method> onItemSelected;
    
    private String text;
    
    /** Compute method for hashCode */
    private static int internalHashCodeCompute(Object... objects) {
        return java.util.Arrays.hashCode(objects);
    }
    
    /** Custom equality check for object-base property equality */
    private static boolean internalEqualityCheck(Object first, Object second) {
        // Null-safe equality: two nulls are equal, and a null never equals a non-null value.
        boolean __result = true;
        __result = first == second || (first != null && first.equals(second));
        return __result;
    }
    
    /**
     * Mixed into hashCode so that BadgeElement's share of the hash differs from that of another
     * class with equal field values.
     */
    private static final int classNameHashCode =
        internalHashCodeCompute("Podcast.Touch.EpisodeRowItemsInterface.v1_0.BadgeElement");
    
    
    public java.util.List<ZalleDor.v1_0.Method> getOnItemSelected() {
        return onItemSelected;
    }
    
    public String getText() {
        return this.text;
    }
    
    public void setOnItemSelected(java.util.List<ZalleDor.v1_0.Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
    //
    // IComparable
    //
    
    @Deprecated @Override
    public int compareTo(@Deprecated SOAObject inst) {
        // Orders by onItemSelected, then text, then TemplateElement's fields; within each field a
        // null sorts before a non-null.
        if (inst == null) {
            return -1;
        } else if (inst == this) {
            return 0;
        } else if (!(inst instanceof BadgeElement)) {
            return 1;
        } else {
            BadgeElement inst_ = (BadgeElement)inst;
            Object onItemSelected = this.getOnItemSelected();
            Object inst_onItemSelected = inst_.getOnItemSelected();
            // The same reference, including both being null, counts as a tie and moves on to the
            // next field.
            if (onItemSelected != inst_onItemSelected) {
                if (onItemSelected == null) {
                    return -1;
                } else if (inst_onItemSelected == null) {
                    return 1;
                } else if (onItemSelected instanceof Comparable) {
                    int compareTo = ((Comparable) onItemSelected).compareTo(inst_onItemSelected);
                    if (compareTo != 0) {return compareTo;}
                } else if(!(onItemSelected.equals(inst_onItemSelected))) {
                    // For values that are not Comparable, unequal values are ordered by hashCode;
                    // for example, hash codes 7 and 12 give -1. Unequal values with equal hash
                    // codes fall through to the next field.
                    int hcode1 = onItemSelected.hashCode();
                    int hcode2 = inst_onItemSelected.hashCode();
                    if (hcode1 < hcode2) {return -1;} else if (hcode1 > hcode2) {return 1;}
                }
            }
            
            Object text = this.getText();
            Object inst_text = inst_.getText();
            if (text != inst_text) {
                if (text == null) {
                    return -1;
                } else if (inst_text == null) {
                    return 1;
                } else if (text instanceof Comparable) {
                    // Text is a String, so this is ordinary lexicographic comparison; for example,
                    // "Live" against "New" gives a negative result.
                    int compareTo = ((Comparable) text).compareTo(inst_text);
                    if (compareTo != 0) {return compareTo;}
                } else if(!(text.equals(inst_text))) {
                    int hcode1 = text.hashCode();
                    int hcode2 = inst_text.hashCode();
                    if (hcode1 < hcode2) {return -1;} else if (hcode1 > hcode2) {return 1;}
                }
            }
            
            
            // Reached only when both fields tie.
            return super.compareTo(inst_);        }
    }
    
    
    //
    // Object Overrides
    //
    
    @Override
    public boolean equals(Object o) {

        if (!(o instanceof BadgeElement)) {
            return false;
        }
        BadgeElement inst_= (BadgeElement)o;
        // Parent fields are compared first, then each of this class's fields with
        // internalEqualityCheck.
        if (!super.equals(o)) { return false; }
        {
            Object onItemSelected = this.getOnItemSelected();
            Object inst_onItemSelected = inst_.getOnItemSelected();
            if(!(internalEqualityCheck(onItemSelected,inst_onItemSelected))) {return false;}
        }
        {
            Object text = this.getText();
            Object inst_text = inst_.getText();
            if(!(internalEqualityCheck(text,inst_text))) {return false;}
        }
        
        
        
        return true;
    }
    
    /**
     * Hashes the same two fields that equals compares, together with the parent hash and the
     * class-name hash.
     */
    @Override
    public int hashCode() {    return internalHashCodeCompute(super.hashCode(),classNameHashCode,getOnItemSelected(),getText());
    }

    /**
     * Abstract: the Builder of a concrete subclass supplies build and calls populate on the new
     * instance.
     */
    public static abstract class Builder
                extends BrabeNix.v1_0.TemplateElement.Builder {

        protected java.util.List<ZalleDor.v1_0.Method> onItemSelected;
    
        protected String text;
    
    
        
        /**
         * Returns the base builder type; subclass builders override it to return their own type.
         */
        public BadgeElement.Builder withOnItemSelected(java.util.List<ZalleDor.v1_0.Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }
            
        public BadgeElement.Builder withText(String text) {
            this.text = text;
            return this;
        }
            
    
        protected void populate(BadgeElement __builderObject) {
            // Parent values are applied first; builder fields that were never set are written as
            // null.
            super.populate(__builderObject);
            
            __builderObject.setOnItemSelected(onItemSelected);
            
            __builderObject.setText(text);
            
        }
    
    }

}
