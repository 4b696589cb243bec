package Podcast.Touch.VerticalSeeMoreItemElementInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * Data element holding a text and a list of methods to run when the item is selected; equality,
 * ordering and hashing cover both fields plus whatever the parent class compares.
 */
public class VerticalSeeMoreItemElement extends TemplateElement {

    /**
     * The hash value of the name of the class.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.VerticalSeeMoreItemElementInterface.v1_0.VerticalSeeMoreItemElement");
    /**
     * Stored as given by the setter or builder, so a caller that later changes the list changes
     * this element too.
     */
    private List<Method> onItemSelected;
    private String text;

    /**
     * Generates a builder for the class
     *
     * @return a builder for the class
     */
    public static VerticalSeeMoreItemElement.Builder builder() {
        return new Builder();
    }

    /**
     * Return true if both the objects are equal
     */
    private static boolean internalEqualityCheck(final Object o1, final Object o2) {
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    /**
     * The helper method to compute hashcode from an array of objects.
     *
     * @param objects the input array of objects
     * @return the hashcode value of the array of objects
     */
    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * The comparison method defined for this class type.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final SOAObject obj) {
        // A null argument sorts after this object, since a negative result puts this object first.
        if (null == obj) {
            return -1;
        }

        if (obj == this) {
            return 0;
        }

        // Any other SOAObject type sorts before this one, so it returns 1 without comparing
        // fields.
        if (!(obj instanceof VerticalSeeMoreItemElement)) {
            return 1;
        }

        final VerticalSeeMoreItemElement other = (VerticalSeeMoreItemElement) obj;

        // Compare property: onItemSelected [Type: List<Method>]
        List<Method> property0 = getOnItemSelected();
        List<Method> otherProperty0 = other.getOnItemSelected();

        // The same reference, including both null, counts as equal here and falls through to the
        // next property.
        if (property0 != otherProperty0) {
            if (property0 == null) {
                return -1;
            }

            if (otherProperty0 == null) {
                return 1;
            }

            // A List is usually not Comparable, so unequal lists are ordered by hash code;
            // different lists with equal hashes compare as 0 at this step.
            if (property0 instanceof Comparable) {
                Comparable property0Comparable = (Comparable) property0;
                int result = property0Comparable.compareTo(otherProperty0);
                if (result != 0) {
                    return result;
                }
            } else if (!property0.equals(otherProperty0)) {
                int hash1 = property0.hashCode();
                int hash2 = otherProperty0.hashCode();
                if (hash1 < hash2) {
                    return -1;
                }

                if (hash1 > hash2) {
                    return 1;
                }
            }
        }

        // Compare property: text [Type: String]
        String property1 = getText();
        String otherProperty1 = other.getText();

        if (property1 != otherProperty1) {
            if (property1 == null) {
                return -1;
            }

            if (otherProperty1 == null) {
                return 1;
            }

            if (property1 instanceof Comparable) {
                Comparable property1Comparable = (Comparable) property1;
                int result = property1Comparable.compareTo(otherProperty1);
                if (result != 0) {
                    return result;
                }
            } else if (!property1.equals(otherProperty1)) {
                int hash1 = property1.hashCode();
                int hash2 = otherProperty1.hashCode();
                if (hash1 < hash2) {
                    return -1;
                }

                if (hash1 > hash2) {
                    return 1;
                }
            }
        }

        // Own fields are compared first, and the parent's ordering only breaks ties.
        return super.compareTo(obj);
    }

    /**
     * The equality method defined for this class type.
     */
    @Override
    public boolean equals(final Object obj) {
        // An instanceof check rather than a class check, so a subclass instance can compare equal
        // if its own equals agrees.
        if (!(obj instanceof VerticalSeeMoreItemElement)) {
            return false;
        }

        final VerticalSeeMoreItemElement other = (VerticalSeeMoreItemElement) obj;

        return super.equals(obj)
                && internalEqualityCheck(getOnItemSelected(), other.getOnItemSelected())
                && internalEqualityCheck(getText(), other.getText());
    }

// Getters

    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    public String getText() {
        return text;
    }

// Other Methods

    /**
     * Compute the hash code of the object
     *
     * @return hashcode
     */
    @Override
    public int hashCode() {
        // Mixes in the class name hash so that an instance of another TemplateElement type with
        // the same parent state is likely to hash differently.
        return internalHashCodeCompute(super.hashCode(), VerticalSeeMoreItemElement.classNameHashCode, getOnItemSelected(), getText());
    }

// Setters

    public void setOnItemSelected(final List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public void setText(final String text) {
        this.text = text;
    }

// Inner Classes

    /**
     * The builder class for <VerticalSeeMoreItemElement> class.
     */
    public static class Builder extends TemplateElement.Builder {

        protected List<Method> onItemSelected;

        protected String text;

        /**
         * The build method for the <VerticalSeeMoreItemElement> class.
         *
         * @return an instance of <VerticalSeeMoreItemElement>
         */
        public VerticalSeeMoreItemElement build() {
            VerticalSeeMoreItemElement verticalSeeMoreItemElement = new VerticalSeeMoreItemElement();
            // The fields are set through populate so a subclass builder can override it and add
            // its own fields.
            populate(verticalSeeMoreItemElement);
            return verticalSeeMoreItemElement;
        }

        /**
         * The helper method which populates the fields into <VerticalSeeMoreItemElement> instance.
         *
         * @param verticalSeeMoreItemElement : The instance of VerticalSeeMoreItemElement
         */
        protected void populate(final VerticalSeeMoreItemElement verticalSeeMoreItemElement) {
            // The parent's fields must be set first; this step only adds the two fields declared
            // here.
            super.populate(verticalSeeMoreItemElement);

            verticalSeeMoreItemElement.setOnItemSelected(onItemSelected);
            verticalSeeMoreItemElement.setText(text);
        }

        /**
         * The builder method for property <onItemSelected>
         *
         * @return this object
         */
        public Builder withOnItemSelected(final List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

        /**
         * The builder method for property <text>
         *
         * @return this object
         */
        public Builder withText(final String text) {
            this.text = text;
            return this;
        }
    }
}
