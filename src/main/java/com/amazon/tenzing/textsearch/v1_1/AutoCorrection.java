/*
 * A correction that carries a list of text strings on top of the id inherited from BaseCorrection.
 * Equality, hashing and ordering each combine the text list with the superclass's id logic.
 * Changing the fields of either class therefore changes the results of both.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;

public class AutoCorrection extends BaseCorrection
 {
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.tenzing.textsearch.v1_1.AutoCorrection");

    private java.util.List<String> text;

    private static boolean internalEqualityCheck (Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute (Object... objects) {
        return Arrays.hashCode(objects);
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    @Override
    public int compareTo (@Deprecated final BaseCorrection rhs) {
        if (rhs == null) {
            return -1;
        }

        if (rhs == this) {
            return 0;
        }

        // Any other BaseCorrection subtype sorts before an AutoCorrection, because this returns 1.
        if (!(rhs instanceof AutoCorrection)) {
            return 1;
        }

        AutoCorrection other = (AutoCorrection)rhs;

        int answer;

        java.util.List<String> lhsText = this.getText();
        java.util.List<String> rhsText = other.getText();
        if (lhsText != rhsText) {
            if (lhsText == null) {
                return -1;
            }

            if (rhsText == null) {
                return 1;
            }

            // Lists are rarely Comparable, so text is usually ordered by hashCode in the branch
            // below.
            if (lhsText instanceof Comparable) {
                answer = ((Comparable)lhsText).compareTo(rhsText);
                if (answer != 0) {
                    return answer;
                }
            }
            else if (!lhsText.equals(rhsText)) {
                int lhsHash = lhsText.hashCode();
                int rhsHash = rhsText.hashCode();

                if (lhsHash < rhsHash) {
                    return -1;
                }

                if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }

        // Ties on text fall back to the id ordering, which makes text the primary key and id the
        // secondary one.
        return super.compareTo(other);
    }

    @Override
    public boolean equals (Object rhs) {
        // Requires an AutoCorrection, so from this side a plain BaseCorrection with the same id is
        // not equal.
        if (!(rhs instanceof AutoCorrection)) {
            return false;
        }

        AutoCorrection other = (AutoCorrection)rhs;
        boolean answer =
            super.equals(rhs) &&
            internalEqualityCheck(this.getText(), other.getText());

        return answer;
    }

    public java.util.List<String> getText () {
        return this.text;
    }

    @Override
    public int hashCode () {
        // Chains the id-based hash from BaseCorrection with this class's constant and the text
        // list, so a change to either field changes the hash.
        return
            internalHashCodeCompute(
                super.hashCode(), classNameHashCode, this.getText());

    }

    public void setText (java.util.List<String> text) {
        this.text = text;
    }
}
