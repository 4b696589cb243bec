/*
 * Holds four optional strings for a header, primary text, secondary text, image and label, on top
 * of the inherited TemplateElement state. Values come in through the setters or through the nested
 * Builder. The Builder lets the parent builder fill the inherited fields before setting these
 * four. equals, hashCode and compareTo all take the inherited result into account along with the
 * four strings, in the same field order.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

/**
 * A header element for podcast detail page
 * 
 */
public class HeaderElement
        extends TemplateElement
{

    /**
     * Hash of the class name, computed once and mixed into hashCode so that other TemplateElement
     * types, such as FollowElement, with matching values tend to hash apart.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.HeaderElement");
    private String primaryText;
    private String secondaryText;
    private String image;
    private String label;

    public String getPrimaryText() {
        return this.primaryText;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public String getSecondaryText() {
        return this.secondaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode weights each value by position (31 times the running hash plus the next
        // value's hash, nulls as 0). So moving the same text from primaryText to secondaryText
        // changes the hash.
        return internalHashCodeCompute(super.hashCode(), HeaderElement.classNameHashCode, getPrimaryText(), getSecondaryText(), getImage(), getLabel());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HeaderElement)) {
            return false;
        }
        final HeaderElement typedO = ((HeaderElement) o);
        // internalEqualityCheck treats two nulls as equal, so elements with the same unset fields
        // and equal parents compare equal.
        return (((
        ((
        ((super.equals(o))
        && (internalEqualityCheck(getPrimaryText(), typedO.getPrimaryText())))
        && (internalEqualityCheck(getSecondaryText(), typedO.getSecondaryText())))
        && (internalEqualityCheck(getImage(), typedO.getImage())))
        && (internalEqualityCheck(getLabel(), typedO.getLabel())))));
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject o) {
        // Ordering rules: a null argument gives -1, the identical reference 0, and any other
        // SOAObject type 1. Otherwise the strings are compared in field order and the first
        // difference decides.
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return  0;
        }
        if (!(o instanceof HeaderElement)) {
            return  1;
        }
        final HeaderElement typedT = ((HeaderElement) o);
        String lPrimaryText = this.getPrimaryText();
        String rPrimaryText = typedT.getPrimaryText();
        // Identical references, including both null, tie; a null text sorts before a non-null one.
        if (lPrimaryText != rPrimaryText) {
            if (lPrimaryText == null) {
                return -1;
            }
            if (rPrimaryText == null) {
                return  1;
            }
            if (lPrimaryText instanceof Comparable) {
                // String.compareTo is lexicographic by character, not numeric: "Ep 10" against "Ep
                // 2" first differs at '1' (49) and '2' (50), giving -1, so "Ep 10" sorts first.
                int value = ((Comparable) lPrimaryText).compareTo(rPrimaryText);
                if (value!= 0) {
                    return value;
                }
            } else {
                if (!lPrimaryText.equals(rPrimaryText)) {
                    int elValue = lPrimaryText.hashCode();
                    int erValue = rPrimaryText.hashCode();
                    if (elValue < erValue) {
                        return -1;
                    }
                    if (elValue > erValue) {
                        return  1;
                    }
                }
            }
        }
        String lSecondaryText = this.getSecondaryText();
        String rSecondaryText = typedT.getSecondaryText();
        if (lSecondaryText != rSecondaryText) {
            if (lSecondaryText == null) {
                return -1;
            }
            if (rSecondaryText == null) {
                return  1;
            }
            if (lSecondaryText instanceof Comparable) {
                int value = ((Comparable) lSecondaryText).compareTo(rSecondaryText);
                if (value!= 0) {
                    return value;
                }
            } else {
                if (!lSecondaryText.equals(rSecondaryText)) {
                    int elValue = lSecondaryText.hashCode();
                    int erValue = rSecondaryText.hashCode();
                    if (elValue < erValue) {
                        return -1;
                    }
                    if (elValue > erValue) {
                        return  1;
                    }
                }
            }
        }
        String lImage = this.getImage();
        String rImage = typedT.getImage();
        if (lImage != rImage) {
            if (lImage == null) {
                return -1;
            }
            if (rImage == null) {
                return  1;
            }
            if (lImage instanceof Comparable) {
                int value = ((Comparable) lImage).compareTo(rImage);
                if (value!= 0) {
                    return value;
                }
            } else {
                if (!lImage.equals(rImage)) {
                    int elValue = lImage.hashCode();
                    int erValue = rImage.hashCode();
                    if (elValue < erValue) {
                        return -1;
                    }
                    if (elValue > erValue) {
                        return  1;
                    }
                }
            }
        }
        String lLabel = this.getLabel();
        String rLabel = typedT.getLabel();
        if (lLabel != rLabel) {
            if (lLabel == null) {
                return -1;
            }
            if (rLabel == null) {
                return  1;
            }
            if (lLabel instanceof Comparable) {
                int value = ((Comparable) lLabel).compareTo(rLabel);
                if (value!= 0) {
                    return value;
                }
            } else {
                if (!lLabel.equals(rLabel)) {
                    int elValue = lLabel.hashCode();
                    int erValue = rLabel.hashCode();
                    if (elValue < erValue) {
                        return -1;
                    }
                    if (elValue > erValue) {
                        return  1;
                    }
                }
            }
        }
        // Only when all four strings tie does the inherited TemplateElement ordering decide.
        @Deprecated
        int value = super.compareTo(o);
        return value;
    }

    public static HeaderElement.Builder builder() {
        return new HeaderElement.Builder();
    }

    /**
     * True for the same reference or both null, otherwise the result of left.equals.
     */
    private static boolean internalEqualityCheck(Object left, Object right) {
        return ((left == right)||((left!= null)&&left.equals(right)));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Fluent builder that only records values, without validation; fields left unset stay null on
     * the built element.
     */
    public static class Builder
            extends TemplateElement.Builder
    {

        protected String primaryText;
        protected String secondaryText;
        protected String image;
        protected String label;

        /**
         * super.populate must run first so the inherited fields are set before these four.
         */
        protected void populate(HeaderElement result) {
            super.populate(result);
            result.setPrimaryText(primaryText);
            result.setSecondaryText(secondaryText);
            result.setImage(image);
            result.setLabel(label);
        }

        public HeaderElement.Builder withPrimaryText(String primaryText) {
            this.primaryText = primaryText;
            return this;
        }

        public HeaderElement.Builder withSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
            return this;
        }

        public HeaderElement.Builder withImage(String image) {
            this.image = image;
            return this;
        }

        public HeaderElement.Builder withLabel(String label) {
            this.label = label;
            return this;
        }

        /**
         * Each call creates a new HeaderElement, so one builder can build several elements with
         * the same values.
         */
        public HeaderElement build() {
            final HeaderElement result = new HeaderElement();
            populate(result);
            return result;
        }

    }

}
