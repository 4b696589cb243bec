/*
 * Holds a shoveler widget's header, list of episode row items and see-more element, on top of the
 * fields inherited from WidgetElement. A nested Builder collects values and copies them into a new
 * instance through populate. Equality, hashing and ordering check header, seeMore and items, and
 * each also defers to the WidgetElement version, so the inherited fields take part too. Setters
 * and builder methods store the references they are given, so a list passed to setItems or
 * withItems is shared with the caller and not copied.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class EpisodeDescriptiveShovelerElement extends WidgetElement {

    /**
     * Hash of the fully qualified class name, mixed into hashCode so the hash depends on this
     * concrete type as well as on the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeDescriptiveShovelerElement");

    private String header;

    private List<EpisodeRowItemElement> items;

    private EpisodeDescriptiveSeeMoreItemElement seeMore;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not, and otherwise equals
     * decides.
     */
    private static boolean internalEqualityCheck(final Object obj1, final Object obj2) {
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }

    /**
     * Arrays.hashCode over the varargs array, so the result depends on argument order and a null
     * element contributes 0.
     */
    private static int internalHashCodeCompute(final Object... value) {
        return Arrays.hashCode(value);
    }

    /**
     * Orders by header, then seeMore, then items, and falls back to WidgetElement's compareTo only
     * when all three tie. Within a field, null sorts before non-null. A null argument returns -1,
     * so it sorts after this. An object of another type returns 1, so it sorts before this.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (!(o instanceof EpisodeDescriptiveShovelerElement)) {
            return 1;
        }
        final EpisodeDescriptiveShovelerElement t = (EpisodeDescriptiveShovelerElement) o;
        {
            final String v1 = getHeader();
            final String v2 = t.getHeader();

            if (v1 != v2) {
                if (v1 == null) {
                    return -1;
                } else if (v2 == null) {
                    return 1;
                } else {
                    // Strings are Comparable, so header is ordered by String.compareTo; for
                    // example "A" against "B" gives -1.
                    if (v1 instanceof Comparable) {
                        final int diff = ((Comparable) v1).compareTo(v2);
                        if (diff != 0) {
                            return diff;
                        }
                    } else {
                        if (!v1.equals(v2)) {
                            final int s1 = v1.hashCode();
                            final int s2 = v2.hashCode();
                            if (s1 < s2) {
                                return -1;
                            } else if (s1 > s2) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            final EpisodeDescriptiveSeeMoreItemElement v1 = getSeeMore();
            final EpisodeDescriptiveSeeMoreItemElement v2 = t.getSeeMore();

            if (v1 != v2) {
                if (v1 == null) {
                    return -1;
                } else if (v2 == null) {
                    return 1;
                } else {
                    if (v1 instanceof Comparable) {
                        final int diff = ((Comparable) v1).compareTo(v2);
                        if (diff != 0) {
                            return diff;
                        }
                    } else {
                        if (!v1.equals(v2)) {
                            final int s1 = v1.hashCode();
                            final int s2 = v2.hashCode();
                            if (s1 < s2) {
                                return -1;
                            } else if (s1 > s2) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            final List<EpisodeRowItemElement> v1 = getItems();
            final List<EpisodeRowItemElement> v2 = t.getItems();

            if (v1 != v2) {
                if (v1 == null) {
                    return -1;
                } else if (v2 == null) {
                    return 1;
                } else {
                    // When the values are not Comparable, the else branch below orders unequal
                    // values by hashCode instead.
                    if (v1 instanceof Comparable) {
                        final int diff = ((Comparable) v1).compareTo(v2);
                        if (diff != 0) {
                            return diff;
                        }
                    } else {
                        // Two unequal values whose hashCodes match give no decision here, and the
                        // comparison moves on to the next field as if they tied.
                        if (!v1.equals(v2)) {
                            final int s1 = v1.hashCode();
                            final int s2 = v2.hashCode();
                            if (s1 < s2) {
                                return -1;
                            } else if (s1 > s2) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        return super.compareTo(o);
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof EpisodeDescriptiveShovelerElement)) {
            return false;
        }
        final EpisodeDescriptiveShovelerElement other = (EpisodeDescriptiveShovelerElement) obj;
        // The instanceof check above also rejects null. super.equals runs first, so the inherited
        // fields must match before header, seeMore and items are compared.
        return super.equals(obj)
                && internalEqualityCheck(getHeader(), other.getHeader())
                && internalEqualityCheck(getSeeMore(), other.getSeeMore())
                && internalEqualityCheck(getItems(), other.getItems());

    }

    public String getHeader() {
        return header;
    }

    public List<EpisodeRowItemElement> getItems() {
        return items;
    }

    public EpisodeDescriptiveSeeMoreItemElement getSeeMore() {
        return seeMore;
    }

    @Override
    public int hashCode() {
        // Combines the inherited hash, the class-name hash and the same three fields that equals
        // checks, in a fixed order, so equal objects hash alike.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getHeader(), getSeeMore(), getItems());
    }

    public void setHeader(final String header) {
        this.header = header;
    }

    public void setItems(final List<EpisodeRowItemElement> items) {
        this.items = items;
    }

    public void setSeeMore(final EpisodeDescriptiveSeeMoreItemElement seeMore) {
        this.seeMore = seeMore;
    }

    /**
     * Mutable builder. The with methods overridden from WidgetElement.Builder only narrow the
     * return type, so a chain such as withId(...).withHeader(...) still compiles.
     */
    public static class Builder extends WidgetElement.Builder {
        protected String header;

        protected List<EpisodeRowItemElement> items;

        protected EpisodeDescriptiveSeeMoreItemElement seeMore;

        /**
         * Each call creates a fresh element, so one builder can produce several instances; those
         * instances share the same items list reference.
         */
        public EpisodeDescriptiveShovelerElement build() {
            final EpisodeDescriptiveShovelerElement result = new EpisodeDescriptiveShovelerElement();
            populate(result);
            return result;
        }

        /**
         * super.populate runs first so the inherited builder values are applied before the three
         * fields added here. A subclass builder can extend this method in the same way.
         */
        protected void populate(final EpisodeDescriptiveShovelerElement result) {
            super.populate(result);
            result.setHeader(header);
            result.setSeeMore(seeMore);
            result.setItems(items);
        }

        public Builder withHeader(final String header) {
            this.header = header;
            return this;
        }

        @Override
        public Builder withId(final String id) {
            super.withId(id);
            return this;
        }

        public Builder withItems(final List<EpisodeRowItemElement> items) {
            this.items = items;
            return this;
        }

        @Override
        public Builder withOnContentFirstViewed(final List<Method> onContentFirstViewed) {
            super.withOnContentFirstViewed(onContentFirstViewed);
            return this;
        }

        @Override
        public Builder withOnViewed(final List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }

        public Builder withSeeMore(final EpisodeDescriptiveSeeMoreItemElement seeMore) {
            this.seeMore = seeMore;
            return this;
        }
    }
}
