/*
 * Holds a widget element's header and a list of thumbnail navigator items on top of the fields
 * inherited from WidgetElement, and defines equality, hashing and a deprecated ordering over them.
 * All three consult items before header. compareTo returns on the first field that differs and
 * leaves ties to the parent. equals and hashCode combine the parent's result with both fields. The
 * nested Builder holds pending values and copies them onto a new instance in build, inherited
 * fields first.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import Podcast.Touch.ThumbnailNavigatorItemElementInterface.v1_0.ThumbnailNavigatorItemElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class ThumbnailNavigationWidgetElement
    extends WidgetElement
{
    /**
     * Null-safe equality. For items this defers to the list's own equals, which under the List
     * contract compares elements in order.
     */
    private static boolean internalEqualityCheck(final Object a, final Object b)
    {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Arrays.hashCode of a one-element array holding the qualified class name, which is 31 plus
     * that string's hash. Mixing it into hashCode makes this class's hashes differ in general from
     * those of a sibling class with the same field values.
     */
    private static final int classNameHashCode =
        internalHashCodeCompute("Podcast.Touch.GalleryTemplateInterface.v1_0.ThumbnailNavigationWidgetElement");

    private static int internalHashCodeCompute(final Object... hashCodeValues)
    {
        return Arrays.hashCode(hashCodeValues);
    }

    private String header;
    /**
     * Stored by reference: setItems and the builder keep the caller's list, so later changes to
     * that list show through getItems, equals and hashCode.
     */
    private List<ThumbnailNavigatorItemElement> items;

    public ThumbnailNavigationWidgetElement()
    {
    }

    /**
     * Returns a new builder for ThumbnailNavigationWidgetElement.
     * <pre>
     * ThumbnailNavigationWidgetElement.builder()
     *     ....
     *     .build();
     * </pre>
     */
    public static Builder builder()
    {
        return new Builder();
    }

    /**
     * Compares two ThumbnailNavigationWidgetElement for ordering, field by
     * field, then by the fields of the parent class.
     */
    @Override
    @SuppressWarnings("deprecation")
    @Deprecated
    public int compareTo(@Deprecated final SOAObject obj)
    {
        // A null argument sorts this first, the same instance gives 0, and an object that is not a
        // ThumbnailNavigationWidgetElement makes this sort after it.
        if (obj == null) {
            return -1;
        }
        if (obj == this) {
            return 0;
        }
        if (!(obj instanceof ThumbnailNavigationWidgetElement)) {
            return 1;
        }

        final ThumbnailNavigationWidgetElement o = (ThumbnailNavigationWidgetElement) obj;
        Object v1;
        Object v2;

        // Items go first. A list that also implements Comparable is ordered by its own compareTo;
        // otherwise unequal lists are ordered by their hash codes. Unequal lists whose hash codes
        // match give no decision here, so header decides. Two references to one list, or two
        // nulls, skip straight to header.
        v1 = getItems();
        v2 = o.getItems();
        if (v1 != v2) {
            if (v1 == null) {
                return -1;
            }
            if (v2 == null) {
                return 1;
            }
            if (v1 instanceof Comparable<?>) {
                final int c =
                    ((Comparable<Object>) v1).compareTo(v2);
                if (c != 0) {
                    return c;
                }
            } else if (!v1.equals(v2)) {
                final int h1 = v1.hashCode();
                final int h2 = v2.hashCode();
                if (h1 < h2) {
                    return -1;
                }
                if (h1 > h2) {
                    return 1;
                }
            }
        }

        // Header is a String, so once both sides are non-null it is ordered by String.compareTo.
        // For example, "Alpha" against "Beta" returns a negative value.
        v1 = getHeader();
        v2 = o.getHeader();
        if (v1 != v2) {
            if (v1 == null) {
                return -1;
            }
            if (v2 == null) {
                return 1;
            }
            if (v1 instanceof Comparable<?>) {
                final int c =
                    ((Comparable<Object>) v1).compareTo(v2);
                if (c != 0) {
                    return c;
                }
            } else if (!v1.equals(v2)) {
                final int h1 = v1.hashCode();
                final int h2 = v2.hashCode();
                if (h1 < h2) {
                    return -1;
                }
                if (h1 > h2) {
                    return 1;
                }
            }
        }

        // Reached only when both items and header tie.
        return super.compareTo(obj);
    }

    /**
     * Compares two ThumbnailNavigationWidgetElement for equality.
     * Compares all fields of both the objects for equality.
     */
    @Override
    public boolean equals(final Object obj)
    {
        if (!(obj instanceof ThumbnailNavigationWidgetElement)) {
            return false;
        }
        final ThumbnailNavigationWidgetElement o = (ThumbnailNavigationWidgetElement) obj;

        // Inherited fields are checked first; the instanceof test above has already turned away
        // null.
        return super.equals(obj)
            && internalEqualityCheck(getItems(), o.getItems())
            && internalEqualityCheck(getHeader(), o.getHeader());
    }

    /**
     * Gets the header value.
     * @return  header
     */
    public String getHeader()
    {
        return this.header;
    }

    /**
     * Gets the items value.
     * @return  items
     */
    public List<ThumbnailNavigatorItemElement> getItems()
    {
        return this.items;
    }

    /**
     * Computes a hashcode value for the object.
     * Computes the hash code for the object based on all its fields.
     */
    @Override
    public int hashCode()
    {
        // With both fields null, this is 961 times (31 times (31 plus the parent hash) plus
        // classNameHashCode), in wrapping int arithmetic. A non-null items list adds its List
        // hash, which depends on element order.
        return internalHashCodeCompute(
            super.hashCode(),
            classNameHashCode,
            getItems(),
            getHeader());
    }

    /**
     * Sets the value for header.
     * @param header
     */
    public void setHeader(final String header)
    {
        this.header = header;
    }

    /**
     * Sets the value for items.
     * @param items
     */
    public void setItems(final List<ThumbnailNavigatorItemElement> items)
    {
        this.items = items;
    }

    /**
     * Fields are protected and read in populate. build creates a fresh instance each time, and the
     * items list is handed on as the same reference, not copied.
     */
    public static class Builder
        extends WidgetElement.Builder
    {

        protected String header;
        protected List<ThumbnailNavigatorItemElement> items;

        public ThumbnailNavigationWidgetElement build() {
            final ThumbnailNavigationWidgetElement built =
                new ThumbnailNavigationWidgetElement();

            populate(built);

            return built;
        }

        /**
         * super.populate sets the inherited fields first, then items and header are set.
         */
        protected void populate(final ThumbnailNavigationWidgetElement built) {
            super.populate(built);

            built.setItems(items);
            built.setHeader(header);
        }

        public Builder withHeader(final String header)
        {
            this.header = header;
            return this;
        }

        /**
         * Overridden only to return this Builder type, so inherited setters can be chained with
         * withItems and withHeader.
         */
        @Override
        public Builder withId(final String id)
        {
            super.withId(id);
            return this;
        }

        public Builder withItems(final List<ThumbnailNavigatorItemElement> items)
        {
            this.items = items;
            return this;
        }

        @Override
        public Builder withOnContentFirstViewed(final List<Method> onContentFirstViewed)
        {
            super.withOnContentFirstViewed(onContentFirstViewed);
            return this;
        }

        @Override
        public Builder withOnViewed(final List<Method> onViewed)
        {
            super.withOnViewed(onViewed);
            return this;
        }
    }
}
