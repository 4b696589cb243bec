package com.amazon.musicplayqueueservice.client.v2.queue;

import com.amazon.musicplayqueueservice.client.common.AbstractClientRequest;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Request base holding the queue fields shared by concrete create-queue requests; equals, hashCode
 * and compareTo all cover the same seven fields in the same order.
 */
public abstract class AbstractCreateQueueRequest extends AbstractClientRequest {

    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }
    /**
     * Mixed into hashCode so an instance hashes differently from another class with equal field
     * values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.queue.AbstractCreateQueueRequest");

    /**
     * Compares the specified object with this instance for equality.
     * Returns <b>true</b> if the given object is also an instance of this
     * class, and both objects' immediates are equal.
     *
     * @param o the other immediate of type Object
     * @return true if the specified object is equal to this
     */
    @Override
    public boolean equals(final Object o) {
        // Accepts any subclass, so equality here is symmetric only if subclasses also check their
        // own type first, as CreateQueueRequestV1 does.
        if (!( o instanceof AbstractCreateQueueRequest)) {
            return false;
        }
        final AbstractCreateQueueRequest m = ( AbstractCreateQueueRequest )o;
        // The superclass fields are checked first, then the seven local fields; a null field
        // equals only another null field.
        if( super.equals( o ) &&  internalEqualityCheck(getPlayableEntityList(), m.getPlayableEntityList() ) &&  internalEqualityCheck(isIsShuffled(), m.isIsShuffled() ) &&  internalEqualityCheck(getStartAt(), m.getStartAt() ) &&  internalEqualityCheck(getAdContext(), m.getAdContext() ) &&  internalEqualityCheck(getPlayMode(), m.getPlayMode() ) &&  internalEqualityCheck(getTargetId(), m.getTargetId() ) &&  internalEqualityCheck(getMetricsContexts(), m.getMetricsContexts() )) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * True when both are the same reference or both null; otherwise delegates to lhs.equals, so a
     * null lhs never throws.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }
    /**
     * Computes a hashCode for this class from the superclass hash, the class name
     * hash and the immediates in it.
     *
     * @return int hashCode for this object
     */
    @Override
    public int hashCode() {
        // The field list here must match the one in equals, or equal objects could hash
        // differently.
        return internalHashCodeCompute( super.hashCode(), AbstractCreateQueueRequest.classNameHashCode ,  getPlayableEntityList() ,  isIsShuffled() ,  getStartAt() ,  getAdContext() ,  getPlayMode() ,  getTargetId() ,  getMetricsContexts());
    }

    /**
     * Orders field by field and returns at the first difference; the superclass comparison only
     * decides ties.
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    @Override
    public int compareTo(@Deprecated final AbstractClientRequest o) {
        // A null argument sorts after this instance rather than throwing.
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        // A request of another type always sorts before this one, whichever side calls; two
        // unrelated types can therefore each claim to be greater.
        if (!( o instanceof AbstractCreateQueueRequest)) {
            return 1;
        }
        AbstractCreateQueueRequest other = ( AbstractCreateQueueRequest )o;
        {
            List<PlayableEntity> lhs = getPlayableEntityList();
            List<PlayableEntity> rhs = other.getPlayableEntityList();
            // Reference check first, so two nulls or the same list skip to the next field; a null
            // field sorts before a non-null one.
            if (!((lhs==rhs))) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                // Lists and maps are not Comparable, so these fields fall back to hashCode order,
                // and unequal values with equal hashes compare as 0.
                if (lhs instanceof Comparable) {
                    int diff = ((Comparable)lhs).compareTo(rhs);
                    if (diff != 0) {
                        return diff;
                    }
                } else if (!lhs.equals(rhs)) {
                    /**
                     * If lhs and rhs does not implement Comparable interface,
                     * use their hashcode as the comparison criteria.
                     * Objects with same hashCode would be treated the same.
                     */
                    int lHash = lhs.hashCode();
                    int rHash = rhs.hashCode();
                    if (lHash < rHash) {
                        return -1;
                    } else if (lHash > rHash) {
                        return 1;
                    }
                }
            }
        }
        {
            // Boolean is Comparable, so false sorts before true.
            Boolean lhs = isIsShuffled();
            Boolean rhs = other.isIsShuffled();
            if (!((lhs==rhs))) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int diff = ((Comparable)lhs).compareTo(rhs);
                    if (diff != 0) {
                        return diff;
                    }
                } else if (!lhs.equals(rhs)) {
                    /**
                     * If lhs and rhs does not implement Comparable interface,
                     * use their hashcode as the comparison criteria.
                     * Objects with same hashCode would be treated the same.
                     */
                    int lHash = lhs.hashCode();
                    int rHash = rhs.hashCode();
                    if (lHash < rHash) {
                        return -1;
                    } else if (lHash > rHash) {
                        return 1;
                    }
                }
            }
        }
        {
            StartAt lhs = getStartAt();
            StartAt rhs = other.getStartAt();
            if (!((lhs==rhs))) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int diff = ((Comparable)lhs).compareTo(rhs);
                    if (diff != 0) {
                        return diff;
                    }
                } else if (!lhs.equals(rhs)) {
                    /**
                     * If lhs and rhs does not implement Comparable interface,
                     * use their hashcode as the comparison criteria.
                     * Objects with same hashCode would be treated the same.
                     */
                    int lHash = lhs.hashCode();
                    int rHash = rhs.hashCode();
                    if (lHash < rHash) {
                        return -1;
                    } else if (lHash > rHash) {
                        return 1;
                    }
                }
            }
        }
        {
            AdContext lhs = getAdContext();
            AdContext rhs = other.getAdContext();
            if (!((lhs==rhs))) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int diff = ((Comparable)lhs).compareTo(rhs);
                    if (diff != 0) {
                        return diff;
                    }
                } else if (!lhs.equals(rhs)) {
                    /**
                     * If lhs and rhs does not implement Comparable interface,
                     * use their hashcode as the comparison criteria.
                     * Objects with same hashCode would be treated the same.
                     */
                    int lHash = lhs.hashCode();
                    int rHash = rhs.hashCode();
                    if (lHash < rHash) {
                        return -1;
                    } else if (lHash > rHash) {
                        return 1;
                    }
                }
            }
        }
        {
            // Strings compare lexicographically by UTF-16 code unit, so case matters.
            String lhs = getPlayMode();
            String rhs = other.getPlayMode();
            if (!((lhs==rhs))) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int diff = ((Comparable)lhs).compareTo(rhs);
                    if (diff != 0) {
                        return diff;
                    }
                } else if (!lhs.equals(rhs)) {
                    /**
                     * If lhs and rhs does not implement Comparable interface,
                     * use their hashcode as the comparison criteria.
                     * Objects with same hashCode would be treated the same.
                     */
                    int lHash = lhs.hashCode();
                    int rHash = rhs.hashCode();
                    if (lHash < rHash) {
                        return -1;
                    } else if (lHash > rHash) {
                        return 1;
                    }
                }
            }
        }
        {
            String lhs = getTargetId();
            String rhs = other.getTargetId();
            if (!((lhs==rhs))) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int diff = ((Comparable)lhs).compareTo(rhs);
                    if (diff != 0) {
                        return diff;
                    }
                } else if (!lhs.equals(rhs)) {
                    /**
                     * If lhs and rhs does not implement Comparable interface,
                     * use their hashcode as the comparison criteria.
                     * Objects with same hashCode would be treated the same.
                     */
                    int lHash = lhs.hashCode();
                    int rHash = rhs.hashCode();
                    if (lHash < rHash) {
                        return -1;
                    } else if (lHash > rHash) {
                        return 1;
                    }
                }
            }
        }
        {
            Map<String, Map<String, String>> lhs = getMetricsContexts();
            Map<String, Map<String, String>> rhs = other.getMetricsContexts();
            if (!((lhs==rhs))) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int diff = ((Comparable)lhs).compareTo(rhs);
                    if (diff != 0) {
                        return diff;
                    }
                } else if (!lhs.equals(rhs)) {
                    /**
                     * If lhs and rhs does not implement Comparable interface,
                     * use their hashcode as the comparison criteria.
                     * Objects with same hashCode would be treated the same.
                     */
                    int lHash = lhs.hashCode();
                    int rHash = rhs.hashCode();
                    if (lHash < rHash) {
                        return -1;
                    } else if (lHash > rHash) {
                        return 1;
                    }
                }
            }
        }
        // Reached only when all seven fields tie.
        return super.compareTo( o );
    }
    /**
     * All fields start null; setters store the given reference as is.
     */
    private List<PlayableEntity> playableEntityList;
    private Boolean isShuffled;
    private StartAt startAt;
    private AdContext adContext;
    private String playMode;
    private String targetId;
    private Map<String, Map<String, String>> metricsContexts;




    public AbstractCreateQueueRequest() {
        super();
    }



    public List<PlayableEntity> getPlayableEntityList() {
        return playableEntityList;
    }


    public void setPlayableEntityList(final List<PlayableEntity> playableEntityList) {
        this.playableEntityList = playableEntityList;
    }


    public Boolean isIsShuffled() {
        return isShuffled;
    }


    public void setIsShuffled(final Boolean isShuffled) {
        this.isShuffled = isShuffled;
    }


    public StartAt getStartAt() {
        return startAt;
    }


    public void setStartAt(final StartAt startAt) {
        this.startAt = startAt;
    }


    public AdContext getAdContext() {
        return adContext;
    }


    public void setAdContext(final AdContext adContext) {
        this.adContext = adContext;
    }


    public String getPlayMode() {
        return playMode;
    }


    public void setPlayMode(final String playMode) {
        this.playMode = playMode;
    }


    public String getTargetId() {
        return targetId;
    }


    public void setTargetId(final String targetId) {
        this.targetId = targetId;
    }



    public Map<String, Map<String, String>> getMetricsContexts() {
        return metricsContexts;
    }


    public void setMetricsContexts(final Map<String, Map<String, String>> metricsContexts) {
        this.metricsContexts = metricsContexts;
    }

}
