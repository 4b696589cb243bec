package com.amazon.identity.auth.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * A named store of credential flags and values, kept in the app's private preferences under
 * that name; one store per name.
 */
public class CredentialStore {
    private static final Map<String, CredentialStore> STORES = new HashMap<>();

    public final String name;
    public final SharedPreferences preferences;

    private CredentialStore(Context context, String name) {
        this.name = name;
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so one name never gets two stores; the context of the first call for a name is
     * used, later ones are ignored.
     */
    public static synchronized CredentialStore getInstance(Context context, String name) {
        CredentialStore store = STORES.get(name);
        if (store == null) {
            store = new CredentialStore(context, name);
            STORES.put(name, store);
        }
        return store;
    }
}
