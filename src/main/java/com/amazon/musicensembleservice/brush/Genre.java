/*
 * Genre adds a selected flag, title, browse id and image to the inherited entity fields, and
 * defines ordering, equality and hashing over its own fields first and then the parent's through
 * the super calls. The three private static helpers do the null-safe work: compareField orders two
 * values, internalEqualityCheck tests them and internalHashCodeCompute hashes them.
 */
package com.amazon.musicensembleservice.brush;

/**
 * Genre is the entity of a music genre: its browse node, title and image.
 */
public class Genre extends MusicEntity {

    /**
     * True when both are null or the same reference; otherwise the result comes from lhs.equals.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return ((lhs == rhs) || ((lhs != null) && lhs.equals(rhs)));
    }

    /**
     * A fixed hash of the class name, mixed into every Genre hash alongside the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.Genre");

    /**
     * Arrays.hashCode over the varargs array, so argument order matters and a null element counts
     * as 0.
     */
    private static int internalHashCodeCompute(final Object... objects) {
        return java.util.Arrays.hashCode(objects);
    }

    /**
     * Null ranks before any value; Comparable values use their own compareTo, so for Boolean false
     * comes before true; other types fall back to comparing hash codes when they are not equal.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareField(final Object lhs, final Object rhs) {
        if (lhs == rhs) {
            return 0;
        }
        if (lhs == null) {
            return -1;
        }
        if (rhs == null) {
            return 1;
        }
        if (lhs instanceof Comparable) {
            return ((Comparable) lhs).compareTo(rhs);
        }
        return lhs.equals(rhs) ? 0 : Integer.compare(lhs.hashCode(), rhs.hashCode());
    }

    private String browseId;

    private Image image;

    private Boolean selected;

    private String title;

    /**
     * Orders by selected, then title, then browseId, then image, then inherited fields; null sorts
     * first in each field. Other entity types sort before any Genre.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final com.amazon.musicensembleservice.brush.Entity other) {
        // A null argument ranks after this Genre, unlike null field values, which rank first.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof Genre)) {
            return 1;
        }
        Genre otherObject = (Genre) other;
        // Each later field is compared only on a tie: with both selected false, titles "Jazz" and
        // "Rock" give a negative result and the browse ids are never read.
        int result = compareField(this.isSelected(), otherObject.isSelected());
        if (result == 0) {
            result = compareField(this.getTitle(), otherObject.getTitle());
        }
        if (result == 0) {
            result = compareField(this.getBrowseId(), otherObject.getBrowseId());
        }
        if (result == 0) {
            result = compareField(this.getImage(), otherObject.getImage());
        }
        return result != 0 ? result : super.compareTo(other);
    }

    @Override
    public boolean equals(final Object other) {
        // The instanceof test rejects null; the parent's equals is checked before Genre's own four
        // fields.
        if (!(other instanceof Genre)) {
            return false;
        }
        Genre otherObject = (Genre) other;
        return (super.equals(other) && internalEqualityCheck(this.isSelected(), otherObject.isSelected())
                && internalEqualityCheck(this.getTitle(), otherObject.getTitle())
                && internalEqualityCheck(this.getBrowseId(), otherObject.getBrowseId())
                && internalEqualityCheck(this.getImage(), otherObject.getImage()));
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, plus the class-name term.
        return (internalHashCodeCompute(super.hashCode(), classNameHashCode, this.isSelected(), this.getTitle(),
                this.getBrowseId(), this.getImage()));
    }

    /** Browse node id of the genre. */
    public String getBrowseId() {
        return browseId;
    }

    public Image getImage() {
        return image;
    }

    /** Genre name to be displayed. */
    public String getTitle() {
        return title;
    }

    /** True if this genre is the selected filter. */
    public Boolean isSelected() {
        return selected;
    }

    public void setBrowseId(String browseId) {
        this.browseId = browseId;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
