/*
 * Holds nine nullable identity hints for a music request, two of them string maps, set through
 * plain setters and read through getters. equals, hashCode and the deprecated compareTo all visit
 * the fields in one fixed order, from linkedMusicCid to activeCid. The JSON serializer and
 * deserializer in this package use the same field names. No value is checked or copied on the way
 * in. An instance is therefore a mutable holder whose equality, hash and ordering change whenever
 * a field, or a map it holds, changes.
 */
package com.amazon.musicidentityservice.shared.model;

import java.util.Arrays;
import java.util.Map;

public class MusicRequestIdentityHints implements Comparable<MusicRequestIdentityHints> {
    /**
     * Seeds every hash with a per-class constant, computed once at class load: Arrays.hashCode
     * over a one-element array holding the class name string, that is 31 plus that string's
     * hashCode, with int overflow wrapping.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicidentityservice.shared.model.MusicRequestIdentityHints");

    /**
     * Nothing here assigns a default, so an instance made with new and no setter calls has all
     * nine fields null, which is where the deserializer's output starts before it reads any key.
     */
    private String activeCid;
    private String deviceId;
    private String deviceType;
    /**
     * Both maps are kept by reference exactly as passed to their setters, so later changes the
     * caller makes to a map show through in getters, equals, hashCode and compareTo.
     */
    private Map<String, Boolean> identityFlags;
    private Map<String, String> identityMetadata;
    private String linkedMusicCid;
    /**
     * Confidence scores are boxed Long so that an absent score can be null; compareTo checks them
     * by reference first and then by Long.compareTo.
     */
    private Long linkedMusicCidConfidenceScore;
    private String speakerCid;
    private Long speakerCidConfidenceScore;

    /**
     * Null-safe equality: true when both are the same reference, including both null, otherwise
     * the result of x.equals(y); a null x with a non-null y gives false.
     */
    private static boolean internalEqualityCheck(Object x, Object y) {
        return ((x == y) || ((x != null) && x.equals(y)));
    }

    /**
     * Varargs wrapper over Arrays.hashCode, which counts a null entry as 0 and folds in each entry
     * as 31 times the running result plus that entry's hash.
     */
    private static int internalHashCodeCompute(Object... items) {
        return Arrays.hashCode(items);
    }

