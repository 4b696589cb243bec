/*
 * Holds the data for a podcast detail screen template: twelve nullable fields layered on the
 * inherited Template state, a fluent Builder to assemble them, and value-based equals, hashCode
 * and compareTo. Builder.build creates a blank instance, and populate copies the builder's fields
 * into it through the public setters after Template.Builder has handled the inherited part.
 * equals, hashCode and compareTo all walk the twelve fields in the same fixed order and combine
 * them with the superclass result. Adding a field therefore means updating all three, plus
 * populate, the Builder and the deserializer. Fields are stored by reference, so lists handed to
 * the builder or the setters stay shared with the caller.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

///*
// * Represents the episodes in a podcast series along with metadata available for the podcast.
// */
public class PodcastDetailTemplate extends Template
{
    ///*
    // * The share element.
    // */
    private ShareElement share;
    ///*
    // * A badge.
    // */
    private BadgeElement badge;
    /**
     * Plain string that compareTo orders lexicographically, because String is Comparable; element
     * fields may instead fall back to hash ordering.
     */
    private String text;
    private FeaturedPinnedElement featuredPinnedElement;
    ///*
    // * A list containing elements that needs to be shown in Podcast
    // * contentView.
    // */
    private List<EpisodeRowItemElement> items;
    ///*
    // * Refinement element object for podcast;
    // */
    private RefinementBarElement refinementBarElement;
    ///*
    // * The button element.
    // */
    private ButtonElement button;
    ///*
    // * The header element.
    // */
    private HeaderElement header;
    ///*
    // * The background image.
    // */
    private String backgroundImage;
    ///*
    // * list of method to be performed when the end of list is reached.
    // */
    private List<Method> onEndOfList;
    ///*
    // * The follow element
    // */
    private FollowElement follow;
    ///*
    // * The about element
    // */
    private AboutElement about;
    /**
     * Computed once at class load as Arrays.hashCode of a one-element array holding the qualified
     * class name, which equals 31 plus that string's hashCode. Mixing it into hashCode helps
     * separate this type from other Template types whose remaining fields hash alike.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
            "Podcast.Touch.PodcastDetailTemplateInterface.v2_0.PodcastDetailTemplate");

    /**
     * Each call returns a fresh Builder whose own twelve fields start out null.
     */
    public static PodcastDetailTemplate.Builder builder()
    {
        return new PodcastDetailTemplate.Builder();
    }

    /**
     * Null-tolerant equality: true for the same reference (including both null) and false when
     * only lhs is null. Otherwise it delegates to lhs.equals(rhs).
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs)
    {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    /**
     * Wraps Arrays.hashCode, which starts at 1 and, for each element, computes 31 * result + its
     * hashCode, counting null as 0. For two elements a and b that gives 31 * (31 + h(a)) + h(b).
     * Argument order matters, so reordering the arguments changes every hash.
     */
    private static int internalHashCodeCompute(Object... fields)
    {
        return Arrays.hashCode(fields);
    }

