package com.amazon.music.signin;

import android.content.SharedPreferences;

import org.apache.commons.lang3.Validate;

/**
 * An object responsible for keeping all the logic for saving, and overwriting user data
 * for sign in through MAP.
 *
 */
public class MAPAccountDataSaver {
    /**
     * Every sign-in field is written into this one store.
     */
    private SharedPreferences sharedPreferences;

    protected MAPAccountDataSaver(final SharedPreferences sharedPreferences) {
        Validate.notNull(sharedPreferences, "SharedPreferences cannot be null");
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * The public facing method used to save account data,
     * Stores the account data into the preferences
     * @param accountDataResponse - the account data returned from MAP
     */
    protected void saveAccountDataResponse(final MAPAccountDataResponse accountDataResponse) throws Exception {

        Validate.notNull(accountDataResponse, "AccountDataResponse cannot be null");

        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("account_id", accountDataResponse.getAccountDataAccountId()); // accountId
        editor.putString("account_device_token", accountDataResponse.getAccountDataAdpToken()); // adpToken
        editor.putString("account_private_key", accountDataResponse.getAccountDataPrivateKeyString()); // privateKey
        editor.putString("account_username", accountDataResponse.getAccountDataUsername()); // userName
        editor.putString("account_device_type", accountDataResponse.getAccountDataDeviceType()); // deviceType
        editor.putString("account_token_device_id", accountDataResponse.getAccountDataDeviceId()); // deviceId
        editor.putString("central_device_type", accountDataResponse.getCentralDeviceType());
        // last_account_id records the account id of this sign-in.
        editor.putString("last_account_id", accountDataResponse.getAccountDataAccountId());
        // apply() commits asynchronously, so readers started right after a save can still see the
        // earlier values.
        editor.apply();
    }

    /**
     * Tries to retrieve the last sign in account id from preferences
     * @return String- the string retrieved from the last_account_id key
     */
    protected String getLastAccountId() {
        // Returns "" when no previous sign-in was recorded.
        return sharedPreferences.getString("last_account_id", "");
    }
}
