/*
 * Holds a button's label text and its onItemSelected list of Method values on top of the fields of
 * TemplateElement. An instance is filled either through the nested Builder or through the setters.
 * equals, hashCode and compareTo each take text and onItemSelected into account and then defer to
 * the parent for the rest. compareTo orders by text first, then onItemSelected, then the parent's
 * order, and a null field sorts before any non-null one.
 */
package Podcast.Desktop.AlertTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class PositiveButtonElement extends TemplateElement {

    /**
     * Computed once at class load as Arrays.hashCode of the single name, which is 31 plus the
     * name's String hash. It is folded into hashCode next to the parent's hash, so the class
     * itself contributes to the result.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
        "Podcast.Desktop.AlertTemplateInterface.v1_0.PositiveButtonElement"
    );
    private List<Method> onItemSelected;
    private String text;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * True when both are the same reference, which includes both being null. A null lhs against a
     * non-null rhs is false; otherwise lhs.equals decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (null != lhs && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject o) {
        // This object sorts before null (-1) and after any SOAObject of another class (1), and in
        // both cases no field is read.
        if (null == o) {
            return -1;
        }

        if (o == this) {
            return 0;
        }

        if (!(o instanceof PositiveButtonElement)) {
            return 1;
        }

        PositiveButtonElement rhs = (PositiveButtonElement) o;

        String lhsText = getText();
        String rhsText = rhs.getText();
        // The identity test lets equal references, including two nulls, fall through to the next
        // field. Strings are Comparable, so text "Cancel" against "OK" returns 'C' minus 'O',
        // which is -12, and onItemSelected is never examined.
        if (lhsText != rhsText) {
            if (null == lhsText) {
                return -1;
            } else if (null == rhsText) {
                return 1;
            } else if (lhsText instanceof Comparable) {
                @SuppressWarnings("unchecked")
                int comparison = ((Comparable<String>) lhsText).compareTo(rhsText);
                if (0 != comparison) {
                    return comparison;
                }
            } else if (!lhsText.equals(rhsText)) {
                int lhsHash = lhsText.hashCode();
                int rhsHash = rhsText.hashCode();
                if (lhsHash < rhsHash) {
                    return -1;
                } else if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }

        List<Method> lhsOnItemSelected = getOnItemSelected();
        List<Method> rhsOnItemSelected = rhs.getOnItemSelected();
        if (lhsOnItemSelected != rhsOnItemSelected) {
            if (null == lhsOnItemSelected) {
                return -1;
            } else if (null == rhsOnItemSelected) {
                return 1;
            } else if (lhsOnItemSelected instanceof Comparable) {
                @SuppressWarnings("unchecked")
                int comparison =
                    ((Comparable<List<Method>>) lhsOnItemSelected)
                        .compareTo(rhsOnItemSelected);
                if (0 != comparison) {
                    return comparison;
                }
            } else if (!lhsOnItemSelected.equals(rhsOnItemSelected)) {
                int lhsHash = lhsOnItemSelected.hashCode();
                int rhsHash = rhsOnItemSelected.hashCode();
                if (lhsHash < rhsHash) {
                    return -1;
                } else if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }

        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null. The parent's equals runs first, and the && chain stops at
        // the first mismatch.
        if (!(o instanceof PositiveButtonElement)) {
            return false;
        }

        PositiveButtonElement rhs = (PositiveButtonElement) o;
        boolean areEqual = true;
        areEqual = areEqual && super.equals(o);
        areEqual = areEqual && internalEqualityCheck(getText(), rhs.getText());
        areEqual =
            areEqual && internalEqualityCheck(getOnItemSelected(), rhs.getOnItemSelected());

        return areEqual;
    }

    public List<Method> getOnItemSelected() {
        return this.onItemSelected;
    }

    public String getText() {
        return this.text;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(
            super.hashCode(),
            classNameHashCode,
            getText(),
            getOnItemSelected()
        );
    }

    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public void setText(String text) {
        this.text = text;
    }

    public static class Builder extends TemplateElement.Builder {

        protected List<Method> onItemSelected;
        protected String text;

        public PositiveButtonElement build() {
            PositiveButtonElement bean = new PositiveButtonElement();
            populate(bean);
            return bean;
        }

        /**
         * The parent's fields are filled before this class's. The bean receives the builder's list
         * reference itself, so a later change to that list shows in every bean built from it.
         */
        protected void populate(PositiveButtonElement bean) {
            super.populate(bean);
            bean.setText(this.text);
            bean.setOnItemSelected(this.onItemSelected);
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
}
