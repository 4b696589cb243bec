/*
 * Mutable holder for a queue's ID, time to live, page token, shuffle flag and nested
 * QueueMetadata, all stored as nullable objects. equals, hashCode and compareTo each read the same
 * five fields through the getters in the same order, queueId, ttlInSeconds, pageToken,
 * shufflePlayback, queueMetadata. equals uses null-safe equality, and hashCode mixes a per-class
 * constant with the field values. compareTo is lexicographic: the first field that differs decides
 * the result, and a null field sorts before a set one.
 */
package com.amazon.musicplayqueueservice.client.common;

import java.util.Arrays;

public class Queue implements Comparable<Queue> {

    /**
     * Computed once as Arrays.hashCode of a one-element array, which is 31 plus the class name's
     * String hash. It is fed into hashCode as a first element.
     */
    private static final int classNameHashCode = Queue.internalHashCodeCompute("com.amazon.musicplayqueueservice.client.common.Queue");
    /**
         * The ID of the queue.
         */
    private String queueId;
    /**
         * The time to live of the queue, in seconds.
         */
    private Long ttlInSeconds;
    /**
         * An opaque string used for paging.
         */
    private String pageToken;
    /**
         * Whether the tracks are played shuffled.
         */
    private Boolean shufflePlayback;
    /**
         * The metadata of the queue.
         */
    private QueueMetadata queueMetadata;

    /**
     * Applies the Arrays.hashCode formula to the varargs array, starting from 1 and taking result
     * = 31 * result + element hash for each element, with null counting as 0. For example, ("a")
     * gives 31 * 1 + 97 = 128.
     */
    private static int internalHashCodeCompute(Object ... input) {
            return Arrays.hashCode(input);
    }
    
    /**
     * Null-safe equality: two nulls are equal, a null never equals a non-null, and otherwise the
     * first argument's equals decides.
     */
    private static boolean internalEqualityCheck(Object first, Object second) {
        return ((first == second)||((first != null)&&first.equals(second)));
    }
    
