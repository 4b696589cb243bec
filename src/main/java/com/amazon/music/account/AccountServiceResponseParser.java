/*
 * Turns account-service responses into this package's value objects (Device, DeviceAuthorizations,
 * DeviceCapabilities, User) and into true/false results for update calls. The public methods
 * null-check the response and most nested parts. Where something is missing they fall back to
 * null, zero, an empty Device or false. Service strings become enum constants by exact name
 * through valueOf, and the class keeps no state between calls.
 */
package com.amazon.music.account;

import com.amazon.stratus.CapabilityInstance;
import com.amazon.stratus.CustomerAccount;
import com.amazon.stratus.DeviceCapabilityDetailsBase;
import com.amazon.stratus.DeviceCurrentState;
import com.amazon.stratus.IsAccountValidResponse;
import com.amazon.stratus.ListDevicesByCustomerIdResponse;
import com.amazon.stratus.RetrieveCapabilityResponse;
import com.amazon.stratus.RetrieveCustomerHomeResponse;
import com.amazon.stratus.RetrieveDeviceResponse;
import com.amazon.stratus.RetrievePreferencesResponse;
import com.amazon.stratus.RetrieveRobinContentCapability;
import com.amazon.stratus.UpdateDeviceResponse;
import com.amazon.stratus.UpdatePreferencesResponse;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class AccountServiceResponseParser {

	private static final Logger LOG = LoggerFactory.getLogger(AccountServiceResponseParser.class.getSimpleName());

	/**
	 * Constructs a parser for account service responses.
	 */
	public AccountServiceResponseParser() {}

	/**
	 * Maps each capability name to the Device.Capability constant of that exact name, and the list
	 * must be non-null, which parseDevice checks first. Repeated names collapse in the set, so
	 * [RETRIEVE_OWNED_CONTENT, RETRIEVE_OWNED_CONTENT] gives {RETRIEVE_OWNED_CONTENT}. A name
	 * matching no constant makes valueOf throw IllegalArgumentException.
	 */
	private Set<Device.Capability> parseCapabilities(List<CapabilityInstance> capabilityList) {
		Set<Device.Capability> capabilitySet = new HashSet<Device.Capability>();

		for (int i = 0; i < capabilityList.size(); ++i) {
			Device.Capability capability = Device.Capability.valueOf(capabilityList.get(i).getCapability());
			capabilitySet.add(capability);
		}

		return capabilitySet;
	}

	/**
	 * Hands back the response's namespace-to-preferences map itself, or null for a null response;
	 * parseUser passes either to UserBuilder.withPreferences.
	 */
	private final Map<String, Map<String, String>> parsePreferences(RetrievePreferencesResponse retrievePreferencesResponse) {
		if (retrievePreferencesResponse == null) {
			return null;
		}

		Map<String, Map<String, String>> preferencesMap = retrievePreferencesResponse.getPreferencesByNamespace();

		return preferencesMap;
	}

	/**
	 * Reports whether the device returned by an update now holds RETRIEVE_ROBIN_CONTENT; a null
	 * response, device or current state gives false, as does a list without that entry.
	 */
	public boolean parseCatalogAuthorizeSuccess(UpdateDeviceResponse updateDeviceResponse) {
		if (updateDeviceResponse != null) {
			final com.amazon.stratus.Device stratusDevice = updateDeviceResponse.getDevice();
			if (stratusDevice != null) {
				final DeviceCurrentState currentState = stratusDevice.getCurrentState();
				if (currentState != null) {
					// As in parseDevice, a state without capabilities is treated as having none.
					List<CapabilityInstance> capList = currentState.getDeviceCapabilities();
					if (capList == null) {
						return false;
					}
					// Stops at the first match; each name goes through valueOf first, so an
					// earlier name that fits no Capability throws instead of being skipped.
					for (final CapabilityInstance currentCapability : capList) {
						final Device.Capability capability = Device.Capability.valueOf(currentCapability.getCapability());
						if (Device.Capability.RETRIEVE_ROBIN_CONTENT.equals(capability)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Always returns a Device, never null: with no response or no device both states stay null and
	 * the capability set stays empty. Authorization state and capabilities come from the current
	 * state, while the available state comes from the next state of a separate object.
	 */
	public Device parseDevice(RetrieveDeviceResponse retrieveDeviceResponse) {
		Set<Device.Capability> capabilitySet = new HashSet<Device.Capability>();

		Device.AuthorizationState authorizationState = null;
		Device.AvailableState availableState = null;

		if (retrieveDeviceResponse == null || retrieveDeviceResponse.getDevice() == null) {
			return new Device(authorizationState, availableState, capabilitySet);
		}

		com.amazon.stratus.Device device = retrieveDeviceResponse.getDevice();

		DeviceCurrentState deviceCurrentState = device.getCurrentState();
		if (deviceCurrentState != null) {
			authorizationState = Device.AuthorizationState.valueOf(deviceCurrentState.getDeviceAuthState());

			if (deviceCurrentState.getDeviceCapabilities() != null) {
				capabilitySet.addAll(this.parseCapabilities(deviceCurrentState.getDeviceCapabilities()));
			}
		}

		if (device.getAvailableState() != null) {
			availableState = Device.AvailableState.valueOf(device.getAvailableState().getNextState());
		}

		return new Device(authorizationState, availableState, capabilitySet);
	}

	/**
	 * Takes the library count from the remaining-device total and the catalog count from the
	 * per-capability map under the RETRIEVE_ROBIN_CONTENT key. For example, remaining 3 and map
	 * {RETRIEVE_ROBIN_CONTENT=1} give (3, 1), and a null response gives (0, 0).
	 */
	public DeviceAuthorizations parseDeviceAuthorizations(ListDevicesByCustomerIdResponse listDevicesByCustomerIdResponse) {
		int libraryDeviceAuthorizations = 0;
		int catalogDeviceAuthorizations = 0;

		if (listDevicesByCustomerIdResponse != null) {
			libraryDeviceAuthorizations = listDevicesByCustomerIdResponse.getRemainingDevices();

			if (listDevicesByCustomerIdResponse.getRemainingDevicesForCapabilities() != null) {
				// The map is keyed by capability name; if RETRIEVE_ROBIN_CONTENT is absent, the
				// count stays 0.
				Integer remainingCatalog = listDevicesByCustomerIdResponse.getRemainingDevicesForCapabilities().get(Device.Capability.RETRIEVE_ROBIN_CONTENT.name());
				if (remainingCatalog != null) {
					catalogDeviceAuthorizations = remainingCatalog;
				}
			}
		}

		return new DeviceAuthorizations(libraryDeviceAuthorizations, catalogDeviceAuthorizations);
	}

	/**
	 * Reads only the first capability entry; when its name is RETRIEVE_ROBIN_CONTENT it is cast to
	 * RetrieveRobinContentCapability. For example, limit 10 plus a next device with id d1 and no
	 * current state give (10, null, d1). A missing, empty or non-catalog first entry gives (0,
	 * null, null).
	 */
	public DeviceCapabilities parseDeviceCapabilities(RetrieveCapabilityResponse retrieveCapabilityResponse) {
		int maxCatalogDeviceAuthorizations = 0;
		String deviceLosingCatalogDeviceAuthorizationNextName = null;
		String deviceLosingCatalogDeviceAuthorizationNextId = null;

		if (retrieveCapabilityResponse != null 
				&& retrieveCapabilityResponse.getCapabilities() != null 
				&& !retrieveCapabilityResponse.getCapabilities().isEmpty()
				&& retrieveCapabilityResponse.getCapabilities().get(0) != null) {
			DeviceCapabilityDetailsBase baseDetail = retrieveCapabilityResponse.getCapabilities().get(0);
			if (Device.Capability.RETRIEVE_ROBIN_CONTENT.name().equals(baseDetail.getCapability())) {
				RetrieveRobinContentCapability retrieveRobinContentCapability = (RetrieveRobinContentCapability) baseDetail; 
				maxCatalogDeviceAuthorizations = retrieveRobinContentCapability.getMaxGrantsPerCustomer();
				
				if (retrieveRobinContentCapability.getDeviceLosingCapabilityNext() != null) {
					com.amazon.stratus.Device nextDeviceLosingCapability = retrieveRobinContentCapability.getDeviceLosingCapabilityNext();
					deviceLosingCatalogDeviceAuthorizationNextId = nextDeviceLosingCapability.getDeviceId();
					if (nextDeviceLosingCapability.getCurrentState() != null) {
						deviceLosingCatalogDeviceAuthorizationNextName = nextDeviceLosingCapability.getCurrentState().getDeviceName();
					}
				}
			}
		}

		return new DeviceCapabilities(maxCatalogDeviceAuthorizations, deviceLosingCatalogDeviceAuthorizationNextName, deviceLosingCatalogDeviceAuthorizationNextId);
	}

	/**
	 * Counts the update as applied when the returned preferences contain the
	 * allowedParentalControls key; the key's value is not examined.
	 */
	public boolean parseUpdateExplicitLanguagePreferenceSuccess(UpdatePreferencesResponse updatePreferencesResponse) {
		return updatePreferencesResponse != null && updatePreferencesResponse.getPreferences() != null && updatePreferencesResponse.getPreferences().containsKey("allowedParentalControls");
	}

	public boolean parseUpdateTargetedAdsPreferenceSuccess(UpdatePreferencesResponse updatePreferencesResponse) {
		return updatePreferencesResponse != null && updatePreferencesResponse.getPreferences() != null && updatePreferencesResponse.getPreferences().containsKey("isBehavioralAdsEnabled");
	}

	/**
	 * Returns null when the validity response or its customer account is null. Otherwise it builds
	 * a User from the validity flag, account info, benefits and preferences, and the preferences
	 * are null when retrievePreferencesResponse is null.
	 */
	public User parseUser(IsAccountValidResponse isAccountValidResponse, RetrievePreferencesResponse retrievePreferencesResponse, String targetedAdsCropId) {
		if (isAccountValidResponse == null) {
			return null;
		}

		UserBuilder builder = new UserBuilder(isAccountValidResponse.isAccountValid());

		CustomerAccount customerAccountResponse = isAccountValidResponse.getCustomerAccount();
		if (customerAccountResponse == null) {
			return null;
		}

		return builder
		.withAccountInfo(customerAccountResponse.getAccountInfo())
		.withBenefits(customerAccountResponse.getCustomerBenefits())
		.withPreferences(parsePreferences(retrievePreferencesResponse), targetedAdsCropId)
		.build();
	}

	/**
	 * Builds a User holding only marketplace, music territory and customer id, or returns null for
	 * a null response.
	 */
	public User parseUser(RetrieveCustomerHomeResponse retrieveCustomerHomeResponse) {
		return retrieveCustomerHomeResponse == null ? 
				null : 
					new UserBuilder()
			.withCustomerHomeInfo(retrieveCustomerHomeResponse.getMarketplaceId(), retrieveCustomerHomeResponse.getMusicTerritory(), retrieveCustomerHomeResponse.getCustomerId())
			.build();
	}
}
