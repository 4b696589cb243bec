/*
 * Adds a followed flag and a title to a WriteElement, set either through the Builder, which also
 * passes the id to the parent, or through the setters. compareTo orders instances first by
 * followed, with false before true, then by title with null first, and finally by the superclass
 * comparison. equals and hashCode combine the superclass result with both fields, so instances are
 * equal only when the inherited state, the flag and the title all match.
 */
package Podcast.CategoryFollowInterface.v1_0;

import TorviLor.v1_0.WriteElement;

import java.util.Arrays;

public class CategoryFollowWriteElement extends WriteElement {
    /**
     * Hash of the fully qualified class name, computed once at class load and mixed into hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.CategoryFollowInterface.v1_0.CategoryFollowWriteElement");

    /**
     * A primitive, so it is false unless set, both here and in the Builder.
     */
    private boolean followed;
    private String title;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Treats two nulls as equal and a null against a non-null as unequal; otherwise uses
     * left.equals.
     */
    private static boolean internalEqualityCheck(Object left, Object right) {
        return left == right || (left != null && left.equals(right));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated WriteElement writeElement) {
        // A null argument ranks after this element, and a WriteElement of another type ranks
        // before it.
        if (writeElement == null) {
            return -1;
        }
        if (writeElement == this) {
            return 0;
        }
        if (!(writeElement instanceof CategoryFollowWriteElement)) {
            return 1;
        }

        CategoryFollowWriteElement rhs = (CategoryFollowWriteElement) writeElement;

        // An unfollowed element sorts before a followed one; for example, this false and rhs true
        // gives -1. Equal flags move on to the title.
        if (!this.isFollowed() && rhs.isFollowed()) {
            return -1;
        } else if (this.isFollowed() && !rhs.isFollowed()) {
            return 1;
        }

        String lhsTitle = this.getTitle();
        String rhsTitle = rhs.getTitle();

        // Same reference, including both titles being null, skips to the superclass; a null title
        // sorts first, so null against "Jazz" gives -1.
        if (lhsTitle != rhsTitle) {
            if (lhsTitle == null) {
                return -1;
            } else if (rhsTitle == null) {
                return 1;
            }

            // Titles compare lexicographically through String.compareTo; for example, "Jazz"
            // against "News" gives a negative result. Equal text gives 0 and falls through to the
            // superclass.
            if (lhsTitle instanceof Comparable) {
                int r = ((Comparable<String>) lhsTitle).compareTo(rhsTitle);
                if (r != 0) {
                    return r;
                }
            } else if (!lhsTitle.equals(rhsTitle)) {
                int lhsHashCode = lhsTitle.hashCode();
                int rhsHashCode = rhsTitle.hashCode();

                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        // Reached when the flag and the title are both equal, so the inherited state decides the
        // order.
        return super.compareTo(writeElement);
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof CategoryFollowWriteElement)) {
            return false;
        }
        CategoryFollowWriteElement rhs = (CategoryFollowWriteElement) object;

        // The boolean flags are boxed to Boolean for the null-tolerant check, so this is a plain
        // value comparison.
        return super.equals(object)
                && internalEqualityCheck(this.isFollowed(), rhs.isFollowed())
                && internalEqualityCheck(this.getTitle(), rhs.getTitle());
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // The flag is boxed to a Boolean whose hash differs for true and false, so two elements
        // that differ only in followed usually get different hashes.
        return internalHashCodeCompute(new Object[]{super.hashCode(), classNameHashCode, this.isFollowed(), this.getTitle()});
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * withId is overridden only to return this Builder type, so a chain can call withFollowed or
     * withTitle after it.
     */
    public static class Builder extends WriteElement.Builder {
        protected boolean followed;
        protected String title;

        public CategoryFollowWriteElement build() {
            CategoryFollowWriteElement object = new CategoryFollowWriteElement();

            populate(object);

            return object;
        }

        /**
         * super.populate runs first so the inherited fields, such as the id, are set before
         * followed and title.
         */
        protected void populate(CategoryFollowWriteElement object) {
            super.populate(object);
            object.setFollowed(followed);
            object.setTitle(title);
        }

        public Builder withFollowed(boolean followed) {
            this.followed = followed;
            return this;
        }

        @Override
        public Builder withId(String id) {
            super.withId(id);
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
