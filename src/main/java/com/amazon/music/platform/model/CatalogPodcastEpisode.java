/*
 * Holds the fields of one podcast episode as a mutable bean extending Document, with equality,
 * hashing and ordering defined over the same sixteen properties. equals and hashCode take the
 * properties in one shared order and both fold in Document's own result. As long as Document's
 * equals and hashCode agree, equal episodes therefore hash alike. compareTo walks the properties
 * in that same order and returns at the first difference. It uses a value's natural order where it
 * has one and its hash code otherwise, and falls back to Document's ordering when every property
 * ties.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;

public class CatalogPodcastEpisode extends Document  {
    public CatalogPodcastEpisode() {
        super();
    }

    /**
     * Hash of a one-element array holding the qualified class name, which works out to 31 plus
     * that string's hashCode. Mixing it into hashCode makes an episode and another Document type
     * with equal field values unlikely to share a hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.platform.model.CatalogPodcastEpisode");

    /**
     * True when both are the same reference, which covers both being null, and false when only lhs
     * is null. Otherwise it defers to lhs.equals, which under the equals contract returns false
     * for a null rhs.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    /**
     * Arrays.hashCode starts at 1 and multiplies by 31 before adding each element's hash, using 0
     * for null, so the result depends on argument order as well as values.
     */
    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
    }

    /**
     * A null other returns -1, so it ranks after this episode, and a non-episode returns 1, so it
     * ranks before. After that, properties are compared one at a time in a fixed order and the
     * first nonzero result wins; every block follows the same rules.
     */
    @Deprecated
    @Override
    public int compareTo(@SuppressWarnings("deprecation") final Document other) {
        if (other == null) return -1;
        if (other == this) return 0;
        if (!(other instanceof CatalogPodcastEpisode)) return 1;

        CatalogPodcastEpisode o = (CatalogPodcastEpisode) other;

        Object lhs;
        Object rhs;

        //sort by duration
        lhs = getDuration();
        rhs = o.getDuration();
        // This is a reference check only: two distinct but equal Integer objects still reach
        // compareTo, which returns 0 and lets the next property decide.
        if (lhs != rhs) {
            // A null value ranks before any non-null one, so an episode without a duration sorts
            // ahead of one with duration 0.
            if (lhs == null) return -1;
            if (rhs == null) return 1;
            // Integer compares numerically: durations 120 and 300 give a negative result, so the
            // 120 episode sorts first.
            if (lhs instanceof java.lang.Comparable) {
                int c = ((Comparable)lhs).compareTo(rhs);
                if (c != 0) return c;
            } else if (!lhs.equals(rhs)) {
                int lhsh = lhs.hashCode();
                int rhsh = rhs.hashCode();
                if (lhsh < rhsh) return -1;
                if (lhsh > rhsh) return 1;
            }
        }

        //sort by id
        lhs = getId();
        // String ids compare by UTF-16 code units, so "B7" sorts before "a1" because uppercase
        // letters come before lowercase ones.
        rhs = o.getId();
        if (lhs != rhs) {
            if (lhs == null) return -1;
            if (rhs == null) return 1;
            if (lhs instanceof java.lang.Comparable) {
                int c = ((Comparable)lhs).compareTo(rhs);
                if (c != 0) return c;
            } else if (!lhs.equals(rhs)) {
                int lhsh = lhs.hashCode();
                int rhsh = rhs.hashCode();
                if (lhsh < rhsh) return -1;
                if (lhsh > rhsh) return 1;
            }
        }

        //sort by episodeNum
        lhs = getEpisodeNum();
        rhs = o.getEpisodeNum();
        if (lhs != rhs) {
            if (lhs == null) return -1;
            if (rhs == null) return 1;
            if (lhs instanceof java.lang.Comparable) {
                int c = ((Comparable)lhs).compareTo(rhs);
                if (c != 0) return c;
            } else if (!lhs.equals(rhs)) {
                int lhsh = lhs.hashCode();
                int rhsh = rhs.hashCode();
                if (lhsh < rhsh) return -1;
                if (lhsh > rhsh) return 1;
            }
        }

        //sort by artOriginal
        lhs = getArtOriginal();
        // Art, and later parentalControls and show, follow their own compareTo only if their
        // classes implement Comparable; otherwise the hash-code branch applies.
        rhs = o.getArtOriginal();
        if (lhs != rhs) {
            if (lhs == null) return -1;
            if (rhs == null) return 1;
            if (lhs instanceof java.lang.Comparable) {
                int c = ((Comparable)lhs).compareTo(rhs);
                if (c != 0) return c;
            } else if (!lhs.equals(rhs)) {
                int lhsh = lhs.hashCode();
                int rhsh = rhs.hashCode();
                if (lhsh < rhsh) return -1;
                if (lhsh > rhsh) return 1;
            }
        }

        //sort by availabilityDisplayDate
        lhs = getAvailabilityDisplayDate();
        // Standard Map implementations such as HashMap don't implement Comparable, so differing
        // availability maps fall to the hash-code branch.
        rhs = o.getAvailabilityDisplayDate();
        if (lhs != rhs) {
            if (lhs == null) return -1;
            if (rhs == null) return 1;
            if (lhs instanceof java.lang.Comparable) {
                int c = ((Comparable)lhs).compareTo(rhs);
                if (c != 0) return c;
            } else if (!lhs.equals(rhs)) {
                int lhsh = lhs.hashCode();
                int rhsh = rhs.hashCode();
                if (lhsh < rhsh) return -1;
                if (lhsh > rhsh) return 1;
            }
        }

        //sort by contentTier
        lhs = getContentTier();
        // Standard List implementations aren't Comparable either. Two tier lists holding the same
        // strings in the same order are equal and tie here, while a different order usually gives
        // different hashes.
        rhs = o.getContentTier();
        if (lhs != rhs) {
            if (lhs == null) return -1;
            if (rhs == null) return 1;
            if (lhs instanceof java.lang.Comparable) {
                int c = ((Comparable)lhs).compareTo(rhs);
                if (c != 0) return c;
            } else if (!lhs.equals(rhs)) {
                int lhsh = lhs.hashCode();
                int rhsh = rhs.hashCode();
                if (lhsh < rhsh) return -1;
                if (lhsh > rhsh) return 1;
            }
        }

        //sort by episodeType
        lhs = getEpisodeType();
        rhs = o.getEpisodeType();
        if (lhs != rhs) {
            if (lhs == null) return -1;
            if (rhs == null) return 1;
            if (lhs instanceof java.lang.Comparable) {
                int c = ((Comparable)lhs).compareTo(rhs);
                if (c != 0) return c;
            } else if (!lhs.equals(rhs)) {
                int lhsh = lhs.hashCode();
                int rhsh = rhs.hashCode();
                if (lhsh < rhsh) return -1;
                if (lhsh > rhsh) return 1;
            }
        }

        //sort by rating
        lhs = getRating();
        // Float.compareTo treats NaN as larger than every other value and -0.0 as smaller than
        // 0.0, so a NaN rating sorts last among non-null ratings.
        rhs = o.getRating();
        if (lhs != rhs) {
            if (lhs == null) return -1;
            if (rhs == null) return 1;
            if (lhs instanceof java.lang.Comparable) {
                int c = ((Comparable)lhs).compareTo(rhs);
                if (c != 0) return c;
            } else if (!lhs.equals(rhs)) {
                int lhsh = lhs.hashCode();
                int rhsh = rhs.hashCode();
                if (lhsh < rhsh) return -1;
                if (lhsh > rhsh) return 1;
            }
        }

        //sort by seasonNum
        lhs = getSeasonNum();
        rhs = o.getSeasonNum();
        if (lhs != rhs) {
            if (lhs == null) return -1;
            if (rhs == null) return 1;
            if (lhs instanceof java.lang.Comparable) {
                int c = ((Comparable)lhs).compareTo(rhs);
                if (c != 0) return c;
            } else if (!lhs.equals(rhs)) {
                int lhsh = lhs.hashCode();
                int rhsh = rhs.hashCode();
                if (lhsh < rhsh) return -1;
                if (lhsh > rhsh) return 1;
            }
        }

        //sort by parentalControls
        lhs = getParentalControls();
        rhs = o.getParentalControls();
        if (lhs != rhs) {
            if (lhs == null) return -1;
            if (rhs == null) return 1;
            if (lhs instanceof java.lang.Comparable) {
                int c = ((Comparable)lhs).compareTo(rhs);
                if (c != 0) return c;
            } else if (!lhs.equals(rhs)) {
                int lhsh = lhs.hashCode();
                int rhsh = rhs.hashCode();
                if (lhsh < rhsh) return -1;
                if (lhsh > rhsh) return 1;
            }
        }

        //sort by title
        lhs = getTitle();
        rhs = o.getTitle();
        if (lhs != rhs) {
            if (lhs == null) return -1;
            if (rhs == null) return 1;
            if (lhs instanceof java.lang.Comparable) {
                int c = ((Comparable)lhs).compareTo(rhs);
                if (c != 0) return c;
            } else if (!lhs.equals(rhs)) {
                int lhsh = lhs.hashCode();
                int rhsh = rhs.hashCode();
                if (lhsh < rhsh) return -1;
                if (lhsh > rhsh) return 1;
            }
        }

        //sort by publishDate
        lhs = getPublishDate();
        // Date compares by its millisecond instant, so an earlier publish date sorts first.
        rhs = o.getPublishDate();
        if (lhs != rhs) {
            if (lhs == null) return -1;
            if (rhs == null) return 1;
            if (lhs instanceof java.lang.Comparable) {
                int c = ((Comparable)lhs).compareTo(rhs);
                if (c != 0) return c;
            } else if (!lhs.equals(rhs)) {
                int lhsh = lhs.hashCode();
                int rhsh = rhs.hashCode();
                if (lhsh < rhsh) return -1;
                if (lhsh > rhsh) return 1;
            }
        }

        //sort by show
        lhs = getShow();
        rhs = o.getShow();
        if (lhs != rhs) {
            if (lhs == null) return -1;
            if (rhs == null) return 1;
            if (lhs instanceof java.lang.Comparable) {
                int c = ((Comparable)lhs).compareTo(rhs);
                if (c != 0) return c;
            } else if (!lhs.equals(rhs)) {
                int lhsh = lhs.hashCode();
                int rhsh = rhs.hashCode();
                if (lhsh < rhsh) return -1;
                if (lhsh > rhsh) return 1;
            }
        }

        //sort by tierBenefit
        lhs = getTierBenefit();
        // A map of string lists, ordered by hash code when unequal, like availabilityDisplayDate.
        rhs = o.getTierBenefit();
        if (lhs != rhs) {
            if (lhs == null) return -1;
            if (rhs == null) return 1;
            if (lhs instanceof java.lang.Comparable) {
                int c = ((Comparable)lhs).compareTo(rhs);
                if (c != 0) return c;
            } else if (!lhs.equals(rhs)) {
                int lhsh = lhs.hashCode();
                int rhsh = rhs.hashCode();
                if (lhsh < rhsh) return -1;
                if (lhsh > rhsh) return 1;
            }
        }

        //sort by variantId
        lhs = getVariantId();
        rhs = o.getVariantId();
        if (lhs != rhs) {
            if (lhs == null) return -1;
            if (rhs == null) return 1;
            if (lhs instanceof java.lang.Comparable) {
                int c = ((Comparable)lhs).compareTo(rhs);
                if (c != 0) return c;
            } else if (!lhs.equals(rhs)) {
                int lhsh = lhs.hashCode();
                int rhsh = rhs.hashCode();
                if (lhsh < rhsh) return -1;
                if (lhsh > rhsh) return 1;
            }
        }

        //sort by description
        lhs = getDescription();
        rhs = o.getDescription();
        if (lhs != rhs) {
            if (lhs == null) return -1;
            if (rhs == null) return 1;
            if (lhs instanceof java.lang.Comparable) {
                int c = ((Comparable)lhs).compareTo(rhs);
                if (c != 0) return c;
            } else if (!lhs.equals(rhs)) {
                int lhsh = lhs.hashCode();
                int rhsh = rhs.hashCode();
                if (lhsh < rhsh) return -1;
                if (lhsh > rhsh) return 1;
            }
        }
        // Reached only when all sixteen properties tie, including hash-code ties between unequal
        // values; Document's ordering then decides.
        return super.compareTo(other);
    }

    /**
     * A null or any non-episode gives false. Document's equals runs first, then each property in
     * the compareTo order, and the chain stops at the first mismatch. Collections compare by
     * content through their own equals, so two lists with the same strings in the same order
     * match.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CatalogPodcastEpisode)) return false;
        CatalogPodcastEpisode other = (CatalogPodcastEpisode) obj;

        return (super.equals(other))
            && internalEqualityCheck(getDuration(), other.getDuration())
            && internalEqualityCheck(getId(), other.getId())
            && internalEqualityCheck(getEpisodeNum(), other.getEpisodeNum())
            && internalEqualityCheck(getArtOriginal(), other.getArtOriginal())
            && internalEqualityCheck(getAvailabilityDisplayDate(), other.getAvailabilityDisplayDate())
            && internalEqualityCheck(getContentTier(), other.getContentTier())
            && internalEqualityCheck(getEpisodeType(), other.getEpisodeType())
            && internalEqualityCheck(getRating(), other.getRating())
            && internalEqualityCheck(getSeasonNum(), other.getSeasonNum())
            && internalEqualityCheck(getParentalControls(), other.getParentalControls())
            && internalEqualityCheck(getTitle(), other.getTitle())
            && internalEqualityCheck(getPublishDate(), other.getPublishDate())
            && internalEqualityCheck(getShow(), other.getShow())
            && internalEqualityCheck(getTierBenefit(), other.getTierBenefit())
            && internalEqualityCheck(getVariantId(), other.getVariantId())
            && internalEqualityCheck(getDescription(), other.getDescription())
        ;
    }

    @Override
    public int hashCode() {
        // Takes the same properties as equals, so two episodes equal in every property produce the
        // same value, provided Document's equals and hashCode agree; null properties contribute 0.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getDuration(), getId(), getEpisodeNum(), getArtOriginal(), getAvailabilityDisplayDate(), getContentTier(), getEpisodeType(), getRating(), getSeasonNum(), getParentalControls(), getTitle(), getPublishDate(), getShow(), getTierBenefit(), getVariantId(), getDescription());
    }

    /**
     * Fields are plain mutable references: setters store what they are given and getters return it
     * as is. Changing a collection or Date after setting it therefore also changes this episode's
     * equals, hashCode and ordering, which matters while it sits in a hash-based set or map.
     */
    private java.lang.Integer duration;

    public java.lang.Integer getDuration() {return this.duration;}

    public void setDuration(final java.lang.Integer duration) { this.duration = duration; }

    private java.lang.String id;

    public java.lang.String getId() {return this.id;}

    public void setId(final java.lang.String id) { this.id = id; }

    private java.lang.Integer episodeNum;

    public java.lang.Integer getEpisodeNum() {return this.episodeNum;}

    public void setEpisodeNum(final java.lang.Integer episodeNum) { this.episodeNum = episodeNum; }

    private Art artOriginal;

    public Art getArtOriginal() {return this.artOriginal;}

    public void setArtOriginal(final Art artOriginal) { this.artOriginal = artOriginal; }

    /**
     * Each String key maps to a Date; for equals, a null map and an empty map are different
     * values.
     */
    private java.util.Map<String, java.util.Date> availabilityDisplayDate;

    public java.util.Map<String, java.util.Date> getAvailabilityDisplayDate() {return this.availabilityDisplayDate;}

    public void setAvailabilityDisplayDate(final java.util.Map<String, java.util.Date> availabilityDisplayDate) { this.availabilityDisplayDate = availabilityDisplayDate; }

    private java.util.List<String> contentTier;

    public java.util.List<String> getContentTier() {return this.contentTier;}

    public void setContentTier(final java.util.List<String> contentTier) { this.contentTier = contentTier; }

    private java.lang.String episodeType;

    public java.lang.String getEpisodeType() {return this.episodeType;}

    public void setEpisodeType(final java.lang.String episodeType) { this.episodeType = episodeType; }

    /**
     * A nullable wrapper, so an absent rating stays null rather than becoming 0.0.
     */
    private java.lang.Float rating;

    public java.lang.Float getRating() {return this.rating;}

    public void setRating(final java.lang.Float rating) { this.rating = rating; }

    private java.lang.Integer seasonNum;

    public java.lang.Integer getSeasonNum() {return this.seasonNum;}

    public void setSeasonNum(final java.lang.Integer seasonNum) { this.seasonNum = seasonNum; }

    private ParentalControls parentalControls;

    public ParentalControls getParentalControls() {return this.parentalControls;}

    public void setParentalControls(final ParentalControls parentalControls) { this.parentalControls = parentalControls; }

    private java.lang.String title;

    public java.lang.String getTitle() {return this.title;}

    public void setTitle(final java.lang.String title) { this.title = title; }

    private java.util.Date publishDate;

    public java.util.Date getPublishDate() {return this.publishDate;}

    public void setPublishDate(final java.util.Date publishDate) { this.publishDate = publishDate; }

    private EpisodeShow show;

    public EpisodeShow getShow() {return this.show;}

    public void setShow(final EpisodeShow show) { this.show = show; }

    /**
     * Each String key maps to a list of strings, and equals compares the whole map by content.
     */
    private java.util.Map<String, java.util.List<String>> tierBenefit;

    public java.util.Map<String, java.util.List<String>> getTierBenefit() {return this.tierBenefit;}

    public void setTierBenefit(final java.util.Map<String, java.util.List<String>> tierBenefit) { this.tierBenefit = tierBenefit; }

    private java.lang.String variantId;

    public java.lang.String getVariantId() {return this.variantId;}

    public void setVariantId(final java.lang.String variantId) { this.variantId = variantId; }

    private java.lang.String description;

    public java.lang.String getDescription() {return this.description;}

    public void setDescription(final java.lang.String description) { this.description = description; }
}
