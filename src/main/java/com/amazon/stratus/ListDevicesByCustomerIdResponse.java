/*
 * Mutable value holding two dates, a map from strings to counts, a count and a list of Device
 * objects, with equality, hashing and ordering defined over those five fields. Setters store the
 * given references and getters hand them back. equals, hashCode and compareTo all read the fields
 * through the getters, in the same order: deleteDevicesAvailableDate,
 * remainingDevicesForCapabilities, remainingDevices, lastDeleteDevicesDate, devices. The JSON
 * deserializer in this package builds instances by calling each setter as it meets the matching
 * field.
 */
package com.amazon.stratus;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ListDevicesByCustomerIdResponse implements Comparable<ListDevicesByCustomerIdResponse> {
	/**
	 * Returns at the first field that differs. A field that is null only on this side puts this
	 * object first, and one null only on the other side puts it last. Comparable values decide
	 * through their own compareTo. Other unequal values are ordered by hash code, and unequal
	 * values with equal hashes count as a tie, so the next field decides.
	 */
	@Deprecated
	public int compareTo(@Deprecated ListDevicesByCustomerIdResponse other) {
	    // Null objects less than non-null
	    if (other == null) return -1;
	    // Same objects are equal
	    if (other == this) return 0;

	    // Example: equal Date values give 0, and the capability map decides next; an earlier date
	    // on this side makes Date.compareTo return -1, which becomes the result.
	    Object o0 = getDeleteDevicesAvailableDate();
	    Object o1 = other.getDeleteDevicesAvailableDate();
	    if (o0 != o1) {
	    if (o0 == null) return -1;
	    if (o1 == null) return 1;
	    if (o0 instanceof Comparable) {
	        int diff = ((Comparable) o0).compareTo(o1);
	        if (diff != 0) return diff;
	    } else if (! o0.equals(o1)) {
	        int h0 = o0.hashCode();
	        int h1 = o1.hashCode();
	        if (h0 < h1) return -1;
	        if (h0 > h1) return 1;
	    }
	}
		    Object o2 = getRemainingDevicesForCapabilities();
	    Object o3 = other.getRemainingDevicesForCapabilities();
	    if (o2 != o3) {
	    if (o2 == null) return -1;
	    if (o3 == null) return 1;
	    if (o2 instanceof Comparable) {
	        int diff = ((Comparable) o2).compareTo(o3);
	        if (diff != 0) return diff;
	    } else if (! o2.equals(o3)) {
	        int h2 = o2.hashCode();
	        int h3 = o3.hashCode();
	        if (h2 < h3) return -1;
	        if (h2 > h3) return 1;
	    }
	}
		    Object o4 = getRemainingDevices();
	    Object o5 = other.getRemainingDevices();
	    if (o4 != o5) {
	    if (o4 == null) return -1;
	    if (o5 == null) return 1;
	    if (o4 instanceof Comparable) {
	        int diff = ((Comparable) o4).compareTo(o5);
	        if (diff != 0) return diff;
	    } else if (! o4.equals(o5)) {
	        int h4 = o4.hashCode();
	        int h5 = o5.hashCode();
	        if (h4 < h5) return -1;
	        if (h4 > h5) return 1;
	    }
	}
		    Object o6 = getLastDeleteDevicesDate();
	    Object o7 = other.getLastDeleteDevicesDate();
	    if (o6 != o7) {
	    if (o6 == null) return -1;
	    if (o7 == null) return 1;
	    if (o6 instanceof Comparable) {
	        int diff = ((Comparable) o6).compareTo(o7);
	        if (diff != 0) return diff;
	    } else if (! o6.equals(o7)) {
	        int h6 = o6.hashCode();
	        int h7 = o7.hashCode();
	        if (h6 < h7) return -1;
	        if (h6 > h7) return 1;
	    }
	}
		    Object o8 = getDevices();
	    Object o9 = other.getDevices();
	    if (o8 != o9) {
	    if (o8 == null) return -1;
	    if (o9 == null) return 1;
	    if (o8 instanceof Comparable) {
	        int diff = ((Comparable) o8).compareTo(o9);
	        if (diff != 0) return diff;
	    } else if (! o8.equals(o9)) {
	        int h8 = o8.hashCode();
	        int h9 = o9.hashCode();
	        if (h8 < h9) return -1;
	        if (h8 > h9) return 1;
	    }
	}
		
	    return 0;
	}

	/**
	 * The single String is wrapped into a one-element array, so this is 31 plus the name's String
	 * hash; it seeds hashCode so the result depends on the type as well as the fields.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.ListDevicesByCustomerIdResponse");
	private static boolean internalEqualityCheck(Object o0, Object o1) {
	    return o0 == o1 || ((o0 != null) && o0.equals(o1));
	}
	private static int internalHashCodeCompute(Object... values) {
	    return Arrays.hashCode(values);
	}

	@Override
	public boolean equals(Object obj) {
	    // instanceof also rejects null and accepts subclasses; two null fields count as equal,
	    // while a null and a non-null never do.
	    if (!(obj instanceof ListDevicesByCustomerIdResponse)) return false;
	    ListDevicesByCustomerIdResponse that = (ListDevicesByCustomerIdResponse) obj;
	    if (!internalEqualityCheck(this.getDeleteDevicesAvailableDate(), that.getDeleteDevicesAvailableDate())) return false;
	    if (!internalEqualityCheck(this.getRemainingDevicesForCapabilities(), that.getRemainingDevicesForCapabilities())) return false;
	    if (!internalEqualityCheck(this.getRemainingDevices(), that.getRemainingDevices())) return false;
	    if (!internalEqualityCheck(this.getLastDeleteDevicesDate(), that.getLastDeleteDevicesDate())) return false;
	    if (!internalEqualityCheck(this.getDevices(), that.getDevices())) return false;
	    return true;
	}

	@Override
	public int hashCode() {
	    // Arrays.hashCode folds the seed and the five fields as 31 times the running value plus
	    // each element's hash, with a null field adding 0; since the map and list are kept by
	    // reference, changing them later changes this value.
	    return internalHashCodeCompute(classNameHashCode, getDeleteDevicesAvailableDate(), getRemainingDevicesForCapabilities(), getRemainingDevices(), getLastDeleteDevicesDate(), getDevices());
	}

  private Date deleteDevicesAvailableDate;
  private Map<String, Integer> remainingDevicesForCapabilities;
  private Integer remainingDevices;
  private Date lastDeleteDevicesDate;
  private List<Device> devices;

  public Date getDeleteDevicesAvailableDate() {
    return this.deleteDevicesAvailableDate;
  }

  public void setDeleteDevicesAvailableDate(Date deleteDevicesAvailableDate) {
    this.deleteDevicesAvailableDate = deleteDevicesAvailableDate;
  }

  public Map<String, Integer> getRemainingDevicesForCapabilities() {
    return this.remainingDevicesForCapabilities;
  }

  public void setRemainingDevicesForCapabilities(Map<String, Integer> remainingDevicesForCapabilities) {
    this.remainingDevicesForCapabilities = remainingDevicesForCapabilities;
  }

  public Integer getRemainingDevices() {
    return this.remainingDevices;
  }

  public void setRemainingDevices(Integer remainingDevices) {
    this.remainingDevices = remainingDevices;
  }

  public Date getLastDeleteDevicesDate() {
    return this.lastDeleteDevicesDate;
  }

  public void setLastDeleteDevicesDate(Date lastDeleteDevicesDate) {
    this.lastDeleteDevicesDate = lastDeleteDevicesDate;
  }

  /**
   * Returns the stored list itself, so changes made through it change this object's equals,
   * hashCode and compareTo results.
   */
  public List<Device> getDevices() {
    return this.devices;
  }

  public void setDevices(List<Device> devices) {
    this.devices = devices;
  }

}
