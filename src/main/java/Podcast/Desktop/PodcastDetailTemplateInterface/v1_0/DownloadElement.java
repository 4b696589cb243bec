/*
 * Holds a download element's id and a list of Method entries for the download action, on top of
 * the inherited template element state. Equality, hashing and ordering check these fields and then
 * defer to the parent class. Objects come from the nested Builder, which lets the parent builder
 * populate its part before setting these two fields, or from the setters that the deserializer in
 * this package calls. The list is kept as the reference given, not copied, so later changes to it
 * show through the element and alter its hash.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class DownloadElement extends TemplateElement {

    /**
     * Hash of a one-element array holding the class name, mixed into hashCode so this class adds
     * its own constant to the hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.DownloadElement");

    private String id;
    private List<Method> onDownload;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-tolerant equality: true for the same reference or for two nulls, false when only the
     * first is null, otherwise the first object's equals decides.
     */
    private static boolean internalEqualityCheck(Object object1, Object object2) {
        return object1 == object2 || ((object1 != null) && object1.equals(object2));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Orders by id, then by the onDownload list, then by the parent comparison. A null argument
     * yields -1 and an object of another type yields 1.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject object) {
        
        // Test for null inputs and self-comparison
        if (object == null) {
            return -1;
        }
        if (object == this) {
            return 0;
        }
        if (!(object instanceof DownloadElement)) {
            return 1;
        }
        
        // Test for null values and reference equality on scalars and Strings then call super
        DownloadElement other = (DownloadElement)object;
        
        String id1 = this.getId();
        String id2 = other.getId();
        
        // A null id sorts first; distinct but equal strings reach compareTo, get 0 and move on to
        // the list.
        if (id1 != id2) {
            if (id1 == null) {
                return -1;
            } else if (id2 == null) {
                return 1;
            } else if (id1 instanceof Comparable) {
                int result = ((Comparable)id1).compareTo(id2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!id1.equals(id2)) {
                    int hashCodeValue1 = id1.hashCode();
                    int hashCodeValue2 = id2.hashCode();
                    if (hashCodeValue1 < hashCodeValue2) {
                        return -1;
                    } else if (hashCodeValue1 > hashCodeValue2) {
                        return 1;
                    }
                }
            }
        }
        
        List<Method> onDownload1 = this.getOnDownload();
        List<Method> onDownload2 = other.getOnDownload();
        
        // The list is compared with compareTo only if its class implements Comparable. Otherwise
        // unequal lists are ordered by hash code, e.g. hashes 7 and 42 give -1, and unequal lists
        // with equal hashes fall through to the parent comparison.
        if (onDownload1 != onDownload2) {
            if (onDownload1 == null) {
                return -1;
            } else if (onDownload2 == null) {
                return 1;
            } else if (onDownload1 instanceof Comparable) {
                int result = ((Comparable)onDownload1).compareTo(onDownload2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!onDownload1.equals(onDownload2)) {
                    int hashCodeValue1 = onDownload1.hashCode();
                    int hashCodeValue2 = onDownload2.hashCode();
                    if (hashCodeValue1 < hashCodeValue2) {
                        return -1;
                    } else if (hashCodeValue1 > hashCodeValue2) {
                        return 1;
                    }
                }
            }
        }
        
        return super.compareTo(object);
    }

    @Override
    public boolean equals(Object object) {
        // A null argument fails this instanceof test and returns false.
        if (!(object instanceof DownloadElement)) {
            return false;
        }
        
        DownloadElement other = (DownloadElement)object;
        
        // List equality follows the List contract, so lists holding equal Method entries in the
        // same order count as equal.
        return (
            super.equals(object)
            && internalEqualityCheck(this.getId(), other.getId())
            && internalEqualityCheck(this.getOnDownload(), other.getOnDownload())
        );
    }

    public String getId() {
        return id;
    }
    
    public List<Method> getOnDownload() {
        return onDownload;
    }

    @Override
    public int hashCode() {
        // Uses the same state as equals, so equal elements hash alike; changing the stored list's
        // contents changes this value.
        return internalHashCodeCompute(
            super.hashCode(),
            classNameHashCode,
            this.getId(),
            this.getOnDownload()
        );
    }

    public void setId(String id) {
        this.id = id;
    }
    
    public void setOnDownload(List<Method> onDownload) {
        this.onDownload = onDownload;
    }

    /**
     * Each build creates a new element. The list given to withOnDownload is passed on by
     * reference, so every element built from this builder shares that one list.
     */
    public static class Builder extends TemplateElement.Builder {
        protected String id;
        protected List<Method> onDownload;
        
        public DownloadElement build() {
            DownloadElement pojo = new DownloadElement();
            populate(pojo);
            return pojo;
        }
        
        protected void populate(DownloadElement pojo) {
            // Parent fields are populated before id and onDownload.
            super.populate(pojo);
            pojo.setId(id);
            pojo.setOnDownload(onDownload);
        }

        public Builder withId(String id) {
            this.id = id;
            return this;
        }
        
        public Builder withOnDownload(List<Method> onDownload) {
            this.onDownload = onDownload;
            return this;
        }
    }

}
