/*
 * Holds a request-side item with four nullable fields: type, maxCount, sortBy and nextToken.
 * equals, hashCode and compareTo all visit these fields in that same order. hashCode is
 * Arrays.hashCode over a class-name constant followed by the four fields. compareTo orders field
 * by field and returns at the first field that differs; null sorts before any value.
 */
package com.amazon.musicensembleservice;

import java.util.Arrays;

public class ArtistDetailsMetadataType implements Comparable<ArtistDetailsMetadataType> {
    private String type;

    /**
     * A boxed Integer, so "not set" is null rather than 0. equals and compareTo treat null and 0
     * as different.
     */
    private Integer maxCount;

    private String sortBy;

    private String nextToken;

    /**
     * Built once at class load as 31 + the class-name string's hashCode, and placed first in the
     * hashCode array.
     */
    private static final int classNameHashCode =
            internalHashCodeCompute("com.amazon.musicensembleservice.ArtistDetailsMetadataType");

    public Integer getMaxCount() {
        return maxCount;
    }

    public String getNextToken() {
        return nextToken;
    }

    public String getSortBy() {
        return sortBy;
    }

    public String getType() {
        return type;
    }

    /**
     * Equal only when all four fields match, null matching null; another type or a null argument
     * gives false.
     */
    @Override public boolean equals(Object other) {

        if (other instanceof ArtistDetailsMetadataType) {
            ArtistDetailsMetadataType castedOther = (ArtistDetailsMetadataType) other;
            return (internalEqualityCheck(this.getType(), castedOther.getType())
                    && internalEqualityCheck(this.getMaxCount(), castedOther.getMaxCount())
                    && internalEqualityCheck(this.getSortBy(), castedOther.getSortBy())
                    && internalEqualityCheck(this.getNextToken(), castedOther.getNextToken()));
        }

        return false;
    }

    /**
     * Uses the same fields as equals, so equal instances hash alike. A null field contributes 0 in
     * its slot of the 31-based fold.
     */
    @Override public int hashCode() {
        return internalHashCodeCompute(
                classNameHashCode,
                getType(),
                getMaxCount(),
                getSortBy(),
                getNextToken()
        );
    }

    public void setMaxCount(Integer maxCount) {
        this.maxCount = maxCount;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The reference check comes first so that two nulls count as equal without calling equals on
     * null.
     */
    private static boolean internalEqualityCheck(Object currentValue, Object otherValue) {
        return currentValue == otherValue || (currentValue != null && currentValue.equals(otherValue));
    }

    private static int internalHashCodeCompute(Object... fieldValues) {
        return Arrays.hashCode(fieldValues);
    }

    /**
     * Compares type, then maxCount, then sortBy, then nextToken. A null argument gives -1, and at
     * each field null on this side gives -1. For example, type "a" on both sides with maxCount 10
     * against 25 returns the negative result of Integer.compareTo.
     */
    @Override @Deprecated
    public int compareTo(@Deprecated ArtistDetailsMetadataType other) {
        if (other == null) {
            return -1;
        }

        if (other == this) {
            return 0;
        }

        String thisType = this.getType();
        String otherType = other.getType();
        if(thisType != otherType){
            if(thisType == null){
                return -1;
            }

            if(otherType == null){
                return 1;
            }
            if(thisType instanceof Comparable){
                int value = ((Comparable<String>) thisType).compareTo(otherType);
                if(value != 0){
                    return value;
                }
            }else{
                if(!thisType.equals(otherType)){
                    int thisHashCode = thisType.hashCode();
                    int otherHashCode = otherType.hashCode();
                    if(thisHashCode < otherHashCode){
                        return -1;
                    }else if(thisHashCode > otherHashCode){
                        return 1;
                    }
                }
            }
        }

        Integer thisMaxCount = this.getMaxCount();
        Integer otherMaxCount = other.getMaxCount();
        // Reference inequality lets two distinct Integer objects holding the same number reach
        // compareTo, which returns 0 and passes on to sortBy.
        if(thisMaxCount != otherMaxCount){
            if(thisMaxCount == null){
                return -1;
            }

            if(otherMaxCount == null){
                return 1;
            }
            if(thisMaxCount instanceof Comparable){
                int value = ((Comparable<Integer>) thisMaxCount).compareTo(otherMaxCount);
                if(value != 0){
                    return value;
                }
            }else{
                if(!thisMaxCount.equals(otherMaxCount)){
                    int thisHashCode = thisMaxCount.hashCode();
                    int otherHashCode = otherMaxCount.hashCode();
                    if(thisHashCode < otherHashCode){
                        return -1;
                    }else if(thisHashCode > otherHashCode){
                        return 1;
                    }
                }
            }
        }

        String thisSortBy = this.getSortBy();
        String otherSortBy = other.getSortBy();
        if(thisSortBy != otherSortBy){
            if(thisSortBy == null){
                return -1;
            }

            if(otherSortBy == null){
                return 1;
            }
            if(thisSortBy instanceof Comparable){
                int value = ((Comparable<String>) thisSortBy).compareTo(otherSortBy);
                if(value != 0){
                    return value;
                }
            }else{
                if(!thisSortBy.equals(otherSortBy)){
                    int thisHashCode = thisSortBy.hashCode();
                    int otherHashCode = otherSortBy.hashCode();
                    if(thisHashCode < otherHashCode){
                        return -1;
                    }else if(thisHashCode > otherHashCode){
                        return 1;
                    }
                }
            }
        }

        String thisNextToken = this.getNextToken();
        String otherNextToken = other.getNextToken();
        if(thisNextToken != otherNextToken){
            if(thisNextToken == null){
                return -1;
            }

            if(otherNextToken == null){
                return 1;
            }
            if(thisNextToken instanceof Comparable){
                int value = ((Comparable<String>) thisNextToken).compareTo(otherNextToken);
                if(value != 0){
                    return value;
                }
            }else{
                if(!thisNextToken.equals(otherNextToken)){
                    int thisHashCode = thisNextToken.hashCode();
                    int otherHashCode = otherNextToken.hashCode();
                    if(thisHashCode < otherHashCode){
                        return -1;
                    }else if(thisHashCode > otherHashCode){
                        return 1;
                    }
                }
            }
        }

        // All four fields matched or were both null.
        return 0;
    }
}
