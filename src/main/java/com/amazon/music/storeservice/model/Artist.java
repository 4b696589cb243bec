/*
 * Holds an artist record of three nullable, mutable fields: contributorAsins, asin and name.
 * equals and hashCode cover the same three fields, and compareTo orders records by them in that
 * sequence. Because setters change the fields in place, changing one after the object is stored in
 * a hash set or sorted collection changes where it belongs.
 */
package com.amazon.music.storeservice.model;

import java.util.Arrays;
import java.util.List;

public class Artist  implements Comparable<Artist>  
{
    private List<String> contributorAsins;
    private String asin;
    private String name;
    /**
     * Arrays.hashCode of a one-element array, which is 31 plus the class name's String hash;
     * hashCode feeds it in as the first element.
     */
    private static final int classNameHashCode = internalHashCodeCompute((com.amazon.music.storeservice.model.Artist.class).getName());
    
    /**
     * Null-safe equality: two nulls match, and a null never matches a non-null value.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }
    
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }
    
    @Deprecated
    public int compareTo(@Deprecated Artist rhs) {
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return  0;
        }
        
        java.util.List<String> lhsContributorAsins = this.getContributorAsins();
        java.util.List<String> rhsContributorAsins = rhs.getContributorAsins();
        // Identical references, including both null, count as a tie for this field.
        if (lhsContributorAsins!= rhsContributorAsins) {
            if (lhsContributorAsins == null) {
                return -1;
            }
            if (rhsContributorAsins == null) {
                return 1;
            }
            // A List that is not Comparable is ordered below by hash code; unequal lists with the
            // same hash code tie here, and asin decides.
            if (lhsContributorAsins instanceof Comparable) {
                int result = ((Comparable)((Object)lhsContributorAsins)).compareTo(rhsContributorAsins);
                if (result!= 0) {
                    return result;
                }
            } else if (!lhsContributorAsins.equals(rhsContributorAsins)) {
                int lhsHashCode = lhsContributorAsins.hashCode();
                int rhsHashCode = rhsContributorAsins.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        
        String lhsAsin = this.getAsin();
        String rhsAsin = rhs.getAsin();
        if (lhsAsin!= rhsAsin) {
            if (lhsAsin == null) {
                return -1;
            }
            if (rhsAsin == null) {
                return 1;
            }
            // A String is always Comparable, so String.compareTo is used and the hash branch never
            // runs; "a" against "c" gives -2, not just -1.
            if (lhsAsin instanceof Comparable) {
                int result = ((Comparable)lhsAsin).compareTo(rhsAsin);
                if (result!= 0) {
                    return result;
                }
            } else if (!lhsAsin.equals(rhsAsin)) {
                int lhsHashCode = lhsAsin.hashCode();
                int rhsHashCode = rhsAsin.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        
        String lhsName = this.getName();
        String rhsName = rhs.getName();
        if (lhsName!= rhsName) {
            if (lhsName == null) {
                return -1;
            }
            if (rhsName == null) {
                return 1;
            }
            if (lhsName instanceof Comparable) {
                int result = ((Comparable)lhsName).compareTo(rhsName);
                if (result!= 0) {
                    return result;
                }
            } else if (!lhsName.equals(rhsName)) {
                int lhsHashCode = lhsName.hashCode();
                int rhsHashCode = rhsName.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        return  0;
    }
    
    /**
     * The instanceof test also returns false for null; an instance of a subclass can still compare
     * equal.
     */
    public boolean equals(Object obj) {
        if ((obj instanceof Artist) == false) {
            return  false;
        }
        Artist rhs = ((Artist) obj);
        return  (internalEqualityCheck(this.getContributorAsins(), rhs.getContributorAsins())&&internalEqualityCheck(this.getAsin(), rhs.getAsin()))&&internalEqualityCheck(this.getName(), rhs.getName());
    }
    
    public String getAsin() {
        return this.asin;
    }
    
    public java.util.List<String> getContributorAsins() {
        return this.contributorAsins;
    }
    
    public String getName() {
        return this.name;
    }
    
    /**
     * Arrays.hashCode starts at 1 and folds each element as 31*h plus its hash, with null counting
     * 0. With all fields null the result is (31 + classNameHashCode) * 31^3, wrapping on int
     * overflow.
     */
    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode, this.getContributorAsins(), this.getAsin(), this.getName());
    }
    
    public void setAsin(String asin) {
        this.asin = asin;
    }
    
    /**
     * Stores the caller's list reference, so later edits to that list change this Artist's equals,
     * hashCode and ordering.
     */
    public void setContributorAsins(java.util.List<String> contributorAsins) {
        this.contributorAsins = contributorAsins;
    }
    
    public void setName(String name) {
        this.name = name;
    }
}
