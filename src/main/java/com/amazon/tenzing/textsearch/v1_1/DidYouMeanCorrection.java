/*
 * Adds a text string to BaseCorrection and extends its equality, hashing and ordering with that
 * field. Each of the three methods checks text and combines it with the BaseCorrection result:
 * super.equals, super.hashCode, or super.compareTo when the texts tie.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;

public class DidYouMeanCorrection extends BaseCorrection {

    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return ((lhs == rhs) || ((lhs != null) && lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Class-name hash computed once at class load. It helps keep this subclass's hashes apart from
     * other BaseCorrection subclasses that have the same base values.
     */
    private static final int classNameHashCode = DidYouMeanCorrection.internalHashCodeCompute("com.amazon.tenzing.textsearch.v1_1.DidYouMeanCorrection");

    private String text;

    /**
     * Returns -1 for a null argument and 1 for any BaseCorrection that is not a
     * DidYouMeanCorrection, so this type sorts after other subclasses. Between two of these, the
     * text decides first, with null before non-null, and the base comparison applies only when the
     * texts tie. For example, texts "a" and "b" return a negative value without calling super.
     */
    @Deprecated
    public int compareTo(@Deprecated final BaseCorrection other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof DidYouMeanCorrection)) {
            return 1;
        }
        final DidYouMeanCorrection that = (DidYouMeanCorrection)other;

        String lhsText;
        String rhsText;
        // Same reference or two nulls skip the text step.
        if ((lhsText = getText()) != (rhsText = that.getText())) {
            if (lhsText == null) {
                return -1;
            }
            if (rhsText == null) {
                return 1;
            }
            if (lhsText instanceof Comparable<?>) {
                @SuppressWarnings("unchecked") final int result = ((Comparable<String>)lhsText).compareTo(rhsText);
                if (result != 0) return result;
            }
            else if (!lhsText.equals(rhsText)) {
                final int lhsHash = lhsText.hashCode();
                final int rhsHash = rhsText.hashCode();
                if (lhsHash < rhsHash) return -1;
                if (lhsHash > rhsHash) return 1;
            }
        }
        // Texts are equal here, so BaseCorrection's ordering breaks the tie.
        return super.compareTo(that);
    }

    /**
     * Requires the argument to be a DidYouMeanCorrection, which rejects null, and then needs both
     * the base equality and equal text.
     */
    public boolean equals(final Object obj) {
        if (!(obj instanceof DidYouMeanCorrection)) {
            return false;
        }
        final DidYouMeanCorrection other = (DidYouMeanCorrection)obj;

        boolean result = true;
        result = result && super.equals(obj);

        result = result && DidYouMeanCorrection.internalEqualityCheck(getText(), other.getText());

        return result;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Combines the base hash, the class-name hash and the text, so two instances that equals
     * accepts give the same hash only if BaseCorrection.hashCode also agrees with
     * BaseCorrection.equals.
     */
    public int hashCode() {
        return DidYouMeanCorrection.internalHashCodeCompute(
            super.hashCode(),
            DidYouMeanCorrection.classNameHashCode,
            getText()
        );
    }

    public void setText(final String text) {
        this.text = text;
    }

}
