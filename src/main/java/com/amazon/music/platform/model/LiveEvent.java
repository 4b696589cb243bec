package com.amazon.music.platform.model;

import java.util.Arrays;
import java.util.Date;

/**
 * The "LiveEvent" data type holds metadata about a live event.
 * 
 */
public class LiveEvent extends Document {
    /**
     * Mixed into every hash so that a LiveEvent and another Document subtype with equal fields are
     * unlikely to collide.
     */
    private static final int classNameHashCode = LiveEvent.internalHashCodeCompute("com.amazon.music.platform.model.LiveEvent");
    private Date startDate;
    private Art artOriginal;
    private String id;
    private String title;

    /**
     * Compares this object to the target object. <p> The comparison is determined by going through the members in the following
     * order until either the two objects are deemed unequal, or the identity of a particular member is null for one object and
     * not for the other. The ordinal positions for members used during the search are as follows:
     * <ol start=0>
     * <li>{@link #getStartDate Start date}
     * <li>{@link #getArtOriginal Art (original)}
     * <li>{@link #getId Identifier}
     * <li>{@link #getTitle Title}
     * <li>{@link Document#compareTo(Document) Supertype}
     * </ol>
     */
    @Override()
    @Deprecated()
    public int compareTo(
            @Deprecated
            Document target) {
        // A null target sorts after this object, so non-null events come first.
        if (target == null) {
            return -1;
        }
        if (target == this) {
            return 0;
        }
        // Any LiveEvent sorts before a Document of another type; the result depends on the runtime
        // type, not on field values.
        if (!(target instanceof LiveEvent)) {
            return 1;
        }

        LiveEvent other = (LiveEvent) target;

        // Compare members in this type.
        Date startDate = this.getStartDate();
        Date startDateOther = other.getStartDate();
        // Reference equality covers both-null and same-instance; in that case this member is
        // skipped and the next one decides.
        if (startDate != startDateOther) {
            // A missing member sorts before a present one, the opposite of how a null target is
            // ordered above.
            if (startDate == null) {
                return -1;
            }
            if (startDateOther == null) {
                return 1;
            }
            // Date is Comparable, so start dates order chronologically; the hash fallback below is
            // never reached for them.
            if (startDate instanceof Comparable) {
                int startDateComparison = ((Comparable) startDate).compareTo(startDateOther);
                if (0 != startDateComparison) {
                    return startDateComparison;
                }
            } else if (!startDate.equals(startDateOther)) {
                int startDateHashCode = startDate.hashCode();
                int startDateOtherHashCode = startDateOther.hashCode();
                if (startDateHashCode < startDateOtherHashCode) {
                    return -1;
                } else if (startDateHashCode > startDateOtherHashCode) {
                    return 1;
                }
            }
        }

        Art artOriginal = this.getArtOriginal();
        Art artOriginalOther = other.getArtOriginal();
        if (artOriginal != artOriginalOther) {
            if (artOriginal == null) {
                return -1;
            }
            if (artOriginalOther == null) {
                return 1;
            }
            // When Art is not Comparable, unequal images are ordered by hash code; unequal images
            // with equal hashes compare as 0 and the next member decides.
            if (artOriginal instanceof Comparable) {
                int artOriginalComparison = ((Comparable) artOriginal).compareTo(artOriginalOther);
                if (0 != artOriginalComparison) {
                    return artOriginalComparison;
                }
            } else if (!artOriginal.equals(artOriginalOther)) {
                int artOriginalHashCode = artOriginal.hashCode();
                int artOriginalOtherHashCode = artOriginalOther.hashCode();
                if (artOriginalHashCode < artOriginalOtherHashCode) {
                    return -1;
                } else if (artOriginalHashCode > artOriginalOtherHashCode) {
                    return 1;
                }
            }
        }

        String id = this.getId();
        String idOther = other.getId();
        if (id != idOther) {
            if (id == null) {
                return -1;
            }
            if (idOther == null) {
                return 1;
            }
            // Strings compare lexicographically and case-sensitively, by UTF-16 code unit.
            if (id instanceof Comparable) {
                int idComparison = ((Comparable) id).compareTo(idOther);
                if (0 != idComparison) {
                    return idComparison;
                }
            } else if (!id.equals(idOther)) {
                int idHashCode = id.hashCode();
                int idOtherHashCode = idOther.hashCode();
                if (idHashCode < idOtherHashCode) {
                    return -1;
                } else if (idHashCode > idOtherHashCode) {
                    return 1;
                }
            }
        }

        String title = this.getTitle();
        String titleOther = other.getTitle();
        if (title != titleOther) {
            if (title == null) {
                return -1;
            }
            if (titleOther == null) {
                return 1;
            }
            if (title instanceof Comparable) {
                int titleComparison = ((Comparable) title).compareTo(titleOther);
                if (0 != titleComparison) {
                    return titleComparison;
                }
            } else if (!title.equals(titleOther)) {
                int titleHashCode = title.hashCode();
                int titleOtherHashCode = titleOther.hashCode();
                if (titleHashCode < titleOtherHashCode) {
                    return -1;
                } else if (titleHashCode > titleOtherHashCode) {
                    return 1;
                }
            }
        }

        // Members of this type are equal; let the supertype decide.
        return super.compareTo(target);
    }

