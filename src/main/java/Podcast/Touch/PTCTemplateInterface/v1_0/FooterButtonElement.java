/*
 * Holds a footer button's text and a list of Method values tied to item selection, on top of the
 * state inherited from TemplateElement. The nested Builder gathers values through chained
 * with-calls, and build copies them into a new element through populate, which fills the parent's
 * fields first. The equals, hashCode and compareTo methods each combine this class's two fields
 * with the parent's own result, so inherited state takes part in equality, hashing and ordering.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class FooterButtonElement extends TemplateElement
{

    /**
     * Builder fields stay null unless set; every build call makes a new element that holds the
     * same list reference the builder was given, because the setter assigns it directly.
     */
    public static class Builder extends TemplateElement.Builder
    {

        protected List<Method> onItemSelected;
        protected String text;

        public FooterButtonElement build()
        {
            FooterButtonElement footerButtonElement = new FooterButtonElement();
            populate(footerButtonElement);
            return footerButtonElement;
        }

        protected void populate(final FooterButtonElement footerButtonElement)
        {
            // Fills the inherited fields before the local ones; leaving out this call would leave
            // parent values set on the builder missing from the built element.
            super.populate(footerButtonElement);
            footerButtonElement.setText(text);
            footerButtonElement.setOnItemSelected(onItemSelected);
        }

        public Builder withOnItemSelected(List<Method> onItemSelected)
        {
            this.onItemSelected = onItemSelected;
            return this;
        }

        public Builder withText(String text)
        {
            this.text = text;
            return this;
        }

    }


    /**
     * Hash of the fully qualified class name, computed once and mixed into hashCode alongside the
     * field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PTCTemplateInterface.v1_0.FooterButtonElement");
    private List<Method> onItemSelected;
    private String text;


    public static Builder builder()
    {
        return new Builder();
    }


    /**
     * Null-safe equality: two nulls are equal, and a null is never equal to a non-null value.
     */
    private static boolean internalEqualityCheck(Object left, Object right)
    {
        return left == right || (left != null && left.equals(right));
    }


    /**
     * Delegates to Arrays.hashCode, so the result depends on argument order and each null argument
     * counts as 0.
     */
    private static int internalHashCodeCompute(Object... objects)
    {
        return Arrays.hashCode(objects);
    }


    /**
     * Returns -1 for a null input, 0 for the same instance and 1 for any other SOAObject type;
     * otherwise it compares text, then onItemSelected, then defers to the parent.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject input)
    {

        if (input == null) {
            return -1;

        } else if (input == this) {
            return 0;

        } else if (!(input instanceof FooterButtonElement)) {
            return 1;
        }
        FooterButtonElement other = ((FooterButtonElement)input);
        {

            Object lhs;
            Object rhs;

            lhs = getText();
            rhs = other.getText();

            // Per field: identical references, including two nulls, skip to the next field; a null
            // value sorts first; Comparable values such as the text String use natural order, so
            // "Back" against "Next" gives a negative result; other unequal values are ordered by
            // hashCode, and equal hash codes fall through to the next field.
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;

                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable) {
                    int cmp = ((Comparable<Object>) lhs).compareTo(rhs);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else if (!lhs.equals(rhs)) {
                    int lhsHashCode = lhs.hashCode();
                    int rhsHashCode = rhs.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }

        {

            Object lhs;
            Object rhs;

            // A java.util List is not Comparable, so two different action lists are ordered by
            // their hashCode values, and matching hash codes leave the decision to the parent
            // comparison.
            lhs = getOnItemSelected();
            rhs = other.getOnItemSelected();

            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;

                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable) {
                    int cmp = ((Comparable<Object>) lhs).compareTo(rhs);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else if (!lhs.equals(rhs)) {
                    int lhsHashCode = lhs.hashCode();
                    int rhsHashCode = rhs.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }

        // Reached only when both local fields tie; the parent's ordering decides.
        return super.compareTo(input);
    }


    @Override
    public boolean equals(Object input)
    {
        boolean ret = false;
        if (input instanceof FooterButtonElement) {
            // Parent equality must also hold, so buttons with the same text and actions but
            // different inherited state are not equal.
            if (super.equals(input)) {
                FooterButtonElement thatFooterButtonElement = (FooterButtonElement)input;
                ret =(((internalEqualityCheck(getText(), thatFooterButtonElement.getText()))&&(internalEqualityCheck(getOnItemSelected(), thatFooterButtonElement.getOnItemSelected()))));
            }
        }
        return ret;
    }


    public List<Method> getOnItemSelected()
    {
        return onItemSelected;
    }


    public String getText()
    {
        return text;
    }


    @Override
    public int hashCode()
    {
        // Combines the parent hash, the class-name hash and both fields, matching the parts equals
        // checks, so equal elements produce equal hash codes.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getText(), getOnItemSelected());
    }


    public void setOnItemSelected(List<Method> onItemSelected)
    {
        this.onItemSelected = onItemSelected;
    }


    public void setText(String text)
    {
        this.text = text;
    }

}
