/*
 * Holds a podcasts template on top of the state inherited from Template: a title, a subtitle, a
 * list of grid items, optional leading and trailing buttons, and a list of methods for when the
 * end of the list is reached. Values are set through the plain setters or through the nested
 * Builder, whose build creates an empty instance and copies the builder's fields into it via
 * populate. equals, hashCode and compareTo all look at the same six fields in the same order:
 * onEndOfList, subtitle, items, title, leadingButton, trailingButton. Each of them then combines
 * that result with the superclass result, so a new field must be added to all three to keep them
 * consistent.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

public class PTCPodcastsTemplate
    extends Template
{

    private List<GridElement> items;
    private LeadingButtonElement leadingButton;
    private List<Method> onEndOfList;
    private String subtitle;
    private String title;
    private TrailingButtonElement trailingButton;
    /**
     * Computed once at class load as Arrays.hashCode over a one-element array, which is 31 plus
     * the hash of the qualified class name. It is mixed into hashCode so that two classes with
     * equal inherited state and equal field values tend to hash apart.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PTCTemplateInterface.v1_0.PTCPodcastsTemplate");

    public PTCPodcastsTemplate() {
    }

    /**
     *
     * Creates builder to build {@link PTCPodcastsTemplate}.
     * @return created builder
     */
    public static PTCPodcastsTemplate.Builder builder() {
        // Each call returns a fresh builder, and nothing is shared between builders.
        return new PTCPodcastsTemplate.Builder();
    }

    /**
     * Returns true when both references are the same object or both are null. Otherwise it
     * delegates to lhs.equals, so a null lhs against a non-null rhs gives false without calling
     * equals.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * The varargs wrap the arguments into an array, so the result depends on both the values and
     * their order. Arrays.hashCode starts at 1 and, for each element, multiplies by 31 and adds
     * the element's hash, using 0 for null.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     *
     * compares object with this object for ordering. The implementation
     * compares each attribute in this object and returns positive non-zero or
     * negative non-zero if the first non-equal attribute is greater or lesser.
     * If all attributes are equal, the result of the superclass comparison is returned.
     *
     */
    @Override
    @Deprecated
    public int compareTo(
        @Deprecated
        SOAObject other) {
        // A null argument returns -1, so this object orders before null.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        // Any other SOAObject type returns 1, so this object orders after it.
        if (!(other instanceof PTCPodcastsTemplate)) {
            return 1;
        }
        PTCPodcastsTemplate rhs = ((PTCPodcastsTemplate) other);
        List<Method> lhsOnEndOfList;
        List<Method> rhsOnEndOfList;
        lhsOnEndOfList = this.getOnEndOfList();
        rhsOnEndOfList = rhs.getOnEndOfList();
        // The same pattern repeats for every field. Identical references, including both null,
        // move on to the next field; a null on this side gives -1 and a null on the other side
        // gives 1; otherwise the two values are compared. Example: this subtitle null against the
        // other's "News" gives -1 before title is ever looked at.
        if (lhsOnEndOfList != rhsOnEndOfList) {
            if (lhsOnEndOfList == null) {
                return -1;
            }
            if (rhsOnEndOfList == null) {
                return 1;
            }
            // Standard List implementations are not Comparable, so unequal lists take the else
            // branch and are ordered by hashCode. If two unequal lists share a hash, neither
            // branch returns and the next field decides.
            if (lhsOnEndOfList instanceof Comparable) {
                int result = ((Comparable) lhsOnEndOfList).compareTo(rhsOnEndOfList);
                if (result!= 0) {
                    return result;
                }
            } else {
                if (!lhsOnEndOfList.equals(rhsOnEndOfList)) {
                    int lhsHash = lhsOnEndOfList.hashCode();
                    int rhsHash = rhsOnEndOfList.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    }
                    if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        String lhsSubtitle;
        String rhsSubtitle;
        lhsSubtitle = this.getSubtitle();
        rhsSubtitle = rhs.getSubtitle();
        if (lhsSubtitle != rhsSubtitle) {
            if (lhsSubtitle == null) {
                return -1;
            }
            if (rhsSubtitle == null) {
                return 1;
            }
            // Strings are Comparable, so subtitles and titles are ordered by String.compareTo. For
            // example, "Alpha" against "Beta" gives a negative result.
            if (lhsSubtitle instanceof Comparable) {
                int result = ((Comparable) lhsSubtitle).compareTo(rhsSubtitle);
                if (result!= 0) {
                    return result;
                }
            } else {
                if (!lhsSubtitle.equals(rhsSubtitle)) {
                    int lhsHash = lhsSubtitle.hashCode();
                    int rhsHash = rhsSubtitle.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    }
                    if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        List<GridElement> lhsItems;
        List<GridElement> rhsItems;
        lhsItems = this.getItems();
        rhsItems = rhs.getItems();
        if (lhsItems != rhsItems) {
            if (lhsItems == null) {
                return -1;
            }
            if (rhsItems == null) {
                return 1;
            }
            if (lhsItems instanceof Comparable) {
                int result = ((Comparable) lhsItems).compareTo(rhsItems);
                if (result!= 0) {
                    return result;
                }
            } else {
                if (!lhsItems.equals(rhsItems)) {
                    int lhsHash = lhsItems.hashCode();
                    int rhsHash = rhsItems.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    }
                    if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        String lhsTitle;
        String rhsTitle;
        lhsTitle = this.getTitle();
        rhsTitle = rhs.getTitle();
        if (lhsTitle != rhsTitle) {
            if (lhsTitle == null) {
                return -1;
            }
            if (rhsTitle == null) {
                return 1;
            }
            if (lhsTitle instanceof Comparable) {
                int result = ((Comparable) lhsTitle).compareTo(rhsTitle);
                if (result!= 0) {
                    return result;
                }
            } else {
                if (!lhsTitle.equals(rhsTitle)) {
                    int lhsHash = lhsTitle.hashCode();
                    int rhsHash = rhsTitle.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    }
                    if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        LeadingButtonElement lhsLeadingButton;
        LeadingButtonElement rhsLeadingButton;
        lhsLeadingButton = this.getLeadingButton();
        rhsLeadingButton = rhs.getLeadingButton();
        if (lhsLeadingButton != rhsLeadingButton) {
            if (lhsLeadingButton == null) {
                return -1;
            }
            if (rhsLeadingButton == null) {
                return 1;
            }
            // Whether the buttons take the Comparable branch or the hash-ordering branch depends
            // on the button element classes.
            if (lhsLeadingButton instanceof Comparable) {
                int result = ((Comparable) lhsLeadingButton).compareTo(rhsLeadingButton);
                if (result!= 0) {
                    return result;
                }
            } else {
                if (!lhsLeadingButton.equals(rhsLeadingButton)) {
                    int lhsHash = lhsLeadingButton.hashCode();
                    int rhsHash = rhsLeadingButton.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    }
                    if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        TrailingButtonElement lhsTrailingButton;
        TrailingButtonElement rhsTrailingButton;
        lhsTrailingButton = this.getTrailingButton();
        rhsTrailingButton = rhs.getTrailingButton();
        if (lhsTrailingButton != rhsTrailingButton) {
            if (lhsTrailingButton == null) {
                return -1;
            }
            if (rhsTrailingButton == null) {
                return 1;
            }
            if (lhsTrailingButton instanceof Comparable) {
                int result = ((Comparable) lhsTrailingButton).compareTo(rhsTrailingButton);
                if (result!= 0) {
                    return result;
                }
            } else {
                if (!lhsTrailingButton.equals(rhsTrailingButton)) {
                    int lhsHash = lhsTrailingButton.hashCode();
                    int rhsHash = rhsTrailingButton.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    }
                    if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        // This line is reached only when all six fields tie, and the inherited fields then decide.
        return super.compareTo(other);
    }

    /**
     *
     * determines whether this object is equal to another object.
     *
     */
    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so this check also rejects null. An instance of a subclass
        // passes the check.
        if (!(other instanceof PTCPodcastsTemplate)) {
            return false;
        }
        PTCPodcastsTemplate rhs = ((PTCPodcastsTemplate) other);
        // super.equals is evaluated first, and the && chain stops at the first mismatch. Fields
        // are compared with internalEqualityCheck, so two null values count as equal.
        return ((((((super.equals(other)&&internalEqualityCheck(this.getOnEndOfList(), rhs.getOnEndOfList()))&&internalEqualityCheck(this.getSubtitle(), rhs.getSubtitle()))&&internalEqualityCheck(this.getItems(), rhs.getItems()))&&internalEqualityCheck(this.getTitle(), rhs.getTitle()))&&internalEqualityCheck(this.getLeadingButton(), rhs.getLeadingButton()))&&internalEqualityCheck(this.getTrailingButton(), rhs.getTrailingButton()));
    }

    public List<GridElement> getItems() {
        return this.items;
    }

    public LeadingButtonElement getLeadingButton() {
        return this.leadingButton;
    }

    public List<Method> getOnEndOfList() {
        return this.onEndOfList;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTitle() {
        return this.title;
    }

    public TrailingButtonElement getTrailingButton() {
        return this.trailingButton;
    }

    /**
     *
     * returns the hash code value of this object.
     *
     */
    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, plus the superclass hash and
        // classNameHashCode. Objects equal under equals therefore get the same hash, provided
        // super.hashCode agrees with super.equals.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getOnEndOfList(), this.getSubtitle(), this.getItems(), this.getTitle(), this.getLeadingButton(), this.getTrailingButton());
    }

    /**
     * Stores the given list reference as it is, so later changes the caller makes to that list
     * show up in this object, in equals and in hashCode.
     */
    public void setItems(List<GridElement> items) {
        this.items = items;
    }

    public void setLeadingButton(LeadingButtonElement leadingButton) {
        this.leadingButton = leadingButton;
    }

    public void setOnEndOfList(List<Method> onEndOfList) {
        this.onEndOfList = onEndOfList;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrailingButton(TrailingButtonElement trailingButton) {
        this.trailingButton = trailingButton;
    }

    /**
     *
     * Fluent builder for {@link PTCPodcastsTemplate}.
     *
     */
    public static class Builder
        extends Template.Builder
    {

        /**
         * Builder fields start null and stay null unless the matching with-method is called. build
         * passes them straight to the setters, so an unset field leaves the instance field null.
         */
        protected List<GridElement> items;
        protected LeadingButtonElement leadingButton;
        protected List<Method> onEndOfList;
        protected String subtitle;
        protected String title;
        protected TrailingButtonElement trailingButton;

        /**
         *
         * Build instance of {@link PTCPodcastsTemplate}
         * @return built instance of {@link PTCPodcastsTemplate}
         */
        public PTCPodcastsTemplate build() {
            // Each call creates a new instance, so one builder can produce several templates.
            // Those templates share any list or element objects the builder holds.
            PTCPodcastsTemplate newInstance = new PTCPodcastsTemplate();
            populate(newInstance);
            return newInstance;
        }

        /**
         *
         * Populate builder state to instance
         */
        protected void populate(PTCPodcastsTemplate instance) {
            // super.populate applies the parent builder's state, which the overridden with-methods
            // below store, before this class's own six fields are set.
            super.populate(instance);
            instance.setOnEndOfList(this.onEndOfList);
            instance.setSubtitle(this.subtitle);
            instance.setItems(this.items);
            instance.setTitle(this.title);
            instance.setLeadingButton(this.leadingButton);
            instance.setTrailingButton(this.trailingButton);
        }

        /**
         * The overrides of inherited with-methods delegate to the parent builder but return this
         * narrowed type. That way a chain such as builder().withCacheSeconds(60L).withTitle("Top")
         * still compiles after calling the parent's method.
         */
        @Override
        public PTCPodcastsTemplate.Builder withCacheSeconds(Long cacheSeconds) {
            super.withCacheSeconds(cacheSeconds);
            return this;
        }

        public PTCPodcastsTemplate.Builder withItems(List<GridElement> items) {
            this.items = items;
            return this;
        }

        @Override
        public PTCPodcastsTemplate.Builder withLaunchMode(String launchMode) {
            super.withLaunchMode(launchMode);
            return this;
        }

        public PTCPodcastsTemplate.Builder withLeadingButton(LeadingButtonElement leadingButton) {
            this.leadingButton = leadingButton;
            return this;
        }

        @Override
        public PTCPodcastsTemplate.Builder withOnBound(List<Method> onBound) {
            super.withOnBound(onBound);
            return this;
        }

        @Override
        public PTCPodcastsTemplate.Builder withOnCreated(List<Method> onCreated) {
            super.withOnCreated(onCreated);
            return this;
        }

        @Override
        public PTCPodcastsTemplate.Builder withOnDismissed(List<Method> onDismissed) {
            super.withOnDismissed(onDismissed);
            return this;
        }

        public PTCPodcastsTemplate.Builder withOnEndOfList(List<Method> onEndOfList) {
            this.onEndOfList = onEndOfList;
            return this;
        }

        @Override
        public PTCPodcastsTemplate.Builder withOnViewed(List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }

        public PTCPodcastsTemplate.Builder withSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public PTCPodcastsTemplate.Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public PTCPodcastsTemplate.Builder withTrailingButton(TrailingButtonElement trailingButton) {
            this.trailingButton = trailingButton;
            return this;
        }

    }

}
