/*
 * Picks the data store that backs each device-data lookup, as one shared instance per process.
 * Callers get it through getInstance, which builds it once (or on every call under test). getStore
 * then sends keys whose token type is "Default COR" or "Default PFM" to a lazily created
 * SharedDataStore, but only when multi-account mode is on; all other keys go to the base class.
 */
package com.amazon.identity.auth.device;

import android.content.Context;

import com.amazon.identity.auth.device.api.DeviceDataStoreException;
import com.amazon.identity.auth.device.api.MultipleAccountManager;

public final class AccountDataStore extends DeviceDataStoreBase {
   public static AccountDataStore instance;
   public final boolean multiAccountEnabled;
   public final Context appContext;
   public final MultipleAccountManager accountManager;
   public SharedDataStore defaultStore;

   public AccountDataStore(Context context, boolean multiAccountEnabled) {
      super(context);
      this.multiAccountEnabled = multiAccountEnabled;
      this.appContext = context;
      this.accountManager = new MultipleAccountManager(this.appContext);
   }

   public static synchronized AccountDataStore getInstance(Context context, boolean multiAccountEnabled) {
      // Under test the instance is rebuilt on every call, so each test gets a store built from its
      // own context and flag.
      if(instance == null || UnitTestDetector.isRunningUnderTest()) {
         Boolean override = multiAccountEnabled;
         boolean enabled;
         if(override != null) {
            enabled = override.booleanValue();
         } else {
            enabled = ConfigUtils.isEnabled(context, SharedDataStore.SETTING_KEY);
         }

         // Holding the application context keeps the shared instance from pinning whichever
         // context the first caller passed.
         instance = new AccountDataStore(context.getApplicationContext(), enabled);
      }

      return instance;
   }

   public DeviceInfoService createStoreAdapter() {
      return new MultipleAccountDeviceInfoService(this.appContext, this.accountManager);
   }

   @Override
   public DeviceDataEntry getStore(String key) throws DeviceDataStoreException {
      TokenKey tokenKey = TokenKey.parse(key);
      // With multi-account off, even the two default token types go to the base store.
      if(this.multiAccountEnabled && ("Default COR".equals(tokenKey.tokenType) || "Default PFM".equals(tokenKey.tokenType))) {
         SharedDataStore store;
         // The lock makes sure only one SharedDataStore is created; the entry is then read outside
         // the lock.
         synchronized(this) {
            if(this.defaultStore == null) {
               this.defaultStore = new SharedDataStore(AmazonAppContext.wrap(this.appContext));
            }

            store = this.defaultStore;
         }

         return store.getEntry(key);
      } else {
         return super.getStore(key);
      }
   }
}
