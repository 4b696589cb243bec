/*
 * Holds an artist list item of nine nullable, mutable fields: eight Strings and one Integer,
 * itemIndex. equals, hashCode and compareTo all read every field through its getter in the same
 * fixed order. compareTo returns 0 exactly when equals holds for non-null arguments, because
 * String and Integer comparisons agree with their equals. Setters change fields in place, so
 * mutating an item stored in a hash set or sorted collection changes where it belongs.
 */
package com.amazon.music.storeservice.model;

import java.util.Arrays;

public class ArtistItem  implements Comparable<ArtistItem>  
{
    /**
     * Field order here matches the order in which compareTo, equals and hashCode visit the fields;
     * globalAsin is the primary sort key.
     */
    private String globalAsin;
    private String name;
    private String requestedAsin;
    private String contributorAsin;
    private String dmid;
    /**
     * Boxed so that an absent index can be null; compareTo sorts null before any number.
     */
    private Integer itemIndex;
    private String asin;
    private String type;
    private String imageFull;
    /**
     * Arrays.hashCode over a one-element array: 31 plus the String hash of the class name,
     * computed once when the class loads.
     */
    private static final int classNameHashCode = internalHashCodeCompute((com.amazon.music.storeservice.model.ArtistItem.class).getName());
    
    /**
     * Two nulls are equal and a null never equals a non-null value, so absent fields on both sides
     * still match.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }
    
    /**
     * The varargs call wraps its arguments in a new array, and each Integer argument is boxed
     * first.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }
    
    @Deprecated
    public int compareTo(@Deprecated ArtistItem rhs) {
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return  0;
        }
        
        String lhsGlobalAsin = this.getGlobalAsin();
        String rhsGlobalAsin = rhs.getGlobalAsin();
        // This is a reference test: the same String object, or null on both sides, skips the field
        // as a tie.
        if (lhsGlobalAsin!= rhsGlobalAsin) {
            if (lhsGlobalAsin == null) {
                return -1;
            }
            if (rhsGlobalAsin == null) {
                return 1;
            }
            // String is always Comparable, so this branch always runs; "abc" against "abd" gives
            // -1 and "b" against "a" gives 1.
            if (lhsGlobalAsin instanceof Comparable) {
                int result = ((Comparable)lhsGlobalAsin).compareTo(rhsGlobalAsin);
                if (result!= 0) {
                    return result;
                }
            } else if (!lhsGlobalAsin.equals(rhsGlobalAsin)) {
                int lhsHashCode = lhsGlobalAsin.hashCode();
                int rhsHashCode = rhsGlobalAsin.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        
        // name is reached only when globalAsin ties, and the same rule applies: null first, then
        // lexicographic String order.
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
        
        // Third key; two items with equal globalAsin and name are ordered by requestedAsin.
        String lhsRequestedAsin = this.getRequestedAsin();
        String rhsRequestedAsin = rhs.getRequestedAsin();
        if (lhsRequestedAsin!= rhsRequestedAsin) {
            if (lhsRequestedAsin == null) {
                return -1;
            }
            if (rhsRequestedAsin == null) {
                return 1;
            }
            if (lhsRequestedAsin instanceof Comparable) {
                int result = ((Comparable)lhsRequestedAsin).compareTo(rhsRequestedAsin);
                if (result!= 0) {
                    return result;
                }
            } else if (!lhsRequestedAsin.equals(rhsRequestedAsin)) {
                int lhsHashCode = lhsRequestedAsin.hashCode();
                int rhsHashCode = rhsRequestedAsin.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        
        String lhsContributorAsin = this.getContributorAsin();
        String rhsContributorAsin = rhs.getContributorAsin();
        if (lhsContributorAsin!= rhsContributorAsin) {
            if (lhsContributorAsin == null) {
                return -1;
            }
            if (rhsContributorAsin == null) {
                return 1;
            }
            if (lhsContributorAsin instanceof Comparable) {
                int result = ((Comparable)lhsContributorAsin).compareTo(rhsContributorAsin);
                if (result!= 0) {
                    return result;
                }
            } else if (!lhsContributorAsin.equals(rhsContributorAsin)) {
                int lhsHashCode = lhsContributorAsin.hashCode();
                int rhsHashCode = rhsContributorAsin.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        
        // dmid is the fifth key, checked only after the four earlier String fields tie.
        String lhsDmid = this.getDmid();
        String rhsDmid = rhs.getDmid();
        if (lhsDmid!= rhsDmid) {
            if (lhsDmid == null) {
                return -1;
            }
            if (rhsDmid == null) {
                return 1;
            }
            if (lhsDmid instanceof Comparable) {
                int result = ((Comparable)lhsDmid).compareTo(rhsDmid);
                if (result!= 0) {
                    return result;
                }
            } else if (!lhsDmid.equals(rhsDmid)) {
                int lhsHashCode = lhsDmid.hashCode();
                int rhsHashCode = rhsDmid.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        
        Integer lhsItemIndex = this.getItemIndex();
        Integer rhsItemIndex = rhs.getItemIndex();
        // This compares Integer references, so two separate boxes holding the same value pass the
        // test. compareTo then returns 0 for them and asin decides. Small autoboxed values can
        // share one cached box and skip this block directly.
        if (lhsItemIndex!= rhsItemIndex) {
            if (lhsItemIndex == null) {
                return -1;
            }
            if (rhsItemIndex == null) {
                return 1;
            }
            if (lhsItemIndex instanceof Comparable) {
                // Integer.compareTo gives -1, 0 or 1; itemIndex 3 against 7 gives -1, so the lower
                // index sorts first.
                int result = ((Comparable)lhsItemIndex).compareTo(rhsItemIndex);
                if (result!= 0) {
                    return result;
                }
            } else if (!lhsItemIndex.equals(rhsItemIndex)) {
                int lhsHashCode = lhsItemIndex.hashCode();
                int rhsHashCode = rhsItemIndex.hashCode();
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
        
        // type is checked only when every earlier field ties, including itemIndex.
        String lhsType = this.getType();
        String rhsType = rhs.getType();
        if (lhsType!= rhsType) {
            if (lhsType == null) {
                return -1;
            }
            if (rhsType == null) {
                return 1;
            }
            if (lhsType instanceof Comparable) {
                int result = ((Comparable)lhsType).compareTo(rhsType);
                if (result!= 0) {
                    return result;
                }
            } else if (!lhsType.equals(rhsType)) {
                int lhsHashCode = lhsType.hashCode();
                int rhsHashCode = rhsType.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        
        // imageFull is the last tie-breaker; a null imageFull sorts before any image string.
        String lhsImageFull = this.getImageFull();
        String rhsImageFull = rhs.getImageFull();
        if (lhsImageFull!= rhsImageFull) {
            if (lhsImageFull == null) {
                return -1;
            }
            if (rhsImageFull == null) {
                return 1;
            }
            if (lhsImageFull instanceof Comparable) {
                int result = ((Comparable)lhsImageFull).compareTo(rhsImageFull);
                if (result!= 0) {
                    return result;
                }
            } else if (!lhsImageFull.equals(rhsImageFull)) {
                int lhsHashCode = lhsImageFull.hashCode();
                int rhsHashCode = rhsImageFull.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // All nine fields tie, which for these String and Integer fields means equals is true as
        // well.
        return  0;
    }
    
    /**
     * The instanceof test also returns false for null; a subclass instance can still be equal.
     */
    public boolean equals(Object obj) {
        if ((obj instanceof ArtistItem) == false) {
            return  false;
        }
        ArtistItem rhs = ((ArtistItem) obj);
        // The && chain stops at the first mismatching field, checked in declaration order.
        return  (((((((internalEqualityCheck(this.getGlobalAsin(), rhs.getGlobalAsin())&&internalEqualityCheck(this.getName(), rhs.getName()))&&internalEqualityCheck(this.getRequestedAsin(), rhs.getRequestedAsin()))&&internalEqualityCheck(this.getContributorAsin(), rhs.getContributorAsin()))&&internalEqualityCheck(this.getDmid(), rhs.getDmid()))&&internalEqualityCheck(this.getItemIndex(), rhs.getItemIndex()))&&internalEqualityCheck(this.getAsin(), rhs.getAsin()))&&internalEqualityCheck(this.getType(), rhs.getType()))&&internalEqualityCheck(this.getImageFull(), rhs.getImageFull());
    }
    
