/*
 * Holds three request strings, a device id, a customer id and a device type, and gives them value
 * semantics. equals and hashCode use all three. compareTo orders by device id, then customer id,
 * then device type, with null ranked before any string. Instances are mutable through setters, so
 * changing a field after the object is placed in a hash-based or sorted collection changes where
 * it belongs.
 */
package com.amazon.stratus;

import java.util.Arrays;

/**
 * Base bean for Stratus Request
 *         Base request data
 *       
 */
public class StratusBaseRequest implements Comparable<StratusBaseRequest> 
{

	private String deviceId;

	private String customerId;

	private String deviceType;

	/**
	 * Arrays.hashCode of a one-element array holding the class name, computed once and folded into
	 * every hashCode result.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.StratusBaseRequest");

	/**
	 * Two nulls count as equal; otherwise a non-null first value's equals decides.
	 */
	private static boolean internalEqualityCheck(Object obj1, Object obj2)
    {
        return (obj1 == obj2) || ((obj1 != null) && obj1.equals(obj2));
    }

	/**
	 * Folds the elements as 31*h + element hash, starting at 1 and using 0 for null, so argument
	 * order matters.
	 */
	private static int internalHashCodeCompute(Object... objects)
    {
        return Arrays.hashCode(objects);
    }

    /*
     *Compare two JavaBeans objects.
     *
     */
    @Override
    @Deprecated
    public int compareTo(
        @Deprecated
        com.amazon.stratus.StratusBaseRequest o)
    {
        // A null argument returns -1 instead of throwing.
        if (o == null)
        {
            return -1;
        }
        else
        {
            if (o == this)
            {
                return 0;
            }
            else
            {
                com.amazon.stratus.StratusBaseRequest other = ((com.amazon.stratus.StratusBaseRequest) o);
                // Device id is compared first; the later fields are reached only when the device
                // ids tie.
                String lhsDeviceId = getDeviceId();
                String rhsDeviceId = other.getDeviceId();
                // The reference check skips the field when both values are null or the same
                // instance. Equal but distinct strings still reach compareTo, which returns 0, and
                // the comparison continues.
                if (lhsDeviceId != rhsDeviceId)
                {
                    // Null sorts before any non-null id; a null only on the other side makes this
                    // object sort after it.
                    if (lhsDeviceId == null)
                    {
                        return -1;
                    }
                    else
                    {
                        if (rhsDeviceId == null)
                        {
                            return 1;
                        }
                        else
                        {
                            if (lhsDeviceId instanceof Comparable)
                            {
                                // String is Comparable, so this is lexicographic order: "abc"
                                // against "abd" gives 'c' - 'd' = -1.
                                int comparison = ((Comparable) lhsDeviceId).compareTo(rhsDeviceId);
                                if (comparison != 0)
                                {
                                    return comparison;
                                }
                            }
                            else
                            {
                                if (!lhsDeviceId.equals(rhsDeviceId))
                                {
                                    // Hash-code fallback: unequal values are ordered by hash code,
                                    // and on equal hash codes the comparison moves on to the next
                                    // field.
                                    int hashCode = lhsDeviceId.hashCode();
                                    int rhsHashCode = rhsDeviceId.hashCode();
                                    if (hashCode < rhsHashCode)
                                    {
                                        return -1;
                                    }
                                    else
                                    {
                                        if (hashCode > rhsHashCode)
                                        {
                                            return 1;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Customer id breaks ties on device id, with the same null-first rule.
                String lhsCustomerId = getCustomerId();
                String rhsCustomerId = other.getCustomerId();
                if (lhsCustomerId != rhsCustomerId)
                {
                    if (lhsCustomerId == null)
                    {
                        return -1;
                    }
                    else
                    {
                        if (rhsCustomerId == null)
                        {
                            return 1;
                        }
                        else
                        {
                            if (lhsCustomerId instanceof Comparable)
                            {
                                int comparison = ((Comparable) lhsCustomerId).compareTo(rhsCustomerId);
                                if (comparison != 0)
                                {
                                    return comparison;
                                }
                            }
                            else
                            {
                                if (!lhsCustomerId.equals(rhsCustomerId))
                                {
                                    int hashCode = lhsCustomerId.hashCode();
                                    int rhsHashCode = rhsCustomerId.hashCode();
                                    if (hashCode < rhsHashCode)
                                    {
                                        return -1;
                                    }
                                    else
                                    {
                                        if (hashCode > rhsHashCode)
                                        {
                                            return 1;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Device type is the last key and is reached only when both ids tie.
                String lhsDeviceType = getDeviceType();
                String rhsDeviceType = other.getDeviceType();
                if (lhsDeviceType != rhsDeviceType)
                {
                    if (lhsDeviceType == null)
                    {
                        return -1;
                    }
                    else
                    {
                        if (rhsDeviceType == null)
                        {
                            return 1;
                        }
                        else
                        {
                            if (lhsDeviceType instanceof Comparable)
                            {
                                int comparison = ((Comparable) lhsDeviceType).compareTo(rhsDeviceType);
                                if (comparison != 0)
                                {
                                    return comparison;
                                }
                            }
                            else
                            {
                                if (!lhsDeviceType.equals(rhsDeviceType))
                                {
                                    int hashCode = lhsDeviceType.hashCode();
                                    int rhsHashCode = rhsDeviceType.hashCode();
                                    if (hashCode < rhsHashCode)
                                    {
                                        return -1;
                                    }
                                    else
                                    {
                                        if (hashCode > rhsHashCode)
                                        {
                                            return 1;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // All three fields match or are both null. For two objects of this class that is
                // exactly the case in which equals returns true.
                return 0;
            }
        }
    }

    /*
     *Compare all the values (instance variables) to test equality of two JavaBeans objects.
     *
     */
    @Override
    public boolean equals(Object obj)
    {
        // instanceof rejects null and accepts subclasses, so a subclass instance with the same
        // three strings can equal a base instance.
        if (!(obj instanceof com.amazon.stratus.StratusBaseRequest))
        {
            return false;
        }
        else
        {
            com.amazon.stratus.StratusBaseRequest other = ((com.amazon.stratus.StratusBaseRequest) obj);
            return ((internalEqualityCheck(this.getDeviceId(), other.getDeviceId())&&internalEqualityCheck(this.getCustomerId(), other.getCustomerId()))&&internalEqualityCheck(this.getDeviceType(), other.getDeviceType()));
        }
    }

    public String getCustomerId()
    {
        return customerId;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public String getDeviceType()
    {
        return deviceType;
    }

    /*
     *Computes the hash code from the class name and all fields.
     *
     */
    @Override
    public int hashCode()
    {
        // Example: with every field null the array is {classNameHashCode, null, null, null},
        // giving ((31 + classNameHashCode) * 31) * 31 * 31.
        return internalHashCodeCompute(StratusBaseRequest.classNameHashCode, this.getDeviceId(), this.getCustomerId(), this.getDeviceType());
    }

    public void setCustomerId(String customerId)
    {
        this.customerId = customerId;
    }

    /**
     * Sets the device id.
     */
    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType)
    {
        this.deviceType = deviceType;
    }

}
