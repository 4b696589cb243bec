/*
 * Holds bookmark metadata on top of a WriteElement: a list of authors, seven string values and an
 * Integer season number, all optional and none checked. Objects are made through Builder or
 * through the plain setters. Builder's populate lets WriteElement.Builder fill the inherited
 * fields first and then copies the nine values in. equals, hashCode and compareTo all walk the
 * nine fields in one fixed order: image, authors, podcastId, podcastTitle, title, description,
 * podcastImage, publishDate, seasonNumber. equals and hashCode start from the superclass result,
 * while compareTo consults the superclass only after every field here ties.
 */
package Podcast.BookmarkInterface.v1_0;

import TorviLor.v1_0.WriteElement;

import java.util.Arrays;
import java.util.List;

public class BookmarkMetadataWriteElement extends WriteElement {
    
    /**
     * Computed once when the class loads as Arrays.hashCode of a one-element array, which equals
     * 31 plus the hash of the class name string. hashCode adds it as a class-specific term next to
     * the superclass hash and the fields.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.BookmarkInterface.v1_0.BookmarkMetadataWriteElement");

    /**
     * Stored exactly as passed by the setter and the builder, so the list may be null, empty or
     * hold duplicates. Later changes made through the caller's reference show up in this object
     * and in its hash code.
     */
    private List<String> authors;
    private String description;
    private String image;
    private String podcastId;
    private String podcastImage;
    private String podcastTitle;
    /**
     * Kept as plain text, so compareTo orders it character by character rather than as a date. For
     * example, "10" sorts before "9" because '1' comes before '9'.
     */
    private String publishDate;
    /**
     * A boxed value, so null means unset, and compareTo sorts a null season number before any
     * number.
     */
    private Integer seasonNumber;
    private String title;

