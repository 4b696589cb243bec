/*
 * Holds five values on top of whatever WidgetElement carries: two Method lists, a list of
 * VerticalItemElement, two strings and a TemplateMetadataElement. Instances are filled either by
 * the nested Builder, whose populate sets the parent's fields before these five, or field by field
 * through the setters by the deserializer in this package. equals, hashCode and compareTo visit
 * the five fields in one order, onEndOfWidget, items, backgroundImage, header, metadata, and each
 * also defers to the parent. A field added here needs matching changes in all three methods, in
 * the Builder and in the deserializer.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class VisualListingElement
    extends WidgetElement
{

    /**
     * Fixed per class as Arrays.hashCode over the class name alone, which equals 31 plus the
     * name's String hash. It goes into every hashCode result.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.GalleryTemplateInterface.v1_0.VisualListingElement");
    /**
     * None of the five fields is checked or defaulted, so any may be null. Each takes part in
     * equals, hashCode and compareTo.
     */
    private List<Method> onEndOfWidget;
    private List<VerticalItemElement> items;
    private String backgroundImage;
    private String header;
    private TemplateMetadataElement metadata;

    /**
     * 
     * @return
     *     {@link VisualListingElement.Builder} - the builder instance for the given class.
     * 
     */
    public static VisualListingElement.Builder builder() {
        return new VisualListingElement.Builder();
    }

    /**
     * Two nulls or the same reference give true, and null against non-null gives false. Otherwise
     * lhs.equals(rhs) decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return (((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)))?true:false);
    }

    /**
     * Arrays.hashCode begins at 1 and, for each value, multiplies by 31 and adds its hash,
     * counting null as 0. For values 5 and null it gives 31 * (31 + 5) + 0 = 1116.
     */
    private static int internalHashCodeCompute(Object... valueList) {
        return Arrays.hashCode(valueList);
    }

    /**
     * Compares field by field in the order onEndOfWidget, items, backgroundImage, header,
     * metadata, then the parent, and the first difference decides. A null argument gives -1, an
     * object of another class gives 1, and the same object gives 0.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject obj) {
        if (obj == null) {
            return(-1);
        }
        if (obj == this) {
            return(0);
        }
        VisualListingElement rhs;
        if ((obj instanceof VisualListingElement)==false) {
            return(1);
        } else {
            rhs = ((VisualListingElement) obj);
        }
        int comparison;
        {
            List<Method> lhsonEndOfWidget;
            lhsonEndOfWidget = this.getOnEndOfWidget();
            List<Method> rhsonEndOfWidget;
            rhsonEndOfWidget = rhs.getOnEndOfWidget();
            // The same reference, including both being null, counts as a tie. Otherwise a null
            // here sorts first with -1, and a null on the other side gives 1.
            if (lhsonEndOfWidget!= rhsonEndOfWidget) {
                if (lhsonEndOfWidget == null) {
                    return(-1);
                }
                if (rhsonEndOfWidget == null) {
                    return(1);
                }
                // Only values whose runtime type implements Comparable use its compareTo. A List
                // such as ArrayList does not, so lists go to the hash-code branch.
                if (lhsonEndOfWidget instanceof Comparable) {
                    comparison = ((Comparable) lhsonEndOfWidget).compareTo(rhsonEndOfWidget);
                    if (comparison != 0) {
                        return(comparison);
                    }
                } else {
                    // Unequal values are ranked by hash code. If two unequal values share one,
                    // neither return fires and the next field decides as if they tied.
                    if (lhsonEndOfWidget.equals(rhsonEndOfWidget)==false) {
                        int lhsHashCode = lhsonEndOfWidget.hashCode();
                        int rhsHashCode = rhsonEndOfWidget.hashCode();
                        if (lhsHashCode< rhsHashCode) {
                            return(-1);
                        }
                        if (lhsHashCode> rhsHashCode) {
                            return(1);
                        }
                    }
                }
            }
        }
        {
            List<VerticalItemElement> lhsitems;
            lhsitems = this.getItems();
            List<VerticalItemElement> rhsitems;
            rhsitems = rhs.getItems();
            if (lhsitems!= rhsitems) {
                if (lhsitems == null) {
                    return(-1);
                }
                if (rhsitems == null) {
                    return(1);
                }
                // Two item lists holding equal elements in the same order are equal and tie.
                // Otherwise their List hash codes, built from each element's hashCode, give the
                // order.
                if (lhsitems instanceof Comparable) {
                    comparison = ((Comparable) lhsitems).compareTo(rhsitems);
                    if (comparison != 0) {
                        return(comparison);
                    }
                } else {
                    if (lhsitems.equals(rhsitems)==false) {
                        int lhsHashCode = lhsitems.hashCode();
                        int rhsHashCode = rhsitems.hashCode();
                        if (lhsHashCode< rhsHashCode) {
                            return(-1);
                        }
                        if (lhsHashCode> rhsHashCode) {
                            return(1);
                        }
                    }
                }
            }
        }
        {
            String lhsbackgroundImage;
            lhsbackgroundImage = this.getBackgroundImage();
            String rhsbackgroundImage;
            rhsbackgroundImage = rhs.getBackgroundImage();
            if (lhsbackgroundImage!= rhsbackgroundImage) {
                if (lhsbackgroundImage == null) {
                    return(-1);
                }
                if (rhsbackgroundImage == null) {
                    return(1);
                }
                // Strings are Comparable, so backgroundImage, and header below, sort by
                // String.compareTo; "a" against "b" gives -1.
                if (lhsbackgroundImage instanceof Comparable) {
                    comparison = ((Comparable) lhsbackgroundImage).compareTo(rhsbackgroundImage);
                    if (comparison != 0) {
                        return(comparison);
                    }
                } else {
                    if (lhsbackgroundImage.equals(rhsbackgroundImage)==false) {
                        int lhsHashCode = lhsbackgroundImage.hashCode();
                        int rhsHashCode = rhsbackgroundImage.hashCode();
                        if (lhsHashCode< rhsHashCode) {
                            return(-1);
                        }
                        if (lhsHashCode> rhsHashCode) {
                            return(1);
                        }
                    }
                }
            }
        }
        {
            String lhsheader;
            lhsheader = this.getHeader();
            String rhsheader;
            rhsheader = rhs.getHeader();
            if (lhsheader!= rhsheader) {
                if (lhsheader == null) {
                    return(-1);
                }
                if (rhsheader == null) {
                    return(1);
                }
                if (lhsheader instanceof Comparable) {
                    comparison = ((Comparable) lhsheader).compareTo(rhsheader);
                    if (comparison != 0) {
                        return(comparison);
                    }
                } else {
                    if (lhsheader.equals(rhsheader)==false) {
                        int lhsHashCode = lhsheader.hashCode();
                        int rhsHashCode = rhsheader.hashCode();
                        if (lhsHashCode< rhsHashCode) {
                            return(-1);
                        }
                        if (lhsHashCode> rhsHashCode) {
                            return(1);
                        }
                    }
                }
            }
        }
        {
            TemplateMetadataElement lhsmetadata;
            lhsmetadata = this.getMetadata();
            TemplateMetadataElement rhsmetadata;
            rhsmetadata = rhs.getMetadata();
            if (lhsmetadata!= rhsmetadata) {
                if (lhsmetadata == null) {
                    return(-1);
                }
                if (rhsmetadata == null) {
                    return(1);
                }
                // Which branch metadata takes depends on whether its runtime class implements
                // Comparable.
                if (lhsmetadata instanceof Comparable) {
                    comparison = ((Comparable) lhsmetadata).compareTo(rhsmetadata);
                    if (comparison != 0) {
                        return(comparison);
                    }
                } else {
                    if (lhsmetadata.equals(rhsmetadata)==false) {
                        int lhsHashCode = lhsmetadata.hashCode();
                        int rhsHashCode = rhsmetadata.hashCode();
                        if (lhsHashCode< rhsHashCode) {
                            return(-1);
                        }
                        if (lhsHashCode> rhsHashCode) {
                            return(1);
                        }
                    }
                }
            }
        }
        // Reached only when all five fields tie; 0 is returned only if the parent also reports a
        // tie.
        comparison = super.compareTo(obj);
        if (comparison != 0) {
            return(comparison);
        }
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        // Null and objects of other classes give false before the cast. The parent's equals is
        // checked first, and the chain stops at the first unequal field.
        if ((other instanceof VisualListingElement) == false) {
            return false;
        }
        VisualListingElement rhs = ((VisualListingElement) other);
        return (((((super.equals(other)&&internalEqualityCheck(this.getOnEndOfWidget(), rhs.getOnEndOfWidget()))&&internalEqualityCheck(this.getItems(), rhs.getItems()))&&internalEqualityCheck(this.getBackgroundImage(), rhs.getBackgroundImage()))&&internalEqualityCheck(this.getHeader(), rhs.getHeader()))&&internalEqualityCheck(this.getMetadata(), rhs.getMetadata()));
    }

    /**
     * 
     * @return
     *     The backgroundImage
     */
    public String getBackgroundImage() {
        return backgroundImage;
    }

    /**
     * 
     * @return
     *     The header
     */
    public String getHeader() {
        return header;
    }

    /**
     * 
     * @return
     *     The items
     */
    public List<VerticalItemElement> getItems() {
        return items;
    }

    /**
     * 
     * @return
     *     The metadata
     */
    public TemplateMetadataElement getMetadata() {
        return metadata;
    }

    /**
     * 
     * @return
     *     The onEndOfWidget
     */
    public List<Method> getOnEndOfWidget() {
        return onEndOfWidget;
    }

    @Override
    public int hashCode() {
        // Reordering these arguments changes every hash value, since Arrays.hashCode weights each
        // earlier value by a higher power of 31.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getOnEndOfWidget(), this.getItems(), this.getBackgroundImage(), this.getHeader(), this.getMetadata());
    }

    /**
     * 
     * @param backgroundImage
     *     The backgroundImage
     */
    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    /**
     * 
     * @param header
     *     The header
     */
    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * 
     * @param items
     *     The items
     */
    public void setItems(List<VerticalItemElement> items) {
        // Keeps the caller's list itself, so later changes to that list are seen through getItems
        // and change hashCode and equals.
        this.items = items;
    }

    /**
     * 
     * @param metadata
     *     The metadata
     */
    public void setMetadata(TemplateMetadataElement metadata) {
        this.metadata = metadata;
    }

    /**
     * 
     * @param onEndOfWidget
     *     The onEndOfWidget
     */
    public void setOnEndOfWidget(List<Method> onEndOfWidget) {
        this.onEndOfWidget = onEndOfWidget;
    }

    /**
     * Gathers values in its own fields and copies them into a new element on each build. Every
     * with-method returns this for chaining.
     */
    public static class Builder
        extends WidgetElement.Builder
    {

        protected String backgroundImage;
        protected String header;
        protected List<VerticalItemElement> items;
        protected TemplateMetadataElement metadata;
        protected List<Method> onEndOfWidget;

        /**
         * 
         * @return
         *     {@link VisualListingElement} - the instance of the class that has been populated.
         * 
         */
        public VisualListingElement build() {
            // Builder fields are not cleared, so a second build gives a distinct element holding
            // the same list and metadata references.
            VisualListingElement o0 = new VisualListingElement();
            populate(o0);
            return o0;
        }

        protected void populate(VisualListingElement o) {
            // Parent fields are set first, then the five local ones in the order the comparison
            // uses.
            super.populate(o);
            o.setOnEndOfWidget(onEndOfWidget);
            o.setItems(items);
            o.setBackgroundImage(backgroundImage);
            o.setHeader(header);
            o.setMetadata(metadata);
        }

        /**
         * 
         * @param backgroundImage
         *     The backgroundImage
         * @return
         *     {@link VisualListingElement.Builder} - the instance of the class that has been populated by calling this method.
         * 
         */
        public VisualListingElement.Builder withBackgroundImage(String backgroundImage) {
            this.backgroundImage = backgroundImage;
            return this;
        }

        /**
         * 
         * @param header
         *     The header
         * @return
         *     {@link VisualListingElement.Builder} - the instance of the class that has been populated by calling this method.
         * 
         */
        public VisualListingElement.Builder withHeader(String header) {
            this.header = header;
            return this;
        }

        /**
         * 
         * @param items
         *     The items
         * @return
         *     {@link VisualListingElement.Builder} - the instance of the class that has been populated by calling this method.
         * 
         */
        public VisualListingElement.Builder withItems(List<VerticalItemElement> items) {
            this.items = items;
            return this;
        }

        /**
         * 
         * @param metadata
         *     The metadata
         * @return
         *     {@link VisualListingElement.Builder} - the instance of the class that has been populated by calling this method.
         * 
         */
        public VisualListingElement.Builder withMetadata(TemplateMetadataElement metadata) {
            this.metadata = metadata;
            return this;
        }

        /**
         * 
         * @param onEndOfWidget
         *     The onEndOfWidget
         * @return
         *     {@link VisualListingElement.Builder} - the instance of the class that has been populated by calling this method.
         * 
         */
        public VisualListingElement.Builder withOnEndOfWidget(List<Method> onEndOfWidget) {
            this.onEndOfWidget = onEndOfWidget;
            return this;
        }

        /**
         * Returns this typed as VisualListingElement.Builder, so a chain that sets onViewed can
         * still call this class's with-methods. Storing the value is left to the parent Builder.
         */
        @Override
        public VisualListingElement.Builder withOnViewed(List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }

    }

}
