/*
 * A template element that carries display text and a list of Method objects for item selection,
 * built on TemplateElement. equals and hashCode combine the parent's result with onItemSelected
 * and text, and compareTo orders by those two fields before deferring to the parent. Instances
 * come from the setters or from Builder, whose populate fills the parent's fields before this
 * class's own. The setters and Builder store the given references as they are.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class TrailingButtonElement extends TemplateElement {

    /**
     * Computed once as the hash of a one-element array holding the class name. Mixing it into
     * hashCode gives this type a different hash from a plain combination of the same field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PTCTemplateInterface.v1_0.TrailingButtonElement");
    private List<Method> onItemSelected;
    private String text;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * True when both are the same reference, including both null, or when lhs.equals(rhs). A null
     * lhs with a non-null rhs is unequal.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode starts at 1 and folds in each element as 31*result + hash, with null
     * counting as 0. For two arguments a and b this gives 31*(31 + h(a)) + h(b).
     */
    private static int internalHashCodeCompute(Object... os) {
        return Arrays.hashCode(os);
    }

    /**
     * Orders by onItemSelected, then by text, then by the parent's compareTo, with a null field
     * sorting before a non-null one. A null argument yields -1, and an object of another type
     * yields 1.
     */
    @Deprecated
    public int compareTo(@Deprecated SOAObject obj) {
        if(obj==null) {
            return -1;
        }
        if(obj==this) {
            return 0;
        }
        if(!(obj instanceof TrailingButtonElement)) {
            return 1;
        }
        TrailingButtonElement o = (TrailingButtonElement) obj;
        List<Method> lhs_onItemSelected = this.getOnItemSelected();
        List<Method> onItemSelected = o.getOnItemSelected();
        // The same reference, including both null, counts as a tie and moves on to the next field.
        if(lhs_onItemSelected != onItemSelected) {
            if(lhs_onItemSelected == null) {
                return -1;
            }
            if(onItemSelected == null) {
                return 1;
            }
            if(lhs_onItemSelected instanceof Comparable) {
                int result = ((Comparable)lhs_onItemSelected).compareTo(onItemSelected);
                if(result!=0) {
                    return result;
                }
            } else if(!lhs_onItemSelected.equals(onItemSelected)) {
                int lhshash = lhs_onItemSelected.hashCode();
                int rhshash = onItemSelected.hashCode();
                if(lhshash < rhshash) {
                    return -1;
                }
                if(lhshash > rhshash) {
                    return 1;
                }
            }
        }
        String lhs_text = this.getText();
        String text = o.getText();
        if(lhs_text != text) {
            if(lhs_text == null) {
                return -1;
            }
            if(text == null) {
                return 1;
            }
            if(lhs_text instanceof Comparable) {
                // Strings compare lexicographically. For example, "Play" against "Stop" is
                // negative because 'P' precedes 'S'.
                int result = ((Comparable)lhs_text).compareTo(text);
                if(result!=0) {
                    return result;
                }
            } else if(!lhs_text.equals(text)) {
                int lhshash = lhs_text.hashCode();
                int rhshash = text.hashCode();
                if(lhshash < rhshash) {
                    return -1;
                }
                if(lhshash > rhshash) {
                    return 1;
                }
            }
        }
        // The parent's ordering decides only when both local fields tie.
        return super.compareTo(obj);
    }

    public boolean equals(Object obj) {
        if(!(obj instanceof TrailingButtonElement)) {
            return false;
        }
        TrailingButtonElement o = (TrailingButtonElement) obj;
        // The parent check runs before the local fields, so differing inherited fields end the
        // test early.
        if(!super.equals(obj)) {
            return false;
        }
        if(!internalEqualityCheck(this.getOnItemSelected(), o.getOnItemSelected())) {
            return false;
        }
        if(!internalEqualityCheck(this.getText(), o.getText())) {
            return false;
        }
        return true;
    }

    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    public String getText() {
        return text;
    }

    public int hashCode() {
        // The inputs go in a fixed order. Changing that order or the set of inputs changes every
        // resulting hash.
        return internalHashCodeCompute(super.hashCode(),classNameHashCode,getOnItemSelected(),getText());
    }

    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Collects values through chained with... calls. Each build call creates a new element, so one
     * builder can produce several elements that share the same list reference.
     */
    public static class Builder extends TemplateElement.Builder {

        protected List<Method> onItemSelected;
        protected String text;

        public TrailingButtonElement build() {
            TrailingButtonElement obj = new TrailingButtonElement();
            this.populate(obj);
            return obj;
        }

        protected void populate(TrailingButtonElement toBuild) {
            // Parent fields are filled first, then this class's two fields.
            super.populate(toBuild);
            toBuild.setOnItemSelected(this.onItemSelected);
            toBuild.setText(this.text);
        }

        public Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

        public Builder withText(String text) {
            this.text = text;
            return this;
        }
    }
}
