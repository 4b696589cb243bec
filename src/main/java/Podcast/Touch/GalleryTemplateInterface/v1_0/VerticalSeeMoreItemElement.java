package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * A "See More" element of a vertical gallery list, with its text and the methods run on selection.
 */
public class VerticalSeeMoreItemElement extends TemplateElement {

    /**
     * Hash code of this class's full name, mixed into {@link #hashCode()}.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.GalleryTemplateInterface.v1_0.VerticalSeeMoreItemElement");

    private String text;

    private List<Method> onItemSelected;

    /**
     * Returns a builder to construct an instance of this class.
     *
     * @return A builder that can be used for the class.
     */
    public static VerticalSeeMoreItemElement.Builder builder() {
        return new VerticalSeeMoreItemElement.Builder();
    }

    /**
     * Run internal equality check for VerticalSeeMoreItemElement.
     *
     * @param object1
     *            the object on which this method is invoked
     * @param object2
     *            the object to be compared with object1
     * @return true if both the objects are equal, otherwise it returns false
     */
    private static boolean internalEqualityCheck(Object object1, Object object2) {
        // Two nulls count as equal, while null against a non-null value does not.
        return ((object1 == object2) || ((object1 != null) && object1.equals(object2)));
    }

    /**
     * Returns a hash code based on the contents of the specified array.
     *
     * @param objects
     *            Objects for which the hash code is to be calculated
     * @return the hash code for the specified array
     * @see Arrays
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Compares current VerticalSeeMoreItemElement against the specified object for ordering.
     *
     * @param object
     *            the Object to be compared.
     * @return A negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject object) {
        // A null argument sorts this object first.
        if (object == null) {
            return -1;
        }

        if (object == this) {
            return 0;
        }

        // Any other SOAObject type sorts after this one. The reverse call may not be consistent
        // with this.
        if (!(object instanceof VerticalSeeMoreItemElement)) {
            return 1;
        }

        VerticalSeeMoreItemElement verticalSeeMoreItemElement = (VerticalSeeMoreItemElement) object;
        Object field1;
        Object field2;
        int compared;

        // Fields are compared in order, text first, then onItemSelected, then the superclass
        // state. The first difference decides the result.
        field1 = getText();
        field2 = verticalSeeMoreItemElement.getText();
        if (field1 != field2) {
            // A null field sorts before a non-null one.
            if (field1 == null) {
                return -1;
            }
            if (field2 == null) {
                return 1;
            }
            if (field1 instanceof Comparable<?>) {
                compared = ((Comparable<Object>) field1).compareTo(field2);
                if (compared != 0) {
                    return compared;
                }
            } else {
                // For values that are not Comparable and are unequal, this orders by hash code.
                // When the hash codes match, it falls through to the next field, so compareTo can
                // return 0 while equals is false.
                if (!field1.equals(field2)) {
                    if (field1.hashCode() < field2.hashCode()) {
                        return -1;
                    }
                    if (field1.hashCode() > field2.hashCode()) {
                        return 1;
                    }
                }
            }
        }

        field1 = getOnItemSelected();
        field2 = verticalSeeMoreItemElement.getOnItemSelected();
        if (field1 != field2) {
            if (field1 == null) {
                return -1;
            }
            if (field2 == null) {
                return 1;
            }
            // A List is not Comparable, so onItemSelected always takes the hash-code branch.
            if (field1 instanceof Comparable<?>) {
                compared = ((Comparable<Object>) field1).compareTo(field2);
                if (compared != 0) {
                    return compared;
                }
            } else {
                if (!field1.equals(field2)) {
                    if (field1.hashCode() < field2.hashCode()) {
                        return -1;
                    }
                    if (field1.hashCode() > field2.hashCode()) {
                        return 1;
                    }
                }
            }
        }

        // Only reached when both own fields tie. Ordering then defers to TemplateElement.
        return super.compareTo(object);
    }

    /**
     * Returns true if the given object is "equal to" this object. False otherwise.
     *
     * @param object
     *            The object to compare with.
     * @return true if the given object is "equal to" this object. False otherwise.
     */
    @Override
    public boolean equals(Object object) {
        // instanceof also admits subclasses of this type.
        if (!(object instanceof VerticalSeeMoreItemElement)) {
            return false;
        }
        VerticalSeeMoreItemElement rhs = ((VerticalSeeMoreItemElement) object);
        // Superclass state is included, so two elements with equal text and methods can still
        // differ.
        return (super.equals(object) && internalEqualityCheck(this.getText(), rhs.getText())
                && internalEqualityCheck(this.getOnItemSelected(), rhs.getOnItemSelected()));
    }

    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    /**
     * Text placed on the "See More" element.
     */
    public String getText() {
        return text;
    }

    /**
     * Returns a hash code for this object.
     *
     * @return a hash code for this object.
     */
    @Override
    public int hashCode() {
        // Mixing in the class name hash keeps this type's hash apart from a superclass or sibling
        // holding the same values. It matches equals by using the same fields plus the superclass.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getText(), this.getOnItemSelected());
    }

    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    /**
     * Text placed on the "See More" element.
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * A builder class to assist in building an instance of the VerticalSeeMoreItemElement class.
     */
    public static class Builder extends TemplateElement.Builder {

        protected String text;

        protected List<Method> onItemSelected;

        /**
         * Generates an instance of the VerticalSeeMoreItemElement class with the fields set on this builder.
         *
         * @return a new instance of the VerticalSeeMoreItemElement class with the fields set on this builder.
         */
        public VerticalSeeMoreItemElement build() {
            VerticalSeeMoreItemElement pojo = new VerticalSeeMoreItemElement();
            // The superclass fields are populated first, then this type's fields. The list
            // reference is shared with the builder, not copied.
            this.populate(pojo);
            return pojo;
        }

        /**
         * Populates the instance of VerticalSeeMoreItemElement with the field values set on the builder
         *
         * @param pojo
         *            the instance of VerticalSeeMoreItemElement to populate
         */
        protected void populate(VerticalSeeMoreItemElement pojo) {
            super.populate(pojo);
            pojo.setText(this.text);
            pojo.setOnItemSelected(this.onItemSelected);
        }

        public VerticalSeeMoreItemElement.Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

        public VerticalSeeMoreItemElement.Builder withText(String text) {
            this.text = text;
            return this;
        }

    }

}
