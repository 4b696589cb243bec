/*
 * Concrete button template element that adds a text and an onItemSelected list of Methods to
 * TemplateElement's state. It can be created directly or through the nested Builder, and
 * ButtonElementDeserializer fills it through the setters. equals, hashCode and compareTo each
 * check text before onItemSelected and then defer to TemplateElement.
 */
package Podcast.Touch.HorizontalRowTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class ButtonElement
    extends TemplateElement
{

    private List<Method> m_onItemSelected;
    private String m_text;

    /**
     * True when both arguments are the same reference, which includes both being null; otherwise
     * the result comes from lhs.equals.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || ((lhs!= null)&&lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objList) {
        return Arrays.hashCode(objList);
    }

    /**
     * Equals 31 plus the hashCode of the class-name string, because Arrays.hashCode is applied to
     * a one-element array.
     */
    private final static int classNameHashCode;

    static {
        classNameHashCode = internalHashCodeCompute("Podcast.Touch.HorizontalRowTemplateInterface.v1_0.ButtonElement");
    }

    public ButtonElement() {
        super();
    }

    public static ButtonElement.Builder builder() {
        return new ButtonElement.Builder();
    }

    /**
     * A null argument gives -1, the same object gives 0, and a non-ButtonElement gives 1. Text
     * decides first: "Go" against "Stop" gives -12 ('G' minus 'S'), and onItemSelected is never
     * examined.
     */
    @Override
    @Deprecated
    public int compareTo(
        @Deprecated
        SOAObject other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }

        if (!(other instanceof ButtonElement)) {
            return 1;
        }
        ButtonElement rhs = (ButtonElement) other;

        Object lhsFld_text = getText();
        Object rhsFld_text = rhs.getText();
        // Identical references, including two nulls, count as a tie. A null text on this side
        // sorts first, and a null on the other side sorts last.
        if (lhsFld_text != rhsFld_text) {
            if (lhsFld_text == null) {
                return -1;
            }
            if (rhsFld_text == null) {
                return 1;
            }
        			
            if (lhsFld_text instanceof java.lang.Comparable) {
                int compRes = ((Comparable)lhsFld_text).compareTo((Object)rhsFld_text);
                if (compRes != 0) {
                    return compRes;
                }
            } else {
                if (!lhsFld_text.equals(rhsFld_text)) {
                    int lhsHash = lhsFld_text.hashCode();
                    int rhsHash = rhsFld_text.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    } else {
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }

        Object lhsFld_onItemSelected = getOnItemSelected();
        Object rhsFld_onItemSelected = rhs.getOnItemSelected();
        if (lhsFld_onItemSelected != rhsFld_onItemSelected) {
            if (lhsFld_onItemSelected == null) {
                return -1;
            }
            if (rhsFld_onItemSelected == null) {
                return 1;
            }
        			
            // Lists are usually not Comparable, so unequal lists are ordered by hashCode.
            // Different contents with equal hashes count as a tie and pass the decision to
            // TemplateElement.
            if (lhsFld_onItemSelected instanceof java.lang.Comparable) {
                int compRes = ((Comparable)lhsFld_onItemSelected).compareTo((Object)rhsFld_onItemSelected);
                if (compRes != 0) {
                    return compRes;
                }
            } else {
                if (!lhsFld_onItemSelected.equals(rhsFld_onItemSelected)) {
                    int lhsHash = lhsFld_onItemSelected.hashCode();
                    int rhsHash = rhsFld_onItemSelected.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    } else {
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }

        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ButtonElement)) {
            return false;
        }
        ButtonElement rhs = ((ButtonElement) other);
        // Evaluation short-circuits: text is compared only after TemplateElement's equals passes,
        // and the list only when the texts match.
        return ((super.equals(other)&&internalEqualityCheck(getText(), rhs.getText()))&&internalEqualityCheck(getOnItemSelected(), rhs.getOnItemSelected()));
    }

    public List<Method> getOnItemSelected() {
        return m_onItemSelected;
    }

    public String getText() {
        return m_text;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over TemplateElement's hash, the class constant, text and the list, in
        // that order. Reordering them changes every resulting value.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getText(), getOnItemSelected());
    }

    /**
     * Stores the caller's list itself, so changes made to it later show up in this button.
     */
    public void setOnItemSelected(List<Method> _onItemSelected) {
        m_onItemSelected = _onItemSelected;
    }

    public void setText(String _text) {
        m_text = _text;
    }

    public static class Builder
        extends TemplateElement.Builder
    {

        protected List<Method> onItemSelected;
        protected String text;

        public Builder() {
            super();
        }

        /**
         * Each call creates a new ButtonElement from the builder's current values. Buttons built
         * from one builder therefore share the same onItemSelected list reference.
         */
        public ButtonElement build() {
            ButtonElement retVal = new ButtonElement ();
            populate(retVal);
            return retVal;
        }

        /**
         * Fills TemplateElement's part first through super.populate, then the two button fields.
         */
        protected void populate(ButtonElement obj) {
            super.populate(obj);
            obj.setText(this.text);
            obj.setOnItemSelected(this.onItemSelected);
        }

        public ButtonElement.Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

        public ButtonElement.Builder withText(String text) {
            this.text = text;
            return this;
        }

    }

}
