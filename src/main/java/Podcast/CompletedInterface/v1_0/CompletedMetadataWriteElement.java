/*
 * Holds one item of podcast episode metadata on top of the fields it inherits from WriteElement:
 * description, authors, episode and podcast images, podcast id and title, publish date, season
 * number and title. Instances are filled either through the no-argument constructor and setters or
 * through the nested Builder, whose populate step copies the builder's values onto a fresh object.
 * equals, hashCode and compareTo each combine the superclass result with the same nine fields, so
 * equal objects hash alike. The serializer and deserializer in this package read and write it only
 * through its getters and setters.
 */
package Podcast.CompletedInterface.v1_0;

import TorviLor.v1_0.WriteElement;

import java.util.Arrays;
import java.util.List;

public class CompletedMetadataWriteElement
    extends WriteElement
{

    /**
     * Computed once from the fully qualified class name and mixed into every hashCode, so objects
     * of different generated classes with identical field values tend to hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.CompletedInterface.v1_0.CompletedMetadataWriteElement");
    /**
     * Stored by reference: setAuthors keeps the caller's list, so later changes to that list show
     * through here and change equals and hashCode results.
     */
    private List<String> authors;
    private String description;
    private String image;
    private String podcastId;
    private String podcastImage;
    private String podcastTitle;
    private String publishDate;
    /**
     * Boxed so that an unset season is null rather than 0; null sorts before any number in
     * compareTo.
     */
    private Integer seasonNumber;
    private String title;

    public CompletedMetadataWriteElement() {
    }

    public static CompletedMetadataWriteElement.Builder builder() {
        return new CompletedMetadataWriteElement.Builder();
    }

    /**
     * Null-safe equality: the same reference, including two nulls, is equal; otherwise null
     * against non-null is false and the rest defers to o.equals(o1).
     */
    private static boolean internalEqualityCheck(Object o, Object o1) {
        return ((o == o1)||((o != null)&&o.equals(o1)));
    }

    /**
     * Arrays.hashCode folds the arguments in order with a factor of 31 and counts null elements as
     * 0, so reordering the arguments changes every hash value.
     */
    private static int internalHashCodeCompute(Object... args) {
        return Arrays.hashCode(args);
    }

    /**
     * Orders field by field in a fixed sequence (description, authors, podcastImage, seasonNumber,
     * image, publishDate, podcastId, podcastTitle, title) and returns at the first difference;
     * full ties defer to WriteElement. A null argument gives -1, so a non-null object sorts before
     * null, and any other WriteElement type gives 1.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated WriteElement o) {
        if (o == null) {
            return - 1;
        }
        if (o == this) {
            return 0;
        }
        if (!(o instanceof CompletedMetadataWriteElement)) {
            return 1;
        }
        CompletedMetadataWriteElement o2 = ((CompletedMetadataWriteElement) o);
        {
            String lhs = getDescription();
            String rhs = o2.getDescription();
            // The reference check is only a shortcut: two distinct strings with the same text
            // still reach compareTo, get 0 and fall through to the next field. For example, "a"
            // against "b" returns a negative value here.
            if (lhs != rhs) {
                if (lhs == null) {
                    return - 1;
                }
                if (rhs == null) {
                    return 1;
                }
                // String always implements Comparable, so this field is ordered lexicographically
                // and the hash branch below is not reached for it.
                if (lhs instanceof Comparable) {
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!lhs .equals(rhs)) {
                        int lhsHash = lhs .hashCode();
                        int rhsHash = rhs .hashCode();
                        if (lhsHash < rhsHash) {
                            return - 1;
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            List<String> lhs = getAuthors();
            List<String> rhs = o2.getAuthors();
            if (lhs != rhs) {
                if (lhs == null) {
                    return - 1;
                }
                if (rhs == null) {
                    return 1;
                }
                // Standard List implementations such as ArrayList do not implement Comparable, so
                // they take the hash branch: unequal lists are ordered by their hashCode values,
                // and unequal lists whose hash codes collide fall through to the next field.
                if (lhs instanceof Comparable) {
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!lhs .equals(rhs)) {
                        int lhsHash = lhs .hashCode();
                        int rhsHash = rhs .hashCode();
                        if (lhsHash < rhsHash) {
                            return - 1;
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhs = getPodcastImage();
            String rhs = o2.getPodcastImage();
            if (lhs != rhs) {
                if (lhs == null) {
                    return - 1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!lhs .equals(rhs)) {
                        int lhsHash = lhs .hashCode();
                        int rhsHash = rhs .hashCode();
                        if (lhsHash < rhsHash) {
                            return - 1;
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            Integer lhs = getSeasonNumber();
            Integer rhs = o2.getSeasonNumber();
            // Boxed Integers are compared by reference first; equal values held in different
            // objects go on to compareTo, get 0 and continue. Season 3 against season 5 returns a
            // negative value.
            if (lhs != rhs) {
                if (lhs == null) {
                    return - 1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!lhs .equals(rhs)) {
                        int lhsHash = lhs .hashCode();
                        int rhsHash = rhs .hashCode();
                        if (lhsHash < rhsHash) {
                            return - 1;
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhs = getImage();
            String rhs = o2.getImage();
            if (lhs != rhs) {
                if (lhs == null) {
                    return - 1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!lhs .equals(rhs)) {
                        int lhsHash = lhs .hashCode();
                        int rhsHash = rhs .hashCode();
                        if (lhsHash < rhsHash) {
                            return - 1;
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhs = getPublishDate();
            String rhs = o2.getPublishDate();
            if (lhs != rhs) {
                if (lhs == null) {
                    return - 1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!lhs .equals(rhs)) {
                        int lhsHash = lhs .hashCode();
                        int rhsHash = rhs .hashCode();
                        if (lhsHash < rhsHash) {
                            return - 1;
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhs = getPodcastId();
            String rhs = o2.getPodcastId();
            if (lhs != rhs) {
                if (lhs == null) {
                    return - 1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!lhs .equals(rhs)) {
                        int lhsHash = lhs .hashCode();
                        int rhsHash = rhs .hashCode();
                        if (lhsHash < rhsHash) {
                            return - 1;
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhs = getPodcastTitle();
            String rhs = o2.getPodcastTitle();
            if (lhs != rhs) {
                if (lhs == null) {
                    return - 1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!lhs .equals(rhs)) {
                        int lhsHash = lhs .hashCode();
                        int rhsHash = rhs .hashCode();
                        if (lhsHash < rhsHash) {
                            return - 1;
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhs = getTitle();
            String rhs = o2.getTitle();
            if (lhs != rhs) {
                if (lhs == null) {
                    return - 1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!lhs .equals(rhs)) {
                        int lhsHash = lhs .hashCode();
                        int rhsHash = rhs .hashCode();
                        if (lhsHash < rhsHash) {
                            return - 1;
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Reached only when all nine fields tie, which leaves the inherited fields to decide the
        // order.
        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof test also rejects null, so equals(null) is false without any further
        // check.
        if (!(o instanceof CompletedMetadataWriteElement)) {
            return false;
        }
        CompletedMetadataWriteElement other = ((CompletedMetadataWriteElement) o);
        // super.equals runs first and && short-circuits, so inherited differences skip the field
        // checks; the fields are the same set that hashCode uses.
        return (((((((((super.equals(o)&&internalEqualityCheck(getDescription(), other.getDescription()))&&internalEqualityCheck(getAuthors(), other.getAuthors()))&&internalEqualityCheck(getPodcastImage(), other.getPodcastImage()))&&internalEqualityCheck(getSeasonNumber(), other.getSeasonNumber()))&&internalEqualityCheck(getImage(), other.getImage()))&&internalEqualityCheck(getPublishDate(), other.getPublishDate()))&&internalEqualityCheck(getPodcastId(), other.getPodcastId()))&&internalEqualityCheck(getPodcastTitle(), other.getPodcastTitle()))&&internalEqualityCheck(getTitle(), other.getTitle()));
    }

    public List<String> getAuthors() {
        return authors;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getPodcastId() {
        return podcastId;
    }

    public String getPodcastImage() {
        return podcastImage;
    }

    public String getPodcastTitle() {
        return podcastTitle;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public Integer getSeasonNumber() {
        return seasonNumber;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // The superclass hash and the class-name hash go in ahead of the fields. Changing any
        // field after the object is placed in a hash-based collection changes this value.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getDescription(), getAuthors(), getPodcastImage(), getSeasonNumber(), getImage(), getPublishDate(), getPodcastId(), getPodcastTitle(), getTitle());
    }

    /**
     * Setters assign without validation; null is accepted and is treated as a value in equals,
     * hashCode and compareTo.
     */
    public void setAuthors(List<String> rhs) {
        authors = rhs;
    }

    public void setDescription(String rhs) {
        description = rhs;
    }

    public void setImage(String rhs) {
        image = rhs;
    }

    public void setPodcastId(String rhs) {
        podcastId = rhs;
    }

    public void setPodcastImage(String rhs) {
        podcastImage = rhs;
    }

    public void setPodcastTitle(String rhs) {
        podcastTitle = rhs;
    }

    public void setPublishDate(String rhs) {
        publishDate = rhs;
    }

    public void setSeasonNumber(Integer rhs) {
        seasonNumber = rhs;
    }

    public void setTitle(String rhs) {
        title = rhs;
    }

    /**
     * Builder values sit in protected fields, and every with-method returns this so calls can be
     * chained. Each build call makes a new object, so one builder can produce several objects that
     * share the same authors list reference.
     */
    public static class Builder
        extends WriteElement.Builder
    {

        protected List<String> authors;
        protected String description;
        protected String image;
        protected String podcastId;
        protected String podcastImage;
        protected String podcastTitle;
        protected String publishDate;
        protected Integer seasonNumber;
        protected String title;

        public CompletedMetadataWriteElement build() {
            CompletedMetadataWriteElement result = new CompletedMetadataWriteElement();
            populate(result);
            return result;
        }

        /**
         * super.populate runs first so that inherited values such as the one set through withId
         * are copied before this class's nine fields.
         */
        protected void populate(CompletedMetadataWriteElement result) {
            super.populate(result);
            result.setDescription(description);
            result.setAuthors(authors);
            result.setPodcastImage(podcastImage);
            result.setSeasonNumber(seasonNumber);
            result.setImage(image);
            result.setPublishDate(publishDate);
            result.setPodcastId(podcastId);
            result.setPodcastTitle(podcastTitle);
            result.setTitle(title);
        }

        public CompletedMetadataWriteElement.Builder withAuthors(List<String> value) {
            authors = value;
            return this;
        }

        public CompletedMetadataWriteElement.Builder withDescription(String value) {
            description = value;
            return this;
        }

        /**
         * Overridden only to narrow the return type, so a chain can continue with this class's
         * with-methods after setting the inherited id.
         */
        @Override
        public CompletedMetadataWriteElement.Builder withId(String value) {
            super.withId(value);
            return this;
        }

        public CompletedMetadataWriteElement.Builder withImage(String value) {
            image = value;
            return this;
        }

        public CompletedMetadataWriteElement.Builder withPodcastId(String value) {
            podcastId = value;
            return this;
        }

        public CompletedMetadataWriteElement.Builder withPodcastImage(String value) {
            podcastImage = value;
            return this;
        }

        public CompletedMetadataWriteElement.Builder withPodcastTitle(String value) {
            podcastTitle = value;
            return this;
        }

        public CompletedMetadataWriteElement.Builder withPublishDate(String value) {
            publishDate = value;
            return this;
        }

        public CompletedMetadataWriteElement.Builder withSeasonNumber(Integer value) {
            seasonNumber = value;
            return this;
        }

        public CompletedMetadataWriteElement.Builder withTitle(String value) {
            title = value;
            return this;
        }

    }

}
