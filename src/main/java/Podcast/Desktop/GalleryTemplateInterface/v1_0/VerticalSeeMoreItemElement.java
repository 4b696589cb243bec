/*
 * Holds a text string and a list of Method values on top of whatever TemplateElement carries, with
 * no checks on either. Instances are filled in one of two ways. The nested Builder's populate sets
 * the parent's fields before these two, and the deserializer in this package calls the setters one
 * JSON field at a time. equals, hashCode and compareTo each cover both local fields and also defer
 * to the parent. A new field therefore needs matching changes in all three, in the Builder, and in
 * the serializer and deserializer.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class VerticalSeeMoreItemElement
    extends TemplateElement
{

    /**
     * Computed once as Arrays.hashCode over a one-element array holding the class name, which is
     * 31 plus the name's String hash. hashCode mixes it in beside the field values.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.GalleryTemplateInterface.v1_0.VerticalSeeMoreItemElement");
    private List<Method> onItemSelected;
    private String text;

    /**
     * 
     * @return
     *     {@link VerticalSeeMoreItemElement.Builder} - the builder instance for the given class.
     * 
     */
    public static VerticalSeeMoreItemElement.Builder builder() {
        return new VerticalSeeMoreItemElement.Builder();
    }

    /**
     * Null-tolerant equality. Two nulls or the same reference give true, and a null against a
     * non-null gives false. Otherwise lhs.equals(rhs) decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return (((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)))?true:false);
    }

    /**
     * Arrays.hashCode starts at 1 and, for each value, multiplies by 31 and adds that value's
     * hash, counting null as 0, so argument order matters. For values 5 and null the result is 31
     * * (31 + 5) + 0 = 1116.
     */
    private static int internalHashCodeCompute(Object... valueList) {
        return Arrays.hashCode(valueList);
    }

    /**
     * Orders by onItemSelected, then text, then the parent's compareTo, and the first field that
     * differs decides. A null argument gives -1, an object of any other class gives 1, and the
     * same object gives 0.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject obj) {
        if (obj == null) {
            return(-1);
        }
        if (obj == this) {
            return(0);
        }
        VerticalSeeMoreItemElement rhs;
        if ((obj instanceof VerticalSeeMoreItemElement)==false) {
            return(1);
        } else {
            rhs = ((VerticalSeeMoreItemElement) obj);
        }
        int comparison;
        {
            List<Method> lhsonItemSelected;
            lhsonItemSelected = this.getOnItemSelected();
            List<Method> rhsonItemSelected;
            rhsonItemSelected = rhs.getOnItemSelected();
            // The same reference, including both being null, counts as a tie and moves on.
            // Otherwise a null on this side sorts first with -1, and a null on the other side
            // gives 1.
            if (lhsonItemSelected!= rhsonItemSelected) {
                if (lhsonItemSelected == null) {
                    return(-1);
                }
                if (rhsonItemSelected == null) {
                    return(1);
                }
                // A List such as ArrayList does not implement Comparable, so lists take the else
                // branch, where unequal lists are ranked by hash code. If two unequal lists share
                // a hash code, neither return fires and the next field decides as if they tied.
                if (lhsonItemSelected instanceof Comparable) {
                    comparison = ((Comparable) lhsonItemSelected).compareTo(rhsonItemSelected);
                    if (comparison != 0) {
                        return(comparison);
                    }
                } else {
                    if (lhsonItemSelected.equals(rhsonItemSelected)==false) {
                        int lhsHashCode = lhsonItemSelected.hashCode();
                        int rhsHashCode = rhsonItemSelected.hashCode();
                        if (lhsHashCode< rhsHashCode) {
                            return(-1);
                        }
                        if (lhsHashCode> rhsHashCode) {
                            return(1);
                        }
                    }
                }
            }
        }
        {
            String lhstext;
            lhstext = this.getText();
            String rhstext;
            rhstext = rhs.getText();
            if (lhstext!= rhstext) {
                if (lhstext == null) {
                    return(-1);
                }
                if (rhstext == null) {
                    return(1);
                }
                // String is Comparable, so text orders by String.compareTo; for example, "Apple"
                // against "Banana" gives a negative number.
                if (lhstext instanceof Comparable) {
                    comparison = ((Comparable) lhstext).compareTo(rhstext);
                    if (comparison != 0) {
                        return(comparison);
                    }
                } else {
                    if (lhstext.equals(rhstext)==false) {
                        int lhsHashCode = lhstext.hashCode();
                        int rhsHashCode = rhstext.hashCode();
                        if (lhsHashCode< rhsHashCode) {
                            return(-1);
                        }
                        if (lhsHashCode> rhsHashCode) {
                            return(1);
                        }
                    }
                }
            }
        }
        comparison = super.compareTo(obj);
        if (comparison != 0) {
            return(comparison);
        }
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        // Null and objects of other classes give false before the cast. The parent's equals runs
        // first, and the chain stops at the first mismatch.
        if ((other instanceof VerticalSeeMoreItemElement) == false) {
            return false;
        }
        VerticalSeeMoreItemElement rhs = ((VerticalSeeMoreItemElement) other);
        return ((super.equals(other)&&internalEqualityCheck(this.getOnItemSelected(), rhs.getOnItemSelected()))&&internalEqualityCheck(this.getText(), rhs.getText()));
    }

    /**
     * 
     * @return
     *     The onItemSelected
     */
    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    /**
     * 
     * @return
     *     The text
     */
    public String getText() {
        return text;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getOnItemSelected(), this.getText());
    }

    /**
     * 
     * @param onItemSelected
     *     The onItemSelected
     */
    public void setOnItemSelected(List<Method> onItemSelected) {
        // Stores the caller's list reference as is, so later changes to that list show through
        // this object and alter its hashCode.
        this.onItemSelected = onItemSelected;
    }

    /**
     * 
     * @param text
     *     The text
     */
    public void setText(String text) {
        this.text = text;
    }

    public static class Builder
        extends TemplateElement.Builder
    {

        protected List<Method> onItemSelected;
        protected String text;

        /**
         * 
         * @return
         *     {@link VerticalSeeMoreItemElement} - the instance of the class that has been populated.
         * 
         */
        public VerticalSeeMoreItemElement build() {
            // Builder fields are not reset, so calling build twice yields two distinct elements
            // holding the same list reference.
            VerticalSeeMoreItemElement o0 = new VerticalSeeMoreItemElement();
            populate(o0);
            return o0;
        }

        protected void populate(VerticalSeeMoreItemElement o) {
            // The parent's populate runs first, so TemplateElement's fields are set before the two
            // local ones.
            super.populate(o);
            o.setOnItemSelected(onItemSelected);
            o.setText(text);
        }

        /**
         * 
         * @param onItemSelected
         *     The onItemSelected
         * @return
         *     {@link VerticalSeeMoreItemElement.Builder} - the instance of the class that has been populated by calling this method.
         * 
         */
        public VerticalSeeMoreItemElement.Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

        /**
         * 
         * @param text
         *     The text
         * @return
         *     {@link VerticalSeeMoreItemElement.Builder} - the instance of the class that has been populated by calling this method.
         * 
         */
        public VerticalSeeMoreItemElement.Builder withText(String text) {
            this.text = text;
            return this;
        }

    }

}
