/*
 * Models an artist as a CatalogEntity with eleven nullable properties, which plain setters store
 * as given and getters return. compareTo, equals and hashCode each cover all eleven properties
 * plus the superclass, so a new property has to be added to all three to keep them in step.
 * compareTo walks the properties in a fixed order, from roles to relatedEntities, and returns at
 * the first difference before deferring to CatalogEntity. equals checks the superclass first and
 * then the same properties.
 */
package com.amazon.musicensembleservice.brush;

import java.util.Arrays;
import java.util.List;

/**
 * Every comparison and hash below folds in the superclass result, so two Artists with equal own
 * fields still differ if their inherited state differs.
 */
public class Artist extends CatalogEntity {

    /**
     * A per-class constant, 31 plus the String hash of the fully qualified name, placed ahead of
     * the fields in hashCode. It makes an Artist unlikely to share a hash with another type whose
     * values happen to match.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.Artist");

    private String artistStationKey;
    private String contributorAsin;
    private String followerCountText;
    private Image heroImage;
    private Image image;
    private Boolean isFollowing;
    private String name;
    private String percentileRank;
    /**
     * List fields keep the reference the setter received, without copying. Later changes to that
     * list alter this object's equals, hashCode and ordering.
     */
    private List<RelatedEntityItem> relatedEntities;
    private ArtistRelationMetadata relationMetadata;
    private List<Role> roles;

