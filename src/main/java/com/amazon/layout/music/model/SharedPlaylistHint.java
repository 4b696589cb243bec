/*
 * Models a shared playlist hint as a mutable bean that adds five nullable fields
 * (isCustomerFollowing, shareBlurb, sharingUrl, version, curatedBy) to its superclass. Getters and
 * setters are plain reads and writes with no checks, so any field may be null at any time. equals,
 * hashCode and compareTo all read these fields through the getters, so a subclass that overrides a
 * getter changes all three. compareTo checks the fields in a fixed order and falls back to the
 * superclass only when every local field ties.
 */
package com.amazon.layout.music.model;

/**
 * This hint type indicates a user playlist that is shared to user.
 */
public class SharedPlaylistHint extends UserPlaylistHint
{

    /**
     * Computed once at class load as Arrays.hashCode of a one-element array, which is 31 plus the
     * class-name string's hash. Folding it into hashCode ties the hash to this class name as well
     * as to field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.SharedPlaylistHint");

    /**
     * A new instance has all five local fields null; nothing here sets defaults, and compareTo
     * sorts a null before any set value.
     */
    public SharedPlaylistHint()
     {
        super();
    }

    /**
     * Curator for this playlist
     */
    private String curatedBy;

    /**
     * Description for this shared playlist.
     */
    private String shareBlurb;

    /**
     * URL under which this playlist is shared.
     */
    private String sharingUrl;

    /**
     * Playlist version.
     */
    private String version;

    /**
     * True if this playlist is followed by customer.
     */
    private Boolean isCustomerFollowing;

