package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

/**
 * Class for the GalleryTemplate shape.
 */
public class GalleryTemplate extends Template {

    /**
     * Hash of the class name, mixed into hashCode so a GalleryTemplate and a parent Template with
     * equal fields tend to hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.GalleryTemplateInterface.v1_0.GalleryTemplate");
    
    /**
     * The list of widget elements in the template.
     */
    private List<WidgetElement> widgets;
    
    /**
     * Header of the template.
     */
    private String header;
    
    /**
     * Background image for the template.
     */
    private String backgroundImage;
    
    /**
     * About element for the template
     */
    private AboutElement about;
    
    /**
     * The list of onEndOfList methods for the template
     */
    private List<Method> onEndOfList;
    
    /**
     * The TemplateMetadataElement.
     */
    private TemplateMetadataElement metadata;
    
    /**
     * Null-safe equality: two nulls are equal, and a null is never equal to a non-null value.
     */
    private static boolean internalEqualityCheck(Object left, Object right) {
        return left == right || (left != null && left.equals(right));
    }
    
    private static int internalHashCodeCompute(Object ... objs) {
        return Arrays.hashCode(objs);
    }
    
    public static Builder builder() {
        return new Builder();
    }
    
    /**
     * Collects values and copies them into a new GalleryTemplate on build(); lists are stored by
     * reference, so changing a list after build() also changes the built object.
     */
    public static class Builder extends Template.Builder {
    
    
        
        protected List<WidgetElement> widgets;
        
        protected String header;
        
        protected String backgroundImage;
        
        protected AboutElement about;
        
        protected List<Method> onEndOfList;
        
        protected TemplateMetadataElement metadata;

	    
        
        public Builder() {
            super();
        }
	    
        /**
         * Each call creates a new object, so one builder can produce several templates with the
         * same values.
         */
        public GalleryTemplate build() {
            GalleryTemplate galleryTemplate = new GalleryTemplate();
            populate(galleryTemplate);
            return galleryTemplate;
        }

        
        
        /**
         * Builder method for setting the value for widgets, the list of widget elements in the template.
         * @param widgets the widgets to set on the object
         * @return the builder with the value for widgets set
         */
        public Builder withWidgets(List<WidgetElement> widgets) {
            this.widgets = widgets;
            return this;
        }
        
        
        /**
         * Builder method for setting the value for header, the header of the template.
         * @param header the header to set on the object
         * @return the builder with the value for header set
         */
        public Builder withHeader(String header) {
            this.header = header;
            return this;
        }
        
        
        /**
         * Builder method for setting the value for backgroundImage, Background image for the template.
         * @param backgroundImage the backgroundImage to set on the object
         * @return the builder with the value for backgroundImage set
         */
        public Builder withBackgroundImage(String backgroundImage) {
            this.backgroundImage = backgroundImage;
            return this;
        }
        
        
        /**
         * Builder method for setting the value for about, About element for the template
         * @param about the about to set on the object
         * @return the builder with the value for about set
         */
        public Builder withAbout(AboutElement about) {
            this.about = about;
            return this;
        }
        
        
        /**
         * Builder method for setting the value for onEndOfList, The list of onEndOfList methods for the template
         * @param onEndOfList the onEndOfList to set on the object
         * @return the builder with the value for onEndOfList set
         */
        public Builder withOnEndOfList(List<Method> onEndOfList) {
            this.onEndOfList = onEndOfList;
            return this;
        }
        
        
        /**
         * Builder method for setting the value for metadata, The TemplateMetadataElement.
         * @param metadata the metadata to set on the object
         * @return the builder with the value for metadata set
         */
        public Builder withMetadata(TemplateMetadataElement metadata) {
            this.metadata = metadata;
            return this;
        }
        
        
        
        /**
         * The parent fields have to be set first; the fields below are then set on top, each to
         * whatever the builder holds, including null.
         */
        protected void populate(GalleryTemplate objToPopulate) {
            super.populate(objToPopulate);
            objToPopulate.setWidgets(this.widgets);
            objToPopulate.setHeader(this.header);
            objToPopulate.setBackgroundImage(this.backgroundImage);
            objToPopulate.setAbout(this.about);
            objToPopulate.setOnEndOfList(this.onEndOfList);
            objToPopulate.setMetadata(this.metadata);
        }
        

        

        

            /**
             * @param cacheSeconds the cacheSeconds to set for the object being built.
             */
            @Override
            public Builder withCacheSeconds(Long cacheSeconds) {
                super.withCacheSeconds(cacheSeconds);
                return this;
            }
            
