/*
 * Holds one podcast entry's data on top of the inherited WriteElement state: a completion flag,
 * podcast and episode text, season number, authors and image. The class also supplies value-based
 * equals and hashCode and a field-by-field ordering. Instances are made either through setters or
 * through Builder, which collects values and copies them onto a new object in build via populate.
 * equals, hashCode and compareTo all consult the same ten fields and also defer to WriteElement
 * for inherited state. Every field is mutable, so changing one after the element is placed in a
 * hashed or sorted collection changes its hash or its position.
 */
package Podcast.CompletedInterface.v1_0;

import TorviLor.v1_0.WriteElement;

import java.util.Arrays;
import java.util.List;

public class CompletedWriteElement extends WriteElement{

    /**
     * Arrays.hashCode of the one-element array holding this name, computed once; mixing it into
     * hashCode makes the hash depend on the class as well as on the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.CompletedInterface.v1_0.CompletedWriteElement");

    /**
     * Primitive, so it defaults to false and can never be null, unlike the other fields.
     */
    private boolean completed;
    private String podcastTitle;
    private String publishDate;
    private String podcastImage;
    private String description;
    private String podcastId;
    private String title;
    private Integer seasonNumber;
    private List<String> authors;
    private String image;


    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-safe equality: two nulls or the same reference match, null against non-null does not,
     * and otherwise the left value's equals decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Folds the values with Arrays.hashCode, starting at 1 and computing 31 * result + element
     * hash for each element, with null counting as 0. Primitives arrive boxed, so the completed
     * flag contributes Boolean.hashCode.
     */
    private static int internalHashCodeCompute(Object ... values) {
        return Arrays.hashCode(values);
    }