    /**
     * Orders field by field in the same sequence as equals and returns at the first field that
     * differs. A null other sorts after this, giving -1, and within each field a null value sorts
     * before a non-null one. Strings and Longs compare by their natural order. Differing maps are
     * ordered by hashCode, and two unequal maps with the same hashCode fall through to the next
     * field, so a result of 0 does not always match equals.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final MusicRequestIdentityHints other) {
        // Holds the result of a natural comparison so that a nonzero value can be returned
        // unchanged.
        int compare_retval;
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        // The reference test comes first: the same reference, or both null, skips the field.
        // Distinct String objects with equal text reach compareTo, which gives 0 and moves on.
        // Example: this "a" against other "b" returns "a".compareTo("b"), which is -1.
        if (this.getLinkedMusicCid() != other.getLinkedMusicCid()) {
            if (this.getLinkedMusicCid() == null) {
                return -1;
            }
            if (other.getLinkedMusicCid() == null) {
                return 1;
            }
            // For a String this branch is always taken, so the hashCode fallback below only comes
            // into play for the map fields.
            if (this.getLinkedMusicCid() instanceof Comparable) {
                compare_retval = ((Comparable) this.getLinkedMusicCid()).compareTo(other.getLinkedMusicCid());
                if (compare_retval != 0) {
                    return compare_retval;
                }
            } else if (!this.getLinkedMusicCid().equals(other.getLinkedMusicCid())) {
                int hd1 = this.getLinkedMusicCid().hashCode();
                int hd2 = other.getLinkedMusicCid().hashCode();
                if (hd1 < hd2) {
                    return -1;
                } else if (hd1 > hd2) {
                    return 1;
                }
            }
        }
        if (this.getIdentityMetadata() != other.getIdentityMetadata()) {
            if (this.getIdentityMetadata() == null) {
                return -1;
            }
            if (other.getIdentityMetadata() == null) {
                return 1;
            }
            // Map itself does not extend Comparable, so unless the stored map's class implements
            // it, differing maps are ordered by the hashCode branch below, and equal maps go on to
            // the next field.
            if (this.getIdentityMetadata() instanceof Comparable) {
                compare_retval = ((Comparable) this.getIdentityMetadata()).compareTo(other.getIdentityMetadata());
                if (compare_retval != 0) {
                    return compare_retval;
                }
            } else if (!this.getIdentityMetadata().equals(other.getIdentityMetadata())) {
                // Example: hash codes 5 and 9 return -1. Equal hash codes return nothing here, and
                // the comparison continues with linkedMusicCidConfidenceScore.
                int hd1 = this.getIdentityMetadata().hashCode();
                int hd2 = other.getIdentityMetadata().hashCode();
                if (hd1 < hd2) {
                    return -1;
                } else if (hd1 > hd2) {
                    return 1;
                }
            }
        }
        // Boxed Longs are compared by reference here, so two separate Long objects holding the
        // same number pass this test and then compare to 0 through Long.compareTo. Example: 7
        // against 12 returns -1.
        if (this.getLinkedMusicCidConfidenceScore() != other.getLinkedMusicCidConfidenceScore()) {
            if (this.getLinkedMusicCidConfidenceScore() == null) {
                return -1;
            }
            if (other.getLinkedMusicCidConfidenceScore() == null) {
                return 1;
            }
            if (this.getLinkedMusicCidConfidenceScore() instanceof Comparable) {
                compare_retval = ((Comparable) this.getLinkedMusicCidConfidenceScore()).compareTo(other.getLinkedMusicCidConfidenceScore());
                if (compare_retval != 0) {
                    return compare_retval;
                }
            } else if (!this.getLinkedMusicCidConfidenceScore().equals(other.getLinkedMusicCidConfidenceScore())) {
                int hd1 = this.getLinkedMusicCidConfidenceScore().hashCode();
                int hd2 = other.getLinkedMusicCidConfidenceScore().hashCode();
                if (hd1 < hd2) {
                    return -1;
                } else if (hd1 > hd2) {
                    return 1;
                }
            }
        }
        if (this.getDeviceId() != other.getDeviceId()) {
            if (this.getDeviceId() == null) {
                return -1;
            }
            if (other.getDeviceId() == null) {
                return 1;
            }
            if (this.getDeviceId() instanceof Comparable) {
                compare_retval = ((Comparable) this.getDeviceId()).compareTo(other.getDeviceId());
                if (compare_retval != 0) {
                    return compare_retval;
                }
            } else if (!this.getDeviceId().equals(other.getDeviceId())) {
                int hd1 = this.getDeviceId().hashCode();
                int hd2 = other.getDeviceId().hashCode();
                if (hd1 < hd2) {
                    return -1;
                } else if (hd1 > hd2) {
                    return 1;
                }
            }
        }
        if (this.getDeviceType() != other.getDeviceType()) {
            if (this.getDeviceType() == null) {
                return -1;
            }
            if (other.getDeviceType() == null) {
                return 1;
            }
            if (this.getDeviceType() instanceof Comparable) {
                compare_retval = ((Comparable) this.getDeviceType()).compareTo(other.getDeviceType());
                if (compare_retval != 0) {
                    return compare_retval;
                }
            } else if (!this.getDeviceType().equals(other.getDeviceType())) {
                int hd1 = this.getDeviceType().hashCode();
                int hd2 = other.getDeviceType().hashCode();
                if (hd1 < hd2) {
                    return -1;
                } else if (hd1 > hd2) {
                    return 1;
                }
            }
        }
        if (this.getSpeakerCid() != other.getSpeakerCid()) {
            if (this.getSpeakerCid() == null) {
                return -1;
            }
            if (other.getSpeakerCid() == null) {
                return 1;
            }
            if (this.getSpeakerCid() instanceof Comparable) {
                compare_retval = ((Comparable) this.getSpeakerCid()).compareTo(other.getSpeakerCid());
                if (compare_retval != 0) {
                    return compare_retval;
                }
            } else if (!this.getSpeakerCid().equals(other.getSpeakerCid())) {
                int hd1 = this.getSpeakerCid().hashCode();
                int hd2 = other.getSpeakerCid().hashCode();
                if (hd1 < hd2) {
                    return -1;
                } else if (hd1 > hd2) {
                    return 1;
                }
            }
        }
        // identityFlags is handled like identityMetadata: differing maps are ordered by hashCode
        // when their hash codes differ.
        if (this.getIdentityFlags() != other.getIdentityFlags()) {
            if (this.getIdentityFlags() == null) {
                return -1;
            }
            if (other.getIdentityFlags() == null) {
                return 1;
            }
            if (this.getIdentityFlags() instanceof Comparable) {
                compare_retval = ((Comparable) this.getIdentityFlags()).compareTo(other.getIdentityFlags());
                if (compare_retval != 0) {
                    return compare_retval;
                }
            } else if (!this.getIdentityFlags().equals(other.getIdentityFlags())) {
                int hd1 = this.getIdentityFlags().hashCode();
                int hd2 = other.getIdentityFlags().hashCode();
                if (hd1 < hd2) {
                    return -1;
                } else if (hd1 > hd2) {
                    return 1;
                }
            }
        }
        if (this.getSpeakerCidConfidenceScore() != other.getSpeakerCidConfidenceScore()) {
            if (this.getSpeakerCidConfidenceScore() == null) {
                return -1;
            }
            if (other.getSpeakerCidConfidenceScore() == null) {
                return 1;
            }
            if (this.getSpeakerCidConfidenceScore() instanceof Comparable) {
                compare_retval = ((Comparable) this.getSpeakerCidConfidenceScore()).compareTo(other.getSpeakerCidConfidenceScore());
                if (compare_retval != 0) {
                    return compare_retval;
                }
            } else if (!this.getSpeakerCidConfidenceScore().equals(other.getSpeakerCidConfidenceScore())) {
                int hd1 = this.getSpeakerCidConfidenceScore().hashCode();
                int hd2 = other.getSpeakerCidConfidenceScore().hashCode();
                if (hd1 < hd2) {
                    return -1;
                } else if (hd1 > hd2) {
                    return 1;
                }
            }
        }
        if (this.getActiveCid() != other.getActiveCid()) {
            if (this.getActiveCid() == null) {
                return -1;
            }
            if (other.getActiveCid() == null) {
                return 1;
            }
            if (this.getActiveCid() instanceof Comparable) {
                compare_retval = ((Comparable) this.getActiveCid()).compareTo(other.getActiveCid());
                if (compare_retval != 0) {
                    return compare_retval;
                }
            } else if (!this.getActiveCid().equals(other.getActiveCid())) {
                int hd1 = this.getActiveCid().hashCode();
                int hd2 = other.getActiveCid().hashCode();
                if (hd1 < hd2) {
                    return -1;
                } else if (hd1 > hd2) {
                    return 1;
                }
            }
        }

        // Reached only when every field matched or tied, including both sides being all-null.
        return 0;
    }

    @Override
    public boolean equals(final Object o) {
        // instanceof also rejects null, and an instance of a subclass with equal fields counts as
        // equal.
        if (!(o instanceof MusicRequestIdentityHints)) {
            return false;
        }
        final MusicRequestIdentityHints other = (MusicRequestIdentityHints) o;
        // Compares the same nine fields in the same order as compareTo and hashCode, with maps
        // compared by content through Map.equals. A field added to the class must be added here,
        // in hashCode and in compareTo to keep the three consistent.
        return internalEqualityCheck(this.getLinkedMusicCid(), other.getLinkedMusicCid())
                && internalEqualityCheck(this.getIdentityMetadata(), other.getIdentityMetadata())
                && internalEqualityCheck(this.getLinkedMusicCidConfidenceScore(), other.getLinkedMusicCidConfidenceScore())
                && internalEqualityCheck(this.getDeviceId(), other.getDeviceId())
                && internalEqualityCheck(this.getDeviceType(), other.getDeviceType())
                && internalEqualityCheck(this.getSpeakerCid(), other.getSpeakerCid())
                && internalEqualityCheck(this.getIdentityFlags(), other.getIdentityFlags())
                && internalEqualityCheck(this.getSpeakerCidConfidenceScore(), other.getSpeakerCidConfidenceScore())
                && internalEqualityCheck(this.getActiveCid(), other.getActiveCid());
    }

    public String getActiveCid() {
        return this.activeCid;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public Map<String, Boolean> getIdentityFlags() {
        return this.identityFlags;
    }

    public Map<String, String> getIdentityMetadata() {
        return this.identityMetadata;
    }

    public String getLinkedMusicCid() {
        return this.linkedMusicCid;
    }

    public Long getLinkedMusicCidConfidenceScore() {
        return this.linkedMusicCidConfidenceScore;
    }

    public String getSpeakerCid() {
        return this.speakerCid;
    }

    public Long getSpeakerCidConfidenceScore() {
        return this.speakerCidConfidenceScore;
    }

    @Override
    public int hashCode() {
        // Folds the class constant and the nine fields in the order equals uses, so objects that
        // equals calls equal share a hash. Changing a field, or changing a stored map, changes the
        // hash of an object already placed in a hash-based collection.
        return internalHashCodeCompute(
                classNameHashCode,
                this.getLinkedMusicCid(),
                this.getIdentityMetadata(),
                this.getLinkedMusicCidConfidenceScore(),
                this.getDeviceId(),
                this.getDeviceType(),
                this.getSpeakerCid(),
                this.getIdentityFlags(),
                this.getSpeakerCidConfidenceScore(),
                this.getActiveCid()
        );
    }

    public void setActiveCid(final String activeCid) {
        this.activeCid = activeCid;
    }

    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(final String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Stores the given map itself, null included, without taking a copy.
     */
    public void setIdentityFlags(final Map<String, Boolean> identityFlags) {
        this.identityFlags = identityFlags;
    }

    public void setIdentityMetadata(final Map<String, String> identityMetadata) {
        this.identityMetadata = identityMetadata;
    }

    public void setLinkedMusicCid(final String linkedMusicCid) {
        this.linkedMusicCid = linkedMusicCid;
    }

    public void setLinkedMusicCidConfidenceScore(final Long linkedMusicCidConfidenceScore) {
        this.linkedMusicCidConfidenceScore = linkedMusicCidConfidenceScore;
    }

    public void setSpeakerCid(final String speakerCid) {
        this.speakerCid = speakerCid;
    }

    public void setSpeakerCidConfidenceScore(final Long speakerCidConfidenceScore) {
        this.speakerCidConfidenceScore = speakerCidConfidenceScore;
    }
}
