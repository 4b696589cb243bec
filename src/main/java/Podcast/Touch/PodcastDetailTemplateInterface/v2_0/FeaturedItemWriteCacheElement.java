/*
 * Holds a write-cache entry for a featured item on a podcast detail template: an image string, an
 * episode row item and a podcast id, on top of the inherited WriteCacheElement state such as the
 * onInvalidated method list. Instances are filled through plain setters or through the nested
 * Builder. Builder.build creates an instance and has populate copy the inherited fields first and
 * then these three. Equality, hashing and ordering all look at the same three fields plus whatever
 * the superclass contributes, so they agree on which fields matter.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElement;

import LanleRix.v1_0.WriteCacheElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class FeaturedItemWriteCacheElement extends WriteCacheElement {

    /**
     * Hash of the fully qualified class name, mixed into every hashCode so that class identity
     * takes part alongside the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedItemWriteCacheElement");
    private String podcastImage;
    private EpisodeRowItemElement item;
    private String podcastId;

    /**
     * Uses instanceof, so null gives false and a subclass instance can pass; super.equals checks
     * inherited state before the three local fields are compared null-safely.
     */
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof FeaturedItemWriteCacheElement)) {
            return false;
        }
        final FeaturedItemWriteCacheElement that = (FeaturedItemWriteCacheElement) other;
        return
            super.equals(other) &&
            FeaturedItemWriteCacheElement.internalEqualityCheck(getPodcastImage(), that.getPodcastImage()) &&
            FeaturedItemWriteCacheElement.internalEqualityCheck(getItem(), that.getItem()) &&
            FeaturedItemWriteCacheElement.internalEqualityCheck(getPodcastId(), that.getPodcastId());
    }

    public EpisodeRowItemElement getItem() {
        return item;
    }

    public String getPodcastId() {
        return podcastId;
    }

    public String getPodcastImage() {
        return podcastImage;
    }

    /**
     * Combines the superclass hash, the class-name hash and the three fields through
     * Arrays.hashCode, so objects equal by equals, with equal superclass hashes, get the same
     * hash.
     */
    @Override
    public int hashCode() {
        return FeaturedItemWriteCacheElement.internalHashCodeCompute(super.hashCode(), classNameHashCode, getPodcastImage(), getItem(), getPodcastId());
    }

    public void setItem(final EpisodeRowItemElement item) {
        this.item = item;
    }

    public void setPodcastId(final String podcastId) {
        this.podcastId = podcastId;
    }

    public void setPodcastImage(final String podcastImage) {
        this.podcastImage = podcastImage;
    }

    public static FeaturedItemWriteCacheElement.Builder builder() {
        return new FeaturedItemWriteCacheElement.Builder();
    }

    /**
     * Orders by podcastImage, then item, then podcastId, and defers to the superclass ordering
     * only when all three tie. A null argument gives -1, so this instance sorts before null, and
     * an argument of another type gives 1. Within each field a null value sorts before a non-null
     * one, and the first field that differs decides: podcastImage "a" against "b" returns
     * String.compareTo's -1 without looking at item.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final SOAObject other) {
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        } else if (!(other instanceof FeaturedItemWriteCacheElement)) {
            return 1;
        }
        final FeaturedItemWriteCacheElement that = (FeaturedItemWriteCacheElement) other;
        {
            final String o1 = getPodcastImage();
            final String o2 = that.getPodcastImage();
            if (o1 != o2) {
                if (o1 == null) {
                    return -1;
                } else if (o2 == null) {
                    return 1;
                } else if (o1 instanceof Comparable) {
                    final int comparison = ((Comparable<String>) o1).compareTo(o2);
                    if (comparison != 0) {
                        return comparison;
                    }
                } else if (!o1.equals(o2)) {
                    final int h1 = o1.hashCode();
                    final int h2 = o2.hashCode();
                    if (h1 < h2) {
                        return -1;
                    } else if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }
        {
            final EpisodeRowItemElement o1 = getItem();
            final EpisodeRowItemElement o2 = that.getItem();
            if (o1 != o2) {
                if (o1 == null) {
                    return -1;
                } else if (o2 == null) {
                    return 1;
                } else if (o1 instanceof Comparable) {
                    final int comparison = ((Comparable) o1).compareTo(o2);
                    if (comparison != 0) {
                        return comparison;
                    }
                } else if (!o1.equals(o2)) {
                    final int h1 = o1.hashCode();
                    final int h2 = o2.hashCode();
                    if (h1 < h2) {
                        return -1;
                    } else if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }
        {
            final String o1 = getPodcastId();
            final String o2 = that.getPodcastId();
            if (o1 != o2) {
                if (o1 == null) {
                    return -1;
                } else if (o2 == null) {
                    return 1;
                } else if (o1 instanceof Comparable) {
                    final int comparison = ((Comparable<String>) o1).compareTo(o2);
                    if (comparison != 0) {
                        return comparison;
                    }
                } else if (!o1.equals(o2)) {
                    final int h1 = o1.hashCode();
                    final int h2 = o2.hashCode();
                    if (h1 < h2) {
                        return -1;
                    } else if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }
        // All three fields tie here, so the inherited ordering breaks the tie.
        return super.compareTo(other);
    }

    /**
     * Null-safe equality: the same reference or two nulls are equal, a null never equals a
     * non-null, otherwise the left value's equals decides.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode over the varargs array, so argument order matters and null entries count as
     * 0; with one argument, as for classNameHashCode, it yields 31 plus that value's hash.
     */
    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }
    /**
     * Fluent builder whose values are copied by reference into a fresh instance on each build
     * call, so setting one after build leaves instances already built unchanged.
     */
    public static class Builder extends WriteCacheElement.Builder {

        protected String podcastImage;
        protected EpisodeRowItemElement item;
        protected String podcastId;

        /**
         * Overridden only to narrow the return type, so a chain starting with withOnInvalidated
         * can still reach withPodcastImage and the other methods of this Builder.
         */
        public FeaturedItemWriteCacheElement.Builder withOnInvalidated(final List<Method> onInvalidated) {
            super.withOnInvalidated(onInvalidated);
            return this;
        }

        public FeaturedItemWriteCacheElement build() {
            final FeaturedItemWriteCacheElement instance = new FeaturedItemWriteCacheElement();
            populate(instance);
            return instance;
        }

        /**
         * Superclass fields go in first, then the three local fields, including any still null.
         */
        protected void populate(final FeaturedItemWriteCacheElement instance) {
            super.populate(instance);
            instance.setPodcastImage(this.podcastImage);
            instance.setItem(this.item);
            instance.setPodcastId(this.podcastId);
        }

        public FeaturedItemWriteCacheElement.Builder withPodcastImage(final String podcastImage) {
            this.podcastImage = podcastImage;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withItem(final EpisodeRowItemElement item) {
            this.item = item;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withPodcastId(final String podcastId) {
            this.podcastId = podcastId;
            return this;
        }
    }
}
