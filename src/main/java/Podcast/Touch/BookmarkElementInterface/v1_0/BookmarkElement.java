/*
 * Holds a template element identified by one string id, on top of whatever state TemplateElement
 * keeps. Instances are made either through the setter or through the nested Builder, whose build
 * creates an empty object and copies the builder's id in through populate. Equality, hashing and
 * ordering each combine the id with the parent's own result, so two elements match only when both
 * the id and the inherited state agree.
 */
package Podcast.Touch.BookmarkElementInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

public class BookmarkElement
    extends TemplateElement
{

    /**
     * Arrays.hashCode of a one-element array gives 31 plus the hash of the class name string;
     * hashCode mixes it in so the class itself shifts the value.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Touch.BookmarkElementInterface.v1_0.BookmarkElement");
    private String id;

    public static Builder builder() {
        return new Builder();
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... o) {
        return Arrays.hashCode(o);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject rhs) {
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        if (!(rhs instanceof BookmarkElement)) {
            return 1;
        }
        final BookmarkElement a = this;
        final BookmarkElement b = ((BookmarkElement) rhs) ;
        {
            final String lhs_ = a.getId();
            final String rhs_ = b.getId();
            // Identical references, including two null ids, skip straight to the parent
            // comparison; a null id on either side is ordered first.
            if (lhs_ != rhs_) {
                if (lhs_ == null) {
                    return -1;
                }
                if (rhs_ == null) {
                    return 1;
                }
                if (lhs_ instanceof Comparable) {
                    final int diff = ((Comparable) lhs_).compareTo(rhs_);
                    if (diff!= 0) {
                        return diff;
                    }
                } else {
                    if (!lhs_.equals(rhs_)) {
                        final int lhsCode = lhs_.hashCode();
                        final int rhsCode = rhs_.hashCode();
                        if (lhsCode < rhsCode) {
                            return -1;
                        }
                        if (lhsCode> rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Reached only when the ids tie, so the parent's ordering decides.
        return super.compareTo(b);
    }

    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof BookmarkElement)) {
            return false;
        }
        final BookmarkElement lhs = this;
        final BookmarkElement rhs_ = ((BookmarkElement) rhs);
        // The null-tolerant check counts two null ids as equal, and the parent's equals must also
        // hold.
        return ((super.equals(rhs)&&internalEqualityCheck(lhs.getId(), rhs_.getId())));
    }

    public String getId() {
        return id;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode folds the three values left to right as 31 times the running result plus
        // each hash, starting from 1, with a null id counting as 0.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getId());
    }

    public void setId(String id) {
        this.id = id;
    }

    public static class Builder
        extends TemplateElement.Builder
    {

        protected String id;

        public BookmarkElement build() {
            BookmarkElement bookmarkElement = new BookmarkElement();
            populate(bookmarkElement);
            return bookmarkElement;
        }

        protected void populate(BookmarkElement bookmarkElement) {
            // Parent fields are copied first, then the id, so the id set here is the one the
            // object keeps.
            super.populate(bookmarkElement);
            bookmarkElement.setId(id);
        }

        public Builder withId(String id) {
            this.id = id;
            return this;
        }

    }

}
