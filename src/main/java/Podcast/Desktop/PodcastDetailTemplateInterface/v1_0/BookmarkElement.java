/*
 * Holds a bookmark element's id and its total duration in milliseconds, on top of the inherited
 * template element state. Equality, hashing and ordering each check these two fields and then
 * defer to the parent class. Instances come either from the nested Builder or from the setters,
 * which the JSON deserializer in this package calls field by field. The Builder's build copies its
 * collected values onto a new object after the parent builder has populated its own part. Both
 * fields are plain mutable references with no validation, so either may be null.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

public class BookmarkElement extends TemplateElement {

    /**
     * Hash of a one-element array holding the class name. It is mixed into hashCode, so this class
     * feeds a different constant into the hash than a sibling element class whose inherited state
     * and field values match.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.BookmarkElement");

    private String id;
    private Long totalDurationMilliseconds;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-tolerant equality: true when both are the same reference, including both null; false
     * when only the first is null; otherwise the first object's equals decides.
     */
    private static boolean internalEqualityCheck(Object object1, Object object2) {
        return object1 == object2 || ((object1 != null) && object1.equals(object2));
    }

    /**
     * Arrays.hashCode counts a null element as 0, so null fields hash without error.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Orders by id first, then by total duration, then by the parent comparison. A null argument
     * puts this object first (-1), and an object of another type puts this object after it (1).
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
        if (!(object instanceof BookmarkElement)) {
            return 1;
        }
        
        // Test for null values and reference equality on scalars and Strings then call super
        BookmarkElement other = (BookmarkElement)object;
        
        String id1 = this.getId();
        String id2 = other.getId();
        
        // This is a reference check only, so equal but distinct strings still go on to compareTo,
        // which returns 0 and lets the duration decide. A null id sorts before any non-null id,
        // e.g. null against "a" gives -1.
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
        
        Long totalDurationMilliseconds1 = this.getTotalDurationMilliseconds();
        Long totalDurationMilliseconds2 = other.getTotalDurationMilliseconds();
        
        // Same pattern for the duration: with 5000 and 12000 the Long comparison returns a
        // negative value and ends the comparison, while equal values fall through to the parent.
        if (totalDurationMilliseconds1 != totalDurationMilliseconds2) {
            if (totalDurationMilliseconds1 == null) {
                return -1;
            } else if (totalDurationMilliseconds2 == null) {
                return 1;
            } else if (totalDurationMilliseconds1 instanceof Comparable) {
                int result = ((Comparable)totalDurationMilliseconds1).compareTo(totalDurationMilliseconds2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!totalDurationMilliseconds1.equals(totalDurationMilliseconds2)) {
                    int hashCodeValue1 = totalDurationMilliseconds1.hashCode();
                    int hashCodeValue2 = totalDurationMilliseconds2.hashCode();
                    if (hashCodeValue1 < hashCodeValue2) {
                        return -1;
                    } else if (hashCodeValue1 > hashCodeValue2) {
                        return 1;
                    }
                }
            }
        }
        
        // Reached only when both fields compare equal or both are null.
        return super.compareTo(object);
    }

    @Override
    public boolean equals(Object object) {
        // Also returns false for a null argument, since instanceof is false on null.
        if (!(object instanceof BookmarkElement)) {
            return false;
        }
        
        BookmarkElement other = (BookmarkElement)object;
        
        // Parent state is checked first, then each field through the null-tolerant helper, which
        // matches the inputs that hashCode uses.
        return (
            super.equals(object)
            && internalEqualityCheck(this.getId(), other.getId())
            && internalEqualityCheck(this.getTotalDurationMilliseconds(), other.getTotalDurationMilliseconds())
        );
    }

    public String getId() {
        return id;
    }
    
    public Long getTotalDurationMilliseconds() {
        return totalDurationMilliseconds;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the state that equals compares, so equal objects get equal hashes.
        return internalHashCodeCompute(
            super.hashCode(),
            classNameHashCode,
            this.getId(),
            this.getTotalDurationMilliseconds()
        );
    }

    public void setId(String id) {
        this.id = id;
    }
    
    public void setTotalDurationMilliseconds(Long totalDurationMilliseconds) {
        this.totalDurationMilliseconds = totalDurationMilliseconds;
    }

    /**
     * Keeps values in its own fields until build is called. Each build makes a fresh object, so
     * the builder can be reused, and later calls to its with methods leave elements that were
     * already built unchanged.
     */
    public static class Builder extends TemplateElement.Builder {
        protected String id;
        protected Long totalDurationMilliseconds;
        
        public BookmarkElement build() {
            BookmarkElement pojo = new BookmarkElement();
            // Parent fields are set before this class's two fields.
            populate(pojo);
            return pojo;
        }
        
        protected void populate(BookmarkElement pojo) {
            super.populate(pojo);
            pojo.setId(id);
            pojo.setTotalDurationMilliseconds(totalDurationMilliseconds);
        }

        public Builder withId(String id) {
            this.id = id;
            return this;
        }
        
        public Builder withTotalDurationMilliseconds(Long totalDurationMilliseconds) {
            this.totalDurationMilliseconds = totalDurationMilliseconds;
            return this;
        }
    }

}