    /**
     * Orders against any Entity. A null target gives -1 and the same object gives 0. A target that
     * is not an Artist gives 1, so this Artist is placed after it whatever the field values.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated Entity target) {
        if (target == null) {
            return -1;
        }
        if (target == this) {
            return 0;
        }
        // The target is cast only after this check, so the getters below always run on an Artist.
        if (!(target instanceof Artist)) {
            return 1;
        }
        Artist targetTyped = (Artist) target;
        List<Role> fieldValue;
        List<Role> targetFieldValue;
        int result;
        int hash1, hash2;
        // Each block below follows one pattern. Equal references or two nulls move on to the next
        // field, a null on this side gives -1 and a null on the target side gives 1, and otherwise
        // the two values are compared.
        fieldValue = getRoles();
        targetFieldValue = targetTyped.getRoles();
        // This is a reference test, not equals, so two distinct but equal lists still go through
        // the comparison below.
        if (fieldValue != targetFieldValue) {
            if (fieldValue == null) {
                return -1;
            }
            if (targetFieldValue == null) {
                return 1;
            }
            // Whether a list is Comparable depends on its runtime class. The java.util lists are
            // not, so they take the branch below.
            if (fieldValue instanceof Comparable) {
                result = ((Comparable) fieldValue).compareTo(targetFieldValue);
                if (result != 0) {
                    return result;
                }
            } else {
                // Unequal values are ranked by hashCode. Two different values with the same hash
                // settle nothing here, and the walk moves to the next field as if they were equal.
                if (!fieldValue.equals(targetFieldValue)) {
                    hash1 = fieldValue.hashCode();
                    hash2 = targetFieldValue.hashCode();
                    if (hash1 < hash2) {
                        return -1;
                    } else if (hash1 > hash2) {
                        return 1;
                    }
                }
            }
        }
        ArtistRelationMetadata fieldValue1;
        ArtistRelationMetadata targetFieldValue1;
        int result1;
        int hash11, hash21;
        // If the runtime ArtistRelationMetadata implements Comparable, its own compareTo decides;
        // otherwise the equals-then-hash fallback applies.
        fieldValue1 = getRelationMetadata();
        targetFieldValue1 = targetTyped.getRelationMetadata();
        if (fieldValue1 != targetFieldValue1) {
            if (fieldValue1 == null) {
                return -1;
            }
            if (targetFieldValue1 == null) {
                return 1;
            }
            if (fieldValue1 instanceof Comparable) {
                result1 = ((Comparable) fieldValue1).compareTo(targetFieldValue1);
                if (result1 != 0) {
                    return result1;
                }
            } else {
                if (!fieldValue1.equals(targetFieldValue1)) {
                    hash11 = fieldValue1.hashCode();
                    hash21 = targetFieldValue1.hashCode();
                    if (hash11 < hash21) {
                        return -1;
                    } else if (hash11 > hash21) {
                        return 1;
                    }
                }
            }
        }
        String fieldValue2;
        String targetFieldValue2;
        int result2;
        int hash12, hash22;
        // percentileRank is text, so String order applies, not numeric order. "10".compareTo("9")
        // is '1' - '9' = 49 - 57 = -8, which puts rank "10" before "9".
        fieldValue2 = getPercentileRank();
        targetFieldValue2 = targetTyped.getPercentileRank();
        if (fieldValue2 != targetFieldValue2) {
            if (fieldValue2 == null) {
                return -1;
            }
            if (targetFieldValue2 == null) {
                return 1;
            }
            if (fieldValue2 instanceof Comparable) {
                result2 = ((Comparable) fieldValue2).compareTo(targetFieldValue2);
                if (result2 != 0) {
                    return result2;
                }
            } else {
                if (!fieldValue2.equals(targetFieldValue2)) {
                    hash12 = fieldValue2.hashCode();
                    hash22 = targetFieldValue2.hashCode();
                    if (hash12 < hash22) {
                        return -1;
                    } else if (hash12 > hash22) {
                        return 1;
                    }
                }
            }
        }
        String fieldValue3;
        String targetFieldValue3;
        int result3;
        int hash13, hash23;
        // String comparison is case-sensitive by char code. Key "b" against "B" gives 98 - 66 =
        // 32, so lowercase keys sort after uppercase ones.
        fieldValue3 = getArtistStationKey();
        targetFieldValue3 = targetTyped.getArtistStationKey();
        if (fieldValue3 != targetFieldValue3) {
            if (fieldValue3 == null) {
                return -1;
            }
            if (targetFieldValue3 == null) {
                return 1;
            }
            if (fieldValue3 instanceof Comparable) {
                result3 = ((Comparable) fieldValue3).compareTo(targetFieldValue3);
                if (result3 != 0) {
                    return result3;
                }
            } else {
                if (!fieldValue3.equals(targetFieldValue3)) {
                    hash13 = fieldValue3.hashCode();
                    hash23 = targetFieldValue3.hashCode();
                    if (hash13 < hash23) {
                        return -1;
                    } else if (hash13 > hash23) {
                        return 1;
                    }
                }
            }
        }
        Image fieldValue4;
        Image targetFieldValue4;
        int result4;
        int hash14, hash24;
        // image is compared before contributorAsin and name, so two Artists with different images
        // are ordered by image even when their names differ.
        fieldValue4 = getImage();
        targetFieldValue4 = targetTyped.getImage();
        if (fieldValue4 != targetFieldValue4) {
            if (fieldValue4 == null) {
                return -1;
            }
            if (targetFieldValue4 == null) {
                return 1;
            }
            if (fieldValue4 instanceof Comparable) {
                result4 = ((Comparable) fieldValue4).compareTo(targetFieldValue4);
                if (result4 != 0) {
                    return result4;
                }
            } else {
                if (!fieldValue4.equals(targetFieldValue4)) {
                    hash14 = fieldValue4.hashCode();
                    hash24 = targetFieldValue4.hashCode();
                    if (hash14 < hash24) {
                        return -1;
                    } else if (hash14 > hash24) {
                        return 1;
                    }
                }
            }
        }
        String fieldValue5;
        String targetFieldValue5;
        int result5;
        int hash15, hash25;
        // When one identifier is a prefix of the other, String order falls back to length. "B01"
        // against "B012" gives 3 - 4 = -1.
        fieldValue5 = getContributorAsin();
        targetFieldValue5 = targetTyped.getContributorAsin();
        if (fieldValue5 != targetFieldValue5) {
            if (fieldValue5 == null) {
                return -1;
            }
            if (targetFieldValue5 == null) {
                return 1;
            }
            if (fieldValue5 instanceof Comparable) {
                result5 = ((Comparable) fieldValue5).compareTo(targetFieldValue5);
                if (result5 != 0) {
                    return result5;
                }
            } else {
                if (!fieldValue5.equals(targetFieldValue5)) {
                    hash15 = fieldValue5.hashCode();
                    hash25 = targetFieldValue5.hashCode();
                    if (hash15 < hash25) {
                        return -1;
                    } else if (hash15 > hash25) {
                        return 1;
                    }
                }
            }
        }
        Boolean fieldValue6;
        Boolean targetFieldValue6;
        int result6;
        int hash16, hash26;
        // isFollowing follows Boolean order: false comes before true, and null comes before both.
        fieldValue6 = isIsFollowing();
        targetFieldValue6 = targetTyped.isIsFollowing();
        if (fieldValue6 != targetFieldValue6) {
            if (fieldValue6 == null) {
                return -1;
            }
            if (targetFieldValue6 == null) {
                return 1;
            }
            if (fieldValue6 instanceof Comparable) {
                result6 = ((Comparable) fieldValue6).compareTo(targetFieldValue6);
                if (result6 != 0) {
                    return result6;
                }
            } else {
                if (!fieldValue6.equals(targetFieldValue6)) {
                    hash16 = fieldValue6.hashCode();
                    hash26 = targetFieldValue6.hashCode();
                    if (hash16 < hash26) {
                        return -1;
                    } else if (hash16 > hash26) {
                        return 1;
                    }
                }
            }
        }
        String fieldValue7;
        String targetFieldValue7;
        int result7;
        int hash17, hash27;
        // The name decides only when every earlier field tied. For "Abba" against "Beck", 'A' -
        // 'B' gives -1.
        fieldValue7 = getName();
        targetFieldValue7 = targetTyped.getName();
        if (fieldValue7 != targetFieldValue7) {
            if (fieldValue7 == null) {
                return -1;
            }
            if (targetFieldValue7 == null) {
                return 1;
            }
            if (fieldValue7 instanceof Comparable) {
                result7 = ((Comparable) fieldValue7).compareTo(targetFieldValue7);
                if (result7 != 0) {
                    return result7;
                }
            } else {
                if (!fieldValue7.equals(targetFieldValue7)) {
                    hash17 = fieldValue7.hashCode();
                    hash27 = targetFieldValue7.hashCode();
                    if (hash17 < hash27) {
                        return -1;
                    } else if (hash17 > hash27) {
                        return 1;
                    }
                }
            }
        }
        String fieldValue8;
        String targetFieldValue8;
        int result8;
        int hash18, hash28;
        // followerCountText is compared as display text, so "900" sorts after "1,200" because '9'
        // is greater than '1'.
        fieldValue8 = getFollowerCountText();
        targetFieldValue8 = targetTyped.getFollowerCountText();
        if (fieldValue8 != targetFieldValue8) {
            if (fieldValue8 == null) {
                return -1;
            }
            if (targetFieldValue8 == null) {
                return 1;
            }
            if (fieldValue8 instanceof Comparable) {
                result8 = ((Comparable) fieldValue8).compareTo(targetFieldValue8);
                if (result8 != 0) {
                    return result8;
                }
            } else {
                if (!fieldValue8.equals(targetFieldValue8)) {
                    hash18 = fieldValue8.hashCode();
                    hash28 = targetFieldValue8.hashCode();
                    if (hash18 < hash28) {
                        return -1;
                    } else if (hash18 > hash28) {
                        return 1;
                    }
                }
            }
        }
        Image fieldValue9;
        Image targetFieldValue9;
        int result9;
        int hash19, hash29;
        // heroImage follows the same rules as image but sits near the end of the order, so it only
        // breaks ties left after name and follower text.
        fieldValue9 = getHeroImage();
        targetFieldValue9 = targetTyped.getHeroImage();
        if (fieldValue9 != targetFieldValue9) {
            if (fieldValue9 == null) {
                return -1;
            }
            if (targetFieldValue9 == null) {
                return 1;
            }
            if (fieldValue9 instanceof Comparable) {
                result9 = ((Comparable) fieldValue9).compareTo(targetFieldValue9);
                if (result9 != 0) {
                    return result9;
                }
            } else {
                if (!fieldValue9.equals(targetFieldValue9)) {
                    hash19 = fieldValue9.hashCode();
                    hash29 = targetFieldValue9.hashCode();
                    if (hash19 < hash29) {
                        return -1;
                    } else if (hash19 > hash29) {
                        return 1;
                    }
                }
            }
        }
        List<RelatedEntityItem> fieldValue10;
        List<RelatedEntityItem> targetFieldValue10;
        int result10;
        int hash110, hash210;
        // relatedEntities is the last own field checked. Like roles, it is a List, so unequal
        // lists are in practice ranked by hashCode.
        fieldValue10 = getRelatedEntities();
        targetFieldValue10 = targetTyped.getRelatedEntities();
        if (fieldValue10 != targetFieldValue10) {
            if (fieldValue10 == null) {
                return -1;
            }
            if (targetFieldValue10 == null) {
                return 1;
            }
            if (fieldValue10 instanceof Comparable) {
                result10 = ((Comparable) fieldValue10).compareTo(targetFieldValue10);
                if (result10 != 0) {
                    return result10;
                }
            } else {
                if (!fieldValue10.equals(targetFieldValue10)) {
                    hash110 = fieldValue10.hashCode();
                    hash210 = targetFieldValue10.hashCode();
                    if (hash110 < hash210) {
                        return -1;
                    } else if (hash110 > hash210) {
                        return 1;
                    }
                }
            }
        }
        // Reached only when every own field ties; the superclass ordering then decides using the
        // inherited state.
        return super.compareTo(target);
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof check rejects null and non-Artist objects. A subclass of Artist passes
        // and is compared on Artist's fields.
        if (!(obj instanceof Artist)) {
            return false;
        }
        Artist target = (Artist) obj;
        // The superclass check runs first, and && stops at the first mismatch, so later getters
        // are skipped once a difference is found. Fields are matched by equals alone, so two
        // values with equal hashes but unequal contents are unequal here, while compareTo may
        // return 0 for them.
        return (super.equals(target)
             && internalEqualityCheck(this.getRoles(), target.getRoles())
            && internalEqualityCheck(this.getRelationMetadata(), target.getRelationMetadata())
            && internalEqualityCheck(this.getPercentileRank(), target.getPercentileRank())
            && internalEqualityCheck(this.getArtistStationKey(), target.getArtistStationKey())
            && internalEqualityCheck(this.getImage(), target.getImage())
            && internalEqualityCheck(this.getContributorAsin(), target.getContributorAsin())
            && internalEqualityCheck(this.isIsFollowing(), target.isIsFollowing())
            && internalEqualityCheck(this.getName(), target.getName())
            && internalEqualityCheck(this.getFollowerCountText(), target.getFollowerCountText())
            && internalEqualityCheck(this.getHeroImage(), target.getHeroImage())
            && internalEqualityCheck(this.getRelatedEntities(), target.getRelatedEntities()));
    }

    /**
     * Null-safe equality: two nulls match, a null and a value do not, and otherwise the left
     * value's equals decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return (lhs == rhs) || ((lhs != null) && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object ... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    public int hashCode() {
        // Hashes the superclass hash, the class constant and the fields in the order equals checks
        // them, so objects equal here and in the superclass produce the same hash. Changing a
        // field after the object is stored in a hash-based collection changes this value.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode,
                                       getRoles(),
                                       getRelationMetadata(),
                                       getPercentileRank(),
                                       getArtistStationKey(),
                                       getImage(),
                                       getContributorAsin(),
                                       isIsFollowing(),
                                       getName(),
                                       getFollowerCountText(),
                                       getHeroImage(),
                                       getRelatedEntities());
    }

    public String getArtistStationKey() {
        return artistStationKey;
    }

    public String getContributorAsin() {
        return contributorAsin;
    }

    
    /**
     * <p>
     * follower count text
     * </p>
     * 
     * @return
     *     <p>
     *  follower count text
     * </p>
     */
    public String getFollowerCountText() {
        return followerCountText;
    }

