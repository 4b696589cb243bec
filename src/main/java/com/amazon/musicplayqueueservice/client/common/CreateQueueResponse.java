/*
 * Holds the result of a create-queue call, a queue, a status string and a list of track metadata,
 * each stored through a setter and read back through a getter. equals, hashCode and compareTo all
 * use those three fields in the same order: trackMetadataList, queue, status. It has no superclass
 * state, so equality rests on these fields alone and compareTo returns 0 once all three tie.
 */
package com.amazon.musicplayqueueservice.client.common;

import java.util.Arrays;
import java.util.List;

public class CreateQueueResponse implements Comparable<CreateQueueResponse> {

    /**
     * Hash of the fully qualified class name, computed once and hashed first in hashCode. Because
     * of it, an instance whose fields are all null still hashes to a fixed value tied to this
     * class.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.common.CreateQueueResponse");
    /**
     * The fully qualified name resolves to the same Queue type in this package that getQueue
     * returns.
     */
    private com.amazon.musicplayqueueservice.client.common.Queue queue;
    private String status;
    /**
     * Standard List implementations are not Comparable, so compareTo orders this field by equals
     * and then hashCode.
     */
    private List<TrackMetadata> trackMetadataList;

    /**
     * Two nulls or the same reference are equal, a null against a non-null is not, and otherwise
     * left's equals decides.
     */
    private static boolean internalEqualityCheck(final Object leftObj, final Object rightObj) {
        return leftObj == rightObj || (leftObj != null && leftObj.equals(rightObj));
    }

    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Returns -1 for a null argument and 0 for the same reference, then orders by the first field
     * that differs. Each field follows the same rules: identical references tie and null sorts
     * first. Comparable values use their natural order, and other unequal values are ordered by
     * hashCode, tying when the hash codes match.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final CreateQueueResponse object) {
        if (object == null) {
            return -1;
        } else if (object == this) {
            return 0;
        } else {
            final CreateQueueResponse that = (CreateQueueResponse) object;
            {
                Object left = getTrackMetadataList();
                Object right = that.getTrackMetadataList();
                int result;
                if (left != right) {
                    if (left == null) {
                        return -1;
                    } else if (right == null) {
                        return 1;
                    } else if (left instanceof Comparable) {
                        result = ((Comparable)left).compareTo(right);
                        if (result != 0) {
                            return result;
                        }
                    } else if (!left.equals(right)) {
                        int leftHashCode = left.hashCode();
                        int rightHashCode = right.hashCode();
                        if (leftHashCode < rightHashCode) {
                            return -1;
                        } else if (leftHashCode > rightHashCode) {
                            return 1;
                        }
                    }
                }
            }
            {
                Object left = getQueue();
                Object right = that.getQueue();
                int result;
                if (left != right) {
                    if (left == null) {
                        return -1;
                    } else if (right == null) {
                        return 1;
                    } else if (left instanceof Comparable) {
                        result = ((Comparable)left).compareTo(right);
                        if (result != 0) {
                            return result;
                        }
                    } else if (!left.equals(right)) {
                        int leftHashCode = left.hashCode();
                        int rightHashCode = right.hashCode();
                        if (leftHashCode < rightHashCode) {
                            return -1;
                        } else if (leftHashCode > rightHashCode) {
                            return 1;
                        }
                    }
                }
            }
            {
                // status is a String, so responses whose list and queue tie are ordered by status
                // text, for example "a" before "b" gives a negative result.
                Object left = getStatus();
                Object right = that.getStatus();
                int result;
                if (left != right) {
                    if (left == null) {
                        return -1;
                    } else if (right == null) {
                        return 1;
                    } else if (left instanceof Comparable) {
                        result = ((Comparable)left).compareTo(right);
                        if (result != 0) {
                            return result;
                        }
                    } else if (!left.equals(right)) {
                        int leftHashCode = left.hashCode();
                        int rightHashCode = right.hashCode();
                        if (leftHashCode < rightHashCode) {
                            return -1;
                        } else if (leftHashCode > rightHashCode) {
                            return 1;
                        }
                    }
                }
            }
            // All three fields tied, so the two responses count as equal in order.
            return 0;
        }
    }

    /**
     * A null or non-CreateQueueResponse argument fails instanceof and gives false. Otherwise all
     * three fields must match under the null-tolerant check.
     */
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof CreateQueueResponse)) {
            return false;
        }
        CreateQueueResponse that = (CreateQueueResponse) other;
        return (
                internalEqualityCheck(getTrackMetadataList(), that.getTrackMetadataList())
                && internalEqualityCheck(getQueue(), that.getQueue())
                && internalEqualityCheck(getStatus(), that.getStatus())
                );
    }

    public Queue getQueue() {
        return queue;
    }

    public String getStatus() {
        return status;
    }

    public List<TrackMetadata> getTrackMetadataList() {
        return trackMetadataList;
    }

    @Override
    public int hashCode() {
        // Hashes the class-name hash followed by the same three fields equals compares, so equal
        // responses produce equal hashes.
        return internalHashCodeCompute(classNameHashCode, getTrackMetadataList(), getQueue(), getStatus());
    }

    public void setQueue(final com.amazon.musicplayqueueservice.client.common.Queue queue) {
        this.queue = queue;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list change this response's
     * equals and hashCode results.
     */
    public void setTrackMetadataList(final List<TrackMetadata> trackMetadataList) {
        this.trackMetadataList = trackMetadataList;
    }

}
