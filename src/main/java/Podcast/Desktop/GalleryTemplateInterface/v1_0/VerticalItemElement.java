/*
 * Holds one vertical list item as a mutable bean: alternative text, bookmark, image, primary and
 * secondary text, a disabled flag, template metadata, and two method lists run when the item or
 * its play control is selected. A nested fluent builder collects values, and build copies them
 * into a new element through the setters after the parent builder fills the inherited state.
 * equals, hashCode and compareTo all cover the same nine fields plus the parent's state. compareTo
 * walks the fields in a fixed order and returns at the first difference it finds.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * Represents one vertical item.
 */
public class VerticalItemElement extends TemplateElement {

    /**
     * Equals Arrays.hashCode of a one-element array holding the fully qualified class name, which
     * is 31 + name.hashCode(). Mixing it into hashCode makes the hash depend on this type as well
     * as on the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.GalleryTemplateInterface.v1_0.VerticalItemElement");
    private String altText;
    private BookmarkElement bookmark;
    private String image;
    /**
     * Boxed so the flag can be left unset. In compareTo a null here sorts before false and true.
     */
    private Boolean isDisabled;
    private TemplateMetadataElement metadata;
    /**
     * Stored by reference exactly as passed to the setter or builder. Editing that list afterwards
     * changes this element's equals, hashCode and compareTo results.
     */
    private List<Method> onItemSelected;
    private List<Method> onPlaySelected;
    private String primaryText;
    private String secondaryText;

    /**
     * Returns a new builder with every field null, so nothing carries over between calls.
     */
    public static VerticalItemElement.Builder builder() {
        return new VerticalItemElement.Builder();
    }

