/*
 * Mutable value object for a bookmark write: item fields such as title, image, authors,
 * description and seasonNumber, the podcast's id, title and image, and progress and total duration
 * as Long counts, on top of whatever WriteElement holds. equals, hashCode and compareTo each
 * combine the superclass result with the eleven own fields, and all three read them through the
 * getters, so a subclass that overrides a getter changes all three. The nested Builder gathers
 * values in its own fields and copies them into a new instance in one pass through populate when
 * build is called. Nothing is validated or required, so any field may be null.
 */
package Podcast.BookmarkInterface.v1_0;

import TorviLor.v1_0.WriteElement;

import java.util.Arrays;
import java.util.List;

public class BookmarkWriteElement extends TorviLor.v1_0.WriteElement {
    /**
     * Stored by reference: setAuthors and the Builder keep the caller's list, so later changes to
     * that list show up in this object's equals, hashCode and compareTo.
     */
    private List<String> authors;
    private String description;
    private String image;
    private Integer seasonNumber;
    private String podcastId;
    private String podcastImage;
    private String podcastTitle;
    private String title;
    /**
     * Only stored: nothing here checks it against totalDurationMilliseconds, so progress may be
     * negative or larger than the total.
     */
    private Long progressMilliSeconds;
    private String publishDate;
    private Long totalDurationMilliseconds;

    /**
     * Arrays.hashCode of a one-element array, that is 31 plus the class name's String hash; mixing
     * it into hashCode makes the hash depend on this class name as well as on the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
            "Podcast.BookmarkInterface.v1_0.BookmarkWriteElement");

    /**
     * Each call returns a fresh Builder, so two callers never share builder state.
     */
    public static BookmarkWriteElement.Builder builder() {
        return new Builder();
    }

    /**
     * Null-safe equality: two nulls match through the reference check, a null lhs against a
     * non-null rhs is false, and otherwise lhs.equals decides.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Varargs wraps the arguments in an array, and Arrays.hashCode folds them left to right as 31
     * times the running value plus each element's hash, starting from 1 and using 0 for null, so
     * the argument order changes the result.
     */
    private static int internalHashCodeCompute(final Object... fields) {
        return Arrays.hashCode(fields);
    }