    /**
     * Getters return the stored values as is. Because equals, hashCode and compareTo call them
     * instead of reading fields, a subclass that overrides a getter changes those results too.
     */
    public String getAsin() {
        return this.asin;
    }
    
    public String getContributorAsin() {
        return this.contributorAsin;
    }
    
    public String getDmid() {
        return this.dmid;
    }
    
    public String getGlobalAsin() {
        return this.globalAsin;
    }
    
    public String getImageFull() {
        return this.imageFull;
    }
    
    public Integer getItemIndex() {
        return this.itemIndex;
    }
    
    public String getName() {
        return this.name;
    }
    
    public String getRequestedAsin() {
        return this.requestedAsin;
    }
    
    public String getType() {
        return this.type;
    }
    
    /**
     * Hashes ten elements: classNameHashCode, then the nine fields, each step taking 31*h plus the
     * element's hash, with null as 0. If only itemIndex is set to 2, the result is (31 +
     * classNameHashCode) * 31^9 + 2 * 31^3, with int wraparound.
     */
    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode, this.getGlobalAsin(), this.getName(), this.getRequestedAsin(), this.getContributorAsin(), this.getDmid(), this.getItemIndex(), this.getAsin(), this.getType(), this.getImageFull());
    }
    
    public void setAsin(String asin) {
        this.asin = asin;
    }
    
    public void setContributorAsin(String contributorAsin) {
        this.contributorAsin = contributorAsin;
    }
    
    public void setDmid(String dmid) {
        this.dmid = dmid;
    }
    
    public void setGlobalAsin(String globalAsin) {
        this.globalAsin = globalAsin;
    }
    
    public void setImageFull(String imageFull) {
        this.imageFull = imageFull;
    }
    
    /**
     * Accepts null, which equals, hashCode and compareTo all treat as a valid absent value.
     */
    public void setItemIndex(Integer itemIndex) {
        this.itemIndex = itemIndex;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setRequestedAsin(String requestedAsin) {
        this.requestedAsin = requestedAsin;
    }
    
    public void setType(String type) {
        this.type = type;
    }
}
