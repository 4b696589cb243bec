/*
 * Holds a text message on top of the shared entity fields, and defines equality, hashing and
 * ordering that look at the text first and then defer to the superclass. It is a mutable bean
 * filled through setters, as the message deserializer does.
 */
package com.amazon.musicensembleservice.brush;

/**
 * Message is a generic DTO.
 */
public class Message extends Entity {

    /**
     * Two nulls are equal, a null never equals a non-null, and otherwise the left value's equals
     * decides.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return ((lhs == rhs) || ((lhs != null) && lhs.equals(rhs)));
    }

    /**
     * Equals 31 plus the class name's String hash, and is mixed into every instance hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.Message");

    private static int internalHashCodeCompute(final Object... objects) {
        return java.util.Arrays.hashCode(objects);
    }

    private String text;

    /**
     * Orders by text and then by the superclass. A null argument returns -1, a non-Message returns
     * 1, and a null text sorts before any non-null text. Text compares lexicographically, so "abc"
     * comes before "abd".
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final com.amazon.musicensembleservice.brush.Entity other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof Message)) {
            return 1;
        }
        Message otherObject = (Message) other;
        Object lhs;
        Object rhs;
        lhs = this.getText();
        rhs = otherObject.getText();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            if (lhs instanceof Comparable) { 
                int result = ((java.lang.Comparable) lhs).compareTo(rhs);

                if (result != 0) {
                    return result;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();

                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        return super.compareTo(other);
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof Message)) {
            return false;
        }
        Message otherObject = (Message) other;
        // instanceof rejects null; text is compared only after super.equals holds.
        return (super.equals(other) && internalEqualityCheck(this.getText(), otherObject.getText()));
    }

    /**
     * Text of the message
     * 
     */
    public String getText() {
        return text;
    }

    @Override
    public int hashCode() {
        // Takes the same inputs as equals plus the class-name hash, so equal messages hash alike
        // if the superclass keeps that rule.
        return (internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getText()));
    }

    /**
     * Text of the message
     * 
     */
    public void setText(String text) {
        this.text = text;
    }

}
