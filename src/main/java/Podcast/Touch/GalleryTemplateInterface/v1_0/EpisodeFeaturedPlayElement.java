/*
 * Holds the data for a featured episode card in a gallery widget: several display strings, two
 * image values, the EpisodePlayElement to play and the Method list queued on selection, on top of
 * the id and view-event lists inherited from WidgetElement. Instances are filled either through
 * the setters or through the nested Builder. The Builder's build creates an empty object, and its
 * populate copies the parent builder's fields and then this type's nine fields onto it. equals,
 * hashCode and compareTo all walk the same nine getters in the same fixed order and then defer to
 * the parent, so a new field has to be added to all three and to populate to keep them consistent.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 * 
 * WidgetElement that represents a featured episodePlayCard.
 * 
 * 
 */
public class EpisodeFeaturedPlayElement
    extends WidgetElement
{

    /**
     * Hash of the fully qualified class name, mixed into hashCode alongside the field values. It
     * goes through internalHashCodeCompute, which is Arrays.hashCode of a one-element array, so
     * its value is 31 plus the string's own hashCode.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeFeaturedPlayElement");
    /**
     * List of MethodElements that will be queued if this element is selected 
     * 
     */
    private List<Method> onItemSelected;
    /**
     * Primary text for the featured presentation
     * 
     */
    private String primaryText;
    /**
     * EpisodePlayElement describing the episode that will play if this item is clicked, and is shown in the card. 
     * 
     */
    private EpisodePlayElement play;
    /**
     * Background image for the featured presentation
     * 
     */
    private String backgroundImage;
    /**
     * Foreground image for the featured presentation
     * 
     */
    private String foregroundImage;
    /**
     * Title text for the featured presentation
     * 
     */
    private String title;
    /**
     * Secondary text for the featured presentation
     * 
     */
    private String secondaryText;
    /**
     * Label for the featured presentation
     * 
     */
    private String label;
    /**
     * Tertiary text for the featured presentation
     * 
     */
    private String tertiaryText;

    /**
     * 
     * List of MethodElements that will be queued if this element is selected 
     * 
     */
    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    /**
     * 
     * Primary text for the featured presentation
     * 
     */
    public String getPrimaryText() {
        return primaryText;
    }

    /**
     * 
     * EpisodePlayElement describing the episode that will play if this item is clicked, and is shown in the card. 
     * 
     */
    public EpisodePlayElement getPlay() {
        return play;
    }

    /**
     * 
     * Background image for the featured presentation
     * 
     */
    public String getBackgroundImage() {
        return backgroundImage;
    }

    /**
     * 
     * Foreground image for the featured presentation
     * 
     */
    public String getForegroundImage() {
        return foregroundImage;
    }

    /**
     * 
     * Title text for the featured presentation
     * 
     */
    public String getTitle() {
        return title;
    }

    /**
     * 
     * Secondary text for the featured presentation
     * 
     */
    public String getSecondaryText() {
        return secondaryText;
    }

    /**
     * 
     * Label for the featured presentation
     * 
     */
    public String getLabel() {
        return label;
    }

    /**
     * 
     * Tertiary text for the featured presentation
     * 
     */
    public String getTertiaryText() {
        return tertiaryText;
    }

    /**
     * 
     * List of MethodElements that will be queued if this element is selected 
     * 
     */
    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    /**
     * 
     * Primary text for the featured presentation
     * 
     */
    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    /**
     * 
     * EpisodePlayElement describing the episode that will play if this item is clicked, and is shown in the card. 
     * 
     */
    public void setPlay(EpisodePlayElement play) {
        this.play = play;
    }

    /**
     * 
     * Background image for the featured presentation
     * 
     */
    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    /**
     * 
     * Foreground image for the featured presentation
     * 
     */
    public void setForegroundImage(String foregroundImage) {
        this.foregroundImage = foregroundImage;
    }

    /**
     * 
     * Title text for the featured presentation
     * 
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 
     * Secondary text for the featured presentation
     * 
     */
    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    /**
     * 
     * Label for the featured presentation
     * 
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * 
     * Tertiary text for the featured presentation
     * 
     */
    public void setTertiaryText(String tertiaryText) {
        this.tertiaryText = tertiaryText;
    }

    /**
     * Each call returns a new, independent builder whose fields all start out null.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-tolerant equality used by equals: the reference check makes two nulls equal, and a null
     * left side against a non-null right side returns false without calling equals on anything.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Varargs wrapper over Arrays.hashCode, which starts from 1 and folds each element in as 31 *
     * running + element hash, with null elements counting as 0; swapping the order of the
     * arguments therefore changes the result.
     */
    private static int internalHashCodeCompute(final Object... os) {
        return Arrays.hashCode(os);
    }

    /**
     * Orders instances field by field in the fixed order onItemSelected, primaryText, play,
     * backgroundImage, foregroundImage, title, secondaryText, label, tertiaryText. It returns at
     * the first field that differs, and only when all nine are tied does it fall back to the
     * parent's compareTo.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated
        final SOAObject obj) {
        // A null argument is ranked after this object, so -1 is returned.
        if ((obj == null)) {
            return (-1);
        }
        if ((obj == this)) {
            return 0;
        }
        // An SOAObject of any other class is ranked before this object, so 1 is returned.
        if ((obj instanceof EpisodeFeaturedPlayElement) == false) {
            return 1;
        }
        // Each field below is compared with the same block. Identical references, including two
        // nulls, move on to the next field, and a null on one side sorts that side first.
        // Comparable values use their own compareTo, and any other value is ordered by hashCode
        // only when equals reports a difference.
        final EpisodeFeaturedPlayElement rhs = ((EpisodeFeaturedPlayElement) obj);
        {
            // onItemSelected is a List, so whether the Comparable branch or the equals/hashCode
            // branch runs depends on the List implementation that was stored.
            final Object lhsResult = this.getOnItemSelected();
            final Object rhsResult = rhs.getOnItemSelected();
            if (lhsResult != rhsResult) {
                if (lhsResult == null) {
                    return (-1);
                }
                if (rhsResult == null) {
                    return 1;
                }
                if (lhsResult instanceof Comparable) {
                    final int compareResult = ((Comparable) lhsResult).compareTo(rhsResult);
                    if (compareResult != 0) {
                        return compareResult;
                    }
                } else {
                    // Two unequal values whose hash codes happen to match give no result here, and
                    // the comparison moves on to the next field.
                    if (lhsResult.equals(rhsResult) == false) {
                        final int lhsHash = lhsResult.hashCode();
                        final int rhsHash = rhsResult.hashCode();
                        if (lhsHash < rhsHash) {
                            return (-1);
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            final Object lhsResult = this.getPrimaryText();
            final Object rhsResult = rhs.getPrimaryText();
            if (lhsResult != rhsResult) {
                if (lhsResult == null) {
                    return (-1);
                }
                if (rhsResult == null) {
                    return 1;
                }
                if (lhsResult instanceof Comparable) {
                    // For primaryText "abc" against "abd", String.compareTo returns 'c' - 'd' =
                    // -1, so this element sorts first and no later field is looked at.
                    final int compareResult = ((Comparable) lhsResult).compareTo(rhsResult);
                    if (compareResult != 0) {
                        return compareResult;
                    }
                } else {
                    if (lhsResult.equals(rhsResult) == false) {
                        final int lhsHash = lhsResult.hashCode();
                        final int rhsHash = rhsResult.hashCode();
                        if (lhsHash < rhsHash) {
                            return (-1);
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // play is ranked by EpisodePlayElement's own compareTo if that type is Comparable, and
            // otherwise through the equals and hashCode fallback below.
            final Object lhsResult = this.getPlay();
            final Object rhsResult = rhs.getPlay();
            if (lhsResult != rhsResult) {
                if (lhsResult == null) {
                    return (-1);
                }
                if (rhsResult == null) {
                    return 1;
                }
                if (lhsResult instanceof Comparable) {
                    final int compareResult = ((Comparable) lhsResult).compareTo(rhsResult);
                    if (compareResult != 0) {
                        return compareResult;
                    }
                } else {
                    if (lhsResult.equals(rhsResult) == false) {
                        final int lhsHash = lhsResult.hashCode();
                        final int rhsHash = rhsResult.hashCode();
                        if (lhsHash < rhsHash) {
                            return (-1);
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            final Object lhsResult = this.getBackgroundImage();
            final Object rhsResult = rhs.getBackgroundImage();
            if (lhsResult != rhsResult) {
                if (lhsResult == null) {
                    return (-1);
                }
                if (rhsResult == null) {
                    return 1;
                }
                if (lhsResult instanceof Comparable) {
                    final int compareResult = ((Comparable) lhsResult).compareTo(rhsResult);
                    if (compareResult != 0) {
                        return compareResult;
                    }
                } else {
                    if (lhsResult.equals(rhsResult) == false) {
                        final int lhsHash = lhsResult.hashCode();
                        final int rhsHash = rhsResult.hashCode();
                        if (lhsHash < rhsHash) {
                            return (-1);
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            final Object lhsResult = this.getForegroundImage();
            final Object rhsResult = rhs.getForegroundImage();
            if (lhsResult != rhsResult) {
                if (lhsResult == null) {
                    return (-1);
                }
                if (rhsResult == null) {
                    return 1;
                }
                if (lhsResult instanceof Comparable) {
                    final int compareResult = ((Comparable) lhsResult).compareTo(rhsResult);
                    if (compareResult != 0) {
                        return compareResult;
                    }
                } else {
                    if (lhsResult.equals(rhsResult) == false) {
                        final int lhsHash = lhsResult.hashCode();
                        final int rhsHash = rhsResult.hashCode();
                        if (lhsHash < rhsHash) {
                            return (-1);
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            final Object lhsResult = this.getTitle();
            final Object rhsResult = rhs.getTitle();
            if (lhsResult != rhsResult) {
                if (lhsResult == null) {
                    return (-1);
                }
                if (rhsResult == null) {
                    return 1;
                }
                if (lhsResult instanceof Comparable) {
                    final int compareResult = ((Comparable) lhsResult).compareTo(rhsResult);
                    if (compareResult != 0) {
                        return compareResult;
                    }
                } else {
                    if (lhsResult.equals(rhsResult) == false) {
                        final int lhsHash = lhsResult.hashCode();
                        final int rhsHash = rhsResult.hashCode();
                        if (lhsHash < rhsHash) {
                            return (-1);
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            final Object lhsResult = this.getSecondaryText();
            final Object rhsResult = rhs.getSecondaryText();
            if (lhsResult != rhsResult) {
                if (lhsResult == null) {
                    return (-1);
                }
                if (rhsResult == null) {
                    return 1;
                }
                if (lhsResult instanceof Comparable) {
                    final int compareResult = ((Comparable) lhsResult).compareTo(rhsResult);
                    if (compareResult != 0) {
                        return compareResult;
                    }
                } else {
                    if (lhsResult.equals(rhsResult) == false) {
                        final int lhsHash = lhsResult.hashCode();
                        final int rhsHash = rhsResult.hashCode();
                        if (lhsHash < rhsHash) {
                            return (-1);
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            final Object lhsResult = this.getLabel();
            final Object rhsResult = rhs.getLabel();
            if (lhsResult != rhsResult) {
                if (lhsResult == null) {
                    return (-1);
                }
                if (rhsResult == null) {
                    return 1;
                }
                if (lhsResult instanceof Comparable) {
                    final int compareResult = ((Comparable) lhsResult).compareTo(rhsResult);
                    if (compareResult != 0) {
                        return compareResult;
                    }
                } else {
                    if (lhsResult.equals(rhsResult) == false) {
                        final int lhsHash = lhsResult.hashCode();
                        final int rhsHash = rhsResult.hashCode();
                        if (lhsHash < rhsHash) {
                            return (-1);
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            final Object lhsResult = this.getTertiaryText();
            final Object rhsResult = rhs.getTertiaryText();
            if (lhsResult != rhsResult) {
                if (lhsResult == null) {
                    return (-1);
                }
                if (rhsResult == null) {
                    return 1;
                }
                if (lhsResult instanceof Comparable) {
                    final int compareResult = ((Comparable) lhsResult).compareTo(rhsResult);
                    if (compareResult != 0) {
                        return compareResult;
                    }
                } else {
                    if (lhsResult.equals(rhsResult) == false) {
                        final int lhsHash = lhsResult.hashCode();
                        final int rhsHash = rhsResult.hashCode();
                        if (lhsHash < rhsHash) {
                            return (-1);
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Reached only when all nine fields tie, whether by the same reference, a compareTo of 0,
        // equals, or matching hash codes, so the inherited fields decide the order.
        return super.compareTo(obj);
    }

    /**
     * The instanceof check admits this class and its subclasses and also turns a null argument
     * into false. The check then short-circuits: the parent's equals runs first, and after it the
     * nine fields are checked in the same order that compareTo uses.
     */
    @Override
    public boolean equals(final Object obj) {
        if ((obj instanceof EpisodeFeaturedPlayElement) == false) {
            return false;
        }
        final EpisodeFeaturedPlayElement rhs = ((EpisodeFeaturedPlayElement) obj);
        return super.equals(obj)&&internalEqualityCheck(this.getOnItemSelected(), rhs.getOnItemSelected())&&internalEqualityCheck(this.getPrimaryText(), rhs.getPrimaryText())&&internalEqualityCheck(this.getPlay(), rhs.getPlay())&&internalEqualityCheck(this.getBackgroundImage(), rhs.getBackgroundImage())&&internalEqualityCheck(this.getForegroundImage(), rhs.getForegroundImage())&&internalEqualityCheck(this.getTitle(), rhs.getTitle())&&internalEqualityCheck(this.getSecondaryText(), rhs.getSecondaryText())&&internalEqualityCheck(this.getLabel(), rhs.getLabel())&&internalEqualityCheck(this.getTertiaryText(), rhs.getTertiaryText());
    }

    /**
     * In order to ensure the consistency of hashCode() the super's
     * hashCode value should be included as well. In the case super
     * is Object, the default implementation of Object.hashCode()
     * (typically the address of the instance) is used
     * 
     */
    @Override
    public int hashCode() {
        // Hashes eleven values in a fixed order: the parent hash, classNameHashCode and the nine
        // fields that equals compares. A null field contributes 0, and any field added to equals
        // must be added here too.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getOnItemSelected(), this.getPrimaryText(), this.getPlay(), this.getBackgroundImage(), this.getForegroundImage(), this.getTitle(), this.getSecondaryText(), this.getLabel(), this.getTertiaryText());
    }

    /**
     * Mutable, chainable builder in which each with* call stores its argument and returns this
     * same builder. Nothing is checked, so build accepts any mix of nulls. A builder can be
     * reused, and each build produces a new element holding the values set at that moment.
     */
    public static class Builder
        extends WidgetElement.Builder
    {

        /**
         * Staging copies of the element's fields, protected so that a subclass builder can read
         * them in its own populate.
         */
        protected List<Method> onItemSelected;
        protected String primaryText;
        protected EpisodePlayElement play;
        protected String backgroundImage;
        protected String foregroundImage;
        protected String title;
        protected String secondaryText;
        protected String label;
        protected String tertiaryText;

        /**
         * Construction and field copying are kept apart so that populate can be called on any
         * EpisodeFeaturedPlayElement instance, not only the one created here.
         */
        public EpisodeFeaturedPlayElement build() {
            EpisodeFeaturedPlayElement instance = new EpisodeFeaturedPlayElement();
            populate(instance);
            return instance;
        }

        /**
         * The parent builder's fields are applied first, then this type's nine. Values are handed
         * over by reference, so a List given to withOnItemSelected is the very object the built
         * element holds, and later changes to that list show in the element.
         */
        protected void populate(final EpisodeFeaturedPlayElement instance) {
            super.populate(instance);
            instance.setOnItemSelected(onItemSelected);
            instance.setPrimaryText(primaryText);
            instance.setPlay(play);
            instance.setBackgroundImage(backgroundImage);
            instance.setForegroundImage(foregroundImage);
            instance.setTitle(title);
            instance.setSecondaryText(secondaryText);
            instance.setLabel(label);
            instance.setTertiaryText(tertiaryText);
        }

        /**
         * Stores the list reference as given; null is accepted and leaves the built element's list
         * null.
         */
        public Builder withOnItemSelected(final List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

        public Builder withPrimaryText(final String primaryText) {
            this.primaryText = primaryText;
            return this;
        }

        public Builder withPlay(final EpisodePlayElement play) {
            this.play = play;
            return this;
        }

        public Builder withBackgroundImage(final String backgroundImage) {
            this.backgroundImage = backgroundImage;
            return this;
        }

        public Builder withForegroundImage(final String foregroundImage) {
            this.foregroundImage = foregroundImage;
            return this;
        }

        public Builder withTitle(final String title) {
            this.title = title;
            return this;
        }

        public Builder withSecondaryText(final String secondaryText) {
            this.secondaryText = secondaryText;
            return this;
        }

        public Builder withLabel(final String label) {
            this.label = label;
            return this;
        }

        public Builder withTertiaryText(final String tertiaryText) {
            this.tertiaryText = tertiaryText;
            return this;
        }

        /**
         * Re-declared with this Builder as the return type so that chains such as
         * builder().withId(x).withTitle(y) keep access to this class's with* methods, while the
         * value itself is kept by the parent builder.
         */
        @Override
        public Builder withOnViewed(final List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }

        @Override
        public Builder withOnContentFirstViewed(final List<Method> onContentFirstViewed) {
            super.withOnContentFirstViewed(onContentFirstViewed);
            return this;
        }

        @Override
        public Builder withId(final String id) {
            super.withId(id);
            return this;
        }

    }

}
