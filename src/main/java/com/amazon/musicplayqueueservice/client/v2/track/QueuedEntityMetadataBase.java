/*
 * Holds the fields shared by queued-entity metadata objects and gives them value semantics.
 * Setters store values as given and getters return them. equals, hashCode and compareTo all read
 * through the getters, so a subclass that overrides a getter changes all three. compareTo checks
 * six fields in a fixed order and returns at the first difference, while equals and hashCode
 * combine the same six values. QueuedEntityMetadataBaseDeserializer reads this type from JSON by
 * picking a subclass from a __type tag.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Base class for entity metadata that a client can provide.
 *
 */
public abstract class QueuedEntityMetadataBase implements Comparable<QueuedEntityMetadataBase> {

    /**
     * Per-class salt mixed into hashCode. Arrays.hashCode of a one-element array is 31 plus the
     * element's hash, so this is 31 plus the hash of the class name string.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.track.QueuedEntityMetadataBase");

    /**
     * Null-tolerant equality: two nulls are equal, and a null is never equal to a non-null. Boxed
     * booleans and doubles compare with their wrapper's equals.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    /**
     * Wraps Arrays.hashCode, which starts at 1 and folds each element as 31 * acc + elementHash,
     * counting null as 0, so the order of the arguments changes the result.
     */
    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Orders by entity reference, metrics context, client metrics info, new-queue flag,
     * capabilities and then duration, returning the first nonzero result. For each object-valued
     * field a null value sorts before a non-null one. A null argument returns -1, so this object
     * sorts ahead of null.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final QueuedEntityMetadataBase other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
            final String lhsEntityReference = getEntityReference();
            final String rhsEntityReference = other.getEntityReference();

            // Only unequal references go on to the deeper checks; the same reference, or two
            // nulls, moves straight on to the next field.
            if (lhsEntityReference != rhsEntityReference) {

                if (lhsEntityReference == null) {
                    return -1;
                }
                if (rhsEntityReference == null) {
                    return 1;
                }
                // String is Comparable, so this branch always runs and gives lexicographic order,
                // e.g. "a1" before "b0"; the hash branch below is never reached for this field.
                if (lhsEntityReference instanceof Comparable<?>) {
                    int result = ((Comparable<String>) lhsEntityReference).compareTo(rhsEntityReference);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsEntityReference.equals(rhsEntityReference)) {
                    int lhsCode = lhsEntityReference.hashCode();
                    int rhsCode = rhsEntityReference.hashCode();
                    if (lhsCode < rhsCode) {
                        return -1;
                    } else if (lhsCode > rhsCode) {
                        return 1;
                    }
                }
            }
            final Map<String, String> lhsMetricsContext = getMetricsContext();
            final Map<String, String> rhsMetricsContext = other.getMetricsContext();

            // Map does not extend Comparable, so unless the map class implements it, unequal maps
            // are ordered by hashCode. Maps with equal hash codes but different contents fall
            // through to the next field.
            if (lhsMetricsContext != rhsMetricsContext) {

                if (lhsMetricsContext == null) {
                    return -1;
                }
                if (rhsMetricsContext == null) {
                    return 1;
                }
                if (lhsMetricsContext instanceof Comparable<?>) {
                    int result = ((Comparable<Object>) lhsMetricsContext).compareTo(rhsMetricsContext);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsMetricsContext.equals(rhsMetricsContext)) {
                    int lhsCode = lhsMetricsContext.hashCode();
                    int rhsCode = rhsMetricsContext.hashCode();
                    if (lhsCode < rhsCode) {
                        return -1;
                    } else if (lhsCode > rhsCode) {
                        return 1;
                    }
                }
            }
            // Uses the same null-first, then Comparable, then hash scheme as above; the raw
            // Comparable cast lets a ClientMetricsInfo that implements Comparable decide its own
            // order.
            final ClientMetricsInfo lhsClientMetricsInfo = getClientMetricsInfo();
            final ClientMetricsInfo rhsClientMetricsInfo = other.getClientMetricsInfo();

            if (lhsClientMetricsInfo != rhsClientMetricsInfo) {

                if (lhsClientMetricsInfo == null) {
                    return -1;
                }
                if (rhsClientMetricsInfo == null) {
                    return 1;
                }
                if (lhsClientMetricsInfo instanceof Comparable<?>) {
                    int result = ((Comparable) lhsClientMetricsInfo).compareTo(rhsClientMetricsInfo);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsClientMetricsInfo.equals(rhsClientMetricsInfo)) {
                    int lhsCode = lhsClientMetricsInfo.hashCode();
                    int rhsCode = rhsClientMetricsInfo.hashCode();
                    if (lhsCode < rhsCode) {
                        return -1;
                    } else if (lhsCode > rhsCode) {
                        return 1;
                    }
                }
            }
            // false sorts before true, so an item that starts a new queue compares greater than
            // one that does not.
            if (!isIsNewQueue() && other.isIsNewQueue()) {
                return -1;
            }
            if (isIsNewQueue() && !other.isIsNewQueue()) {
                return 1;
            }
            // For a plain List implementation, unequal capability lists are ordered by hashCode;
            // e.g. an empty list, with hash 1, sorts before a list whose hash is larger than 1.
            final List<Capability> lhsCapabilities = getCapabilities();
            final List<Capability> rhsCapabilities = other.getCapabilities();

