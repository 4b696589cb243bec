/*
 * Holds the refinement choices a client keeps as state: a sort key, a season number held as text,
 * and two Boolean flags where null means unset. Instances are filled through setters or through
 * Builder, whose populate fills the parent's fields first and then these four. equals and hashCode
 * both cover the parent state plus the same four fields, so equal objects hash alike. compareTo
 * orders by the four fields in declaration order before deferring to the parent.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.ClientState;
import ZalleDor.v1_0.SOAObject;

public class RefinementOptionsClientState
    extends ClientState
{

    /**
     * Computed once when the class loads: Arrays.hashCode over the single name gives 31 plus the
     * name's hash, and mixing it into hashCode sets this type apart from other types with the same
     * field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.RefinementOptionsClientState");

    private String sort;
    private String seasonNumber;
    private Boolean unplayed;
    private Boolean download;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * True when both are the same reference or both null, or when lhs.equals(rhs); a null lhs with
     * a non-null rhs gives false.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Arrays.hashCode accepts null elements, so unset fields hash without throwing.
     */
    private static int internalHashCodeCompute(final java.lang.Object... o) {
        return (java.util.Arrays.hashCode(o));
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject o) {
        // A null argument sorts after this object, an object of another SOAObject type sorts
        // before it, and the same reference compares equal.
        if ((o == null)) {
            return -1;
        }
        if ((o == this)) {
            return 0;
        }
        if ((!(o instanceof RefinementOptionsClientState))) {
            return 1;
        }
        final RefinementOptionsClientState that = ((RefinementOptionsClientState) o);
        {
            // Fields are compared in the order sort, seasonNumber, unplayed, download, and the
            // first difference decides; the reference check skips pairs that are the same object
            // or both null, and a null on this side sorts first.
            final String lhs = this.getSort();
            final String rhs = that.getSort();
            if ((lhs!= rhs)) {
                if ((lhs == null)) {
                    return -1;
                }
                if ((rhs == null)) {
                    return 1;
                }
                if ((lhs instanceof Comparable)) {
                    final int comparison = ((Comparable) lhs).compareTo(rhs);
                    if ((comparison!= 0)) {
                        return comparison;
                    }
                }
                else {
                    if ((!lhs.equals(rhs))) {
                        final int lhsHash = lhs.hashCode();
                        final int rhsHash = rhs.hashCode();
                        if ((lhsHash < rhsHash)) {
                            return -1;
                        }
                        if ((lhsHash > rhsHash)) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            final String lhs = this.getSeasonNumber();
            final String rhs = that.getSeasonNumber();
            if ((lhs!= rhs)) {
                if ((lhs == null)) {
                    return -1;
                }
                if ((rhs == null)) {
                    return 1;
                }
                if ((lhs instanceof Comparable)) {
                    // Season numbers compare as text, not as numbers: "10" against "9" compares
                    // '1' with '9' and gives a negative result, so season "10" sorts before season
                    // "9".
                    final int comparison = ((Comparable) lhs).compareTo(rhs);
                    if ((comparison!= 0)) {
                        return comparison;
                    }
                }
                else {
                    if ((!lhs.equals(rhs))) {
                        final int lhsHash = lhs.hashCode();
                        final int rhsHash = rhs.hashCode();
                        if ((lhsHash < rhsHash)) {
                            return -1;
                        }
                        if ((lhsHash > rhsHash)) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            final Boolean lhs = this.isUnplayed();
            final Boolean rhs = that.isUnplayed();
            if ((lhs!= rhs)) {
                if ((lhs == null)) {
                    return -1;
                }
                if ((rhs == null)) {
                    return 1;
                }
                if ((lhs instanceof Comparable)) {
                    // Boolean.compareTo puts false before true, so a state with unplayed false
                    // sorts before one with unplayed true when sort and seasonNumber match.
                    final int comparison = ((Comparable) lhs).compareTo(rhs);
                    if ((comparison!= 0)) {
                        return comparison;
                    }
                }
                else {
                    if ((!lhs.equals(rhs))) {
                        final int lhsHash = lhs.hashCode();
                        final int rhsHash = rhs.hashCode();
                        if ((lhsHash < rhsHash)) {
                            return -1;
                        }
                        if ((lhsHash > rhsHash)) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            final Boolean lhs = this.isDownload();
            final Boolean rhs = that.isDownload();
            if ((lhs!= rhs)) {
                if ((lhs == null)) {
                    return -1;
                }
                if ((rhs == null)) {
                    return 1;
                }
                if ((lhs instanceof Comparable)) {
                    final int comparison = ((Comparable) lhs).compareTo(rhs);
                    if ((comparison!= 0)) {
                        return comparison;
                    }
                }
                else {
                    if ((!lhs.equals(rhs))) {
                        final int lhsHash = lhs.hashCode();
                        final int rhsHash = rhs.hashCode();
                        if ((lhsHash < rhsHash)) {
                            return -1;
                        }
                        if ((lhsHash > rhsHash)) {
                            return 1;
                        }
                    }
                }
            }
        }
        // All four fields match here, so the parent's state breaks the tie.
        return super.compareTo(o);
    }

    @Override
    public boolean equals(final java.lang.Object o) {
        // The instanceof test also rejects null, so equals(null) returns false without a separate
        // check.
        if ((!(o instanceof RefinementOptionsClientState))) {
            return false;
        }
        final RefinementOptionsClientState that = ((RefinementOptionsClientState) o);
        return (super.equals(o)&&(internalEqualityCheck(this.getSort(), that.getSort())&&(internalEqualityCheck(this.getSeasonNumber(), that.getSeasonNumber())&&(internalEqualityCheck(this.isUnplayed(), that.isUnplayed())&&internalEqualityCheck(this.isDownload(), that.isDownload())))));
    }

    public String getSeasonNumber() {
        return seasonNumber;
    }

    public String getSort() {
        return sort;
    }

    @Override
    public int hashCode() {
        // Keep this in step with equals: a field added to one but not the other would let equal
        // objects hash differently.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getSort(), this.getSeasonNumber(), this.isUnplayed(), this.isDownload());
    }

    public Boolean isDownload() {
        return download;
    }

    public Boolean isUnplayed() {
        return unplayed;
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
     * Each build call creates a new instance from the builder's current values, so one builder can
     * produce several objects, and later with calls do not change objects already built.
     */
    public static class Builder
        extends ClientState.Builder
    {

        protected String sort;
        protected String seasonNumber;
        protected Boolean unplayed;
        protected Boolean download;

        public RefinementOptionsClientState build() {
            RefinementOptionsClientState obj = new RefinementOptionsClientState();
            populate(obj);
            return obj;
        }

        /**
         * Parent fields are copied first; a subclass of this Builder should call this populate
         * from its own so every layer gets filled.
         */
        protected void populate(final RefinementOptionsClientState obj) {
            super.populate(obj);
            obj.setSort(this.sort);
            obj.setSeasonNumber(this.seasonNumber);
            obj.setUnplayed(this.unplayed);
            obj.setDownload(this.download);
        }

        /**
         * Each with method stores its value and returns this builder for chaining; any value never
         * set stays null in the built object.
         */
        public Builder withDownload(final Boolean download) {
            this.download = download;
            return this;
        }

        public Builder withSeasonNumber(final String seasonNumber) {
            this.seasonNumber = seasonNumber;
            return this;
        }

        public Builder withSort(final String sort) {
            this.sort = sort;
            return this;
        }

        public Builder withUnplayed(final Boolean unplayed) {
            this.unplayed = unplayed;
            return this;
        }

    }

}
