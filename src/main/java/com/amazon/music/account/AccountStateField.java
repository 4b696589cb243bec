package com.amazon.music.account;

/**
 * This enum contains references to various fields that get queried from different services using {@link AccountService}.
 * 
 */
public enum AccountStateField {
    /** {@link User#getCountryOfResidence()}. */
    USER_COUNTRY_OF_RESIDENCE,
    /** {@link User#getLibraryHomeMarketplace()}. */
    USER_LIBRARY_HOME_MARKETPLACE,
    /** {@link User#getTermsOfUseMarketplace()}. */
    @Deprecated
    USER_TERMS_OF_USE_MARKETPLACE,
    /** {@link User#getMusicTerritoryOfResidence()}. */
    USER_MUSIC_TERRITORY_OF_RESIDENCE,
    /** {@link User#hasAcceptedTermsOfUse()}. */
    @Deprecated
    USER_HAS_ACCEPTED_TERMS_OF_USE,
    /** {@link User#hasCloudPlayerAccount()}. */
    USER_HAS_CLOUD_PLAYER_ACCOUNT,
    /** {@link User#isAccountVerified()}. */
    @Deprecated
    USER_IS_ACCOUNT_VERIFIED,
    /** {@link User#isInKatanaMarketplace()}. */
    USER_IS_IN_KATANA_MARKETPLACE,
    /** {@link User#isInNightwingMarketplace()}. */
    USER_IS_IN_NIGHTWING_MARKETPLACE,
    /** {@link User#isInSonicRushMusicTerritory()}. */
    USER_IS_IN_SONIC_RUSH_MUSIC_TERRITORY,
    /** {@link User#isInPrimeMarketplace()}. */
    USER_IS_IN_PRIME_MARKETPLACE,
    /** {@link User#isInHawkfireMarketplace()}. */
    USER_IS_IN_HAWKFIRE_MARKETPLACE, 
    /** {@link User#isAccountLocked()}. */
    @Deprecated
    USER_IS_ACCOUNT_LOCKED,
    /** {@link User#getBenefits()}. */
    USER_BENEFITS,

    /** {@link Device#getAuthorizationState()}. */
    DEVICE_AUTHORIZATION_STATE,
    /** {@link Device#getAvailableState()}. */
    DEVICE_AVAILABLE_STATE,
    /** {@link Device#getCapabilities()}. */
    DEVICE_CAPABILITIES,

    /** {@link DeviceAuthorizations#getRemainingLibraryDeviceAuthorizations()}. */
    DEVICE_AUTHORIZATIONS_REMAINING_FOR_LIBRARY,
    /** {@link DeviceAuthorizations#getRemainingCatalogDeviceAuthorizations()}. */
    DEVICE_AUTHORIZATIONS_REMAINING_FOR_CATALOG,

    /** {@link DeviceCapabilities#getMaxCatalogDeviceAuthorizations()}. */
    MAX_CATALOG_DEVICE_AUTHORIZATIONS,
    /** {@link DeviceCapabilities#getDeviceLosingCatalogDeviceAuthorizationNextName()}. */
    NEXT_DEVICE_LOSING_AUTHORIZATION_NAME,
    /** {@link DeviceCapabilities#getDeviceLosingCatalogDeviceAuthorizationNextId()}. */
    NEXT_DEVICE_LOSING_AUTHORIZATION_ID,

    /** {@link User#isExplicitFilterEnabledOnDevice()}. */
    EXPLICIT_FILTER_ENABLED_ON_DEVICE, 

    /** {@link User#isAccountValid()}. */
    IS_ACCOUNT_VALID,

    /** {@link User#getMusicTerritoryOfResidence()} returns a new non-null mtr without the cloud player account having been lost. */
    ACCOUNT_MIGRATED,

    /** {@link User#isTargetedAdsEnabled()}. */
    TARGETED_ADS_ENABLED;
}
