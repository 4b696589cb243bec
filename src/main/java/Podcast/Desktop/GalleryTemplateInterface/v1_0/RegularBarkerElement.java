/*
 * Adds two background image strings, a title and an onItemSelected list of Method entries to
 * WidgetElement, with equality, hashing and a field-by-field ordering. Builder gathers values,
 * passing onViewed to the parent builder, and populate copies inherited state before the four
 * local fields onto a new instance. equals, hashCode and compareTo visit the local fields in one
 * order, backgroundImageLarge, title, backgroundImageSmall, onItemSelected; equals and hashCode
 * consult the parent first and compareTo last. A new field must be added to all three, the builder
 * and both JSON classes.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class RegularBarkerElement extends WidgetElement {
    /**
     * Arrays.hashCode over the class-name string alone, which is 31 plus that string's hash; it
     * puts the class name into hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.GalleryTemplateInterface.v1_0.RegularBarkerElement");
    private String backgroundImageLarge;
    private String backgroundImageSmall;
    /**
     * Stored by reference from the builder or setter, so changes to the caller's list later alter
     * equals and hashCode results.
     */
    private List<Method> onItemSelected;
    private String title;

    /**
     * A builder for the RegularBarkerElement.
     */
    public static class Builder extends WidgetElement.Builder {
        protected String backgroundImageLarge;
        protected String backgroundImageSmall;
        protected List<Method> onItemSelected;
        protected String title;

        /**
         * Construct and return a new RegularBarkerElement instance.
         */
        public RegularBarkerElement build() {
            RegularBarkerElement regularBarkerElementInstance = new RegularBarkerElement();
            // Every builder field is copied, so one never set on the builder is null on the
            // instance.
            populate(regularBarkerElementInstance);
            return regularBarkerElementInstance;
        }

        protected void populate(RegularBarkerElement regularBarkerElementInstance) {
            // Parent state first, then the four local fields; the setters assign values as given,
            // without checks.
            super.populate(regularBarkerElementInstance);
            regularBarkerElementInstance.setBackgroundImageLarge(this.backgroundImageLarge);
            regularBarkerElementInstance.setTitle(this.title);
            regularBarkerElementInstance.setBackgroundImageSmall(this.backgroundImageSmall);
            regularBarkerElementInstance.setOnItemSelected(this.onItemSelected);
        }

        public Builder withBackgroundImageLarge(final String backgroundImageLarge) {
            this.backgroundImageLarge = backgroundImageLarge;
            return this;
        }

        public Builder withBackgroundImageSmall(final String backgroundImageSmall) {
            this.backgroundImageSmall = backgroundImageSmall;
            return this;
        }

        public Builder withOnItemSelected(final List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

        @Override
        public Builder withOnViewed(final List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }

        public Builder withTitle(final String title) {
            this.title = title;
            return this;
        }
    }

    /**
     * A shared utility method for comparing two objects that can handle null values.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Two nulls or one shared reference count as equal; otherwise the left value's equals
        // decides, so a null left with a non-null right is unequal.
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * A shared utility method for computing a hash code from several fields.
     */
    private static int internalHashCodeCompute(Object ... objs) {
        // Starts at 1 and folds each element as 31 * result + hash, nulls counting 0; one element
        // with hash h gives 31 + h.
        return Arrays.hashCode(objs);
    }

    /**
     * Create a builder instance for this class.
     * @return {@link Builder} instance
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    @Deprecated
    public int compareTo(final @Deprecated SOAObject rhs) {
        // A null argument returns -1, the same object 0, and a different type 1, all before any
        // field is read.
        if (rhs == null) {
            return -1;
        } 
        if (rhs == this) { 
            return 0;
        } 
        if (!(rhs instanceof RegularBarkerElement)) {
            return 1;
        }
        final RegularBarkerElement other = (RegularBarkerElement)rhs;
        
        final String lhsBackgroundImageLarge = this.getBackgroundImageLarge();
        final String rhsBackgroundImageLarge = other.getBackgroundImageLarge();
        // Skipped when both values are one reference or both null; a null on this side sorts first
        // with -1, on the other side the result is 1.
        if (lhsBackgroundImageLarge != rhsBackgroundImageLarge) {
            if (lhsBackgroundImageLarge == null) {
                return -1;
            } 
            if (rhsBackgroundImageLarge == null) {
                return 1;
            } 
            if (lhsBackgroundImageLarge instanceof Comparable<?>) {
                // Non-null Strings always use compareTo; "a.png" against "b.png" returns 'a' - 'b'
                // = -1 and ends the comparison.
                final int ret = ((Comparable<String>)lhsBackgroundImageLarge).compareTo(rhsBackgroundImageLarge);
                if (ret != 0) {
                    return ret;
                }
            } else if (!lhsBackgroundImageLarge.equals(rhsBackgroundImageLarge)) {
                final int lhsHashCode = lhsBackgroundImageLarge.hashCode();
                final int rhsHashCode = rhsBackgroundImageLarge.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        } 
        final String lhsTitle = this.getTitle();
        final String rhsTitle = other.getTitle();
        // Reached only when backgroundImageLarge compares as 0; title breaks the tie the same way.
        if (lhsTitle != rhsTitle) {
            if (lhsTitle == null) {
                return -1;
            } 
            if (rhsTitle == null) {
                return 1;
            } 
            if (lhsTitle instanceof Comparable<?>) {
                final int ret = ((Comparable<String>)lhsTitle).compareTo(rhsTitle);
                if (ret != 0) {
                    return ret;
                }
            } else if (!lhsTitle.equals(rhsTitle)) {
                final int lhsHashCode = lhsTitle.hashCode();
                final int rhsHashCode = rhsTitle.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        } 
        final String lhsBackgroundImageSmall = this.getBackgroundImageSmall();
        final String rhsBackgroundImageSmall = other.getBackgroundImageSmall();
        // Third key, reached only when both earlier strings compare equal.
        if (lhsBackgroundImageSmall != rhsBackgroundImageSmall) {
            if (lhsBackgroundImageSmall == null) {
                return -1;
            } 
            if (rhsBackgroundImageSmall == null) {
                return 1;
            } 
            if (lhsBackgroundImageSmall instanceof Comparable<?>) {
                final int ret = ((Comparable<String>)lhsBackgroundImageSmall).compareTo(rhsBackgroundImageSmall);
                if (ret != 0) {
                    return ret;
                }
            } else if (!lhsBackgroundImageSmall.equals(rhsBackgroundImageSmall)) {
                final int lhsHashCode = lhsBackgroundImageSmall.hashCode();
                final int rhsHashCode = rhsBackgroundImageSmall.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        } 
        final List<Method> lhsOnItemSelected = this.getOnItemSelected();
        final List<Method> rhsOnItemSelected = other.getOnItemSelected();
        if (lhsOnItemSelected != rhsOnItemSelected) {
            if (lhsOnItemSelected == null) {
                return -1;
            } 
            if (rhsOnItemSelected == null) {
                return 1;
            } 
            // A List such as ArrayList is not Comparable, so this usually takes the else branch:
            // equal lists go on to the parent, unequal ones order by hash code, and unequal lists
            // with matching hash codes also go on.
            if (lhsOnItemSelected instanceof Comparable<?>) {
                final int ret = ((Comparable<List<Method>>)lhsOnItemSelected).compareTo(rhsOnItemSelected);
                if (ret != 0) {
                    return ret;
                }
            } else if (!lhsOnItemSelected.equals(rhsOnItemSelected)) {
                final int lhsHashCode = lhsOnItemSelected.hashCode();
                final int rhsHashCode = rhsOnItemSelected.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        } 
        // All four local fields tie, so the parent decides from here.
        return super.compareTo(rhs);
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof RegularBarkerElement)) {
            return false;
        }
        RegularBarkerElement that = (RegularBarkerElement)other;
        
        // The parent's equals runs first and short-circuits; the instanceof test lets a subclass
        // instance through to it.
        return super.equals(that) && internalEqualityCheck(this.getBackgroundImageLarge(), that.getBackgroundImageLarge()) && internalEqualityCheck(this.getTitle(), that.getTitle()) && internalEqualityCheck(this.getBackgroundImageSmall(), that.getBackgroundImageSmall()) && internalEqualityCheck(this.getOnItemSelected(), that.getOnItemSelected())
            
        ;
    }

    /**
     * Get the backgroundImageLarge.
     * @return The backgroundImageLarge
     */
    public String getBackgroundImageLarge() {
        return this.backgroundImageLarge;
    }

    /**
     * Get the backgroundImageSmall.
     * @return The backgroundImageSmall
     */
    public String getBackgroundImageSmall() {
        return this.backgroundImageSmall;
    }

    /**
     * Get the onItemSelected.
     * @return The onItemSelected
     */
    public List<Method> getOnItemSelected() {
        return this.onItemSelected;
    }

    /**
     * Get the title.
     * @return The title
     */
    public String getTitle() {
        return this.title;
    }

    @Override
    public int hashCode() {
        // Argument order matters: parent hash, class-name hash, then the four fields in compareTo
        // order, each null adding 0 at its step.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getBackgroundImageLarge(), this.getTitle(), this.getBackgroundImageSmall(), this.getOnItemSelected())
            
        ;
    }

    /**
     * Set the backgroundImageLarge.
     * @param backgroundImageLarge
     */
    public void setBackgroundImageLarge(final String backgroundImageLarge) {
        this.backgroundImageLarge = backgroundImageLarge;
    }

    /**
     * Set the backgroundImageSmall.
     * @param backgroundImageSmall
     */
    public void setBackgroundImageSmall(final String backgroundImageSmall) {
        this.backgroundImageSmall = backgroundImageSmall;
    }

    /**
     * Set the onItemSelected.
     * @param onItemSelected
     */
    public void setOnItemSelected(final List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    /**
     * Set the title.
     * @param title
     */
    public void setTitle(final String title) {
        this.title = title;
    }

}
