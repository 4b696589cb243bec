/*
 * Holds four optional values on top of the inherited ClientState: two Boolean flags (unplayed,
 * download) and two strings (seasonNumber, sort). Instances are made either directly and filled
 * through setters, or through Builder, whose populate copies the parent's fields first and then
 * these four. equals, hashCode and compareTo each fold in the parent's result, so inherited state
 * takes part as well. compareTo checks these four fields first and defers to the parent only when
 * all of them tie. Nothing here fills defaults, so any field may be null, and each comparison
 * handles null explicitly.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.ClientState;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class RefinementOptionsClientState extends ClientState {
    /**
     * Equals 31 plus the hash of the qualified class name, because Arrays.hashCode over a single
     * element starts from 1 and multiplies by 31; mixing it into hashCode makes the hash depend on
     * the concrete class as well as on the fields.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
            "Podcast.Touch.PodcastDetailTemplateInterface.v1_0.RefinementOptionsClientState");
    /**
     * All four fields start null and stay null unless a setter, the builder or the deserializer
     * assigns them.
     */
    private Boolean download;
    private String seasonNumber;
    private String sort;
    private Boolean unplayed;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-safe equality: true for the same reference, including both null; otherwise defers to
     * lhs.equals, and a null lhs with a non-null rhs gives false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null
                && lhs.equals(rhs);
    }

    /**
     * Varargs wrapper over Arrays.hashCode, so a null element hashes as 0 and order matters:
     * swapping two field values changes the result.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject obj) {
        // Returning -1 puts this object before a null argument; another SOAObject type gets 1 and
        // so sorts before this one.
        if (obj == null) {
            return -1;
        }
        if (obj == this) {
            return 0;
        }
        if (!(obj instanceof RefinementOptionsClientState)) {
            return 1;
        }
        int i;
        RefinementOptionsClientState other = (RefinementOptionsClientState) obj;

        // Fields are compared in the order unplayed, seasonNumber, sort, download, not in
        // declaration order, and the first one that differs decides. The reference check skips
        // pairs that are both null or the same instance; a null on this side gives -1 and on the
        // other side 1. Boolean is Comparable, so false sorts before true: FALSE against TRUE
        // gives -1.
        Boolean objOfEnquiry = isUnplayed();
        Boolean otherObj = other.isUnplayed();
        if (objOfEnquiry != otherObj) {
            if (objOfEnquiry == null) {
                return -1;
            }
            if (otherObj == null) {
                return 1;
            }
            // Boolean and String are both Comparable, so for all four fields of this class the
            // hash-based else branch is never taken.
            if (objOfEnquiry instanceof Comparable) {
                int res = ((Comparable) objOfEnquiry).compareTo(otherObj);
                if (res != 0) {
                    return res;
                }
            } else if (!objOfEnquiry.equals(otherObj)) {
                i = objOfEnquiry.hashCode();
                int j = otherObj.hashCode();
                if (i < j) {
                    return -1;
                }
                if (i > j) {
                    return 1;
                }
            }
        }

        // seasonNumber is a String, so the order is lexicographic rather than numeric: "10"
        // against "9" compares '1' with '9' and returns -8, placing season 10 before season 9.
        String objOfEnquiry2 = getSeasonNumber();
        String otherObj2 = other.getSeasonNumber();
        if (objOfEnquiry2 != otherObj2) {
            if (objOfEnquiry2 == null) {
                return -1;
            }
            if (otherObj2 == null) {
                return 1;
            }
            if (objOfEnquiry2 instanceof Comparable) {
                int res2 = ((Comparable) objOfEnquiry2).compareTo(otherObj2);
                if (res2 != 0) {
                    return res2;
                }
            } else if (!objOfEnquiry2.equals(otherObj2)) {
                i = objOfEnquiry2.hashCode();
                int j2 = otherObj2.hashCode();
                if (i < j2) {
                    return -1;
                }
                if (i > j2) {
                    return 1;
                }
            }
        }

        String objOfEnquiry3 = getSort();
        String otherObj3 = other.getSort();
        if (objOfEnquiry3 != otherObj3) {
            if (objOfEnquiry3 == null) {
                return -1;
            }
            if (otherObj3 == null) {
                return 1;
            }
            if (objOfEnquiry3 instanceof Comparable) {
                int res3 = ((Comparable) objOfEnquiry3).compareTo(otherObj3);
                if (res3 != 0) {
                    return res3;
                }
            } else if (!objOfEnquiry3.equals(otherObj3)) {
                i = objOfEnquiry3.hashCode();
                int j3 = otherObj3.hashCode();
                if (i < j3) {
                    return -1;
                }
                if (i > j3) {
                    return 1;
                }
            }
        }

        Boolean objOfEnquiry4 = isDownload();
        Boolean otherObj4 = other.isDownload();
        if (objOfEnquiry4 != otherObj4) {
            if (objOfEnquiry4 == null) {
                return -1;
            }
            if (otherObj4 == null) {
                return 1;
            }
            if (objOfEnquiry4 instanceof Comparable) {
                int res4 = ((Comparable) objOfEnquiry4).compareTo(otherObj4);
                if (res4 != 0) {
                    return res4;
                }
            } else if (!objOfEnquiry4.equals(otherObj4)) {
                i = objOfEnquiry4.hashCode();
                int j4 = otherObj4.hashCode();
                if (i < j4) {
                    return -1;
                }
                if (i > j4) {
                    return 1;
                }
            }
        }

        // Only a tie on all four fields reaches the inherited ordering, so objects with equal
        // fields but different parent state still differ.
        return super.compareTo(obj);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also rejects null, so equals(null) is false without a separate check.
        if (!(obj instanceof RefinementOptionsClientState)) {
            return false;
        }
        RefinementOptionsClientState other = (RefinementOptionsClientState) obj;
        // Parent equality is checked first and short-circuits; the field checks use the null-safe
        // helper, so two instances whose four fields are all null are equal when their parents
        // are.
        return super.equals(obj) && internalEqualityCheck(isUnplayed(), other.isUnplayed()) && internalEqualityCheck(getSeasonNumber(),
                other.getSeasonNumber()) && internalEqualityCheck(getSort(), other.getSort()) && internalEqualityCheck(isDownload(),
                other.isDownload());
    }

    public String getSeasonNumber() {
        return this.seasonNumber;
    }

    public String getSort() {
        return this.sort;
    }

    @Override
    public int hashCode() {
        // Hashes the same values that equals compares, plus the class-name hash, so equal objects
        // get equal hashes. A setter call changes the hash, so an instance must not be mutated
        // while it is a HashMap key or a HashSet member.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, isUnplayed(), getSeasonNumber(), getSort(), isDownload());
    }

    public Boolean isDownload() {
        return this.download;
    }

    public Boolean isUnplayed() {
        return this.unplayed;
    }

    public void setDownload(Boolean download) {
        this.download = download;
    }

    public void setSeasonNumber(String seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setUnplayed(Boolean unplayed) {
        this.unplayed = unplayed;
    }

    /**
     * Each with method stores a value and returns this. build creates a fresh instance on each
     * call, so one Builder can produce several objects with the same values.
     */
    public static class Builder extends ClientState.Builder {
        protected Boolean download;
        protected String seasonNumber;
        protected String sort;
        protected Boolean unplayed;

        public RefinementOptionsClientState build() {
            RefinementOptionsClientState refinementOptionsClientState = new RefinementOptionsClientState();
            populate(refinementOptionsClientState);
            return refinementOptionsClientState;
        }

        protected void populate(RefinementOptionsClientState refinementOptionsClientState) {
            // Inherited fields are copied first, then the four fields of this class.
            super.populate(refinementOptionsClientState);
            refinementOptionsClientState.setUnplayed(this.unplayed);
            refinementOptionsClientState.setSeasonNumber(this.seasonNumber);
            refinementOptionsClientState.setSort(this.sort);
            refinementOptionsClientState.setDownload(this.download);
        }

        public Builder withDownload(Boolean download) {
            this.download = download;
            return this;
        }

        public Builder withSeasonNumber(String seasonNumber) {
            this.seasonNumber = seasonNumber;
            return this;
        }

        public Builder withSort(String sort) {
            this.sort = sort;
            return this;
        }

        public Builder withUnplayed(Boolean unplayed) {
            this.unplayed = unplayed;
            return this;
        }
    }
}
