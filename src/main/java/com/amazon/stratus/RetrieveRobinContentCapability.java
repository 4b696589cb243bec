/*
 * Carries capability details on top of DeviceCapabilityDetailsBase: a Long millisecond duration,
 * the Device losing the capability next and the list of devices granted it. equals, hashCode and
 * compareTo each combine these three fields with the base class's own result, in the order millis,
 * device, list. The setters store the given references as they are, so later changes to a
 * passed-in list or device show through in this object and change its hash. The fields are filled
 * one by one through setters, as RetrieveRobinContentCapabilityDeserializer does.
 */
package com.amazon.stratus;

import java.util.Arrays;
import java.util.List;

/**
 * Capability details with the offline content availability and the devices
 * granted the capability or losing it next.
 */
public class RetrieveRobinContentCapability extends DeviceCapabilityDetailsBase
 {

	/**
	 * Null means unset; compareTo ranks a null value before any number.
	 */
	private Long offlineContentAvailabilityMillis;

	private Device deviceLosingCapabilityNext;

	/**
	 * Held by reference and never copied; mutating the list after storing it changes equals and
	 * hashCode results for this object.
	 */
	private List<Device> devicesGrantedCapability;

	/**
	 * Computed once as Arrays.hashCode over a one-element array holding the class name. Mixing it
	 * into hashCode makes a base object with the same base fields unlikely to share this object's
	 * hash.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.RetrieveRobinContentCapability");

	/**
	 * Null-safe equality: two nulls are equal, null against non-null is unequal, and otherwise the
	 * first value's equals decides.
	 */
	private static boolean internalEqualityCheck(Object obj1, Object obj2)
    {
        return (obj1 == obj2) || ((obj1 != null) && obj1.equals(obj2));
    }

	/**
	 * Arrays.hashCode starts at 1 and folds each element as 31*h + element hash, with 0 for a null
	 * element, so the order of the arguments changes the result.
	 */
	private static int internalHashCodeCompute(Object... objects)
    {
        return Arrays.hashCode(objects);
    }

    /*
     *Compares the fields of this class in turn, then the base class's fields.
     *
     */
    @Override
    @Deprecated
    public int compareTo(
        @Deprecated
        com.amazon.stratus.DeviceCapabilityDetailsBase o)
    {
        // A null argument gives -1, which ranks this object before null instead of throwing.
        if (o == null)
        {
            return -1;
        }
        else if (o == this)
        {
            return 0;
        }
        else if (!(o instanceof com.amazon.stratus.RetrieveRobinContentCapability))
        {
            // A base-class object of another concrete class makes this object rank after it.
            return 1;
        }
        else
        {
            com.amazon.stratus.RetrieveRobinContentCapability other = ((com.amazon.stratus.RetrieveRobinContentCapability) o);
            // The three fields are compared in turn and the first difference decides. The
            // reference check skips a field when both sides are null or the same object.
            Long lhsoffline_content_availability_millis = getOfflineContentAvailabilityMillis();
            Long rhsoffline_content_availability_millis = other.getOfflineContentAvailabilityMillis();
            if (lhsoffline_content_availability_millis != rhsoffline_content_availability_millis)
            {
                // A null on this side sorts first; a null only on the other side sorts this object
                // after it.
                if (lhsoffline_content_availability_millis == null)
                {
                    return -1;
                }
                else if (rhsoffline_content_availability_millis == null)
                {
                    return 1;
                }
                else
                {
                    // Long is Comparable, so millis follow numeric order: 500 against 1000 gives a
                    // negative result.
                    if (lhsoffline_content_availability_millis instanceof Comparable)
                    {
                        int comparison = ((Comparable) lhsoffline_content_availability_millis).compareTo(rhsoffline_content_availability_millis);
                        if (comparison != 0)
                        {
                            return comparison;
                        }
                    }
                    else
                    {
                        // Hash-code fallback for non-comparable values. Unequal values with the
                        // same hash code fall through to the next field rather than deciding the
                        // order.
                        if (!lhsoffline_content_availability_millis.equals(rhsoffline_content_availability_millis))
                        {
                            int hashCode = lhsoffline_content_availability_millis.hashCode();
                            int rhsHashCode = rhsoffline_content_availability_millis.hashCode();
                            if (hashCode < rhsHashCode)
                            {
                                return -1;
                            }
                            else if (hashCode > rhsHashCode)
                            {
                                return 1;
                            }
                        }
                    }
                }
            }
            com.amazon.stratus.Device lhsdevice_losing_capability_next = getDeviceLosingCapabilityNext();
            com.amazon.stratus.Device rhsdevice_losing_capability_next = other.getDeviceLosingCapabilityNext();
            if (lhsdevice_losing_capability_next != rhsdevice_losing_capability_next)
            {
                if (lhsdevice_losing_capability_next == null)
                {
                    return -1;
                }
                else if (rhsdevice_losing_capability_next == null)
                {
                    return 1;
                }
                else
                {
                    // If Device implements Comparable its own order decides; otherwise unequal
                    // devices are ordered by hash code as below.
                    if (lhsdevice_losing_capability_next instanceof Comparable)
                    {
                        int comparison = ((Comparable) lhsdevice_losing_capability_next).compareTo(rhsdevice_losing_capability_next);
                        if (comparison != 0)
                        {
                            return comparison;
                        }
                    }
                    else
                    {
                        if (!lhsdevice_losing_capability_next.equals(rhsdevice_losing_capability_next))
                        {
                            int hashCode = lhsdevice_losing_capability_next.hashCode();
                            int rhsHashCode = rhsdevice_losing_capability_next.hashCode();
                            if (hashCode < rhsHashCode)
                            {
                                return -1;
                            }
                            else if (hashCode > rhsHashCode)
                            {
                                return 1;
                            }
                        }
                    }
                }
            }
            java.util.List<com.amazon.stratus.Device> lhsdevices_granted_capability = getDevicesGrantedCapability();
            java.util.List<com.amazon.stratus.Device> rhsdevices_granted_capability = other.getDevicesGrantedCapability();
            if (lhsdevices_granted_capability != rhsdevices_granted_capability)
            {
                if (lhsdevices_granted_capability == null)
                {
                    return -1;
                }
                else if (rhsdevices_granted_capability == null)
                {
                    return 1;
                }
                else
                {
                    // java.util lists such as ArrayList are not Comparable, so lists like these
                    // take the hash branch. Lists with hash codes 5 and 9 give -1, while equal
                    // lists move on to the base comparison.
                    if (lhsdevices_granted_capability instanceof Comparable)
                    {
                        int comparison = ((Comparable) lhsdevices_granted_capability).compareTo(rhsdevices_granted_capability);
                        if (comparison != 0)
                        {
                            return comparison;
                        }
                    }
                    else
                    {
                        if (!lhsdevices_granted_capability.equals(rhsdevices_granted_capability))
                        {
                            int hashCode = lhsdevices_granted_capability.hashCode();
                            int rhsHashCode = rhsdevices_granted_capability.hashCode();
                            if (hashCode < rhsHashCode)
                            {
                                return -1;
                            }
                            else if (hashCode > rhsHashCode)
                            {
                                return 1;
                            }
                        }
                    }
                }
            }
            // When all three fields tie, the base class orders by its own fields, using the
            // original argument.
            return super.compareTo(o);
        }
    }

    /*
     *Compare all the values (instance variables), including the base class's, to test equality.
     *
     */
    @Override
    public boolean equals(Object obj)
    {
        // instanceof also rejects null, so equals(null) is false.
        if (!(obj instanceof com.amazon.stratus.RetrieveRobinContentCapability))
        {
            return false;
        }
        else
        {
            com.amazon.stratus.RetrieveRobinContentCapability other = ((com.amazon.stratus.RetrieveRobinContentCapability) obj);
            // Base fields are checked first through super.equals, and the && chain stops at the
            // first mismatch.
            return (super.equals(obj)&&((internalEqualityCheck(this.getOfflineContentAvailabilityMillis(), other.getOfflineContentAvailabilityMillis())&&internalEqualityCheck(this.getDeviceLosingCapabilityNext(), other.getDeviceLosingCapabilityNext()))&&internalEqualityCheck(this.getDevicesGrantedCapability(), other.getDevicesGrantedCapability())));
        }
    }

    /*
     *Gets milliseconds for which content is available offline
     *
     */
    public Long getOfflineContentAvailabilityMillis()
    {
        return offlineContentAvailabilityMillis;
    }

    /*
     *Gets the device that loses the capability next
     *
     */
    public com.amazon.stratus.Device getDeviceLosingCapabilityNext()
    {
        return deviceLosingCapabilityNext;
    }

    /*
     *Gets the devices granted the capability
     *
     */
    public java.util.List<com.amazon.stratus.Device> getDevicesGrantedCapability()
    {
        return devicesGrantedCapability;
    }

    /*
     *Computes the hash code from the base class's hash, the class name and all fields.
     *
     */
    @Override
    public int hashCode()
    {
        // The base hash and the class-name hash come first, followed by the three fields in
        // compareTo order, so equal field values always produce the same hash.
        return internalHashCodeCompute(super.hashCode(), RetrieveRobinContentCapability.classNameHashCode, this.getOfflineContentAvailabilityMillis(), this.getDeviceLosingCapabilityNext(), this.getDevicesGrantedCapability());
    }

    /*
     *Sets the device that loses the capability next
     *
     */
    public void setDeviceLosingCapabilityNext(com.amazon.stratus.Device deviceLosingCapabilityNext)
    {
        this.deviceLosingCapabilityNext = deviceLosingCapabilityNext;
    }

    /*
     *Sets the devices granted the capability
     *
     */
    public void setDevicesGrantedCapability(java.util.List<com.amazon.stratus.Device> devicesGrantedCapability)
    {
        this.devicesGrantedCapability = devicesGrantedCapability;
    }

    /*
     *Sets milliseconds for which content is available offline
     *
     */
    public void setOfflineContentAvailabilityMillis(Long offlineContentAvailabilityMillis)
    {
        this.offlineContentAvailabilityMillis = offlineContentAvailabilityMillis;
    }

}
