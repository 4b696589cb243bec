/*
 * Holds the parts of a detail page template (about, background image, featured and pinned items,
 * follow, header, shards, share) on top of the state inherited from Template. Values are set
 * directly through setters, or collected in the nested Builder and copied over by populate.
 * equals, hashCode and compareTo all look at the eight fields in the same order:
 * featuredPinnedElement, shards, about, share, featuredItem, backgroundImage, follow, header. Each
 * also defers to the superclass, so inherited state takes part in comparisons too.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

public class DetailTemplate
    extends Template
{

    /**
     * Computed once as Arrays.hashCode of a one-element array holding the class name string, and
     * mixed into every hashCode result.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.DetailTemplateInterface.v1_0.DetailTemplate");
    private AboutElement about;
    private String backgroundImage;
    private FeaturedElement featuredItem;
    private FeaturedPinnedElement featuredPinnedElement;
    private FollowElement follow;
    private HeaderElement header;
    private DetailTemplateShardsElement shards;
    private ShareElement share;

    /**
     * Each call returns a new builder whose fields all start as null.
     */
    public static DetailTemplate.Builder builder() {
        return new DetailTemplate.Builder();
    }

    /**
     * True when both references are the same, including both null, or when lhs.equals(rhs). A null
     * lhs with a non-null rhs gives false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode over the varargs array. Element order matters, and null elements contribute
     * 0.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Orders a null rhs after this (returns -1) and any non-DetailTemplate after it too (returns
     * 1). Otherwise it compares the eight fields in the fixed order shown, returns the first
     * non-zero result, and only falls back to Template's comparison when all of them tie.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject rhs) {
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        if (!(rhs instanceof DetailTemplate)) {
            return 1;
        }
        int tempResult;
        DetailTemplate that = (DetailTemplate) rhs;
        {
            FeaturedPinnedElement lhs = this.getFeaturedPinnedElement();
            FeaturedPinnedElement thatValue = that.getFeaturedPinnedElement();
            // Identical references, including both null, tie for this field. Otherwise a null on
            // this side sorts first (-1) and a null on the other side sorts last (1).
            if (lhs != thatValue) {
                if (lhs == null) {
                    return -1;
                }
                if (thatValue == null) {
                    return 1;
                }
                // When the element is not Comparable, equal values tie and unequal ones are
                // ordered by hash code; for example, hashes 5 and 9 give -1. Unequal values with
                // the same hash give 0, and the comparison moves on to the next field.
                if (lhs instanceof Comparable) {
                    // Raw cast, so the element's own compareTo must accept an argument of
                    // thatValue's runtime type.
                    tempResult = ((Comparable) lhs).compareTo(thatValue);
                } else {
                    if (lhs.equals(thatValue)) {
                        tempResult = 0;
                    } else {
                        int thisHashCode = lhs.hashCode();
                        int thatHashCode = thatValue.hashCode();
                        tempResult = (thisHashCode<thatHashCode ? -1 : (thisHashCode==thatHashCode ? 0 : 1));
                    }
                }
                if (tempResult != 0) {
                    return tempResult;
                }
            }
        }
        {
            DetailTemplateShardsElement lhs = this.getShards();
            DetailTemplateShardsElement thatValue = that.getShards();
            if (lhs != thatValue) {
                if (lhs == null) {
                    return -1;
                }
                if (thatValue == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    tempResult = ((Comparable) lhs).compareTo(thatValue);
                } else {
                    if (lhs.equals(thatValue)) {
                        tempResult = 0;
                    } else {
                        int thisHashCode = lhs.hashCode();
                        int thatHashCode = thatValue.hashCode();
                        tempResult = (thisHashCode<thatHashCode ? -1 : (thisHashCode==thatHashCode ? 0 : 1));
                    }
                }
                if (tempResult != 0) {
                    return tempResult;
                }
            }
        }
        {
            AboutElement lhs = this.getAbout();
            AboutElement thatValue = that.getAbout();
            if (lhs != thatValue) {
                if (lhs == null) {
                    return -1;
                }
                if (thatValue == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    tempResult = ((Comparable) lhs).compareTo(thatValue);
                } else {
                    if (lhs.equals(thatValue)) {
                        tempResult = 0;
                    } else {
                        int thisHashCode = lhs.hashCode();
                        int thatHashCode = thatValue.hashCode();
                        tempResult = (thisHashCode<thatHashCode ? -1 : (thisHashCode==thatHashCode ? 0 : 1));
                    }
                }
                if (tempResult != 0) {
                    return tempResult;
                }
            }
        }
        {
            ShareElement lhs = this.getShare();
            ShareElement thatValue = that.getShare();
            if (lhs != thatValue) {
                if (lhs == null) {
                    return -1;
                }
                if (thatValue == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    tempResult = ((Comparable) lhs).compareTo(thatValue);
                } else {
                    if (lhs.equals(thatValue)) {
                        tempResult = 0;
                    } else {
                        int thisHashCode = lhs.hashCode();
                        int thatHashCode = thatValue.hashCode();
                        tempResult = (thisHashCode<thatHashCode ? -1 : (thisHashCode==thatHashCode ? 0 : 1));
                    }
                }
                if (tempResult != 0) {
                    return tempResult;
                }
            }
        }
        {
            FeaturedElement lhs = this.getFeaturedItem();
            FeaturedElement thatValue = that.getFeaturedItem();
            if (lhs != thatValue) {
                if (lhs == null) {
                    return -1;
                }
                if (thatValue == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    tempResult = ((Comparable) lhs).compareTo(thatValue);
                } else {
                    if (lhs.equals(thatValue)) {
                        tempResult = 0;
                    } else {
                        int thisHashCode = lhs.hashCode();
                        int thatHashCode = thatValue.hashCode();
                        tempResult = (thisHashCode<thatHashCode ? -1 : (thisHashCode==thatHashCode ? 0 : 1));
                    }
                }
                if (tempResult != 0) {
                    return tempResult;
                }
            }
        }
        {
            // A String is always Comparable, so this field is compared lexicographically through
            // String.compareTo, and the hash fallback is never used.
            String lhs = this.getBackgroundImage();
            String thatValue = that.getBackgroundImage();
            if (lhs != thatValue) {
                if (lhs == null) {
                    return -1;
                }
                if (thatValue == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    tempResult = ((Comparable) lhs).compareTo(thatValue);
                } else {
                    if (lhs.equals(thatValue)) {
                        tempResult = 0;
                    } else {
                        int thisHashCode = lhs.hashCode();
                        int thatHashCode = thatValue.hashCode();
                        tempResult = (thisHashCode<thatHashCode ? -1 : (thisHashCode==thatHashCode ? 0 : 1));
                    }
                }
                if (tempResult != 0) {
                    return tempResult;
                }
            }
        }
        {
            FollowElement lhs = this.getFollow();
            FollowElement thatValue = that.getFollow();
            if (lhs != thatValue) {
                if (lhs == null) {
                    return -1;
                }
                if (thatValue == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    tempResult = ((Comparable) lhs).compareTo(thatValue);
                } else {
                    if (lhs.equals(thatValue)) {
                        tempResult = 0;
                    } else {
                        int thisHashCode = lhs.hashCode();
                        int thatHashCode = thatValue.hashCode();
                        tempResult = (thisHashCode<thatHashCode ? -1 : (thisHashCode==thatHashCode ? 0 : 1));
                    }
                }
                if (tempResult != 0) {
                    return tempResult;
                }
            }
        }
        {
            HeaderElement lhs = this.getHeader();
            HeaderElement thatValue = that.getHeader();
            if (lhs != thatValue) {
                if (lhs == null) {
                    return -1;
                }
                if (thatValue == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    tempResult = ((Comparable) lhs).compareTo(thatValue);
                } else {
                    if (lhs.equals(thatValue)) {
                        tempResult = 0;
                    } else {
                        int thisHashCode = lhs.hashCode();
                        int thatHashCode = thatValue.hashCode();
                        tempResult = (thisHashCode<thatHashCode ? -1 : (thisHashCode==thatHashCode ? 0 : 1));
                    }
                }
                if (tempResult != 0) {
                    return tempResult;
                }
            }
        }
        // Reached only when all eight fields tie.
        return super.compareTo(rhs);
    }

    @Override
    public boolean equals(Object rhs) {
        // The instanceof check rejects null and any object that is not a DetailTemplate. Inherited
        // state is compared first through super.equals, then each field through
        // internalEqualityCheck.
        if (!(rhs instanceof DetailTemplate)) {
            return false;
        }
        DetailTemplate that = ((DetailTemplate) rhs);
        return (super.equals(rhs)
 && internalEqualityCheck(this.getFeaturedPinnedElement(), that.getFeaturedPinnedElement())
 && internalEqualityCheck(this.getShards(), that.getShards())
 && internalEqualityCheck(this.getAbout(), that.getAbout())
 && internalEqualityCheck(this.getShare(), that.getShare())
 && internalEqualityCheck(this.getFeaturedItem(), that.getFeaturedItem())
 && internalEqualityCheck(this.getBackgroundImage(), that.getBackgroundImage())
 && internalEqualityCheck(this.getFollow(), that.getFollow())
 && internalEqualityCheck(this.getHeader(), that.getHeader()));
    }

    /**
     * The getters return the stored reference itself, which may be null.
     */
    public AboutElement getAbout() {
        return about;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public FeaturedElement getFeaturedItem() {
        return featuredItem;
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

    public DetailTemplateShardsElement getShards() {
        return shards;
    }

    public ShareElement getShare() {
        return share;
    }

    /**
     * Mixes the inherited hash, the class-name hash and the same eight fields in the order used by
     * equals. Fields that compare equal feed equal values into Arrays.hashCode.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(),
                                       classNameHashCode,
                                       getFeaturedPinnedElement(),
                                       getShards(),
                                       getAbout(),
                                       getShare(),
                                       getFeaturedItem(),
                                       getBackgroundImage(),
                                       getFollow(),
                                       getHeader());
    }

    /**
     * The setters assign the reference as given and accept null.
     */
    public void setAbout(AboutElement about) {
        this.about = about;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setFeaturedItem(FeaturedElement featuredItem) {
        this.featuredItem = featuredItem;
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

    public void setShards(DetailTemplateShardsElement shards) {
        this.shards = shards;
    }

    public void setShare(ShareElement share) {
        this.share = share;
    }

    /**
     * Collects values in protected fields. build creates a new DetailTemplate and copies them over
     * through populate. One builder can run build several times, and each result holds the same
     * element references.
     */
    public static class Builder
        extends Template.Builder
    {

        /**
         * Protected so that subclass builders can read these values in their own populate.
         */
        protected AboutElement about;
        protected String backgroundImage;
        protected FeaturedElement featuredItem;
        protected FeaturedPinnedElement featuredPinnedElement;
        protected FollowElement follow;
        protected HeaderElement header;
        protected DetailTemplateShardsElement shards;
        protected ShareElement share;

        /**
         * Each call creates a new instance; the builder's values stay as they were.
         */
        public DetailTemplate build() {
            DetailTemplate result = new DetailTemplate();
            populate(result);
            return result;
        }

        /**
         * super.populate first copies the inherited values (cacheSeconds, launchMode and the
         * handler lists), then this class's eight fields are set. A subclass builder overriding
         * this should call it the same way.
         */
        protected void populate(DetailTemplate result) {
            super.populate(result);
            result.setFeaturedPinnedElement(featuredPinnedElement);
            result.setShards(shards);
            result.setAbout(about);
            result.setShare(share);
            result.setFeaturedItem(featuredItem);
            result.setBackgroundImage(backgroundImage);
            result.setFollow(follow);
            result.setHeader(header);
        }

        /**
         * Each with-method stores its value and returns this builder for chaining. A second call
         * with the same name overwrites the first value.
         */
        public DetailTemplate.Builder withAbout(AboutElement about) {
            this.about = about;
            return this;
        }

        public DetailTemplate.Builder withBackgroundImage(String backgroundImage) {
            this.backgroundImage = backgroundImage;
            return this;
        }

        /**
         * The overrides of inherited with-methods only narrow the return type, so a chain such as
         * builder().withCacheSeconds(60L).withHeader(h).build() still reaches
         * DetailTemplate-specific methods.
         */
        @Override
        public DetailTemplate.Builder withCacheSeconds(Long cacheSeconds) {
            super.withCacheSeconds(cacheSeconds);
            return this;
        }

        public DetailTemplate.Builder withFeaturedItem(FeaturedElement featuredItem) {
            this.featuredItem = featuredItem;
            return this;
        }

        public DetailTemplate.Builder withFeaturedPinnedElement(FeaturedPinnedElement featuredPinnedElement) {
            this.featuredPinnedElement = featuredPinnedElement;
            return this;
        }

        public DetailTemplate.Builder withFollow(FollowElement follow) {
            this.follow = follow;
            return this;
        }

        public DetailTemplate.Builder withHeader(HeaderElement header) {
            this.header = header;
            return this;
        }

        @Override
        public DetailTemplate.Builder withLaunchMode(String launchMode) {
            super.withLaunchMode(launchMode);
            return this;
        }

        @Override
        public DetailTemplate.Builder withOnBound(List<Method> onBound) {
            super.withOnBound(onBound);
            return this;
        }

        @Override
        public DetailTemplate.Builder withOnCreated(List<Method> onCreated) {
            super.withOnCreated(onCreated);
            return this;
        }

        @Override
        public DetailTemplate.Builder withOnDismissed(List<Method> onDismissed) {
            super.withOnDismissed(onDismissed);
            return this;
        }

        @Override
        public DetailTemplate.Builder withOnViewed(List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }

        public DetailTemplate.Builder withShards(DetailTemplateShardsElement shards) {
            this.shards = shards;
            return this;
        }

        public DetailTemplate.Builder withShare(ShareElement share) {
            this.share = share;
            return this;
        }

    }

}
