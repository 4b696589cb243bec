package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * An element used for specifying additional header information for this template.
 */
public class HeaderElement extends TemplateElement {
    /**
     * A per-class constant mixed into hashCode so a HeaderElement never shares the hash of another
     * element type with matching field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.CompactDetailTemplateInterface.v1_0.HeaderElement");

    /**
     * Primary text for display at the top of this template.
     */
    private String primaryText;

    /**
     * Text label that describes this template  .
     */
    private String label;

    /**
     * Secondary text for display within this template.
     */
    private String secondaryText;

    /**
     * Tertiary text for display within this template.
     */
    private String tertiaryText;

    /**
     * Image data associated with this element.
     */
    private String image;

    /**
     * List of Methods to call when secondary text is selected.
     */
    private List<Method> onSecondaryTextSelected;

    public HeaderElement() {
        super();
    }

    /**
     * Special builder to be used for constructing the Template instance
     */
    public static class Builder extends TemplateElement.Builder {
        /**
         * Primary text for display at the top of this template.
         */
        protected String primaryText;
        /**
         * Text label that describes this template  .
         */
        protected String label;
        /**
         * Secondary text for display within this template.
         */
        protected String secondaryText;
        /**
         * Tertiary text for display within this template.
         */
        protected String tertiaryText;
        /**
         * Image data associated with this element.
         */
        protected String image;
        /**
         * List of Methods to call when secondary text is selected.
         */
        protected List<Method> onSecondaryTextSelected;

        public Builder() {
            super();
        }

        /**
         * @return the instance built by this Builder
         */
        public HeaderElement build() {
            // The builder keeps its values, so calling build twice gives two separate elements
            // sharing the same onSecondaryTextSelected list.
            HeaderElement result = new HeaderElement();
            populate(result);
            return result;
        }

        protected void populate(final HeaderElement value) {
            // Parent fields are populated first; the six header fields follow and each may be
            // null.
            super.populate(value);
            value.setPrimaryText(primaryText);
            value.setLabel(label);
            value.setSecondaryText(secondaryText);
            value.setTertiaryText(tertiaryText);
            value.setImage(image);
            // The list is assigned by reference, not copied.
            value.setOnSecondaryTextSelected(onSecondaryTextSelected);
        } 

        /**
         * @param image Image data associated with this element. to be set on the built instance
         * @return this builder
         */
        public Builder withImage(String image) {
            this.image = image;
            return this;
        }

        /**
         * @param label Text label that describes this template   to be set on the built instance
         * @return this builder
         */
        public Builder withLabel(String label) {
            this.label = label;
            return this;
        }

        /**
         * @param onSecondaryTextSelected List of Methods to call when secondary text is selected. to be set on the built instance
         * @return this builder
         */
        public Builder withOnSecondaryTextSelected(List<Method> onSecondaryTextSelected) {
            this.onSecondaryTextSelected = onSecondaryTextSelected;
            return this;
        }

        /**
         * @param primaryText Primary text for display at the top of this template. to be set on the built instance
         * @return this builder
         */
        public Builder withPrimaryText(String primaryText) {
            this.primaryText = primaryText;
            return this;
        }

        /**
         * @param secondaryText Secondary text for display within this template. to be set on the built instance
         * @return this builder
         */
        public Builder withSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
            return this;
        }

