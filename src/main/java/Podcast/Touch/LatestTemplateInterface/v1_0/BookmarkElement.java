/*
 * Holds an id and a total duration in milliseconds as a TemplateElement subclass, created through
 * the nested Builder or by the setters. equals, hashCode and compareTo each check id, then
 * totalDurationMilliseconds, and then defer to the parent class. A new field must be added to all
 * three methods and to the Builder's populate.
 */
package Podcast.Touch.LatestTemplateInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

public class BookmarkElement extends TemplateElement {
    /**
     * Hash of the fully qualified class name, mixed into hashCode so that the hash depends on the
     * class as well as on the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.LatestTemplateInterface.v1_0.BookmarkElement");

    private String id;

    private Long totalDurationMilliseconds;

    public static BookmarkElement.Builder builder() {
        return new BookmarkElement.Builder();
    }

    /**
     * Null-tolerant equality: two nulls match, a null never matches a value, and otherwise String
     * or Long equals decides.
     */
    private static boolean internalEqualityCheck(Object x, Object x2) {
        return x == x2 || x != null && x.equals(x2);
    }

    private static int internalHashCodeCompute(Object... data) {
        return Arrays.hashCode(data);
    }

    @Deprecated
    public int compareTo(@Deprecated SOAObject input) {
        if (input == null) {
            return -1;
        }

        if (input == this) {
            return 0;
        }

        if (!(input instanceof BookmarkElement)) {
            return 1;
        }

        BookmarkElement cobj = (BookmarkElement) input;

        String val = getId();
        String val2 = cobj.getId();
        // A null id orders first. Non-null ids compare by String.compareTo, e.g. "a" against "b"
        // gives a negative result.
        if (val != val2) {
            if (val == null) {
                return -1;
            } else if (val2 == null) {
                return 1;
            } else if (val instanceof Comparable) {
                int retValue = ((Comparable) val).compareTo(val2);
                if (retValue != 0) {
                    return retValue;
                }
            } else {
                if (!val.equals(val2)) {
                    int val1HashCode = val.hashCode();
                    int val2HashCode = val2.hashCode();
                    if (val1HashCode < val2HashCode) {
                        return -1;
                    } else if (val1HashCode > val2HashCode) {
                        return 1;
                    }
                }
            }
        }

        Long val3 = getTotalDurationMilliseconds();
        Long val4 = cobj.getTotalDurationMilliseconds();
        // This is a reference test, so two distinct Long objects holding the same value still
        // reach compareTo. That returns 0 and passes the decision on. Example: 1000 against 2000
        // gives -1.
        if (val3 != val4) {
            if (val3 == null) {
                return -1;
            } else if (val4 == null) {
                return 1;
            } else if (val3 instanceof Comparable) {
                int retValue = ((Comparable) val3).compareTo(val4);
                if (retValue != 0) {
                    return retValue;
                }
            } else {
                if (!val3.equals(val4)) {
                    int val3HashCode = val3.hashCode();
                    int val4HashCode = val4.hashCode();
                    if (val3HashCode < val4HashCode) {
                        return -1;
                    } else if (val3HashCode > val4HashCode) {
                        return 1;
                    }
                }
            }
        }

        // Id and duration tie, so the inherited fields decide the order.
        return super.compareTo(input);
    }

    /**
     * Kept consistent with hashCode: both use the parent's result plus id and duration.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof BookmarkElement)) {
            return false;
        }

        final BookmarkElement cobj = (BookmarkElement) obj;
        return super.equals(obj)
                && internalEqualityCheck(getId(), cobj.getId())
                && internalEqualityCheck(getTotalDurationMilliseconds(), cobj.getTotalDurationMilliseconds());
    }

    public String getId() {
        return id;
    }

    public Long getTotalDurationMilliseconds() {
        return totalDurationMilliseconds;
    }

    public int hashCode() {
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                getId(),
                getTotalDurationMilliseconds());
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTotalDurationMilliseconds(Long totalDurationMilliseconds) {
        this.totalDurationMilliseconds = totalDurationMilliseconds;
    }

    /**
     * Extends the parent builder so inherited fields can be set as well. Each build call creates a
     * fresh element carrying the builder's current id and duration.
     */
    public static class Builder extends TemplateElement.Builder {
        protected String id;

        protected Long totalDurationMilliseconds;

        public Builder() {
            super();
        }

        public BookmarkElement build() {
            final BookmarkElement obj = new BookmarkElement();
            populate(obj);
            return obj;
        }

        protected void populate(BookmarkElement input) {
            // Parent fields are filled first, then id and duration.
            super.populate(input);
            input.setId(this.id);
            input.setTotalDurationMilliseconds(this.totalDurationMilliseconds);
        }

        public BookmarkElement.Builder withId(String id) {
            this.id = id;
            return this;
        }

        public BookmarkElement.Builder withTotalDurationMilliseconds(Long totalDurationMilliseconds) {
            this.totalDurationMilliseconds = totalDurationMilliseconds;
            return this;
        }
    }
}
