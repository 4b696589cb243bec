package com.amazon.identity.auth.device;

import android.accounts.Account;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An abstraction of a store that holds key value pairs for accounts.
 */

public abstract class AccountStore {

    /**
     * Get the actor data stored for accountName under (actor, name).
     *
     * @param accountName The account name
     * @param actor the actor to get the data for
     * @param name the name / key
     * @return The actor data that was stored
     */
    public String getActorData(String accountName, String actor, String name) {
        // Actor and name are joined with no separator, so actor "ab" with name "c" and actor "a"
        // with name "bc" both read key "actor_data/abc".
        return getData(accountName, "actor_data/" + actor + name);
    }

    /**
     * Every requested key gets an entry, so a missing value appears as a null mapping rather than
     * an absent key; duplicate keys collapse to one.
     */
    public Map<String, String> getValues(String accountHash, List<String> keys) {
        HashMap<String,String> results = new HashMap<String, String>();
        for (String key : keys) {
            results.put(key, this.getUserData(accountHash, key));
        }
        return results;
    }

    public abstract Set<String> getAllKeys();

    public abstract void putData(AccountRequest request);

    public abstract void setAccountValue(String name, String value);

    /**
     * Writes one value at a time with no batching, so a failure partway leaves the earlier keys
     * written.
     */
    public void putValues(String accountHash, Map<String,String> values) {
        for (Map.Entry<String,String> entry : values.entrySet()) {
            putUserValue(accountHash, entry.getKey(), entry.getValue());
        }
    }

    /**
     * Builds the full name set on each call, so repeated checks cost a full listing each time.
     */
    public boolean containsAccount(String accountName) {
        return getAccountNames().contains(accountName);
    }

    public abstract boolean fetchAccount(String accountHash, AccountRequest request, StoreCallback callback);

    public abstract boolean fetchAccountFields(String accountHash, AccountRequest request, StoreCallback callback, List<String> keys);

    public abstract Account getAccount(String accountHash);

    public abstract String getUserData(String accountHash, String key);

    public abstract Set<String> getAccountNames();

    /**
     * Set the value of the app data for this account
     * @param accountHash the account to store the value under
     * @param key key for whose value has to be stored.
     * @param value value to be stored against a key.
     */
    public abstract void putUserValue(String accountHash, String key, String value);

    public void storeMap(String accountHash, Map<String, String> newData) {
        // Routes a map write through putData with the other request fields left null.
        putData(new AccountRequest(accountHash, null, newData,null));
    }

    public abstract String getCurrentUser();

    /**
     * Returns the value stored in the account store under this key.
     * @param key
     * @return String value returned for this key
     */
    public abstract String getAccountValue(String accountHash, final String key);

    public abstract Set<String> getAccountKeys(String accountHash);

    @Deprecated
    public abstract void putLegacyValue(String key, String keyStoreAlias, String value);

    public abstract String getData(String accountName, String key);

    public abstract Set<String> getTokenKeys(String accountHash);

    public abstract void sync();

    /**
     * Set the value of the token chain value for this account
     * @param accountHash the account to store the value under
     * @param key key for whose value has to be stored.
     * @param value value to be stored against a key.
     */
    public abstract void putTokenValue(String accountHash, String key, String value);

    public abstract void clearAll();

    public abstract void removeAccount(String accountHash);

    public abstract void close();

    public interface StoreCallback {
    }
}
