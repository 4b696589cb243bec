/*
 * Holds a template element for a button: a text string and a list of Method objects in
 * onItemSelected. These two fields sit on top of the state kept by TemplateElement. The nested
 * Builder copies parent fields and then both values into a new object. Equality, hashing and
 * ordering take onItemSelected, then text, then defer to the parent.
 */
package Podcast.Touch.CardNowPlayingTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class ButtonElement
    extends TemplateElement
{

    /**
     * Arrays.hashCode of the class name alone, which is 31 plus that string's hash; hashCode mixes
     * it in.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.ButtonElement");
    /**
     * Both fields stay null until set; the setter stores the list reference as given.
     */
    private List<Method> onItemSelected;
    private String text;

    public static Builder builder() {
        return new Builder();
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... o) {
        return Arrays.hashCode(o);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject rhs) {
        // A non-null object is ordered before null, and against another SOAObject type this one is
        // ordered after it.
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        if (!(rhs instanceof ButtonElement)) {
            return 1;
        }
        final ButtonElement a = this;
        final ButtonElement b = ((ButtonElement) rhs) ;
        {
            // onItemSelected is compared first; text is consulted only when the lists tie.
            final List<Method> lhs_ = a.getOnItemSelected();
            final List<Method> rhs_ = b.getOnItemSelected();
            if (lhs_ != rhs_) {
                if (lhs_ == null) {
                    return -1;
                }
                if (rhs_ == null) {
                    return 1;
                }
                if (lhs_ instanceof Comparable) {
                    final int diff = ((Comparable) lhs_).compareTo(rhs_);
                    if (diff!= 0) {
                        return diff;
                    }
                } else {
                    // Unequal lists are ordered by hash code, so hashes 12 and 7 give 1; equal
                    // hashes fall through to the text comparison.
                    if (!lhs_.equals(rhs_)) {
                        final int lhsCode = lhs_.hashCode();
                        final int rhsCode = rhs_.hashCode();
                        if (lhsCode < rhsCode) {
                            return -1;
                        }
                        if (lhsCode> rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            final String lhs_ = a.getText();
            final String rhs_ = b.getText();
            if (lhs_ != rhs_) {
                if (lhs_ == null) {
                    return -1;
                }
                if (rhs_ == null) {
                    return 1;
                }
                // Non-null texts are compared with String.compareTo, so "Play" orders before
                // "Stop".
                if (lhs_ instanceof Comparable) {
                    final int diff = ((Comparable) lhs_).compareTo(rhs_);
                    if (diff!= 0) {
                        return diff;
                    }
                } else {
                    if (!lhs_.equals(rhs_)) {
                        final int lhsCode = lhs_.hashCode();
                        final int rhsCode = rhs_.hashCode();
                        if (lhsCode < rhsCode) {
                            return -1;
                        }
                        if (lhsCode> rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // The parent decides only when both the list and the text tie.
        return super.compareTo(b);
    }

    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof ButtonElement)) {
            return false;
        }
        final ButtonElement lhs = this;
        final ButtonElement rhs_ = ((ButtonElement) rhs);
        // Two null lists or two null texts count as equal; the parent's equals must also hold.
        return ((super.equals(rhs)&&internalEqualityCheck(lhs.getOnItemSelected(), rhs_.getOnItemSelected()))&&internalEqualityCheck(lhs.getText(), rhs_.getText()));
    }

    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    public String getText() {
        return text;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode folds the four values as 31 times the running result plus each hash,
        // counting a null field as 0.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnItemSelected(), getText());
    }

    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public void setText(String text) {
        this.text = text;
    }

    public static class Builder
        extends TemplateElement.Builder
    {

        protected List<Method> onItemSelected;
        protected String text;

        /**
         * Each call yields a new object, but every object built from one Builder receives the same
         * list reference.
         */
        public ButtonElement build() {
            ButtonElement buttonElement = new ButtonElement();
            populate(buttonElement);
            return buttonElement;
        }

        protected void populate(ButtonElement buttonElement) {
            // Parent fields first, then the list and the text.
            super.populate(buttonElement);
            buttonElement.setOnItemSelected(onItemSelected);
            buttonElement.setText(text);
        }

        /**
         * Stores the reference as given, so later changes to that list show in buttons built from
         * it.
         */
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
