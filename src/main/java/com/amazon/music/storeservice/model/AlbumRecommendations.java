package com.amazon.music.storeservice.model;

import com.amazon.musicensembleservice.ContentInfo;

import java.util.Arrays;
import java.util.List;

/**
 * Subclass of BaseRecommendations adding albums and contentInfo; equality, hashing and ordering
 * combine these with the parent's fields.
 */
public class AlbumRecommendations
         extends BaseRecommendations{
    /** classNameHashCode cache. */
    private static final int classNameHashCode = internalHashCodeCompute(
        "com.amazon.music.storeservice.model.AlbumRecommendations");

    /**
     * Accepts and checks equality between two objects.
     *
     * @param a object A to be checked for equality
     * @param b object B to be checked for equality
     * @return true if objects are equal; otherwise false.
     */
    private static boolean internalEqualityCheck(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    /**
     * This helper function computes hash code of a class.
     * @param targetClassFields all the members of the target class
     * @return hash code of the target class
     */
    private static int internalHashCodeCompute(Object... targetClassFields) {
        return Arrays.hashCode(targetClassFields);
    }

    /**
     * This method compares two AlbumRecommendations objects.
     * The comparison of members is performed in a fixed sequence,
     * followed by the parent's members.
     * 
     * @param o this AlbumRecommendations object to be compared.
     * @return 0 if this object is equal to o,
     *  a negative value if this object is less than o,
     *  a positive value if this object is greater than o
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated BaseRecommendations o) {
        if (null == o) {
            return -1;
        }

        if (o == this) {
            return 0;
        }

        // Any other BaseRecommendations subtype sorts before this one, so compareTo is not
        // symmetric between different subtypes.
        if (!(o instanceof AlbumRecommendations)) {
            // any other BaseRecommendations subtype sorts before this one
            return 1;
        }

        AlbumRecommendations thatObj = (AlbumRecommendations) o;
        int tmpComparisonResult;
        
        // compare albums property
        List<RecommendedAlbumItem> thisAlbums = this.getAlbums();
        List<RecommendedAlbumItem> otherAlbums = thatObj.getAlbums();
        if (thisAlbums != otherAlbums) {
            if (null == thisAlbums) {
                return -1;
            }
            if (null == otherAlbums) {
                return 1;
            }
        
            // A plain List is not Comparable, so albums normally go to the hash-code fallback
            // below: equal lists count as equal, and unequal lists with equal hash codes also tie
            // on this property.
            if (thisAlbums instanceof Comparable) {
                tmpComparisonResult = ((Comparable<Object>) thisAlbums)
                        .compareTo(otherAlbums);
                if (tmpComparisonResult != 0) {
                    return tmpComparisonResult;
                }
            } else if (false == thisAlbums.equals(otherAlbums)) {
                int dispValue1 = thisAlbums.hashCode();
                int dispValue2 = otherAlbums.hashCode();
                if (dispValue1 < dispValue2) {
                    return -1;
                } else if (dispValue1 > dispValue2) {
                    return 1;
                }
            }
        }
        
        // compare contentInfo property
        ContentInfo thisContentInfo = this.getContentInfo();
        ContentInfo otherContentInfo = thatObj.getContentInfo();
        if (thisContentInfo != otherContentInfo) {
            if (null == thisContentInfo) {
                return -1;
            }
            if (null == otherContentInfo) {
                return 1;
            }
        
            // ContentInfo is ordered through compareTo only when it is Comparable; otherwise
            // through its equals and hashCode.
            if (thisContentInfo instanceof Comparable) {
                tmpComparisonResult = ((Comparable) thisContentInfo)
                        .compareTo(otherContentInfo);
                if (tmpComparisonResult != 0) {
                    return tmpComparisonResult;
                }
            } else if (false == thisContentInfo.equals(otherContentInfo)) {
                int dispValue1 = thisContentInfo.hashCode();
                int dispValue2 = otherContentInfo.hashCode();
                if (dispValue1 < dispValue2) {
                    return -1;
                } else if (dispValue1 > dispValue2) {
                    return 1;
                }
            }
        }
        

        // Compare parent Members
        int returnValue;
        // Parent fields only break ties left by this class's own properties.
        returnValue = super.compareTo(o);
        if (returnValue != 0) {
            return returnValue;
        }

        // if all properties are equal, return 0
        return 0;
    }

    /**
     * This method checks if this AlbumRecommendations object and the input object
     * are equal.
     *
     * @param o object to be compared with this AlbumRecommendations object.
     * @return true if o equals this AlbumRecommendations object. false otherwise.
     */
    @Override
    public boolean equals(Object o) {
        if (false == o instanceof AlbumRecommendations) {
            return false;
        }
        AlbumRecommendations other = (AlbumRecommendations) o;
        // super.equals runs first, so the parent's fields must match before albums and contentInfo
        // are checked.
        return
            super.equals(o) &&
            internalEqualityCheck(this.getAlbums(), other.getAlbums()) &&
            internalEqualityCheck(this.getContentInfo(), other.getContentInfo());
    }

    /**
     * Getter for the albums property.
     * 
     * @return the value of albums.
     */
    public List<RecommendedAlbumItem> getAlbums() {
        return albums;
    }
    /**
     * Getter for the contentInfo property.
     * 
     * @return the value of contentInfo.
     */
    public ContentInfo getContentInfo() {
        return contentInfo;
    }

    /**
     * This method computes the hash code for the object.
     *
     * @return hash code of this AlbumRecommendations object
     */
    @Override
    public int hashCode() {
        // The parent hash is one element of the array, so a change in any parent field also
        // changes this hash.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode,
            this.getAlbums(), this.getContentInfo());
    }
    /**
     * Setter for the albums property.
     *
     * @param albums new value for the albums.
     */
    public void setAlbums(List<RecommendedAlbumItem> albums) {
        this.albums = albums;
    }
    /**
     * Setter for the contentInfo property.
     *
     * @param contentInfo new value for the contentInfo.
     */
    public void setContentInfo(ContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }

    /**
     *  albums instance variable.
     */
    private List<RecommendedAlbumItem> albums;
    /**
     *  contentInfo instance variable.
     */
    private ContentInfo contentInfo;

}
