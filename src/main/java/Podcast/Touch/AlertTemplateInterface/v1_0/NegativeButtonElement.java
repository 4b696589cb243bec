package Podcast.Touch.AlertTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * Negative button in an Alert
 */
public class NegativeButtonElement extends TemplateElement {
    /**
     * Mixed into hashCode so a NegativeButtonElement and a PositiveButtonElement with the same
     * text and methods still hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.AlertTemplateInterface.v1_0.NegativeButtonElement");

    /**
     * Returns a builder for NegativeButtonElement objects
     * @return builder for NegativeButtonElement objects.
     */
    public static NegativeButtonElement.Builder builder() {
        return new NegativeButtonElement.Builder();
    }

    private List<Method> onItemSelected;
    private String text;

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null.
     */
    private static boolean internalEqualityCheck(final Object value1, final Object value2) {
        return value1 == value2 || (value1 != null && value1.equals(value2));
    }

    /**
     * Arrays.hashCode gives 0 for a null array and treats null elements as 0, so null fields never
     * throw here.
     */
    private static int internalHashCodeCompute(final Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * @deprecated Compares field by field, falling back to hash codes for values that are not comparable.
     * @param other Object to compare to.
     * @return -1 if other is null, 1 if other is of a different type, otherwise the field-wise comparison result.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject other) {
        if (other == null) {
            return -1;
        }

        if (other == this) {
            return 0;
        }

        // Any other SOAObject type sorts before this one, so the order between unrelated types
        // depends on which side is called.
        if (!(other instanceof NegativeButtonElement)) {
            return 1;
        }

        // Text is compared first, then onItemSelected; changing this order changes the sort order
        // of existing data.
        NegativeButtonElement that = (NegativeButtonElement) other;
        {
            String thisField = this.getText();
            String thatField = that.getText();

            // The identity check also covers the case where both are null, so the null checks
            // below only see one null side.
            if (thisField != thatField) {
                if (thisField == null) {
                    // A null field sorts before a non-null one.
                    return -1;
                } else if (thatField == null) {
                    return 1;
                }

                if (thisField instanceof Comparable) {
                    int c = ((Comparable)thisField).compareTo(thatField);
                    if (c != 0) {
                        return c;
                    }
                } else if (!thisField.equals(thatField)) {
                    int thisHashCode = thisField.hashCode();
                    int thatHashCode = thatField.hashCode();
                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return 1;
                    }
                }
            }
        }

        {
            List<Method> thisField = this.getOnItemSelected();
            List<Method> thatField = that.getOnItemSelected();

            if (thisField != thatField) {
                if (thisField == null) {
                    return -1;
                } else if (thatField == null) {
                    return 1;
                }

                if (thisField instanceof Comparable) {
                    int c = ((Comparable)thisField).compareTo(thatField);
                    if (c != 0) {
                        return c;
                    }
                } else if (!thisField.equals(thatField)) {
                    int thisHashCode = thisField.hashCode();
                    int thatHashCode = thatField.hashCode();
                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return 1;
                    }
                }
            }
        }

        // Ties on both fields defer to the inherited TemplateElement ordering.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(final Object other) {
        // Also rejects null. A subclass instance passes this check, so equality can be asymmetric
        // across subclasses.
        if (!(other instanceof NegativeButtonElement)) {
            return false;
        }

        NegativeButtonElement that = (NegativeButtonElement) other;
        // Must stay consistent with hashCode: the same fields, plus the inherited state.
        return super.equals(other)
            && internalEqualityCheck(this.getText(), that.getText())
            && internalEqualityCheck(this.getOnItemSelected(), that.getOnItemSelected());
    }

    /**
     * Methods to be executed when the negative action button is pressed.
     *
     * @return methods to be executed when the negative action button is pressed.
     */
    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    public String getText() {
        return text;
    }

    @Override
    public int hashCode() {
        // Covers the same fields as equals. The lists are hashed by content, so mutating a list
        // after insertion into a hash set loses the entry.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getText(), getOnItemSelected());
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setOnItemSelected(final List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public void setText(final String text) {
        this.text = text;
    }

    /**
     * Each with* call overwrites the previous value. Unset fields stay null in the built object.
     */
    public static class Builder extends TemplateElement.Builder {
        protected List<Method> onItemSelected;
        protected String text;

        /**
         * Returns a constructed NegativeButtonElement object.
         * @return constructed NegativeButtonElement object.
         */
        public NegativeButtonElement build() {
            NegativeButtonElement result = new NegativeButtonElement();
            populate(result);
            return result;
        }

        /**
         * The inherited fields are populated first, then this type's fields.
         */
        protected void populate(final NegativeButtonElement object) {
            super.populate(object);
            object.setText(this.text);
            object.setOnItemSelected(this.onItemSelected);
        }

        /**
         * Sets the Methods that will be executed when the button is pressed.
         * @param value Methods that will be executed when the button is pressed.
         * @return this builder.
         */
        public NegativeButtonElement.Builder withOnItemSelected(final List<Method> value) {
            this.onItemSelected = value;
            return this;
        }

        /**
         * Sets the text.
         * @param value text.
         * @return this builder.
         */
        public NegativeButtonElement.Builder withText(final String value) {
            this.text = value;
            return this;
        }

    }
}