    /**
     * Orders by podcastId, totalDurationMilliseconds, progressMilliSeconds, title, publishDate,
     * image, authors, podcastImage, podcastTitle, description, seasonNumber and then the
     * superclass, and the first field that differs decides. A null field sorts before a non-null
     * one, a null other gives -1 so this sorts first, and a WriteElement that is not a
     * BookmarkWriteElement gives +1. Example: podcastIds "a" and "b" give a negative result before
     * any duration is read.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final WriteElement other) {
        if (other == null) {
            return -1;
        }

        // The same instance ties on every field, so the per-field work is skipped.
        if (other == this) { // identity
            return 0;
        }

        if (!(other instanceof BookmarkWriteElement)) {
            return +1;
        }

        // Values are held as Object so that every block below can run the same null, Comparable
        // and hash checks whatever the field's declared type.
        final BookmarkWriteElement that = (BookmarkWriteElement) other;
        final Object this$podcastId = this.getPodcastId();
        final Object that$podcastId = that.getPodcastId();
        final Object this$totalDurationMilliseconds = this.getTotalDurationMilliseconds
                ();
        final Object that$totalDurationMilliseconds = that.getTotalDurationMilliseconds
                ();
        final Object this$progressMilliSeconds = this.getProgressMilliSeconds();
        final Object that$progressMilliSeconds = that.getProgressMilliSeconds();
        final Object this$title = this.getTitle();
        final Object that$title = that.getTitle();
        final Object this$publishDate = this.getPublishDate();
        final Object that$publishDate = that.getPublishDate();
        final Object this$image = this.getImage();
        final Object that$image = that.getImage();
        final Object this$authors = this.getAuthors();
        final Object that$authors = that.getAuthors();
        final Object this$podcastImage = this.getPodcastImage();
        final Object that$podcastImage = that.getPodcastImage();
        final Object this$podcastTitle = this.getPodcastTitle();
        final Object that$podcastTitle = that.getPodcastTitle();
        final Object this$description = this.getDescription();
        final Object that$description = that.getDescription();
        final Object this$seasonNumber = this.getSeasonNumber();
        final Object that$seasonNumber = that.getSeasonNumber();

        // The reference check comes first: two nulls, or the same String instance, skip the block
        // and leave the decision to the next field.
        if (this$podcastId != that$podcastId) {
            if (null == this$podcastId) {
                return -1;
            } else if (null == that$podcastId) {
                return +1;
            } else if (this$podcastId instanceof Comparable) {
                // String.compareTo is case-sensitive and goes by UTF-16 code unit, so "B" sorts
                // before "a"; its raw signed result is returned, for example "a" against "c" gives
                // -2 rather than -1.
                int $compareToResult = ((Comparable) this$podcastId).compareTo(that$podcastId);
                if ($compareToResult != 0) {
                    return $compareToResult;
                }
            } else { // compare via the hashCode
                // Only reached for a value that is not Comparable; when equals says the values
                // differ but their hash codes are equal, the field counts as a tie and the next
                // field decides.
                if (!this$podcastId.equals(that$podcastId)) {
                    final int thisHashCode = this$podcastId.hashCode();
                    final int thatHashCode = that$podcastId.hashCode();

                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return +1;
                    }
                }
            }
        }

        if (this$totalDurationMilliseconds != that$totalDurationMilliseconds) {
            if (null == this$totalDurationMilliseconds) {
                return -1;
            } else if (null == that$totalDurationMilliseconds) {
                return +1;
            } else if (this$totalDurationMilliseconds instanceof Comparable) {
                // Long.compareTo gives -1, 0 or 1, so 5000 against 6000 gives -1 and the shorter
                // total duration sorts first.
                int $compareToResult = ((Comparable) this$totalDurationMilliseconds).compareTo(that$totalDurationMilliseconds);
                if ($compareToResult != 0) {
                    return $compareToResult;
                }
            } else { // compare via the hashCode
                if (!this$totalDurationMilliseconds.equals(that$totalDurationMilliseconds)) {
                    final int thisHashCode = this$totalDurationMilliseconds.hashCode();
                    final int thatHashCode = that$totalDurationMilliseconds.hashCode();

                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return +1;
                    }
                }
            }
        }

        if (this$progressMilliSeconds != that$progressMilliSeconds) {
            if (null == this$progressMilliSeconds) {
                return -1;
            } else if (null == that$progressMilliSeconds) {
                return +1;
            } else if (this$progressMilliSeconds instanceof Comparable) {
                // Reached only when podcastId and totalDurationMilliseconds tie; the smaller
                // progress then sorts first.
                int $compareToResult = ((Comparable) this$progressMilliSeconds).compareTo(that$progressMilliSeconds);
                if ($compareToResult != 0) {
                    return $compareToResult;
                }
            } else { // compare via the hashCode
                if (!this$progressMilliSeconds.equals(that$progressMilliSeconds)) {
                    final int thisHashCode = this$progressMilliSeconds.hashCode();
                    final int thatHashCode = that$progressMilliSeconds.hashCode();

                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return +1;
                    }
                }
            }
        }

        if (this$title != that$title) {
            if (null == this$title) {
                return -1;
            } else if (null == that$title) {
                return +1;
            } else if (this$title instanceof Comparable) {
                // Titles are compared with the same case-sensitive String order as podcastId, but
                // only after both durations tie.
                int $compareToResult = ((Comparable) this$title).compareTo(that$title);
                if ($compareToResult != 0) {
                    return $compareToResult;
                }
            } else { // compare via the hashCode
                if (!this$title.equals(that$title)) {
                    final int thisHashCode = this$title.hashCode();
                    final int thatHashCode = that$title.hashCode();

                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return +1;
                    }
                }
            }
        }

        if (this$publishDate != that$publishDate) {
            if (null == this$publishDate) {
                return -1;
            } else if (null == that$publishDate) {
                return +1;
            } else if (this$publishDate instanceof Comparable) {
                // publishDate is free text, so this is text order: it matches time order only when
                // every value uses one fixed-width format with the largest unit first.
                int $compareToResult = ((Comparable) this$publishDate).compareTo(that$publishDate);
                if ($compareToResult != 0) {
                    return $compareToResult;
                }
            } else { // compare via the hashCode
                if (!this$publishDate.equals(that$publishDate)) {
                    final int thisHashCode = this$publishDate.hashCode();
                    final int thatHashCode = that$publishDate.hashCode();

                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return +1;
                    }
                }
            }
        }

        if (this$image != that$image) {
            if (null == this$image) {
                return -1;
            } else if (null == that$image) {
                return +1;
            } else if (this$image instanceof Comparable) {
                int $compareToResult = ((Comparable) this$image).compareTo(that$image);
                if ($compareToResult != 0) {
                    return $compareToResult;
                }
            } else { // compare via the hashCode
                if (!this$image.equals(that$image)) {
                    final int thisHashCode = this$image.hashCode();
                    final int thatHashCode = that$image.hashCode();

                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return +1;
                    }
                }
            }
        }

        if (this$authors != that$authors) {
            if (null == this$authors) {
                return -1;
            } else if (null == that$authors) {
                return +1;
            } else if (this$authors instanceof Comparable) {
                // A List that does not implement Comparable skips this branch and takes the hash
                // branch below, so author lists are then ordered by hash value, not by name.
                int $compareToResult = ((Comparable) this$authors).compareTo(that$authors);
                if ($compareToResult != 0) {
                    return $compareToResult;
                }
            } else { // compare via the hashCode
                // Example: ["x"] against ["y"]: List.hashCode is 31 plus the element hash, so
                // 31+120=151 against 31+121=152, and ["x"] sorts first; lists equal by equals tie.
                if (!this$authors.equals(that$authors)) {
                    final int thisHashCode = this$authors.hashCode();
                    final int thatHashCode = that$authors.hashCode();

                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return +1;
                    }
                }
            }
        }

        if (this$podcastImage != that$podcastImage) {
            if (null == this$podcastImage) {
                return -1;
            } else if (null == that$podcastImage) {
                return +1;
            } else if (this$podcastImage instanceof Comparable) {
                int $compareToResult = ((Comparable) this$podcastImage).compareTo(that$podcastImage);
                if ($compareToResult != 0) {
                    return $compareToResult;
                }
            } else { // compare via the hashCode
                if (!this$podcastImage.equals(that$podcastImage)) {
                    final int thisHashCode = this$podcastImage.hashCode();
                    final int thatHashCode = that$podcastImage.hashCode();

                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return +1;
                    }
                }
            }
        }

        if (this$podcastTitle != that$podcastTitle) {
            if (null == this$podcastTitle) {
                return -1;
            } else if (null == that$podcastTitle) {
                return +1;
            } else if (this$podcastTitle instanceof Comparable) {
                int $compareToResult = ((Comparable) this$podcastTitle).compareTo(that$podcastTitle);
                if ($compareToResult != 0) {
                    return $compareToResult;
                }
            } else { // compare via the hashCode
                if (!this$podcastTitle.equals(that$podcastTitle)) {
                    final int thisHashCode = this$podcastTitle.hashCode();
                    final int thatHashCode = that$podcastTitle.hashCode();

                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return +1;
                    }
                }
            }
        }

        if (this$description != that$description) {
            if (null == this$description) {
                return -1;
            } else if (null == that$description) {
                return +1;
            } else if (this$description instanceof Comparable) {
                // Descriptions are compared character by character until the first difference, so
                // the work grows with the length of the shared prefix.
                int $compareToResult = ((Comparable) this$description).compareTo(that$description);
                if ($compareToResult != 0) {
                    return $compareToResult;
                }
            } else { // compare via the hashCode
                if (!this$description.equals(that$description)) {
                    final int thisHashCode = this$description.hashCode();
                    final int thatHashCode = that$description.hashCode();

                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return +1;
                    }
                }
            }
        }

        if (this$seasonNumber != that$seasonNumber) {
            if (null == this$seasonNumber) {
                return -1;
            } else if (null == that$seasonNumber) {
                return +1;
            } else if (this$seasonNumber instanceof Comparable) {
                // Integer.compareTo gives -1, 0 or 1; a null season has already sorted before any
                // number, 0 included.
                int $compareToResult = ((Comparable) this$seasonNumber).compareTo(that$seasonNumber);
                if ($compareToResult != 0) {
                    return $compareToResult;
                }
            } else { // compare via the hashCode
                if (!this$seasonNumber.equals(that$seasonNumber)) {
                    final int thisHashCode = this$seasonNumber.hashCode();
                    final int thatHashCode = that$seasonNumber.hashCode();

                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return +1;
                    }
                }
            }
        }

        // all own fields tie, so the super class decides
        final int superResult = super.compareTo(other);
        // The superclass result is returned as it is, so elements that tie on every own field are
        // ordered by whatever the superclass compares.
        return 0 != superResult ? superResult : 0;
    }

    /**
     * Requires other to be a BookmarkWriteElement, which a null fails, then superclass equality,
     * then each own field through the null-safe check, with && stopping at the first mismatch. It
     * uses the same fields as hashCode, so equal objects hash alike as long as the superclass
     * keeps that rule too.
     */
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof BookmarkWriteElement)) {
            return false;
        }

        final BookmarkWriteElement that = (BookmarkWriteElement) other;
        // per the super class
        if (super.equals(that) == false) {
            return false;
        }
        // per this class
        return internalEqualityCheck(this.getPodcastId(), that.getPodcastId()) &&
                internalEqualityCheck(this.getTotalDurationMilliseconds(), that.getTotalDurationMilliseconds()) &&
                internalEqualityCheck(this.getProgressMilliSeconds(), that.getProgressMilliSeconds()) &&
                internalEqualityCheck(this.getTitle(), that.getTitle()) &&
                internalEqualityCheck(this.getPublishDate(), that.getPublishDate()) &&
                internalEqualityCheck(this.getImage(), that.getImage()) &&
                internalEqualityCheck(this.getAuthors(), that.getAuthors()) &&
                internalEqualityCheck(this.getPodcastImage(), that.getPodcastImage()) &&
                internalEqualityCheck(this.getPodcastTitle(), that.getPodcastTitle()) &&
                internalEqualityCheck(this.getDescription(), that.getDescription()) &&
                internalEqualityCheck(this.getSeasonNumber(), that.getSeasonNumber());
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object's equals,
     * hashCode and compareTo results.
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

    public Long getProgressMilliSeconds() {
        return progressMilliSeconds;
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

    public Long getTotalDurationMilliseconds() {
        return totalDurationMilliseconds;
    }

    /**
     * The superclass hash and classNameHashCode come before the own fields, in the same field
     * order as equals. The fields are mutable, so changing one while the object is a key in a
     * hash-based collection leaves it filed under its old hash.
     */
    @Override
    public int hashCode() {
        // per the super
        return internalHashCodeCompute(super.hashCode(),
                classNameHashCode,
                getPodcastId(),
                getTotalDurationMilliseconds(),
                getProgressMilliSeconds(),
                getTitle(),
                getPublishDate(),
                getImage(),
                getAuthors(),
                getPodcastImage(),
                getPodcastTitle(),
                getDescription(),
                getSeasonNumber());

    }

    /**
     * Keeps the caller's list without copying it; null is accepted and compares before any list.
     */
    public void setAuthors(final List<String> authors) {
        this.authors = authors;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setImage(final String image) {
        this.image = image;
    }

    public void setPodcastId(final String podcastId) {
        this.podcastId = podcastId;
    }

    public void setPodcastImage(final String podcastImage) {
        this.podcastImage = podcastImage;
    }

    public void setPodcastTitle(final String podcastTitle) {
        this.podcastTitle = podcastTitle;
    }

    /**
     * No range or null check is made; any Long, null included, is kept.
     */
    public void setProgressMilliSeconds(final Long progressMilliSeconds) {
        this.progressMilliSeconds = progressMilliSeconds;
    }

    public void setPublishDate(final String publishDate) {
        this.publishDate = publishDate;
    }

    public void setSeasonNumber(final Integer seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setTotalDurationMilliseconds(final Long totalDurationMilliseconds) {
        this.totalDurationMilliseconds = totalDurationMilliseconds;
    }

    /**
     * Collects values in fields of its own and writes nothing to an element until build, so any
     * field left unset stays null on the result. build can run more than once, each time giving a
     * new element with the same values, but those elements share one authors list.
     */
    public static class Builder extends TorviLor.v1_0.WriteElement.Builder {
        protected List<String> authors;
        protected String description;
        protected String image;
        protected String podcastImage;
        protected String podcastTitle;
        protected String podcastId;
        protected Integer seasonNumber;
        protected String title;
        protected Long progressMilliSeconds;
        protected String publishDate;
        protected Long totalDurationMilliseconds;

        /**
         * Creates the element with the no-argument constructor and leaves all copying to populate.
         */
        public BookmarkWriteElement build() {
            final BookmarkWriteElement value = new BookmarkWriteElement();
            populate(value);
            return value;
        }

        /**
         * Inherited state is copied first through super.populate, then each own field through its
         * setter, so a subclass that overrides a setter sees these values.
         */
        protected void populate(BookmarkWriteElement obj) {
            super.populate(obj);
            obj.setPodcastId(this.podcastId);
            obj.setTotalDurationMilliseconds(this.totalDurationMilliseconds);
            obj.setProgressMilliSeconds(this.progressMilliSeconds);
            obj.setTitle(this.title);
            obj.setPublishDate(this.publishDate);
            obj.setImage(this.image);
            obj.setAuthors(this.authors);
            obj.setPodcastImage(this.podcastImage);
            obj.setPodcastTitle(this.podcastTitle);
            obj.setDescription(this.description);
            obj.setSeasonNumber(this.seasonNumber);
        }

        /**
         * Only the list reference is kept, and build passes that same list to every element it
         * makes.
         */
        public Builder withAuthors(final List<String> authors) {
            this.authors = authors;
            return this;
        }

        public Builder withDescription(final String description) {
            this.description = description;
            return this;
        }

        /**
         * Delegates to super.withId but returns this as this Builder type, so withPodcastId and
         * the other methods here stay reachable later in the same call chain.
         */
        @Override
        public Builder withId(final String id) {
            super.withId(id);
            return this;
        }

        public Builder withImage(final String image) {
            this.image = image;
            return this;
        }

        public Builder withPodcastId(final String podcastId) {
            this.podcastId = podcastId;
            return this;
        }

        public Builder withPodcastImage(final String podcastImage) {
            this.podcastImage = podcastImage;
            return this;
        }

        public Builder withPodcastTitle(final String podcastTitle) {
            this.podcastTitle = podcastTitle;
            return this;
        }

        public Builder withProgressMilliSeconds(final Long progressMilliSeconds) {
            this.progressMilliSeconds = progressMilliSeconds;
            return this;
        }

        public Builder withPublishDate(final String publishDate) {
            this.publishDate = publishDate;
            return this;
        }

        public Builder withSeasonNumber(final Integer seasonNumber) {
            this.seasonNumber = seasonNumber;
            return this;
        }

        public Builder withTitle(final String title) {
            this.title = title;
            return this;
        }

        /**
         * Like the other with methods it only records the value; nothing reaches an element until
         * build is called.
         */
        public Builder withTotalDurationMilliseconds(final Long totalDurationMilliseconds) {
            this.totalDurationMilliseconds = totalDurationMilliseconds;
            return this;
        }
    }
}
