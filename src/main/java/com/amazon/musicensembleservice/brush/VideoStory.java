/*
 * Catalog entity for a video story that adds genre, content tiers, asset qualities, image, title,
 * duration and parental controls to what CatalogEntity holds. equals, hashCode and compareTo each
 * check these seven fields and also call the CatalogEntity version, so inherited state takes part
 * in all three. compareTo orders by genreName, contentTiers, assetQualities, image, title,
 * duration and parentalControls, then by the parent's order, with null before non-null at every
 * step. The setters store the passed references directly and do no checking.
 */
package com.amazon.musicensembleservice.brush;

import java.util.Arrays;
import java.util.List;

public class VideoStory extends CatalogEntity {
    /**
     * Equal to 31 plus the String hash of the class name, through Arrays.hashCode over a
     * one-element array; it is computed once and mixed into every hashCode.
     */
    private static final int classNameHashCode;

    static {
        classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.VideoStory");
    }

    private List<AssetQuality> assetQualities;
    private List<String> contentTiers;
    private Long duration;
    private String genreName;
    private Image image;
    private ParentalControls parentalControls;
    private String title;

    /**
     * Two nulls are equal and a null never equals a non-null; otherwise the left value's equals
     * decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objArray) {
        return Arrays.hashCode(objArray);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated Entity other) {
        // A null argument returns -1, putting this object first, instead of throwing.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        // Any Entity that is not a VideoStory returns 1 and sorts first, so the field comparisons
        // below only run between two VideoStory objects.
        if (!(other instanceof com.amazon.musicensembleservice.brush.VideoStory)) {
            return 1;
        }
        com.amazon.musicensembleservice.brush.VideoStory castedOther = (com.amazon.musicensembleservice.brush.VideoStory)other;

        // Genres compare as Strings, so "Jazz" against "Rock" returns a negative value; only equal
        // genres, or two nulls, reach the next field.
        Object lhs = this.getGenreName();
        Object rhs = castedOther.getGenreName();

        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            if (lhs instanceof Comparable) {
                int res = ((Comparable) lhs).compareTo(rhs);
                if (res != 0) {
                    return res;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        // ArrayList and other standard List classes are not Comparable, so unequal tier lists are
        // ordered by hashCode, and unequal lists with the same hash code go on to the next field.
        lhs = this.getContentTiers();
        rhs = castedOther.getContentTiers();

        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            if (lhs instanceof Comparable) {
                int res = ((Comparable) lhs).compareTo(rhs);
                if (res != 0) {
                    return res;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        // Asset quality lists take the same path as the tier lists: equality first, then hash
        // codes.
        lhs = this.getAssetQualities();
        rhs = castedOther.getAssetQualities();

        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            if (lhs instanceof Comparable) {
                int res = ((Comparable) lhs).compareTo(rhs);
                if (res != 0) {
                    return res;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        // If Image implements Comparable, its compareTo decides; if not, equality and then hash
        // codes do.
        lhs = this.getImage();
        rhs = castedOther.getImage();

        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            if (lhs instanceof Comparable) {
                int res = ((Comparable) lhs).compareTo(rhs);
                if (res != 0) {
                    return res;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        lhs = this.getTitle();
        rhs = castedOther.getTitle();

        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            if (lhs instanceof Comparable) {
                int res = ((Comparable) lhs).compareTo(rhs);
                if (res != 0) {
                    return res;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        // Durations compare numerically as Long values, so 90 sorts before 120.
        lhs = this.getDuration();
        rhs = castedOther.getDuration();

        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            if (lhs instanceof Comparable) {
                int res = ((Comparable) lhs).compareTo(rhs);
                if (res != 0) {
                    return res;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        // Parental controls are the last own field checked, so they only decide between stories
        // that agree on all six fields before them.
        lhs = this.getParentalControls();
        rhs = castedOther.getParentalControls();

        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            if (lhs instanceof Comparable) {
                int res = ((Comparable) lhs).compareTo(rhs);
                if (res != 0) {
                    return res;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        // Reached only when all seven fields tie, so CatalogEntity's order breaks the tie.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object obj) {
        // A null obj fails this instanceof and returns false; after that super.equals must agree
        // before the seven fields are compared, in the same order compareTo uses.
        if (!(obj instanceof com.amazon.musicensembleservice.brush.VideoStory)) {
            return false;
        }
        com.amazon.musicensembleservice.brush.VideoStory other = (com.amazon.musicensembleservice.brush.VideoStory)obj;
        // fmt:off
        return true
            && super.equals(obj)
            && internalEqualityCheck(this.getGenreName(), other.getGenreName())
            && internalEqualityCheck(this.getContentTiers(), other.getContentTiers())
            && internalEqualityCheck(this.getAssetQualities(), other.getAssetQualities())
            && internalEqualityCheck(this.getImage(), other.getImage())
            && internalEqualityCheck(this.getTitle(), other.getTitle())
            && internalEqualityCheck(this.getDuration(), other.getDuration())
            && internalEqualityCheck(this.getParentalControls(), other.getParentalControls())
        ;
        // fmt:on

    }

    public List<AssetQuality> getAssetQualities() {
        return this.assetQualities;
    }

    public List<String> getContentTiers() {
        return this.contentTiers;
    }

    public Long getDuration() {
        return this.duration;
    }

    public String getGenreName() {
        return this.genreName;
    }

    public Image getImage() {
        return this.image;
    }

    public ParentalControls getParentalControls() {
        return this.parentalControls;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public int hashCode() {
        // Mixes the parent's hash, the class-name hash and the seven fields; mutating a list held
        // here after the story is used as a hash key changes this value.
        return internalHashCodeCompute(
            super.hashCode(),
            classNameHashCode,
            this.getGenreName(),
            this.getContentTiers(),
            this.getAssetQualities(),
            this.getImage(),
            this.getTitle(),
            this.getDuration(),
            this.getParentalControls()
        );
    }

    /**
     * Keeps the caller's list, so later changes to that list show up in equals, hashCode and
     * compareTo.
     */
    public void setAssetQualities(List<AssetQuality> assetQualities) {
        this.assetQualities = assetQualities;
    }

    public void setContentTiers(List<String> contentTiers) {
        this.contentTiers = contentTiers;
    }

    /**
     * Null is accepted and makes this story sort before any story with a duration once the earlier
     * fields tie.
     */
    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setGenreName(String genreName) {
        this.genreName = genreName;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setParentalControls(ParentalControls parentalControls) {
        this.parentalControls = parentalControls;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
