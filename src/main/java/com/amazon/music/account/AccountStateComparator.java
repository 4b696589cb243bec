package com.amazon.music.account;

import java.util.EnumSet;
import java.util.Set;

/**
 * Provides {@link AccountStateField} comparisons between pairs of account state data.
 */
class AccountStateComparator {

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
		} else if (o1 == null || o2 == null) {
			return false;
		}

		return o1.equals(o2);
	}

	/**
	 * A migration is a change to a new non-null music territory without losing the cloud player
	 * account. Example: the territory goes from null to a value and the account flag stays true,
	 * which counts; the territory changes to null, which does not count.
	 */
	private boolean hasMigrationOccurred(final User mUser, final User newUser) {
	    if(newUser.getMusicTerritoryOfResidence() == null) {
	        return false;
	    }
	    
	    final boolean mtrChanged = !equals(mUser.getMusicTerritoryOfResidence(), newUser.getMusicTerritoryOfResidence());
	    final boolean cpaLost = mUser.hasCloudPlayerAccount() && !newUser.hasCloudPlayerAccount();
	    
	    return (mtrChanged && !cpaLost);
	}

	/**
	 * Computes changed {@link AccountStateField} between two instances of {@link Device} and populates an {@link AccountStateField}.
	 * 
	 * If both instances of Device are null, then no change can be detected even if the two instances of Device are a different
	 * instance (not the same object).
	 * 
	 * If one instances of Device are null and the other is not null, then we have a detectable changed with no way to determine which values changed.
	 * 
	 * @param oldDevice The old value.
	 * @param newDevice The new value. 
	 * @return A set of populated {@link AccountStateField}.
	 */
	public Set<AccountStateField> getDifferences(Device oldDevice, Device newDevice) {
		// EnumSet keeps the result ordered by declaration and cheap to test; an empty set means no
		// change.
		final Set<AccountStateField> changedFields = EnumSet.noneOf(AccountStateField.class);

		if (oldDevice == null && newDevice == null) {
			return changedFields; // No change.
		}

		if (oldDevice == null || newDevice == null) {
			/**
			 * Special case handling - Current data sources are quantitative at best.
			 * 
			 * In this case, add all possible fields.
			 */
			changedFields.addAll(EnumSet.of(
					AccountStateField.DEVICE_AUTHORIZATION_STATE,
					AccountStateField.DEVICE_AVAILABLE_STATE,
					AccountStateField.DEVICE_CAPABILITIES));
			return changedFields;
		}

		if (!equals(oldDevice.getAuthorizationState(), newDevice.getAuthorizationState())) {
			changedFields.add(AccountStateField.DEVICE_AUTHORIZATION_STATE);
		}

		if (!equals(oldDevice.getAvailableState(), newDevice.getAvailableState())) {
			changedFields.add(AccountStateField.DEVICE_AVAILABLE_STATE);
		}

		if (!equals(oldDevice.getCapabilities(), newDevice.getCapabilities())) {
			changedFields.add(AccountStateField.DEVICE_CAPABILITIES);
		}

		return changedFields;
	}

	/**
	 * Computes changed {@link AccountStateField} between two instances of {@link DeviceAuthorizations} and populates an {@link AccountStateField}.
	 * 
	 * If both instances of DeviceAuthorizations are null, then no change can be detected even if the two instances of DeviceAuthorizations are a different
	 * instance (not the same object).
	 * 
	 * If one instances of DeviceAuthorizations are null and the other is not null, then we have a detectable changed with no way to determine which values changed.
	 * 
	 * @param oldDeviceAuthorizations The old value.
	 * @param newDeviceAuthorizations The new value. 
	 * @return A set of populated {@link AccountStateField}.
	 */
	public Set<AccountStateField> getDifferences(DeviceAuthorizations oldDeviceAuthorizations, DeviceAuthorizations newDeviceAuthorizations) {
		final Set<AccountStateField> changedFields = EnumSet.noneOf(AccountStateField.class);

		if (oldDeviceAuthorizations == null && newDeviceAuthorizations == null) {
			return changedFields; // No change.
		}

		if (oldDeviceAuthorizations == null || newDeviceAuthorizations == null) {
			/**
			 * Special case handling - Current data sources are quantitative at best.
			 * 
			 * In this case, add all possible fields.
			 */
			changedFields.addAll(EnumSet.of(
					AccountStateField.DEVICE_AUTHORIZATIONS_REMAINING_FOR_LIBRARY,
					AccountStateField.DEVICE_AUTHORIZATIONS_REMAINING_FOR_CATALOG));
			return changedFields;
		}

		// Compared as ints, so 0 ("unknown") and a real 0 are indistinguishable.
		if (oldDeviceAuthorizations.getRemainingLibraryDeviceAuthorizations() != newDeviceAuthorizations.getRemainingLibraryDeviceAuthorizations()) {
			changedFields.add(AccountStateField.DEVICE_AUTHORIZATIONS_REMAINING_FOR_LIBRARY);
		}

		if (oldDeviceAuthorizations.getRemainingCatalogDeviceAuthorizations() != newDeviceAuthorizations.getRemainingCatalogDeviceAuthorizations()) {
			changedFields.add(AccountStateField.DEVICE_AUTHORIZATIONS_REMAINING_FOR_CATALOG);
		}

		return changedFields;
	}

	/**
	 * Computes changed {@link AccountStateField} between two instances of {@link DeviceCapabilities} and populates an {@link AccountStateField}.
	 * 
	 * If both instances of DeviceCapabilities are null, then no change can be detected even if the two instances of DeviceCapabilities are a different
	 * instance (not the same object).
	 * 
	 * If one instances of DeviceCapabilities are null and the other is not null, then we have a detectable changed with no way to determine which values changed.
	 * 
	 * @param oldDeviceCapabilities The old value.
	 * @param newDeviceCapabilities The new value. 
	 * @return A set of populated {@link AccountStateField}.
	 */
	public Set<AccountStateField> getDifferences(DeviceCapabilities oldDeviceCapabilities, DeviceCapabilities newDeviceCapabilities) {
		final Set<AccountStateField> changedFields = EnumSet.noneOf(AccountStateField.class);

		if (oldDeviceCapabilities == null && newDeviceCapabilities == null) {
			return changedFields; // No change.
		}

		if (oldDeviceCapabilities == null || newDeviceCapabilities == null) {
			/**
			 * Special case handling - Current data sources are quantitative at best.
			 * 
			 * In this case, add all possible fields.
			 */
			changedFields.addAll(EnumSet.of(
					AccountStateField.MAX_CATALOG_DEVICE_AUTHORIZATIONS,
					AccountStateField.NEXT_DEVICE_LOSING_AUTHORIZATION_NAME,
					AccountStateField.NEXT_DEVICE_LOSING_AUTHORIZATION_ID));
			return changedFields;
		}

		if (oldDeviceCapabilities.getMaxCatalogDeviceAuthorizations() != newDeviceCapabilities.getMaxCatalogDeviceAuthorizations()) {
			changedFields.add(AccountStateField.MAX_CATALOG_DEVICE_AUTHORIZATIONS);
		}

		if (!equals(oldDeviceCapabilities.getDeviceLosingCatalogDeviceAuthorizationNextName(), newDeviceCapabilities.getDeviceLosingCatalogDeviceAuthorizationNextName())) {
			changedFields.add(AccountStateField.NEXT_DEVICE_LOSING_AUTHORIZATION_NAME);
		}

		if (!equals(oldDeviceCapabilities.getDeviceLosingCatalogDeviceAuthorizationNextId(), newDeviceCapabilities.getDeviceLosingCatalogDeviceAuthorizationNextId())) {
			changedFields.add(AccountStateField.NEXT_DEVICE_LOSING_AUTHORIZATION_ID);
		}

		return changedFields;
	}

	/**
	 * Computes changed {@link AccountStateField} between two instances of {@link User} and populates an {@link AccountStateField}.
	 * 
	 * If both instances of User is null, then no change can be detected even if the two instances of User are a different
	 * instance (not the same object).
	 * 
	 * If one instance of User is null and the other is not null, then we have a detectable changed with no way to determine which values changed.
	 * 
	 * @param oldUser The old value.
	 * @param newUser The new value. 
	 * @return A set of populated {@link AccountStateField}.
	 */
	public Set<AccountStateField> getDifferences(User oldUser, User newUser) {
		final Set<AccountStateField> changedFields = EnumSet.noneOf(AccountStateField.class);

		if (oldUser == null && newUser == null) {
			return changedFields; // No change.
		}

		// Transition to or from no user reports every user field, including ACCOUNT_MIGRATED, even
		// though hasMigrationOccurred would not be evaluated.
		if (oldUser == null || newUser == null) {
			/**
			 * Special case handling - Current data sources are quantitative.
			 * 
			 * In this case, add all possible fields.
			 */
			changedFields.addAll(EnumSet.of(
					AccountStateField.USER_COUNTRY_OF_RESIDENCE,
					AccountStateField.USER_LIBRARY_HOME_MARKETPLACE,
					AccountStateField.USER_TERMS_OF_USE_MARKETPLACE,
					AccountStateField.USER_MUSIC_TERRITORY_OF_RESIDENCE,
					AccountStateField.USER_HAS_ACCEPTED_TERMS_OF_USE,
					AccountStateField.USER_HAS_CLOUD_PLAYER_ACCOUNT,
					AccountStateField.USER_IS_ACCOUNT_VERIFIED,
					AccountStateField.USER_IS_IN_KATANA_MARKETPLACE,
					AccountStateField.USER_IS_IN_NIGHTWING_MARKETPLACE,
					AccountStateField.USER_IS_IN_SONIC_RUSH_MUSIC_TERRITORY,
					AccountStateField.USER_IS_IN_PRIME_MARKETPLACE,
					AccountStateField.USER_IS_IN_HAWKFIRE_MARKETPLACE,
					AccountStateField.USER_IS_ACCOUNT_LOCKED,
					AccountStateField.USER_BENEFITS,
					AccountStateField.IS_ACCOUNT_VALID,
					AccountStateField.ACCOUNT_MIGRATED,
					AccountStateField.EXPLICIT_FILTER_ENABLED_ON_DEVICE,
					AccountStateField.TARGETED_ADS_ENABLED));
			return changedFields;
		}

		if (!equals(oldUser.getCountryOfResidence(), newUser.getCountryOfResidence())) {
			changedFields.add(AccountStateField.USER_COUNTRY_OF_RESIDENCE);
		}

		if (!equals(oldUser.getLibraryHomeMarketplace(), newUser.getLibraryHomeMarketplace())) {
			changedFields.add(AccountStateField.USER_LIBRARY_HOME_MARKETPLACE);
		}

		if (!equals(oldUser.getTermsOfUseMarketplace(), newUser.getTermsOfUseMarketplace())) {
			changedFields.add(AccountStateField.USER_TERMS_OF_USE_MARKETPLACE);
		}

		if (!equals(oldUser.getMusicTerritoryOfResidence(), newUser.getMusicTerritoryOfResidence())) {
			changedFields.add(AccountStateField.USER_MUSIC_TERRITORY_OF_RESIDENCE);
		}

		if (oldUser.hasAcceptedTermsOfUse() != newUser.hasAcceptedTermsOfUse()) {
			changedFields.add(AccountStateField.USER_HAS_ACCEPTED_TERMS_OF_USE);
		}

		if (oldUser.hasCloudPlayerAccount() != newUser.hasCloudPlayerAccount()) {
			changedFields.add(AccountStateField.USER_HAS_CLOUD_PLAYER_ACCOUNT);
		}

		if(oldUser.isAccountVerified() != newUser.isAccountVerified()) {
			changedFields.add(AccountStateField.USER_IS_ACCOUNT_VERIFIED);
		}

		if (oldUser.isInKatanaMarketplace() != newUser.isInKatanaMarketplace()) {
			changedFields.add(AccountStateField.USER_IS_IN_KATANA_MARKETPLACE);
		}

		if (oldUser.isInNightwingMarketplace() != newUser.isInNightwingMarketplace()) {
			changedFields.add(AccountStateField.USER_IS_IN_NIGHTWING_MARKETPLACE);
		}

		if (oldUser.isInSonicRushMusicTerritory() != newUser.isInSonicRushMusicTerritory()) {
			changedFields.add(AccountStateField.USER_IS_IN_SONIC_RUSH_MUSIC_TERRITORY);
		}

		if (oldUser.isInPrimeMarketplace() != newUser.isInPrimeMarketplace()) {
			changedFields.add(AccountStateField.USER_IS_IN_PRIME_MARKETPLACE);
		}

		if (oldUser.isInHawkfireMarketplace() != newUser.isInHawkfireMarketplace()) {
			changedFields.add(AccountStateField.USER_IS_IN_HAWKFIRE_MARKETPLACE);
		}

		if (oldUser.isAccountLocked() != newUser.isAccountLocked()) {
			changedFields.add(AccountStateField.USER_IS_ACCOUNT_LOCKED);
		}

		// Benefits are compared by value equality of whatever type getBenefits returns.
		if (!equals(oldUser.getBenefits(), newUser.getBenefits())) {
			changedFields.add(AccountStateField.USER_BENEFITS);
		}

		if (oldUser.isExplicitFilterEnabledOnDevice() != newUser.isExplicitFilterEnabledOnDevice()) {
            changedFields.add(AccountStateField.EXPLICIT_FILTER_ENABLED_ON_DEVICE);
        }

		if (oldUser.isAccountValid() != newUser.isAccountValid()) {
            changedFields.add(AccountStateField.IS_ACCOUNT_VALID);
        }

		// Can fire together with USER_MUSIC_TERRITORY_OF_RESIDENCE; it is absent when the
		// territory change coincides with losing the cloud player account.
		if(hasMigrationOccurred(oldUser, newUser)) {
            changedFields.add(AccountStateField.ACCOUNT_MIGRATED);
        }

		if(oldUser.isTargetedAdsEnabled() != newUser.isTargetedAdsEnabled()) {
		    changedFields.add(AccountStateField.TARGETED_ADS_ENABLED);
		}

		return changedFields;
	}
}
