/*
 * Holds a button element's callback list and text on top of the inherited TemplateElement fields.
 * Instances are usually made through the nested Builder, whose build creates an object and
 * populate copies the inherited values first and its own two fields after. equals, hashCode and
 * compareTo each combine the superclass result with onItemSelected and text. The fields stay
 * mutable through setters, so the hash changes if a field changes after the object is placed in a
 * hashed collection.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * <b>NegativeButtonElement</b> extends {@link TemplateElement}
 * </p>
 */
public class NegativeButtonElement extends TemplateElement {

    // Static Objects
    private static final int classNameHashCode = NegativeButtonElement.internalHashCodeCompute(
            "Podcast.Touch.PTCTemplateInterface.v1_0.NegativeButtonElement"
    );

    // Member Variables
    private List<Method> onItemSelected;
    private String text;

    // Constructors and Initializers
    public static NegativeButtonElement.Builder builder() {
        // Each call returns a fresh Builder with every field unset.
        return new NegativeButtonElement.Builder();
    }

    // Internal methods
    private static boolean internalEqualityCheck(Object o1, Object o2) {
        // Null-safe equality: two nulls match through ==, null never equals non-null, and
        // otherwise o1.equals decides.
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    private static int internalHashCodeCompute(Object... values) {
        // Arrays.hashCode counts null elements as 0, so null fields hash without error.
        return Arrays.hashCode(values);
    }

    // Overriding comparison, equality and hashing methods
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject object) {
        // Null sorts after this (-1), and any other SOAObject type sorts before it (1). Otherwise
        // onItemSelected is compared, then text, then the superclass.
        if (object == null) {
            return -1;
        } else if (object == this) {
            return 0;
        } else if (!(object instanceof NegativeButtonElement)) {
            return 1;
        } else {
            NegativeButtonElement other = (NegativeButtonElement) object;

            int result;
            {
                List<Method> lhsValue = this.getOnItemSelected();
                List<Method> rhsValue = other.getOnItemSelected();

                if (lhsValue != rhsValue) {
                    // Within a field, a null value sorts before a non-null one.
                    if (lhsValue == null) {
                        return -1;
                    } else if (rhsValue == null) {
                        return 1;
                    } else if (lhsValue instanceof Comparable) {
                        result = ((Comparable) lhsValue).compareTo(rhsValue);
                        if (0 != result) {
                            return result;
                        }
                    } else if (!lhsValue.equals(rhsValue)) {
                        // When the lists are not Comparable and not equal, their hash codes set
                        // the order. Unequal values with equal hashes count as tied, and
                        // comparison moves on to text.
                        int lhsHash = lhsValue.hashCode();
                        int rhsHash = rhsValue.hashCode();

                        if (lhsHash < rhsHash) {
                            return -1;
                        }

                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
            String value;
            {
                value = this.getText();
                String otherValue = other.getText();

                if (value != otherValue) {
                    if (value == null) {
                        return -1;
                    } else if (otherValue == null) {
                        return 1;
                    } else if (value instanceof Comparable) {
                        // String is Comparable, so text is ordered lexicographically; for example,
                        // "Cancel" against "No" gives a negative result, and the hash fallback
                        // below is never reached for two non-null strings.
                        result = ((Comparable) value).compareTo(otherValue);
                        if (0 != result) {
                            return result;
                        }
                    } else if (!value.equals(otherValue)) {
                        int valueHash = value.hashCode();
                        int otherHash = otherValue.hashCode();

                        if (valueHash < otherHash) {
                            return -1;
                        }

                        if (valueHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
            // Both own fields tie, so the inherited fields decide the order.
            return super.compareTo(object);
        }
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a cast.
        if (!(o instanceof NegativeButtonElement)) {
            return false;
        }
        NegativeButtonElement that = (NegativeButtonElement) o;
        // The inherited fields must match first, then the callback list and the text, each
        // compared null-safely.
        return super.equals(that) &&
                NegativeButtonElement.internalEqualityCheck(this.getOnItemSelected(), that.getOnItemSelected()) &&
                NegativeButtonElement.internalEqualityCheck(this.getText(), that.getText());
    }

    // Getters and Setters
    public List<Method> getOnItemSelected() {
        return this.onItemSelected;
    }

    public String getText() {
        return this.text;
    }

    @Override
    public int hashCode() {
        // Mixing in classNameHashCode separates this type's hash from other TemplateElement types
        // whose inherited and field values hash alike.
        return NegativeButtonElement.internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                getOnItemSelected(),
                getText()
        );
    }

    public void setOnItemSelected(List<Method> onItemSelected) {
        // The given list reference is stored as is, so later changes to that list show through
        // this object and change its hashCode.
        this.onItemSelected = onItemSelected;
    }

    public void setText(String text) {
        this.text = text;
    }

    // Inner Class - Builder
    public static class Builder extends TemplateElement.Builder {

        // Member Variables
        protected List<Method> onItemSelected;
        protected String text;

        // Builder Specific Methods
        public NegativeButtonElement build() {
            // Each build makes a new object, so one Builder can produce several elements; they
            // share the Builder's list reference.
            NegativeButtonElement object = new NegativeButtonElement();
            populate(object);
            return object;
        }

        protected void populate(NegativeButtonElement object) {
            // The inherited TemplateElement values are copied before this type's own two fields.
            super.populate(object);
            object.setOnItemSelected(this.onItemSelected);
            object.setText(this.text);
        }

        // Fluent setters
        public NegativeButtonElement.Builder withOnItemSelected(List<Method> onItemSelected) {
            // Returns the same Builder so calls can be chained.
            this.onItemSelected = onItemSelected;
            return this;
        }

        public NegativeButtonElement.Builder withText(String text) {
            this.text = text;
            return this;
        }
    }
}
