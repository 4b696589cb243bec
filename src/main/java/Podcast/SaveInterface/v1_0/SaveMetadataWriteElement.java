/*
 * Holds save metadata as a mutable element that extends WriteElement, with eleven String fields,
 * three List<String> fields and one Integer. An element is filled either through the no-argument
 * constructor and setters or through the nested Builder. Builder.build creates an empty element,
 * and populate copies the base-class values first and then each of its own fields. equals,
 * hashCode and the deprecated compareTo all read the same fifteen getters in one fixed order,
 * combined with the base-class result. The three stay consistent only while that list and order
 * are kept identical in each.
 */
package Podcast.SaveInterface.v1_0;

import TorviLor.v1_0.WriteElement;

import java.util.Arrays;
import java.util.List;

/**
 * Every field starts null and stays null until a setter or the builder assigns it. No setter
 * checks or copies its argument, so null, empty strings and empty lists are all stored exactly as
 * given.
 */
public class SaveMetadataWriteElement
    extends WriteElement
{

    /**
     * Computed once when the class loads, through internalHashCodeCompute, so it is
     * Arrays.hashCode over a one-element array, which is 31 plus the string's hash. It is mixed
     * into every hashCode as a fixed per-class term alongside the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.SaveInterface.v1_0.SaveMetadataWriteElement");
    /**
     * The list fields hold whatever list the caller passed, and the getters hand back that same
     * reference. Changing such a list after storing it changes the results of equals, hashCode and
     * compareTo for this element.
     */
    private List<String> authors;
    private String availabilityDate;
    private List<String> availableUpsells;
    private List<String> contentTraits;
    private String description;
    private String image;
    private String playbackMode;
    private String podcastEpisodeVariantId;
    private String podcastId;
    private String podcastImage;
    private String podcastShowVariantId;
    private String podcastTitle;
    private String publishDate;
    /**
     * Boxed, so it can be null when unset; compareTo ranks a null season before any number.
     */
    private Integer seasonNumber;
    private String title;

    /**
     * Leaves all fifteen fields null; the implicit super() call sets up whatever the base class
     * holds.
     */
    public SaveMetadataWriteElement() {
    }

    /**
     * Returns a new Builder on each call, so values set on one builder never reach another.
     */
    public static SaveMetadataWriteElement.Builder builder() {
        return new SaveMetadataWriteElement.Builder();
    }

    /**
     * Null-safe equality: true when both are the same reference, including both null, and false
     * when only lhs is null. Otherwise the result is lhs.equals(rhs), which for a non-null lhs and
     * a null rhs is false under the equals contract.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Wraps the varargs in an array and hashes it with Arrays.hashCode. That starts at 1 and folds
     * in each element as 31*h plus the element's hash, with null counting as 0, so argument order
     * changes the result. For example, arguments hashing to 2 and 3 give (31*1+2)*31+3 = 1026.
     */
    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Deprecated ordering. A null argument gives -1, so this element sorts before it; the same
     * reference gives 0; an element not of this class gives 1, so it ranks before this one.
     * Otherwise fifteen fields are compared in a fixed order that is not declaration order, and
     * the first non-zero result is returned.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated
    WriteElement other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        // instanceof also accepts subclasses, so a subclass instance is compared on these fields
        // rather than getting 1.
        if ((other instanceof SaveMetadataWriteElement) == false) {
            return 1;
        }
        SaveMetadataWriteElement rhs = ((SaveMetadataWriteElement) other);
        {
            // Each field block follows one pattern. Identical references, including both null,
            // fall through to the next field; a null on the left gives -1 and a null on the right
            // gives 1, so nulls sort first. podcastId is compared first, so it dominates the
            // order.
            String lhsField = this.getPodcastId();
            String rhsField = rhs.getPodcastId();
            // == tests reference identity, not content. Two equal but distinct strings skip this
            // branch and reach compareTo, which returns 0 and lets the next field decide.
            if (lhsField == rhsField) {
            } else {
                if (lhsField == null) {
                    return -1;
                }
                if (rhsField == null) {
                    return 1;
                }
                // String implements Comparable, so string fields are ordered by UTF-16 code units:
                // "abc" against "abd" gives 'c' - 'd' = -1, which is returned at once.
                if (lhsField instanceof Comparable) {
                    int rslt = ((Comparable) lhsField).compareTo(rhsField);
                    if (rslt!= 0) {
                        return rslt;
                    }
                } else {
                    // equals is checked before the hashes, so equal non-Comparable values count as
                    // a tie and pass on to the next field.
                    if (lhsField.equals(rhsField)) {
                    } else {
                        // Reached only for non-Comparable values that are not equal. Their hash
                        // codes give a repeatable order, and equal hashes fall through to the next
                        // field instead of returning.
                        int lhsHash = lhsField .hashCode();
                        int rhsHash = rhsField .hashCode();
                        if (lhsHash < rhsHash) {
                            return -1;
                        } else {
                            if (lhsHash > rhsHash) {
                                return  1;
                            } else {
                            }
                        }
                    }
                }
            }
        }
        {
            // image is the second key; it matters only when the podcastId values compare as 0.
            String lhsField = this.getImage();
            String rhsField = rhs.getImage();
            if (lhsField == rhsField) {
            } else {
                if (lhsField == null) {
                    return -1;
                }
                if (rhsField == null) {
                    return 1;
                }
                if (lhsField instanceof Comparable) {
                    int rslt = ((Comparable) lhsField).compareTo(rhsField);
                    if (rslt!= 0) {
                        return rslt;
                    }
                } else {
                    if (lhsField.equals(rhsField)) {
                    } else {
                        int lhsHash = lhsField .hashCode();
                        int rhsHash = rhsField .hashCode();
                        if (lhsHash < rhsHash) {
                            return -1;
                        } else {
                            if (lhsHash > rhsHash) {
                                return  1;
                            } else {
                            }
                        }
                    }
                }
            }
        }
        {
            // Standard JDK lists such as ArrayList do not implement Comparable, so authors
            // normally takes the hash branch. List.hashCode folds 31*h plus each element's hash
            // starting from 1, so ["a"] hashes to 128 and ["b"] to 129, and ["a"] sorts first. Two
            // unequal lists with the same hash are treated as tied here.
            List<String> lhsField = this.getAuthors();
            List<String> rhsField = rhs.getAuthors();
            if (lhsField == rhsField) {
            } else {
                if (lhsField == null) {
                    return -1;
                }
                if (rhsField == null) {
                    return 1;
                }
                if (lhsField instanceof Comparable) {
                    int rslt = ((Comparable) lhsField).compareTo(rhsField);
                    if (rslt!= 0) {
                        return rslt;
                    }
                } else {
                    if (lhsField.equals(rhsField)) {
                    } else {
                        int lhsHash = lhsField .hashCode();
                        int rhsHash = rhsField .hashCode();
                        if (lhsHash < rhsHash) {
                            return -1;
                        } else {
                            if (lhsHash > rhsHash) {
                                return  1;
                            } else {
                            }
                        }
                    }
                }
            }
        }
        {
            // title is the fourth key, after podcastId, image and authors.
            String lhsField = this.getTitle();
            String rhsField = rhs.getTitle();
            if (lhsField == rhsField) {
            } else {
                if (lhsField == null) {
                    return -1;
                }
                if (rhsField == null) {
                    return 1;
                }
                if (lhsField instanceof Comparable) {
                    int rslt = ((Comparable) lhsField).compareTo(rhsField);
                    if (rslt!= 0) {
                        return rslt;
                    }
                } else {
                    if (lhsField.equals(rhsField)) {
                    } else {
                        int lhsHash = lhsField .hashCode();
                        int rhsHash = rhsField .hashCode();
                        if (lhsHash < rhsHash) {
                            return -1;
                        } else {
                            if (lhsHash > rhsHash) {
                                return  1;
                            } else {
                            }
                        }
                    }
                }
            }
        }
        {
            // availableUpsells follows the same list rule as authors. List.equals and
            // List.hashCode depend on element order, so ["x","y"] and ["y","x"] are unequal and
            // usually hash apart.
            List<String> lhsField = this.getAvailableUpsells();
            List<String> rhsField = rhs.getAvailableUpsells();
            if (lhsField == rhsField) {
            } else {
                if (lhsField == null) {
                    return -1;
                }
                if (rhsField == null) {
                    return 1;
                }
                if (lhsField instanceof Comparable) {
                    int rslt = ((Comparable) lhsField).compareTo(rhsField);
                    if (rslt!= 0) {
                        return rslt;
                    }
                } else {
                    if (lhsField.equals(rhsField)) {
                    } else {
                        int lhsHash = lhsField .hashCode();
                        int rhsHash = rhsField .hashCode();
                        if (lhsHash < rhsHash) {
                            return -1;
                        } else {
                            if (lhsHash > rhsHash) {
                                return  1;
                            } else {
                            }
                        }
                    }
                }
            }
        }
        {
            // description is compared by characters, like the other String fields.
            String lhsField = this.getDescription();
            String rhsField = rhs.getDescription();
            if (lhsField == rhsField) {
            } else {
                if (lhsField == null) {
                    return -1;
                }
                if (rhsField == null) {
                    return 1;
                }
                if (lhsField instanceof Comparable) {
                    int rslt = ((Comparable) lhsField).compareTo(rhsField);
                    if (rslt!= 0) {
                        return rslt;
                    }
                } else {
                    if (lhsField.equals(rhsField)) {
                    } else {
                        int lhsHash = lhsField .hashCode();
                        int rhsHash = rhsField .hashCode();
                        if (lhsHash < rhsHash) {
                            return -1;
                        } else {
                            if (lhsHash > rhsHash) {
                                return  1;
                            } else {
                            }
                        }
                    }
                }
            }
        }
        {
            // The episode variant id comes seventh, so it decides only when all six earlier keys
            // tie.
            String lhsField = this.getPodcastEpisodeVariantId();
            String rhsField = rhs.getPodcastEpisodeVariantId();
            if (lhsField == rhsField) {
            } else {
                if (lhsField == null) {
                    return -1;
                }
                if (rhsField == null) {
                    return 1;
                }
                if (lhsField instanceof Comparable) {
                    int rslt = ((Comparable) lhsField).compareTo(rhsField);
                    if (rslt!= 0) {
                        return rslt;
                    }
                } else {
                    if (lhsField.equals(rhsField)) {
                    } else {
                        int lhsHash = lhsField .hashCode();
                        int rhsHash = rhsField .hashCode();
                        if (lhsHash < rhsHash) {
                            return -1;
                        } else {
                            if (lhsHash > rhsHash) {
                                return  1;
                            } else {
                            }
                        }
                    }
                }
            }
        }
        {
            // publishDate is a String, so it is ordered by characters, not by time: "10" sorts
            // before "2" because '1' is less than '2'.
            String lhsField = this.getPublishDate();
            String rhsField = rhs.getPublishDate();
            if (lhsField == rhsField) {
            } else {
                if (lhsField == null) {
                    return -1;
                }
                if (rhsField == null) {
                    return 1;
                }
                if (lhsField instanceof Comparable) {
                    int rslt = ((Comparable) lhsField).compareTo(rhsField);
                    if (rslt!= 0) {
                        return rslt;
                    }
                } else {
                    if (lhsField.equals(rhsField)) {
                    } else {
                        int lhsHash = lhsField .hashCode();
                        int rhsHash = rhsField .hashCode();
                        if (lhsHash < rhsHash) {
                            return -1;
                        } else {
                            if (lhsHash > rhsHash) {
                                return  1;
                            } else {
                            }
                        }
                    }
                }
            }
        }
        {
            // For Integer, == compares boxed references. Equal values held in different Integer
            // objects skip the tie branch and reach Integer.compareTo, which orders by value, so
            // season 2 sorts before season 10.
            Integer lhsField = this.getSeasonNumber();
            Integer rhsField = rhs.getSeasonNumber();
            if (lhsField == rhsField) {
            } else {
                if (lhsField == null) {
                    return -1;
                }
                if (rhsField == null) {
                    return 1;
                }
                if (lhsField instanceof Comparable) {
                    int rslt = ((Comparable) lhsField).compareTo(rhsField);
                    if (rslt!= 0) {
                        return rslt;
                    }
                } else {
                    if (lhsField.equals(rhsField)) {
                    } else {
                        int lhsHash = lhsField .hashCode();
                        int rhsHash = rhsField .hashCode();
                        if (lhsHash < rhsHash) {
                            return -1;
                        } else {
                            if (lhsHash > rhsHash) {
                                return  1;
                            } else {
                            }
                        }
                    }
                }
            }
        }
        {
            // playbackMode is compared as plain text, so case matters: uppercase letters sort
            // before lowercase ones.
            String lhsField = this.getPlaybackMode();
            String rhsField = rhs.getPlaybackMode();
            if (lhsField == rhsField) {
            } else {
                if (lhsField == null) {
                    return -1;
                }
                if (rhsField == null) {
                    return 1;
                }
                if (lhsField instanceof Comparable) {
                    int rslt = ((Comparable) lhsField).compareTo(rhsField);
                    if (rslt!= 0) {
                        return rslt;
                    }
                } else {
                    if (lhsField.equals(rhsField)) {
                    } else {
                        int lhsHash = lhsField .hashCode();
                        int rhsHash = rhsField .hashCode();
                        if (lhsHash < rhsHash) {
                            return -1;
                        } else {
                            if (lhsHash > rhsHash) {
                                return  1;
                            } else {
                            }
                        }
                    }
                }
            }
        }
        {
            // availabilityDate is also a String, so it has the same character-by-character
            // ordering as publishDate.
            String lhsField = this.getAvailabilityDate();
            String rhsField = rhs.getAvailabilityDate();
            if (lhsField == rhsField) {
            } else {
                if (lhsField == null) {
                    return -1;
                }
                if (rhsField == null) {
                    return 1;
                }
                if (lhsField instanceof Comparable) {
                    int rslt = ((Comparable) lhsField).compareTo(rhsField);
                    if (rslt!= 0) {
                        return rslt;
                    }
                } else {
                    if (lhsField.equals(rhsField)) {
                    } else {
                        int lhsHash = lhsField .hashCode();
                        int rhsHash = rhsField .hashCode();
                        if (lhsHash < rhsHash) {
                            return -1;
                        } else {
                            if (lhsHash > rhsHash) {
                                return  1;
                            } else {
                            }
                        }
                    }
                }
            }
        }
        {
            // podcastTitle is a separate key from title and is compared only after
            // availabilityDate ties.
            String lhsField = this.getPodcastTitle();
            String rhsField = rhs.getPodcastTitle();
            if (lhsField == rhsField) {
            } else {
                if (lhsField == null) {
                    return -1;
                }
                if (rhsField == null) {
                    return 1;
                }
                if (lhsField instanceof Comparable) {
                    int rslt = ((Comparable) lhsField).compareTo(rhsField);
                    if (rslt!= 0) {
                        return rslt;
                    }
                } else {
                    if (lhsField.equals(rhsField)) {
                    } else {
                        int lhsHash = lhsField .hashCode();
                        int rhsHash = rhsField .hashCode();
                        if (lhsHash < rhsHash) {
                            return -1;
                        } else {
                            if (lhsHash > rhsHash) {
                                return  1;
                            } else {
                            }
                        }
                    }
                }
            }
        }
        {
            // podcastImage is compared independently of image; the two are never checked against
            // each other.
            String lhsField = this.getPodcastImage();
            String rhsField = rhs.getPodcastImage();
            if (lhsField == rhsField) {
            } else {
                if (lhsField == null) {
                    return -1;
                }
                if (rhsField == null) {
                    return 1;
                }
                if (lhsField instanceof Comparable) {
                    int rslt = ((Comparable) lhsField).compareTo(rhsField);
                    if (rslt!= 0) {
                        return rslt;
                    }
                } else {
                    if (lhsField.equals(rhsField)) {
                    } else {
                        int lhsHash = lhsField .hashCode();
                        int rhsHash = rhsField .hashCode();
                        if (lhsHash < rhsHash) {
                            return -1;
                        } else {
                            if (lhsHash > rhsHash) {
                                return  1;
                            } else {
                            }
                        }
                    }
                }
            }
        }
        {
            // contentTraits uses the list hash branch like authors, so an empty list (hash 1)
            // usually sorts before a non-empty one, though this is not guaranteed.
            List<String> lhsField = this.getContentTraits();
            List<String> rhsField = rhs.getContentTraits();
            if (lhsField == rhsField) {
            } else {
                if (lhsField == null) {
                    return -1;
                }
                if (rhsField == null) {
                    return 1;
                }
                if (lhsField instanceof Comparable) {
                    int rslt = ((Comparable) lhsField).compareTo(rhsField);
                    if (rslt!= 0) {
                        return rslt;
                    }
                } else {
                    if (lhsField.equals(rhsField)) {
                    } else {
                        int lhsHash = lhsField .hashCode();
                        int rhsHash = rhsField .hashCode();
                        if (lhsHash < rhsHash) {
                            return -1;
                        } else {
                            if (lhsHash > rhsHash) {
                                return  1;
                            } else {
                            }
                        }
                    }
                }
            }
        }
        {
            // podcastShowVariantId is the last key; a tie here hands the decision to the base
            // class.
            String lhsField = this.getPodcastShowVariantId();
            String rhsField = rhs.getPodcastShowVariantId();
            if (lhsField == rhsField) {
            } else {
                if (lhsField == null) {
                    return -1;
                }
                if (rhsField == null) {
                    return 1;
                }
                if (lhsField instanceof Comparable) {
                    int rslt = ((Comparable) lhsField).compareTo(rhsField);
                    if (rslt!= 0) {
                        return rslt;
                    }
                } else {
                    if (lhsField.equals(rhsField)) {
                    } else {
                        int lhsHash = lhsField .hashCode();
                        int rhsHash = rhsField .hashCode();
                        if (lhsHash < rhsHash) {
                            return -1;
                        } else {
                            if (lhsHash > rhsHash) {
                                return  1;
                            } else {
                            }
                        }
                    }
                }
            }
        }
        // All fifteen fields tied, by reference, compareTo or equal hashes, so the base-class
        // ordering decides. This includes two elements whose own fields are all null.
        return super.compareTo(other);
    }

    /**
     * instanceof is false for null, so equals(null) returns false without a separate check.
     * super.equals runs first, then each field goes through internalEqualityCheck in the same
     * order as compareTo, and && stops at the first mismatch.
     */
    @Override
    public boolean equals(Object other) {
        if ((other instanceof SaveMetadataWriteElement) == false) {
            return false;
        }
        SaveMetadataWriteElement rhs = ((SaveMetadataWriteElement) other);
        // List fields compare element by element in order through List.equals. seasonNumber
        // compares through Integer.equals, so by value rather than by reference as in compareTo's
        // first check.
        return (((((((((((((((super.equals(rhs)&&(internalEqualityCheck(getPodcastId(), rhs.getPodcastId())))&&(internalEqualityCheck(getImage(), rhs.getImage())))&&(internalEqualityCheck(getAuthors(), rhs.getAuthors())))&&(internalEqualityCheck(getTitle(), rhs.getTitle())))&&(internalEqualityCheck(getAvailableUpsells(), rhs.getAvailableUpsells())))&&(internalEqualityCheck(getDescription(), rhs.getDescription())))&&(internalEqualityCheck(getPodcastEpisodeVariantId(), rhs.getPodcastEpisodeVariantId())))&&(internalEqualityCheck(getPublishDate(), rhs.getPublishDate())))&&(internalEqualityCheck(getSeasonNumber(), rhs.getSeasonNumber())))&&(internalEqualityCheck(getPlaybackMode(), rhs.getPlaybackMode())))&&(internalEqualityCheck(getAvailabilityDate(), rhs.getAvailabilityDate())))&&(internalEqualityCheck(getPodcastTitle(), rhs.getPodcastTitle())))&&(internalEqualityCheck(getPodcastImage(), rhs.getPodcastImage())))&&(internalEqualityCheck(getContentTraits(), rhs.getContentTraits())))&&(internalEqualityCheck(getPodcastShowVariantId(), rhs.getPodcastShowVariantId())));
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this
     * element's equality and hash.
     */
    public List<String> getAuthors() {
        return authors;
    }

    public String getAvailabilityDate() {
        return availabilityDate;
    }

    public List<String> getAvailableUpsells() {
        return availableUpsells;
    }

    public List<String> getContentTraits() {
        return contentTraits;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getPlaybackMode() {
        return playbackMode;
    }

    public String getPodcastEpisodeVariantId() {
        return podcastEpisodeVariantId;
    }

    public String getPodcastId() {
        return podcastId;
    }

    public String getPodcastImage() {
        return podcastImage;
    }

    public String getPodcastShowVariantId() {
        return podcastShowVariantId;
    }

    public String getPodcastTitle() {
        return podcastTitle;
    }

    public String getPublishDate() {
        return publishDate;
    }

    /**
     * May return null when no season was set; unboxing that into an int throws
     * NullPointerException.
     */
    public Integer getSeasonNumber() {
        return seasonNumber;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Combines the base hash, the class-name constant and the same fifteen getters, in the same
     * order as equals, through Arrays.hashCode, so equal elements get equal hashes. Any field
     * added to equals must be added here too. The value changes whenever a setter runs or a held
     * list changes, so an element must not be mutated while it is a key in a hash-based
     * collection.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getPodcastId(), getImage(), getAuthors(), getTitle(), getAvailableUpsells(), getDescription(), getPodcastEpisodeVariantId(), getPublishDate(), getSeasonNumber(), getPlaybackMode(), getAvailabilityDate(), getPodcastTitle(), getPodcastImage(), getContentTraits(), getPodcastShowVariantId());
    }

    /**
     * Stores the caller's list reference as is, so a later change to that list shows up in this
     * element.
     */
    public void setAuthors(List<String> authors) {
        this.authors = authors;
    }

    public void setAvailabilityDate(String availabilityDate) {
        this.availabilityDate = availabilityDate;
    }

    public void setAvailableUpsells(List<String> availableUpsells) {
        this.availableUpsells = availableUpsells;
    }

    public void setContentTraits(List<String> contentTraits) {
        this.contentTraits = contentTraits;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPlaybackMode(String playbackMode) {
        this.playbackMode = playbackMode;
    }

    public void setPodcastEpisodeVariantId(String podcastEpisodeVariantId) {
        this.podcastEpisodeVariantId = podcastEpisodeVariantId;
    }

    public void setPodcastId(String podcastId) {
        this.podcastId = podcastId;
    }

    public void setPodcastImage(String podcastImage) {
        this.podcastImage = podcastImage;
    }

    public void setPodcastShowVariantId(String podcastShowVariantId) {
        this.podcastShowVariantId = podcastShowVariantId;
    }

    public void setPodcastTitle(String podcastTitle) {
        this.podcastTitle = podcastTitle;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    /**
     * Accepts null, which clears the season back to unset.
     */
    public void setSeasonNumber(Integer seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Collects values in protected fields and writes them into a new element on build; fields left
     * unset stay null in the result. The protected fields and populate let a subclass builder add
     * its own values while reusing these.
     */
    public static class Builder
        extends WriteElement.Builder
    {

        protected List<String> authors;
        protected String availabilityDate;
        protected List<String> availableUpsells;
        protected List<String> contentTraits;
        protected String description;
        protected String image;
        protected String playbackMode;
        protected String podcastEpisodeVariantId;
        protected String podcastId;
        protected String podcastImage;
        protected String podcastShowVariantId;
        protected String podcastTitle;
        protected String publishDate;
        protected Integer seasonNumber;
        protected String title;

        /**
         * Each call creates a separate element, so one builder can produce several. List values
         * are shared by reference between the builder and every element it built.
         */
        public SaveMetadataWriteElement build() {
            SaveMetadataWriteElement result = new SaveMetadataWriteElement();
            populate(result);
            return result;
        }

        /**
         * Calls super.populate first so the base-class values are in place before this class's
         * fields. Each setter only assigns its field, so the order of the fifteen calls does not
         * affect the result.
         */
        protected void populate(SaveMetadataWriteElement result) {
            super.populate(result);
            result.setPodcastId(this.podcastId);
            result.setImage(this.image);
            result.setAuthors(this.authors);
            result.setTitle(this.title);
            result.setAvailableUpsells(this.availableUpsells);
            result.setDescription(this.description);
            result.setPodcastEpisodeVariantId(this.podcastEpisodeVariantId);
            result.setPublishDate(this.publishDate);
            result.setSeasonNumber(this.seasonNumber);
            result.setPlaybackMode(this.playbackMode);
            result.setAvailabilityDate(this.availabilityDate);
            result.setPodcastTitle(this.podcastTitle);
            result.setPodcastImage(this.podcastImage);
            result.setContentTraits(this.contentTraits);
            result.setPodcastShowVariantId(this.podcastShowVariantId);
        }

        /**
         * Returns this builder so calls can be chained; the list is kept by reference and handed
         * to the element unchanged at build time.
         */
        public SaveMetadataWriteElement.Builder withAuthors(List<String> authors) {
            this.authors = authors;
            return this;
        }

        public SaveMetadataWriteElement.Builder withAvailabilityDate(String availabilityDate) {
            this.availabilityDate = availabilityDate;
            return this;
        }

        public SaveMetadataWriteElement.Builder withAvailableUpsells(List<String> availableUpsells) {
            this.availableUpsells = availableUpsells;
            return this;
        }

        public SaveMetadataWriteElement.Builder withContentTraits(List<String> contentTraits) {
            this.contentTraits = contentTraits;
            return this;
        }

        public SaveMetadataWriteElement.Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        /**
         * Calls the base method and then returns this typed as this Builder, so withId can be
         * chained with the methods below without a cast.
         */
        @Override
        public SaveMetadataWriteElement.Builder withId(String id) {
            super.withId(id);
            return this;
        }

        public SaveMetadataWriteElement.Builder withImage(String image) {
            this.image = image;
            return this;
        }

        public SaveMetadataWriteElement.Builder withPlaybackMode(String playbackMode) {
            this.playbackMode = playbackMode;
            return this;
        }

        public SaveMetadataWriteElement.Builder withPodcastEpisodeVariantId(String podcastEpisodeVariantId) {
            this.podcastEpisodeVariantId = podcastEpisodeVariantId;
            return this;
        }

        /**
         * podcastId becomes the first key in compareTo for every element this builder produces.
         */
        public SaveMetadataWriteElement.Builder withPodcastId(String podcastId) {
            this.podcastId = podcastId;
            return this;
        }

        public SaveMetadataWriteElement.Builder withPodcastImage(String podcastImage) {
            this.podcastImage = podcastImage;
            return this;
        }

        public SaveMetadataWriteElement.Builder withPodcastShowVariantId(String podcastShowVariantId) {
            this.podcastShowVariantId = podcastShowVariantId;
            return this;
        }

        public SaveMetadataWriteElement.Builder withPodcastTitle(String podcastTitle) {
            this.podcastTitle = podcastTitle;
            return this;
        }

        public SaveMetadataWriteElement.Builder withPublishDate(String publishDate) {
            this.publishDate = publishDate;
            return this;
        }

        /**
         * Null is accepted and gives an element whose season is unset.
         */
        public SaveMetadataWriteElement.Builder withSeasonNumber(Integer seasonNumber) {
            this.seasonNumber = seasonNumber;
            return this;
        }

        /**
         * A later call to the same with method replaces the earlier value, and the last value set
         * before build is the one copied.
         */
        public SaveMetadataWriteElement.Builder withTitle(String title) {
            this.title = title;
            return this;
        }

    }

}
