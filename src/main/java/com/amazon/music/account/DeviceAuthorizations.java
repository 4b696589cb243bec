package com.amazon.music.account;

/**
 * Immutable representation of a device authorization state.
 */
public class DeviceAuthorizations {

	/**
	 * Both counts default to 0 when the service gives no value, so 0 also means unknown.
	 */
	private final int remainingLibraryDeviceAuthorizations;
	private final int remainingCatalogDeviceAuthorizations;

	/**
	 * Constructs a {@link DeviceAuthorizations} from all its attributes.
	 * 
	 * @param remainingLibraryDeviceAuthorizations The number of authorizations remaining for the library use case.
	 * @param remainingCatalogDeviceAuthorizations The number of authorizations remaining for the Amazon Robin use case.
	 */
	public DeviceAuthorizations(final int remainingLibraryDeviceAuthorizations, final int remainingCatalogDeviceAuthorizations) {
		this.remainingLibraryDeviceAuthorizations = remainingLibraryDeviceAuthorizations;
		this.remainingCatalogDeviceAuthorizations = remainingCatalogDeviceAuthorizations;
	}

	/**
	 * Helper method to determine whether two possibly null objects are equal.
	 * 
	 * @param o1 The first object.
	 * @param o2 The second object.
	 * @return True if both objects are null or both objects are not null and o1.equals(o2).
	 */
	private boolean equals(Object o1, Object o2) {
		if (o1 == null && o2 == null) {
			return true;
		}

		if (o1 == null || o2 == null) {
			return false;
		}

		return o1.equals(o2);
	}

	/**
	 * Generates a hash code using a specific set of values.
	 * 
	 * @param objs The values to compute the hash from.
	 * @return A hash.
	 */
	private int hash(Object... objs) {
		// Same scheme as Arrays.hashCode: for inputs 2 and 3 it gives 31*(31*1+2)+3 = 1026.
		final int prime = 31;

		int ret = 1;
		for (int i = 0; i < objs.length; ++i) {
			ret = prime * ret + ((objs[i] == null) ? 0 : objs[i].hashCode());
		}

		return ret;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}

		DeviceAuthorizations other = (DeviceAuthorizations) obj;
		// The ints are autoboxed to Integer and compared with equals, which is equivalent to ==
		// here since neither can be null.
		if (!equals(this.remainingLibraryDeviceAuthorizations, other.remainingLibraryDeviceAuthorizations)) {
			return false;
		}

		if (!equals(this.remainingCatalogDeviceAuthorizations, other.remainingCatalogDeviceAuthorizations)) {
			return false;
		}

		return true;
	}

	/**
	 * The number of authorizations remaining for the Amazon Robin use case.
	 * 
	 * @return The number of authorizations remaining for the Amazon Robin use case, 0 if unknown.
	 */
	public int getRemainingCatalogDeviceAuthorizations() {
		return remainingCatalogDeviceAuthorizations;
	}

	/**
	 * The number of authorizations remaining for the library use case.
	 * 
	 * @return The number of authorizations remaining for the library use case, 0 if unknown.
	 */
	public int getRemainingLibraryDeviceAuthorizations() {
		return remainingLibraryDeviceAuthorizations;
	}

	@Override
	public int hashCode() {
		// Values are autoboxed into the varargs array, and the order matters: swapping the two
		// counts changes the hash.
		return hash(this.remainingLibraryDeviceAuthorizations, this.remainingCatalogDeviceAuthorizations);
	}
}
