/*
 * Holds a pinned featured element of a podcast detail template: an id string and an onViewed list
 * of methods, on top of inherited TemplateElement state. It is filled through setters or through
 * the nested Builder, whose populate copies the superclass fields first and then these two.
 * equals, hashCode and compareTo all work over the same two fields plus the superclass's
 * contribution, in the order id then onViewed.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class FeaturedPinnedElement extends TemplateElement {

    /**
     * Hash of the fully qualified class name, mixed into every hashCode so that class identity
     * takes part alongside the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedPinnedElement");
    private String id;
    /**
     * Kept by reference as given to the setter or builder; nothing here copies it, so later
     * changes to the caller's list show through this element.
     */
    private List<Method> onViewed;

    /**
     * instanceof lets null fail and subclass instances pass; after super.equals, id and onViewed
     * are compared null-safely, so two null lists count as equal.
     */
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof FeaturedPinnedElement)) {
            return false;
        }
        final FeaturedPinnedElement that = (FeaturedPinnedElement) other;
        return
            super.equals(other) &&
            FeaturedPinnedElement.internalEqualityCheck(getId(), that.getId()) &&
            FeaturedPinnedElement.internalEqualityCheck(getOnViewed(), that.getOnViewed());
    }

    public String getId() {
        return id;
    }

    public List<Method> getOnViewed() {
        return onViewed;
    }

    /**
     * Arrays.hashCode of the superclass hash, the class-name hash, id and onViewed, so the result
     * changes whenever the list's own hashCode changes.
     */
    @Override
    public int hashCode() {
        return FeaturedPinnedElement.internalHashCodeCompute(super.hashCode(), classNameHashCode, getId(), getOnViewed());
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setOnViewed(final List<Method> onViewed) {
        this.onViewed = onViewed;
    }

    public static FeaturedPinnedElement.Builder builder() {
        return new FeaturedPinnedElement.Builder();
    }

    /**
     * Orders by id, then onViewed, then the superclass ordering. A null argument returns -1 and an
     * argument of another type returns 1; within a field a null value sorts first. Ids "a1" and
     * "a2" decide at once with String.compareTo's -1.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final SOAObject other) {
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        } else if (!(other instanceof FeaturedPinnedElement)) {
            return 1;
        }
        final FeaturedPinnedElement that = (FeaturedPinnedElement) other;
        {
            final String o1 = getId();
            final String o2 = that.getId();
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
            final List<Method> o1 = getOnViewed();
            final List<Method> o2 = that.getOnViewed();
            if (o1 != o2) {
                if (o1 == null) {
                    return -1;
                } else if (o2 == null) {
                    return 1;
                } else if (o1 instanceof Comparable) {
                    final int comparison = ((Comparable<List<Method>>) o1).compareTo(o2);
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
        // Reached when id and onViewed tie, so the inherited ordering decides.
        return super.compareTo(other);
    }

    /**
     * Null-safe equality: the same reference or two nulls are equal, otherwise the left value's
     * equals decides.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }
    /**
     * Fluent builder holding values until build, which creates a fresh instance on each call and
     * copies the values by reference.
     */
    public static class Builder extends TemplateElement.Builder {

        protected String id;
        protected List<Method> onViewed;

        public FeaturedPinnedElement build() {
            final FeaturedPinnedElement instance = new FeaturedPinnedElement();
            populate(instance);
            return instance;
        }

        /**
         * Superclass state is applied before id and onViewed, including any still null.
         */
        protected void populate(final FeaturedPinnedElement instance) {
            super.populate(instance);
            instance.setId(this.id);
            instance.setOnViewed(this.onViewed);
        }

        public FeaturedPinnedElement.Builder withId(final String id) {
            this.id = id;
            return this;
        }

        public FeaturedPinnedElement.Builder withOnViewed(final List<Method> onViewed) {
            this.onViewed = onViewed;
            return this;
        }
    }
}
