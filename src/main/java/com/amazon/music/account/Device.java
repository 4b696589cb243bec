package com.amazon.music.account;

import java.util.Set;

/**
 * Immutable representation of a device state.
 */
public class Device {

	/**
	 * Device related capabilities that change over time. 
	 */
	public enum Capability { 
		/** 
		 * Indicates that the device is authorized for catalog (Amazon Robin) content.
		 */
		RETRIEVE_ROBIN_CONTENT, 

		/** 
		 * Indicates that a device can retrieve content from the customer's library.
		 */
		RETRIEVE_OWNED_CONTENT, 
	}

	/**
	 * The account's relationship with the device.
	 */
	public enum AuthorizationState {
		/**
		 * The device has never been authorized to the customer's account.
		 */
		NEVER_AUTHORIZED, 

		/**
		 * The device is authorized to the customer's account.
		 */
		AUTHORIZED, 

		/**
		 * The device was deauthorized from the customer's account.
		 */
		DEAUTHORIZED, 
	}

	/**
	 * The device's relationship with Amazon infrastructure.
	 */
	public enum AvailableState {
		/**
		 * The device can be immediately authorized by the customer.
		 */
		AUTHORIZABLE, 

		/**
		 * Indicates that this device can be transferred.
		 */
        TRANSFERRABLE, 

        /**
		 * Indicates that this device can be deauthorized.
		 */
		DEAUTHORIZABLE, 
		
		/**
		 * Indicates that this device cannot be transferred.
		 */
		NONTRANSFERRABLE, 
	}

	/**
	 * Final fields make Device immutable as far as its references go; the capability set is stored
	 * as passed, not copied, so the caller must not change it afterwards.
	 */
	private final AuthorizationState authorizationState;
	private final AvailableState availableState;
	private final Set<Capability> capabilities;

	/**
	 * Constructs a {@link Device} from all its attributes.
	 * 
	 * @param authorizationState The relationship between the device and the customer's account.
	 * @param availableState Indicates if the device can be transfered.
	 * @param capabilities A set of capabilities.
	 */
	public Device(AuthorizationState authorizationState, AvailableState availableState, Set<Capability> capabilities) {
		// Either state may be null, meaning unknown; capabilities must be non-null or hashCode
		// throws.
		this.authorizationState = authorizationState;
		this.availableState = availableState;
		this.capabilities = capabilities;
	}

	/**
	 * Helper method to determine whether two possibly null objects are equal.
	 * 
	 * @param one The first object.
	 * @param two The second object.
	 * @return True if both objects are null or both objects are not null and one.equals(two).
	 */
	private boolean equals(Object one, Object two) {
		if (one == null && two == null) {
			return true;
		}

		if (one == null || two == null) {
			return false;
		}

		return one.equals(two);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}

		Device other = (Device) obj;
		if (!equals(this.authorizationState, other.authorizationState)) {
			return false;
		}

		if (!equals(this.availableState, other.availableState)) {
			return false;
		}

		// Set equality ignores order, so the same capabilities in different orders compare equal.
		if (!equals(this.capabilities, other.capabilities)) {
			return false;
		}

		return true;
	}

	/**
	 * The relationship between the device and the customer's account.
	 * 
	 * @return May be one of {@link Device.AuthorizationState}, or null if not known.
	 */
	public AuthorizationState getAuthorizationState() {
		return authorizationState;
	}

	/**
	 * Indicates if the device can be transferred.
	 * 
	 * @return May be one of {@link Device.AvailableState}, or null if not known.
	 */
	public AvailableState getAvailableState() {
		return availableState;
	}

	/**
	 * A set of capabilities.
	 * 
	 * @return A set of {@link Device.Capability}.
	 */
	public Set<Capability> getCapabilities() {
		return capabilities;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from 0 rather than 1 as DeviceAuthorizations.hash does; both are consistent with
		// their own equals.
		int result = 0;
		result = prime * result + ((authorizationState == null) ? 0 : authorizationState.hashCode());
		result = prime * result + ((availableState == null) ? 0 : availableState.hashCode());
		// No null guard here, unlike the two fields above; parseDevice always supplies a non-null
		// set.
		result = prime * result + capabilities.hashCode();
		return result;
	}
}
