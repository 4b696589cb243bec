/*
 * Keeps the account's user, device, device authorizations, device capabilities and
 * account-workflow flag both in memory fields and in one preferences category, so reads after the
 * first are served from memory. Each getter checks its field, and on null loads and deserializes
 * the stored string, then fills the field. Each setter writes the field and the serialized value
 * together. One read-write lock guards every method: getters share the read lock, while setters
 * and clearCache take the write lock. The utilities factory supplies the lock, the serializers and
 * the preferences object for every access.
 */
package com.amazon.music.account;

import android.content.SharedPreferences;

import java.util.concurrent.locks.ReadWriteLock;

import org.apache.commons.lang3.Validate;

/**
 * An implementation of an AccountCache that uses SharedPreferences and an in memory cache.
 * This class is Thread-safe.
 */
class SharedPreferenceAccountCache implements AccountCache {

    /**
     * Every preferences access asks this factory for the preferences object anew, and each load or
     * store builds a fresh serializer from it.
     */
    private final SharedPreferenceAccountCacheUtilsFactory utilsFactory;

    /**
     * Built once in the constructor, so each cache instance has its own lock shared by all of its
     * methods.
     */
    private final ReadWriteLock lock;

    /**
     * Null means nothing has been loaded yet or nothing is stored; the getter then falls back to
     * the stored string.
     */
    private User userInMemory;

    private Device deviceInMemory;

    private DeviceAuthorizations deviceAuthorizationsInMemory;

    private DeviceCapabilities deviceCapabilitiesInMemory;

    /**
     * Boxed so that null can mean not yet read. Once it is loaded or set, it stays non-null until
     * clearCache. The object fields differ: they stay null while nothing is stored.
     */
    private Boolean invokeWebview;

    public SharedPreferenceAccountCache(SharedPreferenceAccountCacheUtilsFactory sharedPreferenceAccountCacheUtilsFactory) {
        // Validate.notNull throws on a null factory, so the lock below is never requested from
        // null.
        this.utilsFactory = Validate.notNull(sharedPreferenceAccountCacheUtilsFactory);
        this.lock = this.utilsFactory.buildReentrantReadWriteLock();
    }

