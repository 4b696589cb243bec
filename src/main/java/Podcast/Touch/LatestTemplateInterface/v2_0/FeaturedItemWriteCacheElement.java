/*
 * FeaturedItemWriteCacheElement is a WriteCacheElement that holds one featured episode row item,
 * along with the id and image string of the podcast it belongs to. Instances are built through
 * Builder, whose populate fills the inherited fields first, or through the setters. equals,
 * hashCode and compareTo all cover the same three fields plus the superclass state. compareTo
 * orders by podcastId, then item, then podcastImage, and hands ties to the superclass.
 */
package Podcast.Touch.LatestTemplateInterface.v2_0;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElement;

import LanleRix.v1_0.WriteCacheElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 * Cache entry for featured items
 */
public class FeaturedItemWriteCacheElement
    extends WriteCacheElement {

    /**
     * The class-name hash is computed once when the class loads and mixed into hashCode.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Touch.LatestTemplateInterface.v2_0.FeaturedItemWriteCacheElement");
    /**
     * The featured item
     * 
     */
    private EpisodeRowItemElement item;
    /**
     * The id of the podcast that the item belongs to
     * 
     */
    private String podcastId;
    /**
     * The image of the podcast that the item belongs to
     * 
     */
    private String podcastImage;

    public static FeaturedItemWriteCacheElement.Builder builder() {
        return new FeaturedItemWriteCacheElement.Builder();
    }

    /**
     * This is true for the same reference (both null included), or when lhs is non-null and equals
     * rhs.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Element order matters here, and null elements count as 0.
     */
    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    @SuppressWarnings({
        "rawtypes",
        "unchecked"
    })
    public int compareTo(@Deprecated final SOAObject that) {
        // A null argument gives -1, and an object of another type gives 1.
        if (that == null) {
            return -1;
        }
        if (that == this) {
            return 0;
        }
        if (!(that instanceof FeaturedItemWriteCacheElement)) {
            return 1;
        }
        final FeaturedItemWriteCacheElement other = ((FeaturedItemWriteCacheElement) that);
        // The first key is podcastId. A null on one side orders first. Otherwise String.compareTo
        // compares UTF-16 code units, and its result can be any sign-bearing int: "a" against "c"
        // gives -2, not -1.
        final String lhsPodcastId = getPodcastId();
        final String rhsPodcastId = other.getPodcastId();
        if (lhsPodcastId!= rhsPodcastId) {
            if (lhsPodcastId == null) {
                return -1;
            }
            if (rhsPodcastId == null) {
                return 1;
            }
            if (lhsPodcastId instanceof Comparable) {
                final int returnValue = ((Comparable) lhsPodcastId).compareTo(rhsPodcastId);
                if (returnValue!= 0) {
                    return returnValue;
                }
            } else {
                if (!lhsPodcastId.equals(rhsPodcastId)) {
                    int lhsHashCode = lhsPodcastId.hashCode();
                    int rhsHashCode = rhsPodcastId.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else {
                        if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // The second key is item. It uses its own compareTo if it is Comparable at run time.
        // Otherwise, unequal items are ordered by hashCode, and equal hashes fall through to
        // podcastImage.
        final EpisodeRowItemElement lhsItem = getItem();
        final EpisodeRowItemElement rhsItem = other.getItem();
        if (lhsItem!= rhsItem) {
            if (lhsItem == null) {
                return -1;
            }
            if (rhsItem == null) {
                return 1;
            }
            if (lhsItem instanceof Comparable) {
                final int returnValue = ((Comparable) lhsItem).compareTo(rhsItem);
                if (returnValue!= 0) {
                    return returnValue;
                }
            } else {
                if (!lhsItem.equals(rhsItem)) {
                    int lhsHashCode = lhsItem.hashCode();
                    int rhsHashCode = rhsItem.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else {
                        if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // The third key, podcastImage, is compared like podcastId.
        final String lhsPodcastImage = getPodcastImage();
        final String rhsPodcastImage = other.getPodcastImage();
        if (lhsPodcastImage!= rhsPodcastImage) {
            if (lhsPodcastImage == null) {
                return -1;
            }
            if (rhsPodcastImage == null) {
                return 1;
            }
            if (lhsPodcastImage instanceof Comparable) {
                final int returnValue = ((Comparable) lhsPodcastImage).compareTo(rhsPodcastImage);
                if (returnValue!= 0) {
                    return returnValue;
                }
            } else {
                if (!lhsPodcastImage.equals(rhsPodcastImage)) {
                    int lhsHashCode = lhsPodcastImage.hashCode();
                    int rhsHashCode = rhsPodcastImage.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else {
                        if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Only when all three keys tie does the superclass order decide the result.
        return super.compareTo(that);
    }

    @Override
    public boolean equals(final Object rhs) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(rhs instanceof FeaturedItemWriteCacheElement)) {
            return false;
        }
        final FeaturedItemWriteCacheElement other = ((FeaturedItemWriteCacheElement) rhs);
        // The superclass state is checked first, and && stops at the first mismatch.
        return ((super.equals(rhs)&&FeaturedItemWriteCacheElement.internalEqualityCheck(getPodcastId(), other.getPodcastId()))&&FeaturedItemWriteCacheElement.internalEqualityCheck(getItem(), other.getItem()))&&FeaturedItemWriteCacheElement.internalEqualityCheck(getPodcastImage(), other.getPodcastImage());
    }

    /**
     * The featured item
     * 
     */
    public EpisodeRowItemElement getItem() {
        return item;
    }

    /**
     * The id of the podcast that the item belongs to
     * 
     */
    public String getPodcastId() {
        return podcastId;
    }

    /**
     * The image of the podcast that the item belongs to
     * 
     */
    public String getPodcastImage() {
        return podcastImage;
    }

    @Override
    public int hashCode() {
        // This hashes the same fields that equals checks, so equal objects hash alike.
        return FeaturedItemWriteCacheElement.internalHashCodeCompute(super.hashCode(), classNameHashCode, getPodcastId(), getItem(), getPodcastImage());
    }

    /**
     * The featured item
     * 
     */
    public void setItem(EpisodeRowItemElement item) {
        this.item = item;
    }

    /**
     * The id of the podcast that the item belongs to
     * 
     */
    public void setPodcastId(String podcastId) {
        this.podcastId = podcastId;
    }

    /**
     * The image of the podcast that the item belongs to
     * 
     */
    public void setPodcastImage(String podcastImage) {
        this.podcastImage = podcastImage;
    }

    /**
     * Builder keeps the values until build, and each with* method returns this for chaining.
     */
    public static class Builder extends WriteCacheElement.Builder {

        protected EpisodeRowItemElement item;
        protected String podcastId;
        protected String podcastImage;

        /**
         * Every call makes a new element, but the item reference is shared by every element built
         * from this builder.
         */
        @Override
        public FeaturedItemWriteCacheElement build() {
            final FeaturedItemWriteCacheElement result = new FeaturedItemWriteCacheElement();
            populate(result);
            return result;
        }

        protected void populate(final FeaturedItemWriteCacheElement result) {
            // The inherited fields are filled first, then this class's three fields.
            super.populate(result);
            result.setPodcastId(podcastId);
            result.setItem(item);
            result.setPodcastImage(podcastImage);
        }

        public FeaturedItemWriteCacheElement.Builder withItem(EpisodeRowItemElement item) {
            this.item = item;
            return this;
        }

        /**
         * This override only narrows the return type, so a chain can go on to withItem and the
         * other podcast setters.
         */
        @Override
        public FeaturedItemWriteCacheElement.Builder withOnInvalidated(List<Method> onInvalidated) {
            super.withOnInvalidated(onInvalidated);
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withPodcastId(String podcastId) {
            this.podcastId = podcastId;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withPodcastImage(String podcastImage) {
            this.podcastImage = podcastImage;
            return this;
        }

    }

}
