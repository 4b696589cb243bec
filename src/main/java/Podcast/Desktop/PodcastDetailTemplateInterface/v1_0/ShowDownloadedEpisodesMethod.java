package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

/**
 * Method subtype that adds no fields of its own; it differs from its parent only in type identity
 * for equality, hashing and ordering.
 */
public class ShowDownloadedEpisodesMethod extends Method {
    /**
     * Folding the class name into hashCode keeps this type's hashes apart from other Method
     * subtypes with the same queue and forced values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ShowDownloadedEpisodesMethod");
    
    /**
     * Static builder function for the POJO type.
     */
    public static ShowDownloadedEpisodesMethod.Builder builder() {
            return new ShowDownloadedEpisodesMethod.Builder();
    }
    
    /**
     * Hashcode helper over the given values.
     */
    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }
    
    /**
     * Ordering for SOA objects.
     * Compares this object with the specified object for order.  Returns a negative integer, zero, or a positive integer
     * as this object is less than, equal to, or greater than the specified object.
     *
     * @param object the object to be compared.
     * @return a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject object) {
        // Null sorts before this object, and any object that is not this type sorts after it;
        // field comparison is left to Method.
        if (object == null) return -1;
        if (object == this) return 0;
        if (!(object instanceof ShowDownloadedEpisodesMethod)) return 1;
        return super.compareTo(object);
    }
    
    @Override
    public boolean equals(final Object other) {
        // Only instances of this type can be equal, so a plain Method with the same fields is
        // never equal to this one.
        if (!(other instanceof ShowDownloadedEpisodesMethod)) return false;
        return super.equals(other);
    }
    
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }
    
    /**
     * Builder whose setters are overridden only to return this subtype, so chained calls can still
     * end in build() with the right type.
     */
    public static class Builder extends Method.Builder {
        
        public ShowDownloadedEpisodesMethod build() {
            ShowDownloadedEpisodesMethod targetType = new ShowDownloadedEpisodesMethod();
            populate(targetType);
            return targetType;
        }
        
        protected void populate(ShowDownloadedEpisodesMethod targetType) {
            super.populate(targetType);
        }
        
        @Override
        public ShowDownloadedEpisodesMethod.Builder withForced(Boolean forced) {
            super.withForced(forced);
            return this;
        }
        
        @Override
        public ShowDownloadedEpisodesMethod.Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }
    }
    
}
