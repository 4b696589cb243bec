/*
 * Holds a template element with four strings (secondary text, label, primary text and image) on
 * top of the fields of TemplateElement. Instances come either from the no-argument constructor and
 * setters or from the nested Builder, whose build() makes a fresh object and fills it through
 * populate. equals, hashCode and the deprecated compareTo all cover these four fields together
 * with the base class, so a new field has to be added to all three and to the Builder.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

public class HeaderElement extends TemplateElement {
    /**
     * Hash of the class name string, set once in the static block and mixed into every hashCode
     * result.
     */
    private static final int classNameHashCode;
    private String secondaryText;
    private String label;
    private String primaryText;
    private String image;

    public HeaderElement() {
    }

    public String getSecondaryText() {
        return this.secondaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPrimaryText() {
        return this.primaryText;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public static HeaderElement.Builder builder() {
        return new HeaderElement.Builder();
    }

    /**
     * Orders by secondaryText, then label, then primaryText, then image, and returns at the first
     * field that differs. If all four match, the base class decides. A null argument gives -1, the
     * same instance gives 0, and any object that is not a HeaderElement gives 1.
     */
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        } else if (other instanceof HeaderElement) {
            HeaderElement lhs = (HeaderElement)other;
            Object x = this.getSecondaryText();
            Object y = lhs.getSecondaryText();
            // Identical references, including two nulls, count as a tie and move on to the next
            // field. Otherwise a null field sorts first, so null against "x" returns -1.
            if (x != y) {
                if (x == null) {
                    return -1;
                }

                if (y == null) {
                    return 1;
                }

                // All four fields are Strings, so when both are non-null they are compared in
                // lexicographic order. For example, "Ep 2" against "Ep 10" is positive because '2'
                // comes after '1'. A result of 0 moves on to the next field.
                if (x instanceof Comparable) {
                    int retval = ((Comparable)x).compareTo(y);
                    if (retval != 0) {
                        return retval;
                    }
                } else if (!x.equals(y)) {
                    int xhash = x.hashCode();
                    int yhash = y.hashCode();
                    if (xhash < yhash) {
                        return -1;
                    }

                    if (xhash > yhash) {
                        return 1;
                    }
                }
            }

            x = this.getLabel();
            y = lhs.getLabel();
            if (x != y) {
                if (x == null) {
                    return -1;
                }

                if (y == null) {
                    return 1;
                }

                if (x instanceof Comparable) {
                    int retval = ((Comparable)x).compareTo(y);
                    if (retval != 0) {
                        return retval;
                    }
                } else if (!x.equals(y)) {
                    int xhash = x.hashCode();
                    int yhash = y.hashCode();
                    if (xhash < yhash) {
                        return -1;
                    }

                    if (xhash > yhash) {
                        return 1;
                    }
                }
            }

            x = this.getPrimaryText();
            y = lhs.getPrimaryText();
            if (x != y) {
                if (x == null) {
                    return -1;
                }

                if (y == null) {
                    return 1;
                }

                if (x instanceof Comparable) {
                    int retval = ((Comparable)x).compareTo(y);
                    if (retval != 0) {
                        return retval;
                    }
                } else if (!x.equals(y)) {
                    int xhash = x.hashCode();
                    int yhash = y.hashCode();
                    if (xhash < yhash) {
                        return -1;
                    }

                    if (xhash > yhash) {
                        return 1;
                    }
                }
            }

            x = this.getImage();
            y = lhs.getImage();
            if (x != y) {
                if (x == null) {
                    return -1;
                }

                if (y == null) {
                    return 1;
                }

                if (x instanceof Comparable) {
                    int retval = ((Comparable)x).compareTo(y);
                    if (retval != 0) {
                        return retval;
                    }
                } else if (!x.equals(y)) {
                    int xhash = x.hashCode();
                    int yhash = y.hashCode();
                    if (xhash < yhash) {
                        return -1;
                    }

                    if (xhash > yhash) {
                        return 1;
                    }
                }
            }

            // Every field ties, so the inherited TemplateElement state decides the order.
            return super.compareTo(other);
        } else {
            return 1;
        }
    }

    /**
     * Two nulls are equal and a null against a non-null is not. Otherwise the left value's equals
     * decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    /**
     * Arrays.hashCode starts from 1 and folds in each element as 31 * h plus its hash, counting
     * null as 0, so the order of the arguments changes the result.
     */
    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
    }

    /**
     * True only for another HeaderElement whose base state and four strings all match, where null
     * matches only null. A null argument or any other type returns false.
     */
    public boolean equals(Object rhs) {
        if (!(rhs instanceof HeaderElement)) {
            return false;
        } else {
            HeaderElement other = (HeaderElement)rhs;
            return super.equals(rhs) && internalEqualityCheck(this.getSecondaryText(), other.getSecondaryText()) && internalEqualityCheck(this.getLabel(), other.getLabel()) && internalEqualityCheck(this.getPrimaryText(), other.getPrimaryText()) && internalEqualityCheck(this.getImage(), other.getImage());
        }
    }

    /**
     * Combines the base hash, the class-name hash and the same four fields equals compares, in a
     * fixed order.
     */
    public int hashCode() {
        return internalHashCodeCompute(new Object[]{super.hashCode(), classNameHashCode, this.getSecondaryText(), this.getLabel(), this.getPrimaryText(), this.getImage()});
    }

    static {
        classNameHashCode = internalHashCodeCompute(new Object[]{"Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.HeaderElement"});
    }

    /**
     * Each with method stores one value and returns this for chaining. build() can be called more
     * than once, and each call returns a new HeaderElement holding the values set at that time.
     */
    public static class Builder extends TemplateElement.Builder {
        protected String secondaryText;
        protected String label;
        protected String primaryText;
        protected String image;

        public Builder() {
        }

        public HeaderElement.Builder withSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
            return this;
        }

        public HeaderElement.Builder withLabel(String label) {
            this.label = label;
            return this;
        }

        public HeaderElement.Builder withPrimaryText(String primaryText) {
            this.primaryText = primaryText;
            return this;
        }

        public HeaderElement.Builder withImage(String image) {
            this.image = image;
            return this;
        }

        public HeaderElement build() {
            HeaderElement result = new HeaderElement();
            this.populate(result);
            return result;
        }

        /**
         * Sets the inherited fields through the base builder first, then the four strings. Any
         * string that was never set stays null.
         */
        protected void populate(HeaderElement result) {
            super.populate(result);
            result.setSecondaryText(this.secondaryText);
            result.setLabel(this.label);
            result.setPrimaryText(this.primaryText);
            result.setImage(this.image);
        }
    }
}
