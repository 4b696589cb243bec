/*
 * Describes a block container that adds a title, subtitle, "more" text and target, and a Hint,
 * with equality, hashing and an ordering that combine these fields with the superclass's.
 * compareTo checks its own five fields in the order moreTarget, hint, subTitle, moreText, title
 * and only then hands off to super.compareTo; equals and hashCode likewise include super.equals
 * and super.hashCode. Each field is set through a plain setter and may be null.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;

public class FlexibleVerticalTileGroup extends BlockContainer {
    /**
     * Null-safe equality: true for the same reference, including both null, and otherwise the
     * result of lhs.equals; a null lhs with a non-null rhs gives false.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
    	return lhs == rhs || lhs != null && lhs.equals(rhs);
    }
    
    /**
     * Arrays.hashCode starts from 1 and folds each element as 31 * result + element hash, with
     * null counting as 0, so argument order matters.
     */
    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }
    
    /**
     * Per-class seed for hashCode; hashing the one-element array gives 31 + the string's hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.FlexibleVerticalTileGroup");
    
    private String moreTarget;
    private Hint hint;
    private String subTitle;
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
        if (!(other instanceof FlexibleVerticalTileGroup)) {
            return 1;
        }
        final FlexibleVerticalTileGroup o = (FlexibleVerticalTileGroup) other;
        {
            final String a = this.getMoreTarget();
            final String b = o.getMoreTarget();
            // The reference check skips a field when both sides are the same object or both null;
            // for example, two null moreTargets move the comparison on to hint.
            if (a != b) {
                if (a == null) {
                    return -1;
                }
                if (b == null) {
                    return 1;
                }
                // A String is always Comparable, so every String field here is compared
                // lexicographically: "Alpha" against "Beta" gives 'A' (65) minus 'B' (66), which
                // is -1.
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
            final Hint a = this.getHint();
            final Hint b = o.getHint();
            if (a != b) {
                if (a == null) {
                    return -1;
                }
                if (b == null) {
                    return 1;
                }
                // A Hint takes this branch only if it implements Comparable; otherwise differing
                // hints are ordered by hashCode, and differing hints with equal hashes tie here
                // and leave the decision to later fields.
                if (a instanceof Comparable) {
                    final int value = ((Comparable) a).compareTo(b);
                    if (value != 0) {
                        return value;
                    }
                } else if (!a.equals(b)) {
                    // Hash fallback example: hashes 12 and 7 give 1, so this group sorts after the
                    // other on the hint.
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
            final String a = this.getSubTitle();
            final String b = o.getSubTitle();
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
        // When all five own fields tie, the superclass ordering decides, receiving the original
        // Block argument.
        return super.compareTo(other);
    }
    
    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof FlexibleVerticalTileGroup)) {
            return false;
        }
        final FlexibleVerticalTileGroup boxed = (FlexibleVerticalTileGroup) o;
        // super.equals runs first and the && chain stops at the first mismatch, so inherited state
        // must match before the five own fields are compared; a null argument fails instanceof and
        // gives false.
        return super.equals(o) && internalEqualityCheck(this.getMoreTarget(), boxed.getMoreTarget()) && internalEqualityCheck(this.getHint(), boxed.getHint()) && internalEqualityCheck(this.getSubTitle(), boxed.getSubTitle()) && internalEqualityCheck(this.getMoreText(), boxed.getMoreText()) && internalEqualityCheck(this.getTitle(), boxed.getTitle());
    }
    
    /**
     * Returns the hint
     */
    public Hint getHint() {
        return this.hint;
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
     * Returns the subTitle
     */
    public String getSubTitle() {
        return this.subTitle;
    }
    
    /**
     * Returns the title
     */
    public String getTitle() {
        return this.title;
    }
    
    @Override
    public int hashCode() {
        // Mirrors equals: the superclass hash comes first, then the class seed, then the same five
        // fields in the order equals uses.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getMoreTarget(), this.getHint(), this.getSubTitle(), this.getMoreText(), this.getTitle());
    }
    
    /**
     * Sets the hint to the provided value
     */
    public void setHint(final Hint value) {
        // Stores the reference as given; changing any field after the group is placed in a
        // hash-based collection changes its hashCode there.
        this.hint = value;
    }
    
    /**
     * Sets the moreTarget to the provided value
     */
    public void setMoreTarget(final String value) {
        this.moreTarget = value;
    }
    
    /**
     * Sets the moreText to the provided value
     */
    public void setMoreText(final String value) {
        this.moreText = value;
    }
    
    /**
     * Sets the subTitle to the provided value
     */
    public void setSubTitle(final String value) {
        this.subTitle = value;
    }
    
    /**
     * Sets the title to the provided value
     */
    public void setTitle(final String value) {
        this.title = value;
    }
}
