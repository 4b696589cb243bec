/*
 * Holds a podcast show's own fields on top of MusicEntity's and defines equality, hashing and a
 * deprecated ordering over them. All three cover the same eight fields in one fixed order, and
 * each also defers to the superclass: equals and hashCode combine the superclass result with the
 * fields, while compareTo consults the superclass only after every field ties. The fields are
 * plain references written by the setters, and PodcastShowDeserializer fills them from JSON.
 */
package com.amazon.musicensembleservice.brush;

import java.util.Arrays;
import java.util.List;

public class PodcastShow extends MusicEntity {

    /**
     * Packs the arguments into an array and hashes it with Arrays.hashCode, which starts at 1,
     * multiplies by 31 per element and counts null as 0; for a single null element the result is
     * 31*1+0 = 31.
     */
    private static int internalHashCodeCompute(Object... hashCodeItems) {
        return Arrays.hashCode(hashCodeItems);
    }

    /**
     * Null-safe equality: a == b covers two nulls and the same object; otherwise a non-null a
     * decides through its equals, and a null a facing a non-null b gives false.
     */
    private static boolean internalEqualityCheck(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Constant mixed into every hash: the class name wrapped in a one-element array, so its value
     * is 31 plus the name's String hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.PodcastShow");

    /**
     * These eight references are exactly what equals, hashCode and compareTo examine beyond the
     * superclass; none is required, and any may be null.
     */
    private List<String> contentTraits;
    private Image image;
    private List<String> availableUpsells;
    private String subtitle;
    private String title;
    private String catalogId;
    private String podcastShowVariantId;
    private String playbackMode;

    /**
     * {@inheritDoc}
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated Entity _other) {
        // Returns -1 for a null argument, 0 for this same object and 1 for any Entity that is not
        // a PodcastShow, before any field is read.
        if (_other == null) return -1;
        if (_other == this) return 0;
        if (!(_other instanceof PodcastShow)) return 1;

        PodcastShow other = (PodcastShow) _other;
        int comparison;

        // Each field is compared in turn and the first difference decides: identical references,
        // including two nulls, tie; a null on this side returns -1 and on the other side 1;
        // Comparable values use compareTo; any other unequal pair is ordered by hashCode, so two
        // unequal values with the same hash tie and the next field decides.
        List<String> l1_0 = getContentTraits();
        List<String> l2_0 = other.getContentTraits();

        if (l1_0 != l2_0) {
            if (l1_0 == null) {
                return -1;
            } else if (l2_0 == null) {
                return 1;
            } else if (l1_0 instanceof Comparable) {
                // A standard List does not implement Comparable, so lists normally reach the hash
                // branch. Example: contentTraits ["A"] against ["B"] hash to 31+65 = 96 and 31+66
                // = 97, so this returns -1.
                comparison = ((Comparable)l1_0).compareTo(l2_0);
                if (comparison != 0) return comparison;
            } else if (!l1_0.equals(l2_0)) {
                int hashcode1 = l1_0.hashCode();
                int hashcode2 = l2_0.hashCode();
                if (hashcode1 < hashcode2) return -1;
                else if (hashcode1 > hashcode2) return 1;
            }
        }

        Image l1_1 = getImage();
        Image l2_1 = other.getImage();

        if (l1_1 != l2_1) {
            if (l1_1 == null) {
                return -1;
            } else if (l2_1 == null) {
                return 1;
            } else if (l1_1 instanceof Comparable) {
                comparison = ((Comparable)l1_1).compareTo(l2_1);
                if (comparison != 0) return comparison;
            } else if (!l1_1.equals(l2_1)) {
                int hashcode1 = l1_1.hashCode();
                int hashcode2 = l2_1.hashCode();
                if (hashcode1 < hashcode2) return -1;
                else if (hashcode1 > hashcode2) return 1;
            }
        }

        List<String> l1_2 = getAvailableUpsells();
        List<String> l2_2 = other.getAvailableUpsells();

        if (l1_2 != l2_2) {
            if (l1_2 == null) {
                return -1;
            } else if (l2_2 == null) {
                return 1;
            } else if (l1_2 instanceof Comparable) {
                comparison = ((Comparable)l1_2).compareTo(l2_2);
                if (comparison != 0) return comparison;
            } else if (!l1_2.equals(l2_2)) {
                int hashcode1 = l1_2.hashCode();
                int hashcode2 = l2_2.hashCode();
                if (hashcode1 < hashcode2) return -1;
                else if (hashcode1 > hashcode2) return 1;
            }
        }

        String l1_3 = getSubtitle();
        String l2_3 = other.getSubtitle();

        if (l1_3 != l2_3) {
            if (l1_3 == null) {
                return -1;
            } else if (l2_3 == null) {
                return 1;
            } else if (l1_3 instanceof Comparable) {
                // Strings are Comparable and order lexicographically: subtitle "a" against "b"
                // returns "a".compareTo("b") = -1, and title is never reached.
                comparison = ((Comparable)l1_3).compareTo(l2_3);
                if (comparison != 0) return comparison;
            } else if (!l1_3.equals(l2_3)) {
                int hashcode1 = l1_3.hashCode();
                int hashcode2 = l2_3.hashCode();
                if (hashcode1 < hashcode2) return -1;
                else if (hashcode1 > hashcode2) return 1;
            }
        }

        String l1_4 = getTitle();
        String l2_4 = other.getTitle();

        if (l1_4 != l2_4) {
            if (l1_4 == null) {
                return -1;
            } else if (l2_4 == null) {
                return 1;
            } else if (l1_4 instanceof Comparable) {
                comparison = ((Comparable)l1_4).compareTo(l2_4);
                if (comparison != 0) return comparison;
            } else if (!l1_4.equals(l2_4)) {
                int hashcode1 = l1_4.hashCode();
                int hashcode2 = l2_4.hashCode();
                if (hashcode1 < hashcode2) return -1;
                else if (hashcode1 > hashcode2) return 1;
            }
        }

        String l1_5 = getCatalogId();
        String l2_5 = other.getCatalogId();

        if (l1_5 != l2_5) {
            if (l1_5 == null) {
                return -1;
            } else if (l2_5 == null) {
                return 1;
            } else if (l1_5 instanceof Comparable) {
                comparison = ((Comparable)l1_5).compareTo(l2_5);
                if (comparison != 0) return comparison;
            } else if (!l1_5.equals(l2_5)) {
                int hashcode1 = l1_5.hashCode();
                int hashcode2 = l2_5.hashCode();
                if (hashcode1 < hashcode2) return -1;
                else if (hashcode1 > hashcode2) return 1;
            }
        }

        String l1_6 = getPodcastShowVariantId();
        String l2_6 = other.getPodcastShowVariantId();

        if (l1_6 != l2_6) {
            if (l1_6 == null) {
                return -1;
            } else if (l2_6 == null) {
                return 1;
            } else if (l1_6 instanceof Comparable) {
                comparison = ((Comparable)l1_6).compareTo(l2_6);
                if (comparison != 0) return comparison;
            } else if (!l1_6.equals(l2_6)) {
                int hashcode1 = l1_6.hashCode();
                int hashcode2 = l2_6.hashCode();
                if (hashcode1 < hashcode2) return -1;
                else if (hashcode1 > hashcode2) return 1;
            }
        }

        String l1_7 = getPlaybackMode();
        String l2_7 = other.getPlaybackMode();

        if (l1_7 != l2_7) {
            if (l1_7 == null) {
                return -1;
            } else if (l2_7 == null) {
                return 1;
            } else if (l1_7 instanceof Comparable) {
                comparison = ((Comparable)l1_7).compareTo(l2_7);
                if (comparison != 0) return comparison;
            } else if (!l1_7.equals(l2_7)) {
                int hashcode1 = l1_7.hashCode();
                int hashcode2 = l2_7.hashCode();
                if (hashcode1 < hashcode2) return -1;
                else if (hashcode1 > hashcode2) return 1;
            }
        }

        // Only when all eight fields tie does the superclass ordering decide the result.
        return super.compareTo(_other);
    }

    /**
     * Two shows are equal only when the superclass state and all eight fields match, each through
     * the null-safe check; && stops at the first mismatch.
     */
    @Override
    public boolean equals(Object _other) {
        // instanceof is false for null, so equals(null) returns false without a separate null
        // check.
        if (!(_other instanceof PodcastShow)) {
            return false;
        }

        PodcastShow other = (PodcastShow)_other;
        return super.equals(_other)
&&
        internalEqualityCheck(getContentTraits(), other.getContentTraits())
&&
        internalEqualityCheck(getImage(), other.getImage())
&&
        internalEqualityCheck(getAvailableUpsells(), other.getAvailableUpsells())
&&
        internalEqualityCheck(getSubtitle(), other.getSubtitle())
&&
        internalEqualityCheck(getTitle(), other.getTitle())
&&
        internalEqualityCheck(getCatalogId(), other.getCatalogId())
&&
        internalEqualityCheck(getPodcastShowVariantId(), other.getPodcastShowVariantId())
&&
        internalEqualityCheck(getPlaybackMode(), other.getPlaybackMode())
        ;
    }

    /**
     * @return availableUpsells : Available upsells of the podcast show
     */
    public List<String> getAvailableUpsells() {
        // Returns the stored reference, not a copy, so a caller that changes this list changes the
        // show as well.
        return availableUpsells;
    }
    /**
     * @return catalogId : Catalog ID of the podcast show
     */
    public String getCatalogId() {
        return catalogId;
    }
    /**
     * @return contentTraits : Content traits associated with the podcast show
     */
    public List<String> getContentTraits() {
        return contentTraits;
    }
    /**
     * @return image : Image of the podcast show
     */
    public Image getImage() {
        return image;
    }
    /**
     * @return playbackMode : Playback mode of the podcast show
     */
    public String getPlaybackMode() {
        return playbackMode;
    }
    /**
     * @return podcastShowVariantId : Variant ID of the podcast show
     */
    public String getPodcastShowVariantId() {
        return podcastShowVariantId;
    }
    /**
     * @return subtitle : Subtitle of the podcast show
     */
    public String getSubtitle() {
        return subtitle;
    }
    /**
     * @return title : Title/name of the podcast show
     */
    public String getTitle() {
        return title;
    }

    /**
     * Hashes the superclass hash, the class constant and the same eight fields that equals
     * compares, in the compareTo order; objects equal under equals therefore feed identical
     * inputs, provided the superclass keeps its own equals and hashCode consistent.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(
            super.hashCode(),
classNameHashCode,
getContentTraits(),
getImage(),
getAvailableUpsells(),
getSubtitle(),
getTitle(),
getCatalogId(),
getPodcastShowVariantId(),
getPlaybackMode()
        );
    }

    /**
     * @param availableUpsells : Available upsells of the podcast show
     */
    public void setAvailableUpsells(List<String> availableUpsells) {
        // Stores the caller's list itself, so later changes to that list alter this show's equals,
        // hashCode and compareTo results.
        this.availableUpsells = availableUpsells;
    }
    /**
     * @param catalogId : Catalog ID of the podcast show
     */
    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }
    /**
     * @param contentTraits : Content traits associated with the podcast show
     */
    public void setContentTraits(List<String> contentTraits) {
        // Same reference sharing as availableUpsells: the list passed in becomes the show's state.
        this.contentTraits = contentTraits;
    }
    /**
     * @param image : Image of the podcast show
     */
    public void setImage(Image image) {
        this.image = image;
    }
    /**
     * @param playbackMode : Playback mode of the podcast show
     */
    public void setPlaybackMode(String playbackMode) {
        this.playbackMode = playbackMode;
    }
    /**
     * @param podcastShowVariantId : Variant ID of the podcast show
     */
    public void setPodcastShowVariantId(String podcastShowVariantId) {
        this.podcastShowVariantId = podcastShowVariantId;
    }
    /**
     * @param subtitle : Subtitle of the podcast show
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    /**
     * @param title : Title/name of the podcast show
     */
    public void setTitle(String title) {
        this.title = title;
    }

}
