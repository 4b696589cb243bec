/*
 * Describes a block container with a title and a "more" text and target, with equality, hashing
 * and an ordering that combine these three fields with the superclass's. compareTo checks
 * moreTarget, moreText and title in that order before deferring to super.compareTo, while equals
 * and hashCode include super.equals and super.hashCode. Each field is a String set through a plain
 * setter and may be null.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;

public class Gallery extends BlockContainer {
    /**
     * Null-safe equality: true for the same reference, including both null, and otherwise the
     * result of lhs.equals.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
    	return lhs == rhs || lhs != null && lhs.equals(rhs);
    }
    
    /**
     * Arrays.hashCode starts from 1 and folds each element as 31 * result + element hash, with
     * null as 0, so argument order matters.
     */
    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }
    
    /**
     * Per-class seed for hashCode, equal to 31 + the string's hashCode, which separates a
     * Gallery's hash from other classes hashed over the same values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.Gallery");
    
    private String moreTarget;
    private String moreText;
    private String title;
    
    @Deprecated
    @Override
    public int compareTo(@Deprecated Block other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof Gallery)) {
            return 1;
        }
        final Gallery o = (Gallery) other;
        {
            final String a = this.getMoreTarget();
            final String b = o.getMoreTarget();
            // The reference check skips the field when both values are the same object or both
            // null.
            if (a != b) {
                if (a == null) {
                    return -1;
                }
                if (b == null) {
                    return 1;
                }
                // Strings are always Comparable, so each field here is compared lexicographically
                // and the hash fallback below is never reached; for example "More" against "Most"
                // differs first at 'r' (114) and 's' (115), giving -1.
                if (a instanceof Comparable) {
                    final int value = ((Comparable) a).compareTo(b);
                    if (value != 0) {
                        return value;
                    }
                } else if (!a.equals(b)) {
                    final int aHash = a.hashCode();
                    final int bHash = b.hashCode();
                    if (aHash < bHash) {
                        return -1;
                    }
                    if (aHash > bHash) {
                        return 1;
                    }
                }
            }
        }
        {
            final String a = this.getMoreText();
            final String b = o.getMoreText();
            if (a != b) {
                if (a == null) {
                    return -1;
                }
                if (b == null) {
                    return 1;
                }
                if (a instanceof Comparable) {
                    final int value = ((Comparable) a).compareTo(b);
                    if (value != 0) {
                        return value;
                    }
                } else if (!a.equals(b)) {
                    final int aHash = a.hashCode();
                    final int bHash = b.hashCode();
                    if (aHash < bHash) {
                        return -1;
                    }
                    if (aHash > bHash) {
                        return 1;
                    }
                }
            }
        }
        {
            final String a = this.getTitle();
            final String b = o.getTitle();
            if (a != b) {
                if (a == null) {
                    return -1;
                }
                if (b == null) {
                    return 1;
                }
                if (a instanceof Comparable) {
                    final int value = ((Comparable) a).compareTo(b);
                    if (value != 0) {
                        return value;
                    }
                } else if (!a.equals(b)) {
                    final int aHash = a.hashCode();
                    final int bHash = b.hashCode();
                    if (aHash < bHash) {
                        return -1;
                    }
                    if (aHash > bHash) {
                        return 1;
                    }
                }
            }
        }
        // When all three fields tie, the superclass ordering decides, receiving the original
        // Block.
        return super.compareTo(other);
    }
    
    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof Gallery)) {
            return false;
        }
        final Gallery boxed = (Gallery) o;
        // super.equals runs first and the && chain stops at the first mismatch; a null or
        // non-Gallery argument fails instanceof and gives false.
        return super.equals(o) && internalEqualityCheck(this.getMoreTarget(), boxed.getMoreTarget()) && internalEqualityCheck(this.getMoreText(), boxed.getMoreText()) && internalEqualityCheck(this.getTitle(), boxed.getTitle());
    }
    
    /**
     * Returns the moreTarget
     */
    public String getMoreTarget() {
        return this.moreTarget;
    }
    
    /**
     * Returns the moreText
     */
    public String getMoreText() {
        return this.moreText;
    }
    
    /**
     * Returns the title
     */
    public String getTitle() {
        return this.title;
    }
    
    @Override
    public int hashCode() {
        // Hashes the superclass hash, the class seed and the same three fields that equals
        // compares, in the same order, so equal galleries hash alike.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getMoreTarget(), this.getMoreText(), this.getTitle());
    }
    
    /**
     * Sets the moreTarget to the provided value
     */
    public void setMoreTarget(final String value) {
        // Replaces the value without checks; changing a field after a Gallery is placed in a
        // hash-based collection changes its hashCode there.
        this.moreTarget = value;
    }
    
    /**
     * Sets the moreText to the provided value
     */
    public void setMoreText(final String value) {
        this.moreText = value;
    }
    
    /**
     * Sets the title to the provided value
     */
    public void setTitle(final String value) {
        this.title = value;
    }
}
