/*
 * Holds three optional counts, publicPlaylistCount, followingCount and followerCount, as boxed
 * Longs that stay null until set. equals and hashCode use these three fields. compareTo orders by
 * publicPlaylistCount, then followingCount, then followerCount, and returns at the first
 * difference. Instances are mutable, so changing a count while the object sits in a hashed or
 * sorted collection changes where it belongs.
 */
package com.amazon.musicensembleservice.brush;

import java.util.Arrays;

public class CustomerProfileStats implements Comparable<CustomerProfileStats> {
    /**
     * Constant hash of the class name, added as the first element so the result differs from
     * hashing the three counts alone.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.CustomerProfileStats");

    /**
     * Null-safe equality: true for the same reference or for both null; otherwise it defers to
     * lhs.equals.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || ((lhs != null) && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    private Long publicPlaylistCount;

    private Long followingCount;

    private Long followerCount;

    @Override
    @Deprecated
    public int compareTo(@Deprecated CustomerProfileStats rhs) {
        // A null argument sorts after this object, and the same reference returns 0 at once.
        if (rhs == null) {
            return -1;
        } else if (rhs == this) {
            return 0;
        }
        Long lhsPublicPlaylistCount = getPublicPlaylistCount();
        Long rhsPublicPlaylistCount = rhs.getPublicPlaylistCount();
        // The reference test skips counts that are both null and, through the Long cache, small
        // equal values. Other equal values reach compareTo, which gives 0 and moves on. A null
        // count sorts first. Example: (5, 10, 20) against (5, 10, 30) ties twice, then
        // Long.compareTo(20, 30) returns -1.
        if (lhsPublicPlaylistCount != rhsPublicPlaylistCount) {
            if (lhsPublicPlaylistCount == null) {
                return -1;
            } else if (rhsPublicPlaylistCount == null) {
                return 1;
            } else {
                //noinspection rawtypes
                if (lhsPublicPlaylistCount instanceof Comparable) {
                    final int diff = ((Comparable) lhsPublicPlaylistCount).compareTo(rhsPublicPlaylistCount);
                    if (diff != 0) {
                        return diff;
                    }
                } else {
                    // Not reached for two non-null Longs, since Long is Comparable.
                    if (!lhsPublicPlaylistCount.equals(rhsPublicPlaylistCount)) {
                        final int lhsHashCode = lhsPublicPlaylistCount.hashCode();
                        final int rhsHashCode = rhsPublicPlaylistCount.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        Long lhsFollowingCount = getFollowingCount();
        Long rhsFollowingCount = rhs.getFollowingCount();
        if (lhsFollowingCount != rhsFollowingCount) {
            if (lhsFollowingCount == null) {
                return -1;
            } else if (rhsFollowingCount == null) {
                return 1;
            } else {
                //noinspection rawtypes
                if (lhsFollowingCount instanceof Comparable) {
                    final int diff = ((Comparable) lhsFollowingCount).compareTo(rhsFollowingCount);
                    if (diff != 0) {
                        return diff;
                    }
                } else {
                    if (!lhsFollowingCount.equals(rhsFollowingCount)) {
                        final int lhsHashCode = lhsFollowingCount.hashCode();
                        final int rhsHashCode = rhsFollowingCount.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        Long lhsFollowerCount = getFollowerCount();
        Long rhsFollowerCount = rhs.getFollowerCount();
        if (lhsFollowerCount != rhsFollowerCount) {
            if (lhsFollowerCount == null) {
                return -1;
            } else if (rhsFollowerCount == null) {
                return 1;
            } else {
                //noinspection rawtypes
                if (lhsFollowerCount instanceof Comparable) {
                    final int diff = ((Comparable) lhsFollowerCount).compareTo(rhsFollowerCount);
                    if (diff != 0) {
                        return diff;
                    }
                } else {
                    if (!lhsFollowerCount.equals(rhsFollowerCount)) {
                        final int lhsHashCode = lhsFollowerCount.hashCode();
                        final int rhsHashCode = rhsFollowerCount.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // All three counts tie, which matches the case where equals returns true.
        return 0;
    }

    @Override
    public boolean equals(final Object obj) {
        // instanceof also rejects null, and it lets a subclass instance equal this one when the
        // counts match.
        if (!(obj instanceof CustomerProfileStats)) {
            return false;
        }
        CustomerProfileStats rhs = (CustomerProfileStats) obj;
        return internalEqualityCheck(getPublicPlaylistCount(), rhs.getPublicPlaylistCount())
                && internalEqualityCheck(getFollowingCount(), rhs.getFollowingCount())
                && internalEqualityCheck(getFollowerCount(), rhs.getFollowerCount());
    }

    public Long getFollowerCount() {
        return followerCount;
    }

    public Long getFollowingCount() {
        return followingCount;
    }

    public Long getPublicPlaylistCount() {
        return publicPlaylistCount;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over the class name hash and the three counts, the same fields equals
        // checks. A null count adds 0 at its position, so (null, 1, 2) and (0, 1, 2) hash alike
        // but are not equal.
        int result = internalHashCodeCompute(classNameHashCode, getPublicPlaylistCount(), getFollowingCount(), getFollowerCount());
        return result;
    }

    public void setFollowerCount(Long followerCount) {
        this.followerCount = followerCount;
    }

    public void setFollowingCount(Long followingCount) {
        this.followingCount = followingCount;
    }

    public void setPublicPlaylistCount(Long publicPlaylistCount) {
        this.publicPlaylistCount = publicPlaylistCount;
    }
}
