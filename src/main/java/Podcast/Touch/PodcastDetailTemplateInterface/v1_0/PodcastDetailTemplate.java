/*
 * Holds the data for a podcast detail page template: a header, a background image, about, follow,
 * share, featured-pinned and refinement-bar elements, a list of episode items and an onEndOfList
 * list of Method values, on top of whatever Template itself carries. Instances are filled either
 * through the setters, which the deserializer uses, or through the nested Builder, whose build
 * creates an empty object and lets populate copy the superclass fields first and then these nine.
 * equals, hashCode and compareTo each cover the same nine fields and also defer to the Template
 * result. Setters store the given references directly, so lists passed in stay shared with the
 * caller.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

public class PodcastDetailTemplate extends Template {
    /**
     * Computed once per class load from the class-name string and folded into every hashCode
     * result, so the class identity contributes alongside the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.PodcastDetailTemplate");
    private HeaderElement header;
    private String backgroundImage;
    /**
     * Stored by reference like every field here: neither the setter nor the builder copies the
     * list, so later changes by the caller show up in this object and in its equals and hashCode.
     */
    private List<Method> onEndOfList;
    private AboutElement about;
    private FeaturedPinnedElement featuredPinnedElement;
    private FollowElement follow;
    private ShareElement share;
    private RefinementBarElement refinementBarElement;
    private List<EpisodeItemElement> items;

    public PodcastDetailTemplate() {
    }

    /**
     * Null-safe equality: the same reference, including both null, gives true; a null first
     * argument with a non-null second gives false; otherwise first.equals(second) decides, and by
     * the equals contract a null second argument gives false.
     */
    private static boolean internalEqualityCheck(final Object firstObject, final Object secondObject) {
        return firstObject == secondObject || firstObject != null && firstObject.equals(secondObject);
    }

    /**
     * Combines the values with Arrays.hashCode, which starts at 1, multiplies by 31 per element
     * and counts a null as 0, so null fields hash without error; for example one null element
     * gives 31 * 1 + 0 = 31.
     */
    private static int internalHashCodeCompute(final Object... fields) {
        return Arrays.hashCode(fields);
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

    public List<EpisodeItemElement> getItems() {
        return items;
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

    public void setItems(List<EpisodeItemElement> items) {
        this.items = items;
    }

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
     * Mixes the superclass hash, the class constant and the nine fields in declaration order; the
     * fields listed here must stay the same as those checked in equals so that equal objects keep
     * equal hashes.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(),
                classNameHashCode,
                getHeader(),
                getBackgroundImage(),
                getOnEndOfList(),
                getAbout(),
                getFeaturedPinnedElement(),
                getFollow(),
                getShare(),
                getRefinementBarElement(),
                getItems());
    }

    @Override
    public boolean equals(final Object object) {
        // The instanceof test also rejects null before the cast.
        if (!(object instanceof PodcastDetailTemplate)) {
            return false;
        } else {
            final PodcastDetailTemplate other = (PodcastDetailTemplate) object;
            // The superclass comparison runs first, so inherited fields must match too; the &&
            // chain stops at the first field that differs.
            return super.equals(object) && internalEqualityCheck(getHeader(), other.getHeader()) && internalEqualityCheck(getBackgroundImage(), other.getBackgroundImage()) && internalEqualityCheck(getOnEndOfList(), other.getOnEndOfList()) && internalEqualityCheck(getAbout(), other.getAbout()) && internalEqualityCheck(getFeaturedPinnedElement(), other.getFeaturedPinnedElement()) && internalEqualityCheck(getFollow(), other.getFollow()) && internalEqualityCheck(getShare(), other.getShare()) && internalEqualityCheck(getRefinementBarElement(), other.getRefinementBarElement()) && internalEqualityCheck(getItems(), other.getItems());
        }
    }

    /**
     * Orders by header, backgroundImage, onEndOfList, about, featuredPinnedElement, follow, share,
     * refinementBarElement and items, then by Template. For each field a shared reference or two
     * nulls moves on, a null sorts before a non-null value, a Comparable value uses its own
     * compareTo, and any other value that is not equal is ordered by hash code.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject other) {
        // comparison is done using SOA Object fields, followed by SOA Object base class
        if (other == null) {
            // A null argument makes this object compare as smaller instead of throwing.
            return -1;
        }

        if (other == this) {
            return 0;
        }

        // Any other SOAObject type that is not a PodcastDetailTemplate makes this object compare
        // as greater.
        if (!(other instanceof PodcastDetailTemplate)) {
            return 1;
        }

        final PodcastDetailTemplate o = (PodcastDetailTemplate) other;
        int result = 0;

        // The reference check comes first, so identical objects and two nulls skip the field
        // entirely without calling equals or compareTo.
        if (getHeader() != o.getHeader()) {
            if (getHeader() == null) {
                return -1;
            }
            if (o.getHeader() == null) {
                return 1;
            }

            // The raw Comparable cast is chosen at run time by the actual header object, not by
            // its declared type.
            if (getHeader() instanceof Comparable<?>) {
                result = ((Comparable) getHeader()).compareTo(o.getHeader());
                if (result != 0) {
                    return result;
                }
            } else if (!getHeader().equals(o.getHeader())) {
                // Used only when the values are not equal: hashes 5 and 9 give
                // Integer.valueOf(5).compareTo(9) = -1. Unequal values with the same hash give 0
                // and fall through to the next field.
                result = Integer.valueOf(getHeader().hashCode()).compareTo(o.getHeader().hashCode());
                if (result != 0) {
                    return result;
                }
            }
        }

        if (getBackgroundImage() != o.getBackgroundImage()) {
            if (getBackgroundImage() == null) {
                return -1;
            }
            if (o.getBackgroundImage() == null) {
                return 1;
            }

            // String is Comparable, so backgroundImage is always compared by String.compareTo and
            // its hashCode branch is never reached; "a" against "b" gives a negative result.
            if (getBackgroundImage() instanceof Comparable<?>) {
                result = ((Comparable) getBackgroundImage()).compareTo(o.getBackgroundImage());
                if (result != 0) {
                    return result;
                }
            } else if (!getBackgroundImage().equals(o.getBackgroundImage())) {
                result = Integer.valueOf(getBackgroundImage().hashCode()).compareTo(o.getBackgroundImage().hashCode());
                if (result != 0) {
                    return result;
                }
            }
        }

        if (getOnEndOfList() != o.getOnEndOfList()) {
            if (getOnEndOfList() == null) {
                return -1;
            }
            if (o.getOnEndOfList() == null) {
                return 1;
            }

            // Whether a list takes the Comparable branch depends on its run-time class; java.util
            // lists such as ArrayList are not Comparable, so they go through equals and then hash
            // codes.
            if (getOnEndOfList() instanceof Comparable<?>) {
                result = ((Comparable) getOnEndOfList()).compareTo(o.getOnEndOfList());
                if (result != 0) {
                    return result;
                }
            } else if (!getOnEndOfList().equals(o.getOnEndOfList())) {
                result = Integer.valueOf(getOnEndOfList().hashCode()).compareTo(o.getOnEndOfList().hashCode());
                if (result != 0) {
                    return result;
                }
            }
        }

        if (getAbout() != o.getAbout()) {
            if (getAbout() == null) {
                return -1;
            }
            if (o.getAbout() == null) {
                return 1;
            }

            if (getAbout() instanceof Comparable<?>) {
                result = ((Comparable) getAbout()).compareTo(o.getAbout());
                if (result != 0) {
                    return result;
                }
            } else if (!getAbout().equals(o.getAbout())) {
                result = Integer.valueOf(getAbout().hashCode()).compareTo(o.getAbout().hashCode());
                if (result != 0) {
                    return result;
                }
            }
        }

        if (getFeaturedPinnedElement() != o.getFeaturedPinnedElement()) {
            if (getFeaturedPinnedElement() == null) {
                return -1;
            }
            if (o.getFeaturedPinnedElement() == null) {
                return 1;
            }

            if (getFeaturedPinnedElement() instanceof Comparable<?>) {
                result = ((Comparable) getFeaturedPinnedElement()).compareTo(o.getFeaturedPinnedElement());
                if (result != 0) {
                    return result;
                }
            } else if (!getFeaturedPinnedElement().equals(o.getFeaturedPinnedElement())) {
                result = Integer.valueOf(getFeaturedPinnedElement().hashCode()).compareTo(o.getFeaturedPinnedElement().hashCode());
                if (result != 0) {
                    return result;
                }
            }
        }

        if (getFollow() != o.getFollow()) {
            if (getFollow() == null) {
                return -1;
            }
            if (o.getFollow() == null) {
                return 1;
            }

            if (getFollow() instanceof Comparable<?>) {
                result = ((Comparable) getFollow()).compareTo(o.getFollow());
                if (result != 0) {
                    return result;
                }
            } else if (!getFollow().equals(o.getFollow())) {
                result = Integer.valueOf(getFollow().hashCode()).compareTo(o.getFollow().hashCode());
                if (result != 0) {
                    return result;
                }
            }
        }

        if (getShare() != o.getShare()) {
            if (getShare() == null) {
                return -1;
            }
            if (o.getShare() == null) {
                return 1;
            }

            if (getShare() instanceof Comparable<?>) {
                result = ((Comparable) getShare()).compareTo(o.getShare());
                if (result != 0) {
                    return result;
                }
            } else if (!getShare().equals(o.getShare())) {
                result = Integer.valueOf(getShare().hashCode()).compareTo(o.getShare().hashCode());
                if (result != 0) {
                    return result;
                }
            }
        }

        if (getRefinementBarElement() != o.getRefinementBarElement()) {
            if (getRefinementBarElement() == null) {
                return -1;
            }
            if (o.getRefinementBarElement() == null) {
                return 1;
            }

            if (getRefinementBarElement() instanceof Comparable<?>) {
                result = ((Comparable) getRefinementBarElement()).compareTo(o.getRefinementBarElement());
                if (result != 0) {
                    return result;
                }
            } else if (!getRefinementBarElement().equals(o.getRefinementBarElement())) {
                result = Integer.valueOf(getRefinementBarElement().hashCode()).compareTo(o.getRefinementBarElement().hashCode());
                if (result != 0) {
                    return result;
                }
            }
        }

        if (getItems() != o.getItems()) {
            if (getItems() == null) {
                return -1;
            }
            if (o.getItems() == null) {
                return 1;
            }

            // Same rule as onEndOfList: a non-Comparable list of items that differs is ordered by
            // the two lists' hash codes.
            if (getItems() instanceof Comparable<?>) {
                result = ((Comparable) getItems()).compareTo(o.getItems());
                if (result != 0) {
                    return result;
                }
            } else if (!getItems().equals(o.getItems())) {
                result = Integer.valueOf(getItems().hashCode()).compareTo(o.getItems().hashCode());
                if (result != 0) {
                    return result;
                }
            }
        }

        // Reached only when all nine fields tie, so the Template fields decide last.
        return super.compareTo(other);
    }

    public static PodcastDetailTemplate.Builder builder() {
        return new PodcastDetailTemplate.Builder();
    }

    /**
     * Collects values in its own fields until build; each with method returns this for chaining,
     * and the overrides of inherited with methods delegate to Template.Builder but narrow the
     * return type so a chain can go on to the setters declared here.
     */
    public static class Builder extends Template.Builder {
        protected HeaderElement header;
        protected String backgroundImage;
        protected List<Method> onEndOfList;
        protected AboutElement about;
        protected FeaturedPinnedElement featuredPinnedElement;
        protected FollowElement follow;
        protected ShareElement share;
        protected RefinementBarElement refinementBarElement;
        protected List<EpisodeItemElement> items;

        public Builder() {
        }

        /**
         * Calls super.populate first so the inherited fields are set, then copies the nine fields
         * here by reference; being protected, a subclass builder can reuse it.
         */
        protected void populate(final PodcastDetailTemplate object) {
            super.populate(object);
            object.setHeader(header);
            object.setBackgroundImage(backgroundImage);
            object.setOnEndOfList(onEndOfList);
            object.setAbout(about);
            object.setFeaturedPinnedElement(featuredPinnedElement);
            object.setFollow(follow);
            object.setShare(share);
            object.setRefinementBarElement(refinementBarElement);
            object.setItems(items);
        }

        /**
         * Each call makes a new object from the current builder values, so one builder can produce
         * several templates, but any lists passed in end up shared between them.
         */
        public PodcastDetailTemplate build() {
            final PodcastDetailTemplate object = new PodcastDetailTemplate();
            this.populate(object);
            return object;
        }

        public PodcastDetailTemplate.Builder withAbout(AboutElement about) {
            this.about = about;
            return this;
        }

        public PodcastDetailTemplate.Builder withBackgroundImage(String backgroundImage) {
            this.backgroundImage = backgroundImage;
            return this;
        }

        @Override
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

        public PodcastDetailTemplate.Builder withItems(List<EpisodeItemElement> items) {
            this.items = items;
            return this;
        }

        @Override
        public PodcastDetailTemplate.Builder withLaunchMode(String launchMode) {
            super.withLaunchMode(launchMode);
            return this;
        }

        @Override
        public PodcastDetailTemplate.Builder withOnBound(List<Method> onBound) {
            super.withOnBound(onBound);
            return this;
        }

        @Override
        public PodcastDetailTemplate.Builder withOnCreated(List<Method> onCreated) {
            super.withOnCreated(onCreated);
            return this;
        }

        @Override
        public PodcastDetailTemplate.Builder withOnDismissed(List<Method> onDismissed) {
            super.withOnDismissed(onDismissed);
            return this;
        }

        public PodcastDetailTemplate.Builder withOnEndOfList(List<Method> onEndOfList) {
            this.onEndOfList = onEndOfList;
            return this;
        }

        @Override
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
