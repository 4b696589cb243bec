/*
 * Holds a button's text and the list of Method objects attached to its item-selected action, on
 * top of whatever TemplateElement carries. Values come in through the public setters or through
 * the nested Builder, whose build creates a fresh instance and has populate copy the builder's
 * values in after the parent builder has filled the inherited ones. equals, hashCode and compareTo
 * each work over the two local fields together with the parent's result, so two elements match
 * only when both local fields and the inherited state agree.
 */
package Podcast.Touch.VerticalGridTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("deprecation")
public class ButtonElement extends TemplateElement
{
    /**
     * Arrays.hashCode over a one-element array holding the class name, which is 31 plus the
     * string's hash; mixing it into hashCode makes a ButtonElement less likely to share a hash
     * with another type whose fields hold the same values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.VerticalGridTemplateInterface.v1_0.ButtonElement");
    /**
     * Methods associated to button element
     * 
     */
    private List<Method> onItemSelected;
    /**
     * Button Text
     * 
     */
    private String text;
    
    public static ButtonElement.Builder builder() {
        return new ButtonElement.Builder();
    }
    
    /**
     * Null-tolerant equality: two nulls or the same reference are equal, a null never equals a
     * non-null, and otherwise the left value's equals decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }
    
    /**
     * The varargs arguments are wrapped in an array, so the result depends on argument order and a
     * null element counts as 0.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }
    
    /**
     * Comparisons on:                      
     * $onItemSelected
     * $text    
     * 
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        // A null argument returns -1, so this element sorts before it.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        // Returning 1 puts any other SOAObject type ahead of a ButtonElement.
        if (!(other instanceof ButtonElement)) {
            return 1;
        }
        ButtonElement rhs = ((ButtonElement)other);
        {
            // Text is the first key; onItemSelected is consulted only when the texts tie, and the
            // parent comparison only when both tie. A null text sorts before a non-null one.
            Object msrc = this.getText();
            Object mdst = rhs.getText();
            if (msrc != mdst) {
                if (msrc == null) {
                    return -1;
                }
                if (mdst == null) {
                    return 1;
                }
                // Strings take this branch, so "Add" sorts before "Buy" by String.compareTo.
                if (msrc instanceof Comparable) {
                    int value = ((Comparable)msrc).compareTo(mdst);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    // Non-Comparable values that differ are ordered by hash code; unequal values
                    // with equal hashes fall through as a tie to the next key.
                    if (!msrc.equals(mdst)) {
                        int lhsHC = msrc.hashCode();
                        int rhsHC = mdst.hashCode();
                        if (lhsHC < rhsHC) {
                            return -1;
                        }
                        if (lhsHC > rhsHC) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // A method list that is not Comparable goes to the else branch, so two different lists
            // are ordered by their hash codes rather than by their contents.
            Object msrc = this.getOnItemSelected();
            Object mdst = rhs.getOnItemSelected();
            if (msrc != mdst) {
                if (msrc == null) {
                    return -1;
                }
                if (mdst == null) {
                    return 1;
                }
                if (msrc instanceof Comparable) {
                    int value = ((Comparable)msrc).compareTo(mdst);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (!msrc.equals(mdst)) {
                        int lhsHC = msrc.hashCode();
                        int rhsHC = mdst.hashCode();
                        if (lhsHC < rhsHC) {
                            return -1;
                        }
                        if (lhsHC > rhsHC) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Both local keys tie or hold the same references, so the parent decides the order.
        return super.compareTo(other);
    }
    
    /**
     * instanceof rejects null and other types; super.equals runs first and short-circuits the
     * field checks.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ButtonElement)) {
            return false;
        }
        ButtonElement rhs = ((ButtonElement) other);
        return (((super.equals(rhs)&&ButtonElement.internalEqualityCheck(this.getText(), rhs.getText()))&&ButtonElement.internalEqualityCheck(this.getOnItemSelected(), rhs.getOnItemSelected())));
    }
    
    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }
    
    public String getText() {
        return text;
    }
    
    /**
     * Computes the hash code over:                      
     * $onItemSelected
     * $text    
     * 
     */
    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, plus the parent hash, so equal elements get
        // equal hashes as long as the parent keeps that rule too.
        return ButtonElement.internalHashCodeCompute(super.hashCode(), ButtonElement.classNameHashCode, getText(), getOnItemSelected());
    }
    
    /**
     * Stores the caller's list reference as is, so later changes to that list show up in this
     * element's equals and hash results.
     */
    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
    /**
     * Fluent builder whose fields persist between build calls, so one builder can produce several
     * elements that share the same list reference.
     */
    public static class Builder
        extends TemplateElement.Builder
    {
        protected List<Method> onItemSelected;
        /**
         * Button Text
         * 
         */
        protected String text;
        
        public ButtonElement build() {
            ButtonElement obj = new ButtonElement();
            this.populate(obj);
            return obj;
        }
        
        /**
         * super.populate must run first so the parent fills the inherited fields before the local
         * ones are set.
         */
        protected void populate(ButtonElement obj) {
            super.populate(obj);
            obj.setText(text);
            obj.setOnItemSelected(onItemSelected);
        }
        
        /**
         * Methods associated to button element
         * 
         */
        public ButtonElement.Builder withOnItemSelected(List<Method> v) {
            this.onItemSelected = v;
            return this;
        }
        
        /**
         * Button Text
         * 
         */
        public ButtonElement.Builder withText(String v) {
            this.text = v;
            return this;
        }
        
    }

}
