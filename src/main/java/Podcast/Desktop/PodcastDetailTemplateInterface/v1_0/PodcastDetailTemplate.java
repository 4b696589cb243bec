/*
 * Holds the data for a podcast detail page as a mutable object with ten nullable properties on top
 * of those inherited from Template. Instances are filled either through the nested Builder, whose
 * build() creates an object and copies its staged values in through the setters, or directly
 * through the setters. equals, hashCode and the deprecated compareTo all read the same ten
 * properties through the getters, in one fixed order: follow, featuredPinnedElement, items,
 * refinementBarElement, share, onEndOfList, metadata, about, backgroundImage, header. Each then
 * combines the result with the superclass version.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

/**
 * A plain mutable value holder with no validation. Any property may be null, and a later setter
 * call simply replaces the earlier value.
 */
public class PodcastDetailTemplate
    extends Template
{

    private FollowElement follow;
    private FeaturedPinnedElement featuredPinnedElement;
    /**
     * Kept as the very list reference passed to setItems or the Builder. Changes a caller makes to
     * that list later are therefore seen here, and they also change equals and hashCode results.
     */
    private List<EpisodeRowItemElement> items;
    private RefinementBarElement refinementBarElement;
    private ShareElement share;
    /**
     * A list of Method values, held the same way as items. It is deserialized from the
     * "onEndOfList" JSON key.
     */
    private List<Method> onEndOfList;
    private TemplateMetadataElement metadata;
    private AboutElement about;
    private String backgroundImage;
    private HeaderElement header;
    /**
     * Computed once, when the class loads, from the fully qualified class name string. hashCode
     * mixes it in, so the hash depends on this type as well as on the field values.
     */
    private final static int classNameHashCode = PodcastDetailTemplate.internalHashCodeCompute("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.PodcastDetailTemplate");

    /**
     * Each call returns a new Builder with every staged value null, so two builders never share
     * state.
     */
    public static PodcastDetailTemplate.Builder builder() {
        return new PodcastDetailTemplate.Builder();
    }

    /**
     * Null-aware equality used by equals. If both values are the same reference, including both
     * null, the result is true. If only lhs is null, the result is false. Otherwise the result
     * comes from lhs.equals(rhs), so the rhs == null case is left to that class's equals.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)?lhs.equals(rhs): false));
    }

    /**
     * Delegates to Arrays.hashCode over the varargs array, so the order of arguments matters and a
     * null argument adds 0. For example, two templates that differ only in which of two fields is
     * null can still get different hashes, because the position of the 0 changes.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Orders two templates field by field, in the fixed order given by the getters below. The
     * first field that decides the order ends the method. Only when all ten fields tie does the
     * superclass comparison decide.
     */
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        // A null argument sorts before this object, so the result is -1 and not an exception.
        if (other == null) {
            return -1;
        }
        // The same instance always compares equal without reading any field.
        if (other == this) {
            return 0;
        }
        // Any other SOAObject type sorts after this one. No fields are compared in that case.
        if (!(other instanceof PodcastDetailTemplate)) {
            return 1;
        }
        final PodcastDetailTemplate that = ((PodcastDetailTemplate) other);
        FollowElement l_follow = this.getFollow();
        FollowElement r_follow = that.getFollow();
        // Identical references, including both null, skip this field and move on to the next one.
        if (l_follow!= r_follow) {
            // Null sorts first. With follow null here and set on the other side, the result is -1.
            // With the reverse, the result is 1 from the next check.
            if (l_follow == null) {
                return -1;
            }
            if (r_follow == null) {
                return 1;
            }
            // A Comparable value decides by its own compareTo. A result of 0 falls through to the
            // next field instead of returning.
            if (l_follow instanceof Comparable) {
                final int result = ((Comparable) l_follow).compareTo(r_follow);
                if (result!= 0) {
                    return result;
                }
            } else {
                // Values that are not Comparable but are unequal are ordered by their hashCode.
                // When two unequal values share a hash code, neither check fires and the
                // comparison goes on to the next field. The order is therefore only as stable as
                // the elements' hash codes.
                if (!l_follow.equals(r_follow)) {
                    // Best Effort Way of producing consistent ordering.
                    final int lhc = l_follow.hashCode();
                    final int rhc = r_follow.hashCode();
                    if (lhc < rhc) {
                        return -1;
                    }
                    if (lhc > rhc) {
                        return 1;
                    }
                }
            }
        }
        FeaturedPinnedElement l_featuredPinnedElement = this.getFeaturedPinnedElement();
        FeaturedPinnedElement r_featuredPinnedElement = that.getFeaturedPinnedElement();
        if (l_featuredPinnedElement!= r_featuredPinnedElement) {
            if (l_featuredPinnedElement == null) {
                return -1;
            }
            if (r_featuredPinnedElement == null) {
                return 1;
            }
            if (l_featuredPinnedElement instanceof Comparable) {
                final int result = ((Comparable) l_featuredPinnedElement).compareTo(r_featuredPinnedElement);
                if (result!= 0) {
                    return result;
                }
            } else {
                if (!l_featuredPinnedElement.equals(r_featuredPinnedElement)) {
                    // Best Effort Way of producing consistent ordering.
                    final int lhc = l_featuredPinnedElement.hashCode();
                    final int rhc = r_featuredPinnedElement.hashCode();
                    if (lhc < rhc) {
                        return -1;
                    }
                    if (lhc > rhc) {
                        return 1;
                    }
                }
            }
        }
        List<EpisodeRowItemElement> l_items = this.getItems();
        List<EpisodeRowItemElement> r_items = that.getItems();
        if (l_items!= r_items) {
            if (l_items == null) {
                return -1;
            }
            if (r_items == null) {
                return 1;
            }
            // The Comparable branch is taken only when the runtime list class implements
            // Comparable. Otherwise the hash-code fallback below orders unequal lists.
            if (l_items instanceof Comparable) {
                final int result = ((Comparable) l_items).compareTo(r_items);
                if (result!= 0) {
                    return result;
                }
            } else {
                if (!l_items.equals(r_items)) {
                    // Best Effort Way of producing consistent ordering.
                    final int lhc = l_items.hashCode();
                    final int rhc = r_items.hashCode();
                    if (lhc < rhc) {
                        return -1;
                    }
                    if (lhc > rhc) {
                        return 1;
                    }
                }
            }
        }
        RefinementBarElement l_refinementBarElement = this.getRefinementBarElement();
        RefinementBarElement r_refinementBarElement = that.getRefinementBarElement();
        if (l_refinementBarElement!= r_refinementBarElement) {
            if (l_refinementBarElement == null) {
                return -1;
            }
            if (r_refinementBarElement == null) {
                return 1;
            }
            if (l_refinementBarElement instanceof Comparable) {
                final int result = ((Comparable) l_refinementBarElement).compareTo(r_refinementBarElement);
                if (result!= 0) {
                    return result;
                }
            } else {
                if (!l_refinementBarElement.equals(r_refinementBarElement)) {
                    // Best Effort Way of producing consistent ordering.
                    final int lhc = l_refinementBarElement.hashCode();
                    final int rhc = r_refinementBarElement.hashCode();
                    if (lhc < rhc) {
                        return -1;
                    }
                    if (lhc > rhc) {
                        return 1;
                    }
                }
            }
        }
        ShareElement l_share = this.getShare();
        ShareElement r_share = that.getShare();
        if (l_share!= r_share) {
            if (l_share == null) {
                return -1;
            }
            if (r_share == null) {
                return 1;
            }
            if (l_share instanceof Comparable) {
                final int result = ((Comparable) l_share).compareTo(r_share);
                if (result!= 0) {
                    return result;
                }
            } else {
                if (!l_share.equals(r_share)) {
                    // Best Effort Way of producing consistent ordering.
                    final int lhc = l_share.hashCode();
                    final int rhc = r_share.hashCode();
                    if (lhc < rhc) {
                        return -1;
                    }
                    if (lhc > rhc) {
                        return 1;
                    }
                }
            }
        }
        List<Method> l_onEndOfList = this.getOnEndOfList();
        List<Method> r_onEndOfList = that.getOnEndOfList();
        if (l_onEndOfList!= r_onEndOfList) {
            if (l_onEndOfList == null) {
                return -1;
            }
            if (r_onEndOfList == null) {
                return 1;
            }
            if (l_onEndOfList instanceof Comparable) {
                final int result = ((Comparable) l_onEndOfList).compareTo(r_onEndOfList);
                if (result!= 0) {
                    return result;
                }
            } else {
                if (!l_onEndOfList.equals(r_onEndOfList)) {
                    // Best Effort Way of producing consistent ordering.
                    final int lhc = l_onEndOfList.hashCode();
                    final int rhc = r_onEndOfList.hashCode();
                    if (lhc < rhc) {
                        return -1;
                    }
                    if (lhc > rhc) {
                        return 1;
                    }
                }
            }
        }
        TemplateMetadataElement l_metadata = this.getMetadata();
        TemplateMetadataElement r_metadata = that.getMetadata();
        if (l_metadata!= r_metadata) {
            if (l_metadata == null) {
                return -1;
            }
            if (r_metadata == null) {
                return 1;
            }
            if (l_metadata instanceof Comparable) {
                final int result = ((Comparable) l_metadata).compareTo(r_metadata);
                if (result!= 0) {
                    return result;
                }
            } else {
                if (!l_metadata.equals(r_metadata)) {
                    // Best Effort Way of producing consistent ordering.
                    final int lhc = l_metadata.hashCode();
                    final int rhc = r_metadata.hashCode();
                    if (lhc < rhc) {
                        return -1;
                    }
                    if (lhc > rhc) {
                        return 1;
                    }
                }
            }
        }
        AboutElement l_about = this.getAbout();
        AboutElement r_about = that.getAbout();
        if (l_about!= r_about) {
            if (l_about == null) {
                return -1;
            }
            if (r_about == null) {
                return 1;
            }
            if (l_about instanceof Comparable) {
                final int result = ((Comparable) l_about).compareTo(r_about);
                if (result!= 0) {
                    return result;
                }
            } else {
                if (!l_about.equals(r_about)) {
                    // Best Effort Way of producing consistent ordering.
                    final int lhc = l_about.hashCode();
                    final int rhc = r_about.hashCode();
                    if (lhc < rhc) {
                        return -1;
                    }
                    if (lhc > rhc) {
                        return 1;
                    }
                }
            }
        }
        String l_backgroundImage = this.getBackgroundImage();
        String r_backgroundImage = that.getBackgroundImage();
        if (l_backgroundImage!= r_backgroundImage) {
            if (l_backgroundImage == null) {
                return -1;
            }
            if (r_backgroundImage == null) {
                return 1;
            }
            // A String is always Comparable, so backgroundImage is ordered lexicographically. For
            // example, "a" against "b" gives a negative result. The hash-code branch below is
            // never reached for this field.
            if (l_backgroundImage instanceof Comparable) {
                final int result = ((Comparable) l_backgroundImage).compareTo(r_backgroundImage);
                if (result!= 0) {
                    return result;
                }
            } else {
                if (!l_backgroundImage.equals(r_backgroundImage)) {
                    // Best Effort Way of producing consistent ordering.
                    final int lhc = l_backgroundImage.hashCode();
                    final int rhc = r_backgroundImage.hashCode();
                    if (lhc < rhc) {
                        return -1;
                    }
                    if (lhc > rhc) {
                        return 1;
                    }
                }
            }
        }
        HeaderElement l_header = this.getHeader();
        HeaderElement r_header = that.getHeader();
        if (l_header!= r_header) {
            if (l_header == null) {
                return -1;
            }
            if (r_header == null) {
                return 1;
            }
            if (l_header instanceof Comparable) {
                final int result = ((Comparable) l_header).compareTo(r_header);
                if (result!= 0) {
                    return result;
                }
            } else {
                if (!l_header.equals(r_header)) {
                    // Best Effort Way of producing consistent ordering.
                    final int lhc = l_header.hashCode();
                    final int rhc = r_header.hashCode();
                    if (lhc < rhc) {
                        return -1;
                    }
                    if (lhc > rhc) {
                        return 1;
                    }
                }
            }
        }
        // Reached only when all ten fields tie. The inherited properties then decide the result.
        return super.compareTo(other);
    }

    /**
     * The instanceof test returns false for null and for any object that is not a
     * PodcastDetailTemplate, before the cast.
     */
    public boolean equals(Object other) {
        if (!(other instanceof PodcastDetailTemplate)) {
            return false;
        }
        PodcastDetailTemplate rhs = ((PodcastDetailTemplate) other);
        // Short-circuits left to right. The superclass check runs first, then each field in
        // declaration order through internalEqualityCheck, and the first mismatch ends the
        // evaluation.
        return ((((((((((super.equals(other)&&PodcastDetailTemplate.internalEqualityCheck(this.getFollow(), rhs.getFollow()))&&PodcastDetailTemplate.internalEqualityCheck(this.getFeaturedPinnedElement(), rhs.getFeaturedPinnedElement()))&&PodcastDetailTemplate.internalEqualityCheck(this.getItems(), rhs.getItems()))&&PodcastDetailTemplate.internalEqualityCheck(this.getRefinementBarElement(), rhs.getRefinementBarElement()))&&PodcastDetailTemplate.internalEqualityCheck(this.getShare(), rhs.getShare()))&&PodcastDetailTemplate.internalEqualityCheck(this.getOnEndOfList(), rhs.getOnEndOfList()))&&PodcastDetailTemplate.internalEqualityCheck(this.getMetadata(), rhs.getMetadata()))&&PodcastDetailTemplate.internalEqualityCheck(this.getAbout(), rhs.getAbout()))&&PodcastDetailTemplate.internalEqualityCheck(this.getBackgroundImage(), rhs.getBackgroundImage()))&&PodcastDetailTemplate.internalEqualityCheck(this.getHeader(), rhs.getHeader()));
    }

    public AboutElement getAbout() {
        return about;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public FeaturedPinnedElement getFeaturedPinnedElement() {
        return featuredPinnedElement;
    }

    public FollowElement getFollow() {
        return follow;
    }

    public HeaderElement getHeader() {
        return header;
    }

    public List<EpisodeRowItemElement> getItems() {
        return items;
    }

    public TemplateMetadataElement getMetadata() {
        return metadata;
    }

    public List<Method> getOnEndOfList() {
        return onEndOfList;
    }

    public RefinementBarElement getRefinementBarElement() {
        return refinementBarElement;
    }

    public ShareElement getShare() {
        return share;
    }

    /**
     * Hashes the same ten properties that equals compares, plus the superclass hash and the
     * class-name hash. Objects equal under equals therefore get equal hashes, as long as the
     * superclass keeps that rule too. Changing a field after the object goes into a hash-based
     * collection changes its hash.
     */
    public int hashCode() {
        return PodcastDetailTemplate.internalHashCodeCompute(super.hashCode(), PodcastDetailTemplate.classNameHashCode, this.getFollow(), this.getFeaturedPinnedElement(), this.getItems(), this.getRefinementBarElement(), this.getShare(), this.getOnEndOfList(), this.getMetadata(), this.getAbout(), this.getBackgroundImage(), this.getHeader());
    }

    public void setAbout(AboutElement about) {
        this.about = about;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setFeaturedPinnedElement(FeaturedPinnedElement featuredPinnedElement) {
        this.featuredPinnedElement = featuredPinnedElement;
    }

    public void setFollow(FollowElement follow) {
        this.follow = follow;
    }

    public void setHeader(HeaderElement header) {
        this.header = header;
    }

    /**
     * Stores the reference as given, including null. The list is not copied.
     */
    public void setItems(List<EpisodeRowItemElement> items) {
        this.items = items;
    }

    public void setMetadata(TemplateMetadataElement metadata) {
        this.metadata = metadata;
    }

    /**
     * The same rule as setItems: the caller's list is stored directly.
     */
    public void setOnEndOfList(List<Method> onEndOfList) {
        this.onEndOfList = onEndOfList;
    }

    public void setRefinementBarElement(RefinementBarElement refinementBarElement) {
        this.refinementBarElement = refinementBarElement;
    }

    public void setShare(ShareElement share) {
        this.share = share;
    }

    /**
     * Stages values in protected fields until build(). The with-methods for inherited properties
     * pass the value to the parent builder but return this typed as PodcastDetailTemplate.Builder.
     * That lets a chain mix inherited and own properties and still end in build().
     */
    public static class Builder
        extends Template.Builder
    {

        protected FollowElement follow;
        protected FeaturedPinnedElement featuredPinnedElement;
        protected List<EpisodeRowItemElement> items;
        protected RefinementBarElement refinementBarElement;
        protected ShareElement share;
        protected List<Method> onEndOfList;
        protected TemplateMetadataElement metadata;
        protected AboutElement about;
        protected String backgroundImage;
        protected HeaderElement header;

        /**
         * Each call creates a new template. The staged list references are shared between every
         * template built from this builder.
         */
        public PodcastDetailTemplate build() {
            PodcastDetailTemplate result = new PodcastDetailTemplate();
            populate(result);
            return result;
        }

        /**
         * Lets the parent builder set the inherited properties first, then sets all ten properties
         * here. Every one is set, so a value never staged leaves its property null.
         */
        protected void populate(PodcastDetailTemplate result) {
            super.populate(result);
            result.setFollow(follow);
            result.setFeaturedPinnedElement(featuredPinnedElement);
            result.setItems(items);
            result.setRefinementBarElement(refinementBarElement);
            result.setShare(share);
            result.setOnEndOfList(onEndOfList);
            result.setMetadata(metadata);
            result.setAbout(about);
            result.setBackgroundImage(backgroundImage);
            result.setHeader(header);
        }

        public PodcastDetailTemplate.Builder withAbout(AboutElement about) {
            this.about = about;
            return this;
        }

        public PodcastDetailTemplate.Builder withBackgroundImage(String backgroundImage) {
            this.backgroundImage = backgroundImage;
            return this;
        }

        /**
         * Overridden only to narrow the return type. The value itself is staged by the parent
         * builder.
         */
        public PodcastDetailTemplate.Builder withCacheSeconds(Long cacheSeconds) {
            super.withCacheSeconds(cacheSeconds);
            return this;
        }

        public PodcastDetailTemplate.Builder withFeaturedPinnedElement(FeaturedPinnedElement featuredPinnedElement) {
            this.featuredPinnedElement = featuredPinnedElement;
            return this;
        }

        public PodcastDetailTemplate.Builder withFollow(FollowElement follow) {
            this.follow = follow;
            return this;
        }

        public PodcastDetailTemplate.Builder withHeader(HeaderElement header) {
            this.header = header;
            return this;
        }

        public PodcastDetailTemplate.Builder withItems(List<EpisodeRowItemElement> items) {
            this.items = items;
            return this;
        }

        public PodcastDetailTemplate.Builder withLaunchMode(String launchMode) {
            super.withLaunchMode(launchMode);
            return this;
        }

        public PodcastDetailTemplate.Builder withMetadata(TemplateMetadataElement metadata) {
            this.metadata = metadata;
            return this;
        }

        /**
         * The same pattern as withCacheSeconds: the parent stores onBound, and this override keeps
         * the chain typed to this builder.
         */
        public PodcastDetailTemplate.Builder withOnBound(List<Method> onBound) {
            super.withOnBound(onBound);
            return this;
        }

        public PodcastDetailTemplate.Builder withOnCreated(List<Method> onCreated) {
            super.withOnCreated(onCreated);
            return this;
        }

        public PodcastDetailTemplate.Builder withOnDismissed(List<Method> onDismissed) {
            super.withOnDismissed(onDismissed);
            return this;
        }

        /**
         * Stores the list reference directly, like withItems.
         */
        public PodcastDetailTemplate.Builder withOnEndOfList(List<Method> onEndOfList) {
            this.onEndOfList = onEndOfList;
            return this;
        }

        public PodcastDetailTemplate.Builder withOnViewed(List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }

        public PodcastDetailTemplate.Builder withRefinementBarElement(RefinementBarElement refinementBarElement) {
            this.refinementBarElement = refinementBarElement;
            return this;
        }

        public PodcastDetailTemplate.Builder withShare(ShareElement share) {
            this.share = share;
            return this;
        }

    }

}
