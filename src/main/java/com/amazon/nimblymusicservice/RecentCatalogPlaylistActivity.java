/*
 * Holds the playlist attributes of a recent-activity record on top of the inherited activity data,
 * and gives the type value semantics. equals, compareTo and hashCode each combine the superclass
 * result with the same eight local fields, read through the getters, so a field added here must be
 * added to all three to keep them consistent. Every field is a plain String that the setters store
 * as given, including the ones holding a duration, a flag and a date.
 */
package com.amazon.nimblymusicservice;

import java.util.Arrays;

public class RecentCatalogPlaylistActivity extends RecentActivityData 
{

    /**
     * Computed once at class load from a one-element array holding the class name, then mixed into
     * every hashCode so the class name contributes alongside the superclass and field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.nimblymusicservice.RecentCatalogPlaylistActivity");

    /**
     * First key in compareTo, so it decides the order of two playlist activities before any other
     * field is looked at.
     */
    private String curatedBy;

    private String parentPlaylist;

    private String marketplaceId;

    private String genre;

    private String description;

    /**
     * Kept as text, so compareTo orders it by character, not by number: "120" sorts before "90"
     * because '1' < '9'.
     */
    private String durationSeconds;

    /**
     * Text rather than a boolean, so equals treats "true" and "TRUE" as different values.
     */
    private String isFollowing;

    /**
     * Compared as raw text in compareTo, so values order by their characters rather than by any
     * parsed date.
     */
    private String updatedDate;

    /**
     * @return the curatedBy
     */
    public String getCuratedBy()
    {
        return curatedBy;
    }

    /**
     * @param curatedBy
     *            the curatedBy to set
     */
    public void setCuratedBy( String curatedBy )
    {
        this.curatedBy = curatedBy;
    }

    /**
     * @return the parentPlaylist
     */
    public String getParentPlaylist()
    {
        return parentPlaylist;
    }

    /**
     * @param parentPlaylist
     *            the parentPlaylist to set
     */
    public void setParentPlaylist( String parentPlaylist )
    {
        this.parentPlaylist = parentPlaylist;
    }

    /**
     * @return the marketplaceId
     */
    public String getMarketplaceId()
    {
        return marketplaceId;
    }

    /**
     * @param marketplaceId
     *            the marketplaceId to set
     */
    public void setMarketplaceId( String marketplaceId )
    {
        this.marketplaceId = marketplaceId;
    }

    /**
     * @return the genre
     */
    public String getGenre()
    {
        return genre;
    }

    /**
     * @param genre
     *            the genre to set
     */
    public void setGenre( String genre )
    {
        this.genre = genre;
    }

    /**
     * @return the description
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * @param description
     *            the description to set
     */
    public void setDescription( String description )
    {
        this.description = description;
    }

    /**
     * @return the durationSeconds
     */
    public String getDurationSeconds()
    {
        return durationSeconds;
    }

    /**
     * @param durationSeconds
     *            the durationSeconds to set
     */
    public void setDurationSeconds( String durationSeconds )
    {
        this.durationSeconds = durationSeconds;
    }

    /**
     * @return the isFollowing
     */
    public String getIsFollowing()
    {
        return isFollowing;
    }

    /**
     * @param isFollowing
     *            the isFollowing to set
     */
    public void setIsFollowing( String isFollowing )
    {
        this.isFollowing = isFollowing;
    }

    /**
     * @return the updatedDate
     */
    public String getUpdatedDate()
    {
        return updatedDate;
    }

    /**
     * @param updatedDate
     *            the updatedDate to set
     */
    public void setUpdatedDate( String updatedDate )
    {
        this.updatedDate = updatedDate;
    }

    /**
     * Delegates to Arrays.hashCode, which starts at 1 and folds each element as 31*h plus its hash
     * (0 for null), so argument order matters and null fields are allowed.
     */
    private static int internalHashCodeCompute( Object... args ) {
        return Arrays.hashCode(args);
    }

