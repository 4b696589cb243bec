/*
 * Mutable data holder for a template element that adds one text string to TemplateElement's state.
 * equals, hashCode and compareTo each combine text with the superclass result, and the nested
 * Builder sets the superclass fields and then text.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

public class CompactPillItemElement
    extends TemplateElement
{

    /**
     * Computed once per class and mixed into hashCode together with the superclass hash and the
     * text.
     */
    private final static int classNameHashCode = internalHashCodeCompute(("Podcast.Touch.PTCTemplateInterface.v1_0.CompactPillItemElement"));
    private String text;

    public static CompactPillItemElement.Builder builder() {
        return new CompactPillItemElement.Builder();
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * A null argument returns -1, and a non-CompactPillItemElement returns 1. A null text sorts
     * before any non-null text, and equal texts defer to super.compareTo.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject t) {
        if (t == null) {
            return -1;
        }
        if (t == this) {
            return 0;
        }
        if (!(t instanceof CompactPillItemElement)) {
            return 1;
        }
        CompactPillItemElement that = ((CompactPillItemElement) t);
        String lhsText;
        lhsText = this.getText();
        String rhsText;
        rhsText = that.getText();
        if (lhsText != rhsText) {
            if (lhsText == null) {
                return -1;
            }
            if (rhsText == null) {
                return 1;
            }
            // String is Comparable, so non-null texts are ordered by String.compareTo. For
            // example, "Apple" sorts before "apple" because 'A' (65) is less than 'a' (97).
            if (lhsText instanceof Comparable) {
                int comparison = ((Comparable) lhsText).compareTo(rhsText);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!lhsText.equals(rhsText)) {
                    int lhsHashCode = lhsText.hashCode();
                    int rhsHashCode = rhsText.hashCode();
                    if (lhsHashCode< rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode> rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        return super.compareTo(t);
    }

    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof CompactPillItemElement)) {
            return false;
        }
        CompactPillItemElement that = ((CompactPillItemElement) rhs);
        // Two null texts count as equal. Subclass instances pass the instanceof check above.
        return (super.equals(rhs)&&internalEqualityCheck(this.getText(), that.getText()));
    }

    public String getText() {
        return text;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over the superclass hash, the class constant and the text; equal texts
        // with equal superclass hashes give equal results.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getText());
    }

    public void setText(String text) {
        this.text = text;
    }

    public static class Builder
        extends TemplateElement.Builder
    {

        protected String text;

        /**
         * Each call returns a new element filled from the builder's current values.
         */
        public CompactPillItemElement build() {
            CompactPillItemElement result = new CompactPillItemElement();
            this.populate(result);
            return result;
        }

        protected void populate(CompactPillItemElement result) {
            // Superclass fields are populated first; then text is set.
            super.populate(result);
            result.setText(this.text);
        }

        public CompactPillItemElement.Builder withText(String value) {
            this.text = value;
            return this;
        }

    }

}
