/*
 * Holds a button for a compact detail template: a list of Method handlers run on selection plus a
 * display text, on top of the TemplateElement parent fields. Instances are usually made through
 * the nested Builder, which stages values and copies them onto a new object. equals, hashCode and
 * compareTo all combine the parent's result with these two fields, so both must be kept in step
 * when a field is added.
 */
package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class ButtonElement extends TemplateElement {
    /**
     * Hash of the fully qualified class name, computed once at class load and mixed into every
     * instance hash code.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.CompactDetailTemplateInterface.v1_0.ButtonElement");
    private List<Method> onItemSelected;
    private String text;

    /**
     * Mutable staging area: each with method stores its value and returns the builder for
     * chaining, and build creates an empty element and copies the staged values onto it.
     */
    public static class Builder extends TemplateElement.Builder {
        protected List<Method> onItemSelected;
        protected String text;

        public ButtonElement build() {
            ButtonElement object = new ButtonElement();
            populate(object);
            return object;
        }

        protected void populate(ButtonElement object) {
            // Parent fields are copied first through TemplateElement.Builder, then this class's
            // two fields; any field never set stays null.
            super.populate(object);
            object.setOnItemSelected(this.onItemSelected);
            object.setText(this.text);
        }

        public Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

        public Builder withText(String text) {
            this.text = text;
            return this;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    private static boolean internalEqualityCheck(Object firstObject, Object secondObject) {
        // True when both are the same reference, including both null; a null first argument with a
        // non-null second gives false, otherwise equals decides.
        return firstObject == secondObject || (firstObject != null && firstObject.equals(secondObject));
    }

    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
    }

    @Deprecated
    public int compareTo(@Deprecated SOAObject o) {
        // A null argument yields -1 and a non-ButtonElement yields 1; otherwise onItemSelected
        // decides first, then text, then the parent comparison.
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (!(o instanceof ButtonElement)) {
            return 1;
        }
        int got;
        ButtonElement other = (ButtonElement) o;
        List<Method> thisOnItemSelected = getOnItemSelected();
        List<Method> thatOnItemSelected = other.getOnItemSelected();
        if (!(thisOnItemSelected == thatOnItemSelected)) {
            if (thisOnItemSelected == null) {
                return -1;
            }
            if (thatOnItemSelected == null) {
                return 1;
            }
            // If the list is not Comparable, unequal lists are ordered by hashCode, and unequal
            // lists with equal hashes fall through to the text comparison.
            if (thisOnItemSelected instanceof Comparable) {
                got = ((Comparable) thisOnItemSelected).compareTo(thatOnItemSelected);
                if (got != 0) {
                    return got;
                }
            } else if (!thisOnItemSelected.equals(thatOnItemSelected)) {
                got = thisOnItemSelected.hashCode();
                int expected = thatOnItemSelected.hashCode();
                if (got < expected) {
                    return -1;
                }
                if (got > expected) {
                    return 1;
                }
            }
        }
        String thisText = getText();
        String thatText = other.getText();
        if (!(thisText == thatText)) {
            if (thisText == null) {
                return -1;
            }
            if (thatText == null) {
                return 1;
            }
            // String is Comparable, so this branch compares lexicographically; a null text sorts
            // before a non-null one.
            if (thisText instanceof Comparable) {
                got = ((Comparable) thisText).compareTo(thatText);
                if (got != 0) {
                    return got;
                }
            } else if (!thisText.equals(thatText)) {
                got = thisText.hashCode();
                int expected2 = thatText.hashCode();
                if (got < expected2) {
                    return -1;
                }
                if (got > expected2) {
                    return 1;
                }
            }
        }
        return super.compareTo(o);
    }

    public boolean equals(Object o) {
        if (!(o instanceof ButtonElement)) {
            return false;
        }
        ButtonElement other = (ButtonElement) o;
        // A null o fails instanceof, so no separate null check is needed; the parent's equals and
        // both fields must all match.
        return ((super.equals(o) && internalEqualityCheck(getOnItemSelected(), other.getOnItemSelected())) && internalEqualityCheck(getText(), other.getText())) ? true : false;
    }

    public List<Method> getOnItemSelected() {
        return this.onItemSelected;
    }

    public String getText() {
        return this.text;
    }

    public int hashCode() {
        // Arrays.hashCode folds the four values with multiplier 31, counting null fields as 0.
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                getOnItemSelected(),
                getText());
    }

    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public void setText(String text) {
        this.text = text;
    }
}