    /**
     * Orders templates field by field in the fixed sequence share, badge, text,
     * featuredPinnedElement, items, refinementBarElement, button, header, backgroundImage,
     * onEndOfList, follow, about, returning at the first difference. A null argument ranks this
     * instance first (-1). Any SOAObject of another type ranks before this instance (1) without
     * its fields being examined.
     */
    @Override
    @Deprecated
    public int compareTo(
            @Deprecated
            SOAObject other)
    {
        if (other == null)
            return -1;

        // Comparing an instance with itself returns 0 before any getter runs.
        if (other == this)
            return 0;

        if (!(other instanceof PodcastDetailTemplate))
            return 1;

        PodcastDetailTemplate another = (PodcastDetailTemplate) other;
        {
            ShareElement thisValue = getShare();
            ShareElement otherValue = another.getShare();
            // This rule repeats in every block below. Identical references, including both null,
            // tie and move on. A null value sorts before a non-null one. Comparable values use
            // their own compareTo. Other unequal values are ordered by hashCode, and if the hashes
            // collide the field counts as tied and the next field decides.
            if (thisValue != otherValue) {
                if (thisValue == null)
                    return -1;
                if (otherValue == null)
                    return 1;
                if (thisValue instanceof Comparable) {
                    int cmp = ((Comparable) thisValue).compareTo((Object) otherValue);
                    if (cmp != 0)
                        return cmp;
                }
                else if (!thisValue.equals(otherValue)) {
                    // For example, unequal values hashing to 5 and 9 give -1, while equal hashes
                    // fall through to the next field block.
                    int thisHash = thisValue.hashCode();
                    int otherHash = otherValue.hashCode();
                    if (thisHash < otherHash)
                        return -1;
                    if (thisHash > otherHash)
                        return 1;
                }
            }
        }
        {
            BadgeElement thisValue = getBadge();
            BadgeElement otherValue = another.getBadge();
            if (thisValue != otherValue) {
                if (thisValue == null)
                    return -1;
                if (otherValue == null)
                    return 1;
                if (thisValue instanceof Comparable) {
                    int cmp = ((Comparable) thisValue).compareTo((Object) otherValue);
                    if (cmp != 0)
                        return cmp;
                }
                else if (!thisValue.equals(otherValue)) {
                    int thisHash = thisValue.hashCode();
                    int otherHash = otherValue.hashCode();
                    if (thisHash < otherHash)
                        return -1;
                    if (thisHash > otherHash)
                        return 1;
                }
            }
        }
        {
            String thisValue = getText();
            String otherValue = another.getText();
            if (thisValue != otherValue) {
                if (thisValue == null)
                    return -1;
                if (otherValue == null)
                    return 1;
                // A non-null String is always Comparable, so text takes the lexicographic path and
                // never reaches the hash fallback.
                if (thisValue instanceof Comparable) {
                    int cmp = ((Comparable) thisValue).compareTo((Object) otherValue);
                    if (cmp != 0)
                        return cmp;
                }
                else if (!thisValue.equals(otherValue)) {
                    int thisHash = thisValue.hashCode();
                    int otherHash = otherValue.hashCode();
                    if (thisHash < otherHash)
                        return -1;
                    if (thisHash > otherHash)
                        return 1;
                }
            }
        }
        {
            FeaturedPinnedElement thisValue = getFeaturedPinnedElement();
            FeaturedPinnedElement otherValue = another.getFeaturedPinnedElement();
            if (thisValue != otherValue) {
                if (thisValue == null)
                    return -1;
                if (otherValue == null)
                    return 1;
                if (thisValue instanceof Comparable) {
                    int cmp = ((Comparable) thisValue).compareTo((Object) otherValue);
                    if (cmp != 0)
                        return cmp;
                }
                else if (!thisValue.equals(otherValue)) {
                    int thisHash = thisValue.hashCode();
                    int otherHash = otherValue.hashCode();
                    if (thisHash < otherHash)
                        return -1;
                    if (thisHash > otherHash)
                        return 1;
                }
            }
        }
        {
            List<EpisodeRowItemElement> thisValue = getItems();
            List<EpisodeRowItemElement> otherValue = another.getItems();
            if (thisValue != otherValue) {
                if (thisValue == null)
                    return -1;
                if (otherValue == null)
                    return 1;
                // For List implementations that are not Comparable, such as ArrayList, unequal
                // item lists fall to the hashCode comparison. There, List.hashCode depends on the
                // elements and their order.
                if (thisValue instanceof Comparable) {
                    int cmp = ((Comparable) thisValue).compareTo((Object) otherValue);
                    if (cmp != 0)
                        return cmp;
                }
                else if (!thisValue.equals(otherValue)) {
                    int thisHash = thisValue.hashCode();
                    int otherHash = otherValue.hashCode();
                    if (thisHash < otherHash)
                        return -1;
                    if (thisHash > otherHash)
                        return 1;
                }
            }
        }
        {
            RefinementBarElement thisValue = getRefinementBarElement();
            RefinementBarElement otherValue = another.getRefinementBarElement();
            if (thisValue != otherValue) {
                if (thisValue == null)
                    return -1;
                if (otherValue == null)
                    return 1;
                if (thisValue instanceof Comparable) {
                    int cmp = ((Comparable) thisValue).compareTo((Object) otherValue);
                    if (cmp != 0)
                        return cmp;
                }
                else if (!thisValue.equals(otherValue)) {
                    int thisHash = thisValue.hashCode();
                    int otherHash = otherValue.hashCode();
                    if (thisHash < otherHash)
                        return -1;
                    if (thisHash > otherHash)
                        return 1;
                }
            }
        }
        {
            ButtonElement thisValue = getButton();
            ButtonElement otherValue = another.getButton();
            if (thisValue != otherValue) {
                if (thisValue == null)
                    return -1;
                if (otherValue == null)
                    return 1;
                if (thisValue instanceof Comparable) {
                    int cmp = ((Comparable) thisValue).compareTo((Object) otherValue);
                    if (cmp != 0)
                        return cmp;
                }
                else if (!thisValue.equals(otherValue)) {
                    int thisHash = thisValue.hashCode();
                    int otherHash = otherValue.hashCode();
                    if (thisHash < otherHash)
                        return -1;
                    if (thisHash > otherHash)
                        return 1;
                }
            }
        }
        {
            HeaderElement thisValue = getHeader();
            HeaderElement otherValue = another.getHeader();
            if (thisValue != otherValue) {
                if (thisValue == null)
                    return -1;
                if (otherValue == null)
                    return 1;
                if (thisValue instanceof Comparable) {
                    int cmp = ((Comparable) thisValue).compareTo((Object) otherValue);
                    if (cmp != 0)
                        return cmp;
                }
                else if (!thisValue.equals(otherValue)) {
                    int thisHash = thisValue.hashCode();
                    int otherHash = otherValue.hashCode();
                    if (thisHash < otherHash)
                        return -1;
                    if (thisHash > otherHash)
                        return 1;
                }
            }
        }
        {
            String thisValue = getBackgroundImage();
            String otherValue = another.getBackgroundImage();
            if (thisValue != otherValue) {
                if (thisValue == null)
                    return -1;
                if (otherValue == null)
                    return 1;
                // Like text, backgroundImage is a String and so is always compared
                // lexicographically.
                if (thisValue instanceof Comparable) {
                    int cmp = ((Comparable) thisValue).compareTo((Object) otherValue);
                    if (cmp != 0)
                        return cmp;
                }
                else if (!thisValue.equals(otherValue)) {
                    int thisHash = thisValue.hashCode();
                    int otherHash = otherValue.hashCode();
                    if (thisHash < otherHash)
                        return -1;
                    if (thisHash > otherHash)
                        return 1;
                }
            }
        }
        {
            List<Method> thisValue = getOnEndOfList();
            List<Method> otherValue = another.getOnEndOfList();
            if (thisValue != otherValue) {
                if (thisValue == null)
                    return -1;
                if (otherValue == null)
                    return 1;
                if (thisValue instanceof Comparable) {
                    int cmp = ((Comparable) thisValue).compareTo((Object) otherValue);
                    if (cmp != 0)
                        return cmp;
                }
                else if (!thisValue.equals(otherValue)) {
                    int thisHash = thisValue.hashCode();
                    int otherHash = otherValue.hashCode();
                    if (thisHash < otherHash)
                        return -1;
                    if (thisHash > otherHash)
                        return 1;
                }
            }
        }
        {
            FollowElement thisValue = getFollow();
            FollowElement otherValue = another.getFollow();
            if (thisValue != otherValue) {
                if (thisValue == null)
                    return -1;
                if (otherValue == null)
                    return 1;
                if (thisValue instanceof Comparable) {
                    int cmp = ((Comparable) thisValue).compareTo((Object) otherValue);
                    if (cmp != 0)
                        return cmp;
                }
                else if (!thisValue.equals(otherValue)) {
                    int thisHash = thisValue.hashCode();
                    int otherHash = otherValue.hashCode();
                    if (thisHash < otherHash)
                        return -1;
                    if (thisHash > otherHash)
                        return 1;
                }
            }
        }
        {
            AboutElement thisValue = getAbout();
            AboutElement otherValue = another.getAbout();
            if (thisValue != otherValue) {
                if (thisValue == null)
                    return -1;
                if (otherValue == null)
                    return 1;
                if (thisValue instanceof Comparable) {
                    int cmp = ((Comparable) thisValue).compareTo((Object) otherValue);
                    if (cmp != 0)
                        return cmp;
                }
                else if (!thisValue.equals(otherValue)) {
                    int thisHash = thisValue.hashCode();
                    int otherHash = otherValue.hashCode();
                    if (thisHash < otherHash)
                        return -1;
                    if (thisHash > otherHash)
                        return 1;
                }
            }
        }
        // Reached only when all twelve fields tie, either because they are equal or because they
        // are unequal with identical hashes. The inherited Template state then acts as the final
        // tie-breaker.
        return super.compareTo(other);
    }

