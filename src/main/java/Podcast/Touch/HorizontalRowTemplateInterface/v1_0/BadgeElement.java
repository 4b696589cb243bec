/*
 * Abstract base for badge template elements, adding an onItemSelected list of Methods and a text
 * to TemplateElement's state. equals, hashCode and compareTo each check onItemSelected, then text,
 * then defer to TemplateElement. The nested abstract Builder has no build method, so a concrete
 * builder creates the element and copies the values in through populate.
 */
package Podcast.Touch.HorizontalRowTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public abstract class BadgeElement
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
     * This is Arrays.hashCode of a one-element array, so it equals 31 plus the hashCode of the
     * class-name string. Because the field is private to BadgeElement, every subclass mixes in
     * this same value.
     */
    private final static int classNameHashCode;

    static {
        classNameHashCode = internalHashCodeCompute("Podcast.Touch.HorizontalRowTemplateInterface.v1_0.BadgeElement");
    }

    protected BadgeElement() {
        super();
    }

    /**
     * A null argument gives -1, the same object gives 0, and a non-BadgeElement gives 1. Otherwise
     * the first differing field decides, and a tie on both fields falls to
     * TemplateElement.compareTo.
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

        if (!(other instanceof BadgeElement)) {
            return 1;
        }
        BadgeElement rhs = (BadgeElement) other;

        Object lhsFld_onItemSelected = getOnItemSelected();
        Object rhsFld_onItemSelected = rhs.getOnItemSelected();
        // Identical references, including two nulls, count as a tie. A null field on this side
        // sorts first, and a null on the other side sorts last.
        if (lhsFld_onItemSelected != rhsFld_onItemSelected) {
            if (lhsFld_onItemSelected == null) {
                return -1;
            }
            if (rhsFld_onItemSelected == null) {
                return 1;
            }
        			
            // A typical List such as ArrayList is not Comparable, so unequal lists are usually
            // ordered by hashCode. Lists with different contents but equal hashes count as a tie.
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

        Object lhsFld_text = getText();
        Object rhsFld_text = rhs.getText();
        if (lhsFld_text != rhsFld_text) {
            if (lhsFld_text == null) {
                return -1;
            }
            if (rhsFld_text == null) {
                return 1;
            }
        			
            // String is Comparable, so text is ordered lexicographically; for example, "Add"
            // against "Bell" gives -1.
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

        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof BadgeElement)) {
            return false;
        }
        BadgeElement rhs = ((BadgeElement) other);
        return ((super.equals(other)&&internalEqualityCheck(getOnItemSelected(), rhs.getOnItemSelected()))&&internalEqualityCheck(getText(), rhs.getText()));
    }

    public List<Method> getOnItemSelected() {
        return m_onItemSelected;
    }

    public String getText() {
        return m_text;
    }

    @Override
    public int hashCode() {
        // Combines TemplateElement's hash, the class constant and both fields through
        // Arrays.hashCode. Changing their order changes every resulting value.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnItemSelected(), getText());
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through this element.
     */
    public void setOnItemSelected(List<Method> _onItemSelected) {
        m_onItemSelected = _onItemSelected;
    }

    public void setText(String _text) {
        m_text = _text;
    }

    public abstract static class Builder
        extends TemplateElement.Builder
    {

        protected List<Method> onItemSelected;
        protected String text;

        protected Builder() {
            super();
        }

        /**
         * Fills TemplateElement's part first, then the two badge fields.
         */
        protected void populate(BadgeElement obj) {
            super.populate(obj);
            obj.setOnItemSelected(this.onItemSelected);
            obj.setText(this.text);
        }

        /**
         * Returns the base Builder type, so calls chained after this one see only
         * BadgeElement.Builder methods.
         */
        public BadgeElement.Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

        public BadgeElement.Builder withText(String text) {
            this.text = text;
            return this;
        }

    }

}
