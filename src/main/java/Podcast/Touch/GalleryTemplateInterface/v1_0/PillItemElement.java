/*
 * Holds a pill item, made of display text and a list of Method actions for when the item is
 * selected, on top of what TemplateElement supplies. Instances come from the nested Builder or
 * from the setters that the JSON deserializer in this package calls. equals and hashCode start
 * from TemplateElement's result and then fold in the two fields. compareTo checks the two fields
 * first and falls back to TemplateElement's comparison only when both tie.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/** 
 * Pill item element
*/ 
public class PillItemElement
    extends TemplateElement
{

    private List<Method> onItemSelected;
    private String text;
    /**
     * Arrays.hashCode over one element, which is 31 plus the class-name String's hashCode. It is
     * mixed into hashCode below.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.GalleryTemplateInterface.v1_0.PillItemElement");

    public static Builder builder() {
        return new Builder();
    }

    private static boolean internalEqualityCheck(Object lft, Object rht) {
        return lft == rht || (null != lft && lft.equals(rht));
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Orders by onItemSelected and then by text, returning at the first field that differs. A null
     * argument gives -1. An argument that is not a PillItemElement gives 1 without reaching
     * TemplateElement's comparison.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated
    SOAObject that) {
        if (null == that) {
            return -1;
        }
        if (that == this) {
            return  0;
        }
        int comp = 0;
        if (that instanceof PillItemElement) {
            PillItemElement o = ((PillItemElement) that);
            Object lft = getOnItemSelected();
            Object rht = o.getOnItemSelected();
            // A tie, meaning the same reference or both null, falls through to the next field. A
            // null on the left sorts first, and a null on the right sorts last.
            if (lft!= rht) {
                if (null == lft) {
                    return -1;
                }
                if (null == rht) {
                    return  1;
                }
                // A List such as ArrayList is not Comparable, so this field usually takes the else
                // branch, where equal lists tie and unequal ones order by hashCode. Example:
                // hashes 3 and 7 return -1. Unequal lists with the same hash tie, and then text
                // decides.
                if (lft instanceof Comparable) {
                    comp = ((Comparable)(lft)).compareTo(rht);
                    if (0!= comp) {
                        return comp;
                    }
                } else {
                    if (!lft.equals(rht)) {
                        int lh = lft.hashCode();
                        int rh = rht.hashCode();
                        if (lh < rh) {
                            return -1;
                        } else {
                            if (lh > rh) {
                                return  1;
                            }
                        }
                    }
                }
            }
            lft = getText();
            rht = o.getText();
            if (lft!= rht) {
                if (null == lft) {
                    return -1;
                }
                if (null == rht) {
                    return  1;
                }
                // text compares in natural String order, so "a" against "b" returns a negative
                // number.
                if (lft instanceof Comparable) {
                    comp = ((Comparable)(lft)).compareTo(rht);
                    if (0!= comp) {
                        return comp;
                    }
                } else {
                    if (!lft.equals(rht)) {
                        int lh = lft.hashCode();
                        int rh = rht.hashCode();
                        if (lh < rh) {
                            return -1;
                        } else {
                            if (lh > rh) {
                                return  1;
                            }
                        }
                    }
                }
            }
        } else {
            return  1;
        }
        return super.compareTo(that);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof PillItemElement) {
            PillItemElement that = ((PillItemElement) other);
            // super.equals must hold as well. Through internalEqualityCheck, two null fields count
            // as equal.
            return super.equals(other)&&internalEqualityCheck(getOnItemSelected(), that.getOnItemSelected())&&internalEqualityCheck(getText(), that.getText());
        } else {
            return false;
        }
    }

    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    public String getText() {
        return text;
    }

    @Override
    public int hashCode() {
        // Folds in the same fields that equals compares: the inherited hash, the class constant,
        // onItemSelected and text.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnItemSelected(), getText());
    }

    /** 
     * The Method object which defines the item selection action
    */ 
    public void setOnItemSelected(List<Method> inVal) {
        // Keeps the caller's list reference rather than a copy.
        onItemSelected = inVal;
    }

    /** 
     * Text for the pill item
    */ 
    public void setText(String inVal) {
        text = inVal;
    }

    /**
     * Accumulates values and writes them into a new element at build time. Each build returns a
     * separate PillItemElement, but a list passed in is shared by every element built from it.
     */
    public static class Builder
        extends TemplateElement.Builder
    {

        protected List<Method> onItemSelected;
        protected String text;

        public PillItemElement build() {
            PillItemElement ret = new PillItemElement();
            populate(ret);
            return ret;
        }

        /**
         * Runs the parent populate first and then sets this type's two fields, using null where no
         * with call was made.
         */
        protected void populate(PillItemElement bean) {
            super.populate(bean);
            bean.setOnItemSelected(onItemSelected);
            bean.setText(text);
        }

        /** 
         * The Method object which defines the item selection action
        */ 
        public Builder withOnItemSelected(List<Method> inVal) {
            onItemSelected = inVal;
            return this;
        }

        /** 
         * Text for the pill item
        */ 
        public Builder withText(String inVal) {
            text = inVal;
            return this;
        }

    }

}
