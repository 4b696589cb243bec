/*
 * Base type for badge elements on the compact detail template, holding a display text and an
 * optional list of methods to run when the element is selected. AccentOutlineBadgeElement, for
 * one, adds no state and is built through a subclass of the nested Builder. That Builder's
 * populate copies the collected values onto the target after the TemplateElement part. equals,
 * hashCode and compareTo each combine these two fields with the TemplateElement result, so a new
 * field needs matching changes in all three and in the serializers.
 */
package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * A single element of a badge.
 */
public abstract class BadgeElement
    extends TemplateElement
{
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.CompactDetailTemplateInterface.v1_0.BadgeElement");

    /**
     * Null-tolerant equality: two nulls are equal, a null and a non-null are not, and otherwise
     * the left value's equals decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    /**
     * Arrays.hashCode over the arguments, so the order of values matters and null entries count as
     * 0.
     */
    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }


    /* attributes */
    /**
     * Optional methods to fire when the user selects this element.
     */
    private List<Method> onItemSelected;

    /**
     * The text of this badge element.
     */
    private String text;

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        if (other == null) {
            return -1;
        }

        if (other == this) {
            return 0;
        }

        if (!(other instanceof BadgeElement)) {
            return 1;
        }

        // Compares text first and onItemSelected second; the first field that differs decides.
        // Only a full tie reaches TemplateElement's compareTo. A null field makes this element
        // compare as smaller than one where the field is non-null.
        final BadgeElement cast = (BadgeElement)other;
        int valueCheck;

        {
            String lhs = getText();
            String rhs = cast.getText();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable) {
                    // String is Comparable, so text is ordered lexicographically. Example: "Hot"
                    // against "New" is negative, because 'H' comes before 'N'.
                    valueCheck = ((Comparable<String>)lhs).compareTo(rhs);
                    if (valueCheck != 0) {
                        return valueCheck;
                    }
                } else if (!lhs.equals(rhs)) {
                    valueCheck = lhs.hashCode();
                    int otherHash = rhs.hashCode();
                    if (valueCheck < otherHash) {
                        return -1;
                    } else if (valueCheck > otherHash) {
                        return 1;
                    }
                }
            }
        }

        {
            List<Method> lhs = getOnItemSelected();
            List<Method> rhs = cast.getOnItemSelected();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable) {
                    // A List that also implements Comparable is ordered by its own compareTo.
                    // Otherwise unequal lists are ordered by hash code, and unequal lists with
                    // matching hash codes fall through to the TemplateElement comparison.
                    valueCheck = ((Comparable<List<Method>>)lhs).compareTo(rhs);
                    if (valueCheck != 0) {
                        return valueCheck;
                    }
                } else if (!lhs.equals(rhs)) {
                    valueCheck = lhs.hashCode();
                    int otherHash = rhs.hashCode();
                    if (valueCheck < otherHash) {
                        return -1;
                    } else if (valueCheck > otherHash) {
                        return 1;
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

        final BadgeElement cast = (BadgeElement)other;
        // Checks the TemplateElement part first, then text, then onItemSelected by value. Under
        // the List contract, lists holding equal Methods in the same order count as equal.
        return super.equals(cast)
            && internalEqualityCheck(getText(), cast.getText())
            && internalEqualityCheck(getOnItemSelected(), cast.getOnItemSelected())
            ;
    }

    /**
     * Optional methods to fire when the user selects this element.
     */
    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    /**
     * The text of this badge element.
     */
    public String getText() {
        return text;
    }

    @Override
    public int hashCode() {
        // Mixes the TemplateElement hash, the class-name hash and both fields, matching the fields
        // that equals compares.
        return internalHashCodeCompute(
            super.hashCode(),
            
            classNameHashCode,
            
            getText(),
            
            getOnItemSelected()
        );
    }

    /**
     * Optional methods to fire when the user selects this element.
     */
    public void setOnItemSelected(List<Method> onItemSelected) {
        // Stores the given list reference as is, so later changes made through that reference show
        // up in this element and in its hash.
        this.onItemSelected = onItemSelected;
    }

    /**
     * The text of this badge element.
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * A builder for creating an instance of the <code>BadgeElement</code> class.
     */
    public abstract static class Builder
        extends TemplateElement.Builder
    {
        /* attributes */
        protected List<Method> onItemSelected;
        protected String text;

        /**
         * Applies the TemplateElement builder's values first, then this builder's text and
         * onItemSelected. Values never set are copied as null.
         */
        protected void populate(BadgeElement target) {
            super.populate(target);

            target.setText(text);

            target.setOnItemSelected(onItemSelected);
        }

        /**
         * Optional methods to fire when the user selects this element.
         */
        public Builder withOnItemSelected(List<Method> onItemSelected) {
            // Returns the base Builder type; subclasses override it to return their own builder,
            // so chained calls can still reach build().
            this.onItemSelected = onItemSelected;
            return this;
        }

        /**
         * The text of this badge element.
         */
        public Builder withText(String text) {
            this.text = text;
            return this;
        }
    }

}