    /**
     * Null-safe equality: two nulls or the same reference are equal, and a null against a non-null
     * is not. Otherwise the left object's equals decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return (lhs == rhs)||((lhs != null)&&lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode starts at 1 and folds each element in as 31 * h + elementHash, using 0 for a
     * null element. The result depends on argument order and tolerates null fields.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * This method is a deprecated method that compares two VerticalItemElement objects.
     * 
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated
    SOAObject otherObject) {
        // A null argument sorts after this element: -1 means this comes first.
        if (otherObject == null) {
            return -1;
        }
        // The same reference returns 0 before any field is read.
        if (otherObject == this) {
            return 0;
        }
        // Any other SOAObject type makes this element sort after it (result 1), whatever its
        // fields hold.
        if (!(otherObject instanceof VerticalItemElement)) {
            return 1;
        }
        final VerticalItemElement o = ((VerticalItemElement) otherObject);
        // Fields are compared in this order: altText, bookmark, primaryText, image, secondaryText,
        // onPlaySelected, isDisabled, metadata, onItemSelected, and finally the parent. The first
        // non-zero result is returned, so later fields only break ties.
        int diff;
        final String lhsaltText = this.getAltText();
        final String rhsaltText = o.getAltText();
        // The reference test skips the field when both sides are null or the same object. If only
        // one side is null, that side sorts first: a null altText against "A" gives -1.
        if (lhsaltText != rhsaltText) {
            if (lhsaltText == null) {
                return -1;
            }
            if (rhsaltText == null) {
                return 1;
            }
            // String implements Comparable, so for every String field this test is true and the
            // hashCode branch is never taken. Ordering is String.compareTo: "Apple" against
            // "Banana" yields a negative value.
            if (lhsaltText instanceof Comparable) {
                diff = ((Comparable) lhsaltText).compareTo(rhsaltText);
                if (diff != 0) {
                    return diff;
                }
            } else {
                if (!lhsaltText.equals(rhsaltText)) {
                    final int lhsHashCode = lhsaltText.hashCode();
                    final int rhsHashCode = rhsaltText.hashCode();
                    if (lhsHashCode<rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode>rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        final BookmarkElement lhsbookmark = this.getBookmark();
        final BookmarkElement rhsbookmark = o.getBookmark();
        if (lhsbookmark != rhsbookmark) {
            if (lhsbookmark == null) {
                return -1;
            }
            if (rhsbookmark == null) {
                return 1;
            }
            // When the type is not Comparable, unequal values are ordered by their hashCode. Two
            // unequal values with the same hash code count as a tie, and the comparison moves on
            // to the next field.
            if (lhsbookmark instanceof Comparable) {
                diff = ((Comparable) lhsbookmark).compareTo(rhsbookmark);
                if (diff != 0) {
                    return diff;
                }
            } else {
                if (!lhsbookmark.equals(rhsbookmark)) {
                    final int lhsHashCode = lhsbookmark.hashCode();
                    final int rhsHashCode = rhsbookmark.hashCode();
                    if (lhsHashCode<rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode>rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        final String lhsprimaryText = this.getPrimaryText();
        final String rhsprimaryText = o.getPrimaryText();
        if (lhsprimaryText != rhsprimaryText) {
            if (lhsprimaryText == null) {
                return -1;
            }
            if (rhsprimaryText == null) {
                return 1;
            }
            if (lhsprimaryText instanceof Comparable) {
                diff = ((Comparable) lhsprimaryText).compareTo(rhsprimaryText);
                if (diff != 0) {
                    return diff;
                }
            } else {
                if (!lhsprimaryText.equals(rhsprimaryText)) {
                    final int lhsHashCode = lhsprimaryText.hashCode();
                    final int rhsHashCode = rhsprimaryText.hashCode();
                    if (lhsHashCode<rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode>rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        final String lhsimage = this.getImage();
        final String rhsimage = o.getImage();
        if (lhsimage != rhsimage) {
            if (lhsimage == null) {
                return -1;
            }
            if (rhsimage == null) {
                return 1;
            }
            if (lhsimage instanceof Comparable) {
                diff = ((Comparable) lhsimage).compareTo(rhsimage);
                if (diff != 0) {
                    return diff;
                }
            } else {
                if (!lhsimage.equals(rhsimage)) {
                    final int lhsHashCode = lhsimage.hashCode();
                    final int rhsHashCode = rhsimage.hashCode();
                    if (lhsHashCode<rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode>rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        final String lhssecondaryText = this.getSecondaryText();
        final String rhssecondaryText = o.getSecondaryText();
        if (lhssecondaryText != rhssecondaryText) {
            if (lhssecondaryText == null) {
                return -1;
            }
            if (rhssecondaryText == null) {
                return 1;
            }
            if (lhssecondaryText instanceof Comparable) {
                diff = ((Comparable) lhssecondaryText).compareTo(rhssecondaryText);
                if (diff != 0) {
                    return diff;
                }
            } else {
                if (!lhssecondaryText.equals(rhssecondaryText)) {
                    final int lhsHashCode = lhssecondaryText.hashCode();
                    final int rhsHashCode = rhssecondaryText.hashCode();
                    if (lhsHashCode<rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode>rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // A List such as ArrayList does not implement Comparable, so it takes the hashCode branch.
        // The order between two different lists therefore follows their hash codes, not their
        // element-by-element contents.
        final List<Method> lhsonPlaySelected = this.getOnPlaySelected();
        final List<Method> rhsonPlaySelected = o.getOnPlaySelected();
        if (lhsonPlaySelected != rhsonPlaySelected) {
            if (lhsonPlaySelected == null) {
                return -1;
            }
            if (rhsonPlaySelected == null) {
                return 1;
            }
            if (lhsonPlaySelected instanceof Comparable) {
                diff = ((Comparable) lhsonPlaySelected).compareTo(rhsonPlaySelected);
                if (diff != 0) {
                    return diff;
                }
            } else {
                if (!lhsonPlaySelected.equals(rhsonPlaySelected)) {
                    final int lhsHashCode = lhsonPlaySelected.hashCode();
                    final int rhsHashCode = rhsonPlaySelected.hashCode();
                    if (lhsHashCode<rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode>rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Boolean.compareTo puts false before true. When all earlier fields tie, an item with
        // isDisabled false sorts ahead of one with true.
        final Boolean lhsisDisabled = this.isIsDisabled();
        final Boolean rhsisDisabled = o.isIsDisabled();
        if (lhsisDisabled != rhsisDisabled) {
            if (lhsisDisabled == null) {
                return -1;
            }
            if (rhsisDisabled == null) {
                return 1;
            }
            if (lhsisDisabled instanceof Comparable) {
                diff = ((Comparable) lhsisDisabled).compareTo(rhsisDisabled);
                if (diff != 0) {
                    return diff;
                }
            } else {
                if (!lhsisDisabled.equals(rhsisDisabled)) {
                    final int lhsHashCode = lhsisDisabled.hashCode();
                    final int rhsHashCode = rhsisDisabled.hashCode();
                    if (lhsHashCode<rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode>rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        final TemplateMetadataElement lhsmetadata = this.getMetadata();
        final TemplateMetadataElement rhsmetadata = o.getMetadata();
        if (lhsmetadata != rhsmetadata) {
            if (lhsmetadata == null) {
                return -1;
            }
            if (rhsmetadata == null) {
                return 1;
            }
            if (lhsmetadata instanceof Comparable) {
                diff = ((Comparable) lhsmetadata).compareTo(rhsmetadata);
                if (diff != 0) {
                    return diff;
                }
            } else {
                if (!lhsmetadata.equals(rhsmetadata)) {
                    final int lhsHashCode = lhsmetadata.hashCode();
                    final int rhsHashCode = rhsmetadata.hashCode();
                    if (lhsHashCode<rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode>rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        final List<Method> lhsonItemSelected = this.getOnItemSelected();
        final List<Method> rhsonItemSelected = o.getOnItemSelected();
        if (lhsonItemSelected != rhsonItemSelected) {
            if (lhsonItemSelected == null) {
                return -1;
            }
            if (rhsonItemSelected == null) {
                return 1;
            }
            if (lhsonItemSelected instanceof Comparable) {
                diff = ((Comparable) lhsonItemSelected).compareTo(rhsonItemSelected);
                if (diff != 0) {
                    return diff;
                }
            } else {
                if (!lhsonItemSelected.equals(rhsonItemSelected)) {
                    final int lhsHashCode = lhsonItemSelected.hashCode();
                    final int rhsHashCode = rhsonItemSelected.hashCode();
                    if (lhsHashCode<rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode>rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // All nine fields tie, so the parent's compareTo decides using its inherited state.
        return super.compareTo(otherObject);
    }

    /**
     * Compares this element with another object for equality.
     * 
     */
    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false. Instances of subclasses of
        // this type pass the check.
        if ((other instanceof VerticalItemElement) == false) {
            return false;
        }
        final VerticalItemElement rhs = ((VerticalItemElement) other);
        // The parent's equals runs first, then each field goes through the null-safe helper in the
        // same order compareTo uses. && stops at the first mismatch.
        return (((((((((super.equals(other)&&internalEqualityCheck(this.getAltText(), rhs.getAltText()))&&internalEqualityCheck(this.getBookmark(), rhs.getBookmark()))&&internalEqualityCheck(this.getPrimaryText(), rhs.getPrimaryText()))&&internalEqualityCheck(this.getImage(), rhs.getImage()))&&internalEqualityCheck(this.getSecondaryText(), rhs.getSecondaryText()))&&internalEqualityCheck(this.getOnPlaySelected(), rhs.getOnPlaySelected()))&&internalEqualityCheck(this.isIsDisabled(), rhs.isIsDisabled()))&&internalEqualityCheck(this.getMetadata(), rhs.getMetadata()))&&internalEqualityCheck(this.getOnItemSelected(), rhs.getOnItemSelected()));
    }

    /**
     * An alternative textual representation of the image.
     * 
     */
    public String getAltText() {
        return altText;
    }

    /**
     * The bookmark of the list item.
     * 
     */
    public BookmarkElement getBookmark() {
        return bookmark;
    }

    /**
     * An image for the list item.
     * 
     * 
     */
    public String getImage() {
        return image;
    }

    /**
     * The metadata tied to this template item.
     */
    public TemplateMetadataElement getMetadata() {
        return metadata;
    }

    /**
     * The array of methods to execute when the list item is selected.
     * 
     */
    public List<Method> getOnItemSelected() {
        // Returns the stored list itself, not a copy, so the caller's edits change this element.
        return onItemSelected;
    }

    /**
     * The array of methods to execute when play is selected on the list item.
     * 
     */
    public List<Method> getOnPlaySelected() {
        // Returns the stored list itself; changes made through it alter equality and hashing of
        // this element.
        return onPlaySelected;
    }

    /**
     * The primary text for the list item.
     * 
     */
    public String getPrimaryText() {
        return primaryText;
    }

    /**
     * The secondary text for the list item.
     * 
     */
    public String getSecondaryText() {
        return secondaryText;
    }

    @Override
    public int hashCode() {
        // Covers the same values as equals, plus the class-name hash. Two elements that are equal
        // here therefore produce the same hash, provided the parent's equals and hashCode agree.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getAltText(), getBookmark(), getPrimaryText(), getImage(), getSecondaryText(), getOnPlaySelected(), isIsDisabled(), getMetadata(), getOnItemSelected());
    }

    /**
     * Returns null when the flag was never set. Unboxing the result to a primitive boolean without
     * a check would throw NullPointerException.
     */
    public Boolean isIsDisabled() {
        return isDisabled;
    }

    /**
     * An alternative textual representation of the image.
     * 
     */
    public void setAltText(String altText) {
        this.altText = altText;
    }

    /**
     * The bookmark of the list item.
     * 
     */
    public void setBookmark(BookmarkElement bookmark) {
        this.bookmark = bookmark;
    }

    /**
     * An image for the list item.
     * 
     * 
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Passing null returns the flag to its unset state.
     */
    public void setIsDisabled(Boolean isDisabled) {
        this.isDisabled = isDisabled;
    }

    /**
     * The metadata tied to this template item.
     */
    public void setMetadata(TemplateMetadataElement metadata) {
        this.metadata = metadata;
    }

    /**
     * The array of methods to execute when the list item is selected.
     * 
     */
    public void setOnItemSelected(List<Method> onItemSelected) {
        // Keeps the caller's list by reference; later edits to that list show up in this element.
        this.onItemSelected = onItemSelected;
    }

    /**
     * The array of methods to execute when play is selected on the list item.
     * 
     */
    public void setOnPlaySelected(List<Method> onPlaySelected) {
        this.onPlaySelected = onPlaySelected;
    }

    /**
     * The primary text for the list item.
     * 
     */
    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    /**
     * The secondary text for the list item.
     * 
     */
    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    /**
     * Collects values through chained with… calls and copies them into a new element on build. Any
     * field left unset is passed on as null.
     */
    public static class Builder
        extends TemplateElement.Builder
    {

        protected String altText;
        protected BookmarkElement bookmark;
        protected String image;
        protected Boolean isDisabled;
        protected TemplateMetadataElement metadata;
        protected List<Method> onItemSelected;
        protected List<Method> onPlaySelected;
        protected String primaryText;
        protected String secondaryText;

        /**
         * Each call creates a fresh element, so one builder can produce several. Those elements
         * share any list or nested object the builder holds.
         */
        public VerticalItemElement build() {
            VerticalItemElement result = new VerticalItemElement();
            populate(result);
            return result;
        }

        /**
         * Parent fields are filled first through super.populate, then the nine fields here. Every
         * setter is called even when the value is null, so the object ends up holding exactly the
         * builder's values.
         */
        protected void populate(VerticalItemElement object) {
            super.populate(object);
            object.setAltText(altText);
            object.setBookmark(bookmark);
            object.setPrimaryText(primaryText);
            object.setImage(image);
            object.setSecondaryText(secondaryText);
            object.setOnPlaySelected(onPlaySelected);
            object.setIsDisabled(isDisabled);
            object.setMetadata(metadata);
            object.setOnItemSelected(onItemSelected);
        }

        /**
         * Each with… method overwrites any earlier value for that field and returns this builder
         * so calls can be chained.
         */
        public VerticalItemElement.Builder withAltText(String altText) {
            this.altText = altText;
            return this;
        }

        public VerticalItemElement.Builder withBookmark(BookmarkElement bookmark) {
            this.bookmark = bookmark;
            return this;
        }

        public VerticalItemElement.Builder withImage(String image) {
            this.image = image;
            return this;
        }

        public VerticalItemElement.Builder withIsDisabled(Boolean isDisabled) {
            this.isDisabled = isDisabled;
            return this;
        }

        public VerticalItemElement.Builder withMetadata(TemplateMetadataElement metadata) {
            this.metadata = metadata;
            return this;
        }

        public VerticalItemElement.Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

        public VerticalItemElement.Builder withOnPlaySelected(List<Method> onPlaySelected) {
            this.onPlaySelected = onPlaySelected;
            return this;
        }

        public VerticalItemElement.Builder withPrimaryText(String primaryText) {
            this.primaryText = primaryText;
            return this;
        }

        public VerticalItemElement.Builder withSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
            return this;
        }

    }

}
