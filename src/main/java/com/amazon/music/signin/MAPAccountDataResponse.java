package com.amazon.music.signin;

import org.apache.commons.lang3.Validate;

/**
 * An object representing the data returned by MAP that is required to run API calls
 * for MP3 sign in.
 */
class MAPAccountDataResponse {

    private final String accountId;
    private final String adpToken;
    private final String privateKeyString;
    private final String username;
    private final String deviceType;
    private final String deviceId;
    private final String centralDeviceType;

    /**
     * Every field except centralDeviceType must be non-null. Empty strings are accepted, and the
     * username and device id are often "".
     */
    protected MAPAccountDataResponse(final String accountId, final String adpToken, final String privateKeyString, final String username, final String deviceType, final String deviceId, final String centralDeviceType) {
        Validate.notNull(accountId, "AccountId cannot be null");
        Validate.notNull(username, "Username cannot be null");
        Validate.notNull(adpToken, "DeviceToken cannot be null");
        Validate.notNull(privateKeyString, "PrivateKey cannot be null");
        Validate.notNull(deviceType, "DeviceType cannot be null");
        Validate.notNull(deviceId, "DeviceId cannot be null");

        // Plain immutable holder, so no field changes after construction.
        this.accountId = accountId;
        this.adpToken = adpToken;
        this.privateKeyString = privateKeyString;
        this.username = username;
        this.deviceType = deviceType;
        this.deviceId = deviceId;
        this.centralDeviceType = centralDeviceType;
    }

    /**
     * Getter method for the easy access of the account data
     * AccountId.
     * @return String - Account data Account Id Raw String
     */
    protected String getAccountDataAccountId() {
        return this.accountId;
    }

    /**
     * Getter method for the easy access of the account data
     * ADP Token.
     * @return String - Account data ADP Token Raw String
     */
    protected String getAccountDataAdpToken() {
        return this.adpToken;
    }

    /**
     * Getter method for the easy access of the account data
     * DeviceId.
     * @return String - Account data DeviceId Raw String
     */
    protected String getAccountDataDeviceId() {
        return this.deviceId;
    }

    /**
     * Getter method for the easy access of the account data
     * DeviceType.
     * @return String - Account data DeviceType Raw String
     */
    protected String getAccountDataDeviceType() {
        return this.deviceType;
    }

    /**
     * Getter method for the easy access of the account data
     * private key.
     * @return String - Account data Account Private Key Raw String
     */
    protected String getAccountDataPrivateKeyString() {
        return this.privateKeyString;
    }

    /**
     * Getter method for the easy access of the account data
     * username.
     * @return String - Account data Username Raw String
     */
    protected String getAccountDataUsername() {
        return this.username;
    }

    /**
     * Getter method for the raw central device type
     * @return String - Account data central device type raw string.
     */
    protected String getCentralDeviceType() {return this.centralDeviceType;}
}
