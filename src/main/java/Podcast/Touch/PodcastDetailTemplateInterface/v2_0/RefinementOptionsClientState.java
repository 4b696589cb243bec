package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import ZalleDor.v1_0.ClientState;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

/**
 * model type RefinementOptionsClientState
 * 
 */
public class RefinementOptionsClientState
    extends ClientState
{

    /**
     * Hash of the fully qualified class name. It is mixed into hashCode so that a subclass with
     * equal field values hashes differently from its parent type.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.RefinementOptionsClientState");
    /**
     * property `download` of model type boolean
     * 
     */
    private Boolean download;
    /**
     * property `seasonNumber` of model type String
     * 
     */
    private String seasonNumber;
    /**
     * property `sort` of model type String
     * 
     */
    private String sort;
    /**
     * property `unplayed` of model type boolean
     * 
     */
    private Boolean unplayed;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs) == (rhs) || ((lhs)!= null && lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * method to compare to an `RefinementOptionsClientState` instance
     * 
     * @param object
     *     other `SOAObject` instance to be compared with
     * @return
     *     `-1`, when the other `SOAObject` is null<br/>`0`, when the other
     *     instance is the same as this<br/>`-1`, when the other instance is
     *     ordered higher then this in natural order or ordinal<br/>`1`, when
     *     the other instance is ordered lower then this in natural order or
     *     ordinal
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject object) {
        // Fields are compared in the order sort, download, unplayed, seasonNumber, with ties
        // passed on to ClientState. A null field orders before a non-null one, so a null sort
        // gives -1 against any set sort.
        if (object == null) {
            return - 1;
        }
        if (object == this) {
            return 0;
        }
        // A non-null object of another SOAObject type always orders after this one, whatever its
        // field values.
        if (object instanceof RefinementOptionsClientState == false) {
            return 1;
        }
        final RefinementOptionsClientState that = ((RefinementOptionsClientState) object);
        // Reference inequality only gates the detailed check. Distinct but equal Strings still
        // reach compareTo, which returns 0 and lets comparison move on to the next field.
        if (this.getSort() != that.getSort()) {
            if (this.getSort() == null) {
                return - 1;
            }
            if (that.getSort() == null) {
                return 1;
            }
            if (this.getSort() instanceof Comparable) {
                int result = (((Comparable) this.getSort()).compareTo(that.getSort()));
                if (result!= 0) {
                    return result;
                }
            } else {
                // This branch cannot run for String or Boolean, since both are Comparable. It
                // keeps the same pattern as the other generated types.
                if (this.getSort().equals(that.getSort()) == false) {
                    int local = this.getSort().hashCode();
                    int remote = that.getSort().hashCode();
                    if (local < remote) {
                        return - 1;
                    }
                    if (local > remote) {
                        return 1;
                    }
                }
            }
        }
        // Booleans compare with false before true, so download=false orders before download=true.
        if (this.isDownload()!= that.isDownload()) {
            if (this.isDownload() == null) {
                return - 1;
            }
            if (that.isDownload() == null) {
                return 1;
            }
            if (this.isDownload() instanceof Comparable) {
                int result = (((Comparable) this.isDownload()).compareTo(that.isDownload()));
                if (result!= 0) {
                    return result;
                }
            } else {
                if (this.isDownload().equals(that.isDownload()) == false) {
                    int local = this.isDownload().hashCode();
                    int remote = that.isDownload().hashCode();
                    if (local < remote) {
                        return - 1;
                    }
                    if (local > remote) {
                        return 1;
                    }
                }
            }
        }
        if (this.isUnplayed()!= that.isUnplayed()) {
            if (this.isUnplayed() == null) {
                return - 1;
            }
            if (that.isUnplayed() == null) {
                return 1;
            }
            if (this.isUnplayed() instanceof Comparable) {
                int result = (((Comparable) this.isUnplayed()).compareTo(that.isUnplayed()));
                if (result!= 0) {
                    return result;
                }
            } else {
                if (this.isUnplayed().equals(that.isUnplayed()) == false) {
                    int local = this.isUnplayed().hashCode();
                    int remote = that.isUnplayed().hashCode();
                    if (local < remote) {
                        return - 1;
                    }
                    if (local > remote) {
                        return 1;
                    }
                }
            }
        }
        if (this.getSeasonNumber() != that.getSeasonNumber()) {
            if (this.getSeasonNumber() == null) {
                return - 1;
            }
            if (that.getSeasonNumber() == null) {
                return 1;
            }
            if (this.getSeasonNumber() instanceof Comparable) {
                int result = (((Comparable) this.getSeasonNumber()).compareTo(that.getSeasonNumber()));
                if (result!= 0) {
                    return result;
                }
            } else {
                if (this.getSeasonNumber().equals(that.getSeasonNumber()) == false) {
                    int local = this.getSeasonNumber().hashCode();
                    int remote = that.getSeasonNumber().hashCode();
                    if (local < remote) {
                        return - 1;
                    }
                    if (local > remote) {
                        return 1;
                    }
                }
            }
        }
        // Ties on every field here are settled by the ClientState comparison.
        return super.compareTo(that);
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof RefinementOptionsClientState == false) {
            return false;
        }
        final RefinementOptionsClientState that = ((RefinementOptionsClientState) object);
        // The subclass field checks run only after super.equals succeeds. The instanceof test also
        // makes a null argument return false.
        return ((((super.equals(that)&&internalEqualityCheck(this.getSort(), that.getSort()))&&internalEqualityCheck(this.isDownload(), that.isDownload()))&&internalEqualityCheck(this.isUnplayed(), that.isUnplayed()))&&internalEqualityCheck(this.getSeasonNumber(), that.getSeasonNumber()));
    }

    /**
     * getter for `seasonNumber` property of model type String
     * 
     */
    public String getSeasonNumber() {
        return seasonNumber;
    }

    /**
     * getter for `sort` property of model type String
     * 
     */
    public String getSort() {
        return sort;
    }

    @Override
    public int hashCode() {
        // Combines the super hash, the class-name hash and the fields in the same order as equals.
        // Objects that are equal therefore produce equal hashes.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getSort(), this.isDownload(), this.isUnplayed(), this.getSeasonNumber());
    }

    /**
     * getter for `download` property of model type boolean
     * 
     */
    public Boolean isDownload() {
        return download;
    }

    /**
     * getter for `unplayed` property of model type boolean
     * 
     */
    public Boolean isUnplayed() {
        return unplayed;
    }

    /**
     * setter for `download` property of model type boolean
     * 
     */
    public void setDownload(Boolean download) {
        this.download = download;
    }

    /**
     * setter for `seasonNumber` property of model type String
     * 
     */
    public void setSeasonNumber(String seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    /**
     * setter for `sort` property of model type String
     * 
     */
    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * setter for `unplayed` property of model type boolean
     * 
     */
    public void setUnplayed(Boolean unplayed) {
        this.unplayed = unplayed;
    }

    /**
     * The builder copies its values into a new instance on each build, so one builder can produce
     * several independent objects.
     */
    public static class Builder
        extends ClientState.Builder
    {

        protected Boolean download;
        protected String seasonNumber;
        protected String sort;
        protected Boolean unplayed;

        public RefinementOptionsClientState build() {
            final RefinementOptionsClientState result = new RefinementOptionsClientState();
            populate(result);
            return result;
        }

        /**
         * The ClientState fields are filled first, then this type's four fields. Fields that were
         * never set are copied as null.
         */
        protected void populate(RefinementOptionsClientState result) {
            super.populate(result);
            result.setSort(this.sort);
            result.setDownload(this.download);
            result.setUnplayed(this.unplayed);
            result.setSeasonNumber(this.seasonNumber);
        }

        /**
         * setter for `download` property of model type boolean
         * 
         */
        public Builder withDownload(Boolean download) {
            this.download = download;
            return(this);
        }

        /**
         * setter for `seasonNumber` property of model type String
         * 
         */
        public Builder withSeasonNumber(String seasonNumber) {
            this.seasonNumber = seasonNumber;
            return(this);
        }

        /**
         * setter for `sort` property of model type String
         * 
         */
        public Builder withSort(String sort) {
            this.sort = sort;
            return(this);
        }

        /**
         * setter for `unplayed` property of model type boolean
         * 
         */
        public Builder withUnplayed(Boolean unplayed) {
            this.unplayed = unplayed;
            return(this);
        }

    }

}
