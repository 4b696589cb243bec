/*
 * Value object describing a terms-of-use entry by version, music territory, marketplace id and
 * type, all plain mutable strings. The same four fields drive equals, hashCode and compareTo,
 * always in that order. TermsOfUseAccepted extends it with an acceptance date, and the
 * runtime-class check in equals keeps the two types from ever comparing equal.
 */
package com.amazon.cirrus.shared.model;

import java.util.Arrays;

public class TermsOfUse implements Comparable<TermsOfUse> {
    /**
     * Seeded from this class's own name. The subclass keeps a separate value, so the two types
     * hash differently even when their shared fields match.
     */
    private static final int classNameHashCode;

    static {
        classNameHashCode = internalHashCodeCompute("com.amazon.cirrus.shared.model.TermsOfUse");
    }

    /**
     * Null-tolerant equality: two nulls are equal, and null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(final Object obj1, final Object obj2) {
        return (obj1 == obj2) || ((obj1 != null) && obj1.equals(obj2));
    }

    /**
     * Order-sensitive combination via Arrays.hashCode; a null element contributes 0.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Compares version, then musicTerritory, then marketplaceId, then type. It returns at the
     * first non-zero result, and a null field sorts before any non-null value. Versions compare as
     * text, not numbers, so "10" sorts before "9" because '1' < '9'.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated TermsOfUse other) {
        int compareCheck = 0;
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }

        String thisVersion = this.getVersion();
        String otherVersion = other.getVersion();
        if (thisVersion != otherVersion) {
            if (thisVersion == null) {
                return -1;
            }
            if (otherVersion == null) {
                return 1;
            }
            if (thisVersion instanceof Comparable) {
                compareCheck = ((Comparable<String>) thisVersion).compareTo(otherVersion);
                if ((compareCheck != 0)) {
                    return compareCheck;
                }
            } else if (!thisVersion.equals(otherVersion)) {
                int thisHashCode = thisVersion.hashCode();
                int otherHashCode = otherVersion.hashCode();
                if (thisHashCode < otherHashCode) {
                    return -1;
                }
                if (thisHashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        String thisMusicTerritory = this.getMusicTerritory();
        String otherMusicTerritory = other.getMusicTerritory();
        if (thisMusicTerritory != otherMusicTerritory) {
            if (thisMusicTerritory == null) {
                return -1;
            }
            if (otherMusicTerritory == null) {
                return 1;
            }
            if (thisMusicTerritory instanceof Comparable) {
                compareCheck = ((Comparable<String>) thisMusicTerritory).compareTo(otherMusicTerritory);
                if ((compareCheck != 0)) {
                    return compareCheck;
                }
            } else if (!thisMusicTerritory.equals(otherMusicTerritory)) {
                int thisHashCode = thisMusicTerritory.hashCode();
                int otherHashCode = otherMusicTerritory.hashCode();
                if (thisHashCode < otherHashCode) {
                    return -1;
                }
                if (thisHashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        String thisMarketplaceId = this.getMarketplaceId();
        String otherMarketplaceId = other.getMarketplaceId();
        if (thisMarketplaceId != otherMarketplaceId) {
            if (thisMarketplaceId == null) {
                return -1;
            }
            if (otherMarketplaceId == null) {
                return 1;
            }
            if (thisMarketplaceId instanceof Comparable) {
                compareCheck = ((Comparable<String>) thisMarketplaceId).compareTo(otherMarketplaceId);
                if ((compareCheck != 0)) {
                    return compareCheck;
                }
            } else if (!thisMarketplaceId.equals(otherMarketplaceId)) {
                int thisHashCode = thisMarketplaceId.hashCode();
                int otherHashCode = otherMarketplaceId.hashCode();
                if (thisHashCode < otherHashCode) {
                    return -1;
                }
                if (thisHashCode > otherHashCode) {
                    return 1;
                }
            }
        }
        
        String thisType = this.getType();
        String otherType = other.getType();
        if (thisType != otherType) {
            if (thisType == null) {
                return -1;
            }
            if (otherType == null) {
                return 1;
            }
            if (thisType instanceof Comparable) {
                compareCheck = ((Comparable<String>) thisType).compareTo(otherType);
                if ((compareCheck != 0)) {
                    return compareCheck;
                }
            } else if (!thisType.equals(otherType)) {
                int thisHashCode = thisType.hashCode();
                int otherHashCode = otherType.hashCode();
                if (thisHashCode < otherHashCode) {
                    return -1;
                }
                if (thisHashCode > otherHashCode) {
                    return 1;
                }
            }
        }
        
        // The loop above returns as soon as any comparison is non-zero, so when control gets here
        // compareCheck is 0 and the entries are equal on all four fields.
        return compareCheck;
    }

    @Override
    public boolean equals(final Object obj) {
        // Compares the runtime classes, so a TermsOfUseAccepted never equals a plain TermsOfUse,
        // whichever side the comparison starts from.
        if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }
        TermsOfUse that = (TermsOfUse) obj;
        return internalEqualityCheck(this.getVersion(), that.getVersion()) &&
               internalEqualityCheck(this.getMusicTerritory(), that.getMusicTerritory()) &&
               internalEqualityCheck(this.getMarketplaceId(), that.getMarketplaceId()) &&
               internalEqualityCheck(this.getType(), that.getType());
    }

    /**
     * @return the marketplaceId
     */
    public String getMarketplaceId() {
        return this.marketplaceId;
    }

    /**
     * @return the musicTerritory
     */
    public String getMusicTerritory() {
        return this.musicTerritory;
    }

    /**
     * @return The type
     */
    public String getType() {
        return this.type;
    }

    /**
     * Version of the terms of use.
     * 
     * @return The version
     */
    public String getVersion() {
        return this.version;
    }

    @Override
    public int hashCode() {
        // Covers the same four fields as equals plus the class seed. An entry mutated after being
        // put in a hash-based collection will no longer be found under its old hash.
        return internalHashCodeCompute(classNameHashCode, this.getVersion(), this.getMusicTerritory(), this.getMarketplaceId(), this.getType());
    }

    /**
     * @param marketplaceId
     *            The marketplaceId to set
     */
    public void setMarketplaceId(String marketplaceId) {
        this.marketplaceId = marketplaceId;
    }

    /**
     * @param musicTerritory
     *            The musicTerritory to set
     */
    public void setMusicTerritory(String musicTerritory) {
        this.musicTerritory = musicTerritory;
    }

    /**
     * @param type
     *            The type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Version of the terms of use.
     * 
     * @param version
     *            The version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Like the other string fields here, it stays null until its setter runs; equals, hashCode and
     * compareTo all accept null.
     */
    private String marketplaceId;

    private String musicTerritory;

    private String type;

    /**
     * Version of the terms of use.
     */
    private String version;
}
