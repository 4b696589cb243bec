/*
 * Holds the four values of a check-box refinement option item (an accessibility label, an id,
 * display text and an onItemSelected list of Method values) on top of whatever TemplateElement
 * carries. Instances are mutable and are filled either through the setters, as the deserializer in
 * this package does, or through the nested Builder. The Builder's populate runs the
 * TemplateElement builder first and then copies its own four fields across. equals, hashCode and
 * the deprecated compareTo read the four properties through their getters and combine them with
 * the superclass result.
 */
package Podcast.RefinementOptionsInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class CheckBoxRefinementOptionItemElement extends TemplateElement
{
    /**
     * Hash of the fully qualified class name, computed once as Arrays.hashCode of a one-element
     * array; mixing it into hashCode makes the type name, and not only the field values, feed the
     * hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionItemElement");
    private String accessibilityLabel;
    private String id;
    private List<Method> onItemSelected;
    private String text;

    public static Builder builder()
    {
        return new Builder();
    }

    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not, and otherwise the
     * left value's equals decides.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {

        return (lhs == rhs) || ((lhs != null) && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode over the arguments, so their order changes the result: starting from 1 it
     * folds each element as 31 * acc + element hash, using 0 for a null element.
     */
    private static int internalHashCodeCompute(final Object... objects) {

        return Arrays.hashCode(objects);
    }

    /**
     * Orders by accessibilityLabel, id, text and then onItemSelected, returning at the first
     * property that differs; a null other gives -1 and an object of another class gives 1 before
     * any property is read.
     */
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {

        if (other == null) {
            return -1;
        }

        if (other == this) {
            return 0;
        }

        if (!(other instanceof CheckBoxRefinementOptionItemElement)) {
            return 1;
        }

        int result = 0;
        Object thisValue = null;
        Object otherValue = null;
        CheckBoxRefinementOptionItemElement o = (CheckBoxRefinementOptionItemElement)other;

        // Compare by property: accessibilityLabel
        thisValue = getAccessibilityLabel();
        otherValue = o.getAccessibilityLabel();
        // Identical references, both null included, count as a tie and move on to the next
        // property; a null on this side sorts first, e.g. null against "Play" gives -1 and "Play"
        // against null gives 1.
        if (thisValue != otherValue) {
            if (thisValue == null) {
                return -1;
            }

            if (otherValue == null) {
                return 1;
            }

            // Strings take this branch, so e.g. "Alpha" against "Beta" returns the negative number
            // from String.compareTo directly.
            if (thisValue instanceof Comparable) {
                result = ((Comparable) thisValue).compareTo(otherValue);
                if (result != 0) {
                    return result;
                }
            } else if (!thisValue.equals(otherValue)) {
                // Values that are not Comparable and not equal are ordered by hashCode; when the
                // two hashes match, the property counts as a tie and comparison goes on to the
                // next one.
                int thisHashCode = thisValue.hashCode();
                int otherHashCode = otherValue.hashCode();
                if (thisHashCode < otherHashCode) {
                    return -1;
                }

                if (thisHashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // Compare by property: id
        thisValue = getId();
        otherValue = o.getId();
        if (thisValue != otherValue) {
            if (thisValue == null) {
                return -1;
            }

            if (otherValue == null) {
                return 1;
            }

            if (thisValue instanceof Comparable) {
                result = ((Comparable) thisValue).compareTo(otherValue);
                if (result != 0) {
                    return result;
                }
            } else if (!thisValue.equals(otherValue)) {
                int thisHashCode = thisValue.hashCode();
                int otherHashCode = otherValue.hashCode();
                if (thisHashCode < otherHashCode) {
                    return -1;
                }

                if (thisHashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // Compare by property: text
        thisValue = getText();
        otherValue = o.getText();
        if (thisValue != otherValue) {
            if (thisValue == null) {
                return -1;
            }

            if (otherValue == null) {
                return 1;
            }

            if (thisValue instanceof Comparable) {
                result = ((Comparable) thisValue).compareTo(otherValue);
                if (result != 0) {
                    return result;
                }
            } else if (!thisValue.equals(otherValue)) {
                int thisHashCode = thisValue.hashCode();
                int otherHashCode = otherValue.hashCode();
                if (thisHashCode < otherHashCode) {
                    return -1;
                }

                if (thisHashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // Compare by property: onItemSelected
        thisValue = getOnItemSelected();
        otherValue = o.getOnItemSelected();
        if (thisValue != otherValue) {
            if (thisValue == null) {
                return -1;
            }

            if (otherValue == null) {
                return 1;
            }

            // The onItemSelected list reaches this branch only if its runtime class implements
            // Comparable; otherwise it goes to the equals and hashCode path below.
            if (thisValue instanceof Comparable) {
                result = ((Comparable) thisValue).compareTo(otherValue);
                if (result != 0) {
                    return result;
                }
            } else if (!thisValue.equals(otherValue)) {
                int thisHashCode = thisValue.hashCode();
                int otherHashCode = otherValue.hashCode();
                if (thisHashCode < otherHashCode) {
                    return -1;
                }

                if (thisHashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // Every nonzero result has already been returned, so result is 0 here and the method
        // returns exactly super.compareTo(other), letting TemplateElement settle a full tie.
        result = (result * 17) + super.compareTo(other);

        return result;
    }

    /**
     * A null rhs fails the instanceof test and gives false; otherwise TemplateElement's equals
     * must agree and all four properties must match under internalEqualityCheck.
     */
    public boolean equals(final Object rhs) {

        if (!(rhs instanceof CheckBoxRefinementOptionItemElement)) {
            return false;
        }

        final CheckBoxRefinementOptionItemElement other = ((CheckBoxRefinementOptionItemElement) rhs);

        return super.equals(rhs) &&
            (internalEqualityCheck(getAccessibilityLabel(), other.getAccessibilityLabel()) &&
            internalEqualityCheck(getId(), other.getId()) &&
            internalEqualityCheck(getText(), other.getText()) &&
            internalEqualityCheck(getOnItemSelected(), other.getOnItemSelected()));
    }

    public String getAccessibilityLabel() {

        return this.accessibilityLabel;
    }

    public String getId() {

        return this.id;
    }

    public List<Method> getOnItemSelected() {

        return this.onItemSelected;
    }

    public String getText() {

        return this.text;
    }

    public int hashCode() {

        // Uses the same four properties as equals plus the superclass hash and the class-name
        // hash, so equal objects hash alike; the list is held by reference, so changing its
        // contents after the object is in a hash set changes this value.
        return internalHashCodeCompute(new Object[] { super.hashCode(), classNameHashCode, getAccessibilityLabel(), getId(), getText(), getOnItemSelected() });
    }

    public void setAccessibilityLabel(final String accessibilityLabel) {

        this.accessibilityLabel = accessibilityLabel;
    }

    public void setId(final String id) {

        this.id = id;
    }

    public void setOnItemSelected(final List<Method> onItemSelected) {

        // Keeps the caller's list reference as given, so later changes to that list show up in
        // this object's equals, hashCode and serialized form.
        this.onItemSelected = onItemSelected;
    }

    public void setText(final String text) {

        this.text = text;
    }

    /**
     * Collects values in its own fields until build; each build call makes a new instance, so one
     * builder can produce several objects, which then share the same onItemSelected list
     * reference, and any field never set stays null.
     */
    public static class Builder extends TemplateElement.Builder
    {
        protected String accessibilityLabel;
        protected String id;
        protected List<Method> onItemSelected;
        protected String text;

        public CheckBoxRefinementOptionItemElement build() {

            final CheckBoxRefinementOptionItemElement object = new CheckBoxRefinementOptionItemElement();

            populate(object);

            return object;
        }

        protected void populate(final CheckBoxRefinementOptionItemElement object) {

            // Runs first so the TemplateElement part is filled before the four properties of this
            // class are set.
            super.populate(object);

            object.setAccessibilityLabel(this.accessibilityLabel);
            object.setId(this.id);
            object.setText(this.text);
            object.setOnItemSelected(this.onItemSelected);
        }

        public CheckBoxRefinementOptionItemElement.Builder withAccessibilityLabel(final String accessibilityLabel) {

            this.accessibilityLabel = accessibilityLabel;

            return this;
        }

        public CheckBoxRefinementOptionItemElement.Builder withId(final String id) {

            this.id = id;

            return this;
        }

        public CheckBoxRefinementOptionItemElement.Builder withOnItemSelected(final List<Method> onItemSelected) {

            this.onItemSelected = onItemSelected;

            return this;
        }

        public CheckBoxRefinementOptionItemElement.Builder withText(final String text) {

            this.text = text;

            return this;
        }
    }
}