    /**
     * A null argument returns -1, so this object ranks before null. The same instance returns 0 at
     * once. Otherwise fields are compared in declaration order, and the method returns 0 only if
     * every field ties.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated Queue rhs) {
        Queue lhs = this;
        if (rhs == null) {
            return -1;
        }
        if (rhs == lhs) {
            return  0;
        }
        int comparison;
        String lhsQueueId = lhs.getQueueId();
        String rhsQueueId = rhs.getQueueId();
        // Reference inequality. Two nulls, or the same String object, skip straight to the next
        // field, while distinct but equal Strings fall through to compareTo and tie.
        if (lhsQueueId!= rhsQueueId) {
            // A null ID on this side sorts first: null versus "q1" gives -1, and "q1" versus null
            // gives 1.
            if (lhsQueueId == null) {
                return -1;
            }
            if (rhsQueueId == null) {
                return 1;
            }
            // A String is always Comparable, so the hash-code fallback in the else branch applies
            // only to values whose runtime type is not Comparable.
            if (lhsQueueId instanceof Comparable) {
                comparison = ((Comparable)lhsQueueId).compareTo(((Comparable)rhsQueueId));
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!lhsQueueId.equals(rhsQueueId)) {
                    int code = lhsQueueId.hashCode();
                    int rhsCode = rhsQueueId.hashCode();
                    if (code < rhsCode) {
                        return -1;
                    }
                    if (code > rhsCode) {
                        return 1;
                    }
                }
            }
        }
        Long lhsTtlInSeconds = lhs.getTtlInSeconds();
        Long rhsTtlInSeconds = rhs.getTtlInSeconds();
        if (lhsTtlInSeconds!= rhsTtlInSeconds) {
            if (lhsTtlInSeconds == null) {
                return -1;
            }
            if (rhsTtlInSeconds == null) {
                return 1;
            }
            // Long compares numerically, so 30 versus 60 gives a negative result.
            if (lhsTtlInSeconds instanceof Comparable) {
                comparison = ((Comparable)lhsTtlInSeconds).compareTo(((Comparable)rhsTtlInSeconds));
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!lhsTtlInSeconds.equals(rhsTtlInSeconds)) {
                    int code = lhsTtlInSeconds.hashCode();
                    int rhsCode = rhsTtlInSeconds.hashCode();
                    if (code < rhsCode) {
                        return -1;
                    }
                    if (code > rhsCode) {
                        return 1;
                    }
                }
            }
        }
        String lhsPageToken = lhs.getPageToken();
        String rhsPageToken = rhs.getPageToken();
        if (lhsPageToken!= rhsPageToken) {
            if (lhsPageToken == null) {
                return -1;
            }
            if (rhsPageToken == null) {
                return 1;
            }
            if (lhsPageToken instanceof Comparable) {
                comparison = ((Comparable)lhsPageToken).compareTo(((Comparable)rhsPageToken));
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!lhsPageToken.equals(rhsPageToken)) {
                    int code = lhsPageToken.hashCode();
                    int rhsCode = rhsPageToken.hashCode();
                    if (code < rhsCode) {
                        return -1;
                    }
                    if (code > rhsCode) {
                        return 1;
                    }
                }
            }
        }
        Boolean lhsShufflePlayback = lhs.isShufflePlayback();
        Boolean rhsShufflePlayback = rhs.isShufflePlayback();
        if (lhsShufflePlayback!= rhsShufflePlayback) {
            if (lhsShufflePlayback == null) {
                return -1;
            }
            if (rhsShufflePlayback == null) {
                return 1;
            }
            // Boolean orders false before true, so false versus true gives a negative result.
            if (lhsShufflePlayback instanceof Comparable) {
                comparison = ((Comparable)lhsShufflePlayback).compareTo(((Comparable)rhsShufflePlayback));
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!lhsShufflePlayback.equals(rhsShufflePlayback)) {
                    int code = lhsShufflePlayback.hashCode();
                    int rhsCode = rhsShufflePlayback.hashCode();
                    if (code < rhsCode) {
                        return -1;
                    }
                    if (code > rhsCode) {
                        return 1;
                    }
                }
            }
        }
        QueueMetadata lhsQueueMetadata = lhs.getQueueMetadata();
        QueueMetadata rhsQueueMetadata = rhs.getQueueMetadata();
        if (lhsQueueMetadata!= rhsQueueMetadata) {
            if (lhsQueueMetadata == null) {
                return -1;
            }
            if (rhsQueueMetadata == null) {
                return 1;
            }
            // QueueMetadata implements Comparable, so a non-null pair is ordered by
            // QueueMetadata.compareTo, and only a nonzero result stops here.
            if (lhsQueueMetadata instanceof Comparable) {
                comparison = ((Comparable)lhsQueueMetadata).compareTo(((Comparable)rhsQueueMetadata));
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!lhsQueueMetadata.equals(rhsQueueMetadata)) {
                    int code = lhsQueueMetadata.hashCode();
                    int rhsCode = rhsQueueMetadata.hashCode();
                    if (code < rhsCode) {
                        return -1;
                    }
                    if (code > rhsCode) {
                        return 1;
                    }
                }
            }
        }
        // Every field tied, either by equal value, both null or the same reference.
        return 0;
    }

    @Override
    public boolean equals(Object another) {
        // instanceof is false for null, so equals(null) returns false without touching any field.
        if (!(another instanceof Queue)) {
            return false;
        }
        Queue it = ((Queue) another);
        // Short-circuit chain in compareTo's field order, so the first mismatching field ends the
        // check.
        return (((((Queue.internalEqualityCheck(this.getQueueId(), it.getQueueId())&&Queue.internalEqualityCheck(this.getTtlInSeconds(), it.getTtlInSeconds()))&&Queue.internalEqualityCheck(this.getPageToken(), it.getPageToken()))&&Queue.internalEqualityCheck(this.isShufflePlayback(), it.isShufflePlayback()))&&Queue.internalEqualityCheck(this.getQueueMetadata(), it.getQueueMetadata())));
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so equal Queues produce equal hash codes. A change
        // to any field through a setter changes the hash, which affects instances already stored
        // in hash-based collections.
        return Queue.internalHashCodeCompute(Queue.classNameHashCode, this.getQueueId(), this.getTtlInSeconds(), this.getPageToken(), this.isShufflePlayback(), this.getQueueMetadata());
    }

    public String getPageToken() {
        return pageToken;
    }

    public String getQueueId() {
        return queueId;
    }

    public QueueMetadata getQueueMetadata() {
        return queueMetadata;
    }

    public Long getTtlInSeconds() {
        return ttlInSeconds;
    }

    public Boolean isShufflePlayback() {
        return shufflePlayback;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public void setQueueId(String queueId) {
        this.queueId = queueId;
    }

    public void setQueueMetadata(QueueMetadata queueMetadata) {
        this.queueMetadata = queueMetadata;
    }

    public void setShufflePlayback(Boolean shufflePlayback) {
        this.shufflePlayback = shufflePlayback;
    }

    public void setTtlInSeconds(Long ttlInSeconds) {
        this.ttlInSeconds = ttlInSeconds;
    }

}