            /**
             * @param onCreated the onCreated to set for the object being built.
             */
            @Override
            public Builder withOnCreated(List<Method> onCreated) {
                super.withOnCreated(onCreated);
                return this;
            }
            
            /**
             * @param onViewed the onViewed to set for the object being built.
             */
            @Override
            public Builder withOnViewed(List<Method> onViewed) {
                super.withOnViewed(onViewed);
                return this;
            }
            
            /**
             * @param launchMode the launchMode to set for the object being built.
             */
            @Override
            public Builder withLaunchMode(String launchMode) {
                super.withLaunchMode(launchMode);
                return this;
            }
            
            /**
             * @param onBound the onBound to set for the object being built.
             */
            @Override
            public Builder withOnBound(List<Method> onBound) {
                super.withOnBound(onBound);
                return this;
            }
            
            /**
             * @param onDismissed the onDismissed to set for the object being built.
             */
            @Override
            public Builder withOnDismissed(List<Method> onDismissed) {
                super.withOnDismissed(onDismissed);
                return this;
            }
            
    }
    
    @Override
    public boolean equals(Object obj) {
        // Also rejects null, so equals(null) is false; the check accepts subclasses of
        // GalleryTemplate.
        if (!(obj instanceof GalleryTemplate)) {
            return false;
        }
        GalleryTemplate other = (GalleryTemplate) obj;
        // super.equals compares the parent fields; every field of this class must also match, and
        // null only matches null.
        return super.equals(obj) && internalEqualityCheck(getWidgets(), other.getWidgets()) && internalEqualityCheck(getHeader(), other.getHeader()) && internalEqualityCheck(getBackgroundImage(), other.getBackgroundImage()) && internalEqualityCheck(getAbout(), other.getAbout()) && internalEqualityCheck(getOnEndOfList(), other.getOnEndOfList()) && internalEqualityCheck(getMetadata(), other.getMetadata());
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, plus the parent hash, so objects that are equal also
        // have equal hashes.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getWidgets(), getHeader(), getBackgroundImage(), getAbout(), getOnEndOfList(), getMetadata());
    }
    