    @Override
    public void clearCache() {
        try {
            this.lock.writeLock().lock();

            // Both layers must be emptied. Clearing only preferences would leave getters returning
            // old in-memory values, and clearing only memory would let the next getter reload
            // them.
            this.userInMemory = null;
            this.deviceInMemory = null;
            this.deviceAuthorizationsInMemory = null;
            this.deviceCapabilitiesInMemory = null;
            this.invokeWebview = null;

            final SharedPreferences sharedPreferences = this.utilsFactory.getSharedPrefs("DMMUserAccount_AccountCache");
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            // These five keys match the ones the getters and setters use. clear() then drops any
            // other key in this category too, and apply() writes in the background while memory is
            // already empty.
            editor.remove("User");
            editor.remove("Device");
            editor.remove("DeviceAuthorizations");
            editor.remove("DeviceCapabilities");
            editor.remove("InvokeAccountWorkflow");
            editor.clear();
            editor.apply();
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    @Override
    public Device getCachedDevice() {
        try {
            // Taken inside try, so the finally block always releases it. Getters share this lock
            // and exclude only setters and clearCache.
            this.lock.readLock().lock();

            // Copied to a local so the method returns exactly the value it checked.
            Device localDevice = this.deviceInMemory;
            if (localDevice == null) {
                final SharedPreferences sharedPreferences = this.utilsFactory.getSharedPrefs("DMMUserAccount_AccountCache");
                // A missing key yields null. That null is returned as is and the field stays null,
                // so the next call reads preferences again.
                final String device = sharedPreferences.getString("Device", null);
                if (device != null) {
                    localDevice = this.utilsFactory.buildDeviceSerializer().deserialize(device);
                    // Caching the deserialized object lets later calls skip both the preferences
                    // read and deserialization, until a setter or clearCache replaces it.
                    this.deviceInMemory = localDevice;
                }
            }

            return localDevice;
        } finally {
            this.lock.readLock().unlock();
        }
    }

    @Override
    public DeviceAuthorizations getCachedDeviceAuthorizations() {
        try {
            this.lock.readLock().lock();

            DeviceAuthorizations localDeviceAuthorizations = this.deviceAuthorizationsInMemory;
            if (localDeviceAuthorizations == null) {
                final SharedPreferences sharedPreferences = this.utilsFactory.getSharedPrefs("DMMUserAccount_AccountCache");
                // Same miss handling as the device getter: an absent key returns null and is
                // looked up again on every call.
                final String deviceAuthorizations = sharedPreferences.getString("DeviceAuthorizations", null);
                if (deviceAuthorizations != null) {
                    localDeviceAuthorizations = this.utilsFactory.buildDeviceAuthorizationsSerializer().deserialize(deviceAuthorizations);
                    this.deviceAuthorizationsInMemory = localDeviceAuthorizations;
                }
            }

            return localDeviceAuthorizations;
        } finally {
            this.lock.readLock().unlock();
        }
    }

    @Override
    public DeviceCapabilities getCachedDeviceCapabilities() {
        try {
            this.lock.readLock().lock();

            DeviceCapabilities localDeviceCapabilities = this.deviceCapabilitiesInMemory;
            if (localDeviceCapabilities == null) {
                final SharedPreferences sharedPreferences = this.utilsFactory.getSharedPrefs("DMMUserAccount_AccountCache");
                final String deviceCapabilities = sharedPreferences.getString("DeviceCapabilities", null);
                if (deviceCapabilities != null) {
                    localDeviceCapabilities = this.utilsFactory.buildDeviceCapabilitiesSerializer().deserialize(deviceCapabilities);
                    this.deviceCapabilitiesInMemory = localDeviceCapabilities;
                }
            }

            return localDeviceCapabilities;
        } finally {
            this.lock.readLock().unlock();
        }
    }

    @Override
    public boolean getCachedInvokeAccountWorkflow() {
        try {
            this.lock.readLock().lock();

            if (this.invokeWebview == null) {
                final SharedPreferences sharedPreferences = this.utilsFactory.getSharedPrefs("DMMUserAccount_AccountCache");
                // A missing key reads as false, and that false is cached. Unlike the object
                // getters, a miss here hits preferences only once.
                this.invokeWebview = sharedPreferences.getBoolean("InvokeAccountWorkflow", false);
            }

            // Non-null at this point, so unboxing to the boolean return cannot throw.
            return this.invokeWebview;
        } finally {
            this.lock.readLock().unlock();
        }
    }

    @Override
    public User getCachedUser() {
        try {
            this.lock.readLock().lock();

            User localUser = this.userInMemory;
            if (localUser == null) {
                final SharedPreferences sharedPreferences = this.utilsFactory.getSharedPrefs("DMMUserAccount_AccountCache");
                // Same load-on-miss path as the device getter. A stored user is deserialized once
                // and then served from userInMemory.
                final String user = sharedPreferences.getString("User", null);
                if (user != null) {
                    localUser = this.utilsFactory.buildUserSerializer().deserialize(user);
                    this.userInMemory = localUser;
                }
            }

            return localUser;
        } finally {
            this.lock.readLock().unlock();
        }
    }

    @Override
    public void setCachedDevice(final Device device) {
        try {
            this.lock.writeLock().lock();

            // The field is set before persisting, so getters see the new value as soon as the lock
            // is released, even though apply() finishes its disk write later.
            this.deviceInMemory = device;
            final SharedPreferences sharedPreferences = this.utilsFactory.getSharedPrefs("DMMUserAccount_AccountCache");
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            // Serialized under the write lock and stored as a string, the form that the matching
            // getter deserializes.
            final String deviceAsString = this.utilsFactory.buildDeviceSerializer().serialize(device);
            editor.putString("Device", deviceAsString);
            editor.apply();

        } finally {
            this.lock.writeLock().unlock();
        }
    }

    @Override
    public void setCachedDeviceAuthorizations(final DeviceAuthorizations deviceAuthorizations) {
        try {
            this.lock.writeLock().lock();

            this.deviceAuthorizationsInMemory = deviceAuthorizations;
            final SharedPreferences sharedPreferences = this.utilsFactory.getSharedPrefs("DMMUserAccount_AccountCache");
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            final String deviceAuthsAsString = this.utilsFactory.buildDeviceAuthorizationsSerializer().serialize(deviceAuthorizations);
            editor.putString("DeviceAuthorizations", deviceAuthsAsString);
            editor.apply();

        } finally {
            this.lock.writeLock().unlock();
        }
    }

    @Override
    public void setCachedDeviceCapabilities(final DeviceCapabilities deviceCapabilities) {
        try {
            this.lock.writeLock().lock();

            this.deviceCapabilitiesInMemory = deviceCapabilities;
            final SharedPreferences sharedPreferences = this.utilsFactory.getSharedPrefs("DMMUserAccount_AccountCache");
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            final String deviceCapabilitiesAsString = this.utilsFactory.buildDeviceCapabilitiesSerializer().serialize(deviceCapabilities);
            editor.putString("DeviceCapabilities", deviceCapabilitiesAsString);
            editor.apply();
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    @Override
    public void setCachedInvokeAccountWorkflow(final boolean invoke) {
        try {
            this.lock.writeLock().lock();

            // Stored as a preference boolean rather than a serialized string, matching getBoolean
            // in the getter.
            this.invokeWebview = invoke;
            final SharedPreferences sharedPreferences = this.utilsFactory.getSharedPrefs("DMMUserAccount_AccountCache");
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("InvokeAccountWorkflow", invoke);
            editor.apply();
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    @Override
    public void setCachedUser(final User user) {
        try {
            this.lock.writeLock().lock();

            // Replacing the in-memory user here lets later getCachedUser calls return this object
            // without reading preferences.
            this.userInMemory = user;
            final SharedPreferences sharedPreferences = this.utilsFactory.getSharedPrefs("DMMUserAccount_AccountCache");
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            final String userAsString = this.utilsFactory.buildUserSerializer().serialize(user);
            editor.putString("User", userAsString);
            editor.apply();
        } finally {
            this.lock.writeLock().unlock();
        }
    }

}