    /**
     * Null-tolerant equality: two nulls match through the reference check, a null and a non-null
     * never match, and otherwise String.equals decides.
     */
    private static boolean internalEqualityCheck( Object thisField, Object rhsField ) {
        return thisField == rhsField || ( thisField != null && thisField.equals( rhsField ) );
    }

    /**
     * The instanceof test also returns false for a null argument, so no null check is needed
     * before the cast.
     */
    @Override
    public boolean equals( Object other ) {
        if( ! (other instanceof RecentCatalogPlaylistActivity) )
            return false;
        RecentCatalogPlaylistActivity that = (RecentCatalogPlaylistActivity)other;
        // The && chain short-circuits left to right, so super.equals runs first and a mismatch
        // there skips every local field check.
        return 
            super.equals( that ) &&
                internalEqualityCheck( this.getCuratedBy(), that.getCuratedBy() ) && 
                internalEqualityCheck( this.getParentPlaylist(), that.getParentPlaylist() ) && 
                internalEqualityCheck( this.getMarketplaceId(), that.getMarketplaceId() ) && 
                internalEqualityCheck( this.getGenre(), that.getGenre() ) && 
                internalEqualityCheck( this.getDescription(), that.getDescription() ) && 
                internalEqualityCheck( this.getDurationSeconds(), that.getDurationSeconds() ) && 
                internalEqualityCheck( this.getIsFollowing(), that.getIsFollowing() ) && 
                internalEqualityCheck( this.getUpdatedDate(), that.getUpdatedDate() );
    }