    /**
     * The instanceof test returns false for null and for other classes, but it accepts subclasses
     * of this type.
     */
    @Override
    public boolean equals(Object other)
    {
        if (!(other instanceof PodcastDetailTemplate)) {
            return false;
        }
        PodcastDetailTemplate another = ((PodcastDetailTemplate) other);
        // super.equals is evaluated first and && short-circuits, so the field checks run only when
        // the Template part matches. The fields are checked in the same order as compareTo and
        // hashCode.
        return ((((((((((((super.equals(other) && internalEqualityCheck(getShare(), another.getShare()))
                && internalEqualityCheck(getBadge(), another.getBadge()))
                && internalEqualityCheck(getText(), another.getText()))
                && internalEqualityCheck(getFeaturedPinnedElement(), another.getFeaturedPinnedElement()))
                && internalEqualityCheck(getItems(), another.getItems()))
                && internalEqualityCheck(getRefinementBarElement(), another.getRefinementBarElement()))
                && internalEqualityCheck(getButton(), another.getButton()))
                && internalEqualityCheck(getHeader(), another.getHeader()))
                && internalEqualityCheck(getBackgroundImage(), another.getBackgroundImage()))
                && internalEqualityCheck(getOnEndOfList(), another.getOnEndOfList()))
                && internalEqualityCheck(getFollow(), another.getFollow()))
                && internalEqualityCheck(getAbout(), another.getAbout()));
    }

