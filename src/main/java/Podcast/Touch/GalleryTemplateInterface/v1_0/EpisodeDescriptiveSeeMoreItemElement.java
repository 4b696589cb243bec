package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class EpisodeDescriptiveSeeMoreItemElement extends TemplateElement {

    /**
     * Mixed into hashCode so subclasses of TemplateElement with equal fields still tend to hash
     * apart.
     */
    private static final int classNameHashCode =
          internalHashCodeCompute("Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeDescriptiveSeeMoreItemElement");

    private List<Method> onItemSelected;
    private String text;

    /**
     * Builder factory.
     * @return builder object
     */
    public static Builder builder() {
        return new Builder();
    }

    private static boolean internalEqualityCheck(Object left, Object right) {
        // Null-safe equality: two nulls are equal, and null never equals a non-null value.
        return (((left == right)) || ((left != null) && left.equals(right)));
    }

    /**
     * Arrays.hashCode gives 0 for a null array and 31-based combinations otherwise.
     */
    private static int internalHashCodeCompute(Object... hashCodeValues) {
        return Arrays.hashCode(hashCodeValues);
    }

    /**
     * Compare this object to a given object and return appropriate code if they are equal
     * or not.
     * 1. null is considered as less than this object
     * 2. if both objects are referring to the same object, then they are equal.
     * 3. if object types are not equal, then this object is considered bigger.
     * 4. compare all non-transient object fields using the compareTo
     * @param obj object to compare against.
     * @return 0 if objects are equal, 1 if this object is bigger than the other object, -1
     *         is this object is smaller than the other object.
     */
    @Override
    @Deprecated
    public int compareTo(final SOAObject obj) {
        if (null == obj) {
            return -1;
        }
        if (obj == this) {
            return 0;
        }
        if (!(obj instanceof EpisodeDescriptiveSeeMoreItemElement)) {
            return 1;
        }

        final EpisodeDescriptiveSeeMoreItemElement target = ((EpisodeDescriptiveSeeMoreItemElement) obj);

        final List<Method> lhsOnItemSelected = this.getOnItemSelected();
        final List<Method> rhsOnItemSelected = target.getOnItemSelected();

        // Fields are compared in a fixed order, onItemSelected before text; the first difference
        // decides.
        if (lhsOnItemSelected != rhsOnItemSelected) {
            if (lhsOnItemSelected == null) {
                return -1;
            }
            if (rhsOnItemSelected == null) {
                return 1;
            }

            // Lists are not normally Comparable, so this usually falls to the hash code branch.
            if (lhsOnItemSelected instanceof Comparable) {
                final int compareVal = ((Comparable) lhsOnItemSelected).compareTo(rhsOnItemSelected);
                if (compareVal != 0) {
                    return compareVal;
                }
            } else {
                // Unequal lists with equal hash codes go on to compare text, so a tie here does
                // not mean equal.
                if (!lhsOnItemSelected.equals(rhsOnItemSelected)) {
                    final int lhsHashCode = lhsOnItemSelected.hashCode();
                    final int rhsHashCode = rhsOnItemSelected.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }

        final String lhsText = this.getText();
        final String rhsText = target.getText();

        if (lhsText != rhsText) {
            if (lhsText == null) {
                return -1;
            }
            if (rhsText == null) {
                return 1;
            }

            // Strings are Comparable, so text is ordered lexicographically by String.compareTo.
            if (lhsText instanceof Comparable) {
                final int compareVal = ((Comparable) lhsText).compareTo(rhsText);
                if (compareVal != 0) {
                    return compareVal;
                }
            } else {
                if (!lhsText.equals(rhsText)) {
                    final int lhsHashCode = lhsText.hashCode();
                    final int rhsHashCode = rhsText.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }

        // Own fields tie, so the order is decided by the inherited fields.
        return super.compareTo(obj);
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof EpisodeDescriptiveSeeMoreItemElement)) {
            return false;
        }

        final EpisodeDescriptiveSeeMoreItemElement target = ((EpisodeDescriptiveSeeMoreItemElement) obj);

        // Uses the same fields as hashCode, so equal objects always hash alike.
        return (super.equals(obj)
              && internalEqualityCheck(this.getOnItemSelected(), target.getOnItemSelected())
              && internalEqualityCheck(this.getText(), target.getText()));
    }

    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    public String getText() {
        return text;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode,
              getOnItemSelected(), getText());
    }

    public void setOnItemSelected(final List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public void setText(final String text) {
        this.text = text;
    }

    /**
     * Implementation of the builder class for EpisodeDescriptiveSeeMoreItemElement.
     * This builder can be used to fluently set attributes.
     * @see Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeDescriptiveSeeMoreItemElement
     */
    public static class Builder extends TemplateElement.Builder {

        protected List<Method> onItemSelected;
        protected String text;

        /**
         * Build method for the builder pattern.
         * It constructs a new object from the values passed into the builder.
         * @return new EpisodeDescriptiveSeeMoreItemElement object.
         */
        public EpisodeDescriptiveSeeMoreItemElement build() {
            final EpisodeDescriptiveSeeMoreItemElement instance = new EpisodeDescriptiveSeeMoreItemElement();
            populate(instance);
            return instance;
        }

        /**
         * Populates a EpisodeDescriptiveSeeMoreItemElement object using the values
         * set through the builder attribute methods.
         *
         * @param instance instance of the bean to populate
         */
        protected void populate(final EpisodeDescriptiveSeeMoreItemElement instance) {
            super.populate(instance);
            // References are shared with the builder, not copied.
            instance.setOnItemSelected(onItemSelected);
            instance.setText(text);
        }

        public Builder withOnItemSelected(final List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

        public Builder withText(final String text) {
            this.text = text;
            return this;
        }

    }

}
