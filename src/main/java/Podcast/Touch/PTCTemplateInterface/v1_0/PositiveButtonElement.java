package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * Description: An element for Positive Button
 */
public class PositiveButtonElement extends TemplateElement
{
    // Class name hash code
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PTCTemplateInterface.v1_0.PositiveButtonElement");

    /**
     * Text that will show on the button after it has been deselected.
     */
    private String deselectedText;

    /**
     * The list of methods of PositiveButtonElement to call when the button state has transitioned from selected to
     * deselected.
     */
    private List<Method> onItemDeselected;

    /**
     * The list of methods of PositiveButtonElement to call when the button state has transitioned from
     * deselected to selected.
     */
    private List<Method> onItemSelected;

    /**
     * Text that will show on button after it has been selected.
     */
    private String selectedText;

    /**
     * Returns builder for the {@link PositiveButtonElement} class.
     * @return builder
     */
    public static Builder builder()
    {
        // Each call returns a fresh builder, so builders are not shared between callers.
        return new Builder();
    }

    // Internal helper methods.
    private static boolean internalEqualityCheck(Object expected, Object actual)
    {
        // Two nulls count as equal; a null on the left never calls equals.
        return expected == actual || (expected != null && expected.equals(actual));
    }

    private static int internalHashCodeCompute(Object... objects)
    {
        // Arrays.hashCode accepts null entries, so null fields hash without error.
        return Arrays.hashCode(objects);
    }

