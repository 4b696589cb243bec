package Podcast.Touch.DetailTemplateInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

/**
 * A HeaderElement object that configures the header elements. The header is the
 * upper section of the detail page.
 * */
@SuppressWarnings("unused")
public class HeaderElement
    extends TemplateElement {

    /**
     * Folds the class name into hashCode so this class hashes apart from other TemplateElement
     * types that have the same field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.DetailTemplateInterface.v1_0.HeaderElement");

    /**
     * The image at the top of the page.
     * */
    private String image;

    /**
     * Primary text of the page.
     * */
    private String primaryText;

    /**
     * Secondary text of the page.
     * */
    private String secondaryText;

    /**
     * A human-readable string that describes the page’s content.
     * */
    private String label;

    public static HeaderElement.Builder builder() {
        return new HeaderElement.Builder();
    }

    private static boolean internalEqualityCheck(Object left, Object right) {
        return ((left == right)||((left!= null)&&left.equals(right)));
    }

    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * Compares in the order secondaryText, label, primaryText, image, which is not the order the
     * fields are declared. A null field sorts first, and the parent class decides ties.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject object) {
        // A null argument sorts after this object, and an object that is not a HeaderElement sorts
        // before it.
        if (object == null) {
            return -1;
        }
        if (object == this) {
            return 0;
        }
        if (!(object instanceof HeaderElement)) {
            return 1;
        }
        HeaderElement other = ((HeaderElement) object);
        String lhsSecondaryText = this.getSecondaryText();
        String rhsSecondaryText = other.getSecondaryText();
        if (lhsSecondaryText!= rhsSecondaryText) {
            if (lhsSecondaryText == null) {
                return -1;
            }
            if (rhsSecondaryText == null) {
                return 1;
            }
            // All four fields are Strings, so the branch that orders by hash code is never
            // reached.
            if (lhsSecondaryText instanceof Comparable) {
                int result = ((Comparable) lhsSecondaryText).compareTo(rhsSecondaryText);
                if (result!= 0) {
                    return result;
                }
            } else {
                if (!lhsSecondaryText.equals(rhsSecondaryText)) {
                    int lhsSecondaryText1 = lhsSecondaryText.hashCode();
                    int rhsSecondaryText1 = rhsSecondaryText.hashCode();
                    if (lhsSecondaryText1 < rhsSecondaryText1) {
                        return -1;
                    }
                    if (lhsSecondaryText1 > rhsSecondaryText1) {
                        return 1;
                    }
                }
            }
        }
        String lhsLabel = this.getLabel();
        String rhsLabel = other.getLabel();
        if (lhsLabel!= rhsLabel) {
            if (lhsLabel == null) {
                return -1;
            }
            if (rhsLabel == null) {
                return 1;
            }
            if (lhsLabel instanceof Comparable) {
                int result = ((Comparable) lhsLabel).compareTo(rhsLabel);
                if (result!= 0) {
                    return result;
                }
            } else {
                if (!lhsLabel.equals(rhsLabel)) {
                    int lhsLabel1 = lhsLabel.hashCode();
                    int rhsLabel1 = rhsLabel.hashCode();
                    if (lhsLabel1 < rhsLabel1) {
                        return -1;
                    }
                    if (lhsLabel1 > rhsLabel1) {
                        return 1;
                    }
                }
            }
        }
        String lhsPrimaryText = this.getPrimaryText();
        String rhsPrimaryText = other.getPrimaryText();
        if (lhsPrimaryText!= rhsPrimaryText) {
            if (lhsPrimaryText == null) {
                return -1;
            }
            if (rhsPrimaryText == null) {
                return 1;
            }
            if (lhsPrimaryText instanceof Comparable) {
                int result = ((Comparable) lhsPrimaryText).compareTo(rhsPrimaryText);
                if (result!= 0) {
                    return result;
                }
            } else {
                if (!lhsPrimaryText.equals(rhsPrimaryText)) {
                    int lhsPrimaryText1 = lhsPrimaryText.hashCode();
                    int rhsPrimaryText1 = rhsPrimaryText.hashCode();
                    if (lhsPrimaryText1 < rhsPrimaryText1) {
                        return -1;
                    }
                    if (lhsPrimaryText1 > rhsPrimaryText1) {
                        return 1;
                    }
                }
            }
        }
        String lhsImage = this.getImage();
        String rhsImage = other.getImage();
        if (lhsImage!= rhsImage) {
            if (lhsImage == null) {
                return -1;
            }
            if (rhsImage == null) {
                return 1;
            }
            if (lhsImage instanceof Comparable) {
                int result = ((Comparable) lhsImage).compareTo(rhsImage);
                if (result!= 0) {
                    return result;
                }
            } else {
                if (!lhsImage.equals(rhsImage)) {
                    int lhsImage1 = lhsImage.hashCode();
                    int rhsImage1 = rhsImage.hashCode();
                    if (lhsImage1 < rhsImage1) {
                        return -1;
                    }
                    if (lhsImage1 > rhsImage1) {
                        return 1;
                    }
                }
            }
        }
        return super.compareTo(object);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof HeaderElement)) {
            return false;
        }
        HeaderElement rhs = ((HeaderElement) other);
        // Checks the same fields as compareTo, and checks the parent's equals first.
        return (((((super.equals(other)&&HeaderElement.internalEqualityCheck(this.getSecondaryText(), rhs.getSecondaryText()))&&HeaderElement.internalEqualityCheck(this.getLabel(), rhs.getLabel()))&&HeaderElement.internalEqualityCheck(this.getPrimaryText(), rhs.getPrimaryText()))&&HeaderElement.internalEqualityCheck(this.getImage(), rhs.getImage())));
    }

    /**
     * The image at the top of the page.
     * 
     * @return
     *     The image at the top of the page.
     * */
    public String getImage() {
        return image;
    }

    /**
     * A human-readable string that describes the page’s content.
     * 
     * @return
     *     A human-readable string that describes the page’s content.
     * */
    public String getLabel() {
        return label;
    }

    /**
     * Primary text of the page.
     * 
     * @return
     *     Primary text of the page.
     * */
    public String getPrimaryText() {
        return primaryText;
    }

    /**
     * Secondary text of the page.
     * 
     * @return
     *     Secondary text of the page.
     * */
    public String getSecondaryText() {
        return secondaryText;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, plus the parent hash and the class-name hash.
        return HeaderElement.internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getSecondaryText(), this.getLabel(), this.getPrimaryText(), this.getImage());
    }

    /**
     * The image at the top of the page.
     * 
     * @param image
     *     The image at the top of the page.
     * */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * A human-readable string that describes the page’s content.
     * 
     * @param label
     *     A human-readable string that describes the page’s content.
     * */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Primary text of the page.
     * 
     * @param primaryText
     *     Primary text of the page.
     * */
    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    /**
     * Secondary text of the page.
     * 
     * @param secondaryText
     *     Secondary text of the page.
     * */
    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    /**
     * A HeaderElement object that configures the header elements. The header is the
     * upper section of the detail page.
     * */
    public static class Builder
        extends TemplateElement.Builder {

        protected String image;
        protected String primaryText;
        protected String secondaryText;
        protected String label;

        public HeaderElement build() {
            HeaderElement result = new HeaderElement();
            this.populate(result);
            return result;
        }

        /**
         * The parent fields are filled in first, then this class's four strings are copied over as
         * they are, nulls included.
         */
        protected void populate(HeaderElement result) {
            super.populate(result);
            result.setSecondaryText(this.secondaryText);
            result.setLabel(this.label);
            result.setPrimaryText(this.primaryText);
            result.setImage(this.image);
        }

        /**
         * The image at the top of the page.
         * 
         * The image at the top of the page.
         * */
        public HeaderElement.Builder withImage(String image) {
            this.image = image;
            return this;
        }

        /**
         * A human-readable string that describes the page’s content.
         * 
         * A human-readable string that describes the page’s content.
         * */
        public HeaderElement.Builder withLabel(String label) {
            this.label = label;
            return this;
        }

        /**
         * Primary text of the page.
         * 
         * Primary text of the page.
         * */
        public HeaderElement.Builder withPrimaryText(String primaryText) {
            this.primaryText = primaryText;
            return this;
        }

        /**
         * Secondary text of the page.
         * 
         * Secondary text of the page.
         * */
        public HeaderElement.Builder withSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
            return this;
        }

    }

}
