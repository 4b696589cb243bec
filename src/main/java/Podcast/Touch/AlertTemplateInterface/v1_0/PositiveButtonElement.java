package Podcast.Touch.AlertTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * Positive button in an Alert
 */
public class PositiveButtonElement extends TemplateElement {
    /**
     * Mixed into hashCode so a PositiveButtonElement and a NegativeButtonElement with the same
     * text and methods still hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.AlertTemplateInterface.v1_0.PositiveButtonElement");

    /**
     * Returns a builder for PositiveButtonElement objects
     * @return builder for PositiveButtonElement objects.
     */
    public static PositiveButtonElement.Builder builder() {
        return new PositiveButtonElement.Builder();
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
     * Arrays.hashCode tolerates null elements, so null fields never throw here.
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

        // Any other SOAObject type sorts before this one.
        if (!(other instanceof PositiveButtonElement)) {
            return 1;
        }

        // Unlike NegativeButtonElement, onItemSelected is compared before text; changing this
        // order changes the sort order.
        PositiveButtonElement that = (PositiveButtonElement) other;
        {
            List<Method> thisField = this.getOnItemSelected();
            List<Method> thatField = that.getOnItemSelected();

            // The identity check also covers the both-null case, and a lone null sorts first.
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

        {
            String thisField = this.getText();
            String thatField = that.getText();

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
        // Also rejects null. Subclass instances pass this check.
        if (!(other instanceof PositiveButtonElement)) {
            return false;
        }

        PositiveButtonElement that = (PositiveButtonElement) other;
        // Must stay consistent with hashCode: the same fields, plus the inherited state.
        return super.equals(other)
            && internalEqualityCheck(this.getOnItemSelected(), that.getOnItemSelected())
            && internalEqualityCheck(this.getText(), that.getText());
    }

    /**
     * Methods to be executed when the positive action button is pressed.
     *
     * @return methods to be executed when the positive action button is pressed.
     */
    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    public String getText() {
        return text;
    }

    @Override
    public int hashCode() {
        // Lists are hashed by content, so mutating a stored list changes the hash.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnItemSelected(), getText());
    }

    /**
     * Keeps the caller's list reference without copying it.
     */
    public void setOnItemSelected(final List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public void setText(final String text) {
        this.text = text;
    }

    /**
     * Unset fields stay null in the built object. The last with* call wins.
     */
    public static class Builder extends TemplateElement.Builder {
        protected List<Method> onItemSelected;
        protected String text;

        /**
         * Returns a constructed PositiveButtonElement object.
         * @return constructed PositiveButtonElement object.
         */
        public PositiveButtonElement build() {
            PositiveButtonElement result = new PositiveButtonElement();
            populate(result);
            return result;
        }

        /**
         * The parent's fields are populated first, then this type's fields.
         */
        protected void populate(final PositiveButtonElement object) {
            super.populate(object);
            object.setOnItemSelected(this.onItemSelected);
            object.setText(this.text);
        }

        /**
         * Sets the Methods that will be executed when the button is pressed.
         * @param value Methods that will be executed when the button is pressed.
         * @return this builder.
         */
        public PositiveButtonElement.Builder withOnItemSelected(final List<Method> value) {
            this.onItemSelected = value;
            return this;
        }

        /**
         * Sets the text.
         * @param value text.
         * @return this builder.
         */
        public PositiveButtonElement.Builder withText(final String value) {
            this.text = value;
            return this;
        }

    }
}