    /**
     * Compares the playlist fields in order, then falls back to the superclass comparison.
     */
    @Deprecated
    @SuppressWarnings( "unchecked" )
    @Override
    public int compareTo( @Deprecated RecentActivityData other ) {
        // A null argument gives -1, which places this object before null.
        if( other == null ) return -1; 
        if( other == this ) return 0;
        // Any RecentActivityData that is not this type gives 1, placing this object after it.
        if( !(other instanceof RecentCatalogPlaylistActivity) ) return 1;
        RecentCatalogPlaylistActivity that = (RecentCatalogPlaylistActivity)other;
        {
            // Each block compares one field, in the same order as equals: identical references,
            // including both null, fall through to the next field; a null value sorts before any
            // non-null one; otherwise String.compareTo decides, e.g. "Editors" against "Staff" is
            // negative because 'E' < 'S', and only a zero result moves on.
            String objA = this.getCuratedBy();
            String objB = that.getCuratedBy();
            if( objA != objB ) {
                if( objA == null ) return -1;
                if( objB == null ) return 1;
                // The raw Comparable cast here is what the unchecked-warning suppression on the
                // method covers.
                if( objA instanceof Comparable ) {
                    int result = ((Comparable)objA).compareTo( objB );
                    if( result != 0 ) return result;
                } else if( !objA.equals( objB ) ) {
                    int hashA = objA.hashCode();
                    int hashB = objB.hashCode();
                    if ( hashA < hashB ) return -1;
                    if ( hashA > hashB ) return 1;
                }
            }
        }
        {
            String objA = this.getParentPlaylist();
            String objB = that.getParentPlaylist();
            if( objA != objB ) {
                if( objA == null ) return -1;
                if( objB == null ) return 1;
                if( objA instanceof Comparable ) {
                    int result = ((Comparable)objA).compareTo( objB );
                    if( result != 0 ) return result;
                } else if( !objA.equals( objB ) ) {
                    int hashA = objA.hashCode();
                    int hashB = objB.hashCode();
                    if ( hashA < hashB ) return -1;
                    if ( hashA > hashB ) return 1;
                }
            }
        }
        {
            String objA = this.getMarketplaceId();
            String objB = that.getMarketplaceId();
            if( objA != objB ) {
                if( objA == null ) return -1;
                if( objB == null ) return 1;
                if( objA instanceof Comparable ) {
                    int result = ((Comparable)objA).compareTo( objB );
                    if( result != 0 ) return result;
                } else if( !objA.equals( objB ) ) {
                    int hashA = objA.hashCode();
                    int hashB = objB.hashCode();
                    if ( hashA < hashB ) return -1;
                    if ( hashA > hashB ) return 1;
                }
            }
        }
        {
            String objA = this.getGenre();
            String objB = that.getGenre();
            if( objA != objB ) {
                if( objA == null ) return -1;
                if( objB == null ) return 1;
                if( objA instanceof Comparable ) {
                    int result = ((Comparable)objA).compareTo( objB );
                    if( result != 0 ) return result;
                } else if( !objA.equals( objB ) ) {
                    int hashA = objA.hashCode();
                    int hashB = objB.hashCode();
                    if ( hashA < hashB ) return -1;
                    if ( hashA > hashB ) return 1;
                }
            }
        }
        {
            String objA = this.getDescription();
            String objB = that.getDescription();
            if( objA != objB ) {
                if( objA == null ) return -1;
                if( objB == null ) return 1;
                if( objA instanceof Comparable ) {
                    int result = ((Comparable)objA).compareTo( objB );
                    if( result != 0 ) return result;
                } else if( !objA.equals( objB ) ) {
                    int hashA = objA.hashCode();
                    int hashB = objB.hashCode();
                    if ( hashA < hashB ) return -1;
                    if ( hashA > hashB ) return 1;
                }
            }
        }
        {
            String objA = this.getDurationSeconds();
            String objB = that.getDurationSeconds();
            if( objA != objB ) {
                if( objA == null ) return -1;
                if( objB == null ) return 1;
                if( objA instanceof Comparable ) {
                    int result = ((Comparable)objA).compareTo( objB );
                    if( result != 0 ) return result;
                } else if( !objA.equals( objB ) ) {
                    int hashA = objA.hashCode();
                    int hashB = objB.hashCode();
                    if ( hashA < hashB ) return -1;
                    if ( hashA > hashB ) return 1;
                }
            }
        }
        {
            String objA = this.getIsFollowing();
            String objB = that.getIsFollowing();
            if( objA != objB ) {
                if( objA == null ) return -1;
                if( objB == null ) return 1;
                if( objA instanceof Comparable ) {
                    int result = ((Comparable)objA).compareTo( objB );
                    if( result != 0 ) return result;
                } else if( !objA.equals( objB ) ) {
                    int hashA = objA.hashCode();
                    int hashB = objB.hashCode();
                    if ( hashA < hashB ) return -1;
                    if ( hashA > hashB ) return 1;
                }
            }
        }
        {
            String objA = this.getUpdatedDate();
            String objB = that.getUpdatedDate();
            if( objA != objB ) {
                if( objA == null ) return -1;
                if( objB == null ) return 1;
                if( objA instanceof Comparable ) {
                    int result = ((Comparable)objA).compareTo( objB );
                    if( result != 0 ) return result;
                } else if( !objA.equals( objB ) ) {
                    int hashA = objA.hashCode();
                    int hashB = objB.hashCode();
                    if ( hashA < hashB ) return -1;
                    if ( hashA > hashB ) return 1;
                }
            }
        }
        // Reached only when all eight fields compare equal, so ties are broken by the inherited
        // ordering.
        return super.compareTo( that );
    }

    @Override
    public int hashCode() {
        // Hashes the superclass hash, the class-name hash and the eight getters in a fixed order;
        // it lists the same fields as equals so that equal objects get equal hashes.
        return internalHashCodeCompute( super.hashCode(), classNameHashCode, 
                getCuratedBy(), 
                getParentPlaylist(), 
                getMarketplaceId(), 
                getGenre(), 
                getDescription(), 
                getDurationSeconds(), 
                getIsFollowing(), 
                getUpdatedDate()
         );
    }


}