    /**
     * Compares the fields of this element with another object field by field, falling back to hash codes for
     * non-comparable values and finally to the base class comparison.
     * @param other the object to compare with
     * @return negative, zero or positive comparison result
     */
    @Override
    @Deprecated
    @SuppressWarnings("unchecked")
    public int compareTo(@Deprecated SOAObject other)
    {
        // Null sorts after any element, since this instance compares as smaller.
        if (other == null)
        {
            return -1;
        }
        if (other == this)
        {
            return 0;
        }
        // Any other SOAObject type sorts before this one; the result depends only on type, not on
        // field values.
        if ( !(other instanceof PositiveButtonElement) )
        {
            return 1;
        }

        final PositiveButtonElement rhs = (PositiveButtonElement) other;

        Object lhsDeselectedText = getDeselectedText();
        Object rhsDeselectedText = rhs.getDeselectedText();

        // Identity or both-null skips the field and moves on to the next one.
        if (lhsDeselectedText != rhsDeselectedText)
        {
            // A null field sorts before a non-null one.
            if (lhsDeselectedText == null)
            {
                return -1;
            }
            if (rhsDeselectedText == null)
            {
                return 1;
            }
            // Strings compare lexically; the lists of methods are compared only if the list
            // implementation is Comparable.
            if ( lhsDeselectedText instanceof Comparable )
            {
                int diff = ( (Comparable<Object>) lhsDeselectedText ).compareTo(rhsDeselectedText);
                if (diff != 0)
                {
                    return diff;
                }
            }
            else if ( !lhsDeselectedText.equals(rhsDeselectedText) )
            {
                // Unequal non-comparable values are ordered by hash code; equal hash codes fall
                // through to the next field, so compareTo can return 0 for objects that equals
                // treats as different.
                int lhsHashCode = lhsDeselectedText.hashCode();
                int rhsHashCode = rhsDeselectedText.hashCode();
                if (lhsHashCode < rhsHashCode)
                {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode)
                {
                    return 1;
                }
            }
        }

        // The fields are compared in the order deselectedText, onItemSelected, selectedText,
        // onItemDeselected, which differs from the order they are declared; reordering these
        // blocks changes how elements sort.
        Object lhsOnItemSelected = getOnItemSelected();
        Object rhsOnItemSelected = rhs.getOnItemSelected();

        if (lhsOnItemSelected != rhsOnItemSelected)
        {
            if (lhsOnItemSelected == null)
            {
                return -1;
            }
            if (rhsOnItemSelected == null)
            {
                return 1;
            }
            if ( lhsOnItemSelected instanceof Comparable )
            {
                int diff = ( (Comparable<Object>) lhsOnItemSelected ).compareTo(rhsOnItemSelected);
                if (diff != 0)
                {
                    return diff;
                }
            }
            else if ( !lhsOnItemSelected.equals(rhsOnItemSelected) )
            {
                int lhsHashCode = lhsOnItemSelected.hashCode();
                int rhsHashCode = rhsOnItemSelected.hashCode();
                if (lhsHashCode < rhsHashCode)
                {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode)
                {
                    return 1;
                }
            }
        }

        Object lhsSelectedText = getSelectedText();
        Object rhsSelectedText = rhs.getSelectedText();

        if (lhsSelectedText != rhsSelectedText)
        {
            if (lhsSelectedText == null)
            {
                return -1;
            }
            if (rhsSelectedText == null)
            {
                return 1;
            }
            if ( lhsSelectedText instanceof Comparable )
            {
                int diff = ( (Comparable<Object>) lhsSelectedText ).compareTo(rhsSelectedText);
                if (diff != 0)
                {
                    return diff;
                }
            }
            else if ( !lhsSelectedText.equals(rhsSelectedText) )
            {
                int lhsHashCode = lhsSelectedText.hashCode();
                int rhsHashCode = rhsSelectedText.hashCode();
                if (lhsHashCode < rhsHashCode)
                {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode)
                {
                    return 1;
                }
            }
        }

        Object lhsOnItemDeselected = getOnItemDeselected();
        Object rhsOnItemDeselected = rhs.getOnItemDeselected();

        if (lhsOnItemDeselected != rhsOnItemDeselected)
        {
            if (lhsOnItemDeselected == null)
            {
                return -1;
            }
            if (rhsOnItemDeselected == null)
            {
                return 1;
            }
            if ( lhsOnItemDeselected instanceof Comparable )
            {
                int diff = ( (Comparable<Object>) lhsOnItemDeselected ).compareTo(rhsOnItemDeselected);
                if (diff != 0)
                {
                    return diff;
                }
            }
            else if ( !lhsOnItemDeselected.equals(rhsOnItemDeselected) )
            {
                int lhsHashCode = lhsOnItemDeselected.hashCode();
                int rhsHashCode = rhsOnItemDeselected.hashCode();
                if (lhsHashCode < rhsHashCode)
                {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode)
                {
                    return 1;
                }
            }
        }

        // Only when all four fields tie does the base class decide.
        return super.compareTo(other);
    }

    /**
     * This method implements a deep equality check.
     *
     * @param other the object to be checked for equality with this instance.
     * @return boolean result of equality check between this instance and the object instance passed.
     */
    @Override
    public boolean equals(Object other)
    {
        if ( !(other instanceof PositiveButtonElement) )
        {
            return false;
        }

        final PositiveButtonElement rhs = (PositiveButtonElement) other;

        // The instanceof check also rejects null; the base fields are checked first, so a base
        // mismatch short-circuits the field checks. All four fields take part, the same ones used
        // in hashCode.
        return (super.equals(other)) && internalEqualityCheck(getDeselectedText(), rhs.getDeselectedText()) && internalEqualityCheck(getOnItemSelected(), rhs.getOnItemSelected()) && internalEqualityCheck(getSelectedText(), rhs.getSelectedText()) && internalEqualityCheck(getOnItemDeselected(), rhs.getOnItemDeselected());
    }

    /**
     * Text that will show on the button after it has been deselected.
     */
    public String getDeselectedText()
    {
        return deselectedText;
    }


    /**
     * The list of methods of PositiveButtonElement to call when the button state has transitioned from selected to
     * deselected.
     */
    public List<Method> getOnItemDeselected()
    {
        return onItemDeselected;
    }


