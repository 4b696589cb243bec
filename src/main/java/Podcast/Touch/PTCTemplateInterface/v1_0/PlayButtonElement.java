package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * A element containing a button that the user can tap to start playing the audio media item.
 */
public class PlayButtonElement extends TemplateElement
{
    // Class name hash code
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PTCTemplateInterface.v1_0.PlayButtonElement");

    /**
     * The ID of the audio media item to play.
     */
    private String mediaId;

    /**
     * The set of methods to call when this button is selected by user action.
     */
    private List<Method> onItemSelected;

    /**
     * The text to display on the button.
     */
    private String text;

    /**
     * Returns builder for the {@link PlayButtonElement} class.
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
        if ( !(other instanceof PlayButtonElement) )
        {
            return 1;
        }

        final PlayButtonElement rhs = (PlayButtonElement) other;

        Object lhsMediaId = getMediaId();
        Object rhsMediaId = rhs.getMediaId();

        // Identity or both-null skips the field and moves on to the next one.
        if (lhsMediaId != rhsMediaId)
        {
            // A null field sorts before a non-null one.
            if (lhsMediaId == null)
            {
                return -1;
            }
            if (rhsMediaId == null)
            {
                return 1;
            }
            // Strings compare lexically; the lists of methods are compared only if the list
            // implementation is Comparable.
            if ( lhsMediaId instanceof Comparable )
            {
                int diff = ( (Comparable<Object>) lhsMediaId ).compareTo(rhsMediaId);
                if (diff != 0)
                {
                    return diff;
                }
            }
            else if ( !lhsMediaId.equals(rhsMediaId) )
            {
                // Unequal non-comparable values are ordered by hash code; equal hash codes fall
                // through to the next field, so compareTo can return 0 for objects that equals
                // treats as different.
                int lhsHashCode = lhsMediaId.hashCode();
                int rhsHashCode = rhsMediaId.hashCode();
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

        Object lhsText = getText();
        Object rhsText = rhs.getText();

        if (lhsText != rhsText)
        {
            if (lhsText == null)
            {
                return -1;
            }
            if (rhsText == null)
            {
                return 1;
            }
            if ( lhsText instanceof Comparable )
            {
                int diff = ( (Comparable<Object>) lhsText ).compareTo(rhsText);
                if (diff != 0)
                {
                    return diff;
                }
            }
            else if ( !lhsText.equals(rhsText) )
            {
                int lhsHashCode = lhsText.hashCode();
                int rhsHashCode = rhsText.hashCode();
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

        // Fields are compared in the order mediaId, onItemSelected, text; only when all tie does
        // the base class decide.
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
        if ( !(other instanceof PlayButtonElement) )
        {
            return false;
        }

        final PlayButtonElement rhs = (PlayButtonElement) other;

        // The instanceof check also rejects null; the base fields are checked first, so a base
        // mismatch short-circuits the field checks.
        return (super.equals(other)) && internalEqualityCheck(getMediaId(), rhs.getMediaId()) && internalEqualityCheck(getOnItemSelected(), rhs.getOnItemSelected()) && internalEqualityCheck(getText(), rhs.getText());
    }

    /**
     * The ID of the audio media item to play.
     */
    public String getMediaId()
    {
        return mediaId;
    }


    /**
     * The set of methods to call when this button is selected by user action.
     */
    public List<Method> getOnItemSelected()
    {
        return onItemSelected;
    }


    /**
     * The text to display on the button.
     */
    public String getText()
    {
        return text;
    }


    /**
     * Generates a hash code value for this object for use in indexed data structures.
     *
     * @return the hash code for this object.
     */
    @Override
    public int hashCode()
    {
        // The class name hash is mixed in so a subclass-free element with the same base fields and
        // values as another element type is unlikely to share a hash code; it stays consistent
        // with equals because both use the same three fields.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getMediaId(), getOnItemSelected(), getText());
    }

    /**
     * Sets The ID of the audio media item to play.
     */
    public void setMediaId(String mediaId)
    {
        this.mediaId = mediaId;
    }

    /**
     * Sets The set of methods to call when this button is selected by user action.
     */
    public void setOnItemSelected(List<Method> onItemSelected)
    {
        this.onItemSelected = onItemSelected;
    }

    /**
     * Sets The text to display on the button.
     */
    public void setText(String text)
    {
        this.text = text;
    }

    /**
     * Builder class for PlayButtonElement.
     */
    public static class Builder extends TemplateElement.Builder
    {
        /**
         * The ID of the audio media item to play.
         */
        protected String mediaId;

        /**
         * The set of methods to call when this button is selected by user action.
         */
        protected List<Method> onItemSelected;

        /**
         * The text to display on the button.
         */
        protected String text;

        /**
         * Build method for constructing POJO without validation.
         */
        public PlayButtonElement build()
        {
            final PlayButtonElement pojo = new PlayButtonElement();
            // The base class fills the inherited fields first; the lists are stored by reference,
            // not copied.
            populate(pojo);

            return pojo;
        }

        /**
         * Method to populate the generated POJO.
         * @param pojo the instance to populate
         */
        protected void populate(PlayButtonElement pojo)
        {
            super.populate(pojo);
            pojo.setMediaId(mediaId);
            pojo.setOnItemSelected(onItemSelected);
            pojo.setText(text);
        }

        /**
         * Returns the builder for the {@link PlayButtonElement} instance.
         * @return builder
         */
        public Builder withMediaId(String mediaId)
        {
            this.mediaId = mediaId;
            return this;
        }

        /**
         * Returns the builder for the {@link PlayButtonElement} instance.
         * @return builder
         */
        public Builder withOnItemSelected(List<Method> onItemSelected)
        {
            this.onItemSelected = onItemSelected;
            return this;
        }

        /**
         * Returns the builder for the {@link PlayButtonElement} instance.
         * @return builder
         */
        public Builder withText(String text)
        {
            this.text = text;
            return this;
        }
    }
}