    public Image getHeroImage() {
        return heroImage;
    }

    public Image getImage() {
        return image;
    }

    
    /**
     * <p>
     * Artist name.
     * </p>
     * 
     * @return
     *     <p>
     *  Artist name.
     * </p>
     */
    public String getName() {
        return name;
    }

    public String getPercentileRank() {
        return percentileRank;
    }

    
    /**
     * <p>
     * Compact list of related entities.
     * </p>
     * 
     * @return
     *     <p>
     *  Compact list of related entities.
     * </p>
     */
    public List<RelatedEntityItem> getRelatedEntities() {
        return relatedEntities;
    }

    
    /**
     * <p>
     * Client-consumable metadata relating this Artist to an entity.
     * </p>
     * 
     * @return
     *     <p>
     *  Client-consumable metadata relating this Artist to an entity.
     * </p>
     */
    public ArtistRelationMetadata getRelationMetadata() {
        return relationMetadata;
    }

    
    /**
     * <p>
     * Roles of the artist.
     * </p>
     * 
     * @return
     *     <p>
     *  Roles of the artist.
     * </p>
     */
    public List<Role> getRoles() {
        return roles;
    }

    
    /**
     * <p>
     * Indicates if an user is following this artist or not.
     * </p>
     * 
     * @return
     *     <p>
     *  Indicates if an user is following this artist or not.
     * </p>
     */
    public Boolean isIsFollowing() {
        return isFollowing;
    }