    /**
     * The list of methods of PositiveButtonElement to call when the button state has transitioned from
     * deselected to selected.
     */
    public List<Method> getOnItemSelected()
    {
        return onItemSelected;
    }


    /**
     * Text that will show on button after it has been selected.
     */
    public String getSelectedText()
    {
        return selectedText;
    }


    /**
     * Generates a hash code value for this object for use in indexed data structures.
     *
     * @return the hash code for this object.
     */
    @Override
    public int hashCode()
    {
        // The order of the values matters to Arrays.hashCode; it follows the compareTo order, and
        // changing it changes every hash code.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getDeselectedText(), getOnItemSelected(), getSelectedText(), getOnItemDeselected());
    }

    /**
     * Sets Text that will show on the button after it has been deselected.
     */
    public void setDeselectedText(String deselectedText)
    {
        this.deselectedText = deselectedText;
    }

    /**
     * Sets The list of methods of PositiveButtonElement to call when the button state has transitioned from selected to
     * deselected.
     */
    public void setOnItemDeselected(List<Method> onItemDeselected)
    {
        this.onItemDeselected = onItemDeselected;
    }

    /**
     * Sets The list of methods of PositiveButtonElement to call when the button state has transitioned from
     * deselected to selected.
     */
    public void setOnItemSelected(List<Method> onItemSelected)
    {
        this.onItemSelected = onItemSelected;
    }

    /**
     * Sets Text that will show on button after it has been selected.
     */
    public void setSelectedText(String selectedText)
    {
        this.selectedText = selectedText;
    }

    /**
     * Builder class for PositiveButtonElement.
     */
    public static class Builder extends TemplateElement.Builder
    {
        /**
         * Text that will show on the button after it has been deselected.
         */
        protected String deselectedText;

        /**
         * The list of methods of PositiveButtonElement to call when the button state has transitioned from selected to
         * deselected.
         */
        protected List<Method> onItemDeselected;

        /**
         * The list of methods of PositiveButtonElement to call when the button state has transitioned from
         * deselected to selected.
         */
        protected List<Method> onItemSelected;

        /**
         * Text that will show on button after it has been selected.
         */
        protected String selectedText;

        /**
         * Build method for constructing POJO without validation.
         */
        public PositiveButtonElement build()
        {
            final PositiveButtonElement pojo = new PositiveButtonElement();
            // The base class fills the inherited fields first; the lists are stored by reference,
            // not copied.
            populate(pojo);

            return pojo;
        }

        /**
         * Method to populate the generated POJO.
         * @param pojo the instance to populate
         */
        protected void populate(PositiveButtonElement pojo)
        {
            // Inherited fields are set first, then the four fields of this element, each taken
            // from the builder as is, null included.
            super.populate(pojo);
            pojo.setDeselectedText(deselectedText);
            pojo.setOnItemSelected(onItemSelected);
            pojo.setSelectedText(selectedText);
            pojo.setOnItemDeselected(onItemDeselected);
        }

        /**
         * Returns the builder for the {@link PositiveButtonElement} instance.
         * @return builder
         */
        public Builder withDeselectedText(String deselectedText)
        {
            this.deselectedText = deselectedText;
            return this;
        }

        /**
         * Returns the builder for the {@link PositiveButtonElement} instance.
         * @return builder
         */
        public Builder withOnItemDeselected(List<Method> onItemDeselected)
        {
            this.onItemDeselected = onItemDeselected;
            return this;
        }

        /**
         * Returns the builder for the {@link PositiveButtonElement} instance.
         * @return builder
         */
        public Builder withOnItemSelected(List<Method> onItemSelected)
        {
            this.onItemSelected = onItemSelected;
            return this;
        }

        /**
         * Returns the builder for the {@link PositiveButtonElement} instance.
         * @return builder
         */
        public Builder withSelectedText(String selectedText)
        {
            this.selectedText = selectedText;
            return this;
        }
    }
}