    /**
     * Returns the builder for this Shape.
     *
     * @return the {@link Builder}
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-safe equality: two nulls match, a null never matches a non-null, and otherwise the
     * first argument's equals decides.
     */
    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }

    /**
     * Arrays.hashCode combines the arguments in order and counts a null element as 0, so
     * reordering the arguments changes the hashes produced.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated WriteElement other) {
        if (other == null) {
            return -1;
        }

        if (other == (Object) this) {
            return 0;
        }

        if (!(other instanceof BookmarkMetadataWriteElement)) {
            return 1;
        }

        BookmarkMetadataWriteElement that = (BookmarkMetadataWriteElement) other;

        {
            String thisVal1 = this.getImage();
            String thatVal1 = that.getImage();
            // A reference check only: if both values are the same object or both null, the field
            // counts as tied. Otherwise a null on this side sorts first with -1, and a null on the
            // other side sorts last with 1.
            if (thisVal1 != thatVal1) {
                if (thisVal1 == null) return -1;
                if (thatVal1 == null) return 1;
                    // String implements Comparable, so differing images are ordered by
                    // String.compareTo. Its result is not limited to -1 or 1: "a" against "c"
                    // returns -2, and that value is passed on unchanged.
                    if (thisVal1 instanceof Comparable) {
                    int c = ((Comparable) thisVal1).compareTo(thatVal1);
                    if (c != 0) {
                        return c;
                    }
                } else if (!thisVal1.equals(thatVal1)) {
                    int thisHash = thisVal1.hashCode();
                    int thatHash = thatVal1.hashCode();

                    if (thisHash < thatHash) {
                        return -1;
                    } else if (thisHash > thatHash) {
                        return 1;
                    }
                }
            }
        }

        {
            List<String> thisVal2 = this.getAuthors();
            List<String> thatVal2 = that.getAuthors();
            if (thisVal2 != thatVal2) {
                if (thisVal2 == null) return -1;
                if (thatVal2 == null) return 1;
                    // Standard List classes do not implement Comparable, so unequal author lists
                    // are usually ordered by hash code. For example, ["a"] has hash 31 + 97 = 128
                    // and ["b"] has 31 + 98 = 129, so ["a"] sorts first with -1. Unequal lists
                    // with the same hash count as tied, and the comparison moves on to podcastId.
                    if (thisVal2 instanceof Comparable) {
                    int c = ((Comparable) thisVal2).compareTo(thatVal2);
                    if (c != 0) {
                        return c;
                    }
                } else if (!thisVal2.equals(thatVal2)) {
                    int thisHash = thisVal2.hashCode();
                    int thatHash = thatVal2.hashCode();

                    if (thisHash < thatHash) {
                        return -1;
                    } else if (thisHash > thatHash) {
                        return 1;
                    }
                }
            }
        }

        {
            // Ordered like image: null first, then String.compareTo. The same pattern repeats for
            // podcastTitle, title, description, podcastImage and publishDate.
            String thisVal3 = this.getPodcastId();
            String thatVal3 = that.getPodcastId();
            if (thisVal3 != thatVal3) {
                if (thisVal3 == null) return -1;
                if (thatVal3 == null) return 1;
                    if (thisVal3 instanceof Comparable) {
                    int c = ((Comparable) thisVal3).compareTo(thatVal3);
                    if (c != 0) {
                        return c;
                    }
                } else if (!thisVal3.equals(thatVal3)) {
                    int thisHash = thisVal3.hashCode();
                    int thatHash = thatVal3.hashCode();

                    if (thisHash < thatHash) {
                        return -1;
                    } else if (thisHash > thatHash) {
                        return 1;
                    }
                }
            }
        }

        {
            String thisVal4 = this.getPodcastTitle();
            String thatVal4 = that.getPodcastTitle();
            if (thisVal4 != thatVal4) {
                if (thisVal4 == null) return -1;
                if (thatVal4 == null) return 1;
                    if (thisVal4 instanceof Comparable) {
                    int c = ((Comparable) thisVal4).compareTo(thatVal4);
                    if (c != 0) {
                        return c;
                    }
                } else if (!thisVal4.equals(thatVal4)) {
                    int thisHash = thisVal4.hashCode();
                    int thatHash = thatVal4.hashCode();

                    if (thisHash < thatHash) {
                        return -1;
                    } else if (thisHash > thatHash) {
                        return 1;
                    }
                }
            }
        }

        {
            String thisVal5 = this.getTitle();
            String thatVal5 = that.getTitle();
            if (thisVal5 != thatVal5) {
                if (thisVal5 == null) return -1;
                if (thatVal5 == null) return 1;
                    if (thisVal5 instanceof Comparable) {
                    int c = ((Comparable) thisVal5).compareTo(thatVal5);
                    if (c != 0) {
                        return c;
                    }
                } else if (!thisVal5.equals(thatVal5)) {
                    int thisHash = thisVal5.hashCode();
                    int thatHash = thatVal5.hashCode();

                    if (thisHash < thatHash) {
                        return -1;
                    } else if (thisHash > thatHash) {
                        return 1;
                    }
                }
            }
        }

        {
            String thisVal6 = this.getDescription();
            String thatVal6 = that.getDescription();
            if (thisVal6 != thatVal6) {
                if (thisVal6 == null) return -1;
                if (thatVal6 == null) return 1;
                    if (thisVal6 instanceof Comparable) {
                    int c = ((Comparable) thisVal6).compareTo(thatVal6);
                    if (c != 0) {
                        return c;
                    }
                } else if (!thisVal6.equals(thatVal6)) {
                    int thisHash = thisVal6.hashCode();
                    int thatHash = thatVal6.hashCode();

                    if (thisHash < thatHash) {
                        return -1;
                    } else if (thisHash > thatHash) {
                        return 1;
                    }
                }
            }
        }

        {
            String thisVal7 = this.getPodcastImage();
            String thatVal7 = that.getPodcastImage();
            if (thisVal7 != thatVal7) {
                if (thisVal7 == null) return -1;
                if (thatVal7 == null) return 1;
                    if (thisVal7 instanceof Comparable) {
                    int c = ((Comparable) thisVal7).compareTo(thatVal7);
                    if (c != 0) {
                        return c;
                    }
                } else if (!thisVal7.equals(thatVal7)) {
                    int thisHash = thisVal7.hashCode();
                    int thatHash = thatVal7.hashCode();

                    if (thisHash < thatHash) {
                        return -1;
                    } else if (thisHash > thatHash) {
                        return 1;
                    }
                }
            }
        }

        {
            String thisVal8 = this.getPublishDate();
            String thatVal8 = that.getPublishDate();
            if (thisVal8 != thatVal8) {
                if (thisVal8 == null) return -1;
                if (thatVal8 == null) return 1;
                    if (thisVal8 instanceof Comparable) {
                    int c = ((Comparable) thisVal8).compareTo(thatVal8);
                    if (c != 0) {
                        return c;
                    }
                } else if (!thisVal8.equals(thatVal8)) {
                    int thisHash = thisVal8.hashCode();
                    int thatHash = thatVal8.hashCode();

                    if (thisHash < thatHash) {
                        return -1;
                    } else if (thisHash > thatHash) {
                        return 1;
                    }
                }
            }
        }

        {
            Integer thisVal9 = this.getSeasonNumber();
            Integer thatVal9 = that.getSeasonNumber();
            // Equal season numbers held in distinct Integer objects pass this reference check, but
            // Integer.compareTo then returns 0 and the comparison falls through. Different values
            // are ordered numerically, so 2 sorts before 10, unlike their text form.
            if (thisVal9 != thatVal9) {
                if (thisVal9 == null) return -1;
                if (thatVal9 == null) return 1;
                    if (thisVal9 instanceof Comparable) {
                    int c = ((Comparable) thisVal9).compareTo(thatVal9);
                    if (c != 0) {
                        return c;
                    }
                } else if (!thisVal9.equals(thatVal9)) {
                    int thisHash = thisVal9.hashCode();
                    int thatHash = thatVal9.hashCode();

                    if (thisHash < thatHash) {
                        return -1;
                    } else if (thisHash > thatHash) {
                        return 1;
                    }
                }
            }
        }

        // Reached only when all nine fields tie, so the inherited values break the tie last.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof check also rejects null, so equals(null) returns false without a
        // NullPointerException.
        if (!(obj instanceof BookmarkMetadataWriteElement)) {
            return false;
        }

        BookmarkMetadataWriteElement other = (BookmarkMetadataWriteElement) obj;

        // The superclass check runs first, and && stops at the first mismatch. Each field goes
        // through internalEqualityCheck, so two objects whose matching fields are both null are
        // equal.
        return super.equals(obj)
            && internalEqualityCheck(getImage(), other.getImage())
            && internalEqualityCheck(getAuthors(), other.getAuthors())
            && internalEqualityCheck(getPodcastId(), other.getPodcastId())
            && internalEqualityCheck(getPodcastTitle(), other.getPodcastTitle())
            && internalEqualityCheck(getTitle(), other.getTitle())
            && internalEqualityCheck(getDescription(), other.getDescription())
            && internalEqualityCheck(getPodcastImage(), other.getPodcastImage())
            && internalEqualityCheck(getPublishDate(), other.getPublishDate())
            && internalEqualityCheck(getSeasonNumber(), other.getSeasonNumber());

    }

    /**
     * @return authors
     */
    public List<String> getAuthors() {
        return authors;
    }

    /**
     * @return description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return image
     */
    public String getImage() {
        return image;
    }

    /**
     * @return podcastId
     */
    public String getPodcastId() {
        return podcastId;
    }

    /**
     * @return podcastImage
     */
    public String getPodcastImage() {
        return podcastImage;
    }

    /**
     * @return podcastTitle
     */
    public String getPodcastTitle() {
        return podcastTitle;
    }

    /**
     * @return publishDate
     */
    public String getPublishDate() {
        return publishDate;
    }

    /**
     * @return seasonNumber
     */
    public Integer getSeasonNumber() {
        return seasonNumber;
    }

    /**
     * @return title
     */
    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Uses the superclass hash, the class constant and the same nine fields that equals
        // compares, so equal objects get equal hashes. A field added to equals has to be added
        // here as well, or equal objects could land in different buckets of a hash-based
        // collection.
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                getImage(),
                getAuthors(),
                getPodcastId(),
                getPodcastTitle(),
                getTitle(),
                getDescription(),
                getPodcastImage(),
                getPublishDate(),
                getSeasonNumber());
    }

    /**
     * @param authors the authors to set
     */
    public void setAuthors(List<String> authors) {
        // The list reference is stored, not copied. Mutating the list after this call changes this
        // object's equals, hashCode and compareTo results, including while the object sits in a
        // HashSet or a sorted collection.
        this.authors = authors;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @param image the image to set
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * @param podcastId the podcastId to set
     */
    public void setPodcastId(String podcastId) {
        this.podcastId = podcastId;
    }

    /**
     * @param podcastImage the podcastImage to set
     */
    public void setPodcastImage(String podcastImage) {
        this.podcastImage = podcastImage;
    }

    /**
     * @param podcastTitle the podcastTitle to set
     */
    public void setPodcastTitle(String podcastTitle) {
        this.podcastTitle = podcastTitle;
    }

    /**
     * @param publishDate the publishDate to set
     */
    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    /**
     * @param seasonNumber the seasonNumber to set
     */
    public void setSeasonNumber(Integer seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A builder class for {@link BookmarkMetadataWriteElement}
     */
    public static class Builder extends WriteElement.Builder {
        
        /**
         * These start null and are copied into each built object as they are, so anything left
         * unset stays null in the result.
         */
        protected List<String> authors;
        protected String description;
        protected String image;
        protected String podcastId;
        protected String podcastImage;
        protected String podcastTitle;
        protected String publishDate;
        protected Integer seasonNumber;
        protected String title;
    
        /**
         * @return a new {@link BookmarkMetadataWriteElement} populated from this builder instance.
         */
        public BookmarkMetadataWriteElement build() {
            // Each call creates a fresh object from the builder's current values, so one builder
            // can be reused or changed between builds. Objects built from the same builder share
            // the same authors list reference.
            final BookmarkMetadataWriteElement obj = new BookmarkMetadataWriteElement();
            populate(obj);
            return obj;
        }
    
        /**
         * Populates an instance of a object with data from this builder instance.
         *
         * @param obj object instance to be set with data from the this builder instance.
         */
        protected void populate(BookmarkMetadataWriteElement obj) {
            // The inherited WriteElement fields are set first through WriteElement.Builder, then
            // the nine fields of this class. build relies on this method to fill every field of
            // the new object.
            super.populate(obj);
            obj.setImage(this.image);
            obj.setAuthors(this.authors);
            obj.setPodcastId(this.podcastId);
            obj.setPodcastTitle(this.podcastTitle);
            obj.setTitle(this.title);
            obj.setDescription(this.description);
            obj.setPodcastImage(this.podcastImage);
            obj.setPublishDate(this.publishDate);
            obj.setSeasonNumber(this.seasonNumber);
        }

        /**
         * Sets the authors field of the resulting object to the given value.
         *
         * @param authors the given value
         * @return Builder with value set
         */
        public Builder withAuthors(List<String> authors) {
            // The list reference itself is kept, so changes made to the list before or after build
            // are seen in the built object.
            this.authors = authors;
            return this;
        }

        /**
         * Sets the description field of the resulting object to the given value.
         *
         * @param description the given value
         * @return Builder with value set
         */
        public Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        /**
         * Returns this Builder rather than the parent type, so a chain such as
         * builder().withId(id).withTitle(t) can still reach the methods declared here.
         */
        @Override
        public Builder withId(String id) {
            super.withId(id);
            return this;
        }

        /**
         * Sets the image field of the resulting object to the given value.
         *
         * @param image the given value
         * @return Builder with value set
         */
        public Builder withImage(String image) {
            this.image = image;
            return this;
        }

        /**
         * Sets the podcastId field of the resulting object to the given value.
         *
         * @param podcastId the given value
         * @return Builder with value set
         */
        public Builder withPodcastId(String podcastId) {
            this.podcastId = podcastId;
            return this;
        }

        /**
         * Sets the podcastImage field of the resulting object to the given value.
         *
         * @param podcastImage the given value
         * @return Builder with value set
         */
        public Builder withPodcastImage(String podcastImage) {
            this.podcastImage = podcastImage;
            return this;
        }

        /**
         * Sets the podcastTitle field of the resulting object to the given value.
         *
         * @param podcastTitle the given value
         * @return Builder with value set
         */
        public Builder withPodcastTitle(String podcastTitle) {
            this.podcastTitle = podcastTitle;
            return this;
        }

        /**
         * Sets the publishDate field of the resulting object to the given value.
         *
         * @param publishDate the given value
         * @return Builder with value set
         */
        public Builder withPublishDate(String publishDate) {
            this.publishDate = publishDate;
            return this;
        }

        /**
         * Sets the seasonNumber field of the resulting object to the given value.
         *
         * @param seasonNumber the given value
         * @return Builder with value set
         */
        public Builder withSeasonNumber(Integer seasonNumber) {
            this.seasonNumber = seasonNumber;
            return this;
        }

        /**
         * Sets the title field of the resulting object to the given value.
         *
         * @param title the given value
         * @return Builder with value set
         */
        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }
    
    }
}
