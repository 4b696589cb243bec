package com.amazon.musicplayqueueservice.client.v2.queue;

import java.util.Arrays;
import java.util.Map;

/**
 * Ad targeting values; equals, hashCode and compareTo cover the same five fields in the same
 * order.
 */
public class AdContext implements Comparable<AdContext> {

    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }
    /**
     * Mixed into hashCode so the hash differs from another class with the same field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.queue.AdContext");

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
        // Accepts subclasses; a null argument fails the instanceof check and returns false.
        if (!( o instanceof AdContext)) {
            return false;
        }
        final AdContext m = ( AdContext )o;
        // Null fields equal only null fields; the metadata map is compared by its own equals, so
        // entry order does not matter.
        if( internalEqualityCheck(getUserAgent(), m.getUserAgent() ) &&  internalEqualityCheck(getAdditionalMetadata(), m.getAdditionalMetadata() ) &&  internalEqualityCheck(getDeviceFamily(), m.getDeviceFamily() ) &&  internalEqualityCheck(getIpAddress(), m.getIpAddress() ) &&  internalEqualityCheck(getAdvertiserId(), m.getAdvertiserId() )) {
            return true;
        } else {
            return false;
        }
    }
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }
    /**
     * Computes a hashCode for this class from the class name hash and the
     * immediates in it.
     *
     * @return int hashCode for this object
     */
    @Override
    public int hashCode() {
        // Field list must match equals to keep equal objects hashing equally.
        return internalHashCodeCompute( AdContext.classNameHashCode ,  getUserAgent() ,  getAdditionalMetadata() ,  getDeviceFamily() ,  getIpAddress() ,  getAdvertiserId());
    }

    /**
     * Returns at the first differing field; 0 only when all five tie.
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    @Override
    public int compareTo(@Deprecated final AdContext o) {
        // A null argument sorts after this instance rather than throwing.
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        final AdContext other = o;
        {
            String lhs = getUserAgent();
            String rhs = other.getUserAgent();
            // Same reference or both null skips the field; a null value sorts first.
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
            Map<String, String> lhs = getAdditionalMetadata();
            Map<String, String> rhs = other.getAdditionalMetadata();
            if (!((lhs==rhs))) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                // Maps are not Comparable, so metadata orders by hashCode, and unequal maps with
                // the same hash tie.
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
            String lhs = getDeviceFamily();
            String rhs = other.getDeviceFamily();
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
            String lhs = getIpAddress();
            String rhs = other.getIpAddress();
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
            String lhs = getAdvertiserId();
            String rhs = other.getAdvertiserId();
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
        return 0;
    }
    /**
     * All fields start null; setters keep the given reference as is.
     */
    private String userAgent;
    private Map<String, String> additionalMetadata;
    private String deviceFamily;
    private String ipAddress;
    private String advertiserId;




    public AdContext() {
        super();
    }



    public String getUserAgent() {
        return userAgent;
    }


    public void setUserAgent(final String userAgent) {
        this.userAgent = userAgent;
    }


    public Map<String, String> getAdditionalMetadata() {
        return additionalMetadata;
    }


    public void setAdditionalMetadata(final Map<String, String> additionalMetadata) {
        this.additionalMetadata = additionalMetadata;
    }


    public String getDeviceFamily() {
        return deviceFamily;
    }


    public void setDeviceFamily(final String deviceFamily) {
        this.deviceFamily = deviceFamily;
    }


    public String getIpAddress() {
        return ipAddress;
    }


    public void setIpAddress(final String ipAddress) {
        this.ipAddress = ipAddress;
    }



    public String getAdvertiserId() {
        return advertiserId;
    }


    public void setAdvertiserId(final String advertiserId) {
        this.advertiserId = advertiserId;
    }

}
