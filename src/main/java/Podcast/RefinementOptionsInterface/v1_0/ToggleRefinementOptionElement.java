/*
 * Holds a toggle refinement option's accessibility label, id, display text and onItemSelected list
 * of Method values on top of TemplateElement's state. It has the same shape as
 * CheckBoxRefinementOptionItemElement, but equals, hashCode, compareTo and Builder.populate take
 * the properties in the order id, onItemSelected, text, accessibilityLabel. Instances are mutable
 * through the setters or are made by the nested Builder, which runs TemplateElement's populate
 * before copying its own four fields.
 */
package Podcast.RefinementOptionsInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class ToggleRefinementOptionElement extends TemplateElement
{
    /**
     * Hash of the fully qualified class name, computed once and mixed into hashCode so the type
     * name, and not only the field values, feeds the hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElement");
    private String accessibilityLabel;
    private String id;
    private List<Method> onItemSelected;
    private String text;

    public static Builder builder()
    {
        return new Builder();
    }

    /**
     * Null-safe equality: two nulls match, a null never matches a non-null, and otherwise
     * lhs.equals decides.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {

        return (lhs == rhs) || ((lhs != null) && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode over the arguments, starting from 1 and folding each as 31 * acc + element
     * hash with 0 for null, so argument order matters.
     */
    private static int internalHashCodeCompute(final Object... objects) {

        return Arrays.hashCode(objects);
    }

    /**
     * Orders by id, then onItemSelected, then text, then accessibilityLabel, stopping at the first
     * difference; a null other gives -1 and an object of another class gives 1. Because
     * onItemSelected is second, two toggles with the same id but different lists are ordered by
     * those lists before their text is looked at.
     */
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {

        if (other == null) {
            return -1;
        }

        if (other == this) {
            return 0;
        }

        if (!(other instanceof ToggleRefinementOptionElement)) {
            return 1;
        }

        int result = 0;
        Object thisValue = null;
        Object otherValue = null;
        ToggleRefinementOptionElement o = (ToggleRefinementOptionElement)other;

        // Compare by property: id
        thisValue = getId();
        otherValue = o.getId();
        // Identical references, both null included, tie; a null on this side sorts first, e.g. a
        // null id against "sort" gives -1 and the reverse gives 1.
        if (thisValue != otherValue) {
            if (thisValue == null) {
                return -1;
            }

            if (otherValue == null) {
                return 1;
            }

            // String ids compare lexically here, e.g. "a1" against "b1" returns a negative value
            // from String.compareTo.
            if (thisValue instanceof Comparable) {
                result = ((Comparable) thisValue).compareTo(otherValue);
                if (result != 0) {
                    return result;
                }
            } else if (!thisValue.equals(otherValue)) {
                // Unequal values that are not Comparable are ordered by hashCode; equal hashes
                // count as a tie and the next property decides.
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

            // The list takes this branch only if its runtime class implements Comparable;
            // otherwise the equals and hash ordering below applies.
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

        // Compare by property: accessibilityLabel
        thisValue = getAccessibilityLabel();
        otherValue = o.getAccessibilityLabel();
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

        // Any nonzero result has already been returned, so result is 0 here and the value returned
        // is just super.compareTo(other).
        result = (result * 17) + super.compareTo(other);

        return result;
    }

    /**
     * A null rhs fails instanceof and gives false; otherwise TemplateElement's equals and all four
     * properties, compared null-safely, must agree.
     */
    public boolean equals(final Object rhs) {

        if (!(rhs instanceof ToggleRefinementOptionElement)) {
            return false;
        }

        final ToggleRefinementOptionElement other = ((ToggleRefinementOptionElement) rhs);

        return super.equals(rhs) &&
            (internalEqualityCheck(getId(), other.getId()) &&
            internalEqualityCheck(getOnItemSelected(), other.getOnItemSelected()) &&
            internalEqualityCheck(getText(), other.getText()) &&
            internalEqualityCheck(getAccessibilityLabel(), other.getAccessibilityLabel()));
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

        // Same properties as equals plus the superclass and class-name hashes, so equal objects
        // hash alike; the list is held by reference, so mutating it changes this value.
        return internalHashCodeCompute(new Object[] { super.hashCode(), classNameHashCode, getId(), getOnItemSelected(), getText(), getAccessibilityLabel() });
    }

    public void setAccessibilityLabel(final String accessibilityLabel) {

        this.accessibilityLabel = accessibilityLabel;
    }

    public void setId(final String id) {

        this.id = id;
    }

    public void setOnItemSelected(final List<Method> onItemSelected) {

        this.onItemSelected = onItemSelected;
    }

    public void setText(final String text) {

        this.text = text;
    }

    /**
     * Keeps values until build; each build makes a fresh instance sharing the builder's list
     * reference, and unset properties stay null.
     */
    public static class Builder extends TemplateElement.Builder
    {
        protected String accessibilityLabel;
        protected String id;
        protected List<Method> onItemSelected;
        protected String text;

        public ToggleRefinementOptionElement build() {

            final ToggleRefinementOptionElement object = new ToggleRefinementOptionElement();

            populate(object);

            return object;
        }

        protected void populate(final ToggleRefinementOptionElement object) {

            // Runs first so TemplateElement's state is set before the four properties of this
            // class, which are then set in the same order compareTo reads them.
            super.populate(object);

            object.setId(this.id);
            object.setOnItemSelected(this.onItemSelected);
            object.setText(this.text);
            object.setAccessibilityLabel(this.accessibilityLabel);
        }

        public ToggleRefinementOptionElement.Builder withAccessibilityLabel(final String accessibilityLabel) {

            this.accessibilityLabel = accessibilityLabel;

            return this;
        }

        public ToggleRefinementOptionElement.Builder withId(final String id) {

            this.id = id;

            return this;
        }

        public ToggleRefinementOptionElement.Builder withOnItemSelected(final List<Method> onItemSelected) {

            this.onItemSelected = onItemSelected;

            return this;
        }

        public ToggleRefinementOptionElement.Builder withText(final String text) {

            this.text = text;

            return this;
        }
    }
}
