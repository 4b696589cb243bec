/*
 * Holds a list of entities, a list of blocks and a nextToken string, with plain getters and
 * setters and value semantics. equals, hashCode and compareTo all visit entities, nextToken and
 * blocks in that order. Unlike CommunityPlaylist, there is no superclass state to include.
 * ContentDeserializer builds instances by calling the setters.
 */
package com.amazon.musicensembleservice.brush;

import java.util.Arrays;
import java.util.List;

public class Content
    implements Comparable<Content>
{
    /**
     * Equals 31 plus the hash of the fully qualified class name, because Arrays.hashCode is
     * applied to a one-element array.
     */
    private static final int classNameHashCode = internalHashCodeCompute(Content.class.getName());
    private List<Entity> entities;
    private String nextToken;
    private List<Block> blocks;

    /**
     * True for the same reference, which covers both being null; otherwise true only when lhs is
     * non-null and lhs.equals(rhs) holds.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs!= null && lhs.equals(rhs);
    }

    /**
     * Returns at the first of entities, nextToken and blocks that differs, with null sorting
     * before non-null, and a null argument gives -1. A list uses compareTo only if the list object
     * implements Comparable; otherwise unequal lists are ordered by hashCode. If the hash codes
     * also match, that field decides nothing, so all three can tie at 0 even when the lists are
     * unequal.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated
    Content rhs) {
        if (rhs == null) {
            return (-1);
        }
        if (rhs == this) {
            return 0;
        }
        List<Entity> leftEntities0 = this.getEntities();
        List<Entity> rightEntities0 = rhs.getEntities();
        if (leftEntities0!= rightEntities0) {
            if (leftEntities0 == null) {
                return (-1);
            }
            if (rightEntities0 == null) {
                return 1;
            }
            if (leftEntities0 instanceof Comparable) {
                int cmp6 = ((Comparable) leftEntities0).compareTo(rightEntities0);
                if (cmp6!= 0) {
                    return cmp6;
                }
            } else {
                if (!leftEntities0 .equals(rightEntities0)) {
                    int rightHash6 = rightEntities0 .hashCode();
                    int leftHash6 = leftEntities0 .hashCode();
                    if (leftHash6 < rightHash6) {
                        return (-1);
                    }
                    if (leftHash6 > rightHash6) {
                        return 1;
                    }
                }
            }
        }
        // String.compareTo orders by UTF-16 code unit, so "B" (66) sorts before "a" (97).
        String leftNextToken1 = this.getNextToken();
        String rightNextToken1 = rhs.getNextToken();
        if (leftNextToken1!= rightNextToken1) {
            if (leftNextToken1 == null) {
                return (-1);
            }
            if (rightNextToken1 == null) {
                return 1;
            }
            if (leftNextToken1 instanceof Comparable) {
                int cmp7 = ((Comparable) leftNextToken1).compareTo(rightNextToken1);
                if (cmp7!= 0) {
                    return cmp7;
                }
            } else {
                if (!leftNextToken1 .equals(rightNextToken1)) {
                    int rightHash7 = rightNextToken1 .hashCode();
                    int leftHash7 = leftNextToken1 .hashCode();
                    if (leftHash7 < rightHash7) {
                        return (-1);
                    }
                    if (leftHash7 > rightHash7) {
                        return 1;
                    }
                }
            }
        }
        List<Block> leftBlocks2 = this.getBlocks();
        List<Block> rightBlocks2 = rhs.getBlocks();
        if (leftBlocks2!= rightBlocks2) {
            if (leftBlocks2 == null) {
                return (-1);
            }
            if (rightBlocks2 == null) {
                return 1;
            }
            if (leftBlocks2 instanceof Comparable) {
                int cmp8 = ((Comparable) leftBlocks2).compareTo(rightBlocks2);
                if (cmp8!= 0) {
                    return cmp8;
                }
            } else {
                if (!leftBlocks2 .equals(rightBlocks2)) {
                    int rightHash8 = rightBlocks2 .hashCode();
                    int leftHash8 = leftBlocks2 .hashCode();
                    if (leftHash8 < rightHash8) {
                        return (-1);
                    }
                    if (leftHash8 > rightHash8) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * instanceof makes null and non-Content arguments false. Fields go through
     * internalEqualityCheck, so two Content objects with all fields null are equal.
     */
    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof Content)) {
            return false;
        }
        final Content castRhs = ((Content) rhs);
        return (internalEqualityCheck(this.getEntities(), castRhs.getEntities())&& internalEqualityCheck(this.getNextToken(), castRhs.getNextToken()))&& internalEqualityCheck(this.getBlocks(), castRhs.getBlocks());
    }

    public List<Block> getBlocks() {
        return this.blocks;
    }

    public List<Entity> getEntities() {
        return this.entities;
    }

    public String getNextToken() {
        return this.nextToken;
    }

    /**
     * Arrays.hashCode over classNameHashCode and the three fields, with null counting as 0. With
     * all fields null and c as classNameHashCode, the result is 31*31*31*(31 + c), wrapped to int.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode, this.getEntities(), this.getNextToken(), this.getBlocks());
    }

    /**
     * The setters store the given references as is, so later changes to a passed list are visible
     * through this object.
     */
    public void setBlocks(List<Block> blocks) {
        this.blocks = blocks;
    }

    public void setEntities(List<Entity> entities) {
        this.entities = entities;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }

    private static int internalHashCodeCompute(Object... args) {
        return Arrays.hashCode(args);
    }

}
