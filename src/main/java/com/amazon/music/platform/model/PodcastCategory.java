/*
 * Holds a podcast category's title and id as a mutable bean filled by PodcastCategoryDeserializer.
 * equals, hashCode and compareTo all read the same two fields through the getters, title first.
 * Because of this they agree: equal field values mean equal instances, equal hashes and a
 * comparison result of 0.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;

public class PodcastCategory implements Comparable<PodcastCategory> {

    /**
     * Hashed first by hashCode; with both fields null the result is (31 + classNameHashCode) *
     * 961, one factor of 31 for each of the two null fields.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.platform.model.PodcastCategory");

    private String title;
    private String id;

    /**
     * Null-safe equality: the same reference or two nulls give true; otherwise lhs.equals decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs){
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... params){
        return Arrays.hashCode(params);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated PodcastCategory o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        final String field1 = this.getTitle();
        final String field2 = o.getTitle();
        // The reference check skips the both-null and same-object cases; distinct equal strings
        // reach compareTo, get 0, and comparison continues with the id.
        if (field1 != field2) {
            if (field1 == null) {
                return -1;
            } else if (field2 == null) {
                return 1;
            } else if (field1 instanceof Comparable) {
                final int compare = ((Comparable) field1).compareTo((Comparable) field2);
                if (compare != 0) {
                    return compare;
                }
            } else if (!field1.equals(field2)) {
                final int hash1 = field1.hashCode();
                final int hash2 = field2.hashCode();
                if (hash1 < hash2) {
                    return -1;
                } else if (hash1 > hash2) {
                    return 1;
                }
            }
        }
        final String field3 = this.getId();
        final String field4 = o.getId();
        if (field3 != field4) {
            if (field3 == null) {
                return -1;
            } else if (field4 == null) {
                return 1;
            } else if (field3 instanceof Comparable) {
                final int compare = ((Comparable) field3).compareTo((Comparable) field4);
                if (compare != 0) {
                    return compare;
                }
            } else if (!field3.equals(field4)) {
                final int hash1 = field3.hashCode();
                final int hash2 = field4.hashCode();
                if (hash1 < hash2) {
                    return -1;
                } else if (hash1 > hash2) {
                    return 1;
                }
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        return (other instanceof PodcastCategory) && internalEqualityCheck(this.getTitle(), ((PodcastCategory) other).getTitle()) && internalEqualityCheck(this.getId(), ((PodcastCategory) other).getId());
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode, this.getTitle(), this.getId());
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