    /**
     * The setters do no checks and accept null, which compareTo treats as the lowest value for
     * that field.
     */
    public void setArtistStationKey(String param) {
        this.artistStationKey = param;
    }

    public void setContributorAsin(String param) {
        this.contributorAsin = param;
    }

    
    /**
     * <p>
     * follower count text
     * </p>
     * 
     * @param param
     *     <p>
     *  follower count text
     * </p>
     */
    public void setFollowerCountText(String param) {
        this.followerCountText = param;
    }

    public void setHeroImage(Image param) {
        this.heroImage = param;
    }

    public void setImage(Image param) {
        this.image = param;
    }

    
    /**
     * <p>
     * Indicates if an user is following this artist or not.
     * </p>
     * 
     * @param param
     *     <p>
     *  Indicates if an user is following this artist or not.
     * </p>
     */
    public void setIsFollowing(Boolean param) {
        this.isFollowing = param;
    }

    
    /**
     * <p>
     * Artist name.
     * </p>
     * 
     * @param param
     *     <p>
     *  Artist name.
     * </p>
     */
    public void setName(String param) {
        this.name = param;
    }

    public void setPercentileRank(String param) {
        this.percentileRank = param;
    }

    
    /**
     * <p>
     * Compact list of related entities.
     * </p>
     * 
     * @param param
     *     <p>
     *  Compact list of related entities.
     * </p>
     */
    public void setRelatedEntities(List<RelatedEntityItem> param) {
        this.relatedEntities = param;
    }

    
    /**
     * <p>
     * Client-consumable metadata relating this Artist to an entity.
     * </p>
     * 
     * @param param
     *     <p>
     *  Client-consumable metadata relating this Artist to an entity.
     * </p>
     */
    public void setRelationMetadata(ArtistRelationMetadata param) {
        this.relationMetadata = param;
    }

    
    /**
     * <p>
     * Roles of the artist.
     * </p>
     * 
     * @param param
     *     <p>
     *  Roles of the artist.
     * </p>
     */
    public void setRoles(List<Role> param) {
        // roles is the first field compareTo consults, so changing it can move this Artist within
        // any sorted collection that holds it.
        this.roles = param;
    }

}