    /**
     * Null-tolerant equality: two nulls are equal, null never equals a non-null, and otherwise the
     * left value's equals decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode starts at 1 and folds each element as 31*h + elementHash, counting a null
     * element as 0. Argument order therefore matters, and swapping two values changes the result.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return java.util.Arrays.hashCode(objects);
    }

    @Override
    @Deprecated()
    public int compareTo(@Deprecated Hint rhsAsObject) {

        // A null argument gives -1, which places this object before null.
        if (rhsAsObject == null) {
           return -1;
        }
        // Comparing an object with itself returns 0 without reading any field.
        if (rhsAsObject == this) {
           return 0;
        }
        // Any Hint that is not a SharedPlaylistHint gives 1, so this one sorts after it, and the
        // superclass ordering is never reached in that case.
        if ((rhsAsObject instanceof SharedPlaylistHint) == false) {
           return 1;
        }

        SharedPlaylistHint rhs = ((SharedPlaylistHint)rhsAsObject);

        {
            // First key is isCustomerFollowing. The != test compares references, so two distinct
            // but equal Boolean objects still reach compareTo and get 0. A null sorts before any
            // non-null value. Between non-nulls, Boolean.compareTo puts false before true, so a
            // non-following hint sorts before a following one whatever the later fields hold.
            Boolean lhsIsCustomerFollowing = this.isIsCustomerFollowing();
            Boolean rhsIsCustomerFollowing = rhs.isIsCustomerFollowing();
            if (lhsIsCustomerFollowing != rhsIsCustomerFollowing) {
                if (lhsIsCustomerFollowing == null) {
                   return -1;
                }
                if (rhsIsCustomerFollowing == null) {
                   return 1;
                }
                if (lhsIsCustomerFollowing instanceof Comparable<?>) {
                   final  int compareToValue = ((Comparable<Boolean>) lhsIsCustomerFollowing).compareTo(rhsIsCustomerFollowing);
                   if (compareToValue != 0) {
                      return compareToValue;
                   }
                } else {
                   if (lhsIsCustomerFollowing.equals(rhsIsCustomerFollowing) == false) {
                      final  int lhsHashCode = lhsIsCustomerFollowing.hashCode();
                      final  int rhsHashCode = rhsIsCustomerFollowing.hashCode();
                      if (lhsHashCode < rhsHashCode) {
                         return -1;
                      }
                      if (lhsHashCode > rhsHashCode) {
                         return 1;
                      }
                   }
                }
            }
        }

        {
            // Second key is shareBlurb, compared with String.compareTo, which is case-sensitive
            // and orders by UTF-16 code unit. For example, "B" sorts before "a" because uppercase
            // letters have lower code units.
            String lhsShareBlurb = this.getShareBlurb();
            String rhsShareBlurb = rhs.getShareBlurb();
            if (lhsShareBlurb != rhsShareBlurb) {
                if (lhsShareBlurb == null) {
                   return -1;
                }
                if (rhsShareBlurb == null) {
                   return 1;
                }
                if (lhsShareBlurb instanceof Comparable<?>) {
                   final  int compareToValue = ((Comparable<String>) lhsShareBlurb).compareTo(rhsShareBlurb);
                   if (compareToValue != 0) {
                      return compareToValue;
                   }
                } else {
                   if (lhsShareBlurb.equals(rhsShareBlurb) == false) {
                      final  int lhsHashCode = lhsShareBlurb.hashCode();
                      final  int rhsHashCode = rhsShareBlurb.hashCode();
                      if (lhsHashCode < rhsHashCode) {
                         return -1;
                      }
                      if (lhsHashCode > rhsHashCode) {
                         return 1;
                      }
                   }
                }
            }
        }

        {
            // Third key is sharingUrl, with the same null-first, code-unit rules as shareBlurb.
            String lhsSharingUrl = this.getSharingUrl();
            String rhsSharingUrl = rhs.getSharingUrl();
            if (lhsSharingUrl != rhsSharingUrl) {
                if (lhsSharingUrl == null) {
                   return -1;
                }
                if (rhsSharingUrl == null) {
                   return 1;
                }
                if (lhsSharingUrl instanceof Comparable<?>) {
                   final  int compareToValue = ((Comparable<String>) lhsSharingUrl).compareTo(rhsSharingUrl);
                   if (compareToValue != 0) {
                      return compareToValue;
                   }
                } else {
                   if (lhsSharingUrl.equals(rhsSharingUrl) == false) {
                      final  int lhsHashCode = lhsSharingUrl.hashCode();
                      final  int rhsHashCode = rhsSharingUrl.hashCode();
                      if (lhsHashCode < rhsHashCode) {
                         return -1;
                      }
                      if (lhsHashCode > rhsHashCode) {
                         return 1;
                      }
                   }
                }
            }
        }

        {
            // Fourth key is version, compared as text rather than as a number, so "10" sorts
            // before "9" because '1' precedes '9'.
            String lhsVersion = this.getVersion();
            String rhsVersion = rhs.getVersion();
            if (lhsVersion != rhsVersion) {
                if (lhsVersion == null) {
                   return -1;
                }
                if (rhsVersion == null) {
                   return 1;
                }
                if (lhsVersion instanceof Comparable<?>) {
                   final  int compareToValue = ((Comparable<String>) lhsVersion).compareTo(rhsVersion);
                   if (compareToValue != 0) {
                      return compareToValue;
                   }
                } else {
                   if (lhsVersion.equals(rhsVersion) == false) {
                      final  int lhsHashCode = lhsVersion.hashCode();
                      final  int rhsHashCode = rhsVersion.hashCode();
                      if (lhsHashCode < rhsHashCode) {
                         return -1;
                      }
                      if (lhsHashCode > rhsHashCode) {
                         return 1;
                      }
                   }
                }
            }
        }

        {
            // Last local key is curatedBy, with the same null-first, code-unit rules.
            String lhsCuratedBy = this.getCuratedBy();
            String rhsCuratedBy = rhs.getCuratedBy();
            if (lhsCuratedBy != rhsCuratedBy) {
                if (lhsCuratedBy == null) {
                   return -1;
                }
                if (rhsCuratedBy == null) {
                   return 1;
                }
                if (lhsCuratedBy instanceof Comparable<?>) {
                   final  int compareToValue = ((Comparable<String>) lhsCuratedBy).compareTo(rhsCuratedBy);
                   if (compareToValue != 0) {
                      return compareToValue;
                   }
                } else {
                   if (lhsCuratedBy.equals(rhsCuratedBy) == false) {
                      final  int lhsHashCode = lhsCuratedBy.hashCode();
                      final  int rhsHashCode = rhsCuratedBy.hashCode();
                      if (lhsHashCode < rhsHashCode) {
                         return -1;
                      }
                      if (lhsHashCode > rhsHashCode) {
                         return 1;
                      }
                   }
                }
            }
        }

        // Reached only when all five local fields tie, so inherited fields break any remaining
        // tie.
        return super.compareTo(rhsAsObject);
    }

    @Override
    public boolean equals(Object rhsAsObject) {

        // instanceof is false for null, so equals(null) returns false without a
        // NullPointerException, and an object of another class never equals a SharedPlaylistHint
        // from this side.
        if ((rhsAsObject instanceof SharedPlaylistHint) == false) {
           return false;
        }

        SharedPlaylistHint rhs = (SharedPlaylistHint) rhsAsObject;

        // Superclass equality runs first and short-circuits. The local fields are then checked in
        // the same order as compareTo, each through internalEqualityCheck, so matching nulls count
        // as equal.
        return (super.equals(rhsAsObject))
                && internalEqualityCheck(this.isIsCustomerFollowing(), rhs.isIsCustomerFollowing())
                && internalEqualityCheck(this.getShareBlurb(), rhs.getShareBlurb())
                && internalEqualityCheck(this.getSharingUrl(), rhs.getSharingUrl())
                && internalEqualityCheck(this.getVersion(), rhs.getVersion())
                && internalEqualityCheck(this.getCuratedBy(), rhs.getCuratedBy());
    }

    public String getCuratedBy() {
        return this.curatedBy;
    }

    public String getShareBlurb() {
        return this.shareBlurb;
    }

    public String getSharingUrl() {
        return this.sharingUrl;
    }

    public String getVersion() {
        return this.version;
    }

    @Override
    public int hashCode() {
        // Hashes the superclass hash, the class-name hash and the same five fields that equals
        // compares, in that order. Changing any field after the object is stored in a hash-based
        // collection changes its hash.
        return internalHashCodeCompute(super.hashCode(),
                classNameHashCode,
                this.isIsCustomerFollowing(), 
                this.getShareBlurb(), 
                this.getSharingUrl(), 
                this.getVersion(), 
                this.getCuratedBy());
    }

    /**
     * True if this playlist is followed by customer.
     */
    public Boolean isIsCustomerFollowing() {
        // Returns the boxed value as stored, so a caller that unboxes it must handle null, which
        // is the state of a new instance.
        return this.isCustomerFollowing;
    }

    public void setCuratedBy(String curatedBy) {
        this.curatedBy = curatedBy;
    }

    /**
     * True if this playlist is followed by customer.
     */
    public void setIsCustomerFollowing(Boolean isCustomerFollowing) {
        this.isCustomerFollowing = isCustomerFollowing;
    }

    public void setShareBlurb(String shareBlurb) {
        this.shareBlurb = shareBlurb;
    }

    public void setSharingUrl(String sharingUrl) {
        this.sharingUrl = sharingUrl;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
