/*
 * A mutable record of one podcast follow: image, followed flag, title, publisher,
 * podcastShowVariantId and description, on top of what WriteElement holds, including the id.
 * Instances are made directly and filled through setters, or made by the nested Builder, whose
 * populate runs the base populate first and then copies its six pending values through the
 * setters. equals, hashCode and compareTo each combine the base class result with the same six
 * fields. compareTo checks the fields in a fixed order and returns at the first difference, so
 * that order sets the sort priority.
 */
package Podcast.FollowInterface.v1_0;

import TorviLor.v1_0.WriteElement;

import java.util.Arrays;

public class FollowWriteElement extends WriteElement {

    /**
     * Computed once at class load as Arrays.hashCode of a one-element array holding the class
     * name. It is mixed into hashCode so that an object of another class with the same field
     * values is likely to hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.FollowInterface.v1_0.FollowWriteElement");
    private String description;
    private boolean followed;
    private String image;
    private String podcastShowVariantId;
    private String publisher;
    private String title;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-safe equality. Two identical references, including two nulls, are equal; otherwise a
     * non-null lhs decides through its equals. For example, (null, null) gives true, (null, "a")
     * gives false and ("a", "a") gives true.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return (lhs == rhs) || ((lhs != null) && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode folds each element as 31 * h + element hash, starting from 1, with null
     * counted as 0. A boolean argument is autoboxed to Boolean, which hashes to 1231 for true and
     * 1237 for false.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * A null rhs returns -1, so this object sorts before null, and an rhs of any other
     * WriteElement type returns 1. Between two FollowWriteElements, a null field sorts before a
     * non-null one and the first unequal field decides. Only when all six fields tie does the base
     * class comparison decide.
     */
    @Deprecated
    public int compareTo(@Deprecated WriteElement rhs) {
        if (rhs == null) {
            return -1;
        } else if (rhs == this) {
            return 0;
        }

        if (!(rhs instanceof FollowWriteElement)) {
            return 1;
        }

        FollowWriteElement that = (FollowWriteElement)rhs;

        String lhsImage = getImage();
        String rhsImage = that.getImage();
        // This is a reference check, so two distinct String objects with the same text still enter
        // the block. Their compareTo then returns 0 and the comparison moves on to the next field.
        if (lhsImage != rhsImage){
            if (lhsImage == null) {
                return -1;
            } else if (rhsImage == null){
                return 1;
            }

            // String.compareTo is lexicographic by UTF-16 code unit. For example, "abc" against
            // "abd" gives 'c' - 'd' = -1.
            if (lhsImage instanceof Comparable){
                int result = ((Comparable<String>)lhsImage).compareTo(rhsImage);
                if (result != 0){
                    return result;
                }
            } else if(!lhsImage.equals(rhsImage)) {
                int lhsHashCode = lhsImage.hashCode();
                int rhsHashCode = rhsImage.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        boolean lhsFollowed = isFollowed();
        boolean rhsFollowed = that.isFollowed();
        // An unfollowed element sorts before a followed one. With false on the left and true on
        // the right the result is -1; with the sides swapped it is 1.
        if (lhsFollowed != rhsFollowed) {
            if (!lhsFollowed) {
                return -1;
            } else if (lhsFollowed) {
                return 1;
            }
        }

        String lhsTitle = getTitle();
        String rhsTitle = that.getTitle();
        if (lhsTitle != rhsTitle){
            if (lhsTitle == null) {
                return -1;
            } else if (rhsTitle == null){
                return 1;
            }

            if (lhsTitle instanceof Comparable){
                int result = ((Comparable<String>)lhsTitle).compareTo(rhsTitle);
                if (result != 0){
                    return result;
                }
            } else if(!lhsTitle.equals(rhsTitle)) {
                int lhsHashCode = lhsTitle.hashCode();
                int rhsHashCode = rhsTitle.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        String lhsPublisher = getPublisher();
        String rhsPublisher = that.getPublisher();
        if (lhsPublisher != rhsPublisher){
            if (lhsPublisher == null) {
                return -1;
            } else if (rhsPublisher == null){
                return 1;
            }

            if (lhsPublisher instanceof Comparable){
                int result = ((Comparable<String>)lhsPublisher).compareTo(rhsPublisher);
                if (result != 0){
                    return result;
                }
            } else if(!lhsPublisher.equals(rhsPublisher)) {
                int lhsHashCode = lhsPublisher.hashCode();
                int rhsHashCode = rhsPublisher.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        String lhsPodcastShowVariantId = getPodcastShowVariantId();
        String rhsPodcastShowVariantId = that.getPodcastShowVariantId();
        if (lhsPodcastShowVariantId != rhsPodcastShowVariantId){
            if (lhsPodcastShowVariantId == null) {
                return -1;
            } else if (rhsPodcastShowVariantId == null){
                return 1;
            }

            if (lhsPodcastShowVariantId instanceof Comparable){
                int result = ((Comparable<String>)lhsPodcastShowVariantId).compareTo(rhsPodcastShowVariantId);
                if (result != 0){
                    return result;
                }
            } else if(!lhsPodcastShowVariantId.equals(rhsPodcastShowVariantId)) {
                int lhsHashCode = lhsPodcastShowVariantId.hashCode();
                int rhsHashCode = rhsPodcastShowVariantId.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        String lhsDescription = getDescription();
        String rhsDescription = that.getDescription();
        if (lhsDescription != rhsDescription){
            if (lhsDescription == null) {
                return -1;
            } else if (rhsDescription == null){
                return 1;
            }

            if (lhsDescription instanceof Comparable){
                int result = ((Comparable<String>)lhsDescription).compareTo(rhsDescription);
                if (result != 0){
                    return result;
                }
            } else if(!lhsDescription.equals(rhsDescription)) {
                int lhsHashCode = lhsDescription.hashCode();
                int rhsHashCode = rhsDescription.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        // Reached only when image, followed, title, publisher, podcastShowVariantId and
        // description all tie.
        return super.compareTo(rhs);
    }

    /**
     * A null rhs or an rhs of another class fails the instanceof test and gives false. Otherwise
     * the base class equality and all six fields must match. hashCode combines the same fields, so
     * equal objects hash alike.
     */
    public boolean equals(Object rhs) {
        if (!(rhs instanceof FollowWriteElement)) return false;

        FollowWriteElement that = (FollowWriteElement)rhs;

        return super.equals(rhs) &&
             internalEqualityCheck(this.getImage(), that.getImage()) &&
             internalEqualityCheck(isFollowed(), that.isFollowed()) &&
             internalEqualityCheck(this.getTitle(), that.getTitle()) &&
             internalEqualityCheck(this.getPublisher(), that.getPublisher()) &&
             internalEqualityCheck(this.getPodcastShowVariantId(), that.getPodcastShowVariantId()) &&
             internalEqualityCheck(this.getDescription(), that.getDescription());
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getPodcastShowVariantId() {
        return podcastShowVariantId;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Arrays.hashCode depends on argument order, so reordering these arguments changes every hash
     * value, even though equality stays the same.
     */
    public int hashCode(){
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                getImage(),
                isFollowed(),
                getTitle(),
                getPublisher(),
                getPodcastShowVariantId(),
                getDescription());
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPodcastShowVariantId(String podcastShowVariantId) {
        this.podcastShowVariantId = podcastShowVariantId;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Pending values are kept in protected fields and nothing reaches an element until build. An
     * untouched builder yields null strings and followed set to false.
     */
    public static class Builder extends WriteElement.Builder {

        protected String description;
        protected boolean followed;
        protected String image;
        protected String podcastShowVariantId;
        protected String publisher;
        protected String title;

        /**
         * Overridden only to narrow the return type, so a chain can go on with the with* methods
         * below after setting the id.
         */
        public Builder withId(String id) {
            super.withId(id);
            return this;
        }


        /**
         * Each call makes a fresh element. One builder can therefore produce several independent
         * objects, and with* calls made after a build do not alter elements already built.
         */
        public FollowWriteElement build() {
            FollowWriteElement result = new FollowWriteElement();
            populate(result);
            return result;
        }

        /**
         * The base populate runs first, so base fields such as the id are set before this class's
         * six fields. A subclass builder can extend this by calling super.populate.
         */
        protected void populate(FollowWriteElement result) {
            super.populate(result);
            result.setImage(image);
            result.setFollowed(followed);
            result.setTitle(title);
            result.setPublisher(publisher);
            result.setPodcastShowVariantId(podcastShowVariantId);
            result.setDescription(description);
        }

        public Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder withFollowed(boolean followed) {
            this.followed = followed;
            return this;
        }

        public Builder withImage(String image) {
            this.image = image;
            return this;
        }

        public Builder withPodcastShowVariantId(String podcastShowVariantId) {
            this.podcastShowVariantId = podcastShowVariantId;
            return this;
        }

        public Builder withPublisher(String publisher) {
            this.publisher = publisher;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

    }
}