    public AboutElement getAbout()
    {
        return about;
    }

    public String getBackgroundImage()
    {
        return backgroundImage;
    }

    public BadgeElement getBadge()
    {
        return badge;
    }

    public ButtonElement getButton()
    {
        return button;
    }

    public FeaturedPinnedElement getFeaturedPinnedElement()
    {
        return featuredPinnedElement;
    }

    public FollowElement getFollow()
    {
        return follow;
    }

    public HeaderElement getHeader()
    {
        return header;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this template and in
     * any builder or caller holding the same list.
     */
    public List<EpisodeRowItemElement> getItems()
    {
        return items;
    }

    public List<Method> getOnEndOfList()
    {
        return onEndOfList;
    }

    public RefinementBarElement getRefinementBarElement()
    {
        return refinementBarElement;
    }

    public ShareElement getShare()
    {
        return share;
    }

    public String getText()
    {
        return text;
    }

    /**
     * Combines super.hashCode, the class-name constant and the twelve fields in the same order as
     * equals. Templates that are equal under equals therefore get the same hash, provided
     * Template's own equals and hashCode agree. The int from super.hashCode is boxed to an
     * Integer, whose hash is the int itself.
     */
    @Override
    public int hashCode()
    {
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                getShare(),
                getBadge(),
                getText(),
                getFeaturedPinnedElement(),
                getItems(),
                getRefinementBarElement(),
                getButton(),
                getHeader(),
                getBackgroundImage(),
                getOnEndOfList(),
                getFollow(),
                getAbout());
    }

    public void setAbout(AboutElement about)
    {
        this.about = about;
    }

    public void setBackgroundImage(String backgroundImage)
    {
        this.backgroundImage = backgroundImage;
    }

    public void setBadge(BadgeElement badge)
    {
        this.badge = badge;
    }

    public void setButton(ButtonElement button)
    {
        this.button = button;
    }

    public void setFeaturedPinnedElement(FeaturedPinnedElement featuredPinnedElement)
    {
        this.featuredPinnedElement = featuredPinnedElement;
    }

    public void setFollow(FollowElement follow)
    {
        this.follow = follow;
    }

    public void setHeader(HeaderElement header)
    {
        this.header = header;
    }

    /**
     * Keeps the caller's list reference rather than a copy. Builder.populate and the deserializer
     * both fill this field through here.
     */
    public void setItems(List<EpisodeRowItemElement> items)
    {
        this.items = items;
    }

    public void setOnEndOfList(List<Method> onEndOfList)
    {
        this.onEndOfList = onEndOfList;
    }

    public void setRefinementBarElement(RefinementBarElement refinementBarElement)
    {
        this.refinementBarElement = refinementBarElement;
    }