            if (lhsCapabilities != rhsCapabilities) {

                if (lhsCapabilities == null) {
                    return -1;
                }
                if (rhsCapabilities == null) {
                    return 1;
                }
                if (lhsCapabilities instanceof Comparable<?>) {
                    int result = ((Comparable<Object>) lhsCapabilities).compareTo(rhsCapabilities);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsCapabilities.equals(rhsCapabilities)) {
                    int lhsCode = lhsCapabilities.hashCode();
                    int rhsCode = rhsCapabilities.hashCode();
                    if (lhsCode < rhsCode) {
                        return -1;
                    } else if (lhsCode > rhsCode) {
                        return 1;
                    }
                }
            }
        // Plain < and > on doubles: a NaN duration is neither less than nor greater than any
        // value, so it ties here.
        if (getDurationInSeconds() < other.getDurationInSeconds()) {
            return -1;
        } else if (getDurationInSeconds() > other.getDurationInSeconds()) {
            return 1;
        }
            return 0;
    }

    /**
     * Accepts any QueuedEntityMetadataBase, including a different subclass, and compares only
     * these six values, so two subclasses with matching values are equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof QueuedEntityMetadataBase)) {
            return false;
        }
        final QueuedEntityMetadataBase rhs = (QueuedEntityMetadataBase) o;
        // Each && short-circuits after the first mismatch, so the later getters are not called.
        boolean result = true;
                result = result && internalEqualityCheck(getEntityReference(), rhs.getEntityReference());
                result = result && internalEqualityCheck(getMetricsContext(), rhs.getMetricsContext());
                result = result && internalEqualityCheck(getClientMetricsInfo(), rhs.getClientMetricsInfo());
                result = result && internalEqualityCheck(isIsNewQueue(), rhs.isIsNewQueue());
                result = result && internalEqualityCheck(getCapabilities(), rhs.getCapabilities());
                    // The double is boxed here, and Double.equals compares bit patterns, so NaN
                    // equals NaN while 0.0 and -0.0 differ.
                    result = result && internalEqualityCheck(getDurationInSeconds(), rhs.getDurationInSeconds());
        return result;
    }

    /**
     * @return Allowed capabilities of this item.
     */
    public List<Capability> getCapabilities() {
        return capabilities;
    }

    /**
     * @return Client metric info to be attached to this item.
     */
    public ClientMetricsInfo getClientMetricsInfo() {
        return clientMetricsInfo;
    }

    /**
     * @return Duration of item in seconds.
     */
    public double getDurationInSeconds() {
        return durationInSeconds;
    }

    /**
     * @return Reference to shared entity metadata (optional).
     */
    public String getEntityReference() {
        return entityReference;
    }

    /**
     * @return Stream context to be attached to this item.
     */
    public Map<String, String> getMetricsContext() {
        return metricsContext;
    }

    /**
     * Combines the class salt with the same six values that equals uses, in a fixed order, so
     * equal objects hash alike; the boxed boolean and double add their wrapper hashes.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(
            classNameHashCode,
            getEntityReference(),
            getMetricsContext(),
            getClientMetricsInfo(),
            isIsNewQueue(),
            getCapabilities(),
            getDurationInSeconds());
    }

    /**
     * @return Marks this stream as the first stream for the queue.
     */
    public boolean isIsNewQueue() {
        return isNewQueue;
    }

    /**
     * setCapabilities stores the caller's reference, so changing that list later changes the
     * results of equals, hashCode and compareTo for this object.
     */
    private List<Capability> capabilities;

    private ClientMetricsInfo clientMetricsInfo;

    /**
     * Stays 0.0 until set; compareTo checks it last.
     */
    private double durationInSeconds;

    private String entityReference;

    private boolean isNewQueue;

    /**
     * Stored by reference, the same as capabilities; null is allowed and sorts first in compareTo.
     */
    private Map<String, String> metricsContext;

    /**
     * @param capabilities Allowed capabilities of this item.
     */
    public void setCapabilities(final List<Capability> capabilities) {
        this.capabilities = capabilities;
    }

    /**
     * @param clientMetricsInfo Client metric info to be attached to this item.
     */
    public void setClientMetricsInfo(final ClientMetricsInfo clientMetricsInfo) {
        this.clientMetricsInfo = clientMetricsInfo;
    }

    /**
     * @param durationInSeconds Duration of item in seconds.
     */
    public void setDurationInSeconds(final double durationInSeconds) {
        this.durationInSeconds = durationInSeconds;
    }

    /**
     * @param entityReference Reference to shared entity metadata (optional).
     */
    public void setEntityReference(final String entityReference) {
        this.entityReference = entityReference;
    }

    /**
     * @param isNewQueue Marks this stream as the first stream for the queue.
     */
    public void setIsNewQueue(final boolean isNewQueue) {
        this.isNewQueue = isNewQueue;
    }

    /**
     * @param metricsContext Stream context to be attached to this item.
     */
    public void setMetricsContext(final Map<String, String> metricsContext) {
        this.metricsContext = metricsContext;
    }
}