    /**
     * Determines if the given object is logically equal to this one. <p> This method returns <code>true</code> if:
     * <ul>
     * <li>The given object is an instance of {@link LiveEvent}
     * <li>The supertype considers both objects equal
     * <li>All of the members are logically equivalent (using their types "equals()" implementation)
     * </ul>
     */
    @Override()
    public boolean equals(
            Object target) {
        // If the types aren't equivalent, they are not usable for logical equality.
        if (!(target instanceof LiveEvent)) {
            // Also handles null, since instanceof is false for null.
            return false;
        }

        LiveEvent other = (LiveEvent) target;

        // Logical equality - use other equalities for nested data types
        return super.equals(target)
            && LiveEvent.internalEqualityCheck(this.getStartDate(), other.getStartDate())
            && LiveEvent.internalEqualityCheck(this.getArtOriginal(), other.getArtOriginal())
            && LiveEvent.internalEqualityCheck(this.getId(), other.getId())
            && LiveEvent.internalEqualityCheck(this.getTitle(), other.getTitle());
    }

    /**
     * The original image for the live event
     */
    public Art getArtOriginal() {
        return artOriginal;
    }

    /**
     * The ID for the live event
     */
    public String getId() {
        return id;
    }

    /**
     * Start date/time for the live event
     */
    public Date getStartDate() {
        return startDate;
    }

    /**
     * The title of the live event
     */
    public String getTitle() {
        return title;
    }

    /**
     * Returns a hash code for the target object. <p> Composite hash codes are calculated by combining the hash codes of the
     * inner elements.
     */
    @Override()
    public int hashCode() {
        // Covers the same members as equals plus the supertype hash, so objects that are equal get
        // equal hashes; add any new field both here and in equals.
        int hashCode = LiveEvent.internalHashCodeCompute(
            super.hashCode(),
            LiveEvent.classNameHashCode,
            this.getStartDate(), this.getArtOriginal(), this.getId(), this.getTitle());
        return hashCode;
    }

    /**
     * The original image for the live event
     */
    public void setArtOriginal(
            Art artOriginal) {
        this.artOriginal = artOriginal;
    }

    /**
     * The ID for the live event
     */
    public void setId(
            String id) {
        this.id = id;
    }

    /**
     * Start date/time for the live event
     */
    public void setStartDate(
            Date startDate) {
        this.startDate = startDate;
    }

    /**
     * The title of the live event
     */
    public void setTitle(
            String title) {
        this.title = title;
    }

    /**
     * Internal helper method for the "equals()" implementation.
     */
    private static boolean internalEqualityCheck(
            Object obj1,
            Object obj2) {
        // Two nulls are equal; a null and a non-null are not, and equals is called on obj1 only
        // when it is non-null.
        return obj1 == obj2
            || (obj1 != null && obj1.equals(obj2));
    }

    /**
     * Internal helper method for the "hashCode()" implementation.
     */
    private static int internalHashCodeCompute(
            Object... objects) {
        // Arrays.hashCode accepts null entries, so unset members simply add a fixed term to the
        // hash.
        return Arrays.hashCode(objects);
    }
}