    public void setShare(ShareElement share)
    {
        this.share = share;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    /**
     * Collects values in its own fields and touches a template only in build, so one builder can
     * produce several instances, though they share the same list and element references. The
     * overridden with* methods for inherited properties return this subtype, so a chain can keep
     * reaching the podcast-specific setters.
     */
    public static class Builder
        extends Template.Builder
    {

        /**
         * Nothing is validated here: fields left unset stay null and are copied as null.
         */
        protected AboutElement about;
        protected String backgroundImage;
        protected BadgeElement badge;
        protected ButtonElement button;
        protected FeaturedPinnedElement featuredPinnedElement;
        protected FollowElement follow;
        protected HeaderElement header;
        protected List<EpisodeRowItemElement> items;
        protected List<Method> onEndOfList;
        protected RefinementBarElement refinementBarElement;
        protected ShareElement share;
        protected String text;

        /**
         * Creates a blank template and fills it via populate. Calling build again yields a
         * distinct object with the same field values.
         */
        public PodcastDetailTemplate build()
        {
            PodcastDetailTemplate result = new PodcastDetailTemplate();
            populate(result);
            return result;
        }

        /**
         * Protected so that a builder for a subclass can reuse the same copying onto its own
         * result.
         */
        protected void populate(PodcastDetailTemplate result)
        {
            // Delegates the inherited part to Template.Builder before the twelve podcast fields
            // are set.
            super.populate(result);
            result.setShare(this.share);
            result.setBadge(this.badge);
            result.setText(this.text);
            result.setFeaturedPinnedElement(this.featuredPinnedElement);
            result.setItems(this.items);
            result.setRefinementBarElement(this.refinementBarElement);
            result.setButton(this.button);
            result.setHeader(this.header);
            result.setBackgroundImage(this.backgroundImage);
            result.setOnEndOfList(this.onEndOfList);
            result.setFollow(this.follow);
            result.setAbout(this.about);
        }

        public PodcastDetailTemplate.Builder withAbout(AboutElement about)
        {
            this.about = about;
            return this;
        }

        public PodcastDetailTemplate.Builder withBackgroundImage(String backgroundImage)
        {
            this.backgroundImage = backgroundImage;
            return this;
        }

        public PodcastDetailTemplate.Builder withBadge(BadgeElement badge)
        {
            this.badge = badge;
            return this;
        }

        public PodcastDetailTemplate.Builder withButton(ButtonElement button)
        {
            this.button = button;
            return this;
        }

        /**
         * Forwards to the parent builder but narrows the return type, so a chain like
         * builder().withCacheSeconds(60L).withText(t) still compiles.
         */
        @Override
        public PodcastDetailTemplate.Builder withCacheSeconds(Long cacheSeconds)
        {
            super.withCacheSeconds(cacheSeconds);
            return this;
        }

        public PodcastDetailTemplate.Builder withFeaturedPinnedElement(FeaturedPinnedElement featuredPinnedElement)
        {
            this.featuredPinnedElement = featuredPinnedElement;
            return this;
        }

        public PodcastDetailTemplate.Builder withFollow(FollowElement follow)
        {
            this.follow = follow;
            return this;
        }

        public PodcastDetailTemplate.Builder withHeader(HeaderElement header)
        {
            this.header = header;
            return this;
        }

        public PodcastDetailTemplate.Builder withItems(List<EpisodeRowItemElement> items)
        {
            this.items = items;
            return this;
        }

        @Override
        public PodcastDetailTemplate.Builder withLaunchMode(String launchMode)
        {
            super.withLaunchMode(launchMode);
            return this;
        }

        @Override
        public PodcastDetailTemplate.Builder withOnBound(List<Method> onBound)
        {
            super.withOnBound(onBound);
            return this;
        }

        @Override
        public PodcastDetailTemplate.Builder withOnCreated(List<Method> onCreated)
        {
            super.withOnCreated(onCreated);
            return this;
        }

        @Override
        public PodcastDetailTemplate.Builder withOnDismissed(List<Method> onDismissed)
        {
            super.withOnDismissed(onDismissed);
            return this;
        }

        /**
         * A podcast-specific method list held in this builder. Unlike withOnBound and the other
         * lifecycle lists, it is not forwarded to Template.Builder.
         */
        public PodcastDetailTemplate.Builder withOnEndOfList(List<Method> onEndOfList)
        {
            this.onEndOfList = onEndOfList;
            return this;
        }

        @Override
        public PodcastDetailTemplate.Builder withOnViewed(List<Method> onViewed)
        {
            super.withOnViewed(onViewed);
            return this;
        }

        public PodcastDetailTemplate.Builder withRefinementBarElement(RefinementBarElement refinementBarElement)
        {
            this.refinementBarElement = refinementBarElement;
            return this;
        }

        public PodcastDetailTemplate.Builder withShare(ShareElement share)
        {
            this.share = share;
            return this;
        }

        public PodcastDetailTemplate.Builder withText(String text)
        {
            this.text = text;
            return this;
        }

    }

}
