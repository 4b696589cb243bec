/*
 * Holds a widget element's header and see-more text on top of the fields inherited from
 * WidgetElement, and gives the element value semantics. The deprecated compareTo decides on header
 * and then seeMoreText, and falls back to the parent's ordering only on a tie. equals and hashCode
 * combine the parent's result with both local fields. The nested Builder gathers values in its own
 * fields and copies them onto a fresh instance at build time, inherited fields first.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class SavesElement
    extends WidgetElement
{
    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(final Object a, final Object b)
    {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Arrays.hashCode over a one-element array, which is 31 plus the hash of the qualified class
     * name string. Mixing it into hashCode makes this class's hashes differ in general from those
     * of a sibling class with the same field values.
     */
    private static final int classNameHashCode =
        internalHashCodeCompute("Podcast.Touch.GalleryTemplateInterface.v1_0.SavesElement");

    private static int internalHashCodeCompute(final Object... hashCodeValues)
    {
        return Arrays.hashCode(hashCodeValues);
    }

    private String header;
    private String seeMoreText;

    public SavesElement()
    {
    }

    /**
     * Returns a new builder for SavesElement.
     * <pre>
     * SavesElement.builder()
     *     ....
     *     .build();
     * </pre>
     */
    public static Builder builder()
    {
        return new Builder();
    }

    /**
     * Compares two SavesElement for ordering, field by field,
     * then by the fields of the parent class.
     */
    @Override
    @SuppressWarnings("deprecation")
    @Deprecated
    public int compareTo(@Deprecated final SOAObject obj)
    {
        // A null argument makes this sort first (-1), the same instance gives 0, and any object
        // that is not a SavesElement makes this sort after it (1).
        if (obj == null) {
            return -1;
        }
        if (obj == this) {
            return 0;
        }
        if (!(obj instanceof SavesElement)) {
            return 1;
        }

        final SavesElement o = (SavesElement) obj;
        Object v1;
        Object v2;

        // Each field is compared the same way. Identical references, including two nulls, are
        // skipped, and a null side sorts first. A Comparable value uses its own compareTo;
        // otherwise unequal values are ordered by hashCode, and equal hash codes fall through. For
        // example, header "a" against "b" returns String.compareTo's negative result at once, and
        // seeMoreText is never examined.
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

        v1 = getSeeMoreText();
        v2 = o.getSeeMoreText();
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

        // Reached only when header and seeMoreText gave no decision; the parent then orders by the
        // inherited fields.
        return super.compareTo(obj);
    }

    /**
     * Compares two SavesElement for equality.
     * Compares all fields of both the objects for equality.
     */
    @Override
    public boolean equals(final Object obj)
    {
        if (!(obj instanceof SavesElement)) {
            return false;
        }
        final SavesElement o = (SavesElement) obj;

        // The instanceof test above also rejects null. The parent's fields are checked first, and
        // the && chain stops at the first mismatch.
        return super.equals(obj)
            && internalEqualityCheck(getHeader(), o.getHeader())
            && internalEqualityCheck(getSeeMoreText(), o.getSeeMoreText());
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
     * Gets the seeMoreText value.
     * @return  seeMoreText
     */
    public String getSeeMoreText()
    {
        return this.seeMoreText;
    }

    /**
     * Computes a hashcode value for the object.
     * Computes the hash code for the object based on all its fields.
     */
    @Override
    public int hashCode()
    {
        // Arrays.hashCode starts at 1 and folds in each element as 31 times the running value plus
        // the element's hash, with 0 for null. With both fields null, the result is 961 times (31
        // times (31 plus the parent hash) plus classNameHashCode), in wrapping int arithmetic.
        return internalHashCodeCompute(
            super.hashCode(),
            classNameHashCode,
            getHeader(),
            getSeeMoreText());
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
     * Sets the value for seeMoreText.
     * @param seeMoreText
     */
    public void setSeeMoreText(final String seeMoreText)
    {
        this.seeMoreText = seeMoreText;
    }

    /**
     * Keeps pending values in its own protected fields until build. Each build call creates a new
     * SavesElement from the builder's current values, so one builder can produce several
     * instances.
     */
    public static class Builder
        extends WidgetElement.Builder
    {

        protected String header;
        protected String seeMoreText;

        public SavesElement build() {
            final SavesElement built =
                new SavesElement();

            populate(built);

            return built;
        }

        /**
         * super.populate fills the inherited fields before the two local ones are set. Because the
         * parameter is a SavesElement, a subclass builder can pass its own built type here.
         */
        protected void populate(final SavesElement built) {
            super.populate(built);

            built.setHeader(header);
            built.setSeeMoreText(seeMoreText);
        }

        public Builder withHeader(final String header)
        {
            this.header = header;
            return this;
        }

        /**
         * Overridden only to narrow the return type to this Builder, so a chain such as
         * withId(...).withHeader(...) still compiles.
         */
        @Override
        public Builder withId(final String id)
        {
            super.withId(id);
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

        public Builder withSeeMoreText(final String seeMoreText)
        {
            this.seeMoreText = seeMoreText;
            return this;
        }
    }
}
