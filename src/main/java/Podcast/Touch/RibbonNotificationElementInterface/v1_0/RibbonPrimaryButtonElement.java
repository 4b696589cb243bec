/*
 * Holds a button's text, icon and list of Method values for onItemSelected, on top of
 * TemplateElement's own fields. A nested Builder lets the parent builder fill the inherited fields
 * before copying its own values onto a new instance. equals, hashCode and compareTo each combine
 * the parent's result with text, onItemSelected and icon, in that order.
 */
package Podcast.Touch.RibbonNotificationElementInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * A button element for notifications Ribbon notification type
 * 
 */
public class RibbonPrimaryButtonElement
    extends TemplateElement
{
    private String icon;
    /**
     * Stored by reference, so a caller who later changes the list passed in also changes this
     * element's equality, hash and ordering.
     */
    private List<Method> onItemSelected;
    /**
     * Hash of the class name, computed once in the static block and mixed into every hashCode.
     */
    private static final int classNameHashCode;
    private String text;

    static {
        classNameHashCode = internalHashCodeCompute(
                new Object[] {
                    "Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonPrimaryButtonElement"
                });
    }

    /**
     * Two nulls are equal, null against a value is unequal, and otherwise the result comes from
     * o1.equals(o2).
     */
    private static boolean internalEqualityCheck(Object o1, Object o2) {
        return (o1 == o2)||((o1 != null)&&o1 .equals(o2));
    }

    /**
     * The result depends on argument order, and null arguments contribute 0.
     */
    private static int internalHashCodeCompute(Object... params) {
        return Arrays.hashCode(params);
    }

    // Nulls sort first; comparable values use their natural order, others fall back to hash codes.
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static int compareFieldByGetter(Object thisField, Object otherField) {
        if (thisField == otherField) {
            return 0;
        }
        if (thisField == null) {
            return -1;
        }
        if (otherField == null) {
            return 1;
        }
        if (thisField instanceof Comparable) {
            return ((Comparable) thisField).compareTo(otherField);
        }
        // A List is not Comparable, so onItemSelected reaches this branch: lists that are unequal
        // under List's element-wise equals are ordered by hash code, and unequal lists with
        // matching hashes compare as 0, leaving icon and the parent to decide.
        if (!thisField.equals(otherField)) {
            int thisHashCode = thisField.hashCode();
            int otherHashCode = otherField.hashCode();
            if (thisHashCode < otherHashCode) {
                return -1;
            }
            if (thisHashCode > otherHashCode) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Order is text, then onItemSelected, then icon, then the parent; texts "Play" and "Stop"
     * settle the result at the first step as negative. A null argument gives -1, and another
     * SOAObject type gives 1.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (!(o instanceof RibbonPrimaryButtonElement)) {
            return 1;
        }
        RibbonPrimaryButtonElement otherObject = ((RibbonPrimaryButtonElement) o);
        Comparable<String> thisTextField = getText();
        String otherTextField = otherObject.getText();
        {
            int returnVal = compareFieldByGetter(thisTextField, otherTextField);
            if (returnVal!= 0) {
                return returnVal;
            }
        }
        List<Method> thisOnItemSelectedField = getOnItemSelected();
        List<Method> otherOnItemSelectedField = otherObject.getOnItemSelected();
        {
            int returnVal = compareFieldByGetter(thisOnItemSelectedField, otherOnItemSelectedField);
            if (returnVal!= 0) {
                return returnVal;
            }
        }
        Comparable<String> thisIconField = getIcon();
        String otherIconField = otherObject.getIcon();
        {
            int returnVal = compareFieldByGetter(thisIconField, otherIconField);
            if (returnVal!= 0) {
                return returnVal;
            }
        }
        return super.compareTo(o);
    }

    /**
     * The parent's fields are checked first, then text, the Method list (element by element
     * through List.equals) and icon.
     */
    @Override
    public boolean equals(Object that) {
        if (!(that instanceof RibbonPrimaryButtonElement)) {
            return false;
        }
        RibbonPrimaryButtonElement thatObject = ((RibbonPrimaryButtonElement) that);
        return (((super.equals(that)&&internalEqualityCheck(getText(), thatObject.getText()))&&internalEqualityCheck(getOnItemSelected(), thatObject.getOnItemSelected()))&&internalEqualityCheck(getIcon(), thatObject.getIcon()));
    }

    public String getIcon() {
        return icon;
    }

    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    public String getText() {
        return text;
    }

    /**
     * Uses the same three fields as equals, after the parent's hash and the class-name hash, so
     * elements that equals accepts hash alike as long as the parent's equals and hashCode agree.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getText(), getOnItemSelected(), getIcon());
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public void setText(String text) {
        this.text = text;
    }

    public static RibbonPrimaryButtonElement.Builder builder() {
        return new RibbonPrimaryButtonElement.Builder();
    }

    /**
     * Each build() creates a new button, but every button built from one builder shares the same
     * onItemSelected list object.
     */
    public static class Builder
        extends TemplateElement.Builder
    {
        protected String icon;
        protected List<Method> onItemSelected;
        protected String text;

        public RibbonPrimaryButtonElement build() {
            RibbonPrimaryButtonElement element = new RibbonPrimaryButtonElement();
            populate(element);
            return element;
        }

        /**
         * Parent fields are set first, then text, onItemSelected and icon; unset values stay null.
         */
        protected void populate(RibbonPrimaryButtonElement element) {
            super.populate(element);
            element.setText(text);
            element.setOnItemSelected(onItemSelected);
            element.setIcon(icon);
        }

        public RibbonPrimaryButtonElement.Builder withIcon(String icon) {
            this.icon = icon;
            return this;
        }

        public RibbonPrimaryButtonElement.Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

        public RibbonPrimaryButtonElement.Builder withText(String text) {
            this.text = text;
            return this;
        }

    }

}
