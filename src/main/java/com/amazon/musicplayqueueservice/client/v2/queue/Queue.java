/*
 * Value object describing a play queue: a queue id, a page token, metadata, a shuffle flag, a
 * time-to-live in seconds and a metric reporting string, all nullable and set through plain
 * setters. equals, hashCode and compareTo all read the six fields through getters in the same
 * sequence: pageToken, shufflePlayback, queueMetadata, ttlInSeconds,
 * metricReportingSpecifications, queueId. Because queueId comes last, compareTo only tells two
 * queues apart by id when every earlier field ties. CreateQueueResponse holds one of these and
 * defers to its compareTo, equals and hashCode.
 */
package com.amazon.musicplayqueueservice.client.v2.queue;

import java.util.Arrays;

public class Queue
    implements
        Comparable<Queue>
{
    /**
     * 31 plus the hash of the class-name string, because Arrays.hashCode seeds at 1. It is the
     * first element mixed into hashCode.
     */
    private final static int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.queue.Queue");
    private String metricReportingSpecifications;
    private String pageToken;
    private String queueId;
    private QueueMetadata queueMetadata;
    private Boolean shufflePlayback;
    /**
     * Boxed, so an absent value can be told apart from zero; in compareTo, null sorts before any
     * number.
     */
    private Long ttlInSeconds;

    /**
     * Two nulls match, null and non-null do not, and otherwise the left side's equals decides.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Boxes the int seed to an Integer, whose hash is its own value, and treats null fields as 0.
     */
    private static int internalHashCodeCompute(final Object... objectsToHash) {
        return Arrays.hashCode(objectsToHash);
    }

    @Deprecated
    public int compareTo(@Deprecated final Queue other) {
        // A null argument sorts after this queue, so the result is -1 rather than an exception.
        if (other == null) {
            return -1;
        }
        // The same instance returns 0 without reading any fields.
        if (other == this) {
            return 0;
        }
        int tempDiff;
        {
            final String commonObj1;
            final String commonObj2;
            commonObj1 = this.getPageToken();
            commonObj2 = other.getPageToken();
            // Identical references, including both null, tie and fall through to the next field. A
            // null token sorts first.
            if (commonObj1 != commonObj2) {
                if (commonObj1 == null) {
                    return -1;
                }
                if (commonObj2 == null) {
                    return 1;
                }
                // String is always Comparable, so the hash-code fallback below never runs for this
                // field. Ordering is lexicographic: "p1" against "p2" is negative.
                if (commonObj1 instanceof Comparable) {
                    tempDiff = commonObj1 .compareTo(commonObj2);
                    if (tempDiff!= 0) {
                        return tempDiff;
                    }
                } else {
                    if (!commonObj1 .equals(commonObj2)) {
                        final int thisHashCode = commonObj1 .hashCode();
                        final int otherHashCode = commonObj2 .hashCode();
                        if (thisHashCode<otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode>otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            final Boolean commonObj1;
            final Boolean commonObj2;
            commonObj1 = this.isShufflePlayback();
            commonObj2 = other.isShufflePlayback();
            // Boolean.compareTo puts false before true, so when page tokens tie, a queue with
            // false here sorts before one with true. Null sorts before both.
            if (commonObj1 != commonObj2) {
                if (commonObj1 == null) {
                    return -1;
                }
                if (commonObj2 == null) {
                    return 1;
                }
                if (commonObj1 instanceof Comparable) {
                    tempDiff = commonObj1 .compareTo(commonObj2);
                    if (tempDiff!= 0) {
                        return tempDiff;
                    }
                } else {
                    if (!commonObj1 .equals(commonObj2)) {
                        final int thisHashCode = commonObj1 .hashCode();
                        final int otherHashCode = commonObj2 .hashCode();
                        if (thisHashCode<otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode>otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            final QueueMetadata commonObj1;
            final QueueMetadata commonObj2;
            commonObj1 = this.getQueueMetadata();
            commonObj2 = other.getQueueMetadata();
            // QueueMetadata is cast to raw Comparable only when the instance implements it.
            // Otherwise unequal metadata are ordered by hash code, and unequal metadata with equal
            // hash codes are treated as tied, so the TTL decides.
            if (commonObj1 != commonObj2) {
                if (commonObj1 == null) {
                    return -1;
                }
                if (commonObj2 == null) {
                    return 1;
                }
                if (commonObj1 instanceof Comparable) {
                    tempDiff = ((Comparable) commonObj1).compareTo(commonObj2);
                    if (tempDiff!= 0) {
                        return tempDiff;
                    }
                } else {
                    if (!commonObj1 .equals(commonObj2)) {
                        final int thisHashCode = commonObj1 .hashCode();
                        final int otherHashCode = commonObj2 .hashCode();
                        if (thisHashCode<otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode>otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            final Long commonObj1;
            final Long commonObj2;
            commonObj1 = this.getTtlInSeconds();
            commonObj2 = other.getTtlInSeconds();
            // Boxed Longs can be distinct objects holding the same value. They pass this reference
            // test, but compareTo then returns 0 and keeps the tie. Numeric order applies: 60
            // against 3600 is negative.
            if (commonObj1 != commonObj2) {
                if (commonObj1 == null) {
                    return -1;
                }
                if (commonObj2 == null) {
                    return 1;
                }
                if (commonObj1 instanceof Comparable) {
                    tempDiff = commonObj1 .compareTo(commonObj2);
                    if (tempDiff!= 0) {
                        return tempDiff;
                    }
                } else {
                    if (!commonObj1 .equals(commonObj2)) {
                        final int thisHashCode = commonObj1 .hashCode();
                        final int otherHashCode = commonObj2 .hashCode();
                        if (thisHashCode<otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode>otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            final String commonObj1;
            final String commonObj2;
            commonObj1 = this.getMetricReportingSpecifications();
            commonObj2 = other.getMetricReportingSpecifications();
            // Reached only when page token, shuffle flag, metadata and TTL all tie; compared
            // lexicographically like the page token.
            if (commonObj1 != commonObj2) {
                if (commonObj1 == null) {
                    return -1;
                }
                if (commonObj2 == null) {
                    return 1;
                }
                if (commonObj1 instanceof Comparable) {
                    tempDiff = commonObj1 .compareTo(commonObj2);
                    if (tempDiff!= 0) {
                        return tempDiff;
                    }
                } else {
                    if (!commonObj1 .equals(commonObj2)) {
                        final int thisHashCode = commonObj1 .hashCode();
                        final int otherHashCode = commonObj2 .hashCode();
                        if (thisHashCode<otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode>otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            final String commonObj1;
            final String commonObj2;
            commonObj1 = this.getQueueId();
            commonObj2 = other.getQueueId();
            // queueId is the last tie-breaker; if it also ties, the queues compare as 0.
            if (commonObj1 != commonObj2) {
                if (commonObj1 == null) {
                    return -1;
                }
                if (commonObj2 == null) {
                    return 1;
                }
                if (commonObj1 instanceof Comparable) {
                    tempDiff = commonObj1 .compareTo(commonObj2);
                    if (tempDiff!= 0) {
                        return tempDiff;
                    }
                } else {
                    if (!commonObj1 .equals(commonObj2)) {
                        final int thisHashCode = commonObj1 .hashCode();
                        final int otherHashCode = commonObj2 .hashCode();
                        if (thisHashCode<otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode>otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Every field tied, or was null on both sides.
        return 0;
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof Queue)) {
            return false;
        }
        final Queue castedOther =((Queue) other);
        // Same field order as compareTo, and && stops at the first field that differs.
        return ((((((internalEqualityCheck(this.getPageToken(), castedOther.getPageToken()))&&(internalEqualityCheck(this.isShufflePlayback(), castedOther.isShufflePlayback())))&&(internalEqualityCheck(this.getQueueMetadata(), castedOther.getQueueMetadata())))&&(internalEqualityCheck(this.getTtlInSeconds(), castedOther.getTtlInSeconds())))&&(internalEqualityCheck(this.getMetricReportingSpecifications(), castedOther.getMetricReportingSpecifications())))&&(internalEqualityCheck(this.getQueueId(), castedOther.getQueueId())));
    }

    public String getMetricReportingSpecifications() {
        return metricReportingSpecifications;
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

    @Override
    public int hashCode() {
        // Element order matches equals, and the arithmetic wraps on int overflow. With all six
        // fields null, the result is (31 + classNameHashCode) × 31^6, that is × 887503681. Each
        // non-null field adds its own hash multiplied by 31 raised to the number of fields after
        // it.
        return internalHashCodeCompute(classNameHashCode, this.getPageToken(), this.isShufflePlayback(), this.getQueueMetadata(), this.getTtlInSeconds(), this.getMetricReportingSpecifications(), this.getQueueId());
    }

    /**
     * Uses the is- prefix but returns the boxed Boolean, so callers must handle null before
     * unboxing.
     */
    public Boolean isShufflePlayback() {
        return shufflePlayback;
    }

    public void setMetricReportingSpecifications(String metricReportingSpecifications) {
        this.metricReportingSpecifications = metricReportingSpecifications;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public void setQueueId(String queueId) {
        this.queueId = queueId;
    }

    /**
     * Stores the reference as given, so later changes to that object change this queue's equality
     * and hash code.
     */
    public void setQueueMetadata(QueueMetadata queueMetadata) {
        this.queueMetadata = queueMetadata;
    }

    public void setShufflePlayback(Boolean shufflePlayback) {
        this.shufflePlayback = shufflePlayback;
    }

    /**
     * Accepts any Long, including null, zero or negative values; this setter makes no range check.
     */
    public void setTtlInSeconds(Long ttlInSeconds) {
        this.ttlInSeconds = ttlInSeconds;
    }
}
