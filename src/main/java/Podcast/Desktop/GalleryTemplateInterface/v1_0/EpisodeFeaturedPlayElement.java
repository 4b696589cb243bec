/*
 * Holds one featured episode play element: nine display and action properties on top of what
 * WidgetElement carries, with value semantics over all of them. Instances come from Builder, whose
 * build copies its staged values into a fresh object through populate, or field by field from the
 * setters, as the deserializer does. equals, hashCode and compareTo all read the same nine getters
 * plus the superclass result. Two objects equal here therefore also hash alike, as long as
 * WidgetElement's own equals and hashCode agree. Every field is mutable and may be null.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class EpisodeFeaturedPlayElement extends WidgetElement
{

    /**
     * Arrays.hashCode over a one-element array gives 31 plus the class name's String hash,
     * computed once at class load and mixed into every hashCode as a per-class constant.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeFeaturedPlayElement");
    private String backgroundImage;
    private String foregroundImage;
    private String label;
    /**
     * Stored by reference, because the setter and the Builder keep the caller's list. Later
     * changes to that list therefore change this object's equality, hash and ordering.
     */
    private List<Method> onItemSelected;
    private EpisodePlayElement play;
    private String primaryText;
    private String secondaryText;
    private String tertiaryText;
    private String title;

    /**
     * The returned Builder has every field null until a with method sets it.
     */
    public static EpisodeFeaturedPlayElement.Builder builder()
    {
        return new EpisodeFeaturedPlayElement.Builder();
    }

    /**
     * True when both refer to the same object, which covers both being null, or when a non-null
     * lhs reports equals. A null lhs with a non-null rhs gives false without calling equals.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs)
    {
        return ((lhs == rhs) || ((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Arrays.hashCode starts at 1 and folds each element as 31 times the running result plus its
     * hash, counting null as 0, so argument order changes the result.
     */
    private static int internalHashCodeCompute(Object... objects)
    {
        return (Arrays.hashCode(objects));
    }

    // Nulls sort first; non-comparable unequal values are ordered by hash code.
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static int internalCompare(Object lhs, Object rhs)
    {
        if (lhs == rhs) {
            return 0;
        }
        if (lhs == null) {
            return (-1);
        }
        if (rhs == null) {
            return 1;
        }
        // A Comparable lhs decides alone, so rhs must be a type its compareTo accepts; for
        // Strings, "A" against "B" gives a negative value.
        if (lhs instanceof Comparable) {
            return ((Comparable) lhs).compareTo(rhs);
        }
        // Reached for values that are not Comparable, such as a plain List; unequal values whose
        // hash codes match still fall through to 0.
        if (!lhs.equals(rhs)) {
            int lhsHash = lhs.hashCode();
            int rhsHash = rhs.hashCode();
            if (lhsHash < rhsHash) {
                return (-1);
            }
            if (lhsHash > rhsHash) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Checks type before fields: a null other gives -1 and any other SOAObject type gives 1.
     * Otherwise nine fields are compared in a fixed sequence, and the superclass comparison
     * decides only when all of them tie. For example, titles "A" and "B" stop at the first step
     * with a negative value, while equal titles move on to primaryText.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject other)
    {
        if (other == null) {
            return (-1);
        }
        if (other == this) {
            return 0;
        }
        if ((other instanceof EpisodeFeaturedPlayElement) == false) {
            return 1;
        }
        int value = 0;
        final EpisodeFeaturedPlayElement otherObj = ((EpisodeFeaturedPlayElement) other);
        {
            value = internalCompare(getTitle(), otherObj.getTitle());
            if (value != 0) {
                return value;
            }
        }
        {
            value = internalCompare(getPrimaryText(), otherObj.getPrimaryText());
            if (value != 0) {
                return value;
            }
        }
        {
            value = internalCompare(getLabel(), otherObj.getLabel());
            if (value != 0) {
                return value;
            }
        }
        {
            value = internalCompare(getBackgroundImage(), otherObj.getBackgroundImage());
            if (value != 0) {
                return value;
            }
        }
        {
            value = internalCompare(getTertiaryText(), otherObj.getTertiaryText());
            if (value != 0) {
                return value;
            }
        }
        {
            value = internalCompare(getSecondaryText(), otherObj.getSecondaryText());
            if (value != 0) {
                return value;
            }
        }
        {
            // Unless the list type is Comparable, this step separates lists only by hash code.
            value = internalCompare(getOnItemSelected(), otherObj.getOnItemSelected());
            if (value != 0) {
                return value;
            }
        }
        {
            value = internalCompare(getForegroundImage(), otherObj.getForegroundImage());
            if (value != 0) {
                return value;
            }
        }
        {
            value = internalCompare(getPlay(), otherObj.getPlay());
            if (value != 0) {
                return value;
            }
        }
        return super.compareTo(other);
    }

    /**
     * Anything that is not an instance, including null, is unequal. Otherwise super.equals runs
     * first, then the nine fields in compareTo's order, stopping at the first mismatch. The test
     * is instanceof, so a subclass instance can pass it.
     */
    @Override
    public boolean equals(Object other)
    {
        if ((other instanceof EpisodeFeaturedPlayElement) == false) {
            return false;
        }
        final EpisodeFeaturedPlayElement otherObj = ((EpisodeFeaturedPlayElement) other);
        return ((super.equals(other))&&(internalEqualityCheck(getTitle(), otherObj.getTitle()))&&(internalEqualityCheck(getPrimaryText(), otherObj.getPrimaryText()))&&(internalEqualityCheck(getLabel(), otherObj.getLabel()))&&(internalEqualityCheck(getBackgroundImage(), otherObj.getBackgroundImage()))&&(internalEqualityCheck(getTertiaryText(), otherObj.getTertiaryText()))&&(internalEqualityCheck(getSecondaryText(), otherObj.getSecondaryText()))&&(internalEqualityCheck(getOnItemSelected(), otherObj.getOnItemSelected()))&&(internalEqualityCheck(getForegroundImage(), otherObj.getForegroundImage()))&&(internalEqualityCheck(getPlay(), otherObj.getPlay())));
    }

    public String getBackgroundImage()
    {
        return backgroundImage;
    }

    public String getForegroundImage()
    {
        return foregroundImage;
    }

    public String getLabel()
    {
        return label;
    }

    public List<Method> getOnItemSelected()
    {
        return onItemSelected;
    }

    public EpisodePlayElement getPlay()
    {
        return play;
    }

    public String getPrimaryText()
    {
        return primaryText;
    }

    public String getSecondaryText()
    {
        return secondaryText;
    }

    public String getTertiaryText()
    {
        return tertiaryText;
    }

    public String getTitle()
    {
        return title;
    }

    /**
     * Uses the superclass hash, the class constant and the nine getters that equals checks, so
     * changing a field while the object sits in a hash-based collection changes its hash there.
     */
    @Override
    public int hashCode()
    {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getTitle(), getPrimaryText(), getLabel(), getBackgroundImage(), getTertiaryText(), getSecondaryText(), getOnItemSelected(), getForegroundImage(), getPlay());
    }

    public void setBackgroundImage(String backgroundImage)
    {
        this.backgroundImage = backgroundImage;
    }

    public void setForegroundImage(String foregroundImage)
    {
        this.foregroundImage = foregroundImage;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setOnItemSelected(List<Method> onItemSelected)
    {
        this.onItemSelected = onItemSelected;
    }

    public void setPlay(EpisodePlayElement play)
    {
        this.play = play;
    }

    public void setPrimaryText(String primaryText)
    {
        this.primaryText = primaryText;
    }

    public void setSecondaryText(String secondaryText)
    {
        this.secondaryText = secondaryText;
    }

    public void setTertiaryText(String tertiaryText)
    {
        this.tertiaryText = tertiaryText;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Stages values in protected fields, visible to subclass builders, and copies them into a new
     * object on each build. One builder can build several instances, but any staged list is shared
     * among them by reference.
     */
    public static class Builder
        extends WidgetElement.Builder
    {

        protected String backgroundImage;
        protected String foregroundImage;
        protected String label;
        protected List<Method> onItemSelected;
        protected EpisodePlayElement play;
        protected String primaryText;
        protected String secondaryText;
        protected String tertiaryText;
        protected String title;

        public EpisodeFeaturedPlayElement build()
        {
            final EpisodeFeaturedPlayElement requestedFilterInstance = new EpisodeFeaturedPlayElement();
            populate(requestedFilterInstance);
            return requestedFilterInstance;
        }

        protected void populate(EpisodeFeaturedPlayElement requestedFilterInstance)
        {
            // Runs first so the superclass builder's staged values reach the instance before this
            // type's nine setters.
            super.populate(requestedFilterInstance);
            (requestedFilterInstance).setTitle(this.title);
            (requestedFilterInstance).setPrimaryText(this.primaryText);
            (requestedFilterInstance).setLabel(this.label);
            (requestedFilterInstance).setBackgroundImage(this.backgroundImage);
            (requestedFilterInstance).setTertiaryText(this.tertiaryText);
            (requestedFilterInstance).setSecondaryText(this.secondaryText);
            (requestedFilterInstance).setOnItemSelected(this.onItemSelected);
            (requestedFilterInstance).setForegroundImage(this.foregroundImage);
            (requestedFilterInstance).setPlay(this.play);
        }

        /**
         * Each with method overwrites the staged value and returns this builder; passing null
         * clears a value set earlier.
         */
        public EpisodeFeaturedPlayElement.Builder withBackgroundImage(String backgroundImage)
        {
            this.backgroundImage = backgroundImage;
            return this;
        }

        public EpisodeFeaturedPlayElement.Builder withForegroundImage(String foregroundImage)
        {
            this.foregroundImage = foregroundImage;
            return this;
        }

        public EpisodeFeaturedPlayElement.Builder withLabel(String label)
        {
            this.label = label;
            return this;
        }

        public EpisodeFeaturedPlayElement.Builder withOnItemSelected(List<Method> onItemSelected)
        {
            this.onItemSelected = onItemSelected;
            return this;
        }

        /**
         * Narrows the return type so a chain started from builder() keeps this class's with
         * methods; WidgetElement.Builder handles the value.
         */
        @Override
        public EpisodeFeaturedPlayElement.Builder withOnViewed(List<Method> onViewed)
        {
            super.withOnViewed(onViewed);
            return this;
        }

        public EpisodeFeaturedPlayElement.Builder withPlay(EpisodePlayElement play)
        {
            this.play = play;
            return this;
        }

        public EpisodeFeaturedPlayElement.Builder withPrimaryText(String primaryText)
        {
            this.primaryText = primaryText;
            return this;
        }

        public EpisodeFeaturedPlayElement.Builder withSecondaryText(String secondaryText)
        {
            this.secondaryText = secondaryText;
            return this;
        }

        public EpisodeFeaturedPlayElement.Builder withTertiaryText(String tertiaryText)
        {
            this.tertiaryText = tertiaryText;
            return this;
        }

        public EpisodeFeaturedPlayElement.Builder withTitle(String title)
        {
            this.title = title;
            return this;
        }

    }

}