        /**
         * @param tertiaryText Tertiary text for display within this template. to be set on the built instance
         * @return this builder
         */
        public Builder withTertiaryText(String tertiaryText) {
            this.tertiaryText = tertiaryText;
            return this;
        }

    }

    /**
     *
     * @return new instance of Builder
     */
    public static HeaderElement.Builder builder() {
        return new HeaderElement.Builder();
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Null-safe equality: two nulls match, and a null left side never has equals called on it.
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }
    /**
     * Primary text for display at the top of this template.
     * @return this.primaryText
     *
     */
    public String getPrimaryText() {
        return this.primaryText;
    }

    /**
     * Text label that describes this template  .
     * @return this.label
     *
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * Secondary text for display within this template.
     * @return this.secondaryText
     *
     */
    public String getSecondaryText() {
        return this.secondaryText;
    }

    /**
     * Tertiary text for display within this template.
     * @return this.tertiaryText
     *
     */
    public String getTertiaryText() {
        return this.tertiaryText;
    }

    /**
     * Image data associated with this element.
     * @return this.image
     *
     */
    public String getImage() {
        return this.image;
    }

    /**
     * List of Methods to call when secondary text is selected.
     * @return this.onSecondaryTextSelected
     *
     */
    public List<Method> getOnSecondaryTextSelected() {
        return this.onSecondaryTextSelected;
    }

    @Override
    public boolean equals(Object obj) {
        // A null or foreign object is never equal; subclasses pass this check and rely on
        // super.equals for any further type checking.
        if (!(obj instanceof HeaderElement)) {
            return false;
        }
        HeaderElement other = (HeaderElement)obj;
        // Equality covers the parent fields plus all six header fields; hashCode uses the same
        // set, keeping the two consistent.
        return super.equals(obj) && internalEqualityCheck(this.getPrimaryText(), other.getPrimaryText()) && internalEqualityCheck(this.getLabel(), other.getLabel()) && internalEqualityCheck(this.getSecondaryText(), other.getSecondaryText()) && internalEqualityCheck(this.getTertiaryText(), other.getTertiaryText()) && internalEqualityCheck(this.getImage(), other.getImage()) && internalEqualityCheck(this.getOnSecondaryTextSelected(), other.getOnSecondaryTextSelected());
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Arrays.hashCode is order-sensitive, so moving a field in this call changes every hash
        // and any stored hashes built from it.
        result = internalHashCodeCompute(result, classNameHashCode, this.getPrimaryText(), this.getLabel(), this.getSecondaryText(), this.getTertiaryText(), this.getImage(), this.getOnSecondaryTextSelected());
        return result;
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject other) {
        // Null sorts after every element, since this element compares as less than null.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        // Any SOAObject that is not a HeaderElement sorts before this one.
        if (!(other instanceof HeaderElement)) {
            return 1;
        }
        // Fields are compared in a fixed order: primaryText, label, secondaryText, tertiaryText,
        // image, onSecondaryTextSelected, then the parent's fields.
        HeaderElement otherCopy = (HeaderElement)other;
        String primaryText1Value = this.getPrimaryText();
        String primaryText2Value = ((HeaderElement)other).getPrimaryText();
        // Identical references, including both null, skip straight to the next field.
        if (primaryText1Value != primaryText2Value) {
            // A null field sorts before a non-null one, for every field below as well.
            if (primaryText1Value == null) {
                return -1;
            } else if (primaryText2Value == null) {
                return 1;
            }
            // Strings are always Comparable, so the hash-code branch below is never taken for the
            // text fields.
            if (primaryText1Value instanceof Comparable) {
                // String order is by UTF-16 code unit, so upper case sorts before lower case, for
                // example "Z" before "a".
                int intermediateResult = ((Comparable)primaryText1Value).compareTo(primaryText2Value);
                if (intermediateResult != 0) {
                    return intermediateResult;
                }
            } else {
                if (!primaryText1Value.equals(primaryText2Value)) {
                    int primaryText1Value_HashCode = primaryText1Value.hashCode();
                    int primaryText2Value_HashCode = primaryText2Value.hashCode();
                    if (primaryText1Value_HashCode < primaryText2Value_HashCode) {
                        return -1;
                    } else if (primaryText1Value_HashCode > primaryText2Value_HashCode) {
                        return 1;
                    }
                }
            }
        }
        String label1Value = this.getLabel();
        String label2Value = ((HeaderElement)other).getLabel();
        // label only decides the order when primaryText ties.
        if (label1Value != label2Value) {
            if (label1Value == null) {
                return -1;
            } else if (label2Value == null) {
                return 1;
            }
            if (label1Value instanceof Comparable) {
                int intermediateResult = ((Comparable)label1Value).compareTo(label2Value);
                if (intermediateResult != 0) {
                    return intermediateResult;
                }
            } else {
                if (!label1Value.equals(label2Value)) {
                    int label1Value_HashCode = label1Value.hashCode();
                    int label2Value_HashCode = label2Value.hashCode();
                    if (label1Value_HashCode < label2Value_HashCode) {
                        return -1;
                    } else if (label1Value_HashCode > label2Value_HashCode) {
                        return 1;
                    }
                }
            }
        }
        String secondaryText1Value = this.getSecondaryText();
        String secondaryText2Value = ((HeaderElement)other).getSecondaryText();
        if (secondaryText1Value != secondaryText2Value) {
            if (secondaryText1Value == null) {
                return -1;
            } else if (secondaryText2Value == null) {
                return 1;
            }
            if (secondaryText1Value instanceof Comparable) {
                int intermediateResult = ((Comparable)secondaryText1Value).compareTo(secondaryText2Value);
                if (intermediateResult != 0) {
                    return intermediateResult;
                }
            } else {
                if (!secondaryText1Value.equals(secondaryText2Value)) {
                    int secondaryText1Value_HashCode = secondaryText1Value.hashCode();
                    int secondaryText2Value_HashCode = secondaryText2Value.hashCode();
                    if (secondaryText1Value_HashCode < secondaryText2Value_HashCode) {
                        return -1;
                    } else if (secondaryText1Value_HashCode > secondaryText2Value_HashCode) {
                        return 1;
                    }
                }
            }
        }
        String tertiaryText1Value = this.getTertiaryText();
        String tertiaryText2Value = ((HeaderElement)other).getTertiaryText();
        if (tertiaryText1Value != tertiaryText2Value) {
            if (tertiaryText1Value == null) {
                return -1;
            } else if (tertiaryText2Value == null) {
                return 1;
            }
            if (tertiaryText1Value instanceof Comparable) {
                int intermediateResult = ((Comparable)tertiaryText1Value).compareTo(tertiaryText2Value);
                if (intermediateResult != 0) {
                    return intermediateResult;
                }
            } else {
                if (!tertiaryText1Value.equals(tertiaryText2Value)) {
                    int tertiaryText1Value_HashCode = tertiaryText1Value.hashCode();
                    int tertiaryText2Value_HashCode = tertiaryText2Value.hashCode();
                    if (tertiaryText1Value_HashCode < tertiaryText2Value_HashCode) {
                        return -1;
                    } else if (tertiaryText1Value_HashCode > tertiaryText2Value_HashCode) {
                        return 1;
                    }
                }
            }
        }
        String image1Value = this.getImage();
        String image2Value = ((HeaderElement)other).getImage();
        // The image string is compared lexically like the text fields, not by any decoded content.
        if (image1Value != image2Value) {
            if (image1Value == null) {
                return -1;
            } else if (image2Value == null) {
                return 1;
            }
            if (image1Value instanceof Comparable) {
                int intermediateResult = ((Comparable)image1Value).compareTo(image2Value);
                if (intermediateResult != 0) {
                    return intermediateResult;
                }
            } else {
                if (!image1Value.equals(image2Value)) {
                    int image1Value_HashCode = image1Value.hashCode();
                    int image2Value_HashCode = image2Value.hashCode();
                    if (image1Value_HashCode < image2Value_HashCode) {
                        return -1;
                    } else if (image1Value_HashCode > image2Value_HashCode) {
                        return 1;
                    }
                }
            }
        }
        List<Method> onSecondaryTextSelected1Value = this.getOnSecondaryTextSelected();
        List<Method> onSecondaryTextSelected2Value = ((HeaderElement)other).getOnSecondaryTextSelected();
        if (onSecondaryTextSelected1Value != onSecondaryTextSelected2Value) {
            if (onSecondaryTextSelected1Value == null) {
                return -1;
            } else if (onSecondaryTextSelected2Value == null) {
                return 1;
            }
            // Lists are not Comparable, so differing callback lists are ordered by hash code.
            if (onSecondaryTextSelected1Value instanceof Comparable) {
                int intermediateResult = ((Comparable)onSecondaryTextSelected1Value).compareTo(onSecondaryTextSelected2Value);
                if (intermediateResult != 0) {
                    return intermediateResult;
                }
            } else {
                // Two unequal lists whose hash codes collide compare as 0 here and the parent's
                // fields break the tie, so compareTo can return 0 while equals is false.
                if (!onSecondaryTextSelected1Value.equals(onSecondaryTextSelected2Value)) {
                    int onSecondaryTextSelected1Value_HashCode = onSecondaryTextSelected1Value.hashCode();
                    int onSecondaryTextSelected2Value_HashCode = onSecondaryTextSelected2Value.hashCode();
                    if (onSecondaryTextSelected1Value_HashCode < onSecondaryTextSelected2Value_HashCode) {
                        return -1;
                    } else if (onSecondaryTextSelected1Value_HashCode > onSecondaryTextSelected2Value_HashCode) {
                        return 1;
                    }
                }
            }
        }
        // Reached only when all six header fields tie; the parent then orders by its own fields.
        return super.compareTo(otherCopy);
    }

    /**
     * Set the image for this instance
     *
     * @param image Image data associated with this element.
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Set the label for this instance
     *
     * @param label Text label that describes this template  .
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Set the onSecondaryTextSelected for this instance
     *
     * @param onSecondaryTextSelected List of Methods to call when secondary text is selected.
     */
    public void setOnSecondaryTextSelected(List<Method> onSecondaryTextSelected) {
        // Stored by reference, so mutating the passed list also changes this element's equality
        // and hash.
        this.onSecondaryTextSelected = onSecondaryTextSelected;
    }

    /**
     * Set the primaryText for this instance
     *
     * @param primaryText Primary text for display at the top of this template.
     */
    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    /**
     * Set the secondaryText for this instance
     *
     * @param secondaryText Secondary text for display within this template.
     */
    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    /**
     * Set the tertiaryText for this instance
     *
     * @param tertiaryText Tertiary text for display within this template.
     */
    public void setTertiaryText(String tertiaryText) {
        this.tertiaryText = tertiaryText;
    }

}
