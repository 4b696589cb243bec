/*
 * Holds a gallery page template: widget list, about element, end-of-list method list, header
 * string, header element and background image, on top of the base Template fields. Instances come
 * from the nested Builder or from the setters, which the deserializer uses field by field. equals,
 * hashCode and compareTo all cover the same six fields plus the base class result, so equal
 * objects hash alike. compareTo walks the fields in a fixed order through a null-tolerant helper
 * and falls back to the base comparison only when all six tie.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

public class GalleryTemplate extends Template {

    /**
     * Arrays.hashCode over a one-element array gives 31 + the class name's hash, a constant shared
     * by every instance.
     */
    private static final int classNameHashCode = internalHashCodeCompute(GalleryTemplate.class.getName());

    private List<WidgetElement> widgets;
    private AboutElement about;
    private List<Method> onEndOfList;
    private String header;
    private GalleryHeaderElement headers;
    private String backgroundImage;

    public static GalleryTemplate.Builder builder() {
        return new GalleryTemplate.Builder();
    }

    /**
     * True for the same reference, including two nulls; a null lhs against a non-null rhs gives
     * false without calling equals.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (null != lhs && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode is order-sensitive and counts each null element as 0, so fields that are not
     * set still hash.
     */
    private static int internalHashCodeCompute(Object... vals) {
        return Arrays.hashCode(vals);
    }

    // Nulls sort first; non-comparable unequal values are ordered by hash code, equal hashes count as a tie.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object lhs, Object rhs) {
        if (lhs == rhs) {
            return 0;
        }
        if (lhs == null) {
            return -1;
        }
        if (rhs == null) {
            return 1;
        }
        // Delegates whenever lhs is Comparable; values that are not, such as standard java.util
        // lists, drop through to the hash ordering below.
        if (lhs instanceof Comparable) {
            return ((Comparable) lhs).compareTo(rhs);
        }
        if (!lhs.equals(rhs)) {
            // Example: unequal values with hashes 5 and 9 give -1, and with 9 and 5 give 1.
            int lhsHash = lhs.hashCode();
            int rhsHash = rhs.hashCode();
            if (lhsHash < rhsHash) {
                return -1;
            }
            if (lhsHash > rhsHash) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * A null argument returns -1 and any other SOAObject type returns 1, so this template sorts
     * before both. Otherwise the first non-zero field comparison decides the result.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject soaObject) {

        if (soaObject == null) {
            return -1;
        }

        if (soaObject == this) {
            return 0;
        }

        if (!(soaObject instanceof GalleryTemplate)) {
            return 1;
        }

        GalleryTemplate that = (GalleryTemplate)soaObject;

        int result;

        // Example: if both widget lists are equal, the call returns 0 and the about elements
        // decide the result next.
        result = compare(this.getWidgets(), that.getWidgets());
        if (result != 0) {
            return result;
        }
        result = compare(this.getAbout(), that.getAbout());
        if (result != 0) {
            return result;
        }
        result = compare(this.getOnEndOfList(), that.getOnEndOfList());
        if (result != 0) {
            return result;
        }
        result = compare(this.getHeader(), that.getHeader());
        if (result != 0) {
            return result;
        }
        result = compare(this.getHeaders(), that.getHeaders());
        if (result != 0) {
            return result;
        }
        result = compare(this.getBackgroundImage(), that.getBackgroundImage());
        if (result != 0) {
            return result;
        }

        return super.compareTo(soaObject);
    }

    @Override
    public boolean equals(final Object obj) {
        // instanceof is false for null, so a null argument returns false before any cast.
        if (!(obj instanceof GalleryTemplate)) {
            return false;
        }

        GalleryTemplate that = (GalleryTemplate)obj;

        // Base-class equality is checked first; each && then skips the remaining field checks
        // after the first mismatch.
        boolean result = super.equals(obj);
        result = result && internalEqualityCheck(this.getWidgets(), that.getWidgets());
        result = result && internalEqualityCheck(this.getAbout(), that.getAbout());
        result = result && internalEqualityCheck(this.getOnEndOfList(), that.getOnEndOfList());
        result = result && internalEqualityCheck(this.getHeader(), that.getHeader());
        result = result && internalEqualityCheck(this.getHeaders(), that.getHeaders());
        result = result && internalEqualityCheck(this.getBackgroundImage(), that.getBackgroundImage());
        return result;
    }

    public AboutElement getAbout() {
        return this.about;
    }

    public String getBackgroundImage() {
        return this.backgroundImage;
    }

    public String getHeader() {
        return this.header;
    }

    public GalleryHeaderElement getHeaders() {
        return this.headers;
    }

    public List<Method> getOnEndOfList() {
        return this.onEndOfList;
    }

    public List<WidgetElement> getWidgets() {
        return this.widgets;
    }

    @Override
    public int hashCode() {
        // Mixes the base hash, the class constant and the six fields in a fixed order, the same
        // fields equals compares.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getWidgets(), this.getAbout(), this.getOnEndOfList(), this.getHeader(), this.getHeaders(), this.getBackgroundImage());
    }

    public void setAbout(final AboutElement about) {
        this.about = about;
    }

    public void setBackgroundImage(final String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setHeader(final String header) {
        this.header = header;
    }

    public void setHeaders(final GalleryHeaderElement headers) {
        this.headers = headers;
    }

    /**
     * Stores the list reference as given, so later changes to the caller's list are visible
     * through this template.
     */
    public void setOnEndOfList(final List<Method> onEndOfList) {
        this.onEndOfList = onEndOfList;
    }

    public void setWidgets(final List<WidgetElement> widgets) {
        this.widgets = widgets;
    }

    /**
     * Collects pending values without any validation, so null is allowed for every field.
     */
    public static class Builder extends Template.Builder {
        protected List<WidgetElement> widgets;
        protected AboutElement about;
        protected List<Method> onEndOfList;
        protected String header;
        protected GalleryHeaderElement headers;
        protected String backgroundImage;

        /**
         * Each call makes a new template, so the builder can be reused; list references are still
         * shared across the templates it builds.
         */
        public GalleryTemplate build() {
            final GalleryTemplate galleryTemplate = new GalleryTemplate();
            populate(galleryTemplate);
            return galleryTemplate;
        }

        protected void populate(final GalleryTemplate galleryTemplate) {
            // The base fields are set first, then the six gallery fields.
            super.populate(galleryTemplate);
            galleryTemplate.setWidgets(this.widgets);
            galleryTemplate.setAbout(this.about);
            galleryTemplate.setOnEndOfList(this.onEndOfList);
            galleryTemplate.setHeader(this.header);
            galleryTemplate.setHeaders(this.headers);
            galleryTemplate.setBackgroundImage(this.backgroundImage);
        }

        public GalleryTemplate.Builder withAbout(final AboutElement about) {
            this.about = about;
            return this;
        }

        public GalleryTemplate.Builder withBackgroundImage(final String backgroundImage) {
            this.backgroundImage = backgroundImage;
            return this;
        }

        @Override
        public GalleryTemplate.Builder withCacheSeconds(final Long cacheSeconds) {
            super.withCacheSeconds(cacheSeconds);
            return this;
        }

        public GalleryTemplate.Builder withHeader(final String header) {
            this.header = header;
            return this;
        }

        public GalleryTemplate.Builder withHeaders(final GalleryHeaderElement headers) {
            this.headers = headers;
            return this;
        }

        @Override
        public GalleryTemplate.Builder withLaunchMode(final String launchMode) {
            super.withLaunchMode(launchMode);
            return this;
        }

        @Override
        public GalleryTemplate.Builder withOnBound(final List<Method> onBound) {
            super.withOnBound(onBound);
            return this;
        }

        @Override
        public GalleryTemplate.Builder withOnCreated(final List<Method> onCreated) {
            super.withOnCreated(onCreated);
            return this;
        }

        @Override
        public GalleryTemplate.Builder withOnDismissed(final List<Method> onDismissed) {
            super.withOnDismissed(onDismissed);
            return this;
        }

        public GalleryTemplate.Builder withOnEndOfList(final List<Method> onEndOfList) {
            this.onEndOfList = onEndOfList;
            return this;
        }

        @Override
        public GalleryTemplate.Builder withOnViewed(final List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }

        public GalleryTemplate.Builder withWidgets(final List<WidgetElement> widgets) {
            this.widgets = widgets;
            return this;
        }
    }
}