    /**
     * Orders by completed, then podcastTitle, publishDate, podcastImage, description, podcastId,
     * title, seasonNumber, authors and image, and stops at the first field that differs; after all
     * of these it uses WriteElement.compareTo. A null other gives -1, so this element sorts first.
     * Any other WriteElement subtype gives 1. Within each field a null value ranks first: a title
     * of null against "Intro" returns -1.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated WriteElement other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }

        if (!(other instanceof CompletedWriteElement)) {
            return 1;
        }

        final CompletedWriteElement otherCompletedWriteElement = (CompletedWriteElement) other;
        // false sorts before true: a completed element against an uncompleted one returns 1.
        if (this.isCompleted() != otherCompletedWriteElement.isCompleted()) {
            return isCompleted() ? 1 : -1;
        }

        final String this_podcastTitle = this.getPodcastTitle();
        final String that_podcastTitle = otherCompletedWriteElement.getPodcastTitle();
        // This is a reference check, so identical references or two nulls skip the field, while
        // equal but distinct strings reach compareTo, which returns 0 and lets comparison go on.
        if (this_podcastTitle != that_podcastTitle) {
            if (this_podcastTitle == null) {
                return -1;
            }
            else if (that_podcastTitle == null) {
                return 1;
            }
            if (this_podcastTitle instanceof Comparable) {
                @SuppressWarnings("unchecked")
                Comparable<String> comparable = (Comparable<String>) this_podcastTitle;
                // String.compareTo orders by character value, so "Zebra" against "apple" is
                // negative because uppercase letters have lower values than lowercase ones.
                int c = comparable.compareTo(that_podcastTitle);
                if (c != 0) {
                    return c;
                }
            }
            else if (!this_podcastTitle.equals(that_podcastTitle)) {
                // if the objects are not equals, but there is no comparison defined, then just
                // compare the hash codes
                int this_hashCode = this_podcastTitle.hashCode();
                int that_hashCode = that_podcastTitle.hashCode();
                if (this_hashCode < that_hashCode) {
                    return -1;
                }
                else if (this_hashCode > that_hashCode) {
                    return 1;
                }
            }
        }

        final String this_publishDate = this.getPublishDate();
        final String that_publishDate = otherCompletedWriteElement.getPublishDate();
        // Dates are compared as plain strings, so "2" against "10" is positive because '2' is
        // greater than '1'; text order matches date order only for formats that sort that way.
        if (this_publishDate != that_publishDate) {
            if (this_publishDate == null) {
                return -1;
            }
            else if (that_publishDate == null) {
                return 1;
            }
            if (this_publishDate instanceof Comparable) {
                @SuppressWarnings("unchecked")
                Comparable<String> comparable = (Comparable<String>) this_publishDate;
                int c = comparable.compareTo(that_publishDate);
                if (c != 0) {
                    return c;
                }
            }
            else if (!this_publishDate.equals(that_publishDate)) {
                // if the objects are not equals, but there is no comparison defined, then just
                // compare the hash codes
                int this_hashCode = this_publishDate.hashCode();
                int that_hashCode = that_publishDate.hashCode();
                if (this_hashCode < that_hashCode) {
                    return -1;
                }
                else if (this_hashCode > that_hashCode) {
                    return 1;
                }
            }
        }

        final String this_podcastImage = this.getPodcastImage();
        final String that_podcastImage = otherCompletedWriteElement.getPodcastImage();
        if (this_podcastImage != that_podcastImage) {
            if (this_podcastImage == null) {
                return -1;
            }
            else if (that_podcastImage == null) {
                return 1;
            }
            if (this_podcastImage instanceof Comparable) {
                @SuppressWarnings("unchecked")
                Comparable<String> comparable = (Comparable<String>) this_podcastImage;
                int c = comparable.compareTo(that_podcastImage);
                if (c != 0) {
                    return c;
                }
            }
            else if (!this_podcastImage.equals(that_podcastImage)) {
                // if the objects are not equals, but there is no comparison defined, then just
                // compare the hash codes
                int this_hashCode = this_podcastImage.hashCode();
                int that_hashCode = that_podcastImage.hashCode();
                if (this_hashCode < that_hashCode) {
                    return -1;
                }
                else if (this_hashCode > that_hashCode) {
                    return 1;
                }
            }
        }

        final String this_description = this.getDescription();
        final String that_description = otherCompletedWriteElement.getDescription();
        if (this_description != that_description) {
            if (this_description == null) {
                return -1;
            }
            else if (that_description == null) {
                return 1;
            }
            if (this_description instanceof Comparable) {
                @SuppressWarnings("unchecked")
                Comparable<String> comparable = (Comparable<String>) this_description;
                int c = comparable.compareTo(that_description);
                if (c != 0) {
                    return c;
                }
            }
            else if (!this_description.equals(that_description)) {
                // if the objects are not equals, but there is no comparison defined, then just
                // compare the hash codes
                int this_hashCode = this_description.hashCode();
                int that_hashCode = that_description.hashCode();
                if (this_hashCode < that_hashCode) {
                    return -1;
                }
                else if (this_hashCode > that_hashCode) {
                    return 1;
                }
            }
        }

        final String this_podcastId = this.getPodcastId();
        final String that_podcastId = otherCompletedWriteElement.getPodcastId();
        if (this_podcastId != that_podcastId) {
            if (this_podcastId == null) {
                return -1;
            }
            else if (that_podcastId == null) {
                return 1;
            }
            if (this_podcastId instanceof Comparable) {
                @SuppressWarnings("unchecked")
                Comparable<String> comparable = (Comparable<String>) this_podcastId;
                int c = comparable.compareTo(that_podcastId);
                if (c != 0) {
                    return c;
                }
            }
            else if (!this_podcastId.equals(that_podcastId)) {
                // if the objects are not equals, but there is no comparison defined, then just
                // compare the hash codes
                int this_hashCode = this_podcastId.hashCode();
                int that_hashCode = that_podcastId.hashCode();
                if (this_hashCode < that_hashCode) {
                    return -1;
                }
                else if (this_hashCode > that_hashCode) {
                    return 1;
                }
            }
        }

        final String this_title = this.getTitle();
        final String that_title = otherCompletedWriteElement.getTitle();
        if (this_title != that_title) {
            if (this_title == null) {
                return -1;
            }
            else if (that_title == null) {
                return 1;
            }
            if (this_title instanceof Comparable) {
                @SuppressWarnings("unchecked")
                Comparable<String> comparable = (Comparable<String>) this_title;
                int c = comparable.compareTo(that_title);
                if (c != 0) {
                    return c;
                }
            }
            else if (!this_title.equals(that_title)) {
                // if the objects are not equals, but there is no comparison defined, then just
                // compare the hash codes
                int this_hashCode = this_title.hashCode();
                int that_hashCode = that_title.hashCode();
                if (this_hashCode < that_hashCode) {
                    return -1;
                }
                else if (this_hashCode > that_hashCode) {
                    return 1;
                }
            }
        }

        final Integer this_seasonNumber = this.getSeasonNumber();
        final Integer that_seasonNumber = otherCompletedWriteElement.getSeasonNumber();
        // Boxed Integers are compared by reference here, so two equal numbers held in different
        // objects still go on to compareTo, which returns 0 for them.
        if (this_seasonNumber != that_seasonNumber) {
            if (this_seasonNumber == null) {
                return -1;
            }
            else if (that_seasonNumber == null) {
                return 1;
            }
            if (this_seasonNumber instanceof Comparable) {
                @SuppressWarnings("unchecked")
                Comparable<Integer> comparable = (Comparable<Integer>) this_seasonNumber;
                // Integer.compareTo compares numerically, so season 2 ranks before season 10,
                // unlike text ordering.
                int c = comparable.compareTo(that_seasonNumber);
                if (c != 0) {
                    return c;
                }
            }
            else if (!this_seasonNumber.equals(that_seasonNumber)) {
                // if the objects are not equals, but there is no comparison defined, then just
                // compare the hash codes
                int this_hashCode = this_seasonNumber.hashCode();
                int that_hashCode = that_seasonNumber.hashCode();
                if (this_hashCode < that_hashCode) {
                    return -1;
                }
                else if (this_hashCode > that_hashCode) {
                    return 1;
                }
            }
        }

        final List<String> this_authors = this.getAuthors();
        final List<String> that_authors = otherCompletedWriteElement.getAuthors();
        if (this_authors != that_authors) {
            if (this_authors == null) {
                return -1;
            }
            else if (that_authors == null) {
                return 1;
            }
            // Lists such as ArrayList do not implement Comparable, so unequal author lists of that
            // kind fall through to the hash code comparison below.
            if (this_authors instanceof Comparable) {
                @SuppressWarnings("unchecked")
                Comparable<List<String>> comparable = (Comparable<List<String>>) this_authors;
                int c = comparable.compareTo(that_authors);
                if (c != 0) {
                    return c;
                }
            }
            else if (!this_authors.equals(that_authors)) {
                // if the objects are not equals, but there is no comparison defined, then just
                // compare the hash codes
                int this_hashCode = this_authors.hashCode();
                int that_hashCode = that_authors.hashCode();
                // List hashes start at 1 and fold in each element: ["A"] hashes to 31 + 65 = 96
                // and ["B"] to 97, so ["A"] sorts first. Two unequal lists with equal hashes tie,
                // and comparison moves on to image.
                if (this_hashCode < that_hashCode) {
                    return -1;
                }
                else if (this_hashCode > that_hashCode) {
                    return 1;
                }
            }
        }

        final String this_image = this.getImage();
        final String that_image = otherCompletedWriteElement.getImage();
        if (this_image != that_image) {
            if (this_image == null) {
                return -1;
            }
            else if (that_image == null) {
                return 1;
            }
            if (this_image instanceof Comparable) {
                @SuppressWarnings("unchecked")
                Comparable<String> comparable = (Comparable<String>) this_image;
                int c = comparable.compareTo(that_image);
                if (c != 0) {
                    return c;
                }
            }
            else if (!this_image.equals(that_image)) {
                // if the objects are not equals, but there is no comparison defined, then just
                // compare the hash codes
                int this_hashCode = this_image.hashCode();
                int that_hashCode = that_image.hashCode();
                if (this_hashCode < that_hashCode) {
                    return -1;
                }
                else if (this_hashCode > that_hashCode) {
                    return 1;
                }
            }
        }

        // Reached only when every field above matches or ties, so WriteElement's own comparison
        // decides the order.
        return super.compareTo(other);
    }

    /**
     * Any object that is not a CompletedWriteElement, null included, is unequal. Otherwise the
     * inherited state and all ten fields must match, and the null-safe check counts a field left
     * null on both sides as equal.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof CompletedWriteElement)) {
            return false;
        }
        
        final CompletedWriteElement otherCompletedWriteElement = (CompletedWriteElement) object;
        // super.equals runs first, and when it fails the field checks after it are skipped.
        return super.equals(object) &&
               internalEqualityCheck(this.isCompleted(), otherCompletedWriteElement.isCompleted()) &&
               internalEqualityCheck(this.getPodcastTitle(), otherCompletedWriteElement.getPodcastTitle()) &&
               internalEqualityCheck(this.getPublishDate(), otherCompletedWriteElement.getPublishDate()) &&
               internalEqualityCheck(this.getPodcastImage(), otherCompletedWriteElement.getPodcastImage()) &&
               internalEqualityCheck(this.getDescription(), otherCompletedWriteElement.getDescription()) &&
               internalEqualityCheck(this.getPodcastId(), otherCompletedWriteElement.getPodcastId()) &&
               internalEqualityCheck(this.getTitle(), otherCompletedWriteElement.getTitle()) &&
               internalEqualityCheck(this.getSeasonNumber(), otherCompletedWriteElement.getSeasonNumber()) &&
               internalEqualityCheck(this.getAuthors(), otherCompletedWriteElement.getAuthors()) &&
               internalEqualityCheck(this.getImage(), otherCompletedWriteElement.getImage());
    }

    /**
     * Returns the stored list itself, so changes made through it alter this element, including its
     * hash and ordering.
     */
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

