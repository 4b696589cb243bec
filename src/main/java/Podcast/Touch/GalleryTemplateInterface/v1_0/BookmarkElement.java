package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

/**
 * The content element used in  template.
**/
public class BookmarkElement extends TemplateElement
{
    /**
     * The ID which represents this content item.
    **/
    private String id;
    
    /**
     * The hash code for the classname.
    **/
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.GalleryTemplateInterface.v1_0.BookmarkElement");
    
    /**
     * No-args Constructor.
    **/
    public BookmarkElement() { }
    
    
    /**
     * get the instance of the Builder.
    **/
    public static Builder builder() {
        return new Builder();
    }
    
    /**
     * Check if the object matches.
     * 
     * @param currentObject first object
     * @param objectToCompare object to compare
     * @return true if two objects match
    **/
    private static boolean internalEqualityCheck(final Object currentObject,final Object objectToCompare) {
        // Two nulls count as equal, and a null current object never equals a non-null one.
        return (((currentObject == objectToCompare)||((currentObject!= null)&&currentObject.equals(objectToCompare))));
    }
    
    /**
     * compute the hash code for some array of Objects.
     * 
     * @param value to array of objects
     * @return hash code
    **/
    private static int internalHashCodeCompute(final Object... value) {
        // Arrays.hashCode treats null elements as 0, so a null id still hashes.
        return Arrays.hashCode(value);
    }
    
    /**
     * compare the object with this object.
     * 
     * @param other to compare to this object
     * @return -1 / 1 / based on whether the object is less than / greater than this object
    **/
    @Override
    @Deprecated 
    public int compareTo(@Deprecated SOAObject other) {
        // A null argument always sorts after this object.
        if (other == null) {
            return (- 1);
        }
        if (other == this) {
            return 0;
        }
        // Any other SOAObject type sorts before this one.
        if (!(other instanceof BookmarkElement)) {
            return 1;
        }
        final BookmarkElement eq = ((BookmarkElement) other);
        // A null id sorts first. Because the id is a String, it is ordered by String.compareTo,
        // and the hash-code branch does not apply in practice.
        if (this.getId()!= eq.getId()) {
            if (this.getId()== null) {
                return - 1;
            } else {
                if (eq.getId()== null) {
                    return 1;
                }
                if (this.getId()instanceof Comparable) {
                    final int comparisonResult = ((Comparable) this.getId()).compareTo(eq.getId());
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!this.getId().equals(eq.getId())) {
                        if (this.getId().hashCode()< eq.getId().hashCode()) {
                            return - 1;
                        } else {
                            if (this.getId().hashCode()> eq.getId().hashCode()) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        // The superclass fields only break ties when the ids compare equal.
        final int superResult = super.compareTo(eq);
        if (superResult!= 0) {
            return superResult;
        }
        return 0;
    }
    
    /**
     * check if the object matches this object.
     * 
     * @param other is the object for comparison
     * @return true if the object matches
    **/
    @Override
    public boolean equals(final Object other) {
        // Returns false for null. A subclass instance can still pass this check.
        if (other instanceof BookmarkElement) {
            final BookmarkElement rhs = ((BookmarkElement) other);
            return ((super.equals(rhs))&&internalEqualityCheck(this.getId(), rhs.getId()));
        } else {
            return false;
        }
    }
    
    /**
     * get the Id.
     * 
     * @return Id is the ID which represents this content item.
    **/
    public String getId() {
        return id;
    }
    
    /**
     * get the hash code for the this object.
     * 
     * @return hash code
    **/
    @Override
    public int hashCode() {
        // The class name hash keeps a BookmarkElement from hashing like a different element class
        // that has the same inherited fields and nulls.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getId());
    }
    
    /**
     * set the Id.
     * 
     * @param id is the ID which represents this content item.
    **/
    public void setId(final String id) {
        this.id = id;
    }
    
    /**
     * class of Builder for BookmarkElement.
    **/
    public static class Builder
        extends TemplateElement.Builder
    {
        /**
         * The ID which represents this content item.
        **/
        protected String id;
        
        public Builder() {
            super();
        }
        
        /**
         * get the Instance for BookmarkElement.
         * 
         * @return builder instance for BookmarkElement
        **/
        public BookmarkElement build() {
            final BookmarkElement bookmarkElementInstance = new BookmarkElement();
            populate(bookmarkElementInstance);
            return bookmarkElementInstance;
        }
        
        /**
         * populate the instance with values from builder.
         * 
         * @param bookmarkElementInstance is the instance which is being built
        **/
        protected void populate(final BookmarkElement bookmarkElementInstance) {
            // The superclass fields are set first, so setId is not overwritten by super.populate.
            super.populate(bookmarkElementInstance);
            bookmarkElementInstance.setId(id);
        }
        
        /**
         * set the <code>Id</code> to the value of <code>id</code>, return this Builder.
         * 
        **/
        public BookmarkElement.Builder withId(final String id) {
            this.id = id;
            return this;
        }
        
    }
    
}
