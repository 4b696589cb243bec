/*
 * Holds the text for the top of a gallery page, on top of TemplateElement's fields: a page header
 * and subheader, a navigation-bar header, and a nullable Boolean flag for showing the nav-bar text
 * on scroll. Values come from the setters or the nested Builder, whose populate copies the
 * parent's state first and then these four fields. equals, hashCode and compareTo all cover the
 * same four fields in the order pageSubheader, showNavBarTextOnScroll, navBarHeader, pageHeader,
 * so a new field has to be added to all three.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

public class GalleryHeaderElement
    extends TemplateElement
{

    /**
     * Displayed in the navigation header bar.
     * 
     */
    private String navBarHeader;
    /**
     * The header of the gallery.
     * 
     */
    private String pageHeader;
    /**
     * The subheader of the gallery.
     * 
     */
    private String pageSubheader;
    /**
     * Whether the navBarHeader text should show on scroll.
     * 
     */
    private Boolean showNavBarTextOnScroll;
    /**
     * Computed once from the fully qualified class name and mixed into hashCode, so different
     * element classes with matching field values still feed different inputs into the hash.
     */
    private final static int classNameHashCode = internalHashCodeCompute(Podcast.Touch.GalleryTemplateInterface.v1_0 .GalleryHeaderElement.class.getName());
    /**
     * Null-tolerant equality: true for the same reference, both nulls included; false when only
     * lhs is null; otherwise the result of lhs.equals(rhs).
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Delegates to Arrays.hashCode, so argument order matters and a null argument contributes 0 at
     * its position.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Each call returns a new, empty Builder.
     */
    public static GalleryHeaderElement.Builder builder() {
        return new GalleryHeaderElement.Builder();
    }

    /**
     * Deprecated ordering against any SOAObject. A null argument returns -1 and a
     * non-GalleryHeaderElement returns 1. Otherwise the first field that differs decides, and a
     * null field sorts before a set one. For example, subheaders "A" and "B" give a negative
     * result before the flag or the headers are looked at.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject that) {
        if (that == null) {
            return -1;
        }
        if (that == this) {
            return 0;
        }
        if (!(that instanceof GalleryHeaderElement)) {
            return 1;
        }
        GalleryHeaderElement obj = GalleryHeaderElement.class.cast(that);
        Comparable lhsPageSubheader = this.getPageSubheader();
        Comparable rhsPageSubheader = obj.getPageSubheader();
        if (lhsPageSubheader!= rhsPageSubheader) {
            if (lhsPageSubheader == null) {
                return -1;
            }
            if (rhsPageSubheader == null) {
                return 1;
            }
            int comparison = lhsPageSubheader.compareTo(rhsPageSubheader);
            if (comparison!= 0) {
                return comparison;
            }
        }
        // Boolean.compareTo puts false before true, so when the subheaders tie, a false flag sorts
        // before a true one and a null flag sorts before both.
        Comparable lhsShowNavBarTextOnScroll = this.isShowNavBarTextOnScroll();
        Comparable rhsShowNavBarTextOnScroll = obj.isShowNavBarTextOnScroll();
        if (lhsShowNavBarTextOnScroll!= rhsShowNavBarTextOnScroll) {
            if (lhsShowNavBarTextOnScroll == null) {
                return -1;
            }
            if (rhsShowNavBarTextOnScroll == null) {
                return 1;
            }
            int comparison = lhsShowNavBarTextOnScroll.compareTo(rhsShowNavBarTextOnScroll);
            if (comparison!= 0) {
                return comparison;
            }
        }
        Comparable lhsNavBarHeader = this.getNavBarHeader();
        Comparable rhsNavBarHeader = obj.getNavBarHeader();
        // Reference check first: identical strings, both nulls included, skip to pageHeader
        // without calling compareTo.
        if (lhsNavBarHeader!= rhsNavBarHeader) {
            if (lhsNavBarHeader == null) {
                return -1;
            }
            if (rhsNavBarHeader == null) {
                return 1;
            }
            int comparison = lhsNavBarHeader.compareTo(rhsNavBarHeader);
            if (comparison!= 0) {
                return comparison;
            }
        }
        Comparable lhsPageHeader = this.getPageHeader();
        Comparable rhsPageHeader = obj.getPageHeader();
        if (lhsPageHeader!= rhsPageHeader) {
            if (lhsPageHeader == null) {
                return -1;
            }
            if (rhsPageHeader == null) {
                return 1;
            }
            int comparison = lhsPageHeader.compareTo(rhsPageHeader);
            if (comparison!= 0) {
                return comparison;
            }
        }
        // Reached only when all four fields tie; TemplateElement's compareTo settles the rest.
        return super.compareTo(obj);
    }

    /**
     * A null rhs fails the instanceof test and returns false. Otherwise the parent's equality is
     * ANDed with the four fields in compareTo's order, and evaluation stops at the first mismatch.
     */
    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof GalleryHeaderElement)) {
            return false;
        }
        GalleryHeaderElement rhsCast = GalleryHeaderElement.class.cast(rhs);
        return ((((super.equals(rhs)&&internalEqualityCheck(this.getPageSubheader(), rhsCast.getPageSubheader()))&&internalEqualityCheck(this.isShowNavBarTextOnScroll(), rhsCast.isShowNavBarTextOnScroll()))&&internalEqualityCheck(this.getNavBarHeader(), rhsCast.getNavBarHeader()))&&internalEqualityCheck(this.getPageHeader(), rhsCast.getPageHeader()));
    }

    /**
     * Displayed in the navigation header bar.
     * 
     */
    public String getNavBarHeader() {
        return this.navBarHeader;
    }

    /**
     * The header of the gallery.
     * 
     */
    public String getPageHeader() {
        return this.pageHeader;
    }

    /**
     * The subheader of the gallery.
     * 
     */
    public String getPageSubheader() {
        return this.pageSubheader;
    }

    @Override
    public int hashCode() {
        // A null flag contributes 0, while false and true contribute their own Boolean hash codes,
        // so all three states of the flag can change the result. This must stay in step with
        // equals.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getPageSubheader(), this.isShowNavBarTextOnScroll(), this.getNavBarHeader(), this.getPageHeader());
    }

    /**
     * Whether the navBarHeader text should show on scroll.
     * 
     */
    public Boolean isShowNavBarTextOnScroll() {
        // Returns the boxed flag, which is null when it was never set; unboxing it into a
        // primitive boolean would then throw NullPointerException.
        return this.showNavBarTextOnScroll;
    }

    /**
     * Displayed in the navigation header bar.
     * 
     */
    public void setNavBarHeader(String navBarHeader) {
        this.navBarHeader = navBarHeader;
    }

    /**
     * The header of the gallery.
     * 
     */
    public void setPageHeader(String pageHeader) {
        this.pageHeader = pageHeader;
    }

    /**
     * The subheader of the gallery.
     * 
     */
    public void setPageSubheader(String pageSubheader) {
        this.pageSubheader = pageSubheader;
    }

    /**
     * Whether the navBarHeader text should show on scroll.
     * 
     */
    public void setShowNavBarTextOnScroll(Boolean showNavBarTextOnScroll) {
        // Accepts null, which leaves the flag in its unset third state instead of false.
        this.showNavBarTextOnScroll = showNavBarTextOnScroll;
    }

    /**
     * Holds the four values until build; nothing is checked, so any of them may be null in the
     * built element.
     */
    public static class Builder
        extends TemplateElement.Builder
    {

        /**
         * Displayed in the navigation header bar.
         * 
         */
        protected String navBarHeader;
        /**
         * The header of the gallery.
         * 
         */
        protected String pageHeader;
        /**
         * The subheader of the gallery.
         * 
         */
        protected String pageSubheader;
        /**
         * Whether the navBarHeader text should show on scroll.
         * 
         */
        protected Boolean showNavBarTextOnScroll;

        public GalleryHeaderElement build() {
            // Makes a new element on each call, so one builder can produce several instances with
            // the same values.
            GalleryHeaderElement value = new GalleryHeaderElement();
            populate(value);
            return value;
        }

        protected void populate(GalleryHeaderElement value) {
            // Parent state is copied first, then the four header fields.
            super.populate(value);
            value.setPageSubheader(pageSubheader);
            value.setShowNavBarTextOnScroll(showNavBarTextOnScroll);
            value.setNavBarHeader(navBarHeader);
            value.setPageHeader(pageHeader);
        }

        /**
         * Displayed in the navigation header bar.
         * 
         */
        public GalleryHeaderElement.Builder withNavBarHeader(String navBarHeader) {
            this.navBarHeader = navBarHeader;
            return this;
        }

        /**
         * The header of the gallery.
         * 
         */
        public GalleryHeaderElement.Builder withPageHeader(String pageHeader) {
            this.pageHeader = pageHeader;
            return this;
        }

        /**
         * The subheader of the gallery.
         * 
         */
        public GalleryHeaderElement.Builder withPageSubheader(String pageSubheader) {
            this.pageSubheader = pageSubheader;
            return this;
        }

        /**
         * Whether the navBarHeader text should show on scroll.
         * 
         */
        public GalleryHeaderElement.Builder withShowNavBarTextOnScroll(Boolean showNavBarTextOnScroll) {
            // Stores the boxed value as given, null included.
            this.showNavBarTextOnScroll = showNavBarTextOnScroll;
            return this;
        }

    }

}