    /**
     * Hashes the same fields equals compares, plus super.hashCode and the class-name hash, so
     * elements equal here hash alike as long as WriteElement's equals and hashCode agree.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(),
                                       CompletedWriteElement.classNameHashCode,
                                       isCompleted(),
                                       getPodcastTitle(),
                                       getPublishDate(),
                                       getPodcastImage(),
                                       getDescription(),
                                       getPodcastId(),
                                       getTitle(),
                                       getSeasonNumber(),
                                       getAuthors(),
                                       getImage());
    }

    public boolean isCompleted() {
        return completed;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show up in
     * this element.
     */
    public void setAuthors(List<String> authors) {
        this.authors = authors;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPodcastId(String podcastId) {
        this.podcastId = podcastId;
    }

    public void setPodcastImage(String podcastImage) {
        this.podcastImage = podcastImage;
    }

    public void setPodcastTitle(String podcastTitle) {
        this.podcastTitle = podcastTitle;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setSeasonNumber(Integer seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Collects field values and applies them in build; any field never set keeps its Java default,
     * so completed is false and each reference field is null.
     */
    public static class Builder extends WriteElement.Builder{

        protected boolean completed;
        protected String podcastTitle;
        protected String publishDate;
        protected String podcastImage;
        protected String description;
        protected String podcastId;
        protected String title;
        protected Integer seasonNumber;
        protected List<String> authors;
        protected String image;

        /**
         * Each call makes a new element, so one builder can produce several, each holding the
         * builder's values at that moment.
         */
        public CompletedWriteElement build() {
            CompletedWriteElement result = new CompletedWriteElement();
            populate(result);
            return result;
        }

        /**
         * Calls super.populate first so inherited state, such as the id given to withId, is
         * applied before the fields here are copied through the public setters. The authors list
         * is passed by reference, so every element built from one builder shares that one list
         * object.
         */
        protected void populate(CompletedWriteElement result) {
            super.populate(result);
            result.setCompleted(this.completed);
            result.setPodcastTitle(this.podcastTitle);
            result.setPublishDate(this.publishDate);
            result.setPodcastImage(this.podcastImage);
            result.setDescription(this.description);
            result.setPodcastId(this.podcastId);
            result.setTitle(this.title);
            result.setSeasonNumber(this.seasonNumber);
            result.setAuthors(this.authors);
            result.setImage(this.image);
        }

        /**
         * Keeps the list reference; neither this method nor populate makes a copy.
         */
        public CompletedWriteElement.Builder withAuthors(List<String> authors) {
            this.authors = authors;
            return this;
        }

        public CompletedWriteElement.Builder withCompleted(boolean completed) {
            this.completed = completed;
            return this;
        }

        public CompletedWriteElement.Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        /**
         * Returns this typed as CompletedWriteElement.Builder, so a chain such as
         * withId(...).withTitle(...) still reaches this builder's own methods after withId.
         */
        @Override
        public CompletedWriteElement.Builder withId(String id) {
            super.withId(id);
            return this;
        }

        public CompletedWriteElement.Builder withImage(String image) {
            this.image = image;
            return this;
        }

        public CompletedWriteElement.Builder withPodcastId(String podcastId) {
            this.podcastId = podcastId;
            return this;
        }

        public CompletedWriteElement.Builder withPodcastImage(String podcastImage) {
            this.podcastImage = podcastImage;
            return this;
        }

        public CompletedWriteElement.Builder withPodcastTitle(String podcastTitle) {
            this.podcastTitle = podcastTitle;
            return this;
        }

        public CompletedWriteElement.Builder withPublishDate(String publishDate) {
            this.publishDate = publishDate;
            return this;
        }

        public CompletedWriteElement.Builder withSeasonNumber(Integer seasonNumber) {
            this.seasonNumber = seasonNumber;
            return this;
        }

        public CompletedWriteElement.Builder withTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