    /**
     * Orders a null argument after this object, a non-GalleryTemplate before it, and otherwise
     * compares the fields in declaration order, falling back to the parent comparison when all of
     * them tie.
     */
    @Override @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if ((other instanceof GalleryTemplate) == false) {
            return 1;
        }
        GalleryTemplate casted = (GalleryTemplate)other;
        // compare the widgets
        if (this.getWidgets() != casted.getWidgets()) {
            // Same null rule for every field: a null field sorts before a set one.
            if (this.getWidgets() == null) {
                return -1;
            }
            if (casted.getWidgets() == null) {
                return 1;
            }
            // Fields that are not Comparable are ordered by hashCode. If two unequal values share
            // a hash code they count as tied, and the next field decides the order.
            if (this.getWidgets() instanceof Comparable) {
                int widgetsComparison = ((Comparable)this.getWidgets()).compareTo(casted.getWidgets());
                if (widgetsComparison != 0) { 
                    return widgetsComparison;
                }
            } else {
                if (this.getWidgets().equals(casted.getWidgets()) == false) {
                    int thisHashCode = this.getWidgets().hashCode();
                    int otherHashCode = casted.getWidgets().hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        // compare the header
        if (this.getHeader() != casted.getHeader()) {
            if (this.getHeader() == null) {
                return -1;
            }
            if (casted.getHeader() == null) {
                return 1;
            }
            if (this.getHeader() instanceof Comparable) {
                int headerComparison = ((Comparable)this.getHeader()).compareTo(casted.getHeader());
                if (headerComparison != 0) { 
                    return headerComparison;
                }
            } else {
                if (this.getHeader().equals(casted.getHeader()) == false) {
                    int thisHashCode = this.getHeader().hashCode();
                    int otherHashCode = casted.getHeader().hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        // compare the backgroundImage
        if (this.getBackgroundImage() != casted.getBackgroundImage()) {
            if (this.getBackgroundImage() == null) {
                return -1;
            }
            if (casted.getBackgroundImage() == null) {
                return 1;
            }
            if (this.getBackgroundImage() instanceof Comparable) {
                int backgroundImageComparison = ((Comparable)this.getBackgroundImage()).compareTo(casted.getBackgroundImage());
                if (backgroundImageComparison != 0) { 
                    return backgroundImageComparison;
                }
            } else {
                if (this.getBackgroundImage().equals(casted.getBackgroundImage()) == false) {
                    int thisHashCode = this.getBackgroundImage().hashCode();
                    int otherHashCode = casted.getBackgroundImage().hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        // compare the about
        if (this.getAbout() != casted.getAbout()) {
            if (this.getAbout() == null) {
                return -1;
            }
            if (casted.getAbout() == null) {
                return 1;
            }
            if (this.getAbout() instanceof Comparable) {
                int aboutComparison = ((Comparable)this.getAbout()).compareTo(casted.getAbout());
                if (aboutComparison != 0) { 
                    return aboutComparison;
                }
            } else {
                if (this.getAbout().equals(casted.getAbout()) == false) {
                    int thisHashCode = this.getAbout().hashCode();
                    int otherHashCode = casted.getAbout().hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        // compare the onEndOfList
        if (this.getOnEndOfList() != casted.getOnEndOfList()) {
            if (this.getOnEndOfList() == null) {
                return -1;
            }
            if (casted.getOnEndOfList() == null) {
                return 1;
            }
            if (this.getOnEndOfList() instanceof Comparable) {
                int onEndOfListComparison = ((Comparable)this.getOnEndOfList()).compareTo(casted.getOnEndOfList());
                if (onEndOfListComparison != 0) { 
                    return onEndOfListComparison;
                }
            } else {
                if (this.getOnEndOfList().equals(casted.getOnEndOfList()) == false) {
                    int thisHashCode = this.getOnEndOfList().hashCode();
                    int otherHashCode = casted.getOnEndOfList().hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        // compare the metadata
        if (this.getMetadata() != casted.getMetadata()) {
            if (this.getMetadata() == null) {
                return -1;
            }
            if (casted.getMetadata() == null) {
                return 1;
            }
            if (this.getMetadata() instanceof Comparable) {
                int metadataComparison = ((Comparable)this.getMetadata()).compareTo(casted.getMetadata());
                if (metadataComparison != 0) { 
                    return metadataComparison;
                }
            } else {
                if (this.getMetadata().equals(casted.getMetadata()) == false) {
                    int thisHashCode = this.getMetadata().hashCode();
                    int otherHashCode = casted.getMetadata().hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        return super.compareTo(other);
    }
    
    /**
     * Getter for widgets, the list of widget elements in the template.
     * @return widgets
     */
    public List<WidgetElement> getWidgets() {
        return this.widgets;
    }
                
    
	/**
     * Setter for widgets, the list of widget elements in the template.
     * @param widgets the widgets to set
     */
    public void setWidgets(List<WidgetElement> widgets) {
        this.widgets = widgets;
    }
                
    
    /**
     * Getter for header, the header of the template.
     * @return header
     */
    public String getHeader() {
        return this.header;
    }
                
    
	/**
     * Setter for header, the header of the template.
     * @param header the header to set
     */
    public void setHeader(String header) {
        this.header = header;
    }
                
    
    /**
     * Getter for backgroundImage, Background image for the template.
     * @return backgroundImage
     */
    public String getBackgroundImage() {
        return this.backgroundImage;
    }
                
    
	/**
     * Setter for backgroundImage, Background image for the template.
     * @param backgroundImage the backgroundImage to set
     */
    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }
                
    
    /**
     * Getter for about, About element for the template
     * @return about
     */
    public AboutElement getAbout() {
        return this.about;
    }
                
    
	/**
     * Setter for about, About element for the template
     * @param about the about to set
     */
    public void setAbout(AboutElement about) {
        this.about = about;
    }
                
    
    /**
     * Getter for onEndOfList, The list of onEndOfList methods for the template
     * @return onEndOfList
     */
    public List<Method> getOnEndOfList() {
        return this.onEndOfList;
    }
                
    
	/**
     * Setter for onEndOfList, The list of onEndOfList methods for the template
     * @param onEndOfList the onEndOfList to set
     */
    public void setOnEndOfList(List<Method> onEndOfList) {
        this.onEndOfList = onEndOfList;
    }
                
    
    /**
     * Getter for metadata, The TemplateMetadataElement.
     * @return metadata
     */
    public TemplateMetadataElement getMetadata() {
        return this.metadata;
    }
                
    
	/**
     * Setter for metadata, The TemplateMetadataElement.
     * @param metadata the metadata to set
     */
    public void setMetadata(TemplateMetadataElement metadata) {
        this.metadata = metadata;
    }
                
    
}
