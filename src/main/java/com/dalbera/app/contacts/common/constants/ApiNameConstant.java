/*
 * Names the remote contact APIs by enum constant, each carrying a display string that toString
 * returns in place of the constant name, so GET_PNV_URL_API prints as
 * GetPhoneNumberVerificationURLApi.
 */
package com.dalbera.app.contacts.common.constants;

public enum ApiNameConstant {
    GET_ACTIVE_CONTACTS_API("GetActiveContactsApi"),
    GET_CONTACT_API("GetContactApi"),
    GET_CONTACTS_API("GetContactsApi"),
    GET_CONTACTS_V2_API("GetContactsV2Api"),
    SYNC_CONTACTS_API("SyncContactsApi"),
    CAN_SYNC_CONTACTS_API("CanSyncContactsApi"),
    GET_CONTACT_BY_CONTACT_ID_API("GetContactByContactIdApi"),
    GET_DEVICES_API("GetDevicesApi"),
    GET_MASTER_DEVICE_ID("GetMasterDeviceIdApi"),
    GET_PREFERENCE_API("GetContactPreferenceApi"),
    SET_PREFERENCE_API("SetContactPreferenceApi"),
    GET_IDENTITY_PREFERENCE_API("GetIdentityPreferenceApi"),
    SET_IDENTITY_PREFERENCE_API("SetIdentityPreferenceApi"),
    GET_OWNER_PREFERENCE_API("GetOwnerPreferenceApi"),
    SET_OWNER_PREFERENCE_API("SetOwnerPreferenceApi"),
    GET_ADDRESS_BOOKS_API("GetAddressBooksApi"),
    DELETE_ADDRESS_BOOKS_API("DeleteAddressBooksApi"),
    GET_PNV_URL_API("GetPhoneNumberVerificationURLApi"),
    GET_ACCOUNTS_API("GetAccountsApi");

    private final String mApiName;

    ApiNameConstant(final String apiName) {
        mApiName = apiName;
    }

    @Override
    public String toString() {
        // Returning the stored string rather than name() means any code that prints or
        // concatenates a constant gets this value, while name() still yields the identifier such
        // as GET_MASTER_DEVICE_ID.
        return mApiName;
    }
}
