/*
 * Holds a template element with a display text and a list of Methods named onItemSelected, with
 * value-based equality, ordering and a fluent builder. build copies the Builder's values into a
 * new instance after the base builder fills the inherited state. compareTo checks onItemSelected,
 * then text, and then defers to the base class. Setters keep the reference they are given, so a
 * caller's list stays shared with the element.
 */
package Podcast.Desktop.PodcastRowTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class ButtonElement
    extends TemplateElement
{

    /**
     * Arrays.hashCode of this one-element array is 31 plus the name's String hash, a constant
     * class-specific term used in hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.PodcastRowTemplateInterface.v1_0.ButtonElement");
    private List<Method> onItemSelected = null;
    private String text = null;

    public static ButtonElement.Builder builder() {
        return new ButtonElement.Builder();
    }

    /**
     * Equal when the references match, both null included; otherwise the result comes from
     * lhs.equals, so null against non-null gives false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject o) {
        // null sorts after this element, and any other SOAObject class sorts before it.
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (!(o instanceof ButtonElement)) {
            return 1;
        }
        ButtonElement other = (ButtonElement) o;
        List<Method> lhsOnItemSelected;
        lhsOnItemSelected = this.getOnItemSelected();
        List<Method> rhsOnItemSelected;
        rhsOnItemSelected = other.getOnItemSelected();
        if (lhsOnItemSelected!= rhsOnItemSelected) {
            if (lhsOnItemSelected == null) {
                return -1;
            }
            if (rhsOnItemSelected == null) {
                return 1;
            }
            // A non-Comparable list falls back to hash-code order, so hash codes 5 and 9 give -1.
            // Unequal lists with matching hash codes tie here and move on to text.
            if (lhsOnItemSelected instanceof Comparable) {
                int diff = ((Comparable) lhsOnItemSelected).compareTo(rhsOnItemSelected);
                if (diff!= 0) {
                    return diff;
                }
            } else {
                if (!lhsOnItemSelected.equals(rhsOnItemSelected)) {
                    int lhshC = lhsOnItemSelected.hashCode();
                    int rhshC = rhsOnItemSelected.hashCode();
                    if (lhshC < rhshC) {
                        return -1;
                    } else {
                        if (lhshC > rhshC) {
                            return 1;
                        }
                    }
                }
            }
        }
        String lhsText;
        lhsText = this.getText();
        String rhsText;
        rhsText = other.getText();
        if (lhsText!= rhsText) {
            if (lhsText == null) {
                return -1;
            }
            if (rhsText == null) {
                return 1;
            }
            // A String is always Comparable, so texts compare lexicographically: "Play" against
            // "Stop" gives 'P' minus 'S', which is -3, and the hash-code branch is never taken.
            if (lhsText instanceof Comparable) {
                int diff = ((Comparable) lhsText).compareTo(rhsText);
                if (diff!= 0) {
                    return diff;
                }
            } else {
                if (!lhsText.equals(rhsText)) {
                    int lhshC = lhsText.hashCode();
                    int rhshC = rhsText.hashCode();
                    if (lhshC < rhshC) {
                        return -1;
                    } else {
                        if (lhshC > rhshC) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Reached only when both fields tie, so the base class decides.
        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ButtonElement)) {
            return false;
        }
        ButtonElement rhs = ((ButtonElement) o);
        // Base-class equality is checked first, and the chain stops at the first mismatch. A null
        // argument has already failed instanceof above.
        return ((super.equals(rhs)&&internalEqualityCheck(this.getOnItemSelected(), rhs.getOnItemSelected()))&&internalEqualityCheck(this.getText(), rhs.getText()));
    }

    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    public String getText() {
        return text;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal elements hash alike, as long as the base
        // class keeps that rule too.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getOnItemSelected(), this.getText());
    }

    /**
     * Keeps the caller's list reference, so later edits to that list change the results of equals,
     * hashCode and compareTo.
     */
    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public void setText(String text) {
        this.text = text;
    }

    public static class Builder
        extends TemplateElement.Builder
    {

        protected List<Method> onItemSelected = null;
        protected String text = null;

        public ButtonElement build() {
            ButtonElement model = new ButtonElement();
            this.populate(model);
            return model;
        }

        /**
         * super.populate runs before the two setters so that the inherited values are set as well.
         * An override must call this method to keep them.
         */
        protected void populate(ButtonElement model) {
            super.populate(model);
            model.setOnItemSelected(this.onItemSelected);
            model.setText(this.text);
        }

        public ButtonElement.Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

        public ButtonElement.Builder withText(String text) {
            this.text = text;
            return this;
        }

    }

}
