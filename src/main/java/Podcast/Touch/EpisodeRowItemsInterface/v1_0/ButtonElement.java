/*
 * A template element that holds display text and a list of Method values under onItemSelected.
 * Instances are built through the nested Builder, whose populate copies the parent fields before
 * these two. The setters still allow changes after build. equals, hashCode and compareTo all use
 * onItemSelected then text, and then defer to TemplateElement, which keeps the three consistent
 * with one another.
 */
package Podcast.Touch.EpisodeRowItemsInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class ButtonElement extends TemplateElement
{

    /**
     * Arrays.hashCode over the single class-name string, i.e. 31 + that string's hashCode; it
     * keeps this type's hashes apart from those of other element types with the same values.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Touch.EpisodeRowItemsInterface.v1_0.ButtonElement");
    /**
     * Either field may be null. In compareTo a null sorts first, and in equals two nulls match.
     */
    private List<Method> onItemSelected;
    private String text;

    public static ButtonElement.Builder builder() {
        return new ButtonElement.Builder();
    }

    /**
     * The result depends on argument order; null entries contribute 0 to Arrays.hashCode.
     */
    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
    }

    /**
     * Returns true for the same reference or for two nulls; equals is called only on a non-null
     * lhs.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return (lhs == rhs || ((lhs!= null)&&lhs.equals(rhs)));
    }

    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Compares onItemSelected, then text, then the parent fields. Null input returns -1, and
     * another element type returns 1.
     */
    @Override
    @Deprecated
    @SuppressWarnings("unchecked")
    public int compareTo(@Deprecated SOAObject object) {
        if (object == null) {
            return (-1);
        }
        if (object == this) {
            return 0;
        }
        if ((object instanceof ButtonElement) == false) {
            return 1;
        }
        final ButtonElement other = ((ButtonElement) object);
        List<Method> lhsOnItemSelected;
        lhsOnItemSelected = this.getOnItemSelected();
        List<Method> rhsOnItemSelected;
        rhsOnItemSelected = other.getOnItemSelected();
        // A reference test: distinct but equal lists still enter this block, and then either
        // compareTo or equals finds them tied and control moves on to text.
        if (lhsOnItemSelected != rhsOnItemSelected) {
            if (lhsOnItemSelected == null) {
                return -1;
            }
            if (rhsOnItemSelected == null) {
                return 1;
            }
            // A List implementation is used directly when its class is Comparable. Otherwise
            // unequal lists are ordered by hash code: for example, hashes 5 vs 9 return -1.
            if (lhsOnItemSelected instanceof Comparable) {
                final int comparisonResult = ((Comparable)lhsOnItemSelected).compareTo(rhsOnItemSelected);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else {
                if (lhsOnItemSelected .equals(rhsOnItemSelected ) == false) {
                    final int lhsHashCode = lhsOnItemSelected .hashCode();
                    final int rhsHashCode = rhsOnItemSelected .hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        String lhsText;
        lhsText = this.getText();
        String rhsText;
        rhsText = other.getText();
        // Reached when onItemSelected ties. Text is ordered by String.compareTo, so "Play" vs
        // "Save" is negative because 'P' precedes 'S'.
        if (lhsText != rhsText) {
            if (lhsText == null) {
                return -1;
            }
            if (rhsText == null) {
                return 1;
            }
            if (lhsText instanceof Comparable) {
                final int comparisonResult = ((Comparable)lhsText).compareTo(rhsText);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else {
                if (lhsText .equals(rhsText ) == false) {
                    final int lhsHashCode = lhsText .hashCode();
                    final int rhsHashCode = rhsText .hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // When both own fields tie, the parent fields settle the order.
        return super.compareTo(object);
    }

    @Override
    public boolean equals(Object object) {
        // null or any other type is unequal; otherwise the parent fields and both own fields must
        // match.
        if ((object instanceof ButtonElement) == false) {
            return false;
        }
        final ButtonElement other = ((ButtonElement) object);
        return ((super.equals(object)&&internalEqualityCheck(this.getOnItemSelected(), other.getOnItemSelected()))&&internalEqualityCheck(this.getText(), other.getText()));
    }

    @Override
    @SuppressWarnings("PMD.SimplifyBooleanReturns")
    public int hashCode() {
        // Hashes the same fields that equals compares, in the order parent, class, onItemSelected,
        // text.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getOnItemSelected(), this.getText());
    }

    /**
     * Its fields are protected so that subclass builders can read them while populating.
     */
    public static class Builder extends TemplateElement.Builder
    {

        protected List<Method> onItemSelected;
        protected String text;

        /**
         * Every call makes a fresh instance, so one builder can be reused to make several equal
         * objects.
         */
        public ButtonElement build() {
            final ButtonElement result = new ButtonElement();
            populate(result);
            return result;
        }

        protected void populate(ButtonElement result) {
            // Parent fields are copied first, then the list and the text. The list reference is
            // passed as is, not copied.
            super.populate(result);
            result.setOnItemSelected(onItemSelected);
            result.setText(text);
        }

        /**
         * Returns this builder so that calls can be chained. Subclass builders override it to
         * return their own type.
         */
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
