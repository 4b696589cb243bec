/*
 * Holds the header values of an EpisodeDetailTemplate: three optional texts, a label, an image
 * link, a duration in milliseconds and a list of Method actions, on top of whatever
 * TemplateElement holds. Values arrive through the setters, either directly or via Builder, whose
 * populate sets the superclass part first and then copies each of its own fields onto a new
 * instance. equals, hashCode and compareTo all read the same seven getters plus the superclass
 * result. compareTo orders field by field and falls back to TemplateElement only when every field
 * ties. HeaderElementSerializer and HeaderElementDeserializer map the same seven names to and from
 * JSON.
 */
package Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * <p>Header element of an EpisodeDetailTemplate.</p>
 */
@SuppressWarnings({
    "all"
})
public class HeaderElement
    extends TemplateElement
{

    // The seven fields are set without checks, so any may be null; equals treats null as a
    // distinct value and compareTo sorts it lowest.
    private String secondaryText;
    private String label;
    private String primaryText;
    private Long totalDurationMilliseconds;
    private String tertiaryText;
    private String image;
    private List<Method> onSecondaryTextSelected;
    // Arrays.hashCode over a one-element array gives 31 plus the class name's String hash, a
    // constant that is mixed into every hashCode result of this class.
    static final private int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.HeaderElement");

    /**
     * A new Builder instance for HeaderElement.
     * 
     *  @return A new builder with which to construct a HeaderElement.
     */
    public static HeaderElement.Builder builder() {
        // Each call returns a fresh Builder whose own seven fields start as null.
        return new Builder();
    }

    // Null-safe equality: the same reference or two nulls are equal, a null left side never equals
    // a non-null right side, and otherwise the left object's equals decides.
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    // The result depends on both the values and their order in the argument list; a null entry
    // contributes 0.
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Compare this SOA object to other, for sorting.
     * 
     * @param other Object to compare to.
     * 
     * @return Negative, zero or positive as this object orders before, equal to or after other.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated
    SOAObject other) {
        // Both cases are settled before any field is read: this object sorts before a null other
        // (returns -1) and is equal to itself.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        // Any SOAObject of another class gets 1 regardless of field values.
        if ((other instanceof HeaderElement) == false) {
            return 1;
        }
        HeaderElement castOther = ((HeaderElement) other);
        {
            int result = 0;
            final String lhsSecondaryText = this.getSecondaryText();
            final String rhsSecondaryText = castOther.getSecondaryText();
            // Fields are compared in a fixed order (secondaryText, label, primaryText,
            // totalDurationMilliseconds, tertiaryText, image, onSecondaryTextSelected), and the
            // first difference decides. The reference test skips the block when both sides are the
            // same object or both null; distinct but equal strings go on to compareTo, which
            // yields 0 and lets the next field decide.
            if (lhsSecondaryText != rhsSecondaryText) {
                // Null sorts first: a null secondaryText on this side returns -1 against any
                // non-null value, and the reverse returns +1.
                if (lhsSecondaryText == null) {
                    return -1;
                }
                if (rhsSecondaryText == null) {
                    return +1;
                }
                // String is Comparable, so text fields always take this branch; for example "Bar"
                // against "Foo" gives 'B' minus 'F', so -4 is returned at once.
                if (lhsSecondaryText instanceof Comparable) {
                    result = ((Comparable) lhsSecondaryText).compareTo(rhsSecondaryText);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    // Fallback for values that are not Comparable: unequal values are ordered by
                    // hash code, and when their hash codes are equal nothing is returned and the
                    // next field decides.
                    if (lhsSecondaryText.equals(rhsSecondaryText) == false) {
                        final int lhsHashCode = lhsSecondaryText.hashCode();
                        final int rhsHashCode = rhsSecondaryText.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else {
                            if (lhsHashCode > rhsHashCode) {
                                return +1;
                            }
                        }
                    }
                }
            }
        }
        {
            int result = 0;
            final String lhsLabel = this.getLabel();
            final String rhsLabel = castOther.getLabel();
            // label only matters when secondaryText has tied, since any difference there has
            // already returned.
            if (lhsLabel != rhsLabel) {
                if (lhsLabel == null) {
                    return -1;
                }
                if (rhsLabel == null) {
                    return +1;
                }
                if (lhsLabel instanceof Comparable) {
                    result = ((Comparable) lhsLabel).compareTo(rhsLabel);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    if (lhsLabel.equals(rhsLabel) == false) {
                        final int lhsHashCode = lhsLabel.hashCode();
                        final int rhsHashCode = rhsLabel.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else {
                            if (lhsHashCode > rhsHashCode) {
                                return +1;
                            }
                        }
                    }
                }
            }
        }
        {
            int result = 0;
            final String lhsPrimaryText = this.getPrimaryText();
            final String rhsPrimaryText = castOther.getPrimaryText();
            if (lhsPrimaryText != rhsPrimaryText) {
                if (lhsPrimaryText == null) {
                    return -1;
                }
                if (rhsPrimaryText == null) {
                    return +1;
                }
                if (lhsPrimaryText instanceof Comparable) {
                    result = ((Comparable) lhsPrimaryText).compareTo(rhsPrimaryText);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    if (lhsPrimaryText.equals(rhsPrimaryText) == false) {
                        final int lhsHashCode = lhsPrimaryText.hashCode();
                        final int rhsHashCode = rhsPrimaryText.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else {
                            if (lhsHashCode > rhsHashCode) {
                                return +1;
                            }
                        }
                    }
                }
            }
        }
        {
            int result = 0;
            final Long lhsTotalDurationMilliseconds = this.getTotalDurationMilliseconds();
            final Long rhsTotalDurationMilliseconds = castOther.getTotalDurationMilliseconds();
            // Long values are boxed, so this != compares references; two distinct Long objects
            // holding 5000 still enter the block, and Long.compareTo returns 0 so the comparison
            // moves on. 3000 against 5000 returns -1.
            if (lhsTotalDurationMilliseconds != rhsTotalDurationMilliseconds) {
                if (lhsTotalDurationMilliseconds == null) {
                    return -1;
                }
                if (rhsTotalDurationMilliseconds == null) {
                    return +1;
                }
                if (lhsTotalDurationMilliseconds instanceof Comparable) {
                    result = ((Comparable) lhsTotalDurationMilliseconds).compareTo(rhsTotalDurationMilliseconds);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    if (lhsTotalDurationMilliseconds.equals(rhsTotalDurationMilliseconds) == false) {
                        final int lhsHashCode = lhsTotalDurationMilliseconds.hashCode();
                        final int rhsHashCode = rhsTotalDurationMilliseconds.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else {
                            if (lhsHashCode > rhsHashCode) {
                                return +1;
                            }
                        }
                    }
                }
            }
        }
        {
            int result = 0;
            final String lhsTertiaryText = this.getTertiaryText();
            final String rhsTertiaryText = castOther.getTertiaryText();
            if (lhsTertiaryText != rhsTertiaryText) {
                if (lhsTertiaryText == null) {
                    return -1;
                }
                if (rhsTertiaryText == null) {
                    return +1;
                }
                if (lhsTertiaryText instanceof Comparable) {
                    result = ((Comparable) lhsTertiaryText).compareTo(rhsTertiaryText);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    if (lhsTertiaryText.equals(rhsTertiaryText) == false) {
                        final int lhsHashCode = lhsTertiaryText.hashCode();
                        final int rhsHashCode = rhsTertiaryText.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else {
                            if (lhsHashCode > rhsHashCode) {
                                return +1;
                            }
                        }
                    }
                }
            }
        }
        {
            int result = 0;
            final String lhsImage = this.getImage();
            final String rhsImage = castOther.getImage();
            if (lhsImage != rhsImage) {
                if (lhsImage == null) {
                    return -1;
                }
                if (rhsImage == null) {
                    return +1;
                }
                if (lhsImage instanceof Comparable) {
                    result = ((Comparable) lhsImage).compareTo(rhsImage);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    if (lhsImage.equals(rhsImage) == false) {
                        final int lhsHashCode = lhsImage.hashCode();
                        final int rhsHashCode = rhsImage.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else {
                            if (lhsHashCode > rhsHashCode) {
                                return +1;
                            }
                        }
                    }
                }
            }
        }
        {
            int result = 0;
            final List<Method> lhsOnSecondaryTextSelected = this.getOnSecondaryTextSelected();
            final List<Method> rhsOnSecondaryTextSelected = castOther.getOnSecondaryTextSelected();
            if (lhsOnSecondaryTextSelected != rhsOnSecondaryTextSelected) {
                if (lhsOnSecondaryTextSelected == null) {
                    return -1;
                }
                if (rhsOnSecondaryTextSelected == null) {
                    return +1;
                }
                // A List is usually not Comparable, so lists usually take the else branch. Lists
                // that are equal under List.equals (the same Methods in the same order) tie, and
                // unequal ones are ordered by List.hashCode.
                if (lhsOnSecondaryTextSelected instanceof Comparable) {
                    result = ((Comparable) lhsOnSecondaryTextSelected).compareTo(rhsOnSecondaryTextSelected);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    if (lhsOnSecondaryTextSelected.equals(rhsOnSecondaryTextSelected) == false) {
                        final int lhsHashCode = lhsOnSecondaryTextSelected.hashCode();
                        final int rhsHashCode = rhsOnSecondaryTextSelected.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else {
                            if (lhsHashCode > rhsHashCode) {
                                return +1;
                            }
                        }
                    }
                }
            }
        }
        // Only when all seven fields tie does the TemplateElement comparison decide.
        return super.compareTo(castOther);
    }

    /**
     * Tests for equality of this SOA object with another.
     * 
     * @param other Other object to test for equality.
     * 
     * @return True if the other object is equal to this object, false otherwise.
     */
    @Override
    public boolean equals(Object other) {
        // The instanceof test also returns false for null, so no separate null check is needed.
        if ((other instanceof HeaderElement) == false) {
            return false;
        }
        HeaderElement castOther = ((HeaderElement) other);
        // super.equals runs first, so TemplateElement's state must match, then each of the seven
        // fields in turn through internalEqualityCheck; && stops at the first mismatch.
        return ((((((super.equals(other)&&internalEqualityCheck(this.getSecondaryText(), castOther.getSecondaryText()))&&internalEqualityCheck(this.getLabel(), castOther.getLabel()))&&internalEqualityCheck(this.getPrimaryText(), castOther.getPrimaryText()))&&internalEqualityCheck(this.getTotalDurationMilliseconds(), castOther.getTotalDurationMilliseconds()))&&internalEqualityCheck(this.getTertiaryText(), castOther.getTertiaryText()))&&internalEqualityCheck(this.getImage(), castOther.getImage()))&&internalEqualityCheck(this.getOnSecondaryTextSelected(), castOther.getOnSecondaryTextSelected());
    }

    /**
     * Optional link to an image.
     * 
     */
    public String getImage() {
        return image;
    }

    /**
     * Label text.
     * 
     */
    public String getLabel() {
        return label;
    }

    /**
     * Optional methods to execute when the secondary text is selected.
     * 
     */
    public List<Method> getOnSecondaryTextSelected() {
        return onSecondaryTextSelected;
    }

    /**
     * Optional primary text.
     * 
     */
    public String getPrimaryText() {
        return primaryText;
    }

    /**
     * Optional secondary text.
     * 
     */
    public String getSecondaryText() {
        return secondaryText;
    }

    /**
     * Optional tertiary text.
     * 
     */
    public String getTertiaryText() {
        return tertiaryText;
    }

    /**
     * Optional total duration of the episode in milliseconds.
     * 
     */
    public Long getTotalDurationMilliseconds() {
        return totalDurationMilliseconds;
    }

    /**
     * Compute a hash code for this object.
     * 
     * @return Hash code of the object.
     */
    @Override
    public int hashCode() {
        // Combines the superclass hash, the class-name constant and the same seven fields that
        // equals tests, so objects equal under equals get equal hashes as long as the superclass
        // keeps that rule too.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getSecondaryText(), getLabel(), getPrimaryText(), getTotalDurationMilliseconds(), getTertiaryText(), getImage(), getOnSecondaryTextSelected());
    }

    /**
     * Optional link to an image.
     * 
     * @param image Optional link to an image.
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Label text.
     * 
     * @param label Label text.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Optional methods to execute when the secondary text is selected.
     * 
     * @param onSecondaryTextSelected Optional methods to execute when the secondary text is
     * selected.
     */
    public void setOnSecondaryTextSelected(List<Method> onSecondaryTextSelected) {
        // Stores the caller's list reference as is; later changes to that list show up in this
        // object and in its equals, hashCode and compareTo results.
        this.onSecondaryTextSelected = onSecondaryTextSelected;
    }

    /**
     * Optional primary text.
     * 
     * @param primaryText Optional primary text.
     */
    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    /**
     * Optional secondary text.
     * 
     * @param secondaryText Optional secondary text.
     */
    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    /**
     * Optional tertiary text.
     * 
     * @param tertiaryText Optional tertiary text.
     */
    public void setTertiaryText(String tertiaryText) {
        this.tertiaryText = tertiaryText;
    }

    /**
     * Optional total duration of the episode in milliseconds.
     * 
     * @param totalDurationMilliseconds Optional total duration of the episode in milliseconds.
     */
    public void setTotalDurationMilliseconds(Long totalDurationMilliseconds) {
        this.totalDurationMilliseconds = totalDurationMilliseconds;
    }

    /**
     * Call-style builder for HeaderElement objects.
     */
    @SuppressWarnings("unused")
    public static class Builder
        extends TemplateElement.Builder
    {

        /**
         * Builder state mirrors the seven instance fields; values stay here until build copies
         * them, and the builder can be reused for more instances.
         */
        protected String secondaryText;
        protected String label;
        protected String primaryText;
        protected Long totalDurationMilliseconds;
        protected String tertiaryText;
        protected String image;
        protected List<Method> onSecondaryTextSelected;

        /**
         * Each call makes a new HeaderElement, so repeated builds give separate objects that still
         * share any list set through withOnSecondaryTextSelected.
         */
        public HeaderElement build() {
            HeaderElement instance = new HeaderElement();
            populate(instance);
            return instance;
        }

        protected void populate(HeaderElement instance) {
            // The superclass populate runs first, so inherited fields are set before this class's
            // seven values.
            super.populate(instance);
            instance.setSecondaryText(this.secondaryText);
            instance.setLabel(this.label);
            instance.setPrimaryText(this.primaryText);
            instance.setTotalDurationMilliseconds(this.totalDurationMilliseconds);
            instance.setTertiaryText(this.tertiaryText);
            instance.setImage(this.image);
            instance.setOnSecondaryTextSelected(this.onSecondaryTextSelected);
        }

        /**
         * Optional link to an image.
         * 
         * @param image Optional link to an image.
         * 
         * @return this builder.
         */
        public HeaderElement.Builder withImage(String image) {
            // Each with method sets one field and returns this, so calls chain, e.g.
            // builder().withLabel("x").withImage("y").build(); a later call for the same field
            // overwrites the earlier value.
            this.image = image;
            return this;
        }

        /**
         * Label text.
         * 
         * @param label Label text.
         * 
         * @return this builder.
         */
        public HeaderElement.Builder withLabel(String label) {
            this.label = label;
            return this;
        }

        /**
         * Optional methods to execute when the secondary text is selected.
         * 
         * @param onSecondaryTextSelected Optional methods to execute when the secondary text is
         * selected.
         * 
         * @return this builder.
         */
        public HeaderElement.Builder withOnSecondaryTextSelected(List<Method> onSecondaryTextSelected) {
            this.onSecondaryTextSelected = onSecondaryTextSelected;
            return this;
        }

        /**
         * Optional primary text.
         * 
         * @param primaryText Optional primary text.
         * 
         * @return this builder.
         */
        public HeaderElement.Builder withPrimaryText(String primaryText) {
            this.primaryText = primaryText;
            return this;
        }

        /**
         * Optional secondary text.
         * 
         * @param secondaryText Optional secondary text.
         * 
         * @return this builder.
         */
        public HeaderElement.Builder withSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
            return this;
        }

        /**
         * Optional tertiary text.
         * 
         * @param tertiaryText Optional tertiary text.
         * 
         * @return this builder.
         */
        public HeaderElement.Builder withTertiaryText(String tertiaryText) {
            this.tertiaryText = tertiaryText;
            return this;
        }

        /**
         * Optional total duration of the episode in milliseconds.
         * 
         * @param totalDurationMilliseconds Optional total duration of the episode in milliseconds.
         * 
         * @return this builder.
         */
        public HeaderElement.Builder withTotalDurationMilliseconds(Long totalDurationMilliseconds) {
            this.totalDurationMilliseconds = totalDurationMilliseconds;
            return this;
        }

    }

}
